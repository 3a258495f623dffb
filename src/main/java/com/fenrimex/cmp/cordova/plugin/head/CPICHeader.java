/*
 * Handles two requests from the web page through Cordova. One decodes a home URL and a back URL,
 * stores them in shared preferences and answers with a header height of 0. The other appends the
 * given page names to a list kept in preferences. Both go through execute, which saves the
 * callback context before it branches. The list path reads the stored list through getHideList and
 * writes the merged list back under the same key.
 */
package com.fenrimex.cmp.cordova.plugin.head;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selnotro.baselib.util.JsonHelper;
import com.selnotro.baselib.util.SharePreferenceHelper;
import com.selnotro.baselib.util.StringHelper;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *  <p><b>类名称：CPICHeader</b></p>
 *  <p><b>类描述：判断是否显示头部</b></p>
 * 
 */
@SuppressLint("HandlerLeak")
public class CPICHeader extends CordovaPlugin {

	/**
	 * Callback of the latest execute call; every call overwrites it.
	 */
	private CallbackContext callbackContext;
	/**
	 * @param title
	 * @param context 
	 */
	private void isShow(String title,String context){
		// Builds a modal alert from the activity with one confirm button that only dismisses it;
		// Android dialogs like this must be shown on the UI thread.
		AlertDialog.Builder aDialog = new AlertDialog.Builder(cordova.getActivity());
		aDialog.setTitle(title);
		aDialog.setMessage(context);
		aDialog.setPositiveButton("确定",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		aDialog.create().show();
	}
	
	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;

		if (action.equals("headTitle")) {
			// The first argument is a JSON string, and each value is read from it by key.
			String json = args.getString(0);
			JsonHelper.getJSONValueByKey(json, "isHidden");
			JsonHelper.getJSONValueByKey(json, "title");
			String homeUrl = JsonHelper.getJSONValueByKey(json, "homeUrl");
			String backUrl = JsonHelper.getJSONValueByKey(json, "backUrl");
			// Both URLs are decoded and stored only when backUrl is non-empty, so the stored home
			// URL changes only together with the back URL.
			if(!StringHelper.isEmpty(backUrl)){
				try {
					String homeUrlStr = new String(java.net.URLDecoder.decode(homeUrl, "UTF-8"));
					String backUrlStr = new String(java.net.URLDecoder.decode(backUrl, "UTF-8"));
					// The two keys differ in form: the home URL goes under "homeUrl" and the back
					// URL under "backUrlStr", and readers must use these exact keys.
					SharePreferenceHelper.saveString(cordova.getActivity(), "homeUrl", homeUrlStr);//主页URL
					SharePreferenceHelper.saveString(cordova.getActivity(), "backUrlStr", backUrlStr);//返回URL
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}

			// The reply is always a JSON string with height 0, sent whether or not the URLs were
			// stored.
			final JSONObject jObject = new JSONObject();
			jObject.put("height", 0);
			callbackContext.success(jObject.toString());
			
			return true;
		}
		else if("setNoHeaderHtmls".equals(action)){
			final String argsJson = args.toString();
			// The whole argument array is parsed as a list of strings, so each argument becomes
			// one entry.
			List<String> argsList = JsonHelper.parserJson2List(argsJson, new TypeToken<ArrayList<String>>(){}.getType());
			ArrayList<String> argsListSave = getHideList();
			// New entries are appended to the stored list without any check, so the merged list
			// keeps duplicates.
			argsListSave.addAll(argsList);
			SharePreferenceHelper.saveListByName(cordova.getActivity(), argsListSave, "homePages");
			// No callback is sent for this action; the true result only tells Cordova that it was
			// handled.
			return true;
		}

		// Returning false tells Cordova the action is unknown.
		return false;
	}
	private ArrayList<String> getHideList(){
		ArrayList<String> homeList = SharePreferenceHelper.getListByName(cordova.getActivity(), "homePages");
		return homeList;
	}
}
