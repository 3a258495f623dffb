/*
 * Writes info and debug lines to the Android log under the given tag, and a null message is logged
 * as the text "null".
 */
package cn.com.fenrimex.estar.utils;

import android.util.Log;

public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
