package com.fenrimex.cmp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageUtil {

	/**
	 * Re-encodes the bitmap as JPEG, lowering the quality by 10 from 100 until it is at most
	 * maxKb kilobytes (or the quality reaches 10), and returns the decoded result. The source is
	 * recycled when a new bitmap is returned. Null gives null.
	 */
	public static Bitmap compressImage(Bitmap image, int maxKb) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() / 1024 > maxKb && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
		if (result == null) {
			return image;
		}
		if (result != image && !image.isRecycled()) {
			image.recycle();
		}
		return result;
	}
}
