/*
 * Stores encrypted text in the app's private files directory and reads it back decrypted. It also
 * copies bundled drawables to PNG files under an external-storage folder. post encrypts text and
 * writes it to a named file, getFileValues reads that file and decrypts it, and deletefile removes
 * it. Writes and deletes are limited to names that resolve inside the files directory. Each image
 * initializer writes its PNG only when the file is absent and returns the path either way.
 */
package com.fenrimex.cmp.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.fenrimex.cmp.R;
import com.fenrimex.cmp.utils.L;
import com.newtouch.secret.Encrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PostInfoToFile {
	/**
	 * Computed once when the class loads. CPICSavePDFFile also builds its folder from this value.
	 */
	public static String SDCARD_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/ACmpa/";

	/**
	 * Returns the full path written, or "" when the text cannot be encrypted, the name resolves
	 * outside the files dir or the file cannot be opened.
	 */
	public String post(Context context, String filename, String str) {
		String encryItemStr = null;
		try {
			// getFileValues passes the same "text" argument when decrypting.
			encryItemStr = Encrypt.encrypt("text", str);
			L.d("text", encryItemStr);

		} catch (Exception e) {
			// Returns before any directory or file is touched.
			return "";
		}
		File dir = new File(getFileSavePath(context));
		if (!dir.exists()) {
			dir.mkdir();
		}
		String directory = getFileSavePath(context) + File.separator + filename;
		File f = new File(directory);

		FileOutputStream os = null;
		try {
			// A filename such as "../x" resolves outside the files directory, so it is refused and
			// the method returns "".
			if (!isInsideDir(dir, f)) {
				throw new IOException("Invalid file name: " + filename);
			}
			os = new FileOutputStream(f);
			// This replaces any earlier content of the file. The text is encoded with the platform
			// default charset.
			os.write(encryItemStr.getBytes());
		} catch (FileNotFoundException e) {
			// Both failure paths make the method return "" instead of a path.
			directory = "";
		} catch (IOException e) {
			directory = "";
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
		return directory;
	}

	// 删除文件
	public boolean deletefile(String deletepath, Context context)
			throws Exception {
		File file;
		String deletfilefullpath = null;
		deletfilefullpath = getFileSavePath(context) + "/" + deletepath;
		try {
			file = new File(deletfilefullpath);
			// Only a non-directory path inside the files directory is deleted. Any exception is
			// ignored, and the method returns true whether or not a file was removed.
			if (isInsideDir(new File(getFileSavePath(context)), file)
					&& !file.isDirectory()) {
				file.delete();
			}

		} catch (Exception e) {

		}

		return true;
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// The trailing separator means a sibling such as "files_old" does not match "files", and
		// the directory itself does not count as inside.
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	private String getFileSavePath(Context mContext) {
		File f = mContext.getFilesDir();
		File f1 = new File(f.getAbsolutePath());
		return f1.getAbsolutePath();

	}

	/* 获取文件内容值 */
	public String getFileValues(String filename, Context context) {
		// On every failure the method returns the four-letter text "null", not a null reference,
		// so callers must compare against that string.
		String encryStr = "null";
		try {

			String fullpath = getFileSavePath(context) + File.separator
					+ filename;
			File file = new File(fullpath);
			if (file.exists() == false) {
				return encryStr;
			}

			FileInputStream inputStream;
			try {
				L.d("text", fullpath);
				L.d("text", file.getName());
				// openFileInput takes a bare name and opens it from the app's files directory,
				// which is where fullpath points for a plain filename.
				inputStream = context.openFileInput(file
						.getName());
			} catch (Exception e) {
				return "null";
			}

			byte[] bytes = null;

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				// The whole file is taken in a single read, with the buffer sized by available().
				bytes = new byte[inputStream.available()];
				inputStream.read(bytes);
				inputStream.close();
				out.close();

			} catch (Exception e) {
				encryStr = "null";
			}
			// If available() threw, bytes is still null. The String constructor then throws, and
			// the outer catch returns "null".
			String deSecret = new String(bytes);

			try {
				L.d("text", "get+=" + deSecret);
				L.d("text", Encrypt.decrypt("text", deSecret));
				// The result of decryption is what gets returned. A decryption failure gives
				// "null".
				encryStr = Encrypt.decrypt("text", deSecret);

			} catch (Exception e) {
				encryStr = "null";
			}

		} catch (Exception e) {

			e.printStackTrace();
			encryStr = "null";
		}
		return encryStr;

	}


	
	/** 
	    * 初始化图片文件  cmpa图片
	    */
	public static String initImagePath(Context context) {
		// The folder is created on first use with mkdirs, so any missing parents are made as well.
		String path = SDCARD_PATH + "/img";
		File file = new File(path);

		if (!file.exists()) {
			file.mkdirs();
		}
		String imgPath = path + "/cmpa.png";
		try {
			file = new File(imgPath);
			// The drawable is decoded and written only when the file is missing. A second call
			// skips this block and returns the same path. An existing file is never rewritten, and
			// the path is still returned if writing failed.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap bt = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.cncpic_ico);
				FileOutputStream fos = new FileOutputStream(file);
				
				// PNG is lossless, so the quality value of 100 is ignored for this format.
				bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imgPath;
	}
	
	/** 
	    * 初始化 热卖商品 图标图片
	    */
	public static String initImageHot(Context context) {
		String path = SDCARD_PATH + "/img";
		File file = new File(path);

		if (!file.exists()) {
			file.mkdirs();
		}
		// These are the same steps as initImagePath, using the hotproduct drawable.
		String imgPath = path + "/hotproduct.png";
		try {
			file = new File(imgPath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap bt = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.hotproduct);
				FileOutputStream fos = new FileOutputStream(file);
				
				bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imgPath;
	}
	
	/** 
	    * 初始化 服务流程图标图片
	    */
	public static String initImageService(Context context) {
		String path = SDCARD_PATH + "/img";
		File file = new File(path);

		if (!file.exists()) {
			file.mkdirs();
		}
		// These are the same steps as initImagePath, using the service_process drawable.
		String imgPath = path + "/service_process.png";
		try {
			file = new File(imgPath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap bt = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.service_process);
				FileOutputStream fos = new FileOutputStream(file);
				
				bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imgPath;
	}
	
	
	/** 
	    * 初始化 店铺图标图片
	    */
	public static String initImageStore(Context context) {
		String path = SDCARD_PATH + "/img";
		File file = new File(path);

		if (!file.exists()) {
			file.mkdirs();
		}
		// These are the same steps as initImagePath, using the store drawable.
		String imgPath = path + "/store.png";
		try {
			file = new File(imgPath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap bt = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.store);
				FileOutputStream fos = new FileOutputStream(file);
				
				bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imgPath;
	}
	
	/** 
	    * 初始化 精彩 图标图片
	    */
	public static String initImageWonderful(Context context) {
		String path = SDCARD_PATH + "/img";
		File file = new File(path);

		if (!file.exists()) {
			file.mkdirs();
		}
		// These are the same steps as initImagePath, using the wonderful drawable.
		String imgPath = path + "/wonderful.png";
		try {
			file = new File(imgPath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap bt = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.wonderful);
				FileOutputStream fos = new FileOutputStream(file);
				
				bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imgPath;
	}
}
