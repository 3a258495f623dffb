/*
 * Exposes one action, saveQrCode, which takes a base64 string from the first argument and shows it
 * in a DialogQrCode; an empty string shows nothing, yet the call still counts as handled.
 */
package com.fenrimex.cmp.cordova.plugin.qrc_ode;

import com.fenrimex.cmp.views.DialogQrCode;
import com.selnotro.baselib.util.StringHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 二维码
 */

public class CPICQrCode extends CordovaPlugin {


	@Override
	public boolean execute(String action, JSONArray args,CallbackContext callbackContext) throws JSONException {
		// Only saveQrCode opens a dialog and answers nothing; other actions are reported invalid.
		if(action.equals("saveQrCode")){
			final String base64=args.getString(0);
			if(!StringHelper.isEmpty(base64)){
				// Cordova runs execute off the UI thread, so the dialog is built and shown inside
				// a runOnUiThread task.
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
			    DialogQrCode dQrCode=new DialogQrCode(cordova.getActivity(),base64);
			    dQrCode.show();
					}
				});
			}
		}
		return action.equals("saveQrCode");
	}
	
	
}
