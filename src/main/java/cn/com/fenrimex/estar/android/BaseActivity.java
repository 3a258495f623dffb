/*
 * Base screen class shared by the app's activities. On creation it removes the title bar and
 * installs the crash handler, and it rebuilds the preferences helper on each resume. Its request
 * helpers start AscyTaskUtils tasks with this activity as the HttpResultCallBack, so subclasses
 * override onSuccess, onResultStr, onPicResult or onFailure to receive results. It also provides a
 * lazily created progress dialog, helpers for launching activities, and an optional receiver for
 * the picture-change broadcast that calls noUpLoadPic unless the static isRecever flag is set. The
 * preference helpers work only after onResume has run.
 */
package cn.com.fenrimex.estar.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.com.fenrimex.estar.android.application.EstarAppliectionErrorHandler;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.utils.AscyTaskUtils;
import cn.com.fenrimex.estar.utils.LogUtil;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.utils.callback.HttpResultCallBack;
import cn.com.fenrimex.estar.view.GlobalProgressDialog;
import cn.com.fenrimex.estar.view.MessageDialog;

import com.bangcle.ahsdk.AHBaseActivity;
import com.fenrimex.cmp.R;
import com.google.gson.Gson;

public class BaseActivity extends AHBaseActivity implements HttpResultCallBack, PicUPLoadCallBack {
	private String TAG =BaseActivity.class.getSimpleName();
	
	private GlobalProgressDialog progressDialog;
	private SharedPreferencesUtil sharedUtile;
	/**
	 * Only the receiver created by the latest registerReceiver() call is kept, and only that one
	 * is unregistered.
	 */
	private PicChangeRecever receiver;
	
	//暂定，如果有修改请将接受广播通知的都修改
	public static final String receiverAction = "cn.com.fenrimex.estar.android.picchange";
	/**
	 * Static, so it is shared by every BaseActivity instance; each onCreate resets it to false,
	 * and while it is true the receiver skips noUpLoadPic.
	 */
	public static boolean isRecever = false;
	private PicUPLoadCallBack picUpload;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the content view is set, so subclasses call super.onCreate before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		isRecever = false;
		
