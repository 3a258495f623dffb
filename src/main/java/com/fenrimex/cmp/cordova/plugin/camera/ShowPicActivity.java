/*
 * Shows a photo just taken, whose file path comes in the "image" string extra. onCreate decodes
 * the file at a reduced size, crops a centred rectangle from it and writes the crop back over the
 * same file before displaying it. The confirm button simply closes the screen and keeps the
 * cropped file. The retake button deletes the file, opens a new MCameraActivity and closes.
 * ImageCrop and rotateBitmap are separate helpers for a square crop and a quarter-turn rotation.
 */
package com.fenrimex.cmp.cordova.plugin.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrimex.cmp.MyApplication;
import com.fenrimex.cmp.R;
import com.fenrimex.cmp.utils.FileUtils;
import com.fenrimex.cmp.utils.ImageUtil;
import com.fenrimex.cmp.utils.L;

public class ShowPicActivity extends Activity {
	private TextView dopic;
	private TextView playcamera;
	private ImageView display_imgView = null;// 展示图片
	/**
	 * Holds the cropped bitmap that is displayed.
	 */
	private Bitmap bit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.e("come in onCreate");
		ShowPicActivity.this.setContentView(R.layout.activity_display_camera);
		finViewsAndInitView();
		// getExtras() here requires the activity to be started with extras that include "image".
		setImageBitmap(getIntent().getExtras().getString("image"));
		((MyApplication)getApplication()).addCpicActivity(this);
	}

	private void finViewsAndInitView() {
		display_imgView = (ImageView) findViewById(R.id.display_imgView);
		playcamera = (TextView) findViewById(R.id.playcamera);// 重新拍摄
		dopic = (TextView) findViewById(R.id.dopic);// 确认照片
		dopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShowPicActivity.this.finish();
				System.gc();
			}
		});
		playcamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

					try{
						// A failed delete is swallowed so the retake still goes ahead.
						FileUtils.deletefile(getIntent().getStringExtra("image"));
					}catch (Exception e){}

				Intent intent = new Intent();
				intent.setClass(ShowPicActivity.this, MCameraActivity.class);
				ShowPicActivity.this.startActivityForResult(intent, 1010);
				ShowPicActivity.this.finish();
				System.gc();
			}
		});
	}

	// 预览图片
	@SuppressLint("NewApi")
	public void setImageBitmap(String path) {
		L.e("come in setImageBitmap");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTempStorage = new byte[100 * 1024];
		opts.inPurgeable = true;
		// Thresholds are tested on the half-size width. A 3000 px photo decodes to 1500, which is
		// not above 1500 but is above 1000, so it is decoded again at quarter size to 750. A 4000
		// px photo gives 2000, so it is decoded at quarter size and passed through
		// ImageUtil.compressImage with 700.
		opts.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		L.e("bitmap.w = " + bitmap.getWidth() + ",bitmap.h = "
				+ bitmap.getHeight() + ",bitmap.getConfig() = "
				+ bitmap.getConfig());
		if (bitmap.getWidth()>1500) {
			L.e("bitmap.getWidth()>1500===");
			opts.inSampleSize = 4;
			bitmap = ImageUtil.compressImage(BitmapFactory.decodeFile(path, opts), 700);
			L.e("bitmap.getByteCount() = " + bitmap.getByteCount());
		} else if (bitmap.getWidth() > 1000) {
			opts.inSampleSize = 4;
			bitmap = BitmapFactory.decodeFile(path, opts);
			L.e("bitmap.getByteCount() = " + bitmap.getByteCount());
		} 
		Matrix matrix = new Matrix();
		matrix.setRotate(MCameraActivity.getPreviewDegree(this));
		// Besides returning the crop, this call replaces the file on disk.
		bit = ImageCropWithRect(bitmap);
		display_imgView.setImageBitmap(bit);
	}

	// 通过intent获取byte[]图片流
	public byte[] getImageFormBundle() {
		L.e("come in getImageFormBundle");
		return this.getIntent().getByteArrayExtra("image");
	}

	private Bitmap byte2Bitmap() {
		byte[] data = getImageFormBundle();
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap;
	}

	/**
	 * os is the height/width ratio divided by 0.5208333. For a 1000x750 image, os = 1.44. 7*750/12
	 * uses integer division to give 437, and 437 × 1.44 gives cut_height 629.28. cut_width is
	 * 8000/12 = 666. That gives cut_x (1000-666)/2 = 167 and cut_y 60. A 750x1000 portrait image
	 * gives the mirrored result.
	 */
	public Bitmap ImageCropWithRect(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		Display mDisplay = this.getWindowManager().getDefaultDisplay();
		Bitmap bmp;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int cut_x;
		int cut_y;
		float cut_width;
		float cut_height;
		float os = (height * 1.0f / width) / 0.5208333f;
		if (width > height) {
			cut_height = 7 * height / 12 * os;
			cut_width = 8 * width / 12;
			cut_x = (int) ((width - cut_width) / 2.0f);
			cut_y = (int) ((height - cut_height) / 2.0f);
		} else {
			cut_height = 8 * height / 12;
			cut_width = 7 * width / 12 * ((width * 1.0f / height) / 0.5208333f);
			cut_x = (int) ((width - cut_width) / 2.0f);
			cut_y = (int) ((height - cut_height) / 2.0f);
		}
		L.e("mDisplay.getWidth() = " + mDisplay.getWidth()
				+ ",mDisplay.getHeight() = " + mDisplay.getHeight() + "width = "
				+ width + ",height = " + height + ",cut_x= " + cut_x
				+ ",cut_y = " + cut_y + ",cut_width = " + cut_width
				+ ",cut_height = " + cut_height + ",os = " + os);
		bmp = Bitmap.createBitmap(bitmap, cut_x, cut_y, (int) cut_width,
				(int) cut_height, null, false);
		// createBitmap can return the source itself, so the source is recycled only when a new
		// bitmap came back.
		if (bitmap != null && !bitmap.equals(bmp) && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		String path = getIntent().getExtras().getString("image");

		try{
			// The original file is removed, and the crop is then written to the same path.
			FileUtils.deletefile(path);
		}catch (Exception e){}

		FileUtils.saveBitmapFromAllPath(path, bmp);

		return bmp;
	}

	/**
	 * Takes a centred square with side min(w, h); for 1000x750 the side is 750, with retX 125 and
	 * retY 0. The source is recycled only when isRecycled is true.
	 */
	public static Bitmap ImageCrop(Bitmap bitmap, boolean isRecycled) {
		if (bitmap == null)
			return null;
		Bitmap bmp;
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		int wh = w > h ? h : w;// 裁切后所取的正方形区域边长
		int retX = w > h ? (w - h) / 2 : 0;// 基于原图，取正方形左上角x坐标
		int retY = w > h ? 0 : (h - w) / 2;
		bmp = Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
		// 回收原图
		if (isRecycled) {
			if (bitmap != null && !bitmap.equals(bmp)
					&& !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return bmp;
	}

	/**
	 * 旋转图片
	 * 
	 * @param direction
	 * 0为逆时针90度，其他为顺时针90度
	 * @param mSoureBitmap
	 * 源图片
	 */
	private void rotateBitmap(int direction, Bitmap mSoureBitmap) {
		if (mSoureBitmap == null) {
			return;
		}
		int w = mSoureBitmap.getWidth();
		int h = mSoureBitmap.getHeight();
		Matrix mtx = new Matrix();
		if (direction == 0) {
			mtx.postRotate(-90);
		} else {
			mtx.postRotate(90);
		}
		// If createBitmap throws, including OutOfMemoryError, the source is not recycled and the
		// view keeps its current image.
		try {
			Bitmap rotatedBmp = Bitmap.createBitmap(mSoureBitmap, 0, 0, w, h,
					mtx, true);
			if (!mSoureBitmap.isRecycled()) {
				mSoureBitmap.recycle();
			}
			display_imgView.setImageBitmap(rotatedBmp);
		} catch (Throwable e) {
			L.e("DispalyPicActivity", "====rotateBitmap====e==" + e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
		}
		return false;
	}
}
