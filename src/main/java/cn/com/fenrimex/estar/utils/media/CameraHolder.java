/*
 * Shows a live camera preview on its own surface and captures still JPEG pictures, passing the
 * bytes to a VideoCallBack. The surface callbacks control the camera's lifetime. surfaceCreated
 * opens the default camera and starts the preview, surfaceChanged chooses the preview and picture
 * sizes and restarts it, and surfaceDestroyed releases it. mCamera, mPreview and cameraPosition
 * are shared state that the capture, focus, flash and switching methods rely on, so those methods
 * depend on a camera that surfaceCreated has opened. A focused capture runs autofocus, then
 * takePicture, then onShutter beeps, and then onPictureTaken restarts the preview and delivers the
 * data.
 */
package cn.com.fenrimex.estar.utils.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import cn.com.fenrimex.estar.utils.LogUtil;
import cn.com.fenrimex.estar.view.MessageDialog;

import com.fenrimex.cmp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class CameraHolder extends SurfaceView implements Callback, 
		PictureCallback, AutoFocusCallback, ShutterCallback {
	public static final int PICTURE_FORMAT_JPEG = 1;
	public static final int PICTURE_FORMAT_BMP = 2;
	private Context context;
	/**
	 * Focus indicator view, set by aotoFocus and takenPicture(View) and read by both autofocus
	 * callbacks.
	 */
	private View view;
	private String TAG = "CameraHolder";
	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * True means the next setLamp call turns the torch on, and false means it turns the flash off.
	 */
	private boolean isOpenLamp=true;
	/**
	 * Set only after surfaceCreated has started a preview and cleared only by stopPreview;
	 * takenPicture() and aotoFocus do nothing without it.
	 */
	private boolean mPreview = false;
	/**
	 * Static, so all instances share one generator, and each constructor replaces it.
	 */
	private static ToneGenerator tone = null;
	private VideoCallBack mVideoCallBack = null;
	/**
	 * Copies of the supported preview and picture sizes, sorted by ascending width and rebuilt on
	 * every surfaceChanged.
	 */
	private List<Resolution> mSurVideoResolution = null;
	private List<Resolution> mSurPictureResolution = null;
	// Focus first, then take the picture whether or not focusing succeeded
	private AutoFocusCallback mAutoFocusCallBack = new AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success && view != null) {
				view.setBackgroundResource(R.drawable.zzck_autofocus_ok);
				// The Handler is bound to the looper of the thread delivering the callback, so the
				// runnable sleeps 500 ms on that thread before hiding the view.
				Handler timeHandler = new Handler();
				timeHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							view.setVisibility(View.GONE);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
			}
			// This holder acts as both the shutter and the JPEG callback, and no raw-data callback
			// is requested.
			mCamera.takePicture(CameraHolder.this, null, CameraHolder.this);
		}
	};
	public int cameraPosition;//1是前置，0是后置

	/**
	 * Only registers for surface events; the camera itself is opened later, in surfaceCreated.
	 */
	public CameraHolder(Context context) {
		super(context);
		this.context = context;
		tone = new ToneGenerator(AudioManager.STREAM_DTMF, 0);
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/** Inflated from a layout (MCameraActivity's R.id.surfaceView_mc); the same set-up. */
	public CameraHolder(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		tone = new ToneGenerator(AudioManager.STREAM_DTMF, 0);
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/** Open the default camera, or return null if it can't be opened */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
		}
		return c;
	}
	public Camera getCamera(){
		return mCamera;
	}
	/**
	 * Returning true means focus was requested, not that a picture exists; the capture starts in
	 * mAutoFocusCallBack and the bytes arrive later through onPictureTaken.
	 */
	public boolean takenPicture(){
		try {
			// Returns false when there is no running preview or camera, or when autoFocus
			// throws.
			if(!mPreview || mCamera == null)
			return false;
			mCamera.autoFocus(mAutoFocusCallBack);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
		return true;
	}
	/**
	 * Checks the Context passed in, not the one stored in the field.
	 */
	public boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	/**
	 * Captures at once without autofocus; the view is only stored for later focus callbacks, since
	 * onPictureTaken never reads it.
	 */
	public boolean takenPicture(View view) {

		mCamera.takePicture(this, null, this);

		this.view= view;
		return true;
	}

	/**
	 * Focus without capture: this object's onAutoFocus only updates the indicator. Without a
	 * running preview the call does nothing.
	 */
	public void aotoFocus(View view) {//自动聚焦
		this.view = view;
		try {
			if (mPreview && mCamera != null) {
				mCamera.autoFocus(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * The mode string goes straight to the camera; any failure, such as an unsupported mode, is
	 * only printed, and the flash settings stay as they were.
	 */
	public void openLamp(String value){
		try {
			Parameters par = mCamera.getParameters();
			par.setFlashMode(value);
			mCamera.setParameters(par);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps the display awake while this surface exists.
		this.setKeepScreenOn(true);
	
		try {
			try {
				// An existing camera is reused, and a new one is assumed to be rear-facing, so
				// cameraPosition is reset to 0.
				if (mCamera == null) {
					mCamera = getCameraInstance();
					cameraPosition=0;
					if (mCamera == null) {
						Toast.makeText(context, "相机打开失败，请重启手机!", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();		
				Toast.makeText(context, "相机打开失败，请重启手机!", Toast.LENGTH_SHORT).show();
			}
		
			// When no camera was obtained, this call throws and the outer catch logs it, so
			// mPreview stays false.
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			mPreview = true;
		} catch (Exception e) {
			LogUtil.d(TAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			// Callbacks are cleared before release so none reach a released camera; nulling
			// mCamera makes the next surfaceCreated open a fresh one.
			if (mCamera != null) {
				mCamera.stopPreview();
				mCamera.setPreviewCallbackWithBuffer(null);
				mCamera.setErrorCallback(null);
				mCamera.setPreviewCallback(null);
				mCamera.release();
				
			}
			mCamera = null;
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// cameraPosition is set where a camera is opened, so it is kept here.
		// If your preview can change or rotate, take care of those events here.
		// Make sure to stop the preview before resizing or reformatting it.

		if (mHolder.getSurface() == null || mCamera == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}

		// set preview size and make any resize, rotate or
		// reformatting changes here
		// start preview with new settings
		
		Parameters parameters = mCamera.getParameters();
		// In any orientation other than landscape, the preview is rotated 90 degrees.
		int orientation = context.getResources().getConfiguration().orientation;
		//在此强制竖向。
		if(orientation != Configuration.ORIENTATION_LANDSCAPE){
			parameters.set("orientation", "portrait");
			mCamera.setDisplayOrientation(90);
		}
		// Orders sizes by width only; heights are ignored, so sizes with equal widths compare
		// equal and keep their relative order in the stable sort.
		Comparator<Size> comp = new Comparator<Size>() {

			public int compare(Size lhs, Size rhs) {
				if (lhs.width < rhs.width)
					return -1;
				else if (lhs.width == rhs.width)
					return 0;
				else if (lhs.width > rhs.width)
					return 1;
				return 0;

			}
		};

		List<Camera.Size> preSize = parameters.getSupportedPreviewSizes();
		List<Camera.Size> picSize = parameters.getSupportedPictureSizes();
		// After sorting, index 0 holds the narrowest size and the last index holds the widest.
		Collections.sort(picSize, comp);
		Collections.sort(preSize, comp);
		
		// bx starts as the minimum wanted picture width; both values are then overwritten by the
		// chosen size.
		int bx=1200,by=800;
		int listCount = 0;
		if (preSize.size() > 0) {
			mSurVideoResolution = new ArrayList<Resolution>();
			for (Camera.Size size : preSize) {
				Resolution resulution = new Resolution();
				resulution.width = size.width;
				resulution.height = size.height;
				mSurVideoResolution.add(resulution);
			}
		}
		boolean isBoolean=false;//判断有没有相等或者大于bx的
		if (picSize.size() > 0) {
			mSurPictureResolution = new ArrayList<Resolution>();
			for (Camera.Size size : picSize) {
				Resolution resulution = new Resolution();
				resulution.width = size.width;
				resulution.height = size.height;
				mSurPictureResolution.add(resulution);
			
			}
		}
		// The preview uses the widest supported preview size.
		parameters.setPreviewSize(mSurVideoResolution.get(mSurVideoResolution.size() - 1).width, 
				mSurVideoResolution.get(mSurVideoResolution.size() - 1).height);
		
		
		listCount = mSurPictureResolution.size();
		// Picks the first, and therefore narrowest, picture size at least 1200 wide. For sorted
		// widths 640, 1280, 1600 and 2560 it picks 1280 with that size's height.
		for (int i = 0; i < listCount; i++) {
			if(mSurPictureResolution.get(i).width>=bx){
				bx = mSurPictureResolution.get(i).width;
				by = mSurPictureResolution.get(i).height;
				isBoolean=true;
				break;
			}
		}
		// No size reaches the threshold, so the widest one is used; for widths 640 and 1024 that
		// gives 1024.
		if(!isBoolean){//最高的小于bx
			bx=mSurPictureResolution.get(mSurPictureResolution.size() -1).width;
			by=mSurPictureResolution.get(mSurPictureResolution.size() -1).height;
		}
		parameters.setPictureSize(bx, by);
		mCamera.setParameters(parameters);
		
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			LogUtil.d(TAG, "Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Taking a picture stops the preview, so it is restarted before the data is delivered. The
		// format is always reported as PICTURE_FORMAT_JPEG.
		camera.startPreview();
		
		mVideoCallBack.onPictureData(data, PICTURE_FORMAT_JPEG);
		
	}

	public void setCallBack(VideoCallBack videoCallBack){
		mVideoCallBack = videoCallBack;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// When focus fails, the indicator is left unchanged.
		if(view!=null){
			if (success) {
				view.setBackgroundResource(R.drawable.zzck_autofocus_ok);
				Handler timeHandler = new Handler();
				timeHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							// The field is read again when the runnable runs, so it acts on
							// whichever view is stored at that point.
							if(view!=null){
								view.setAnimation(null);
								view.setVisibility(View.GONE);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
			}  
		}
		
	}
	
	/**
	 * In this class only onPictureData is ever called.
	 */
	public interface VideoCallBack{
		void onVideoData(byte[] data,int format);
		void onPictureData(byte[] data, int format);
		void onMsg(int msg1,String msg2);
	}
	/**
	 * Non-static, so each instance belongs to a CameraHolder; surfaceChanged fills the fields
	 * after calling the no-argument constructor.
	 */
	public class Resolution {
		public int width = 0;
		public int height = 0;

		public Resolution() {
		}

		public Resolution(int w, int h) {
			width = w;
			height = h;
		}
	}
	/**
	 * Acts only while mPreview is set, and it also releases the camera, so surfaceChanged returns
	 * early until surfaceCreated opens a camera again.
	 */
	public void stopPreview() {
		try
		{
			if (mPreview && mCamera != null) {
				mCamera.stopPreview();
				mCamera.setPreviewCallbackWithBuffer(null);
				mCamera.setErrorCallback(null);
				mCamera.setPreviewCallback(null);
				mCamera.release();
				mCamera = null;
				mPreview = false;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void onShutter() {
		try {
			if (null != tone) {
				tone.startTone(ToneGenerator.TONE_PROP_BEEP);
			}
		} catch (Exception e) {
		}
	}
	//设置闪光灯
	@SuppressLint("NewApi")
	public void setLamp(final View view) {
	
		// Toggles the light on the rear camera, using isOpenLamp as the toggle state; for the
		// front camera it only shows a notice.
		if(cameraPosition!=1){
			if(isOpenLamp){
						isOpenLamp=false;
						Parameters parameters =mCamera.getParameters();
						parameters.setFlashMode(Parameters.FLASH_MODE_ON);//开启
						//闪光灯模式有：
						//FLASH_MODE_AUTO         自动
						//FLASH_MODE_OFF          关闭
						//FLASH_MODE_ON           开启
						//FLASH_MODE_RED_EYE      RED-EYE
						//FLASH_MODE_TORCH        LED
						parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
						// Only the last mode set, TORCH, is sent, so the light stays on
						// continuously rather than firing only at capture.
						mCamera.setParameters(parameters);
						
						view.setBackgroundResource(R.drawable.zzck_lamp);
				
			}else{
				isOpenLamp=true;
				
				Parameters parameters =mCamera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
				view.setBackgroundResource(R.drawable.zzck_lamp);
			}
		}else{
			String string="前置摄像头不能使用闪光灯";
			// The dialog's submit handler is empty, so confirming only dismisses it.
			MessageDialog confirmDialog = new MessageDialog(context, R.style.dialog, new MessageDialog.SubmitOnClick() {
			    
			    @Override
			    public void onSubmitOnClick() {
			    }
			}, "温馨提示",string , "确定", "",0);
			confirmDialog.show();
	
		}
	
	}
	  /**
	   * Switches to the first camera facing the opposite way; if there is no open camera or no
	   * such camera, nothing changes.
	   */
	  @SuppressLint("NewApi")
	public void switchCamera(){
		  if (mCamera != null) {  
		        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();  
		        int cameraCount = Camera.getNumberOfCameras();  
		        for (int i = 0; i < cameraCount; i++) {  
		            Camera.getCameraInfo(i, cameraInfo);  
		            // 0 means the current camera is the rear one, so a front-facing camera is
		            // sought.
		            if (cameraPosition == 0) {  
		                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
		                	mCamera.setPreviewCallback(null);  
		                    // 5。 暂停预览  
		                    mCamera.stopPreview();  
		                    // 6。 释放相机资源  
		                    mCamera.release();  
		                    mCamera = null;  
		                    // surfaceChanged then reapplies the sizes and rotation to the new
		                    // camera.
		                    mCamera = Camera.open(i);  
		                    try {
								mCamera.setPreviewDisplay(getHolder());
							} catch (IOException e) {
								e.printStackTrace();
							}  
		                    mCamera.startPreview();  
		                    // Reapplies the sizes and rotation, restarting the preview on the new
		                    // camera.
		                    surfaceChanged(getHolder(), 0, getWidth(), getHeight());
		                    cameraPosition = 1;  
		                    break;  
		                }  
		            } else {  
		                // The current camera is the front one, so a rear-facing camera is sought.
		                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {   
		                    // 3。 设置回调  
		                    mCamera.setPreviewCallback(null);  
		                    // 5。 暂停预览  
		                    mCamera.stopPreview();  
		                    // 6。 释放相机资源  
		                    mCamera.release();  
		                    mCamera = null;  
		                    // 1。 打开相机  
		                    mCamera = Camera.open(i);  
		                    try {
								mCamera.setPreviewDisplay(getHolder());
							} catch (IOException e) {
								e.printStackTrace();
							}  
		                    mCamera.startPreview();  
		                    surfaceChanged(getHolder(), 0, getWidth(), getHeight());
		                    // Updated only after the new camera is running, so a failed switch
		                    // leaves the old value unchanged.
		                    cameraPosition = 0;  
		                    break;  
		            }  
		        }  
		  }  
		 }}
	 }