		// The crash handler is a singleton and is initialized with the application context on
		// every activity creation.
		EstarAppliectionErrorHandler crashHandler = EstarAppliectionErrorHandler.getInstance();  
        crashHandler.init(getApplicationContext()); 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// sharedUtile is created here rather than in onCreate, so addSharedStr and getSharedStr
		// must be called only after the first onResume.
		sharedUtile = new SharedPreferencesUtil(this);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		displayBriefMemory();
	}
	
	/**
	 * android获取内存方法
	 */
	public static void displayBriefMemory() {
		// 当前分配的总内存
		long totalMemory = Runtime.getRuntime().totalMemory() / 1024 / 1024;
		// 剩余内存
		long freeMemory = Runtime.getRuntime().freeMemory() / 1024 / 1024;
		// 最大分配内存
		long maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		// 手动GC
		Runtime.getRuntime().gc();
		// free2为手动执行GC后剩余内存
		int free2 = (int) (Runtime.getRuntime().freeMemory() / 1024 / 1024);
		// Values are whole megabytes from integer division; for example, 268435456 bytes becomes
		// 256. Used memory is the total minus the free memory, taken before and after the forced
		// gc.
		StringBuffer sb = new StringBuffer();
		sb.append("\n手机型号=" + android.os.Build.MODEL);
		sb.append("\n分配最大内存=" + maxMemory + "MB");// 手机最大分配内存
		sb.append("\n当前占用内存(未GC前)=" + (totalMemory - freeMemory) + "MB");
		sb.append("\n当前占用内存(GC后)=" + (totalMemory - free2) + "MB");// 手动GC后当前占用内存
	}
	
	/**
	 * android获取内存方法
	 * @param message 备注
	 */
	public static void displayBriefMemory(String message) {
		// 当前分配的总内存
		long totalMemory = Runtime.getRuntime().totalMemory() / 1024 / 1024;
		// 剩余内存
		long freeMemory = Runtime.getRuntime().freeMemory() / 1024 / 1024;
		// 最大分配内存
		long maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		// 手动GC
		Runtime.getRuntime().gc();
		// free2为手动执行GC后剩余内存
		int free2 = (int) (Runtime.getRuntime().freeMemory() / 1024 / 1024);
		StringBuffer sb = new StringBuffer();
		sb.append(message);
		sb.append("\n手机型号=" + android.os.Build.MODEL);
		sb.append("\n分配最大内存=" + maxMemory + "MB");// 手机最大分配内存
		sb.append("\n当前占用内存(未GC前)=" + (totalMemory - freeMemory) + "MB");
		sb.append("\n当前占用内存(GC后)=" + (totalMemory - free2) + "MB");// 手动GC后当前占用内存
	}

	/*
	 * 将键值对存入Preferences
	 */
	public void addSharedStr(String attributeName, String attributeValue) {
		try {
			// Failures are printed and go no further, so a failed write never reaches the caller.
			sharedUtile.addAttribute(attributeName, attributeValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 从Preferences中取出键值对
	 */
	public String getSharedStr(String attributeName) {
		return sharedUtile.getAttribute(attributeName);
	}

	/**
	 * 网络请求失败所调用的接口
	 */
	@Override
	public void onFailure(int requestCode, String resultStr) {
		// Shows the failure text in a dialog whose confirm callback is empty.
		new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick(){

			@Override
			public void onSubmitOnClick() {
			}
		}, "温馨提示", resultStr, "确定", "取消", 0).show();
	}

	/**
	 * 网络请求成功所调用的接口
	 */
	@Override
	public void onSuccess(int reqestCode, DataVO resultVO) {
	}
		
	/**
	 * Empty default; subclasses that expect raw string results override it.
	 */
	@Override
	public void onResultStr(int reqestCode, String resultStr) {
	}
	
	@Override
	public void onPicResult(int reqestCode, String resultStr, SavePicVO savePic) {
		
	}

	public void sendData(RequestVO request, String title, int requestCode, Class<?> cls) {
		new AscyTaskUtils(this, request, "正在查询数据，请稍候...", requestCode, cls).execute();
	}

	public void sendData_sumbitCase(RequestVO request, String title, int requestCode, Class<?> cls) {
		// Unlike sendData, passes the caller's title on as the progress message.
		new AscyTaskUtils(this, request, title, requestCode, cls).execute();
	}

	public void sendData(RequestVO request, String title, int requestCode, Class<?> cls, boolean isShowDialog) {
		new AscyTaskUtils(this, request, "正在查询数据，请稍候...", requestCode, cls, isShowDialog).execute();
	}

	public void sendData_casestatus(RequestVO request, String title, int requestCode, Class<?> cls, boolean isShowDialog) {
		// Passes the caller's title and the dialog switch straight through to the task.
		new AscyTaskUtils(this, request, title, requestCode, cls, isShowDialog).execute();
	}

	// 请求码为10000或10001时使用传入的标题
	public void sendData(RequestVO request, String title, int requestCode) {
		// For example, requestCode 10001 shows the caller's title, while 10002 shows the default
		// query message.
		if (requestCode == 10000 || requestCode == 10001) {
			new AscyTaskUtils(this, request, title, requestCode).execute();
		} else {
			new AscyTaskUtils(this, request, "正在查询数据，请稍候...", requestCode).execute();
		}
	}

	public void sendData(RequestVO request, boolean isCancle, int requestCode, Class<?> cls) {
		new AscyTaskUtils(this, request, "正在查询数据，请稍候...", requestCode, isCancle, cls).execute();
	}

	public void sendData(String requestStr, String title, int requestCode) {
		// Sends a prebuilt request string instead of a RequestVO.
		new AscyTaskUtils(this, requestStr, "正在查询数据，请稍候...", requestCode).execute();
	}

	public void sendPicData(SavePicVO savePic, String title) {
		Gson gson = new Gson();
		gson.toJson(savePic);
		// Uses AscyTaskUtils.MEDIA_REQUESTCODE as the request code, so result handlers can tell
		// picture uploads apart.
		new AscyTaskUtils(this, savePic, title, AscyTaskUtils.MEDIA_REQUESTCODE).execute();
	}

	/*
	 * 1、bundle 是要传过去的参数 2、cls 目标activity的class
	 */
	public void mStartActivity(Bundle bundle, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		// A null bundle starts cls with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/*
	 * 1、bundle 是要传过去的参数 2、cls 目标activity的class
	 */
	public void mStartActivity(Bundle bundle, Class<?> cls, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The result comes back to this activity's onActivityResult under requestCode.
		startActivityForResult(intent, requestCode);
	}
	
	public void showPictures(Activity activity, int type) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		String IMAGE_UNSPECIFIED = "image/*";
		intent.setType(IMAGE_UNSPECIFIED);

		// The chooser has no title; the picked content returns to the given activity's
		// onActivityResult with type as the request code.
		Intent wrapperIntent = Intent.createChooser(intent, null);
		activity.startActivityForResult(wrapperIntent, type);
	}

	public void startProgressDialog(String msg) {
		// Created on first use and then reused; later calls only change the message and show the
		// dialog again.
		if (progressDialog == null) {
			progressDialog = GlobalProgressDialog.createDialog(this);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void stopProgressDialog() {
		// Does nothing if startProgressDialog has never run.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Overloads Activity.registerReceiver with no arguments; each call creates a fresh receiver
	 * for receiverAction.
	 */
	public void registerReceiver(){
		receiver = new PicChangeRecever();
		IntentFilter filter = new IntentFilter();
		filter.addAction(receiverAction);
		// Priority 500 sets this receiver's place among others handling ordered broadcasts of the
		// same action.
		filter.setPriority(500);
		registerReceiver(receiver, filter);
	}
	
	public void unRetisterReceiver(){
		// Does nothing when registerReceiver() has not been called.
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void noUpLoadPic() {
	}
	
	class PicChangeRecever extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("111", "baseActivity---广播接受者");
			// When isRecever is false, the subclass's noUpLoadPic runs; the base implementation is
			// empty.
			if(!isRecever){
				noUpLoadPic();
			}
		}
	}
	
	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and keeps the other window flags;
			// this flag needs API 19.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}
