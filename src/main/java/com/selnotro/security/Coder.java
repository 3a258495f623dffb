package com.selnotro.security;

/**
 * Base of the coders: digests as text.
 */
public abstract class Coder {

	/** Upper-case hex, two digits a byte, no separators. */
	public static String byte2hex(byte[] data) {
		StringBuilder hex = new StringBuilder(data.length * 2);
		for (byte b : data) {
			hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
			hex.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		}
		return hex.toString();
	}
}
