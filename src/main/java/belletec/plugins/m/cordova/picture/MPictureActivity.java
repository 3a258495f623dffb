/*
 * Shows the image at the "path" extra full screen in a zoomable TouchImageView, rotated upright
 * from its EXIF orientation. Decoding retries on OutOfMemoryError: the first try decodes at full
 * size, each later one shrinks the targetWidth and targetHeight fields, which getScaledBitmap,
 * calculateAspectRatio and calculateSampleSize all read. The back view and the back key both just
 * finish the activity.
 */
package belletec.plugins.m.cordova.picture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import belletec.plugins.RES;
import com.fenrimex.cmp.cordova.plugin.picture.TouchImageView;

public class MPictureActivity extends Activity implements TouchImageView.OnTouchImageViewListener {
	private View back;
	private TouchImageView image;

	private Bitmap bm = null;
	private String path = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RES.layout("m_picture_activity"));
		back = findViewById(RES.id("back"));
		image = (TouchImageView) findViewById(RES.id("img"));

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		path = getIntent().getStringExtra("path");
		// Only an empty string is caught here; finish() merely schedules closing, so onCreate
		// carries on below.
		if ("".equals(path)) {
			onBackPressed();
		}

		// Holds height first, then width.
		int screenSize[] = getScreenSize(this);

		boolean oom = false;

		// E.g. a 1080x1920 screen: after the first OOM, height becomes 3840*0.8=3072 and width
		// 2160*0.8=1728; each further OOM multiplies both by 0.8 again.
		do {
			oom = false;
			try {
				bm = getScaledBitmap(path);
				try {
					ExifHelper exif = new ExifHelper();
					exif.createInFile(path);
					exif.readExifData();
					int rotate = exif.getOrientation();
					if (rotate != 0) {
						bm = getRotatedBitmap(rotate, bm, exif);
					}
				} catch (Exception e) {
				}
			} catch (OutOfMemoryError e) {
				oom = true;
			} catch (Exception e) {
				bm = null;
				oom = false;
			}
			if (oom) {
				if (bm != null) {
					bm.recycle();
				}
				bm = null;
				System.gc();
				System.runFinalization();
				// Bounds start at -1, so the first OOM seeds them from twice the screen size
				// before shrinking.
				if (targetHeight <= 0) {
					targetHeight = screenSize[0] * 2;
				}
				if (targetHeight > 0) {
					targetHeight = (int) (targetHeight * 0.8);
				}
				if (targetWidth <= 0) {
					targetWidth = screenSize[1] * 2;
				}
				if (targetWidth > 0) {
					targetWidth = (int) (targetWidth * 0.8);
				}
			}
		} while (oom);
		if (bm == null) {
			onBackPressed();
		}
		image.setImageBitmap(bm);
		image.setOnTouchImageViewListener(this);
	}

	/**
	 * 图像旋转
	 * 
	 * @param rotate
	 * @param bitmap
	 * @param exif
	 * @return
	 * @throws OutOfMemoryError
	 */
	private Bitmap getRotatedBitmap(int rotate, Bitmap bitmap, ExifHelper exif) throws OutOfMemoryError {
		Bitmap retVal;
		Matrix matrix = new Matrix();
		// createBitmap with the matrix returns a new bitmap sized to the rotated bounds;
		// resetOrientation then marks the EXIF data as upright.
		if (rotate == 180) {
			matrix.setRotate(rotate);
		} else {
			matrix.setRotate(rotate, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
		}
		retVal = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		exif.resetOrientation();
		return retVal;
	}

	/**
	 * 获取屏幕的宽和高，单位pix;
	 * 
	 * @param act
	 * @return
	 */
	private int[] getScreenSize(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		return new int[] { mScreenHeight, mScreenWidth };
	}

	// 图片最大缩放宽度，0为无限制
	private int targetWidth = -1;
	// 图片最大缩放高度，0为无限制
	private int targetHeight = -1;

	/**
	 * 生成缩放过的图像
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 * @throws OutOfMemoryError
	 */
	private Bitmap getScaledBitmap(String path) throws Exception, OutOfMemoryError {
		BitmapFactory.Options options = null;
		Bitmap unscaledBitmap = null, bitmap = null;
		// Both bounds non-positive means decode at original size, as on the first attempt in
		// onCreate.
		if (targetWidth <= 0 && targetHeight <= 0) {
			bitmap = BitmapFactory.decodeFile(path);
		} else {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// Zero bounds mean the file could not be read as an image; the caller then gets null.
			if (options.outWidth == 0 || options.outHeight == 0) {
				return null;
			}
			int tempWidth = targetWidth;
			int tempHeight = targetHeight;
			// Puts the larger bound on the image's longer side and writes it back into the fields,
			// e.g. a 4000x3000 photo with width 1728, height 3072 becomes width 3072, height 1728.
			if (options.outWidth > options.outHeight) {
				targetWidth = Math.max(tempWidth, tempHeight);
				targetHeight = Math.min(tempWidth, tempHeight);
			} else {
				targetWidth = Math.min(tempWidth, tempHeight);
				targetHeight = Math.max(tempWidth, tempHeight);
			}
			int[] dimensions = calculateAspectRatio(options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
			// Continuing the example: 4000/3000=1.33 is not above 3072/1728=1.78, so sample size
			// is 3000/1728=1; the aspect ratio gives 1728*4000/3000=2304, so the result is
			// 2304x1728.
			options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight);
			unscaledBitmap = BitmapFactory.decodeFile(path, options);
			if (unscaledBitmap != null) {
				bitmap = Bitmap.createScaledBitmap(unscaledBitmap, dimensions[0], dimensions[1], true);
			}
		}
		return bitmap;
	}

	/**
	 * 计算缩放比例
	 * 
	 * @param origWidth
	 * @param origHeight
	 * @return
	 */
	private int[] calculateAspectRatio(int origWidth, int origHeight) {
		// Fits the original inside the target bounds keeping its aspect ratio; a non-positive
		// bound is derived from the other, and equal ratios keep both bounds.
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
	 * 计算缩放尺寸
	 * 
	 * @param srcWidth
	 * @param srcHeight
	 * @param dstWidth
	 * @param dstHeight
	 * @return
	 */
	private int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		// Divides along the dimension that limits the fit; integer division can give 0, which the
		// decoder treats like 1.
		float srcAspect = (float) srcWidth / (float) srcHeight;
		float dstAspect = (float) dstWidth / (float) dstHeight;
		return srcAspect > dstAspect ? srcWidth / dstWidth : srcHeight / dstHeight;
	}

	@Override
	public void onMove() {

	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
