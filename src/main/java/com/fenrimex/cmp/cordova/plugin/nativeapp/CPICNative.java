/*
 * Starts other activities or apps when the web page asks, all through one execute method. One
 * action opens the local loading activity and passes it the mobile number and the current access
 * token. Another starts a fixed external activity if its package is installed and otherwise opens
 * a download link in a viewer. A third tries a new package name, then an old one, then a download
 * URL. Each of the three handled actions gets an empty success callback, and any other action
 * returns false.
 */
package com.fenrimex.cmp.cordova.plugin.nativeapp;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import cn.com.fenrimex.estar.android.activity.LoadingActivity;

import com.fenrimex.cmp.utils.Coatans;
import com.fenrimex.cmp.utils.L;
import com.fenrimex.cmp.utils.TokenUtil;
import com.fenrimex.cmp.utils.Utils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 *  <p><b>类名称：CPICNative</b></p>
 *  <p><b>类描述：原生中其他应用跳转</b></p>
 * 
 */
public class CPICNative extends CordovaPlugin{
	/**
	 * Cordova interface saved in initialize; execute takes the activity from it, so initialize
	 * must run first.
	 */
	private CordovaInterface m_cordova;
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		m_cordova = cordova;
	}
	@Override
	public boolean execute(String action, JSONArray args,CallbackContext callbackContext) throws JSONException {
		if (action.equals("goToEstar_zzck")) {
			// The first argument is the mobile number, passed to the loading activity as an extra.
			final String mobile = args.getString(0);
			Intent intent = new Intent();
			intent.setClass(m_cordova.getActivity(), LoadingActivity.class); // 跳转到这个页面
			// SINGLE_TOP reuses the loading activity if it is already at the top of the task
			// instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle bundle = new Bundle();
			// The token goes into a bundle, and putExtras merges it with the mobile extra on the
			// same intent.
			bundle.putString("accessToken", TokenUtil.getAccessToken());
			intent.putExtra("mobile",mobile);
			intent.putExtras(bundle);
			m_cordova.getActivity().startActivity(intent);
		}
		if (action.equals("goToEjsino")) {
			PackageManager pm = m_cordova.getActivity().getPackageManager();
			try {
		            // getPackageInfo throws NameNotFoundException when the package is absent, and
		            // that exception is what sends control to the download branch.
		            pm.getPackageInfo("com.wondertek.cpicmobile", PackageManager.GET_ACTIVITIES);
		            Intent intent = new Intent();
		    		intent.setComponent(new ComponentName("com.wondertek.cpicmobile","com.wondertek.cpicmobile.IndexActivity"));
		    		m_cordova.getActivity().startActivity(intent);
		    		// The flag is set only after the external activity has been started, never on
		    		// the download path.
		    		Coatans.ISFROME=true;
		            L.e("getPackageInfo= ");
			} catch (PackageManager.NameNotFoundException e) {
					Uri content_url = Uri.parse("http://files.example/uploads/app/EInsuranceAndroid.apk");
					Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
					// NEW_TASK lets the app that views the link start in its own task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					L.e("content_url="+content_url);
					m_cordova.getActivity().startActivity(intent);
			}
		}
		if(action.equals("goToAllianz")){
			   	final String oldPackageName=Coatans.ALLIANZ_PACKAGE();
			   	final String newPackageName=Coatans.NewALLIANZ_PACKAGE();
				PackageManager packageManager = m_cordova.getActivity().getPackageManager();
				Intent intent;
				// The new package is checked first; the old one is tried only when the new one is
				// missing, and the download URL is opened only when both are missing.
				if(!Utils.CheakIsInstall(m_cordova.getActivity(), newPackageName)){
					if (!Utils.CheakIsInstall(m_cordova.getActivity(), oldPackageName)) {
						String url = Coatans.ALLIANZ_DOWNLOAD();
						Uri content_url = Uri.parse(url);
						intent = new Intent(Intent.ACTION_VIEW, content_url);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						L.e("content_url="+content_url);
						m_cordova.getActivity().startActivity(intent);
					} else {
						intent = new Intent();
						// The empty intent is replaced by the launch intent for the installed
						// package.
						intent = packageManager.getLaunchIntentForPackage(oldPackageName);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_cordova.getActivity().startActivity(intent);
					}
				}else{
					intent = new Intent();
					intent = packageManager.getLaunchIntentForPackage(newPackageName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					m_cordova.getActivity().startActivity(intent);
				}
		}
		// Control reaches this line after any matched branch above; an unmatched action returns
		// false so Cordova reports it as unknown.
		if (!action.equals("goToEstar_zzck") && !action.equals("goToEjsino") && !action.equals("goToAllianz")) {
			return false;
		}
		// Success is sent as soon as the activity is started, without waiting for its outcome.
		callbackContext.success();
		return true;
	}
	
	@Override
	public void onResume(boolean multitasking) {
		super.onResume(multitasking);
	}
}
