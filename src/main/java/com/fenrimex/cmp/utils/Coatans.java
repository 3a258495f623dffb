package com.fenrimex.cmp.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Constants and server addresses of the app. The setting localServer of config.properties, when
 * set, replaces the host of every address.
 */
public class Coatans {
	public static String VERSION = "";
	public static String VERSIONNAME = "";
	/** transCode of the launch report */
	public static String INIT_APP_NUMBER = "T3001";
	/** transCode of the version check */
	public static String INIT_NUMBER = "T3002";
	public static String WEIXINAPPID = L.WXConstants_appid;
	public static boolean ISFROME = false;
	public static int DisplayWidth = 0;
	public static int DisplayHeight = 0;

	private static final String SERVER = "http://cmp.example";
	private static final String PAGES = "https://localhost/";

	/** The localServer setting, or "" when unset. */
	public static String localServer() {
		try {
			return ResourceBundle.getBundle("config").getString("localServer").trim();
		} catch (MissingResourceException e) {
			return "";
		}
	}

	/** url with its scheme, host and port replaced by localServer when that is set. */
	public static String local(String url) {
		String local = localServer();
		return local.length() == 0 ? url : local + url.replaceFirst("^\\w+://[^/]+", "");
	}

	public static String host() {
		String local = localServer();
		return local.length() > 0 ? local : SERVER;
	}

	public static String GETINFO_URL() {
		return host() + "/cmps/access/innerService.do";
	}

	public static String MAIN_URL() {
		return PAGES + "index.html";
	}

	public static String getLoginUrl() {
		return PAGES + "login.html";
	}

	public static String getPersonalUrl() {
		return PAGES + "my.html";
	}

	public static String getMsgUrl() {
		return PAGES + "message.html";
	}

	public static String getAPMToken() {
		return "YOUR_APM_TOKEN";
	}

	public static String getAPMTokenWeb() {
		return host() + "/apm";
	}

	public static String getBaiduAnalyticsApiKey() {
		return "YOUR_BAIDU_API_KEY";
	}

	public static String getBaiduPushApiKey() {
		return "YOUR_BAIDU_PUSH_API_KEY";
	}

	public static String ALLIANZ_PACKAGE() {
		return "com.allianz.app";
	}

	public static String NewALLIANZ_PACKAGE() {
		return "com.allianz.newapp";
	}

	public static String ALLIANZ_DOWNLOAD() {
		return host() + "/download/allianz.apk";
	}
}
