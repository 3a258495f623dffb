/*
 * Exposes device and network facts to the web layer as a Cordova plugin: execute picks a branch by
 * action name and replies through the CallbackContext. getDeviceInfo mixes values from the default
 * SharedPreferences, Build fields and static display sizes from Coatans. The checks for network,
 * GPS and Wi-Fi reply with plain strings such as "true" or "false", not JSON booleans.
 * httpGetRequest hands the URL to HttpAsyncTask and replies later from its callback. Dialogs and
 * toasts go through showMes or runOnUiThread so they are built on the UI thread, and initialize
 * must have run because m_cordova is used throughout.
 */
package com.fenrimex.cmp.cordova.plugin.deveice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.fenrimex.cmp.http.HttpAsyncTask;
import com.fenrimex.cmp.utils.Coatans;
import com.selnotro.baselib.util.NetHelper;
import com.fenrimex.cmp.utils.SPUtils;
import com.fenrimex.cmp.utils.Utils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPICDevice extends CordovaPlugin {

	//contains a reference to the CordovaInterface
	private CordovaInterface m_cordova;

	private CallbackContext mCallbackContext;
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// Same interface that super.initialize stores in the inherited cordova field, which
		// isNetwork and getWifiSsid read instead of this one.
		m_cordova = cordova;
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// The callback is kept in a field for the replies given during execute. Each execute call
		// replaces it, so the HTTP callback replies through its own call's callbackContext instead.
		this.mCallbackContext = callbackContext;
		if (action.equals("getLocation")) {


		}else if (action.equals("getDeviceInfo")) {
			// Missing keys fall back to empty strings, so a fresh install still gets a full
			// object; note the stored key "deviceId" is sent as "deviceNo".
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(m_cordova.getActivity());
			String channelId = sp.getString("channelId", "");
			String userId = sp.getString("userId", "");
			String deviceNo = sp.getString("deviceId", "");
			JSONObject entry = new JSONObject();
			entry.put("userId", userId);
			entry.put("version", Coatans.VERSION);
			entry.put("versionName", Coatans.VERSIONNAME);
			entry.put("deviceNo", deviceNo);
			entry.put("channelId", channelId);
			// No separator is added, so a release of "10" is sent as "Android10".
			entry.put("osVersion", "Android" + Build.VERSION.RELEASE);
			entry.put("machineModel", Build.MODEL);
			// Width comes first, so a 1080 by 1920 display gives "1080*1920".
			entry.put("screenResolution", Coatans.DisplayWidth+"*"+Coatans.DisplayHeight);
			callbackContext.success(entry);
		}else if (action.equals("isNetwork")) {
			if (NetHelper.isNetworkAvailable(cordova.getActivity())) {
				mCallbackContext.success("true");
			} else {
				mCallbackContext.success("false");
				// The "false" reply is sent first; the alert with a title and an OK button follows
				// on the UI thread (showMes code 0).
				showMes("网络已断开", 0);
			}
		}else if (action.equals("isGpsEnable")) {
			boolean isGpsEnable = Utils.isOpen(m_cordova.getActivity());
			callbackContext.success(String.valueOf(isGpsEnable));
		}else if (action.equals("gpsEnable")) {
			// The argument picks a mode: an empty string reads the stored flag, "true" tries to
			// switch it on, "false" stores false; getString throws JSONException out of execute
			// when no argument is given.
			String gpsEnable = args.getString(0);
			if(gpsEnable.equals("")){
				// The default of true applies when the flag was never stored.
				boolean isEn = (boolean) SPUtils.get(
						m_cordova.getActivity(), "gpsEnable",
						true);
				this.mCallbackContext.success(isEn+"");
			}else if(gpsEnable.equals("true")){
				if (!(Utils.isOpen(m_cordova.getActivity())))
				{
					// The dialog is only posted, so the "false" reply and stored flag below happen
					// at once, without waiting for the user to tap the button.
					m_cordova.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(m_cordova.getActivity())
							.setMessage("设备GPS未启用，请您手动开启手机设置的GPS功能。");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int which)
						{
						}
					}).show();
						}
					});
					mCallbackContext.success("false");
					SPUtils.put(m_cordova.getActivity(), "gpsEnable", false);
				}else{
					// GPS is already on, so only the flag is stored.
					SPUtils.put(m_cordova.getActivity(), "gpsEnable", true);
				}
			}else if(gpsEnable.equals("false")){
				SPUtils.put(m_cordova.getActivity(), "gpsEnable", false);
			}
		}else if(action.equals("getWifiSsid")){
			WifiManager wifiManager = (WifiManager) cordova.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			int statusCode = wifiManager.getWifiState();
			// When the Wi-Fi radio is in any state other than enabled, the reply is an empty
			// string.
			if(statusCode==WifiManager.WIFI_STATE_ENABLED)
			{
				@SuppressWarnings("deprecation") WifiInfo wifiInfo =wifiManager.getConnectionInfo();
				// Passed through unchanged; Android wraps a valid UTF-8 SSID in double quotes.
				String ssid= wifiInfo.getSSID();
				mCallbackContext.success(ssid);
			}else{
				mCallbackContext.success("");
			}
		}else if(action.equals("httpGetRequest")){
			String url = args.getString(0);
			// The action name is passed as the service method. A status of 200 sends the body as
			// success; any other status sends the body as an error.
			HttpAsyncTask task = new HttpAsyncTask(action, url,"GET",new HttpAsyncTask.HttpAsyncTaskCallback() {
				@Override
				public void onStart(String serviceMethod) {

				}

				@Override
				public void onHttpCallback(int statusCode, String result) {
					if(statusCode==200){
						callbackContext.success(result);
					}else{
						callbackContext.error(result);
					}
				}

				@Override
				public void onEnd(String serviceMethod) {

				}
			});
			// Starts the request asynchronously, so execute returns true before any reply is sent.
			task.execute();
		}else{
			return false;
		}
		return true;
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				break;
			}
		}
	};

	/**
	 * Code 0 shows a titled alert whose button dismisses it, code 1 shows a long toast, and any
	 * other code shows nothing.
	 */
	private void showMes(final String mes, final int code)
	{
		m_cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
		switch (code)
		{
		case 0:
			new AlertDialog.Builder(m_cordova.getActivity())
					.setTitle("提示")
					.setMessage(mes)
					.setNegativeButton("确定", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}).show();
			break;
		case 1:
			Toast.makeText(m_cordova.getActivity(), mes, Toast.LENGTH_LONG)
					.show();
			break;
		}
			}
		});
	}
}
