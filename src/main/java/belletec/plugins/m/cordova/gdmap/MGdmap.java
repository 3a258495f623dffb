/*
 * Cordova plugin entry point for the map features. execute dispatches on the action name: the
 * location and driving-route actions answer asynchronously, while the search, route and points-map
 * actions launch a native activity with the arguments as extras and report success at once. A
 * route action without a start point first requests a location fix. onLocationChanged then hands
 * the fix to the pending runnable, which computes the route on Cordova's thread pool and answers
 * its own callback. The fields mCallbackContext, runnable and isLocation link a location request
 * to its result, so only the latest pending request is served.
 */
package belletec.plugins.m.cordova.gdmap;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import belletec.plugins.m.cordova.amap.PoiAroundSearchActivity;
import belletec.plugins.m.cordova.amap.PoiKeywordSearchActivity;
import belletec.plugins.m.cordova.amap.PointsMapActivity;
import belletec.plugins.m.cordova.amap.RouteKeywordActivity;
import belletec.plugins.m.cordova.amap.RoutePointActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.poisearch.PoiSearch;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MGdmap extends CordovaPlugin implements AMapLocationListener{
	/**
	 * Created, with its engine started, in initialize and released in onDestroy.
	 */
	private AMapNaviHelper aMapNaviHelper = null;//高德工具类
	/**
	 * Built with no query; AMapNaviHelper.searchPOI sets and clears the query for each search.
	 */
	private PoiSearch poiSearch = null;//高德Poi搜索
	/**
	 * Holds the context of the latest location or route call. Location results and location errors go there.
	 */
	private CallbackContext mCallbackContext = null;
	private LocationManagerProxy aMapLocationManager = null;//高德定位
	/**
	 * Cleared when the first fix is delivered, so later updates are ignored.
	 */
	private boolean isLocation = false;//是否正在定位
	/**
	 * Route task waiting for a location fix; null means a fix is answered as a plain location
	 * result.
	 */
	private MGdmapNaviUtil$GetDriverNaviPathRunnable runnable = null;
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Only these actions answer through the location callback; the activity actions leave the
		// stored context untouched.
		if (action.equals("getLocation") || action.startsWith("getDriverNaviPath")) {
			this.mCallbackContext = callbackContext;
		}
		try {
			if (action.equals("getLocation")) {
				// Clearing the pending task makes the next fix return the location itself instead
				// of starting a route.
				runnable = null;
				startLocation(runnable);
				return true;
			} else if(action.equals("getDriverNaviPathByKeyword")){
				// This assigns the field, because the local of the same name is declared further
				// down; any earlier pending route task is dropped.
				runnable = null;
				String startWord = getArgument(args, 0, "");
				String startCity = getArgument(args, 1, "");
				String startType = getArgument(args, 2, "");
				String endWord = getArgument(args, 3, "");
				String endCity = getArgument(args, 4, "");
				String endType = getArgument(args, 5, "");
				int routeMode = getArgument(args, 6, 0);
				MGdmapNaviUtil$GetDriverNaviPathByKeywordRunnable runnable = new MGdmapNaviUtil$GetDriverNaviPathByKeywordRunnable(aMapNaviHelper, poiSearch, callbackContext);
				runnable.setData(startWord, startCity, startType, endWord, endCity, endType, routeMode);
				// An empty or "null" start keyword means starting from the current location; the
				// runnable then receives startNaviLatLng and skips the start search.
				if(startWord == null || startWord.equals("") || startWord.equals("null")){
					startLocation(runnable);
				}else{
					cordova.getThreadPool().execute(runnable);
				}
				return true;
			}else if(action.equals("getDriverNaviPathByPoint")){
				runnable = null;
				double startLat = getArgument(args, 0, 0.0D);
				double startLng = getArgument(args, 1, 0.0D);
				double endLat = getArgument(args, 2, 0.0D);
				double endLng = getArgument(args, 3, 0.0D);
				int routeMode = getArgument(args, 4, 0);
				MGdmapNaviUtil$GetDriverNaviPathByPointRunnable runnable = new MGdmapNaviUtil$GetDriverNaviPathByPointRunnable(aMapNaviHelper, callbackContext);
				runnable.setData(startLat, startLng, endLat, endLng, routeMode);
				// Both coordinates must be non-zero to use the given start. For example (30.5,
				// 0.0) still triggers a location fix, and the fix then replaces the given start.
				if(startLat != 0.0D && startLng != 0.0D){
					cordova.getThreadPool().execute(runnable);
				}else{
					startLocation(runnable);
				}
				return true;
			}else if(action.equals("PoiKeywordSearch")){
				String keyWord = getArgument(args, 0, "");
				String keyCity = getArgument(args, 1, "");
				String keyType = getArgument(args, 2, "");
				String titleBg = getArgument(args, 3, "#22292c");
				String titleString = getArgument(args, 4, "位置搜索");
				Intent intent = new Intent(cordova.getActivity(), PoiKeywordSearchActivity.class);
				intent.putExtra("titleBg", titleBg);
				intent.putExtra("titleString", titleString);
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("keyCity", keyCity);
				intent.putExtra("keyType", keyType);
				cordova.getActivity().startActivity(intent);
				// Success here only means the activity was launched; nothing from the activity
				// comes back through this callback.
				callbackContext.success();
				return true;
			}else if(action.equals("PoiAroundSearch")){
				String keyWord = getArgument(args, 0, "");
				String keyType = getArgument(args, 1, "");
				String titleBg = getArgument(args, 2, "#22292c");
				String titleString = getArgument(args, 3, "位置搜索");
				Intent intent = new Intent(cordova.getActivity(), PoiAroundSearchActivity.class);
				intent.putExtra("titleBg", titleBg);
				intent.putExtra("titleString", titleString);
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("keyType", keyType);
				cordova.getActivity().startActivity(intent);
				callbackContext.success();
				return true;
			}else if(action.equals("RouteKeyword")){
				String startWord = getArgument(args, 0, "");
				String startCity = getArgument(args, 1, "");
				String startType = getArgument(args, 2, "");
				String endWord = getArgument(args, 3, "");
				String endCity = getArgument(args, 4, "");
				String endType = getArgument(args, 5, "");
				// routeType defaults to 1 and routeMode to 0 when absent; night travels under the
				// extra name "nightflag".
				int routeType = getArgument(args, 6, 1);
				int routeMode = getArgument(args, 7, 0);
				String routeCity = getArgument(args, 8, "");
				int night = getArgument(args, 9, 0);
				String titleBg = getArgument(args, 10, "#22292c");
				String titleString = getArgument(args, 11, "路线规划");
				Intent intent = new Intent(cordova.getActivity(), RouteKeywordActivity.class);
				intent.putExtra("titleBg", titleBg);
				intent.putExtra("titleString", titleString);
				intent.putExtra("startWord", startWord);
				intent.putExtra("startCity", startCity);
				intent.putExtra("startType", startType);
				intent.putExtra("endWord", endWord);
				intent.putExtra("endCity", endCity);
				intent.putExtra("endType", endType);
				intent.putExtra("routeType", routeType);
				intent.putExtra("routeMode", routeMode);
				intent.putExtra("routeCity", routeCity);
				intent.putExtra("nightflag", night);
				cordova.getActivity().startActivity(intent);
				callbackContext.success();
				return true;
			}else if(action.equals("RoutePoint")){
				double startLat = getArgument(args, 0, 0.0D);
				double startLng = getArgument(args, 1, 0.0D);
				double endLat = getArgument(args, 2, 0.0D);
				double endLng = getArgument(args, 3, 0.0D);
				int routeType = getArgument(args, 4, 1);
				int routeMode = getArgument(args, 5, 0);
				String routeCity = getArgument(args, 6, "");
				int night = getArgument(args, 7, 0);
				String titleBg = getArgument(args, 8, "#22292c");
				String titleString = getArgument(args, 9, "路线规划");
				Intent intent = new Intent(cordova.getActivity(), RoutePointActivity.class);
				intent.putExtra("titleBg", titleBg);
				intent.putExtra("titleString", titleString);
				intent.putExtra("startLat", startLat);
				intent.putExtra("startLon", startLng);
				intent.putExtra("endLat", endLat);
				intent.putExtra("endLon", endLng);
				intent.putExtra("routeType", routeType);
				intent.putExtra("routeMode", routeMode);
				intent.putExtra("routeCity", routeCity);
				intent.putExtra("nightflag", night);
				cordova.getActivity().startActivity(intent);
				callbackContext.success();
				return true;
			}else if(action.equals("PointsMap")){
				Intent intent = new Intent(cordova.getActivity(), PointsMapActivity.class);
				String points = getArgument(args, 0, "");
				String titleBg = getArgument(args, 1, "#22292c");
				String titleString = getArgument(args, 2, "位置显示");
				intent.putExtra("points", points);
				intent.putExtra("titleBg", titleBg);
				intent.putExtra("titleString", titleString);
				cordova.getActivity().startActivity(intent);
				callbackContext.success();
				return true;
			}
			
		} catch (Exception e) {
			 // Any exception, such as a failed launch, is reported as an error; execution then
			 // falls through and returns false, as for an unknown action.
			 callbackContext.error(e.getMessage());
		}
		
		return false;
	}
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// Helper and engine are created once per plugin instance; the route actions rely on them
		// being non-null.
		aMapNaviHelper = new AMapNaviHelper(cordova.getActivity());
		aMapNaviHelper.crteate();
		poiSearch = new PoiSearch(cordova.getActivity(), null);
		
		aMapLocationManager = LocationManagerProxy.getInstance(cordova.getActivity());
		aMapLocationManager.setGpsEnable(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (aMapLocationManager != null) {
			aMapLocationManager.destroy();
			aMapLocationManager = null;
		}
		if (poiSearch != null) {
			poiSearch = null;
		}
		if (aMapNaviHelper != null) {
			aMapNaviHelper.destory();
			aMapNaviHelper = null;
		}
	}
	
	/**
	 * The default applies only when the index is past the end of the array; a value that is
	 * present but not numeric gives optDouble's NaN, not the default.
	 */
	private static double getArgument(JSONArray args, int i, double defaultS) {
		if (args.length() > i) {
			try {
				return args.optDouble(i);
			} catch (Exception ex) {
			}
		}
		return defaultS;
	}

	/**
	 * Likewise, a value that is present but not numeric gives optInt's 0 rather than the default.
	 */
	private static int getArgument(JSONArray args, int i, int defaultS) {
		if (args.length() > i) {
			try {
				return args.optInt(i);
			} catch (Exception ex) {
			}
		}
		return defaultS;
	}

	/**
	 * Empty strings and the literal "null" (what optString returns for a JSON null) count as
	 * missing, so passing null from JavaScript yields the default.
	 */
	private static String getArgument(JSONArray args, int i, String defaultS) {
		if (args.length() > i) {
			String arg = args.optString(i);
			if (arg != null && !"null".equals(arg) && !"".equals(arg)) {
				return arg;
			}
		}
		return defaultS;
	}
	
	/**
	 * Answers mCallbackContext with the address fields, type 1, and the coordinates as strings
	 * under point. If building the JSON fails, it still reports success, but with type 0 and the
	 * exception message, sent as a serialized string.
	 */
	private void getLocationResult(AMapLocation aMapLocation) {
		try {
			JSONObject json = new JSONObject();
			json.put("result", aMapLocation.getAddress());
			json.put("province", aMapLocation.getProvince());
			json.put("city", aMapLocation.getCity());
			json.put("cityCode", aMapLocation.getCityCode());
			json.put("district", aMapLocation.getDistrict());
			json.put("street", aMapLocation.getStreet());
			json.put("type", 1);
			
			JSONObject pointJson = new JSONObject();
			pointJson.put("latitude",aMapLocation.getLatitude() + "");
			pointJson.put("longitude", aMapLocation.getLongitude() + "");
			
			json.put("point", pointJson);
			mCallbackContext.success(json);
			
		} catch (JSONException e) {
			try {
				JSONObject json = new JSONObject();
				json.put("type", 0);
				json.put("result", e.getMessage());
				mCallbackContext.success(json.toString());
			} catch (Exception e2) {

			}
		}
	}
	
	/**
	 * Either returns the fix to the caller or uses it as the route start; in the second case the
	 * task answers its own callback, not mCallbackContext.
	 */
	private void doLocation(AMapLocation aMapLocation){
		if(runnable == null){
			getLocationResult(aMapLocation);
		}else{
			runnable.setStartNaviLatLng(new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
			cordova.getThreadPool().execute(runnable);
		}
	}
	
	//开始定位
	private void startLocation(MGdmapNaviUtil$GetDriverNaviPathRunnable runnable){
		// isLocation is raised before the request so that the first fix is accepted, and the task
		// is stored for doLocation. A second call before the fix replaces both the callback and
		// the task.
		if(aMapLocationManager != null){
			isLocation = true;
			aMapLocationManager.requestLocationData(
					"lbs", -1, 10, this);
			this.runnable = runnable;
		}else{
			mCallbackContext.error("Gaode location init error");
		}
	}
	
	private void stopLocation(){
		if(aMapLocationManager != null){
			aMapLocationManager.removeUpdates(this);
		}
	}
	
	/**
	 * Only the AMapLocation overload below acts; these platform listener methods are required by
	 * the interface and do nothing.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// The isLocation guard makes only the first fix count, and updates stop at once, so each
		// request yields a single fix.
		if (aMapLocation != null && isLocation) {
			isLocation = false;
			stopLocation();
			// A failed fix reports the error to mCallbackContext and does not run the pending
			// route task.
			if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
				mCallbackContext.error(aMapLocation.getErrorInfo());
				return;
			}
			doLocation(aMapLocation);
		}
	}
}
