/*
 * Runs a camera screen on a CameraHolder view that reports captured pictures back through
 * VideoCallBack. Touching the button layout moves a focus marker to the touch point, scales it and
 * asks the holder to autofocus. btnOnclick triggers a capture. onPictureData writes the bytes to a
 * timestamped JPEG under the external storage cpic folder. It then starts ShowPicActivity with
 * that path, returns result 101 with the path to its own caller and finishes. The activity also
 * registers itself with the application through addCpicActivity.
 */
package com.fenrimex.cmp.cordova.plugin.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrimex.cmp.MyApplication;
import com.fenrimex.cmp.R;
import cn.com.fenrimex.estar.utils.media.CameraHolder;
import com.fenrimex.cmp.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MCameraActivity extends Activity implements Animation.AnimationListener,
		CameraHolder.VideoCallBack {

	private CameraHolder cameraHolder;
	private TextView cancle;
	private TextView camera_write;
	private ImageView autoCarme;

	private Animation myAnimationScale;
	private Animation textAnimation;
	/**
	 * While false, a touch-down starts the focus marker and autofocus.
	 */
	private boolean carmBoolean = false;

	Bundle bundle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mcamera);

		cancle = (TextView) findViewById(R.id.camera_cancle);
		camera_write = (TextView) findViewById(R.id.camera_write);
		textAnimation = AnimationUtils.loadAnimation(MCameraActivity.this,
				R.anim.rotate_right);
		// Fill-after keeps camera_write in the animation's final rotated state.
		textAnimation.setFillAfter(true);
		camera_write.setAnimation(textAnimation);

		cameraHolder = (CameraHolder) findViewById(R.id.surfaceView_mc);
		// Makes this activity the receiver of onPictureData, onVideoData and onMsg.
		cameraHolder.setCallBack(this);
		L.e(cameraHolder.getCamera() == null ? "cameraHolder.getCamera()=null"
				: "cameraHolder.getCamera()=obj");

		autoCarme = (ImageView) findViewById(R.id.mcarmeraAuto);

		// Scales both axes from 1.0 to 1.2.
		myAnimationScale = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f);

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.mbuttonLayout);
		relativeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					if (!carmBoolean) {
						showImage(event.getX(), event.getY());
						if (cameraHolder != null) {
							cameraHolder.aotoFocus(autoCarme);
						}
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the layout's own touch handling
				// still runs.
				return false;
			}
		});

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		L.e(metrics.toString());
		((MyApplication) getApplication()).addCpicActivity(this);
	}

	/**
	 * The capture is asynchronous; the photo arrives later in onPictureData.
	 */
	public void btnOnclick(View v) {
		cameraHolder.takenPicture(autoCarme);
	}

	/**
	 * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
	 */
	public void cancle(View v) {
		L.e("come in cancle");
		this.finish();
		System.gc();
	}


	// 自动对焦时的动画效果
	private void showImage(float down_x, float down_y) {
		autoCarme.setVisibility(View.VISIBLE);
		autoCarme.setBackgroundResource(R.drawable.autofocus);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) autoCarme
				.getLayoutParams();
		// The marker's top-left corner, not its centre, is placed at the touch coordinates.
		p.leftMargin = (int) down_x;
		p.topMargin = (int) down_y;
		autoCarme.setLayoutParams(p);
		autoCarme.startAnimation(myAnimationScale);
	}

	// 闪光灯开关
	public void lampImage(View v) {
		cameraHolder.setLamp(v);
	}
	// 存储图像
	@SuppressLint("SimpleDateFormat")
	public static String saveToSDCard(byte[] data) throws IOException {
		Date date = new Date();
		// The name holds the date and time down to milliseconds, so each capture gets its own
		// file.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The pattern yields a 17-digit name followed by ".jpg".
		String filename = format.format(date) + ".jpg";
		// If the folder cannot be created, the FileOutputStream constructor below throws
		// IOException, which onPictureData handles.
		File fileFolder = new File(Environment.getExternalStorageDirectory()
				+ "/cpic/");
		if (!fileFolder.exists()) {
			fileFolder.mkdir();
		}
		File jpgFile = new File(fileFolder, filename);
		FileOutputStream outputStream = new FileOutputStream(jpgFile);
		try {
			outputStream.write(data);
		} finally {
			// Closing in finally releases the stream even when the write fails; the exception
			// still reaches the caller.
			outputStream.close();
		}
		return jpgFile.getAbsolutePath();
	}

	/**
	 * Maps display rotation to preview degrees as (90 minus the rotation in degrees) mod 360: 0
	 * gives 90, 90 gives 0, 180 gives 270 and 270 gives 180. A value matching no case gives 0.
	 */
	public static int getPreviewDegree(Activity activity) {
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}
		return degree;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
		}
		return false;
	}

	@Override
	public void onMsg(int msg, String msgText) {

	}

	@Override
	public void onPictureData(byte[] data, int dataType) {
		String path = null;

		Intent intent = new Intent();
		intent.setClass(MCameraActivity.this, ShowPicActivity.class);
		try {
			// If saving fails, the screen closes with RESULT_CANCELED and no preview is started.
			path = saveToSDCard(data);
			intent.putExtra("image", path);
		} catch (IOException e) {
			L.e("saveToSDCard failed: " + e.getMessage());
			this.setResult(RESULT_CANCELED);
			this.finish();
			return;
		}

		// 跳转界面
		this.startActivityForResult(intent, 1010);
		Intent intent_back = new Intent();
		intent_back.putExtra("path", path);
		// The caller gets result code 101 and the absolute file path under the extra "path".
		this.setResult(101,intent_back);
		this.finish();
		System.gc();
	}

	@Override
	public void onVideoData(byte[] data, int dataType) {

	}

}
