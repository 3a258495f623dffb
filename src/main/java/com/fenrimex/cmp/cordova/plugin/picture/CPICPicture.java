/*
 * Lets the web page take a photo or pick one from the gallery, and returns it either as base64
 * JPEG text or as the response of an upload. execute resets the options for each call, reads size,
 * tip text, watermark text and quality from the arguments, and shows a bottom dialog that
 * initialize built once. Its buttons start the camera activity (request 0) or a content chooser
 * (request 1). onActivityResult passes each result to a processor, which either encodes the bitmap
 * and replies or gives a file path to an upload task whose reply comes back through the handler.
 * All of these paths share one saved callback.
 */
package com.fenrimex.cmp.cordova.plugin.picture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenrimex.cmp.R;
import com.fenrimex.cmp.cordova.plugin.app.HHHttpAsyncTask;

import java.io.ByteArrayOutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *  <p><b>类名称：CPICPicture</b></p>
 *  <p><b>类描述：照相接口</b></p>
 * 
 */
@SuppressLint("HandlerLeak")
public class CPICPicture extends CordovaPlugin {
	/**
	 * Callback of the latest execute call; the dialog buttons, the cancel listener, the activity
	 * results and the upload handler all reply through it.
	 */
	private CallbackContext mCallbackContext;
	/**
	 * -1 means no target size was given; execute sets this whenever the argument is null.
	 */
	private int targetWidth;
	private int targetHeight;
	private String tipText;
	private String waterText;
	/**
	 * JPEG quality, which execute clamps to the range 10 to 100.
	 */
	private int quality;
	/**
	 * Upload URL; null means the picture is returned as base64 instead of being uploaded.
	 */
	private String url=null;
	/**
	 * True only for takePicture, where a camera photo is also saved as a new media store entry.
	 */
	private boolean saveToPhotoAlbum=false;
	private Dialog selectPicDialog;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	/**
	 * Receives upload results on the main thread and turns each one into a single JSON reply.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only messages with this code are handled; any other message is ignored.
			if (msg.what == 233) {
				int code = msg.arg1;
				int time=msg.arg2;
				String res = msg.obj.toString();
				JSONObject json = new JSONObject();
				try {
					json.put("code", code);
					json.put("time", time);
					// A body that is non-empty and not the text "null" is parsed as a JSON object.
					// For example, obj {"a":1} with arg1 200 and arg2 5 gives code 200, time 5 and
					// result {"a":1}.
					if (res != null && !res.equals("") && !res.equals("null")) {
						json.put("result", new JSONObject(res));
					} else {
						json.put("result", "");
					}
				} catch (Exception e) {
					try {
						json.put("result", "");
					} catch (JSONException e1) {
					}
				}
				mCallbackContext.success(json.toString());
			}
		};
	};
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// The dialog is built once here, so each execute call only has to show it.
		initSelectPicDialog();
	}
	/**
	* 初始化选择图片来源的底部对话框
	*/
	private void initSelectPicDialog() {
		View selectPicView = View.inflate(cordova.getActivity(),R.layout.select_pic_menu, null);
		btn_take_photo = (Button) selectPicView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) selectPicView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) selectPicView.findViewById(R.id.btn_cancel);
		selectPicDialog = new Dialog(cordova.getActivity(),android.R.style.Theme_Holo_DialogWhenLarge_NoActionBar);
		selectPicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		selectPicDialog.setContentView(selectPicView);
		
		DisplayMetrics metric = new DisplayMetrics();
		cordova.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;     // 屏幕宽度（像素）
		int height = metric.heightPixels;   // 屏幕高度（像素）
		// The dialog spans the full screen width and one third of the screen height, and the
		// BOTTOM gravity set below pins it to the bottom edge.
		selectPicDialog.getWindow().setLayout(width,height/3);
		selectPicDialog.getWindow().setBackgroundDrawableResource(R.color.gray);
		selectPicDialog.setCanceledOnTouchOutside(true);
		// Tapping outside the dialog or pressing back cancels it, which sends "cancel" to the
		// page.
		selectPicDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mCallbackContext.error("cancel");
			}
		});

		Window window = selectPicDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// dismiss does not trigger the cancel listener, so "cancel" is sent only once,
				// from here.
				selectPicDialog.dismiss();
				mCallbackContext.error("cancel");
			}
		});
		btn_take_photo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				selectPicDialog.dismiss();
				// Starting the activity can throw, for example when no app handles the intent; the
				// page then gets "start up error".
				try{
					tackPhoto();
				}catch(Exception e){
					mCallbackContext.error("start up error");
				}
			}
		});
		btn_pick_photo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				selectPicDialog.dismiss();
				try{
					pickPhoto();
				}catch(Exception e){
					mCallbackContext.error("start up error");
				}
			}
		});
	}

	public boolean execute(String action, CordovaArgs args,CallbackContext callbackContext) throws JSONException {
		// Every option is reset at the start of each call, so no value from an earlier request
		// carries over.
		mCallbackContext = callbackContext;
		targetWidth = -1;
		targetHeight = -1;
		quality = 100;
		tipText = "";
		waterText = "";
		url=null;
		saveToPhotoAlbum=false;

		if ("takePicture".equals(action)) {
			boolean ret=true;
			if (!args.isNull(0)) {
				targetWidth = args.getInt(0);
			}
			if (!args.isNull(1)) {
				targetHeight = args.getInt(1);
			}
			if (!args.isNull(2)) {
				tipText = args.getString(2);
			}
			if(!args.isNull(3)){
				waterText=args.getString(3);
			}
			if (!args.isNull(4)) {
				quality = args.getInt(4);
			}
			// For example, a quality of 5 becomes 10 and a quality of 150 becomes 100.
			if (quality < 10) {
				quality = 10;
			}
			if (quality > 100) {
				quality = 100;
			}
			// Only this action saves camera photos to the album; the OCR action uploads them
			// instead.
			saveToPhotoAlbum=true;
			// The dialog is shown on the UI thread because Cordova does not run execute on it.
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
			selectPicDialog.show();
				}
			});
			return ret;
		} 
		else if ("takeOCRPicture".equals(action)) {
			boolean ret=true;
			if (!args.isNull(0)) {
				targetWidth = args.getInt(0);
			}
			if (!args.isNull(1)) {
				targetHeight = args.getInt(1);
			}
			if (!args.isNull(2)) {
				tipText = args.getString(2);
			}
			if(!args.isNull(3)){
				waterText=args.getString(3);
			}
			if (!args.isNull(4)) {
				quality = args.getInt(4);
			}
			if (quality < 10) {
				quality = 10;
			}
			if (quality > 100) {
				quality = 100;
			}
			// The sixth argument is the upload URL; without it the action returns false and no
			// dialog is shown.
			url=args.isNull(5) ? null : args.getString(5);
			if(url==null){
				ret=false;
			}
			else{
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
				selectPicDialog.show();
					}
				});
			}
			return ret;
		}
		else {
			return false;
		}
	}

	private void tackPhoto() {
		if (cordova != null) {
			// The camera activity gets the size, tip, watermark and a fixed cache file path, and
			// sends the path back in its result intent.
			Intent intent = new Intent(cordova.getActivity(),OCRCameraActivity.class);
			intent.putExtra("targetWidth", this.targetWidth);
			intent.putExtra("targetHeight", this.targetHeight);
			intent.putExtra("path",cordova.getActivity().getCacheDir() + "/CPICPicture.jpg");
			intent.putExtra("tipText", this.tipText);
			intent.putExtra("waterText", this.waterText);
			intent.putExtra("mode", "id");
			// Request code 0 marks the camera result in onActivityResult.
			cordova.startActivityForResult((CordovaPlugin) this, intent, 0);
			cordova.getActivity().overridePendingTransition(0, 0);
		}
	}

	private void pickPhoto() {
		if (cordova != null) {
			// Let's get some pictures :)
			Intent intent = new Intent();
			String title = "选择图片";
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// Request code 1 marks the gallery result; the chooser lets the user pick among apps
			// that can open images.
			cordova.startActivityForResult((CordovaPlugin) this,
				Intent.createChooser(intent, new String(title)), 1);
			cordova.getActivity().overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result other than OK sends "cancel". OutOfMemoryError is caught separately because
		// it is not an Exception.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					processResultFromCamera(intent);
				} catch (Exception e) {
					mCallbackContext.error("Exception : " + e.getMessage());
				} catch (OutOfMemoryError e) {
					mCallbackContext.error("OutOfMemoryError");
				}
			} else {
					mCallbackContext.error("cancel");
			}
		}
		else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					processResultFromGallery(intent);
				} catch (Exception e) {
					mCallbackContext.error("Exception : " + e.getMessage());
				} catch (OutOfMemoryError e) {
					mCallbackContext.error("OutOfMemoryError");
				}
			} else {
				mCallbackContext.error("cancel");
			}
		}
	}
	/**
	 * Returns null when the bitmap is null or compression fails; otherwise returns the JPEG bytes
	 * at the current quality, base64-encoded with no line breaks.
	 */
	private String base64Image(Bitmap bitmap) throws Exception,OutOfMemoryError {
		String base64 = null;
		ByteArrayOutputStream jpeg_data = new ByteArrayOutputStream();
		if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality,jpeg_data)) {
			byte[] output = Base64.encode(jpeg_data.toByteArray(), Base64.NO_WRAP);
			base64 = new String(output);
		}
		return base64;
	}
	
	private void processResultFromCamera(Intent intent) throws Exception,OutOfMemoryError {
		String path = intent.getStringExtra("path");
		// With no upload URL, the camera file is decoded, copied to the album for takePicture, and
		// returned as base64. With a URL, the file is uploaded unchanged and the handler replies
		// later.
		if(url==null){
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if(saveToPhotoAlbum){
				// A failed album save is ignored so the base64 reply still goes out.
				try {
					Uri inputUri = getUriFromMediaStore();
					String savePath = FileHelper.getRealPath(inputUri,cordova);
					PictureHelper.saveBitmap(bitmap,savePath,quality);
				} catch (Exception e) {
				}
			}
			String base64=base64Image(bitmap);
			mCallbackContext.success(base64);
			if(bitmap!=null){
				bitmap.recycle();
			}
			System.gc();
		}
		else{
			HHHttpAsyncTask task=new HHHttpAsyncTask(url,path,handler);
			task.execute();
		}
	}
	
	/**
	 * Creates an empty JPEG entry on external storage, falls back to internal storage if that
	 * throws, and returns null when both attempts fail.
	 */
	private Uri getUriFromMediaStore() {  
	    ContentValues values = new ContentValues();  
	    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");  
	    Uri uri;
	    try {  
	    	uri = cordova.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);  
	    } catch (RuntimeException e) {  
	        try {  
	        	uri = cordova.getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI,values);  
	        } catch (RuntimeException ex) {
	        	uri = null;  
	        }  
	    }  
	    return uri;
	}

	private void processResultFromGallery(Intent intent) throws Exception,OutOfMemoryError {
		Uri uri = intent.getData();
		
		String uriString = uri.toString();
		String mimeType = FileHelper.getMimeType(uriString, cordova);
		// Only JPEG and PNG are accepted; any other type gets an error reply before the file is
		// read.
		if (!"image/jpeg".equalsIgnoreCase(mimeType)&& !"image/png".equalsIgnoreCase(mimeType)) {
			mCallbackContext.error("Unable to retrieve path to picture!");
			return;
		}
		
		String path;
		// A file URI becomes a path by stripping its scheme; any other scheme is resolved through
		// the helper, which uses the Cordova context.
		if (uri.getScheme().equals("file")) {
			path = FileHelper.stripFileProtocol(uriString);
		} else {
			path = FileHelper.getRealPath(uri, cordova);
		}
		if ("".equals(path)) {
			mCallbackContext.error("Could not resolve the path!");
			return;
		}
		
		//进行照片大小调整和添加水印
		Bitmap bitmap = PictureHelper.getScaledBitmap(path, targetWidth,targetHeight);
		// The watermark is added only for non-empty text. The gallery path scales and watermarks
		// the image here, while the camera path passes these options to the camera activity.
		if(waterText != null && !"".equals(waterText)){
			bitmap = PictureHelper.addWatermarkToPicture(cordova.getActivity(),bitmap, waterText);
		}
		if(url==null){
			String base64=base64Image(bitmap);
			mCallbackContext.success(base64);
		}
		else{
			// For an upload, the processed bitmap is written to the same cache file name the
			// camera uses, replacing any earlier photo.
			String savePath = cordova.getActivity().getCacheDir() + "/CPICPicture.jpg";
			PictureHelper.saveBitmap(bitmap,savePath,quality);
			HHHttpAsyncTask task=new HHHttpAsyncTask(url,savePath,handler);
			task.execute();
		}

		//垃圾回收
		if(bitmap!=null){
			// The bitmap is recycled only after encoding or saving, since both have finished with
			// its pixels by then.
			bitmap.recycle();
		}
		System.gc();
	}
}
