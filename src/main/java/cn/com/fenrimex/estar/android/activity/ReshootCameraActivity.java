/*
 * Runs a full-screen camera screen for supplementary photos of a claim task, one pager page per
 * requested photo type taken from the incoming task status. A shot from the camera or a picture
 * picked from the gallery is written to disk, then compressed, watermarked and stored as a local
 * database row on a worker thread. The worker reports back through mHandler, which refreshes the
 * pager, the dot row and the button states. The shared field pictype, or the pager's current item
 * for gallery picks, picks the type being saved. Once every type has a stored row, the submit
 * button sends a SaveTask request, and a success opens the upload screen.
 */
package cn.com.fenrimex.estar.android.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.adapter.ReshootCameraAdapter;
import cn.com.fenrimex.estar.android.application.EstarApplication;
import cn.com.fenrimex.estar.android.bean.BackP17VO;
import cn.com.fenrimex.estar.android.bean.CollectUrl;
import cn.com.fenrimex.estar.android.bean.CommonVO;
import cn.com.fenrimex.estar.android.bean.Content;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVOOList;
import cn.com.fenrimex.estar.android.bean.ReturnTaskStatus;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.android.bean.SaveTaskVO;
import cn.com.fenrimex.estar.android.bean.TakePhoneVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.AndroidHttpServer;
import cn.com.fenrimex.estar.utils.DateUtils;
import cn.com.fenrimex.estar.utils.FileUtils;
import cn.com.fenrimex.estar.utils.ImageCanvas;
import cn.com.fenrimex.estar.utils.ImageViewUtil;
import cn.com.fenrimex.estar.utils.LastClickTime;
import cn.com.fenrimex.estar.utils.ResoursUtil;
import cn.com.fenrimex.estar.utils.SDCardUtil;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.utils.media.CameraHolder;
import cn.com.fenrimex.estar.view.GlobalProgressDialog;
import cn.com.fenrimex.estar.view.ItemDialog;
import cn.com.fenrimex.estar.view.ItemDialog.DialogOnItemOnClick;
import cn.com.fenrimex.estar.view.MessageDialog;
import cn.com.fenrimex.estar.view.MessageDialog.SubmitOnClick;
import cn.com.fenrimex.estar.view.RotateImageDialog;

import com.fenrimex.cmp.R;
import com.estarimage.EstarImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补拍功能
 */
public class ReshootCameraActivity extends BaseActivity implements CameraHolder.VideoCallBack, Animation.AnimationListener, ViewPager.OnPageChangeListener  {
	
	
	/**菜单弹窗*/
	private PopupWindow PicPopWindow;
	/** 摄像预览类 */
	private CameraHolder cameraHolder;
	/** 摄像预览加载层 */
	private FrameLayout content;
	/** 闪灯 返回*/
	private Button lampBtn, backBtn;
	
	/**
	 * Tapping this layout sends a "common" request of type 2 with request code 110; onSuccess
	 * answers it with a confirmation dialog.
	 */
	private LinearLayout ll_xqbz1;
	
	/** 拍摄, 长按选择本地图片 */
	public Button graphBtn;
	/** 重拍(删除图片) */
	public LinearLayout rephotograph;
	/** 提交 */
	private LinearLayout submitPibtn;
	/** 自动拍摄图标*/
	private ImageView  autoCarme;
	/** 自动拍照动画*/
	private Animation myAnimationScale; 
	/** 提示文字*/
	private TextView hintTitle;
	/** 文件操作 */
	private FileUtils fileUtils;
	/** 案件页面接收对象 */
	private ReturnTaskStatus returnTask1;
	/** 案件任务对象 */
	private ReturnNewTaskVO returnNewTask;
	/** 本地数据库操作对象 */
	private NewDBhelp db;
	private boolean carmBoolean = false;
	/** 储存照片名称 下标 */
	private int pictype ;
	/** 储存照片名称*/
	private String picName = "";
	/** 储存照片的类型 */
	private String picType;
	/** 报案号 */
	private String reportno = "";
	/** 储存照片的地址 */
	String filePath = "";
	/** 是否已拍过该项*/
	private boolean havepic = false;
	/** x轴 */
	private float x;
	/** y轴 */
	private float y;
	
	/**
	 * Accelerometer x and y copied from x and y when the shutter is pressed; rotatePic reads these
	 * copies, not the live values, to pick the rotation.
	 */
	private float _x;
	private float _y;
	/** 配置存储 */
	SharedPreferencesUtil spu;
	/** 照片方向*/
	private int orientation;
	/** 屏幕宽度*/
	private int screenWidth;
	/** 屏幕高度*/
	private int screenHeight;
	private String pendingZipPath;
	private String pendingPicName;
	private String pendingPicDate;
	private String pendingSerialNo;
	
	
	
	private ViewPager viewPager;
	//定义底部小点图片
    private ImageView[] dots;
    /** 底部小点的容器 */
	private LinearLayout ll;
    //记录当前选中位置
	private int current = 0;
	
	/**
	 * Built in onCreate with one prompt drawable per supplementary item, so its length is the
	 * total number of photos this screen needs; many checks compare stored counts against
	 * pics.length.
	 */
	public int[] pics;
	
	/**
	 * Kept so onRestart can show them again: variables 1, 2 and 3 map to mydialog, messageDialog1
	 * and dialog.
	 */
	private MessageDialog dialog,mydialog,messageDialog1;
	
