package com.fenrimex.cmp.utils;

import android.graphics.Bitmap;

import com.fenrimex.cmp.file.PostInfoToFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture and zip folders on external storage, under PostInfoToFile.SDCARD_PATH; both end with
 * "/".
 */
public class FileUtils {
	/** Photos, kept as PICFILEPATH + appid/[businessCode/]name.jpg. */
	public static String PICFILEPATH = PostInfoToFile.SDCARD_PATH + "pic/";
	/** Zip files built for upload. */
	public static String ZIPFILEPATH = PostInfoToFile.SDCARD_PATH + "zip/";

	/**
	 * Writes the bitmap as JPEG to PICFILEPATH + subDir/fileName.jpg, creating the folders.
	 * Returns the path written, or null when the bitmap is null or the write fails.
	 */
	public static String saveBitmap2file(Bitmap bmp, String subDir, String fileName) {
		String path = PICFILEPATH + subDir + "/" + fileName + ".jpg";
		return saveBitmapFromAllPath(path, bmp) ? path : null;
	}

	/**
	 * Writes the bitmap as JPEG (quality 100) to the full path, creating its folder. An existing
	 * file is replaced. Returns false when the bitmap is null or the write fails.
	 */
	public static boolean saveBitmapFromAllPath(String path, Bitmap bmp) {
		if (bmp == null || path == null) {
			return false;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			L.e("FileUtils", "saveBitmapFromAllPath " + path + " : " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Deletes a regular file (a "file://" prefix is allowed). Returns true when the file is gone
	 * afterwards; folders are left alone.
	 */
	public static boolean deletefile(String path) {
		if (path == null) {
			return false;
		}
		if (path.startsWith("file://")) {
			path = path.substring(7);
		}
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		return file.isFile() && file.delete();
	}
}
