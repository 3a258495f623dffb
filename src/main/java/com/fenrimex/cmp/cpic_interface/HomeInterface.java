package com.fenrimex.cmp.cpic_interface;

/**
 * Callback for returning to the home page; the caller supplies the URL.
 */
public interface HomeInterface {
	/**go home page by call website to load
	 * url: address of the website need load
	 * */
	public void goHome(String url);
}
