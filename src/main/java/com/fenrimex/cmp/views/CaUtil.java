/*
 * Connects a web page to SignatureAPI so that JavaScript can set up signature capture, open
 * signing dialogs and fetch an upload datagram. initCA builds a new api from JSON options and then
 * calls a page callback. sign opens the dialog for one type, building the api first if there is
 * none. getEncrypt fills the data slots, returns the datagram and then drops the api, so the next
 * round starts over. Results reach the page as javascript: URLs posted to the WebView.
 */
package com.fenrimex.cmp.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CaUtil {

	private MainActivity act;
	/**
	 * This field is shared by the init, sign and encrypt calls. It is set back to null after a
	 * datagram is produced, so a later sign rebuilds it and a later getEncrypt returns the
	 * not-initialized result.
	 */
	private SignatureAPI api;

	public CaUtil(MainActivity act) {
		this.act = act;
	}

	@JavascriptInterface
	public void initCA(String optionsStr) {
		realInitCA(optionsStr);
		// JavascriptInterface methods run off the UI thread, and WebView calls must be made on it,
		// so the callback is posted to the view.
		act.getWebView().post(new Runnable() {
			@Override
			public void run() {
				act.getWebView().loadUrl("javascript:CPICCaSignInitCACallBack();");
			}
		});
	}

	@JavascriptInterface
	public void sign(String optionsStr) {
		signCA(optionsStr);
	}

	@JavascriptInterface
	public String getEncrypt(String optionsStr) {
		final String result = getEncryptCA(optionsStr);
		act.getWebView().post(new Runnable() {
			@Override
			public void run() {
				// result is inserted raw as a JS argument. When the api was not ready it is null,
				// which is concatenated as the text null.
				act.getWebView().loadUrl("javascript:CPICCaGetEncryptCallBack(" + result + ");");
			}
		});
		// This return value is a fixed marker; the page gets the real result through the posted
		// callback.
		return "getEncrypt";
	}

	private void realInitCA(String optionsStr) {
		JSONObject options = null;
		if (optionsStr != null) {
			try {
				options = new JSONObject(optionsStr);
			} catch (JSONException e) {
			}
			api = null;
			if (api == null) {
				api = new SignatureAPI(act, null);
			}
			api.reset();
			// The titles, types and nessesary values are comma-separated lists matched by index.
			// For example, type "2,31" with title "A,B" yields two signature objects.
			String[] titles = options.optString("title").split("[,]");
			String titleSpanFromOffset = options.optString("titleSpanFromOffset");
			String titleSpanToOffset = options.optString("titleSpanToOffset");
			String[] types = options.optString("type").split("[,]");
			String[] nessesarys = options.optString("nessesary").split("[,]");
			api.setTID(options.optString("tid"));
			// These register data slots 13, 14 and 16, the same ids that getEncryptCA later fills
			// with formData, signer and channelId.
			api.addDataObj(new DataObj(13));
			api.addDataObj(new DataObj(14));
			api.addDataObj(new DataObj(16));
			try {
				// A non-numeric type or offset, or fewer titles than types, throws and ends the
				// loop there; the objects already added are kept.
				for (int i = 0; i < types.length; i++) {
					int type = Integer.parseInt(types[i]);
					boolean nessesary = true;
					// A missing flag, or any value other than "false", counts as required. With
					// nessesary "false" and two types, the first is optional and the second is
					// required.
					if (i < nessesarys.length) {
						if (!nessesarys[i].equals("false")) {
							nessesary = true;
						} else {
							nessesary = false;
						}
					}
					// Only types below 30 carry the title span offsets. signCA uses the same
					// threshold to choose the single-input dialog over the mass-input one.
					if (type < 30) {
						SignatureObj obj = new SignatureObj(type, titles[i], Integer.parseInt(titleSpanFromOffset), Integer.parseInt(titleSpanToOffset));
						obj.nessesary = nessesary;
						api.addSignatureObj(obj);
					} else {
						SignatureObj obj = new SignatureObj(type, titles[i]);
						obj.nessesary = nessesary;
						api.addSignatureObj(obj);
					}
				}
			} catch (Exception e) {
			}
			try {
				api.setOnSignatureResultListener(new OnSignatureResultListener() {
					@Override
					public void onSignatureResult(int data_type, Bitmap signature) {
						try {
							String base64Img = bitmapToBase64(signature);
							// The PNG's Base64 goes under base64Img, and the fixed code "1" goes
							// under data.
							final JSONObject jsonObject = makeResultForOptions(base64Img, "1");
							act.getWebView().post(new Runnable() {
								@Override
								public void run() {
									act.getWebView().loadUrl("javascript:CPICCaSignCallBack(" + jsonObject.toString() + ")");
								}
							});
						} catch (JSONException e1) {
						}
					}

					@Override
					public void onDialogCancel(int data_type) {
					}

					@Override
					public void onDialogDismiss(int data_type) {
					}

					@Override
					public void onBufferSaved(boolean saveRes) {
					}

					@Override
					public void onDataDeleted(boolean deleteRes) {
					}
				});
			} catch (Exception e) {
			}
			api.commit();
		}
	}

	private void signCA(String optionsStr) {
		JSONObject options = null;
		if (optionsStr != null) {
			try {
				options = new JSONObject(optionsStr);
			} catch (JSONException e) {
			}
			if (api == null) {
				realInitCA(optionsStr);
			}
			// Here type must be a single number, unlike the comma list that initCA accepts.
			int type = Integer.parseInt(options.optString("type"));
			if (type < 30) {
				api.showSingleInputDialog(type);
			} else {
				api.showMassInputDialog(type);
			}
		}
	}

	private String getEncryptCA(String optionsStr) {
		String result = null;
		JSONObject options = null;
		if (optionsStr != null) {
			try {
				options = new JSONObject(optionsStr);
			} catch (JSONException e) {
			}
			if (api == null) {
				try {
					result = makeResultForOptions("未初始化", "").toString();
					return result;
				} catch (JSONException e) {
				}
			}
			String formData = options.optString("formData");
			String signer = options.optString("signer");
			String channelid = options.optString("channelId");
			String TID = options.optString("tid");
			// The tid is set again, so the upload carries the tid from this call rather than the
			// one from init.
			api.setTID(TID);
			api.setData(14, signer);
			api.setData(13, formData);
			api.setData(16, channelid);
			// When the api is not ready, result stays null and the api is kept, so the page can
			// call again after more signing.
			if (api.isReadyToUpload()) {
				String data = api.getUploadDataGram();
				try {
					// On success the code "0" goes in base64Img and the datagram goes in data; the
					// api is then reset and released.
					result = makeResultForOptions("0", data).toString();
					api.reset();
					api = null;
				} catch (JSONException e) {
					try {
						result = makeResultForOptions("获取数据失败", data).toString();
					} catch (JSONException e1) {
					}
				}
			}
		}
		return result;

	}

	@SuppressLint("SimpleDateFormat")
	private JSONObject makeResultForOptions(String base64Img, String code) throws JSONException {

		Date date = new Date();
		// The timestamp has second precision and uses the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date_sting = sdf.format(date);

		JSONObject entry = new JSONObject();

		entry.put("base64Img", base64Img);

		entry.put("data", code);

		entry.put("dateString", date_sting);

		return entry;
	}

	/**
	 * Returns null for a null bitmap or on an IOException. Otherwise it returns the PNG bytes
	 * encoded with Base64.DEFAULT, which inserts line breaks into the output.
	 */
	private String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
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
		return result;
	}
}
