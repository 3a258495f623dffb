/*
 * Turns route results and messages into Cordova callback replies.
 */
package belletec.plugins.m.cordova.gdmap;

import com.amap.api.navi.model.AMapNaviPath;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

public class MGdmapNaviUtil {
	
	public static void errorCallbcak(CallbackContext callbackContext,String message){
		callbackContext.error(message);
	}
	
	/**
	 * Replies with the total length and time only; any exception, including one from a null path,
	 * becomes the error reply instead.
	 */
	public static void successCallback(CallbackContext callbackContext,AMapNaviPath aMapNaviPath){
		try {
			JSONObject json = new JSONObject();
			json.put("allLength", aMapNaviPath.getAllLength());
			json.put("allTime", aMapNaviPath.getAllTime());
			callbackContext.success(json);
		} catch (Exception e) {
			errorCallbcak(callbackContext,"数据有误");
		}
	}
	
	public static void successCallback(CallbackContext callbackContext,String message){
		callbackContext.success(message);
	}
	
}
