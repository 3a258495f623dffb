package com.fenrimex.cmp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {

	/**
	 * Decodes a base64 image; a "data:image/...;base64," prefix is skipped. Returns null when the
	 * text is empty or not an image.
	 */
	public static Bitmap stringtoBitmap(String string) {
		if (string == null || string.length() == 0) {
			return null;
		}
		int comma = string.indexOf(',');
		if (string.startsWith("data:") && comma >= 0) {
			string = string.substring(comma + 1);
		}
		try {
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			L.e("BitmapUtils", "stringtoBitmap: " + e);
			return null;
		}
	}
}
