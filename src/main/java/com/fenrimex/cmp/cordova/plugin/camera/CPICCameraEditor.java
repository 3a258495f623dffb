/*
 * Lets JavaScript open a picture editing screen for one stored photo and learn what the user did
 * with it. The "toEdit" action saves the callback, app id and file name in fields, then starts
 * DispalyPicActivity for a result. onActivityResult reads those fields and branches on the result
 * code. For 220 it re-reads the edited JPEG and returns it as base64; for 230 it reports a
 * deletion; any other code sends an error.
 */
package com.fenrimex.cmp.cordova.plugin.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.fenrimex.cmp.activity.DispalyPicActivity;
import com.fenrimex.cmp.utils.FileUtils;
import com.fenrimex.cmp.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPICCameraEditor extends CordovaPlugin {
	private CordovaInterface m_cordova;
	private CordovaWebView m_webView;
	private JSONObject request;
	/**
	 * These fields carry state from execute to onActivityResult; a second toEdit call before the
	 * first result arrives overwrites them.
	 */
	private CallbackContext mCallbackContext;
	private String mAppid;
	private String mFileName;
	private String mSubDir;
	private String transCode;
	private String mBussinessCode;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.m_cordova = cordova;
		this.m_webView = webView;
	}

	/**
	 * Executes the request and returns a boolean.
	 * 
	 * @param action
	 *            The action to execute.
	 * @param args
	 *            JSONArry of arguments for the plugin.
	 * @param callbackContext
	 *            The callback context used when calling back into JavaScript.
	 * @return Always true.
	 * @throws JSONException
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		request = new JSONObject();
		if (action.equals("toEdit")) {
			L.d("User", "===CPICCameraEditor===toEdit=====");
			mCallbackContext = callbackContext;
			mAppid = args.getString(0);
			mFileName = args.getString(1);

			// 执行跳转
			Intent intent = new Intent(m_cordova.getActivity(),
					DispalyPicActivity.class);
			intent.putExtra("appid", mAppid);
			intent.putExtra("filename", mFileName);
			// Passing this plugin makes Cordova route the activity result to this class's
			// onActivityResult.
			m_cordova.startActivityForResult(this, intent, 220);
		}
		return true;
	}

	/**
	 * 将结果构造为一个Json对象
	 */
	public static JSONObject makeResultForOptions(String fullpath, String code)
			throws JSONException {
		// Wraps a value and a code under the keys "result" and "type".
		JSONObject entry = new JSONObject();
		entry.put("result", fullpath);
		entry.put("type", code);
		return entry;
	}

	// 用户处理获取到的要删除的图片或者用户编辑后的图片
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch tests resultCode only; requestCode is not checked.
		if (resultCode == 220) {// 编辑后保存处理
			// With result 220 but a null intent, the method returns without answering the
			// callback.
			if (data != null) {
				// The path is FileUtils.PICFILEPATH, then appid, "/", filename and ".jpg", built
				// from the values saved by toEdit.
				Bitmap bitmapTemp = BitmapFactory.decodeFile(FileUtils.PICFILEPATH
						+ mAppid + "/" + mFileName + ".jpg");
				// If the file cannot be decoded, bitmapToBase64 gets null and an error is
				// reported.
				String base64 = bitmapToBase64(bitmapTemp);
				if (base64 == null) {
					mCallbackContext.error("picture could not be read");
				} else {
					mCallbackContext.success(base64);
				}
			}
			return;
		}

		if (resultCode == 230) {// 删除处理
			if (data != null) {
				String result = data.getStringExtra("deleteImg");
				// Only the exact string "delete" gives a success; any other value sends nothing.
				if (result.equals("delete")) {
					mCallbackContext.success("delete");
				}
			}
			return;
		}

		// Standard codes such as RESULT_OK (-1) and RESULT_CANCELED (0) are neither 220 nor 230,
		// so they end here.
		mCallbackContext.error("cancelled");
	}

	// 将图片转为base64Str
	public String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		if (bitmap != null) {
			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			} catch (IOException e) {
			} finally {
				try {
					if (baos != null) {
						baos.flush();
						baos.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
}
