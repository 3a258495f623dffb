/*
 * Shows a camera preview with a centered frame and turns one shot into a cropped, resized picture
 * file. When the preview surface appears, the camera is opened. Sizes that match the screen ratio
 * and are large enough for the target are chosen, and a focus loop repeats about once a second
 * until the shutter is pressed. The shutter focuses once and writes the JPEG to the path extra. A
 * background thread then rotates it, crops it to the frame, rescales it and adds a watermark
 * through PictureHelper. The launch intent then opens ImagePreviewActivity, whose OK result is
 * passed back to the caller; back deletes the file and cancels.
 */
package com.fenrimex.cmp.cordova.plugin.picture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrimex.cmp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class OCRCameraActivity extends Activity implements SurfaceHolder.Callback,
		PictureCallback {

	/**
	 * cameraLayout is resized to the preview's aspect ratio and cameraPanel to the crop frame;
	 * takePicture stays disabled while a shot is being taken or processed.
	 */
	private View cameraLayout, cameraPanel, takePicture;
	private TextView cameraTip;
	private ProgressDialog dialog = null;

	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * Copied from the launching intent in onCreate; path is both where the raw capture is written
	 * and where the processed result overwrites it.
	 */
	private String path = null, tipText = "", waterText = null, mode;
	/**
	 * screenWidth/screenHeight are the short and long display edges whatever the orientation;
	 * surfaceWidth/surfaceHeight are recomputed by setCameraLayoutLayoutParams and feed the frame
	 * size.
	 */
	private int surfaceWidth, surfaceHeight, targetWidth, targetHeight,
			screenWidth, screenHeight;
	/**
	 * aspectRatio is frame width over frame height; widthBi is the frame's share of surface width
	 * in portrait, heightBi its share of surface height in landscape; all three are set from mode
	 * in onCreate.
	 */
	private float aspectRatio, widthBi, heightBi;

	/**
	 * True while the repeating focus loop should keep going; stopAutoFocus clears it so a delayed
	 * message already queued does not start another focus.
	 */
	private boolean isAutoFocus = false;

	/**
	 * Each finished focus queues message 10 one second later, which is what makes focus repeat
	 * while the loop is active.
	 */
	private AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// 自动对焦延时
			handler.sendEmptyMessageDelayed(10, 1000);
		}
	};

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// It re-focuses only if the loop flag is still set, which lets stopAutoFocus break the
			// cycle between two callbacks.
			if (msg.what == 10) {
				// 延时增加判断条件， 如果没有启动相机或相机已经被系统回收,则不进行对焦
				if (camera == null) {
					isAutoFocus = false;
				} else {
					if (isAutoFocus) {
						camera.autoFocus(autoFocusCallback);
					}
				}
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero resources turn off the open animation; finish paths do the same for the close
		// animation.
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_ocr_camera);
		// 相机界面
		cameraLayout = (View) findViewById(R.id.cameraLayout);
		// 相机预览框
		cameraPanel = (View) findViewById(R.id.cameraPanel);
		// 拍照按钮
		takePicture = (View) findViewById(R.id.takePicture);
		// 相机提示
		cameraTip = (TextView) findViewById(R.id.cameraTip);
		// 摄像头预览显示
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// 获取屏幕宽高
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Short and long edges are taken so the values do not depend on the startup orientation,
		// e.g. 1080x1920 in either orientation gives screenWidth 1080 and screenHeight 1920.
		screenWidth = Math.min(metric.widthPixels, metric.heightPixels);
		screenHeight = Math.max(metric.widthPixels, metric.heightPixels);

		// 获取传递过来的参数
		targetWidth = getIntent().getIntExtra("targetWidth", -1);
		// Both default to -1 when absent; isUseThis then accepts any positive frame size and
		// getScaledBitmap skips resizing.
		targetHeight = getIntent().getIntExtra("targetHeight", -1);
		path = getIntent().getStringExtra("path");
		tipText = getIntent().getStringExtra("tipText");
		waterText = getIntent().getStringExtra("waterText");
		mode = getIntent().getStringExtra("mode");

		// 设置预览框宽高比例
		if (OCRMode.ID.equals(mode)) {
			// ID gives an 8:5 frame 80% of the short surface edge, e.g. surface width 1080 in
			// portrait gives 864x540; LINE gives a 5:1 strip, e.g. 864x172 for the same width.
			aspectRatio = 1.6f;
			widthBi = 0.8f;
			heightBi = 0.8f;
		} else if (OCRMode.LINE.equals(mode)) {
			aspectRatio = 5f;
			widthBi = 0.8f;
			heightBi = 0.2f;
		}

		if (!"".equals(tipText)) {
			cameraTip.setText(tipText);
		}

		surfaceView.setFocusable(true);
		surfaceView.setFocusableInTouchMode(true);
		surfaceView.setClickable(true);

		// SurfaceHolder.Callback回调接口设置
		final SurfaceHolder holder = surfaceView.getHolder();
		// Needed for camera preview on older platform versions and ignored on newer ones.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The camera is opened only in surfaceCreated, so nothing camera-related happens before
		// the surface exists.
		holder.addCallback(this);

		dialog = new ProgressDialog(this);
		dialog.setMessage("图片处理中...");

		takePicture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (camera != null) {
					// The button stays disabled until the shot flow ends: focus failure, a save
					// failure or the end of DealPictureTask re-enables it; the loop is stopped
					// first so it does not cancel this one-shot focus.
					takePicture.setEnabled(false);
					stopAutoFocus();
					camera.autoFocus(new AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							// Only a successful focus takes the picture, with this activity as the
							// JPEG callback; a failed focus re-enables the button and restarts the
							// repeating loop instead.
							if (success) {
								camera.takePicture(null, null, null,
										OCRCameraActivity.this);
							} else {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										takePicture.setEnabled(true);
										startAutoFocus();
									}
								});
							}
						}
					});
				}
			}
		});

		surfaceView.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				}
				return false;
			}
		});

	}

	/**
	 * 开始自动对焦
	 */
	private void startAutoFocus() {
		try {
			if (camera != null) {
				// The flag is set before the first autoFocus so the handler keeps the loop going
				// after the callback; any camera exception tears the loop down through
				// stopAutoFocus.
				isAutoFocus = true;
				camera.autoFocus(autoFocusCallback);
			}
		} catch (Exception e) {
			stopAutoFocus();
		}
	}

	/**
	 * 停止自动对焦
	 */
	private void stopAutoFocus() {
		try {
			// Pending message 10 is removed before cancelling so no delayed re-focus fires after
			// the stop; if the camera call throws, the catch still clears the flag.
			if (camera != null) {
				// 移除对焦
				handler.removeMessages(10);
				// 取消正在进行的对焦
				camera.cancelAutoFocus();
				// 设置标志
				isAutoFocus = false;
			}
		} catch (Exception e) {
			isAutoFocus = false;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// openCamera sets sizes and attaches the holder before startPreview; if opening failed,
		// camera is null and preview and focus are skipped, but the orientation listener still
		// starts.
		openCamera(holder);
		startOrientationChangeListener();
		if (camera != null) {
			camera.startPreview();
			startAutoFocus();
		}
	}

	/**
	 * 分辨率宽高比
	 * 
	 * @param size
	 *            分辨率对象
	 * @return 分辨率宽高比(保留两位小数)
	 */
	private float convert(Size size) {
		return convert(size.width, size.height);
	}

	/**
	 * 分辨率宽高比
	 * 
	 * @param w
	 *            分辨率宽度
	 * @param h
	 *            分辨率高度
	 * @return 分辨率宽高比(保留两位小数)
	 */
	private float convert(int w, int h) {
		// Rounds w/h to two decimals so ratios from different resolutions compare equal with ==;
		// e.g. 1920/1080 = 1.777… gives 178 hundredths, so 1.78, and 1280/720 also gives 1.78.
		float value = (float) w / h;
		int hundredths = Math.round(value * 100);
		float ret = hundredths / 100.0f;
		return ret;
	}

	/**
	 * 打印提示
	 * 
	 * @param text
	 *            文字
	 */
	private void toast(String text) {

	}

	/**
	 * 获取显示角度
	 * 
	 * @return 角度
	 */
	private int getDisplayRotation() {
		// 获取当前角度
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		// 角度
		int degrees = 0;
		// The result is (90 − display angle) mod 360, e.g. ROTATION_180 gives −90, so 270;
		// dealPicture reuses the same angle to rotate the saved JPEG to match the preview.
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 90;
			break;
		case Surface.ROTATION_90:
			degrees = 0;
			break;
		case Surface.ROTATION_180:
			degrees = 270;
			break;
		case Surface.ROTATION_270:
			degrees = 180;
			break;
		}
		return degrees;
	}

	/**
	 * 打开相机
	 * 
	 * @param holder
	 *            显示相机预览holder
	 */
	private void openCamera(SurfaceHolder holder) {
		// 关闭之前的
		closeCamera();
		try {
			// Any exception in this sequence, including from the size steps, lands in the catch,
			// which releases the camera and leaves it null.
			camera = Camera.open();
			Camera.Parameters param = camera.getParameters();
			// 旋转角度
			camera.setDisplayOrientation(getDisplayRotation());
			// 设置拍照按钮位置
			setTakePictureLayoutParams(getResources().getConfiguration().orientation);
			camera.setParameters(param);
			// setCameraSize must come first because the layout step reads the chosen preview size,
			// and cameraLayout must be sized before the panel, which reads
			// surfaceWidth/surfaceHeight.
			setCameraSize();
			setCameraLayoutLayoutParams(getResources().getConfiguration().orientation);
			setCameraPanelLayoutParams(getResources().getConfiguration().orientation);
			// The holder is attached last; surfaceCreated starts the preview after this returns.
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			toast("相机打开异常...");
			closeCamera();
		}
	}

	/**
	 * 设置布局高宽
	 * 
	 * @param view
	 *            待设置View
	 * @param w
	 *            宽度
	 * @param h
	 *            高度
	 */
	private void setLayoutParams(View view, int w, int h) {
		// Reuses the view's existing params so layout rules such as RelativeLayout alignment are
		// kept and only the two sizes change.
		android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = w;
		lp.height = h;
		view.setLayoutParams(lp);
	}

	/**
	 * 获取预览框在竖屏时的高度
	 * 
	 * @param panelWidth
	 *            预览框宽度
	 * @return 预览框高度
	 */
	private int getPanelHeightPortrait(int panelWidth) {
		// Truncating cast, e.g. panelWidth 864 with ID's 1.6 gives 540.
		return (int) (panelWidth / aspectRatio);
	}

	/**
	 * 获取预览框在竖屏时的宽度
	 * 
	 * @param surfaceWidth
	 *            预览画面宽度
	 * @return 预览框宽度
	 */
	private int getPanelWidthPortrait(int surfaceWidth) {
		return (int) (surfaceWidth * widthBi);
	}

	/**
	 * 获取预览框在横屏时的高度
	 * 
	 * @param surfaceHeight
	 *            预览画面高度
	 * @return 预览框高度
	 */
	private int getPanelHeightLandscape(int surfaceHeight) {
		return (int) (surfaceHeight * heightBi);
	}

	/**
	 * 获取预览框在横屏时的宽度
	 * 
	 * @param panelHeight
	 *            预览框高度
	 * @return 预览框宽度
	 */
	private int getPanelWidthLandscape(int panelHeight) {
		// Landscape counterpart, e.g. a height of 864 with 1.6 gives 1382.4, truncated to 1382.
		return (int) (panelHeight * aspectRatio);
	}

	/**
	 * 判断该图片尺寸截取预览框后是否大于目标宽高
	 */
	private boolean isUseThis(int width, int height) {
		// Applies the portrait frame rule to a picture size and accepts it only if both frame
		// edges strictly exceed the target, long edge against long edge; e.g. in ID mode 1920x1080
		// gives a 1536x960 frame, which passes for target 800x500 but fails for 1600x1000.
		int panelWidth = getPanelWidthPortrait(width);
		int panelHeight = getPanelHeightPortrait(panelWidth);

		int tempWidth, tempHeight;
		if (panelWidth > panelHeight) {
			tempWidth = Math.max(targetWidth, targetHeight);
			tempHeight = Math.min(targetWidth, targetHeight);
		} else {
			tempWidth = Math.min(targetWidth, targetHeight);
			tempHeight = Math.max(targetWidth, targetHeight);
		}
		return panelHeight > tempHeight && panelWidth > tempWidth;
	}

	/**
	 * The orientation listener and focus loop are stopped before release, so no callback reaches a
	 * released camera.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 停止方向监听
		stopOrientationChangeListener();
		// 停止自动聚焦
		stopAutoFocus();
		// 释放相机
		closeCamera();
	}

	/**
	 * 关闭相机
	 */
	private void closeCamera() {
		// Each release step has its own try so a failing stopPreview does not skip release; camera
		// is nulled in every case, which the null checks elsewhere rely on.
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
			}
			try {
				camera.release();
			} catch (Exception e) {
			}
		}
		camera = null;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Replaces any earlier file with the raw JPEG bytes, then shows the dialog and moves
		// decoding off the UI thread; on a write failure the preview, which stops after a capture,
		// is restarted along with focus and the button.
		try {
			// 保存图片和预览照片路径
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			OutputStream os = new FileOutputStream(file);
			try {
				os.write(data);
				os.flush();
			} finally {
				os.close();
			}
			// 处理图片
			dialog.show();
			new DealPictureTask().start();
		} catch (Exception e) {
			toast("保存图片失败...");
			camera.startPreview();
			startAutoFocus();
			takePicture.setEnabled(true);
		}
	}

	/**
	 * Created once per surface lifetime and dropped in surfaceDestroyed; lastRotation is the last
	 * display rotation that was laid out.
	 */
	private OrientationEventListener mOrientationListener;
	private int lastRotation = 0;

	/**
	 * 开启旋转监听
	 */
	private void startOrientationChangeListener() {
		if (mOrientationListener == null) {
			lastRotation = getWindowManager().getDefaultDisplay()
					.getRotation();
			mOrientationListener = new OrientationEventListener(this) {
				@Override
				public void onOrientationChanged(int rotation) {
					int rr = getWindowManager().getDefaultDisplay()
							.getRotation();
					// A difference of exactly 2 is a 180-degree flip, e.g. ROTATION_90 to
					// ROTATION_270, which leaves Configuration.orientation unchanged, so this path
					// re-applies the rotation and layout for it.
					if (Math.abs(rr - lastRotation) == 2) {
						lastRotation = rr;
						screenChange(getResources().getConfiguration());
					}
				}
			};
			mOrientationListener.enable();
		}
	}

	/**
	 * 停止旋转监听
	 */
	private void stopOrientationChangeListener() {
		if (mOrientationListener != null) {
			mOrientationListener.disable();
			mOrientationListener = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs when the activity handles a configuration change itself, re-laying out for the new
		// orientation.
		screenChange(newConfig);
	}

	/**
	 * Repeats openCamera's sizing steps in the same order on a live camera; syncing lastRotation
	 * stops the orientation listener from re-running it for the same rotation.
	 */
	private void screenChange(Configuration newConfig) {
		if (camera != null) {
			// 获取旋转角度
			lastRotation = getWindowManager().getDefaultDisplay()
					.getRotation();
			// 相机角度
			camera.setDisplayOrientation(getDisplayRotation());
			// 拍照按钮位置
			setTakePictureLayoutParams(newConfig.orientation);
			// 设置相机Size
			setCameraSize();
			// 设置相机布局宽高
			setCameraLayoutLayoutParams(newConfig.orientation);
			// 设置预览框的宽高
			setCameraPanelLayoutParams(newConfig.orientation);
		}
	}

	private boolean setCameraSize() {
		Camera.Parameters param = camera.getParameters();
		List<Camera.Size> previewList = new ArrayList<Size>(), pictureList = new ArrayList<Size>();
		// 先将预览的宽高反向放正
		List<Camera.Size> list = param.getSupportedPreviewSizes();
		if (list == null || list.isEmpty()) {
			return false;
		}
		// 小在前大在后
		boolean order = list.get(0).width <= list.get(list.size() - 1).width;
		for (Camera.Size s : list) {
			if (order) {
				previewList.add(s);
			} else {
				previewList.add(0, s);
			}
		}
		// 照片的宽高反向放正
		list = param.getSupportedPictureSizes();
		if (list == null || list.isEmpty()) {
			return false;
		}
		// 小在前大在后
		order = list.get(0).width <= list.get(list.size() - 1).width;
		for (Camera.Size s : list) {
			if (order) {
				pictureList.add(s);
			} else {
				pictureList.add(0, s);
			}
		}

		Camera.Size previewSize = null, pictureSize = null;
		// 屏幕宽高比
		float screenRatio = convert(screenWidth, screenHeight);
		boolean success = false;
		boolean flag = false;
		// 倒过来从大分辨率开始找
		for (int i = previewList.size() - 1; i >= 0; i--) {
			// 拿到对应的预览分辨率
			previewSize = previewList.get(i);
			// Preview sizes are tried from largest down; the first one narrower than 720 ends the
			// search and sets flag for the fallback below.
			if (previewSize.width < 720) { // 720P才开始支持指定目标宽高
				flag = true;
				break;
			}
			float previewRatio = convert(previewSize);
			// 先判断是否和显示分辨率的比例相同
			if (screenRatio == previewRatio) {
				// Picture sizes are scanned smallest first, so the smallest picture with the same
				// rounded ratio whose frame beats the target wins.
				for (int j = 0; j < pictureList.size(); j++) {
					// 拿到对应的图片分辨率
					pictureSize = pictureList.get(j);
					float pictureRatio = convert(pictureSize);
					// 图片比例和预览分辨率比例也一样
					if (previewRatio == pictureRatio) {
						if (isUseThis(pictureSize.width, pictureSize.height)) {
							success = true;
							break;
						}
					}
				}
			}
			if (success) {
				break;
			}
		}

		// 若720P及以上的分辨率中没有合适的
		if (flag) {
			// Fallback: the largest preview size, paired with the largest picture of the same
			// rounded ratio, without checking the target.
			previewSize = previewList.get(previewList.size() - 1);
			float previewRatio = convert(previewSize);
			for (int j = pictureList.size() - 1; j >= 0; j--) {
				pictureSize = pictureList.get(j);
				float pictureRatio = convert(pictureSize);
				if (previewRatio == pictureRatio) {
					success = true;
					break;
				}
			}
		}
		// Preview and picture sizes are applied together; otherwise the camera is closed and false
		// returned, so camera is null after a failure.
		if (success) {
			param.setPreviewSize(previewSize.width, previewSize.height);
			param.setPictureSize(pictureSize.width, pictureSize.height);
			camera.setParameters(param);
		} else {
			toast("无适配尺寸...");
			closeCamera();
			return false;
		}
		return true;
	}

	/**
	 * 设置拍照按钮位置
	 * 
	 * @param orientation
	 *            Configuration.ORIENTATION_LANDSCAPE,
	 *            Configuration.ORIENTATION_PORTRAIT
	 */
	private void setTakePictureLayoutParams(int orientation) {
		// Portrait puts the button at bottom center and landscape at right center; rules set to 0
		// remove the other orientation's rules so they do not pile up across rotations.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) takePicture
				.getLayoutParams();
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		}
		takePicture.setLayoutParams(lp);
	}

	/**
	 * 设置相机界面宽高
	 * 
	 * @param orientation
	 *            Configuration.ORIENTATION_LANDSCAPE,
	 *            Configuration.ORIENTATION_PORTRAIT
	 */
	private void setCameraLayoutLayoutParams(int orientation) {
		// Fills the short screen edge and derives the other from the preview size, treating its
		// width as the long side; e.g. portrait with screenWidth 1080 and preview 1920x1080 gives
		// surfaceHeight 1080*1920/1080 = 1920.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			surfaceWidth = screenWidth;
			surfaceHeight = (int) ((float) (surfaceWidth * size.width) / size.height);
			setLayoutParams(cameraLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					surfaceHeight);
		} else {
			Camera.Size size = camera.getParameters().getPreviewSize();
			surfaceHeight = screenWidth;
			surfaceWidth = (int) ((float) (surfaceHeight * size.width) / size.height);
			setLayoutParams(cameraLayout, surfaceWidth,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	/**
	 * 设置预览框大小
	 * 
	 * @param orientation
	 *            Configuration.ORIENTATION_LANDSCAPE,
	 *            Configuration.ORIENTATION_PORTRAIT
	 */
	private void setCameraPanelLayoutParams(int orientation) {
		// Portrait derives the frame from surface width and landscape from surface height, so this
		// must run after setCameraLayoutLayoutParams has refreshed those fields.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			int panelWidth = getPanelWidthPortrait(surfaceWidth);
			int panelHeight = getPanelHeightPortrait(panelWidth);
			setLayoutParams(cameraPanel, panelWidth, panelHeight);
		} else {
			int panelHeight = getPanelHeightLandscape(surfaceHeight);
			int panelWidth = getPanelWidthLandscape(panelHeight);
			setLayoutParams(cameraPanel, panelWidth, panelHeight);
		}
	}

	/**
	 * 处理图片
	 * 
	 * @throws Exception
	 *             运行异常
	 * @throws OutOfMemoryError
	 *             内存溢出异常
	 */
	private void dealPicture() throws Exception, OutOfMemoryError {
		// 获取照片
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// 比例Scale
		float scale = 1f;
		// 旋转到和预览角度一样
		float degrees = getDisplayRotation();
		// Each OutOfMemoryError retries the rotation at a scale 0.1 smaller (1.0, 0.9, …); once
		// the scale reaches 0 or below, the method returns without saving.
		while (true) {
			try {
				Matrix matrix = new Matrix();
				// Scale
				matrix.setScale(scale, scale);
				// 旋转到和预览角度一样
				matrix.postRotate(degrees, bitmap.getWidth() / 2f,
						bitmap.getHeight() / 2f);
				// Scale和旋转
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			} catch (OutOfMemoryError e) {
				// 每次缩小0.1
				scale -= 0.1f;
				if (scale <= 0) {
					// 处理失败
					toast("无法处理图片...");
					return;
				}
				// 缩小后继续处理
				continue;
			}
			break;
		}
		// 截取
		int panelWidth;
		int panelHeight;
		int x;
		int y;
		// The crop uses the on-screen frame rule on the rotated bitmap and centers it, e.g.
		// 1080x1920 in ID portrait crops 864x540 at x=108, y=690; the crop is saved before scaling
		// because getScaledBitmap reads from the file.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏的判断
			panelWidth = getPanelWidthPortrait(bitmap.getWidth());
			panelHeight = getPanelHeightPortrait(panelWidth);
			x = (bitmap.getWidth() - panelWidth) / 2;
			y = (bitmap.getHeight() - panelHeight) / 2;
		} else {
			panelHeight = getPanelHeightLandscape(bitmap.getHeight());
			panelWidth = getPanelWidthLandscape(panelHeight);
			x = (bitmap.getWidth() - panelWidth) / 2;
			y = (bitmap.getHeight() - panelHeight) / 2;
		}
		// 图片截取处理
		bitmap = Bitmap.createBitmap(bitmap, x, y, panelWidth, panelHeight);
		// 保存截取后的图片
		PictureHelper.saveBitmap(bitmap, path, 100);
		// 生成指定大小的图片
		bitmap = PictureHelper.getScaledBitmap(path, targetWidth, targetHeight);
		if (!"".equals("waterText")) {
			// 添加水印
			bitmap = PictureHelper.addWatermarkToPicture(this, bitmap,
					waterText);
		}
		// 保存图片
		PictureHelper.saveBitmap(bitmap, path, 100);
	}

	/**
	 * 图片处理线程
	 */
	private class DealPictureTask extends Thread {

		/**
		 * Any Exception or OutOfMemoryError from dealPicture marks failure; both outcomes return
		 * to the UI thread to dismiss the dialog and re-enable the button. Success retargets the
		 * activity's own launch intent with setClass, so every extra including path reaches the
		 * preview under request 599; failure restarts preview and focus.
		 */
		@Override
		public void run() {
			// 图片是否处理成功
			boolean result = true;
			try {
				dealPicture();
			} catch (Exception e) {
				// 运行错误
				result = false;
				toast("处理图片失败...");
			} catch (OutOfMemoryError e) {
				// 内存溢出错误
				result = false;
				toast("处理图片内存不足...");
			}
			if (result) {
				// 成功则进入预览界面
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						// 跳转至预览界面
						Intent intent = getIntent();
						intent.setClass(OCRCameraActivity.this,
								ImagePreviewActivity.class);
						startActivityForResult(intent, 599);
						// 可再次拍照
						takePicture.setEnabled(true);
					}
				});
			} else {
				// 失败则重启相机以供再次拍照
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						camera.startPreview();
						startAutoFocus();
						takePicture.setEnabled(true);
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the preview finishes this activity and forwards the preview's
		// data; any other result leaves the camera up for another shot.
		if (requestCode == 599 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onBackPressed() {
		// Deletes the capture file before cancelling, then returns the launch intent as the result
		// data.
		if (path != null) {
			File file = new File(path);
			file.delete();
		}
		setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
		overridePendingTransition(0, 0);
	}

}
