package com.fenrimex.cmp.utils;

import android.util.Log;

/**
 * Log switch of the app. isDebug true means a release build: MyApplication turns logging off then.
 */
public class L {
	public static boolean isDebug = false;
	public static String WXConstants_appid = "YOUR_WX_APP_ID";
	private static final String TAG = "cmp";

	public static void d(String tag, String msg) {
		if (!isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (!isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (!isDebug) {
			Log.e(tag, String.valueOf(msg), tr);
		}
	}
}
