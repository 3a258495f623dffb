/*
 * Exposes two JavaScript actions, "sign" and "getEncrypt", over one SignatureAPI instance held in
 * the field api. "sign" registers data objects and a signature object, attaches a result listener,
 * shows an input dialog and turns the activity to landscape; the listener turns it back to
 * portrait and, on a result, returns the drawn signature as base64 PNG. "getEncrypt" fills the
 * data keys registered by "sign" from its arguments and, once the API reports it is ready, returns
 * the upload datagram and drops the instance. Both actions build a new SignatureAPI when api is
 * null, and any other action returns false.
 */
package com.fenrimex.cmp.cordova.plugin.ca;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPICCaSign extends CordovaPlugin {
	private CordovaInterface m_cordova;
	private CordovaWebView m_webView;
	/**
	 * Shared by both actions and the listener callbacks; getEncrypt sets it to null after a
	 * successful send, so the next call builds a fresh instance.
	 */
	SignatureAPI api;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.m_cordova = cordova;
		this.m_webView = webView;
		if (api == null) {
			api = new SignatureAPI(m_cordova.getActivity(), null);
		}
	}

	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		//签名加密
		if (action.equals("getEncrypt")) {
			if (api == null) {
				api = new SignatureAPI(m_cordova.getActivity(), null);
			}

			final String formData = args.getString(0);
			final String signer = args.getString(1);
			final String channelid = args.getString(2);
			final String TID = args.getString(3);
			// Arguments are read by position: formData, signer, channelid, TID at indices 0 to 3;
			// a missing index throws JSONException out of execute.
			api.setTID(TID);
			api.setData(14, signer);
			api.setData(13, formData);
			api.setData(16, channelid);

			// When the API is not ready, no callback is invoked, but execute still returns true.
			if (api.isReadyToUpload()) {
				// The datagram is read on the calling thread, so the pooled task only uses the
				// captured string.
				final String data = api.getUploadDataGram();
				cordova.getThreadPool().execute(new Runnable() {
					public void run() {
						try {
							// By makeResultForOptions' parameter order, "0" lands in base64Img and
							// the datagram in data.
							callbackContext.success(makeResultForOptions("0",
									data));
							api = null;
						} catch (JSONException e) {
							try {
								callbackContext.error(makeResultForOptions(
										"获取数据失败", data));
							} catch (JSONException e1) {
							}
						}
					}
				});
			}
		} 
		//签名
		else if (action.equals("sign")) {
			if (api == null) {
				api = new SignatureAPI(m_cordova.getActivity(), null);
			}
			// Reset runs on every sign call, even on a just-built instance, before any object is
			// added.
			api.reset();
			final String title = args.getString(0);
			// Offsets and type arrive as strings; the offsets are read only for types other than 30.
			// A non-numeric type throws NumberFormatException.
			final String titleSpanFromOffset = args.getString(1);
			final String titleSpanToOffset = args.getString(2);
			final int type = Integer.parseInt(args.getString(3));
			// These are the same keys 13, 14 and 16 that getEncrypt later fills through setData.
			api.addDataObj(new DataObj(13));
			api.addDataObj(new DataObj(14));
			api.addDataObj(new DataObj(16));
			try {
				DisplayMetrics dm = new DisplayMetrics();
				m_cordova.getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				float x = dm.widthPixels;
				float y = dm.heightPixels;
				// Type 30 uses the title-only signature object and, later, the mass input dialog.
				// Other types parse both offsets here; a non-numeric offset throws inside this try
				// and is swallowed, so neither the signature object nor the listener is
				// registered.
				if (type == 30) {
					api.addSignatureObj(type, title);
				} else {
					SignatureObj so = new SignatureObj(type, title,
							Integer.parseInt(titleSpanFromOffset), Integer.parseInt(titleSpanToOffset));
					api.addSignatureObj(so);
				}
				// Only onSignatureResult sends data back; cancel and dismiss just restore
				// portrait, leaving the JavaScript callback unanswered.
				api.setOnSignatureResultListener(new OnSignatureResultListener() {
							public void onBufferSaved(boolean saveRes) {
							}

							public void onDataDeleted(boolean deleteRes) {
							}

							public void onSignatureResult(int data_type,
									final Bitmap signature) {
								m_cordova.getActivity()
										.setRequestedOrientation(
												ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

								cordova.getThreadPool().execute(
										new Runnable() {
											public void run() {
												try {
													// The result puts the base64 PNG in base64Img and
													// "1" in data.
													callbackContext
															.success(makeResultForOptions(
																	bitmapToBase64(signature),
																	"1"));
												} catch (JSONException e) {
												}
											}
										});
							}

							public void onDialogCancel(int data_type) {
								m_cordova.getActivity()
										.setRequestedOrientation(
												ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							}

							public void onDialogDismiss(int data_type) {
								m_cordova.getActivity()
										.setRequestedOrientation(
												ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							}
						});
			} catch (Exception e) {
			}
			// Commit comes after all objects and the listener are set, and before a dialog is
			// shown.
			api.commit();
			// Showing a dialog is a view operation, so it is posted to the UI thread.
			m_cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
			if (type != 30) {
				api.showSingleInputDialog(type);
			} else {
				api.showMassInputDialog(type);
			}
				}
			});
			// This landscape request runs right after posting the dialog; each dialog callback
			// later sets portrait again.
			m_cordova
					.getActivity()
					.setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else {
			return false;
		}
		return true;
	}
	
	//返回参数
	@SuppressLint("SimpleDateFormat")
	public static JSONObject makeResultForOptions(String base64Img, String code)
			throws JSONException {
		// Returns three keys; dateString is the current local time in the pattern year-month-day
		// hour:minute:second.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date_sting = sdf.format(date);
		JSONObject entry = new JSONObject();
		entry.put("base64Img", base64Img);
		entry.put("data", code);
		entry.put("dateString", date_sting);
		return entry;
	}
	
	//将图片转化为base64
	public static String bitmapToBase64(Bitmap bitmap) {
		// A null bitmap returns null. PNG is lossless, so the quality value 100 has no effect, and
		// Base64.DEFAULT inserts line breaks into long output.
		String result = null;
		ByteArrayOutputStream baos = null;
		if (bitmap != null) {
			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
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
