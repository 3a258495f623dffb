package com.selnotro.baselib.util;

/**
 * Checks on the form of strings.
 */
public class FormatHelper {

	/**
	 * True when the string is non-empty and every character is an ASCII digit 0-9, e.g. a /proc
	 * entry name that is a process id.
	 */
	public static boolean isDigits(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0, len = str.length(); i < len; i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