	/**
	 * Allowed gap in minutes between a gallery photo's date and the report time; with no parsable
	 * report time the limit becomes difTime + 30 against the current time.
	 */
	private long	difTime = 30;
	private ReshootCameraAdapter	 madapter;

	
	/**
	 * Prompt drawables indexed by picType - 1, so type "1" maps to index 0; onCreate sends types
	 * whose index would be above 6 to index 3.
	 */
	public int[] pi = new int[]{
		R.drawable.zzck_prompt_pic_1,
		R.drawable.zzck_prompt_pic_2,
		R.drawable.zzck_transparent,
		R.drawable.zzck_transparent,
		R.drawable.zzck_prompt_pic_5,
		R.drawable.zzck_prompt_pic_6,
		R.drawable.zzck_prompt_pic_7
		};
	private ArrayList<ReturnNewTaskVOOList> bp = new ArrayList<ReturnNewTaskVOOList>();
	public int[] new_pics = new int[]{
};
	public String[] promp = new String[]{
			"全车照片左前方(含清晰车牌号)",
			"全车照片右后方(含清晰车牌号)",
			"碰撞物体(请拍摄现场碰撞物)",
			"拍摄包含完整的损失部位",
			"驾驶证（可用身份证替代）",
			"行驶证（如临时牌照请拍摄反面）",
			"车架号（尽量拍摄清晰）"
			};
/**
 * Filled in onCreate in the same order as pics, so index i of prompt_text, picTypes and pics
 * always describes the same pager page.
 */
public	String[] prompt_text = new String[0];
public	String[] picTypes =  new String[0];
	/**传感器,用于返回图片方向帮助判断角度*/
	private SensorManager sm = null;
	private Sensor sensor = null;
	/** 变量的值 有三个分别代表这个页面所运行的三个Dialog的值做出相对应的处理 */
    private int  variables = 0;
	private RotateImageDialog rotateDialog;
	private String	TAG = ReshootCameraActivity.class.getSimpleName();
	/** 是否弹窗标志位*/
	private boolean bl_submitDialog = true;
	/**  判断提交的定时弹窗是否已经显示 */
	private boolean is_submitDialog_show = false;
	
