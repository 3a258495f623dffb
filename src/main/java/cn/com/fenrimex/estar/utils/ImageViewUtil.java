package cn.com.fenrimex.estar.utils;

import belletec.plugins.m.cordova.picture.ExifHelper;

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
			ExifHelper exif = new ExifHelper();
			exif.createInFile(path);
			exif.readExifData();
			return exif.getOrientation();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
