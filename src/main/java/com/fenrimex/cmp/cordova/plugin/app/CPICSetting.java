/*
 * A Cordova plugin that maps action names sent from JavaScript to native work: a toast, an app
 * update check, an exit confirmation dialog, the guide screen, wiping WebView state and
 * relaunching, forwarding requests through CnCpicHttp, uploading an image for OCR through
 * HHHttpAsyncTask, and saving or removing an access token with push binding. Network replies come
 * back through a Handler that uploadHandler builds for each call. Message 200 carries a result
 * string. Message 233 carries HHHttpAsyncTask's status code, elapsed time and body. Only
 * publicRequest and heheOCRRequest answer their callbackContext.
 */
package com.fenrimex.cmp.cordova.plugin.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.fenrimex.cmp.MyApplication;
import com.fenrimex.cmp.R;
import com.fenrimex.cmp.activity.GuideActivity;
import com.fenrimex.cmp.http.ApkUpdate;
import com.fenrimex.cmp.http.CnCpicHttp;
import com.fenrimex.cmp.utils.BitmapUtils;
import com.fenrimex.cmp.utils.Coatans;
import com.fenrimex.cmp.utils.L;
import com.fenrimex.cmp.utils.LogcatHelper;
import com.fenrimex.cmp.utils.MyToast;
import com.fenrimex.cmp.utils.TokenUtil;
import com.fenrimex.cmp.utils.Utils;
import com.example.mysdk.MyPushImp;
import com.example.mysdk.requestBean.bindBean;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Handler built without a looper binds to the looper of the thread that starts its request, and
 * replies are delivered there; the lint warning for this inner handler is suppressed.
 */
