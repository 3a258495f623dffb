/*
 * Keeps one gesture password per name in the "GesturePassword" SharedPreferences and exposes it to
 * JavaScript. Edit and verify launch activities with request codes 301 and 302, and
 * onActivityResult maps their result codes to the callback stored by execute. Clear and has read
 * or change the preferences directly. Only the latest callback is kept, so an activity result
 * answers the most recent execute call.
 */
package belletec.plugins.m.cordova.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;

public class MGesture extends CordovaPlugin {

	private CallbackContext callbackContext;
	private SharedPreferences spf;
	/**
	 * Assigned in initialize. It holds the same interface passed to the superclass.
	 */
	private CordovaInterface cordova;

	@Override
	public void initialize(CordovaInterface cordova,CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.cordova=cordova;
		// MODE_MULTI_PROCESS makes later reads pick up changes written to the file from another
		// process.
		spf = cordova.getActivity().getSharedPreferences("GesturePassword",Context.MODE_MULTI_PROCESS);
	}

	@Override
	public boolean execute(String action, CordovaArgs args,CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		if (action.equals("editGesture")) {
			String name = args.getString(0);
			Intent intent = new Intent(cordova.getActivity(),MGestureEditActivity.class);
			intent.putExtra("name", name);
			cordova.startActivityForResult(this, intent, 301);
		} else if (action.equals("verifyGesture")) {
			String name = args.getString(0);
			String head=null;
			// The second argument is optional. head stays null when it is absent or JSON null.
			if(!args.isNull(1))head = args.getString(1);
			String pass=spf.getString(name,null);
			// The verify screen opens only when a non-empty password is stored. Otherwise an
			// error callback is sent.
			if(pass!=null&&!pass.equals("")){
				Intent intent = new Intent(cordova.getActivity(),MGestureVerifyActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("head", head);
				cordova.startActivityForResult(this, intent, 302);
			}else{
				callbackContext.error("no gesture password");
			}
		} else if (action.equals("clearGesture")) {
			String name = args.getString(0);
			// commit writes synchronously before success is sent, so a following hasGesture
			// already sees the removal.
			spf.edit().remove(name).commit();
			callbackContext.success();
		} else if (action.equals("hasGesture")) {
			String name = args.getString(0);
			String pass=spf.getString(name,null);
			// The answer is always delivered as success, with the string "true" or "false".
			if(pass!=null&&!pass.equals("")){
				callbackContext.success("true");
			}else{
				callbackContext.success("false");
			}
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 301) {
			// RESULT_OK gives success with no value, RESULT_CANCELED gives "cancel", and 1 gives
			// an error carrying the "msg" extra. Other codes send nothing.
			switch (resultCode) {
			case Activity.RESULT_OK:
				callbackContext.success();
				break;
			case Activity.RESULT_CANCELED:
				callbackContext.success("cancel");
				break;
			case 1:
				callbackContext.error(intent.getStringExtra("msg"));
				break;
			}
		} else if (requestCode == 302) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				callbackContext.success();
				break;
			case Activity.RESULT_CANCELED:
				callbackContext.success("cancel");
				break;
			case 1:
				callbackContext.error(intent.getStringExtra("msg"));
				break;
			// These codes exist only for verify: 2 gives "forget" and 3 gives "other".
			case 2:
				callbackContext.success("forget");
				break;
			case 3:
				callbackContext.success("other");
				break;
			}
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		spf=null;
	}
}
