package cn.com.fenrimex.estar.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads how a photo file is turned, from its EXIF orientation.
 */
public class ImageViewUtil {

	/**
	 * The clockwise angle (0, 90, 180 or 270) the picture at path must be turned to stand upright.
	 * 0 when it has no orientation tag or cannot be read.
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