@SuppressLint("HandlerLeak")
public class CPICSetting extends CordovaPlugin {
	/**
	 * This holds the same CordovaInterface that the base class keeps in cordova, and both
	 * references are used below.
	 */
	private CordovaInterface m_cordova;
	private CordovaWebView mCordovaWebView;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		m_cordova = cordova;
		mCordovaWebView = webView;
	}

	/**
	 * Each request gets its own handler, so its reply goes to the callbackContext of the call that
	 * started it. This always returns true, so unknown actions never reach Cordova's invalid-action
	 * error.
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals("showNavigation")) {
			// The first argument is shown with a fixed suffix appended, and the callback is never
			// answered.
			MyToast.showText(args.get(0).toString() + "==aaa");
		} else if (action.equals("checkVersion")) {
			checkVersion();
		} else if (action.equals("cpic_exit")) {
			// Cordova runs execute off the UI thread, so the dialog is built inside runOnUiThread.
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
			final AlertDialog isExit = new AlertDialog.Builder(cordova.getActivity()).create();
			isExit.show();
			// The content view is set after show(), because the dialog installs its own layout
			// when first shown and would overwrite an earlier one; the buttons can only be found
			// after that.
			isExit.getWindow().setContentView(R.layout.exit_dialog_layout);
			isExit.getWindow().findViewById(R.id.exit_dialog_layout_sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isExit.dismiss();
					// 勿删，关闭日志
					if (LogcatHelper.getInstance() != null) {
						LogcatHelper.getInstance().stop();
					}
					((MyApplication) m_cordova.getActivity().getApplication()).clearCpicActivity();
					Log.e("捕获系统异常", "捕获系统异常");
				}
			});
			isExit.getWindow().findViewById(R.id.exit_dialog_layout_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isExit.dismiss();
				}
			});
				}
			});
		} else if (action.equals("toIntro")) {
			Intent intent = new Intent(m_cordova.getActivity(), GuideActivity.class);
			m_cordova.getActivity().startActivity(intent);
		} else if (action.equals("switchCondition")) {
			// Clears WebView cache, history, form data, cookies and the WebView databases, then
			// relaunches BangerActivity by class name. A failed launch is ignored.
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
			mCordovaWebView.clearCache(true);
			mCordovaWebView.clearHistory();
			((android.webkit.WebView) mCordovaWebView.getView()).clearFormData();
			((android.webkit.WebView) mCordovaWebView.getView()).clearMatches();
			((android.webkit.WebView) mCordovaWebView.getView()).clearSslPreferences();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeExpiredCookie();
			cookieManager.removeSessionCookie();
			cordova.getActivity().deleteDatabase("webview.db");
			cordova.getActivity().deleteDatabase("webviewCache.db");
			// The relaunch is posted to the thread pool, so it starts only after the clearing
			// steps above have run on the UI thread.
			cordova.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					try {
						Intent intent = new Intent();
						intent.setClassName(m_cordova.getActivity(), "com.fenrimex.cmp.activity.BangerActivity");
						m_cordova.getActivity().startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
				}
			});
		} else if (action.equals("publicRequest")) {
			L.e("come in to publicRequest");
			// args[0] is the transaction code and args[1] is a JSON string; a malformed string
			// throws JSONException out of execute. The reply is handled on the ISPublic path.
			String transeCode = args.getString(0);
			JSONObject request = new JSONObject(args.getString(1));
			CnCpicHttp http = new CnCpicHttp(uploadHandler(callbackContext, true), transeCode, request);
			http.execute("");
		} else if (action.equals("heheOCRRequest")) {
			L.e("come in to heheOCRRequest");
			// The image always goes to the same ocr.jpg in the cache directory, so each call
			// overwrites the previous upload file.
			String path = getTempDirectoryPath() + "/ocr.jpg";
			String url = args.getString(0);
			Bitmap bitmap = BitmapUtils.stringtoBitmap(args.getString(1));
			saveBitmap(path, bitmap);
			// The upload answers with message 233, which reaches this call's callbackContext as a
			// JSON string.
			HHHttpAsyncTask task = new HHHttpAsyncTask(url, path, uploadHandler(callbackContext, false));
			task.execute();
		} else if (action.equals("saveAccessToken")) {
			String type = args.getString(0);
			String accessToken = args.getString(1);
			String userName = args.getString(2);
			bindBean bean = new bindBean();
			// The alias is left empty and the user name is passed separately; push is bound
			// whatever the type value is.
			bean.setAlias("");
			MyPushImp.getInstance(cordova.getActivity()).bindPush(bean, userName);
			// Only type "1" stores the token; any other value removes it.
			if (type.equals("1")) {
				TokenUtil.setAccessToken(accessToken);
			} else {
				TokenUtil.removeAccessToken();
			}
		} else if (action.equals("removeAccessToken")) {
			MyPushImp.getInstance(cordova.getActivity()).unBind();
			TokenUtil.removeAccessToken();
		}

		return true;
	}

	/**
	 * Any old file is deleted first, then the bitmap is written as JPEG at quality 100. Write
	 * errors are ignored, so a failed write can leave no file, and HHHttpAsyncTask then posts a
	 * multipart body with no file part.
	 */
	private void saveBitmap(String path, Bitmap bitmap) {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
		}
	}

	private String getTempDirectoryPath() {
		// Use internal storage
		File cache = cordova.getActivity().getCacheDir();
		// Create the cache directory if it doesn't exist
		cache.mkdirs();
		// mkdirs does nothing when the directory already exists, so the path is valid either way.
		return cache.getAbsolutePath();
	}

	/**
	 * Sends versionCode, the package name and pkgCode under Coatans.INIT_NUMBER. The reply arrives
	 * as message 200 and drives the update prompt.
	 */
	private void checkVersion() {
		PackageManager packageManager = m_cordova.getActivity().getPackageManager();
		PackageInfo packInfo = null;
		String packageName = m_cordova.getActivity().getPackageName();
		try {
			packInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		int versionCode = packInfo.versionCode;
		JSONObject json = new JSONObject();
		try {
			json.put("appVersion", versionCode);
			json.put("appPackage", packageName);
			// The device type and server code are sent as fixed "1" values.
			json.put("deviceType", "1");
			json.put("serverCode", "1");
			json.put("pkgCode", Utils.getPkgCode(MyApplication.getMyApplicationContext()));
		} catch (JSONException e) {
		}
		// No callbackContext is passed and ISPublic is false, so a 200 reply takes the
		// update-prompt path instead of answering JavaScript.
		CnCpicHttp http = new CnCpicHttp(uploadHandler(null, false), Coatans.INIT_NUMBER, json);
		http.execute("");
	}

	/**
	 * This field is shared by every handler the plugin creates and holds the most recent public
	 * result.
	 */
	String result;
	// Handler 网络请求控制器: one per request, answering that request's callbackContext; ISPublic
	// hands a code-200 reply straight to it.
	private Handler uploadHandler(final CallbackContext callbackContext, final boolean ISPublic) {
		return new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// 定义一些统一变量
			String str = "";
			switch (msg.what) {
			case 200:
				if (ISPublic) {
					result = msg.getData().getString("result");
					// A null result sends nothing back, and the JavaScript callback stays pending.
					if (result != null) {
						L.e("result=====" + result);
						callbackContext.success(result);
					}
					break;
				}
				str = msg.getData().getString("result");
				L.e("result200======" + str);
				JSONObject json = null;
				try {
					// A parse failure leaves json null, and the raw string then goes to the
					// error-message branch.
					json = new JSONObject(str);
				} catch (JSONException e1) {
				}
				if (json != null) {
					try {
						JSONObject responseBody = json.getJSONObject("responseBody");
						// When updateStatus is "1", ApkUpdate is handed this same handler and the
						// download URL. Any other value shows an up-to-date dialog.
						if (responseBody.getString("updateStatus").equals("1")) {
							String appUrl = responseBody.getString("appUrl");
							String remark = responseBody.optString("remark");
							ApkUpdate update = new ApkUpdate(m_cordova.getActivity(), this, appUrl);
							update.checkUpdateInfo(remark);
						} else {
							showMes("当前已是最新版本", 0);
						}
					} catch (JSONException e) {
					}

				} else {
					if (str.equals("网络已断开")) {
						showMes(str, 0);
					} else if (str.endsWith("500") || str.endsWith("303") || str.endsWith("400") || str.endsWith("401") || str.endsWith("403") || str.endsWith("404")) {
						showMes("服务器未响应", 0);
					} else {
						showMes("系统连接超时", 0);
					}
				}
				break;
			case 233:
				// arg1 is the HTTP status (-1 after an exception), arg2 is the elapsed
				// milliseconds and obj is the body. For example, code 200 and time 850 give
				// {"code":200,"time":850,"result":"..."}.
				int code = msg.arg1;
				int time = msg.arg2;
				String resuls = msg.obj.toString();
				JSONObject json233 = new JSONObject();
				try {
					json233.put("code", code);
					json233.put("time", time);
					json233.put("result", resuls);
				} catch (Exception e) {
				}
				callbackContext.success(json233.toString());
				break;
			}
		}
	};
	}

	// 显示提示信息
	private void showMes(String mes, int type) {
		// Type 0 shows a dialog, type 1 shows a long toast, and any other value shows nothing.
		// Every call in this class passes 0.
		switch (type) {
		case 0:// Dialog类型提示框
			new AlertDialog.Builder(m_cordova.getActivity()).setTitle("提示").setMessage(mes).setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).show();
			break;
		case 1:// Toast类型提示框
			Toast.makeText(m_cordova.getActivity(), mes, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
