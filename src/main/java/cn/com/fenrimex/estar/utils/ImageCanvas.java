/*
 * Stamps four lines of text (photo type, customer mobile, time and place) near the bottom of a
 * JPEG on disk, re-encodes it at quality 85 over the same path, and can also rotate an image and
 * save it back the same way. EXIF is carried across each rewrite through one shared ExifInterface
 * field. readExifInfo opens the file's EXIF and stores that object, the image is overwritten, and
 * writeExifInfo or savePic then saves the same object. readExifInfo must therefore run on a path
 * before its bitmap is overwritten and before the EXIF write.
 */
package cn.com.fenrimex.estar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.text.TextPaint;

import cn.com.fenrimex.estar.commom.NewDBhelp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageCanvas {
	private Context context;
	private String Phonetime;
	private String Mobile;
	/**
	 * width and height hold the size of the last bitmap that watermarkBitmap or savePic saved;
	 * they stay 0 until a save succeeds.
	 */
	private int width;
	private int height;
	private String prompt;
	/**
	 * Zero-based index into prompt_text, set on each watermarkBitmap call to receiverType minus
	 * one.
	 */
	private int current;
	public String[] pictyte = new String[] {};
	public static final String[] prompt_text = { "全车照片左前方", "全车照片右后方",
			"碰撞物体", "损失部位", "驾驶证", "行驶证", "车架号", "", "身份证反面", "身份证正面", "银行卡",
			"驾驶证", "行驶证" };
	/**
	 * Set by readExifInfo and saved later by writeExifInfo and savePic, so only the tags of the
	 * most recently read file are written.
	 */
	private ExifInterface exifInfo;
	private NewDBhelp dbHelper;

	public ImageCanvas(Context context) {
		this.context = context;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Delegates with an empty prompt, so the label always comes from prompt_text; the second time
	 * argument, Phonetime, is the one drawn on the image.
	 */
	public void watermarkBitmap(final String path, final String empCode,
			final int fontSize, final String phonetime,
			final String latitudestr, final String longitudestr,
			String Phonetime, final String Mobile, final String receiverType,
			final int user) {
		watermarkBitmap(path, empCode, fontSize, phonetime, latitudestr,
				longitudestr, Phonetime, Mobile, receiverType, user, "");
	}

	public void watermarkBitmap(String path, String empcode, int fontsize,
			String photoTime, String latitude, String longitude,
			String phoneTime, String mobile, String receiverType, int user,
			String prompt) {
		// receiverType is 1-based, and a non-numeric value throws NumberFormatException before any
		// file is touched. prompt_text has 13 entries, so types 1 to 13 take their label from it;
		// for example "3" gives index 2.
		current = Integer.parseInt(receiverType) - 1;
		String path1 = path;
		if ("".equals(prompt))
			this.prompt = prompt_text[current];
		else {
			// A caller's prompt is used only for types above 13, e.g. "14" gives index 13; an
			// empty prompt with such a type indexes past prompt_text and throws.
			if (current > 12) {
				this.prompt = prompt;
			} else {
				this.prompt = prompt_text[current];
			}
		}
		System.out.println(this.prompt);

		File file = new File(path1);
		if (!file.exists()) {
			return;
		}
		Map<String, String> ectivemap = new HashMap<String, String>();
		// Read before the file is overwritten, so the EXIF held in this.exifInfo belongs to the
		// original photo.
		ectivemap = readExifInfo(path1);

		if (new File(path1).exists()) {
			Bitmap src = BitmapFactory.decodeFile(path1);// 读取原图
			int w = src.getWidth();// get原圖width
			int h = src.getHeight();// get 原圖 height
			Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 創建一個新的BItMap
			Canvas cv = new Canvas(newb);
			cv.drawBitmap(src, 0, 0, null);// 在 0，0坐標開始畫入src
			Typeface font = Typeface.create("黑体", Typeface.BOLD);
			TextPaint paint = new TextPaint();
			// drawText sets the color to #FF6100 before every line, so that is the color actually
			// drawn.
			paint.setColor(Color.YELLOW);
			paint.setTypeface(font);
			paint.setStrokeWidth(1);
			paint.setTextSize(fontsize);
			SharedPreferencesUtil share = new SharedPreferencesUtil(context);
			String addr = share.getAttribute("address");
			// Four lines are stacked upward from the bottom edge, with baselines fontsize+5 apart;
			// for h=1000 and fontsize=30 the baselines are at y=862, 897, 932 and 967.
			drawText(cv, 30, h - fontsize * 4 - 18, paint, "拍照类型："
					+ this.prompt);
			drawText(cv, 30, h - fontsize * 3 - 13, paint, "客户手机：" + mobile);
			// user 1 marks a picture picked from local storage: the time is taken now from
			// DateUtils, and the place line says no coordinates exist.
			if (user == 1 || "1".equals(user)) {
				drawText(cv, 30, h - fontsize * 2 - 8, paint, "拍照时间："
						+ DateUtils.getDateSerial());
				drawText(cv, 30, h - fontsize - 3, paint,
						"拍照地点："+"本地选择照片无经纬度。");
			} else {

				drawText(cv, 30, h - fontsize * 2 - 8, paint, "拍照时间："
						+ phoneTime);
				
				// An empty stored address falls back to the text saying no coordinates could be
				// obtained.
				if (!"".equals(addr))
					drawText(cv, 30, h - fontsize - 3, paint,
							"拍照地点："+addr);
				else
					drawText(cv, 30, h - fontsize - 3, paint,
							"拍照地点：未能获得经纬度。");

			}
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
			try {
				// The source path is overwritten; width and height change only if the write and
				// close succeed.
				FileOutputStream fos = new FileOutputStream(path1);
				newb.compress(Bitmap.CompressFormat.JPEG, 85, fos);
				fos.close();
				this.width = newb.getWidth();
				this.height = newb.getHeight();
				// Writes through the ExifInterface that readExifInfo opened above.
				writeExifInfo(path1, ectivemap, empcode);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both bitmaps are recycled whether or not saving succeeded, so neither can be
				// drawn after this method returns.
				src.recycle();
				newb.recycle();
			}
		}
	}

	public void drawText(Canvas canvas, float x, float y, Paint paint,
			String text) {
		paint.setColor(Color.parseColor("#FF6100"));
		canvas.drawText(text, x, y, paint);// 坐标原点为图片左上角

	}

	/**
	 * Measures with the default typeface at the given size, not with the bold face used for the
	 * watermark.
	 */
	public static float getTextWidth(String text, float Size) {
		TextPaint FontPaint = new TextPaint();
		FontPaint.setTextSize(Size);
		return FontPaint.measureText(text);
	}

	/*
	 * 旋转图片并保存到原路径
	 */
	public Bitmap rotatePic(String url, float degress) {
		// 旋转图片 动作
		Matrix m = new Matrix();
		// The rotation is about the origin. createBitmap with this matrix sizes the result to the
		// rotated bounds, so 90 degrees turns 4000x3000 into 3000x4000, and true turns on
		// filtering.
		m.postRotate(degress);
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), m, true);
		// savePic overwrites url with the rotated JPEG; the returned bitmap is not recycled here
		// and is left to the caller.
		savePic(resizedBitmap, url);
		return resizedBitmap;
	}

	/**
	 * Same as the path version, but rotates a bitmap the caller supplies and writes it to url.
	 */
	public Bitmap rotatePic(Bitmap bitmap, float degress, String url) {
		// 旋转图片 动作
		Matrix m = new Matrix();
		m.postRotate(degress);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), m, true);
		savePic(resizedBitmap, url);
		return resizedBitmap;
	}

	/**
	 * EXIF is read before compress overwrites the file, so the saved tags come from the previous
	 * content, except orientation and size, which are set to match the new bitmap.
	 */
	public void savePic(Bitmap resizedBitmap, String path) {
		Map<String, String> ectivemap = new HashMap<String, String>();
		ectivemap = readExifInfo(path);
		try {
			FileOutputStream fos = new FileOutputStream(path);
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			fos.close();
			this.width = resizedBitmap.getWidth();
			this.height = resizedBitmap.getHeight();
			exifInfo.setAttribute(ExifInterface.TAG_ORIENTATION,
					String.valueOf(ExifInterface.ORIENTATION_NORMAL));
			exifInfo.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(this.width));
			exifInfo.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(this.height));
			// writeExifInfo saves this same exifInfo object, which is why the setAttribute calls
			// above reach the file.
			writeExifInfo(path, ectivemap, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file's EXIF, keeps the ExifInterface in this.exifInfo for the later write, and
	 * copies the tags into a map keyed by constant names; absent tags map to null. If the file
	 * can't be read, the map comes back empty or partial and exifInfo keeps its previous value.
	 */
	public Map<String, String> readExifInfo(String path) {
		Map<String, String> ectivemap = new HashMap<String, String>();
		String TAG_DATETIME;
		String flash;
		String TAG_FOCAL_LENGTH;
		String TAG_GPS_ALTITUDE;
		String TAG_GPS_ALTITUDE_REF;
		String TAG_GPS_DATESTAMP;
		String TAG_GPS_LATITUDE;
		String TAG_GPS_LATITUDE_REF;
		String TAG_GPS_LONGITUDE;
		String TAG_GPS_LONGITUDE_REF;
		String TAG_GPS_PROCESSING_METHOD;
		String TAG_GPS_TIMESTAMP;
		String TAG_IMAGE_LENGTH;
		String TAG_IMAGE_WIDTH;
		String TAG_MAKE;
		String TAG_MODEL;
		String TAG_ORIENTATION;
		String TAG_WHITE_BALANCE;
		try {
			exifInfo = new ExifInterface(path);
			TAG_DATETIME = exifInfo
					.getAttribute(ExifInterface.TAG_DATETIME);
			ectivemap.put("TAG_DATETIME", TAG_DATETIME);
			flash = exifInfo.getAttribute(ExifInterface.TAG_FLASH);
			ectivemap.put("TAG_FLASH", flash);
			TAG_FOCAL_LENGTH = exifInfo
					.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
			ectivemap.put("TAG_FOCAL_LENGTH", TAG_FOCAL_LENGTH);
			TAG_GPS_ALTITUDE = exifInfo
					.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
			ectivemap.put("TAG_GPS_ALTITUDE", TAG_GPS_ALTITUDE);
			TAG_GPS_ALTITUDE_REF = exifInfo
					.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
			ectivemap.put("TAG_GPS_ALTITUDE_REF", TAG_GPS_ALTITUDE_REF);
			TAG_GPS_DATESTAMP = exifInfo
					.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
			ectivemap.put("TAG_GPS_DATESTAMP", TAG_GPS_DATESTAMP);
			TAG_GPS_LATITUDE = exifInfo
					.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
			ectivemap.put("TAG_GPS_LATITUDE", TAG_GPS_LATITUDE);
			TAG_GPS_LATITUDE_REF = exifInfo
					.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
			ectivemap.put("TAG_GPS_LATITUDE_REF", TAG_GPS_LATITUDE_REF);
			TAG_GPS_LONGITUDE = exifInfo
					.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
			ectivemap.put("TAG_GPS_LONGITUDE", TAG_GPS_LONGITUDE);
			TAG_GPS_LONGITUDE_REF = exifInfo
					.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
			ectivemap.put("TAG_GPS_LONGITUDE_REF", TAG_GPS_LONGITUDE_REF);
			TAG_GPS_PROCESSING_METHOD = exifInfo
					.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
			ectivemap.put("TAG_GPS_PROCESSING_METHOD",
					TAG_GPS_PROCESSING_METHOD);
			TAG_GPS_TIMESTAMP = exifInfo
					.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
			ectivemap.put("TAG_GPS_TIMESTAMP", TAG_GPS_TIMESTAMP);
			TAG_IMAGE_LENGTH = exifInfo
					.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
			ectivemap.put("TAG_IMAGE_LENGTH", TAG_IMAGE_LENGTH);
			TAG_IMAGE_WIDTH = exifInfo
					.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
			ectivemap.put("TAG_IMAGE_WIDTH", TAG_IMAGE_WIDTH);
			TAG_MAKE = exifInfo.getAttribute(ExifInterface.TAG_MAKE);
			ectivemap.put("TAG_MAKE", TAG_MAKE);
			TAG_MODEL = exifInfo.getAttribute(ExifInterface.TAG_MODEL);
			ectivemap.put("TAG_MODEL", TAG_MODEL);
			TAG_ORIENTATION = exifInfo
					.getAttribute(ExifInterface.TAG_ORIENTATION);
			ectivemap.put("TAG_ORIENTATION", TAG_ORIENTATION);
			TAG_WHITE_BALANCE = exifInfo
					.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
			ectivemap.put("TAG_WHITE_BALANCE", "estar");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ectivemap;
	}

	/**
	 * Saves the tags held by this.exifInfo with Make set to "estar", so readExifInfo must already
	 * have run on the same path; failures are only printed.
	 */
	public void writeExifInfo(String path, Map<String, String> exifmap,
			String empcode) {
		try {
			new ExifInterface(path);
			// 使用读取原图时保存的EXIF信息写回文件
			ExifInterface exifInfo = this.exifInfo;
			exifInfo.setAttribute(ExifInterface.TAG_MAKE, "estar");
			if (exifInfo != null)
				exifInfo.saveAttributes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