	private String environment;
	/**弹出框内容***/
	private ImageView popiv,popiv_1;
	private Button popup_cancle;
	private ImageButton pic_1s;
	private PopupWindow ppw;
	private String popupCancelFlag; 
	/**
	 * Stores only the latest x and y readings in the fields; z is read but kept nowhere.
	 */
	SensorEventListener sel = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent se) {
			x = se.values[SensorManager.DATA_X];
			y = se.values[SensorManager.DATA_Y];
			float z = se.values[SensorManager.DATA_Z];
		}
		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {

		}
	};
	
	/** 未拍照片时显示弹窗，已显示则关闭 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Counts stored reshoot rows with status "1" for this task; the popup is shown only
			// when none exist yet and it is not already open.
			int count = db.ReshootpicNo(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "1");
			if (ppw.isShowing()) {
				ppw.dismiss();
			} else if (count < 1) {
				ppw.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER,
						0, 0);
			}
		}
	};

	/**
	 * Runs on the main thread. Message 10 comes from ZipPicture with the compressed path, or "0"
	 * on failure. Message 12 comes from onPictureData with the raw file path and starts
	 * compression.
	 */
	private Handler	mHandler		= new Handler() {
										@SuppressWarnings("unchecked")
										public void handleMessage(Message msg) {
											if (msg.what == 10) {
												stopProgressDialog();
												// On the last page a successful save hides the
												// shutter and shows the delete-and-retake button
												// straight away.
												if(pictype == pics.length-1 && !"0".equals(msg.obj)){
													graphBtn.setVisibility(View.GONE);
													rephotograph.setVisibility(View.VISIBLE);
												}
												if (!"0".equals(msg.obj)) {
													madapter.notifyDataSetChanged();
													// Rebuilds the dots from the stored rows, keeping
													// current as the selected index.
													changePager(db.queryReshootAllPicPath(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(),"1"),current);
													int count = db.ReshootpicNo(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(),"1");
													// Moves to the next page only while some photo is
													// still missing. Example: 3 of 5 stored, so the
													// pager goes from page 2 to page 3.
													if(count<pics.length){
														viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
													}
													// setCurrentItem may not fire onPageSelected when
													// the page does not change, so on the last page the
													// button and hint state is applied here directly.
													if (viewPager.getCurrentItem() == pics.length -1) {
														set(viewPager.getCurrentItem());
													}
													// Submit is offered only when the stored count
													// equals the number of required photos.
													if(count==pics.length){
														graphBtn.setVisibility(View.GONE);
														rephotograph.setVisibility(View.VISIBLE);
														submitPibtn.setVisibility(View.VISIBLE);
														
													} else{
														submitPibtn.setVisibility(View.GONE);
													}
												}
											} else if (msg.what == 12) {
												
												if (rotateDialog != null && rotateDialog.isShowing()) {
													rotateDialog.dismiss();
												}
												final String filePath = (String) msg.obj;
												// Compression runs on a worker thread with locat 0
												// (camera source), and a progress dialog covers the
												// wait.
												startProgressDialog("正在压缩图片，请稍候...");
												BaseActivity.displayBriefMemory("保存照片前");
												new Thread(new ZipPicture(filePath, 0)).start();
											}
										};
									};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.zzck_activity_reshootcamera);
		initView();
		initData();
		initOnClick();
		// All three arrays share the supply list's size, so pager pages, prompts and types line up
		// by index.
		pics = new int[returnTask1.getSupplyInfo().size()];
		prompt_text = new String[returnTask1.getSupplyInfo().size()];
		picTypes = new String[returnTask1.getSupplyInfo().size()];
		for (int i = 0; i < returnTask1.getSupplyInfo().size(); i++) {
		  returnTask1.getSupplyInfo().get(i).getPicType();
		  // Example: picType "9" gives 8 > 6, so pi[3] is used; picType "5" gives pi[4].
		  if(6 < Integer.parseInt(returnTask1.getSupplyInfo().get(i).getPicType()) -1) {
			  pics[i] = pi[3];
		  }else
			pics[i] = pi[Integer.parseInt(returnTask1.getSupplyInfo().get(i).getPicType()) -1];
			prompt_text[i] = returnTask1.getSupplyInfo().get(i).getPicName();
			picTypes[i] = returnTask1.getSupplyInfo().get(i).getPicType();
			// 删除补拍的数据
	        db.deletReshootImage(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), picTypes[i]);
		}
		((EstarApplication) getApplication()).initLocal();
		// 传感器
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		startCameraProgress();
		// The camera preview is built 500 ms later while the "starting camera" progress dialog is
		// showing; initPreview dismisses that dialog on success or failure.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initPreview();
			}
		}, 500);
		// Runs last because it needs pics, picTypes and prompt_text to be filled.
		initviewPager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		displayBriefMemory("进入拍照界面后");
		if (sm != null && sel != null) {
			if (sel != null) {
				// The listener is registered in onResume and removed in onPause, so readings
				// arrive only while the screen is in the foreground.
				sm.registerListener(sel, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (sm != null && sel != null) {
			sm.unregisterListener(sel);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Shows again whichever result dialog was last opened; any exception, for example from a
		// dialog that was never created, is ignored.
		try{
			if(variables==1 && !mydialog.isShowing()){
				mydialog.show();
			}else if(variables==2 && !messageDialog1.isShowing()){
				messageDialog1.show();
			}else if(variables==3 && !dialog.isShowing()){
				dialog.show();
			}
		}catch (Exception e) {}
	}

	/** 初始化 控件 */
	private void initView() {
		content = (FrameLayout) findViewById(R.id.content_1);
		lampBtn = (Button) findViewById(R.id.lampbtn_1);
		graphBtn = (Button) findViewById(R.id.graphbtn_1);
		rephotograph = (LinearLayout) findViewById(R.id.rephotograph_layout_1);
		backBtn = (Button) findViewById(R.id.backbtn_1);
		submitPibtn = (LinearLayout) findViewById(R.id.submitPibtn_1);
		autoCarme = (ImageView) findViewById(R.id.carmeraAuto_1);
		myAnimationScale = AnimationUtils.loadAnimation(this, R.anim.zzck_autocamera_start);
		hintTitle = (TextView)findViewById(R.id.hintTitle_1);
		ll_xqbz1 = (LinearLayout)findViewById(R.id.ll_xqbz1);
		rotateDialog = new RotateImageDialog(this);
		pic_1s = (ImageButton) findViewById(R.id.pic_1s);
	}
	
	/**
	 * Builds the adapter and then picks the starting page from the first type that has no photo.
	 */
	private void initviewPager() {
		List<SavePicVO> images = db.queryReshootAllPicPath(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(),"1");
		viewPager = (ViewPager) findViewById(R.id.view_pager_1);
		
		madapter = new ReshootCameraAdapter(returnNewTask,pics,picTypes,this);
		viewPager.setAdapter(madapter);
		int count  = db.ReshootNoPhotoMin(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(),picTypes);
		// A result past the last page index means every type already has a photo, so the pager
		// opens on page 0 in retake mode with the shutter hidden.
		if(count>pics.length-1){
			count=0;
			graphBtn.setVisibility(View.GONE);
			rephotograph.setVisibility(View.VISIBLE);
			havepic = true;
		}
		int length = pics.length;
		viewPager.setCurrentItem(count);
		hintTitle.setText(prompt_text[count]);
		viewPager.setOnPageChangeListener(this);
		ll = (LinearLayout) findViewById(R.id.ll_1);
		changePager(images,count);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sm != null && sel != null) {
			sm.unregisterListener(sel);
		}
		if (cameraHolder != null) {
			cameraHolder.stopPreview();
		}
		cameraHolder = null;
		((EstarApplication) getApplication()).stopLocal();
	}
	
	/**
	 * 滑动图片
	 * @param picVOs 图片集合
	 * @param positon 下标
	 */
	public void changePager(List<SavePicVO> picVOs,int positon){
		// Expects ll to contain at least pics.length ImageView children, one dot per page.
		current = positon;
		dots = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setImageResource(R.drawable.zzck_dot);
			dots[i].setEnabled(true);// 都设为灰色
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
			// A dot turns blue when any stored row has the same picType as its page. The selected
			// dot is disabled to mark the current page.
			for(int j=0;j<picVOs.size();j++){
				if(picTypes[i].equals(picVOs.get(j).getPicType())){
					dots[i].setImageResource(R.drawable.zzck_blue_dot);
				}
			}
		}
		if(positon<dots.length&&positon>=0){
			dots[positon].setEnabled(false);
		}
		// Submit visibility follows the stored count in the same way as in mHandler.
		int count = db.ReshootpicNo(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(),"1");
		if(count == pics.length){
			submitPibtn.setVisibility(View.VISIBLE);
		}else{
			submitPibtn.setVisibility(View.GONE);
		}
	}
	
	/** 初始化数据 */
	private void initData() {
		// The extras must carry "returnNewTask" and "returnTask1". Screen size is read before
		// showPicturePopupWindow, which sizes the popup from screenHeight.
		Bundle bundle = getIntent().getExtras();
		returnNewTask = (ReturnNewTaskVO) bundle.getSerializable("returnNewTask");
		reportno = returnNewTask.getReportno();
	    returnTask1 = (ReturnTaskStatus) bundle.getSerializable("returnTask1");
		fileUtils = new FileUtils();
		db = new NewDBhelp(this);
		spu = new SharedPreferencesUtil(this);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// 创建一个PopuWidow对象
		showPicturePopupWindow();
		pictype = 0;
		
		// Rows of this task with taskStatus '4' and picState '1', keyed by the taskSerialNo saved
		// in preferences, are set to picState '5'.
		ContentValues cv = new ContentValues();
		cv.put("picState", "5");
		db.update("tb_image", cv, "taskStatus ='4' and picState ='1' and taskSerialno =" + spu.getAttribute("taskSerialNo"));
	}
	
	@SuppressWarnings("deprecation")
	public void startCameraProgress() {
		// The dialog is created once and reused on later calls.
		if (preCameraProgress == null) {
			preCameraProgress = GlobalProgressDialog.createDialog(this);
			preCameraProgress.setMessage("正在启动相机，请稍后...");
		}
		preCameraProgress.show();
	}

	public void stopCameraProgress() {
		if (preCameraProgress != null) {
			preCameraProgress.dismiss();
		}
	}
	
	
	private GlobalProgressDialog preCameraProgress;

	/**
	 * 初始化图像预览
	 */
	private void initPreview() {
		// Adding the CameraHolder view to the frame starts the preview. Any failure shows a dialog
		// whose confirm button closes the activity.
		try {
			cameraHolder = new CameraHolder(this);
			cameraHolder.setCallBack(this);
			content.addView(cameraHolder);
			stopCameraProgress();
		} catch (Exception e) {
			stopCameraProgress();
			new MessageDialog(ReshootCameraActivity.this, R.style.dialog, new MessageDialog.SubmitOnClick() {
				@Override
				public void onSubmitOnClick() {
					ReshootCameraActivity.this.finish();
				}
			}, "温馨提示", "相机启动失败，请您重启手机，谢谢！", "确定", "", 0).show();
			e.printStackTrace();
		}
	}

	
	
	private void initOnClick() {
		// cameraHolder is null until the delayed initPreview runs or after a camera failure, so
		// the lamp button depends on the preview already existing.
		lampBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraHolder.setLamp(lampBtn);// 闪灯
			}
		});
		
		graphBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The guard ignores rapid repeat taps. The 500 ms sleep runs on the main thread
				// before the shot.
				if(!LastClickTime.isFastDoubleClick_2_5()){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// pictype is fixed before the capture so onPictureData saves the frame under
					// the page that was showing at tap time.
					pictype = viewPager.getCurrentItem();
					
					tackPic();
					pic_1s.setVisibility(View.GONE);
					_x = x;
					_y = y;
					// orientation 1 means the screen is not portrait; rotatePic uses it to choose
					// between its landscape and portrait rules.
					if (ReshootCameraActivity.this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
						orientation = 1;
					} else {
						orientation = 0;
					}
					if(pictype==picTypes.length-1){
						havepic = true;
			       }
				}
			
			}
		});

		rephotograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the stored row for the selected page's type. Type 7 shows its hint
				// button again, and the page returns to capture mode.
				db.deletImage(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(),picTypes[current]);
				if(Integer.parseInt(picTypes[current]) == 7 ){
					pic_1s.setVisibility(View.VISIBLE);
				}
				graphBtn.setVisibility(View.VISIBLE);
				rephotograph.setVisibility(View.GONE);
				madapter.notifyDataSetChanged();
				changePager(db.queryReshootAllPicPath(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(),"1"),current);
				bl_submitDialog = true;
				havepic = false;
		   }
		});

		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cameraHolder != null) {
					cameraHolder.stopPreview();
				}
				cameraHolder = null;
				System.gc();
				// Result code 0 tells the caller nothing was submitted.
				setResult(0);
				finish();

			}
		});
		
		graphBtn.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long press asks for confirmation, then opens the gallery with request code 8,
				// which onActivityResult handles.
				new MessageDialog(ReshootCameraActivity.this, R.style.dialog, new MessageDialog.SubmitOnClick() {
					@Override
					public void onSubmitOnClick() {//选取本地图片
						lampBtn.setBackgroundResource(R.drawable.zzck_lamp);
						showPictures(8);
					}
				}, "温馨提示", "请确认是否进行本地选择图片，谢谢！", "是", "否", 1).show();
				return true;
			}
		});
		submitPibtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					// A preference write failure is only logged, so the submit request is still
					// sent.
					spu.addAttribute("panduan", "4");
				}catch(Exception e){
					e.printStackTrace();
				}
					RequestVO requestVO = new RequestVO();
					requestVO.setFunctionName("SaveTask");
					// SaveTask request with status "4" and task type "0"; request code 1002 routes
					// the reply to onSuccess.
					SaveTaskVO task = new SaveTaskVO();
					task.setCaseNo(returnNewTask.getCaseNo());
					task.setMobile(returnNewTask.getMobile());
					task.setTaskSerialNo(returnNewTask.getTaskSerialNo());
					task.setTaskStatus("4");// 4 提交
					task.setOptType(spu.getAttribute("taskType"));
					task.setTaskType("0");
					task.setValidCode(spu.getAttribute("validCode"));
					
					requestVO.setSendData(task);
					sendData_sumbitCase(requestVO, "正在提交案件，请稍后...", 1002, ReturnNewTaskVO.class);
			}});
		
		ll_xqbz1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				RequestVO requestVO = new RequestVO();
				CommonVO com = new CommonVO();
				com.setCaseNo(returnNewTask.getCaseNo());
				com.setTaskSerialNo(returnNewTask.getTaskSerialNo());
				com.setType("2");// 2 视频 3 专家 
				com.setOperationType("");
				com.setFlag("1");// 0定损失败 1 定损成功
				com.setParam1("");
				com.setParam2("");
				requestVO.setSendData(com);
				requestVO.setFunctionName("common");
				sendData_sumbitCase(requestVO, "正在向服务专员请求帮助，请稍后...", 110,ReturnNewTaskVO.class);
			}
		});
		
		pic_1s.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the guide popup: a second tap closes it.
				if (PicPopWindow.isShowing()) {
					PicPopWindow.dismiss();
				}else{
					PicPopWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER,
							0, 0);
				}
				
			}
		});
	}

	/**
	 * If the capture throws, the camera is torn down and cameraHolder set to null. The dialog's
	 * confirm button clears the frame and runs initPreview again to rebuild the preview.
	 */
	private void tackPic() {
		try {
			cameraHolder.takenPicture();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (cameraHolder != null) {
					cameraHolder.stopPreview();
				}
				cameraHolder = null;
			} catch (Exception de) {
				de.printStackTrace();
			}
			new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick() {
				@Override
				public void onSubmitOnClick() {
					content.removeAllViews();
					content = (FrameLayout) findViewById(R.id.content_1);
					initPreview();
				}
			}, "温馨提示", "相机异常，系统自动重启相机，如果再次拍照失败，请重启手机", "确定", "", 0).show();
		}
	}


	@Override
	public void onPictureData(byte[] data, int dataType) {
		/** 保存照片到文件 */
		File file = null;
		if (SDCardUtil.isSdcardExists()) {
			picType = picTypes[pictype];
			picName = prompt_text[pictype];
			String fileName = fileUtils.getPicName(returnNewTask, picType);
			FileOutputStream fos = null;
			try {
				file = new File(new FileUtils().getImageTempPath(), fileName);
				fos = new FileOutputStream(file);
				fos.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				file = null;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (file == null) {
			return;
		}
		// The path is also kept in the filePath field, which saveImage later stores as the
		// original picture path.
		filePath = file.getAbsolutePath();
		if (rotateDialog != null) {
			rotateDialog.show();
		}
		// Message 12 is posted from a separate thread, so the rotate dialog shows before mHandler
		// starts compression.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.obj = ReshootCameraActivity.this.filePath;
				msg.what = 12;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	/** 弹出框内容 */
	private void showPicturePopupWindow() {
		// Popup size comes from screen height only. Example: height 1080 gives 864 pixels high and
		// 1630 wide.
		LayoutInflater pic_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pic_layout = pic_inflater.inflate(R.layout.zzck_chassis_popup, null);
		popiv  =  (ImageView) pic_layout.findViewById(R.id.pop_iv);
		popup_cancle = (Button) pic_layout.findViewById(R.id.popup_cancle);
		popup_cancle.setOnClickListener(new  OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cancel button stores "1" under the case number plus "e" in preferences
				// before closing.
				popupCancelFlag = String.valueOf(1);
				try{
					spu.addAttribute(returnNewTask.getCaseNo()+"e", "1");
				}catch(Exception e){
					e.printStackTrace();
				}
				PicPopWindow.dismiss();
			}
		});
		PicPopWindow = new PopupWindow(pic_layout);
		PicPopWindow.setFocusable(true);
		int height_1 = (int)(screenHeight*0.8);
		int	width_1 = (int) (screenHeight*1.51);
		PicPopWindow.setWidth(width_1);
		PicPopWindow.setHeight(height_1);
	}
	
	public void showPictures(int type) {
		Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, type);
	}

	/**
	 * Builds a "backp17" request for this case with ifConnect "2" and an empty message id.
	 */
	public RequestVO sendP17Data() {
		RequestVO requestVO = new RequestVO();
		requestVO.setFunctionName("backp17");
		BackP17VO backP17 = new BackP17VO();
		backP17.setCaseNo(returnNewTask.getCaseNo());
		backP17.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		backP17.setIfConnect("2");
		backP17.setMessageId("");
		requestVO.setSendData(backP17);
		return requestVO;
	}

	@Override
	public void onResultStr(int reqestCode, String resultStr) {
		super.onResultStr(reqestCode, resultStr);
		if (reqestCode == 10000) {
			variables = 3;
			dialog = new MessageDialog(this, R.style.dialog, new SubmitOnClick() {
				@Override
				public void onSubmitOnClick() {
					setResultF(2);
				}
			}, "温馨提示", "取消自助成功，稍后我们的查勘人员将与您联系。", "确定", "", 0);
			dialog.show();
		} else if (reqestCode != 404) {
			new MessageDialog(this, R.style.dialog, new SubmitOnClick() {
				@Override
				public void onSubmitOnClick() {

				}
			}, "温馨提示", getResources().getString(R.string.httpErrorInfo), "确定", "取消", 0).show();
		}
	}

	@Override
	public void onMsg(int msg, String str) {

	}
	
	@Override
	public void onSuccess(int requestCode, DataVO resultVO) {
		super.onSuccess(requestCode, resultVO);
		// Submit succeeded: pending rows (picState '-1') of this task become '0', a "CZN" user
		// action is reported in the background, and markers for the upload screen are saved.
		if (requestCode == 1002) {
			ContentValues cv = new ContentValues();
			cv.put("picState", "0");
			db.update("tb_image", cv,
					"taskStatus ='4' and picState ='-1' and taskSerialno ="
							+ spu.getAttribute("taskSerialNo"));
			String ACTION = "CZN";
			String content = getContentStr();
			new CollUserAction().execute(new String[] { getEnvironment(), ACTION,
					content });
			
			 variables = 2;
			 try{
				 spu.addAttribute(returnNewTask.getCaseNo()+"g", "2");
				 spu.addAttribute("pics_lenth", String.valueOf(pics.length));
				 spu.addAttribute(returnNewTask.getCaseNo()+"text", "0");
			}catch(Exception e){
				 // If any preference write fails, the catch tries once more to write the case "g"
				 // marker.
				 try{
					 spu.addAttribute(returnNewTask.getCaseNo()+"g", "2");
				 }catch(Exception e1){
					 e1.printStackTrace();
				 }
				e.printStackTrace();
			}
			// Confirming opens the upload screen with the task and the photo count, then ends this
			// screen with result 1.
			messageDialog1 = new MessageDialog(this, R.style.dialog, new SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
							Intent uploadpic = new Intent(ReshootCameraActivity.this,
									UploadPicturesActivity.class);
							uploadpic.putExtra("returnNewTask", returnNewTask);
							uploadpic.putExtra("countpic", pics.length);
							startActivity(uploadpic);
							
							setResult(1);
							finish();
						}
					}, "温馨提示", ResoursUtil.getString(this, R.string.submit_ok), "确定", "取消", 0);
			 messageDialog1.show();
		}
		if (requestCode == 110) {
			new MessageDialog(this, R.style.dialog, new SubmitOnClick() {
				@Override
				public void onSubmitOnClick() {

				}
			}, "温馨提示", "寻求帮助成功，稍后我们的服务专员将与您联系", "确定", "", 0).show();
		}
	}
	
	/**
	 * 获取环境方法
	 * */
	private String getEnvironment() {
		// nettype "1" and "2" both give "SIT" and "3" gives "PRODUCT". Any other value leaves
		// environment at its last value, which starts as null.
		String aString = AndroidHttpServer
				.getHttpUrls("nettype");
		if ("1".equals(aString)) {
			environment = "SIT";
		} else if ("2".equals(aString)) {
            environment = "SIT";
		} else if ("3".equals(aString)) {
           environment = "PRODUCT";
		}
		return environment;
	}
	
	/** 公共接口传递过来的数据*/
		class CollUserAction extends AsyncTask<String, Void, String> {
			/**
			 * Posts params[1] as the action and params[2] as the content to the collect URL. The
			 * result is then reported through a "common" request with code 404, so no dialog
			 * appears either way.
			 */
			@Override
			protected String doInBackground(String... params) {
				AndroidHttpServer android = new AndroidHttpServer(getApplicationContext());
				
				String result = AndroidHttpServer.MyPost(CollectUrl.getCollectUrl(CollectUrl.getEnvironment()), params[1], params[2]);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						JSONObject jobj = new JSONObject(result);
						// flag "1" is sent only when the reply's "result" field equals "200". Any
						// other reply sends "0" with the reply's data, and no reply sends "0" with
						// "请求失败".
						if ("200".equals(jobj.getString("result"))) {
							String flag = String.valueOf(1);// 获取网络返回状态 1成功 0失败
							sendData(installCommon(flag,
									CollectUrl
											.getCollectUrl(CollectUrl.getEnvironment()),
									""+jobj.get("data")), "", 404, ReturnNewTaskVO.class, false);
						} else {
							String flag = String.valueOf(0);// 获取网络返回状态 1成功 0失败
							sendData(installCommon(
									flag,
									CollectUrl
											.getCollectUrl(CollectUrl.getEnvironment()),
									""+jobj.get("data")), "", 404,
									ReturnNewTaskVO.class, false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					String flag = String.valueOf(0);// 获取网络返回状态 1成功 0失败
					sendData(installCommon(flag,
							CollectUrl
									.getCollectUrl(CollectUrl.getEnvironment()),
									"请求失败"), "", 404,
									ReturnNewTaskVO.class, false);
				}
			}
		}
		
		
		
		


	@Override
	public void onFailure(int requestCode, String resultStr) {
		// For code 10000 a three-button dialog appears: left starts a phone call, center finishes
		// with result 3, right does nothing. Codes 1010 (the TakePhoto report) and 404 fail
		// silently; the rest show resultStr.
		if (requestCode == 10000) {
			new ItemDialog(this, new DialogOnItemOnClick() {
				@Override
				public void onItemOnClick(View view) {
					if (view.getId() == R.id.leftBtn) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:95500"));
						startActivity(intent);

					} else if (view.getId() == R.id.centerBtn) {
						setResultF(3);

					} else if (view.getId() == R.id.rightBtn) {

					}

				}
			}, "温馨提示", resultStr).show();

		} else if (requestCode != 1010 && requestCode != 404) {
			new MessageDialog(this, R.style.dialog, new SubmitOnClick() {
				@Override
				public void onSubmitOnClick() {
				}
			}, "温馨提示", resultStr, "确定", "取消", 0).show();
		}
	}
	
	
	
	/**
	 * Stops the preview before finishing so the camera is released, and hands resultCode back to
	 * the caller.
	 */
	public void setResultF(int resultCode) {
		if (cameraHolder != null) {
			cameraHolder.stopPreview();
		}
		cameraHolder = null;
		setResult(resultCode);
		System.gc();
		finish();
	}
	
	/**
	 * 本地选取图片
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 8 with Activity.RESULT_OK is handled. Type and name come from the
		// current pager page, because pictype is not set on this path.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8 && resultCode == -1) {
			try {
				picType = picTypes[viewPager.getCurrentItem()];
				picName = prompt_text[viewPager.getCurrentItem()];
				Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
				try {
					// The media row's DATA column gives the file path and DATE_TAKEN the capture
					// time in epoch milliseconds; any failure, including a missing column, shows
					// the "within 30 minutes" hint.
					if (cursor.moveToFirst()) {
						String photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						Long pTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
						Date photoTm = new Date(pTime);
						saveImportImg(photoPath, photoTm);
					}
				} finally {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				new MessageDialog(ReshootCameraActivity.this, R.style.dialog, new MessageDialog.SubmitOnClick() {
					@Override
					public void onSubmitOnClick() {

					}
				}, "温馨提示", "请从本地选择报案时间前后30分钟拍照的照片", "确定", "", 0).show();
			}
		}
	}
	
   /**本地选择照片 */
	public void saveImportImg(String fullPath, Date photoTm) {
		// The EXIF date is read into a local, but the time check below uses photoTm from the media
		// store.
		this.filePath = fullPath;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		Date dateTime;
		String dateStr = null;
		try {
			dateStr = new ExifInterface(filePath).getAttribute(ExifInterface.TAG_DATETIME);
			if (dateStr != null && !"".equals(dateStr)) {
				dateTime = sdf.parse(dateStr);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		dateTime = photoTm;
		// An empty report time skips the check entirely. Example with a report time: a photo taken
		// 45 minutes earlier gives |45| >= 30 and is refused.
		if ("".equals(returnNewTask.getRptTime())) {
			startProgressDialog("正在压缩图片，请稍候...");
			new Thread(new ZipPicture(fullPath, 1)).start();
		} else {
			// When the report time cannot be parsed, the photo is checked against the current time
			// with a 60-minute limit instead.
			if (getRptTm() == null) {
				if (Math.abs(compDate(dateTime, new Date())) >= difTime + 30) {
					new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {

						}
					}, "温馨提示", "请选择报案时间前后30分钟拍照的照片".toString(), "确定", "", 0).show();
					return;
				}
			} else if (Math.abs(compDate(dateTime, getRptTm())) >= difTime) {
				new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick() {
					@Override
					public void onSubmitOnClick() {

					}
				}, "温馨提示", "请选择报案时间前后30分钟拍照的照片".toString(), "确定", "", 0).show();
				return;
			}
			startProgressDialog("正在压缩图片，请稍候...");
			new Thread(new ZipPicture(fullPath, 1)).start();
		}
	}
	/**
	 * Returns rptTm minus date in whole minutes, truncated toward zero, and negative when date is
	 * later. Example: a 5,430,000 ms gap gives 0 days, 1 hour and 30 minutes, which returns 90.
	 */
	public long compDate(Date date, Date rptTm) {
		long diff = rptTm.getTime() - date.getTime();
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
		return (days * 24 + hours) * 60 + minutes;
	}

	/**
	 * Expects "yyyy-MM-dd HH:mm:ss". A parse failure is logged and null is returned, which
	 * saveImportImg treats as having no report time.
	 */
	public Date getRptTm() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(returnNewTask.getRptTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	@Override
	public void onVideoData(byte[] data, int dataType) {

	}
	
	/**  
	 * 按拍摄方向旋转图片，返回旋转后的路径
	 * */
	public String rotatePic(String filePath) {
		// Returns the rotated file path (input plus "_outtemp.jpg") when rotation succeeds;
		// otherwise returns the input path.
		EstarImage image = new EstarImage();
		String outtemp = filePath + "_outtemp.jpg";
		String path = filePath;
		try {
			int localdegree = ImageViewUtil.readPictureDegree(filePath);
			int degree = 0;
			// Starts from the EXIF angle mapped to a corrective rotation: 90 to 270, 270 to 90,
			// 180 stays 180.
			if (localdegree == 90) {
				degree = 270;
			} else if (localdegree == 270) {
				degree = 90;
			} else if (localdegree == 180) {
				degree = 180;
			}
			// In landscape the gravity reading at shutter time overrides EXIF. Example: _y = 8 on
			// camera position 1 gives degree 90, on the other camera 270; _x < -5 with _y between
			// -6 and 6 gives 180.
			if (orientation == 1) {
				if (_y > 6f) {
					localdegree = 90;
					if (cameraHolder.cameraPosition == 1) {
						degree = 90;
					} else {
						degree = 270;
					}
				} else if (_y < -6f) {
					localdegree = 270;
					if (cameraHolder.cameraPosition == 1) {
						degree = 270;
					} else {
						degree = 90;
					}
				} else if (_x < -5f) {
					localdegree = 180;
					degree = 180;
				}
			} else {
				// In portrait with the device held level (|_y| < 3), EXIF 0 is rotated 90, and
				// EXIF 90 is treated as already upright.
				if (_y > -3f && _y < 3f) {
					if (localdegree == 0) {
						localdegree = 90;
						degree = 90;
					} else if (localdegree == 90) {
						localdegree = 0;
					}
				}
			}
			// No rotation when the angle is 0 or -1. The helper temp files are deleted only when
			// RotateJpegFile returns 1.
			if (localdegree != -1 && localdegree != 0) {
				int code = image.RotateJpegFile(path, outtemp, degree, path + "_temp1.jpg", path + "_temp2.jpg");
				if (code == 1) {
					new File(path + "_temp1.jpg").delete();
					new File(path + "_temp2.jpg").delete();
					path = outtemp;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	/** 线程压缩图片 */
	public class ZipPicture implements Runnable {
		/**
		 * Path of the source image and its origin: 0 for the camera, 1 for the gallery.
		 */
		private String	filePath;
		private int		locat;

		public ZipPicture(String filePath, int locat) {
			this.filePath = filePath;
			this.locat = locat;
		}

		public void run() {
			// Runs the whole compress, watermark and store step off the main thread, then hands
			// the result to mHandler as message 10.
			String resultStr = zipPicture(new File(filePath), locat);
			Message msg = new Message();
			msg.what = 10;
			msg.obj = resultStr;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 压缩图片、添加水印并保存到本地数据库
	 *
	 * @return 压缩后的路径，失败时为 "0"
	 */
	public String zipPicture(File file, int locat) { // 0拍照 1选择
		FileUtils fu = new FileUtils();
		String zipImagePath = "";
		// Gallery picks get a name built from the task and type. Camera shots keep their temp file
		// name inside the zip folder.
		if (locat == 1) {
			String fileName = fileUtils.getPicName(returnNewTask, picType);
			zipImagePath = fu.getImageDataZipPath() + fileName;
		} else {
			zipImagePath = fu.getImageDataZipPath() + file.getName();
		}
		EstarImage image = new EstarImage();
		BaseActivity.displayBriefMemory("压缩图片前");
		/** 压缩照片*/
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions. Example: 4000x3000 is compressed to
		// 1200x900, and 3000x4000 to 900x1200, at quality 85.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int picWidth = options.outWidth;
		int picHeight = options.outHeight;
		options.inJustDecodeBounds = false;
		int code = -2;
		try {
			if(picWidth > picHeight){
				code = image.CompressPictureByResolution2(file.getAbsolutePath(), zipImagePath, 1200, picHeight *1200/picWidth, 85, 0);
			}else{
				code = image.CompressPictureByResolution2(file.getAbsolutePath(), zipImagePath, picWidth* 1200/picHeight, 1200, 85, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseActivity.displayBriefMemory("压缩图片后");
		// If no compressed file was written, the original file is watermarked and stored instead.
		if (!(new File(zipImagePath)).exists()) {
			zipImagePath = file.getAbsolutePath();
		} 
		/** 照片添加水印*/
		BaseActivity.displayBriefMemory("添加水印前");
		// For types above 12 the watermark name comes from the current pager page's prompt.
		if (12 < Integer.parseInt(picType)) {
			picName = prompt_text[viewPager.getCurrentItem()];
		}
		ImageCanvas canvas = new ImageCanvas(this);
		canvas.watermarkBitmap(zipImagePath, "", 26, "11", "", "", DateUtils.getDateSerial(), returnNewTask.getMobile(), picType, locat, picName);
		
		// The TakePhoto report (code 1010) is sent before the compression code is checked, so it
		// goes out even when the result becomes "0".
		sendData(installRequestVO(returnNewTask.getCaseNo(), picType, returnNewTask.getTaskSerialNo(), picName), "正在加载数据，请稍后...", 1010, ReturnNewTaskVO.class, false);
		// Only code 0 counts as failure here. The initial -2, kept when an exception is thrown,
		// still leads to saving if the file exists.
		if (code == 0) {
			zipImagePath = "0";// 说明压缩失败
			} else{
				BaseActivity.displayBriefMemory("添加水印后");
				if (new File(zipImagePath).exists()){
					saveImage(file, zipImagePath, locat);
				} else {
					zipImagePath = "0";
				}
			}
		return zipImagePath;
	}

	/**
	 * Builds the "TakePhoto" request that reports one captured photo of the given type.
	 */
	private RequestVO installRequestVO(String caseNo, String picType, String taskSerialNo, String picName) {
		RequestVO requestVO = new RequestVO();
		TakePhoneVO takePhone = new TakePhoneVO();
		takePhone.setCaseNo(caseNo);
		takePhone.setPicType(picType);
		takePhone.setTaskSerialNo(taskSerialNo);
		takePhone.setPicName(picName);
		requestVO.setSendData(takePhone);
		requestVO.setFunctionName("TakePhoto");
		return requestVO;
	}
	
	/**
	 * Stores one reshoot row: status "4", picState "-1" (not yet uploaded), optType "1", plus the
	 * original path from the filePath field, the zip path and the current location.
	 */
	public void saveImage(File file, String zipPath, int locat) {
		if (returnNewTask == null) {
			returnNewTask = new ReturnNewTaskVO();
		}
		String fileName = "";
		if (locat == 1) {
			// The stored name drops the "_outtemp.jpg" suffix that rotatePic would add.
			fileName = fileUtils.getPicName(returnNewTask, picType).replace("_outtemp.jpg", "");;
		} else {
			fileName = file.getName().replaceAll("_outtemp.jpg", "");
		}
		SavePicVO savePicVO = new SavePicVO();
		savePicVO.setCaseNo(returnNewTask.getCaseNo());
		savePicVO.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		savePicVO.setTaskStatus("4");
		savePicVO.setTaskType("0");
		savePicVO.setPhoneTime(DateUtils.getDateSerial());
		savePicVO.setPicType(picType);
		savePicVO.setPicPath(filePath);
		savePicVO.setZipPath(zipPath);
		savePicVO.setPicState("-1");// 图片状态0 剩余，1 已上传， -1未上传
		savePicVO.setPicName(fileName);
		savePicVO.setLatiude(EstarApplication.latitude);
		savePicVO.setLongitude(EstarApplication.longitude);
		savePicVO.setMobile(returnNewTask.getMobile());
		savePicVO.setObjectName(returnNewTask.getObjectName());
		savePicVO.setOptType("1");//补拍 
		// 保存到本地
		db.addreshootImage(savePicVO,picType);
	}
	
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		set(arg0);
	}
	
	/**
	 * Switches the page between retake mode (photo stored) and capture mode, then refreshes the
	 * dots and the hint.
	 */
	private void set(int position) {
		displayBriefMemory("滑动后");
		String picType_set = picTypes[position];
		if (db.isreshootExistsPic(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), picType_set,"1")) {
			graphBtn.setVisibility(View.GONE);
			rephotograph.setVisibility(View.VISIBLE);
			havepic = true;
			}else{
			havepic = false;
			content.setVisibility(View.VISIBLE);
			graphBtn.setVisibility(View.VISIBLE);
			rephotograph.setVisibility(View.GONE);
			}
		changePager(db.queryReshootAllPicPath(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(),"1"),position);
		hintTitle.setText(prompt_text[position]);
		// Types 1 to 6 always hide the hint button. Type 7 shows it only while no path is stored
		// for type 7; other types leave it as it is.
		switch (Integer.parseInt(picTypes[position])) {
		case 1:
			pic_1s.setVisibility(View.GONE);
			break;
		case 2:
			pic_1s.setVisibility(View.GONE);
			break;
		case 3:
			pic_1s.setVisibility(View.GONE);
			break;
		case 4:
			pic_1s.setVisibility(View.GONE);
			break;
		case 5:
			pic_1s.setVisibility(View.GONE);
			break;
		case 6:
			pic_1s.setVisibility(View.GONE);
			break;
		case 7:
			String driverImagePath = db.queryreshootPicPath(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "7","1");
			if(driverImagePath!=null && !"".equals(driverImagePath)){
				pic_1s.setVisibility(View.GONE);
			}else{
				pic_1s.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	/**
	 * 收到广播时停止预览并关闭页面
	 */
	public class ScreenBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Stops the preview and closes the screen on any broadcast it receives; the action string
		 * is only recorded.
		 */
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (cameraHolder != null) {
				cameraHolder.stopPreview();
			}
			System.gc();
			finish();
		}

	}
	
	class Reshoot extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			AndroidHttpServer android = new AndroidHttpServer(getApplicationContext());
			// The string from getEnvironment() is passed as the post URL, with params[1] and
			// params[2] as the body fields.
			String result = AndroidHttpServer.MyPost(getEnvironment(), params[1], params[2]);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					JSONObject jobj = new JSONObject(result);
					// A "200" result sends a "MendPic" request under code 10086.
					if ("200".equals(jobj.getString("result"))) {
						sendData(GetReshoot(), "", 10086);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Builds a "MendPic" request with case "001" and an empty serial number.
	 */
	public RequestVO GetReshoot() {
		SavePicVO savePicVO = new SavePicVO();
		savePicVO.setCaseNo("001");
		savePicVO.setTaskSerialNo("");

		RequestVO requestVO = new RequestVO();
		requestVO.setSendData(savePicVO);

		requestVO.setFunctionName("MendPic");
		return requestVO;
	} 
	
	public RequestVO installCommon(String flag, String param1, String param2) {
		// type is always "1" here, so operationType is always "B6".
		String type = String.valueOf(1);
		String operationType = "";
		if(type == String.valueOf(1)|| "1".equals(type)){
			operationType = "B6";
		}
		RequestVO requestVO = new RequestVO();
		CommonVO com = new CommonVO();
		com.setCaseNo(returnNewTask.getCaseNo());
		com.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		com.setType(type);// 1 补拍 2 视频 
		com.setOperationType(operationType);// 单证类型
		com.setFlag(flag);// 0定损失败 1 定损成功
		com.setParam1(param1);
		com.setParam2(param2);
		requestVO.setSendData(com);
		requestVO.setFunctionName("common");
		return requestVO;
	}
	
	/**
	 * params[0] is passed through unchanged. The popup is closed if open; otherwise it opens only
	 * for "0" and only while the activity is not finishing.
	 */
	class showDlage extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			if(ppw.isShowing()){
				ppw.dismiss();
			} else if(result.equals(String.valueOf(0)) &&!isFinishing()){
				ppw.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER,
						0, 0); 
			}
		}
	}
	
	/**
	 * Joins the Content fields with " || " separators. The report number falls back to the saved
	 * "reportno" preference when the field is null.
	 */
	private String getContentStr() {
		Content content = new Content();
		if (reportno == null) {
			reportno = new SharedPreferencesUtil(this).getAttribute("reportno", "");
		}
		content.setBranchCode(reportno);
		String contentStr = content.getDate() + " || " + content.getMark()
				+ " || " + content.getCategory() + " || "
				+ content.getSubcategory() + " || " + content.getUserCode()
				+ " || " + content.getBranchCode() + " || "
				+ content.getCompanyCode() + " || " + content.getExpand()
				+ " ||";
		return contentStr;
	}
}
