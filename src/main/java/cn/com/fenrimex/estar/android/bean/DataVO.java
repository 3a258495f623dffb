package cn.com.fenrimex.estar.android.bean;

import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Has no members. Subclasses inherit Serializable, so their fields must stay serializable.
 */
public class DataVO extends VOBase implements Serializable {

	/**
	 * url with its scheme, host and port replaced by the setting localServer of config.properties
	 * (the stand-in server of stubs/) when that is set; unset, url stays as written.
	 */
	protected static String local(String url) {
		String host = "";
		try {
			host = ResourceBundle.getBundle("config").getString("localServer").trim();
		} catch (MissingResourceException e) {
		}
		return host.length() == 0 ? url : host + url.replaceFirst("^\\w+://[^/]+", "");
	}

}
