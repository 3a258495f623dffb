/*
 * Callback contract with two no-argument actions, goback and goshare.
 */
package com.fenrimex.ibeaconshow;

public interface ShowIBeaconCallback {
	public void goback();
	public void goshare();
}
