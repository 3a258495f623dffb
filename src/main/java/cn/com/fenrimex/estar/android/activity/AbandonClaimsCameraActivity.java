/*
 * Captures the front and back of an ID card for one case, either from the camera preview or from a
 * gallery pick, and records each image in the local database. A shutter press ends in
 * onPictureData, which writes the raw bytes to a temp file and posts message 12. The handler then
 * starts ZipPicture on a worker thread, and that thread posts message 10 when compression ends so
 * the handler can refresh the pager, dots and buttons. A gallery pick goes through
 * onActivityResult and saveImportImg instead: the photo time is checked against the report time
 * before the same compression runs. The picType, pictype, current and filePath fields are shared
 * across these callbacks and threads.
 */
package cn.com.fenrimex.estar.android.activity;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.adapter.AbandonClaimsCarmeraAdapter;
import cn.com.fenrimex.estar.android.application.EstarApplication;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVOOList;
import cn.com.fenrimex.estar.android.bean.ReturnTaskStatus;
import cn.com.fenrimex.estar.android.bean.TakePhoneVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.FileUtils;
import cn.com.fenrimex.estar.utils.LastClickTime;
import cn.com.fenrimex.estar.utils.SDCardUtil;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.utils.media.CameraHolder;
import cn.com.fenrimex.estar.utils.media.CameraHolder.VideoCallBack;
import cn.com.fenrimex.estar.view.GlobalProgressDialog;
import cn.com.fenrimex.estar.view.MessageDialog;
import cn.com.fenrimex.estar.view.MessageDialog.SubmitOnClick;
import cn.com.fenrimex.estar.view.RotateImageDialog;

import com.fenrimex.cmp.R;
import com.estarimage.EstarImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述：弃车免赔拍照页面
 */
