/*
 * Static bitmap helpers for the capture flow: decoding a JPEG file down to a target size, drawing
 * a text watermark, and writing a bitmap back as JPEG. getScaledBitmap first reads only the image
 * bounds. It orients the target to the image, fits the image inside it with calculateAspectRatio
 * and picks a coarse decode divisor with calculateSampleSize. It then finishes with an exact
 * resize.
 */
package com.fenrimex.cmp.cordova.plugin.picture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureHelper {

	/**
	 * 根据指定宽高生成图片
	 * 
	 * @param path     图片文件
	 * @param targetWidth   指定宽度
	 * @param targetHeight 指定高度
	 * @return 新图片
	 * @throws IOException 读取图片文件失败
	 */
	public static Bitmap getScaledBitmap(String path, int targetWidth,
			int targetHeight) throws IOException {
		Bitmap unscaledBitmap = null;
		// With neither target positive, the file is decoded at full size and no scaling happens.
		if (targetWidth <= 0 && targetHeight <= 0) {
			FileInputStream fd = new FileInputStream(path);
			try {
				unscaledBitmap = BitmapFactory.decodeStream(fd);
			} finally {
				fd.close();
			}
		} else {
			// Get the dimensions of the bitmap
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth/outHeight without allocating pixels; the file is
			// then opened again for the real decode.
			options.inJustDecodeBounds = true; // 仅获取大小
			FileInputStream boundsIn = new FileInputStream(path);
			try {
				BitmapFactory.decodeStream(boundsIn, null, options);
			} finally {
				boundsIn.close();
			}
			int actualWidth = options.outWidth;
			int actualHeight = options.outHeight;

			if (actualWidth == 0 || actualHeight == 0) { // 未能读取图片尺寸
				return null;
			}

			// 判定valid边是长还是宽
			int dstWidth, dstHeight;
			// The larger target edge is matched to the image's longer side, e.g. a 1000x600 target
			// for a portrait image becomes 600x1000.
			if (options.outWidth > options.outHeight) {
				dstWidth = Math.max(targetWidth, targetHeight);
				dstHeight = Math.min(targetWidth, targetHeight);
			} else {
				dstWidth = Math.min(targetWidth, targetHeight);
				dstHeight = Math.max(targetWidth, targetHeight);
			}
			int[] widthHeight = calculateAspectRatio(options.outWidth,
					options.outHeight, dstWidth, dstHeight);

			// Determine how much to scale down the image
			options.inJustDecodeBounds = false;
			// The decoder shrinks by this divisor, rounded down to a power of two, with values
			// below 1 acting as 1, before createScaledBitmap sets the exact size.
			options.inSampleSize = calculateSampleSize(options.outWidth,
					options.outHeight, dstWidth, dstHeight);
			FileInputStream decodeIn = new FileInputStream(path);
			try {
				unscaledBitmap = BitmapFactory.decodeStream(decodeIn, null, options);
			} finally {
				decodeIn.close();
			}

			if (unscaledBitmap != null) {
				unscaledBitmap = android.graphics.Bitmap.createScaledBitmap(
						unscaledBitmap, widthHeight[0], widthHeight[1], true);
			}
		}
		return unscaledBitmap;
	}

	/**
	 * 计算目标宽高
	 * 
	 * @param origWidth
	 *            原图宽度
	 * @param origHeight
	 *            原图高度
	 * @param targetWidth
	 *            目标宽度
	 * @param targetHeight
	 *            目标高度
	 * @return int[] 新宽高
	 */
	private static int[] calculateAspectRatio(int origWidth, int origHeight,
			int targetWidth, int targetHeight) {
		// Keeps the image's ratio inside the target box: a missing edge is derived, and when both
		// are given the edge that would overflow shrinks; e.g. 2000x1000 into 600x1000 has ratio
		// 2.0 > 0.6, so height becomes 600*1000/2000 = 300.
		int newWidth = targetWidth;
		int newHeight = targetHeight;
		if (newWidth <= 0 && newHeight <= 0) {
			newWidth = origWidth;
			newHeight = origHeight;
		} else if (newWidth > 0 && newHeight <= 0) {
			newHeight = (newWidth * origHeight) / origWidth;
		} else if (newWidth <= 0 && newHeight > 0) {
			newWidth = (newHeight * origWidth) / origHeight;
		} else {
			double newRatio = newWidth / (double) newHeight;
			double origRatio = origWidth / (double) origHeight;
			if (origRatio > newRatio) {
				newHeight = (newWidth * origHeight) / origWidth;
			} else if (origRatio < newRatio) {
				newWidth = (newHeight * origWidth) / origHeight;
			}
		}

		int[] retval = new int[2];
		retval[0] = newWidth;
		retval[1] = newHeight;
		return retval;
	}

	/**
	 * 计算压缩比
	 * 
	 * @param srcWidth
	 *            原图宽度
	 * @param srcHeight
	 *            原图高度
	 * @param dstWidth
	 *            目标宽度
	 * @param dstHeight
	 *            目标高度
	 * @return int 压缩比
	 */
	private static int calculateSampleSize(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight) {
		// Divides along the limiting edge: width when the source is relatively wider or there is
		// no target height, otherwise height; e.g. 4000x3000 to 1000x600 compares 1.33 with 1.67
		// and returns 3000/600 = 5.
		final float srcAspect = (float) srcWidth / (float) srcHeight;
		final float dstAspect = (float) dstWidth / (float) dstHeight;

		if (dstHeight <= 0 || (dstWidth > 0 && srcAspect > dstAspect)) {
			return srcWidth / dstWidth;
		} else {
			return srcHeight / dstHeight;
		}
	}

	/**
	 * 添加水印
	 * 
	 * @param act
	 *            用于获取资源的Activity
	 * @param src
	 *            原图
	 * @param text
	 *            水印文字
	 * @return 添加水印后的新图片, src为null时返回null
	 */
	public static Bitmap addWatermarkToPicture(Activity act, Bitmap src,
			String text) {
		Bitmap newb = null;
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// 创建一个新的和SRC长度宽度一样的位图
		newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);

		// 拿到画布
		Canvas cv = new Canvas(newb);
		// 在 0，0坐标开始画入src
		cv.drawBitmap(src, 0, 0, null);
		// 开始加入文字
		if (text != null) {
			// 新建paint
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.DEV_KERN_TEXT_FLAG);
			// 设置字体大小
			int size = (int) (w / 50);
			// Text size scales with width, e.g. 1000 px gives 20. The text is drawn 20 px from the
			// left with its baseline 10 px above the bottom edge, in white with a dark shadow.
			paint.setTextSize(size);
			// 设置粗体
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.WHITE);
			// 设置阴影
			paint.setShadowLayer(1f, 0f, 0f, act.getResources().getColor(
					android.R.color.background_dark));

			cv.drawText(text, 20, h - 10, paint);
		}

		// 保存画布状态
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();

		return newb;
	}

	/**
	 * 保存图片
	 * 
	 * @param bitmap 待保存图片
	 * @param path   路径
	 * @param per    压缩质量
	 * @throws Exception 保存失败
	 */
	public static void saveBitmap(Bitmap bitmap, String path, int per)
			throws Exception {
		// 生成最终显示的照片图片
		File file = new File(path);
		// Replaces any existing file, then writes a JPEG at quality per (0–100); the stream is
		// closed even if compress throws.
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, per, out);
			out.flush();
		} finally {
			out.close();
		}
	}

}