public class AbandonClaimsCameraActivity extends BaseActivity implements OnPageChangeListener,
		AnimationListener, VideoCallBack {
	private FrameLayout content;
	private CameraHolder cameraHolder;
	public Button graphBtn;
	public LinearLayout rephotograph;
	private ReturnNewTaskVO returnNewTask;
	private FileUtils fileUtils;
	private ViewPager viewPager;
	private NewDBhelp db;
	private AbandonClaimsCarmeraAdapter madapter;
	/**
	 * Array index is the pager position: 0 is the front, 1 the back. prompt_text and the dots
	 * follow the same order.
	 */
	public String[] picTypes = { "front", "behind" };
	/**
	 * Per-page drawable resources; initData copies them into pics, whose length of 2 is used
	 * throughout as the page count.
	 */
	public int[] pi =  {
		R.drawable.zzck_kuang, R.drawable.zzck_transparent };
	public int[] pics = new int[2];
	public String[] prompt_text = { "请拍摄身份证正面", "请拍摄身份证反面"};
	private LinearLayout dotsLayout;
	private ImageView[] dots;
	private TextView hintTitle;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Latest accelerometer x and y from sensorListener. The shutter click copies them into _x and
	 * _y.
	 */
	private float y = 0, x = 0;
	private float _x, _y;
	private boolean havepic = false;
	/**
	 * Page index last passed to changePager. The retake button uses it to choose which picture
	 * type to delete.
	 */
	private int current = 0;
	SharedPreferencesUtil spu;
	private GlobalProgressDialog preCameraProgress;
	private LinearLayout ll_sure;
	private Button lampBtn,backBtn;
	private RotateImageDialog rotateDialog;
	private ReturnTaskStatus returnTask1;
	private String reportno = "";
	private String environment;
	/**
	 * Comes from the intent's "picType" extra. Value 1 opens on the front page and 2 on the back
	 * page, each with the retake button shown.
	 */
	private int rePhotoType;// 重拍类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置为全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.zzck_activity_abandoncamera);
		// The order matters: initviewPager needs the views from initView and the db and
		// returnNewTask from initData.
		initView();
		initData();
		initOnClick();
		initviewPager();

		// The accelerometer is only registered in onResume. Its readings feed x and y.
		sensorManager = (SensorManager) this.getSystemService(Service.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		startCameraProgress();
		// The progress dialog is shown first and the preview is built 500 ms later. initPreview
		// dismisses the dialog on both success and failure.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				initPreview();
			}
		}, 500);

	}

	@Override
	protected void onResume() {
		super.onResume();
		displayBriefMemory("进入拍照界面后");
		// The listener is registered here and unregistered in onPause, so it only receives
		// readings while the activity is in the foreground.
		if (sensorManager != null && sensorListener != null && sensorListener != null) {
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		// The confirm button appears only when the database holds exactly two ID-card records for
		// this case.
		if (db.queryIdCardPath(returnNewTask.getCaseNo()).size() == 2) {
			ll_sure.setVisibility(View.VISIBLE);
		} else {
			ll_sure.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (sensorManager != null && sensorListener != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sensorManager != null && sensorListener != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		// Stops the preview and drops the holder so the camera is not left running after the
		// activity is gone.
		if (cameraHolder != null) {
			cameraHolder.stopPreview();
		}
		cameraHolder = null;
		((EstarApplication)getApplication()).stopLocal();
	}

	/**
	 * 
	 * 描述：初始化view
	 */
	private void initView() {
		// 摄像部分
		content = (FrameLayout) findViewById(R.id.content_2);
		rotateDialog = new RotateImageDialog(this);
		lampBtn = (Button) findViewById(R.id.lampbtn_2);
		// 拍照按钮
		graphBtn = (Button) findViewById(R.id.graphbtn_2);
		rephotograph = (LinearLayout) findViewById(R.id.rephotograph_layout_2);
		// 退出
		backBtn = (Button) findViewById(R.id.backbtn_2);
		// 图片已查看，直接确定，关闭相机
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		hintTitle = (TextView) findViewById(R.id.hintTitle_2);
	}

	/**
	 * 
	 * 描述：初始化数置数据
	 */
	private void initData() {
		// Requires the launching intent to carry a serialized ReturnNewTaskVO under
		// "returnNewTask"; without it, the later calls on returnNewTask fail.
		Bundle bundle = getIntent().getExtras();
		returnNewTask = (ReturnNewTaskVO) bundle.getSerializable("returnNewTask");
		rePhotoType = bundle.getInt("picType");// 重拍类型
		reportno = returnNewTask.getReportno();
		fileUtils = new FileUtils();
		db = new NewDBhelp(this);
		spu = new SharedPreferencesUtil(this);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// pictype is the page index read by the handler after compression. It starts on the front
		// page.
		pictype = 0;
		pics[0] = pi[0];
		pics[1] = pi[1];
	}

	/**
	 * 
	 * 描述：初始化数置点击事件
	 */
	private void initOnClick() {
		lampBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The holder toggles the lamp state and updates the button that is passed in.
				cameraHolder.setLamp(lampBtn);
			}
		});
		graphBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores rapid repeat presses so that one tap yields only one capture.
				if (!LastClickTime.isFastDoubleClick_2_5()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// The page index is taken before the capture so the handler later knows which
					// page was shot.
					pictype = viewPager.getCurrentItem();
					tackPic();
					// 获取纵横坐标
					_x = x;
					_y = y;
					// 摄像头拍照的横竖屏状态
					int rotation = getResources().getConfiguration().orientation;
					if (rotation != Configuration.ORIENTATION_PORTRAIT) {
						orientation = 1;
					} else {
						orientation = 0;
					}
					// On the back page the shutter is swapped for retake at once, without waiting
					// for compression.
					if (pictype == 1) {
						graphBtn.setVisibility(View.GONE);
						rephotograph.setVisibility(View.VISIBLE);
						havepic = true;
					}
				}
			}
		});
		rephotograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes only the record for the current page's type, then redraws the adapter
				// and dots so that page shows as empty again.
				db.deletIdCardImage(returnNewTask.getCaseNo(), picTypes[current]);
				graphBtn.setVisibility(View.VISIBLE);
				rephotograph.setVisibility(View.GONE);
				ll_sure.setVisibility(View.GONE);
				madapter.notifyDataSetChanged();
				changePager(db.queryIdCardPath(returnNewTask.getCaseNo()), current);
				havepic = false;
			}
		});

		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the preview before finishing, so the camera is released even if onDestroy
				// is delayed.
				if (null != cameraHolder) {
					cameraHolder.stopPreview();
				}
				cameraHolder = null;
				System.gc();
				finish();
			}
		});
		// 图片已查看，直接确定，关闭相机
		ll_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != cameraHolder) {
					cameraHolder.stopPreview();
				}
				cameraHolder = null;
				finish();
			}
		});

	}

	/**
	 * The request code passed in is returned to onActivityResult, which only handles code 8.
	 */
	public void showPictures(int type) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, type);
	}

	private String photoPath, picType;
	private String picName = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 8 is handled, and a cancelled pick returns RESULT_OK-less, so nothing
		// happens.
		if (requestCode == 8) {
			// 表示执行成功会返回result_ok,否则是不执行，直接返回，因为用户没有选择图片
			if (resultCode == RESULT_OK) {
				try {
					// picType must be set here, before compression starts, because zipPicture and
					// saveImage read it on the worker thread.
					picType = picTypes[viewPager.getCurrentItem()];
					// picName and picType both follow the page currently shown.
					picName = prompt_text[viewPager.getCurrentItem()];
					// 处理返回的data,获取选择的图片路径
					Uri photoUrl = data.getData();
					// The MediaStore row gives both the file path (DATA column) and the
					// "datetaken" milliseconds used for the time check.
					ContentResolver resolver = getContentResolver();
					// 查询媒体数据库
					Cursor cursor = resolver.query(photoUrl, null, null, null, null);
					try {
						if (cursor.moveToFirst()) {
							// 获取图片的路径
							photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
							// 所有的生成的时间即创建时间
							Long pTime = cursor.getLong(cursor.getColumnIndex("datetaken"));
							Date photoTm = new Date(pTime);
							saveImportImg(photoPath, photoTm);
						}
					} finally {
						// 关闭游标
						cursor.close();
					}

				} catch (Exception e) {
					// Any failure in the lookup, such as no returned data or no row, ends here and
					// shows the 30-minute hint.
					e.printStackTrace();
					new MessageDialog(AbandonClaimsCameraActivity.this, R.style.dialog, new SubmitOnClick() {

						@Override
						public void onSubmitOnClick() {

						}
					}, "温馨提示", "请从本地选择报案时间前后30分钟拍照的照片", "确定", "",
							0).show();
				}
			}
		}

	}

	private String filePath = "";

	/**
	 * 描述：判断是选择的图片与报案时间是否在30分钟之内
	 */
	public void saveImportImg(String filePath, Date photoTm) {
		// Stored in the field as well as passed to ZipPicture.
		this.filePath = filePath;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		try {
			ExifInterface exif = new ExifInterface(filePath);
			String dateStr = exif.getAttribute(ExifInterface.TAG_DATETIME);
			if (dateStr != null && !"".equals(dateStr)) {
				sdf.parse(dateStr);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The check uses the MediaStore time, not the EXIF string. With an empty report time no
		// check is made. If the report time cannot be parsed, the photo is compared with the
		// current time against difTime + 30 (60 minutes). Otherwise it is compared with the report
		// time against difTime (30 minutes). Both comparisons use the absolute difference.
		Date dateTime = photoTm;
		// 报案时间为空
		if ("".equals(returnNewTask.getRptTime())) {
			startProgressDialog("正在压缩图片，请稍候...");
			new Thread(new ZipPicture(filePath, 1)).start();
		} else {
			// 报案实时为空，比较当前时间
			if (null == getRptTm()) {
				// 拍照的时间与报案时间大于30分钟
				if (Math.abs(compDate(dateTime, new Date())) >= difTime + 30) {
					new MessageDialog(AbandonClaimsCameraActivity.this, R.style.dialog, new SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
						}
					}, "温馨提示", "请选择报案时间前后30分钟拍照的照片", "确定", "", 0)
							.show();
					return;
				}
			} else {
				// 比较
				if (Math.abs(compDate(dateTime, getRptTm())) >= difTime) {
					new MessageDialog(AbandonClaimsCameraActivity.this, R.style.dialog, new SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
						}
					}, "温馨提示", "请选择报案时间前后30分钟拍照的照片", "确定", "", 0)
							.show();
					return;
				}
			}
			// locat 1 marks an imported picture, so zipPicture names the output from the case and
			// picType.
			startProgressDialog("正在压缩图片，请稍候...");
			new Thread(new ZipPicture(filePath, 1)).start();
		}
	}

	// 相机拍照30分钟判断，图片时间，报案时间 是和否大于30分
	private long difTime = 30;

	/**
	 * Returns the signed whole minutes from date to rptTm, truncated toward zero. For example, a
	 * 90-minute gap gives days 0, hours 1 and minutes 30, and the total is 30 + 60 = 90. A
	 * negative gap gives a negative result, which callers pass through Math.abs.
	 */
	public long compDate(Date date, Date rptTm) {
		long diff = rptTm.getTime() - date.getTime();
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
		minutes = minutes + hours * 60 + days * 60 * 24;
		return minutes;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" and returns null when parsing fails, which sends saveImportImg
	 * to the current-time branch.
	 */
	public Date getRptTm() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String rptTime = returnNewTask.getRptTime();
		Date d = null;
		try {
			d = sdf.parse(rptTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * The result arrives asynchronously through onPictureData. On failure the holder is released,
	 * and the dialog's confirm rebuilds the preview.
	 */
	private void tackPic() {
		try {
			cameraHolder.takenPicture();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (null != cameraHolder) {
					cameraHolder.stopPreview();
				}
				cameraHolder = null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			new MessageDialog(AbandonClaimsCameraActivity.this,R.style.dialog, new SubmitOnClick() {

				@Override
				public void onSubmitOnClick() {
					// Clears the old preview view before initPreview adds a new CameraHolder to
					// the same container.
					content.removeAllViews();
					content = (FrameLayout) findViewById(R.id.content_2);
					initPreview();
				}
			}, "温馨提示", "相机异常，系统自动重启相机，如果再次拍照失败，请重启手机", "确定", "", 0)
					.show();
		}

	}

	/**
	 * Registers this activity as the holder's callback, so captured frames reach onPictureData. If
	 * it fails, the only way out is the dialog, which finishes the activity.
	 */
	private void initPreview() {
		try {
			cameraHolder = new CameraHolder(AbandonClaimsCameraActivity.this);
			cameraHolder.setCallBack(AbandonClaimsCameraActivity.this);
			content.addView(cameraHolder);
			stopCameraProgress();
		} catch (Exception e) {
			stopCameraProgress();
			new MessageDialog(AbandonClaimsCameraActivity.this, R.style.dialog, new SubmitOnClick() {

				@Override
				public void onSubmitOnClick() {
					finish();
				}
			}, "温馨提示", "相机启动失败，请您重启手机，谢谢！", "确定", "", 0).show();
			e.printStackTrace();
		}
	}

	// 启动相机的进度框显示
	public void startCameraProgress() {
		// Created once and reused on later calls.
		if (null == preCameraProgress) {
			preCameraProgress = GlobalProgressDialog.createDialog(AbandonClaimsCameraActivity.this);
			preCameraProgress.setMessage("正在启动相机，请稍后...");
		}
		preCameraProgress.show();
	}

	public void stopCameraProgress() {
		if (null != preCameraProgress) {
			preCameraProgress.dismiss();
		}
	}

	/**
	 * 
	 * 描述：初始化viewPager，获取图片缩略图，设置当前显示的item与对应的资源
	 */
	private void initviewPager() {
		List<ReturnNewTaskVOOList> psList = db.queryIdCardPath(returnNewTask.getCaseNo());
		viewPager = (ViewPager) findViewById(R.id.view_pager_2);
		madapter = new AbandonClaimsCarmeraAdapter(returnNewTask, pics, picTypes, this);
		// 设置适配器
		viewPager.setAdapter(madapter);
		// Start page taken from the database. A requested retake type overrides it below.
		int position = db.IdCardMin(returnNewTask.getCaseNo(), picTypes);
		
		// 重拍类型
		// 身份证正面 1
		if (rePhotoType == 1) {
			position = 0;
			graphBtn.setVisibility(View.GONE);
			rephotograph.setVisibility(View.VISIBLE);
		} else if (rePhotoType == 2) {
			position = 1;
			graphBtn.setVisibility(View.GONE);
			rephotograph.setVisibility(View.VISIBLE);
		}

		// Any index past the last page is reset to the front page with retake shown. For example,
		// a value of 2 gives page 0.
		if (position > pics.length - 1) {
			position = 0;
			graphBtn.setVisibility(View.GONE);
			rephotograph.setVisibility(View.VISIBLE);
			havepic = true;
		}
		
		// Starting on the last page (index 1) shows the confirm button.
		if (position == pics.length - 1) {
			ll_sure.setVisibility(View.VISIBLE);
		} else {
			ll_sure.setVisibility(View.GONE);
		}
		// 设置初始item
		viewPager.setCurrentItem(position);
		// 设置标题对应的资源
		hintTitle.setText(prompt_text[position]);
		// 页面改变事件监听
		viewPager.setOnPageChangeListener(this);
		// 设置点
		dotsLayout = (LinearLayout) findViewById(R.id.ll_2);
		// 选择第0张时设置点
		changePager(psList, position);
		// 当进入0更改时，没有滑动事件，特殊处理
		if (position == 0) {
			set(0);
		}
	}

	/**
	 * 
	 * 描述：下点坐标
	 */
	public void changePager(List<ReturnNewTaskVOOList> psList, int positon) {
		// Needs dotsLayout to have at least pics.length ImageView children. It also records the
		// position in current, which retake relies on.
		current = positon;
		dots = new ImageView[pics.length];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = (ImageView) dotsLayout.getChildAt(i);
			dots[i].setImageResource(R.drawable.zzck_dot);// 都设为灰色
			dots[i].setEnabled(true);// 都设为白色
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
			for (int j = 0; j < psList.size(); j++) {

				// A dot turns blue when any stored record has that page's type, so its colour
				// shows whether that side has been saved.
				if (picTypes[i].equals(psList.get(j).getPicType())) {
					dots[i].setImageResource(R.drawable.zzck_blue_dot);
				}
			}
		}
		// The disabled state marks the selected dot. An out-of-range position leaves every dot
		// enabled.
		if (positon < dots.length && positon >= 0) {
			dots[positon].setEnabled(false);
		}
	}

	/**
	 * 
	 * 描述：滨动设置重拍，拍照状态
	 */
	private void set(int position) {

		displayBriefMemory("滑动后");
		// The buttons follow the database: if a record exists for this page's type, retake is
		// shown; otherwise the shutter is shown.
		String picType_set = picTypes[position];
		if (db.isExistsIdCard(returnNewTask.getCaseNo(), picType_set)) {
			// 拍照按钮
			graphBtn.setVisibility(View.GONE);
			rephotograph.setVisibility(View.VISIBLE);
			havepic = true;
		} else {
			havepic = false;
			content.setVisibility(View.VISIBLE);
			graphBtn.setVisibility(View.VISIBLE);
			rephotograph.setVisibility(View.GONE);
		}
		hintTitle.setText(prompt_text[position]);
		changePager(db.queryIdCardPath(returnNewTask.getCaseNo()), position);
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	// 传感器，主要为了定位角度
	private SensorManager sensorManager = null;

	private Sensor sensor = null;

	/**
	 * Only x and y are kept. The shutter handler reads them at the moment of capture.
	 */
	SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// 传感器信息改变时执行该方法
			x = event.values[SensorManager.DATA_X];
			y = event.values[SensorManager.DATA_Y];
			float z = event.values[SensorManager.DATA_Z];
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	/**
	 * Each page change re-evaluates the buttons, the hint and the dots for the new page.
	 */
	@Override
	public void onPageSelected(int position) {
		set(position);
	}

	/**
	 * 压缩图片并通知handler
	 */
	public class ZipPicture implements Runnable {
		private String filePath;
		private int locat;

		public ZipPicture(String filePath, int locat) {

			this.filePath = filePath;
			this.locat = locat;
		}

		/**
		 * Runs zipPicture off the UI thread and hands the resulting path, or "0" on failure, to
		 * mHandler as message 10.
		 */
		@Override
		public void run() {
			// 压缩图片
			String resultStr = zipPicture(new File(filePath), locat);
			// 通知handlder压缩图片完成
			Message msg = new Message();
			msg.what = 10;
			msg.obj = resultStr;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Page index captured at the shutter press and compared with the last page after compression.
	 */
	private int pictype;

	/**
	 * Created on the activity's thread, so both messages are handled on the UI thread even when
	 * they are posted from worker threads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 压图的handler线程
			if (msg.what == 10) {
				stopProgressDialog();
				graphBtn.setVisibility(View.GONE);
				rephotograph.setVisibility(View.VISIBLE);
				if (pictype == pics.length - 1) {
					graphBtn.setVisibility(View.GONE);
					rephotograph.setVisibility(View.VISIBLE);
				}
				// "0" is the failure value from zipPicture, so nothing is refreshed and the page
				// is not advanced.
				if (!"0".equals(msg.obj)) {
					// 增加或更新图片路径
					madapter.notifyDataSetChanged();
					changePager(db.queryIdCardPath(returnNewTask.getCaseNo()), current);
					int size = db.queryIdCardPath(returnNewTask.getCaseNo()).size();
					// With fewer than two stored images the pager moves to the next page. That
					// fires onPageSelected and so set().
					if (size < pics.length) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
					}
					if (viewPager.getCurrentItem() == viewPager.getChildCount() - 1) {
						set(viewPager.getCurrentItem());
					}
					
					// Once both sides are stored, the confirm button appears and the shutter stays
					// hidden.
					if (size == pics.length) {
						graphBtn.setVisibility(View.GONE);
						rephotograph.setVisibility(View.VISIBLE);
						ll_sure.setVisibility(View.VISIBLE);
					} else {
						ll_sure.setVisibility(View.GONE);
					}
				}
			} else if (msg.what == 12) {
				// Message 12 comes from onPictureData after the temp file is written. The rotate
				// dialog shown there is dismissed before compression.
				if (null != rotateDialog && rotateDialog.isShowing()) {
					rotateDialog.dismiss();
				}
				// 需要压缩的图片的路径
				String filePath = (String) msg.obj;
				// 获取图片信息重新保存
				startProgressDialog("正在压缩图片，请稍候...");
				// 保存图片前提示用户
				BaseActivity.displayBriefMemory("保存照片前");
				// locat 0 marks a camera shot, so the output keeps the temp file's name.
				new Thread(new ZipPicture(filePath, 0)).start();
			}
		}
	};

	private int orientation;

	// 压缩图片
	public String zipPicture(File file, int locat) {
		// Builds the output path in the zip directory, scales the long side to 1200, records the
		// result through saveImage, and returns the path or "0".
		FileUtils fu = new FileUtils();
		// 最终压缩成功的图片路径
		String zipImagePath = "";
		// 本地(非拍照照片)
		if (locat == 1) {
			// 图片名称
			String fileName = fileUtils.getPicName(returnNewTask, picType);
			// Gallery imports have arbitrary file names, so the name is generated from the case
			// and the current picType.
			zipImagePath = fu.getImageDataZipPath() + fileName;
		} else {
			// 拍照
			zipImagePath = fu.getImageDataZipPath() + file.getName();
		}
		EstarImage estar = new EstarImage();
		// 压图之前提示用户
		BaseActivity.displayBriefMemory("压缩图片前");
		// 计算出缩放的比例
		BitmapFactory.Options options = new BitmapFactory.Options();  
		// The first decode only reads the dimensions into options, without loading pixels.
		options.inJustDecodeBounds = true;// 注意，此处仅仅解析图片边界信息
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int photoWidth = options.outWidth;  
		int photoHeight = options.outHeight;  
		// Stays at -2 if compression throws, so only a return of 0 counts as failure below.
		int result = -2;
		options.inJustDecodeBounds = false;  
		try {
			// The long side becomes 1200 and the short side keeps the ratio. For example,
			// 4000x3000 gives 1200x900, and 3000x4000 gives 900x1200.
			if (photoWidth > photoHeight) {
				int y = photoHeight*1200/photoWidth;
				result = estar.CompressPictureByResolution2(file.getAbsolutePath(), zipImagePath, 1200, y, 85, 0);
			} else {
				int x = photoWidth*1200/photoHeight;
				result = estar.CompressPictureByResolution2(file.getAbsolutePath(), zipImagePath, x, 1200, 85, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseActivity.displayBriefMemory("压缩图片后");
		// If no compressed file was written, the original path is used instead.
		File newFile = new File(zipImagePath);
		// 如果没压缩成功，那么就存原路径
		if (!newFile.exists()) {
			zipImagePath = file.getAbsolutePath();
		}
		BaseActivity.displayBriefMemory("添加水印前");
	
		// A compression result of 0 is reported as "0" even when a file exists, and then no
		// database record is added.
		if(result == 0){
			zipImagePath="0";
		}else{
			BaseActivity.displayBriefMemory("添加水印后");
		
			newFile = new File(zipImagePath);
			// A record is added only when a file exists at the chosen path.
			if (newFile.exists()) {
				saveImage(file, zipImagePath, locat);
			} else {
				zipImagePath = "0";
			}
		}
		return zipImagePath;
	
	}

	/**
	 * Reads the stream in chunks of up to 1024 bytes and appends each decoded chunk. A null stream
	 * gives "", and any exception resets the result to "".
	 */
	private static String inputStreamToString(InputStream is, String encoding) {
		String s = "";
		try {
			byte[] buffer = new byte[1024];
			if (null != is) {
				int n;
				while ((n = is.read(buffer, 0, buffer.length)) != -1) {
					s += new String(buffer, 0, n, encoding);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	/** 组装拍照请求 */
	private RequestVO installRequestVO(String caseNo, String picType, String taskSerialNo, String picName) {
		// Wraps the case, type, task serial number and name in a TakePhoneVO, addressed to the
		// "TakePhoto" function.
		RequestVO request = new RequestVO();
		TakePhoneVO tpv = new TakePhoneVO();
		tpv.setCaseNo(caseNo);
		tpv.setPicType(picType);
		tpv.setTaskSerialNo(taskSerialNo);
		tpv.setPicName(picName);
		request.setSendData(tpv);
		// 设置Service层方法名
		request.setFunctionName("TakePhoto");
		return request;
	}

	/**
	 * 保存身份证图片信息
	 * @param file 原照片文件
	 * @param zipPath 压缩后照片文件路径
	 * @param locat 拍照标识
	 */
	public void saveImage(File file, String zipPath, int locat) {
		// Falls back to an empty task object, so getCaseNo below is called on a non-null object.
		if (null == returnNewTask) {
			returnNewTask = new ReturnNewTaskVO();
		}

		String fileName = "";
		// The stored picture name is the file name with the "_outtemp.jpg" suffix removed.
		if (locat == 1) {
			// 图片名称
			fileName = fileUtils.getPicName(returnNewTask, picType).replace("_outtemp.jpg", "");
		} else {
			// 拍照
			fileName = file.getName().replaceAll("_outtemp.jpg", "");
		}

		String caseNo = returnNewTask.getCaseNo();
		String picName = fileName;

		// One record per case and type. onResume, set and changePager all read these records.
		db.addIdCardInfo(caseNo, picName, picType);
	}
	
	/**
	 * 拍照信息
	 */
	@Override
	public void onPictureData(byte[] data, int dataType) {
		// Writes the raw bytes to the temp directory. If there is no SD card or the write fails,
		// it returns without showing the dialog or posting anything.
		File file = null;
		if (SDCardUtil.isSdcardExists()) {
			FileOutputStream out = null;
			// picType follows the page shown when the data arrives, and the later compression
			// relies on it.
			picType = picTypes[viewPager.getCurrentItem()];
			String name = fileUtils.getPicName(returnNewTask, picType);
			try {
				file = new File(new FileUtils().getImageTempPath(), name);
				out = new FileOutputStream(file);
				out.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				file = null;
			} finally {
				try {
					if (null != out) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (null == file) {
			return;
		}
		filePath = file.getAbsolutePath();
		if (rotateDialog != null) {
			rotateDialog.show();
		}
		// The message is posted from a new thread; mHandler then processes it on the UI thread as
		// message 12.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.obj = filePath;
				msg.what = 12;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Video frames and holder messages are not used by this screen.
	 */
	@Override
	public void onVideoData(byte[] data, int dataType) {

	}

	@Override
	public void onMsg(int msg, String msgText) {
	}
}
