/*
 * Bridges Cordova calls to the AMap SDK for a one-shot device location and for launching native
 * map screens. The "getLocation" action starts a shared location client built once in initialize
 * and keeps its callback. onLocationChanged then answers that callback once with an address and
 * coordinates as JSON, or with the SDK's error text. Every other known action reads positional
 * arguments through the getArgument overloads, passes them as Intent extras to a search, route or
 * points Activity, and reports success as soon as that screen is started. onDestroy stops and
 * releases the client, after which getLocation reports an init error.
 */
package belletec.plugins.m.cordova.amap;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.poisearch.PoiSearch;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MAmap extends CordovaPlugin implements AMapLocationListener {
	/**
	 * Callback of the most recent getLocation call; startLocation and onLocationChanged answer
	 * through it, so a newer getLocation replaces any earlier one still waiting.
	 */
	private CallbackContext mCallbackContext;
	
	private AMapLocationClient aMapLocationClient;
	private PoiSearch poiSearch = null;
	
	private AMapLocationClientOption aMapLocationOption = null;
	/**
	 * True from startLocation until the first fix is accepted, so any later callbacks from the
	 * same start are ignored.
	 */
	private boolean isLocation = false;
	
    @Override
    public void initialize (CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        poiSearch = new PoiSearch(cordova.getActivity(), null);

        aMapLocationClient = new AMapLocationClient(cordova.getActivity().getApplicationContext());
        aMapLocationClient.setLocationListener(this);
        aMapLocationOption = new AMapLocationClientOption();

		aMapLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationOption.setNeedAddress(true);
        // With once-location set, each startLocation delivers a single fix, and the 2000 interval
        // set below goes with it.
        aMapLocationOption.setOnceLocation(true);

        aMapLocationOption.setWifiActiveScan(true);
        aMapLocationOption.setMockEnable(false);
        aMapLocationOption.setInterval(2000);

        aMapLocationClient.setLocationOption(aMapLocationOption);
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        
		if (null != aMapLocationClient) {
            if (aMapLocationClient.isStarted()) {
                aMapLocationClient.stopLocation();
            }

            // Clearing the reference makes a later getLocation take the error branch in
            // startLocation instead of using a destroyed client.
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }

        if (null != poiSearch) {
            poiSearch = null;
        }
	}
	
    @Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Only the latest getLocation callback is kept, so other actions do not take over a
		// getLocation still waiting for a fix.
		if (action.equals("getLocation")) {
			this.mCallbackContext = callbackContext;
		}
		try {
			if (action.equals("getLocation")) {
				this.startLocation();
				return true;
			}
			if (action.equals("PoiKeywordSearch")) {
				String keyWord = getArgument(args, 0, "");
				String keyCity = getArgument(args, 1, "");
				String keyType = getArgument(args, 2, "");
				String titleBg = getArgument(args, 3, "#22292c");
				String titleString = getArgument(args, 4, "位置搜索");
				// Each screen action follows this pattern: read arguments with defaults, copy them
				// into extras under fixed keys the target Activity reads, start it, and call
				// success at once. Success only means the screen was launched; nothing chosen
				// there comes back through this callback.
				Intent intent = new Intent(cordova.getActivity(), PoiKeywordSearchActivity.class);
				intent.putExtra("titleBg", titleBg);
				intent.putExtra("titleString", titleString);
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("keyCity", keyCity);
				intent.putExtra("keyType", keyType);
				cordova.getActivity().startActivity(intent);
				callbackContext.success();
				return true;
			}
			if (action.equals("PoiAroundSearch")) {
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
			} else if (action.equals("RouteKeyword")) {
				String startWord = getArgument(args, 0, "");	
				String startCity = getArgument(args, 1, "");	
				String startType = getArgument(args, 2, "");		
				String endWord = getArgument(args, 3, "");	
				String endCity = getArgument(args, 4, "");	
				String endType = getArgument(args, 5, "");	
				// The int overload is chosen by the int default. For example, routeType falls back
				// to 1 only when fewer than seven arguments are given.
				int routeType = getArgument(args, 6, 1);
				int routeMode = getArgument(args, 7, 0);
				String routeCity = getArgument(args, 8, "");
				int nightflag = getArgument(args, 9, 0);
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
				intent.putExtra("nightflag", nightflag); 
				cordova.getActivity().startActivity(intent); 
				callbackContext.success(); 
				return true;
			} else if (action.equals("RoutePoint")) {
				// Coordinates use the double overload, so a missing position becomes 0.0.
				double startLat = getArgument(args, 0, 0.0);
				double startLon = getArgument(args, 1, 0.0);
				double endLat = getArgument(args, 2, 0.0);
				double endLon = getArgument(args, 3, 0.0);
				int routeType = getArgument(args, 4, 1);
				int routeMode = getArgument(args, 5, 0);
				String routeCity = getArgument(args, 6, "");
				int nightflag = getArgument(args, 7, 0);
				String titleBg = getArgument(args, 8, "#22292c");
				String titleString = getArgument(args, 9, "路线规划");
				Intent intent = new Intent(cordova.getActivity(), RoutePointActivity.class);
                intent.putExtra("titleBg", titleBg);
				intent.putExtra("titleString", titleString);
				intent.putExtra("startLat", startLat);
				intent.putExtra("startLon", startLon);
				intent.putExtra("endLat", endLat);
				intent.putExtra("endLon", endLon);
				intent.putExtra("routeType", routeType);
				intent.putExtra("routeMode", routeMode);
				intent.putExtra("routeCity", routeCity);
				intent.putExtra("nightflag", nightflag);
				cordova.getActivity().startActivity(intent);
				callbackContext.success();
				return true;
			} else if (action.equals("PointsMap")) { 
				Intent intent = new Intent(cordova.getActivity(), PointsMapActivity.class);
				String locations = getArgument(args, 0, "");
				String titleBg = getArgument(args, 1, "#22292c");
				String titleString = getArgument(args, 2, "位置显示");
				intent.putExtra("points", locations);
				intent.putExtra("titleBg", titleBg);
				intent.putExtra("titleString", titleString);
				cordova.getActivity().startActivity(intent);
				callbackContext.success();
				return true;
			}
		} catch (Exception e) {
			// Any exception while reading arguments or starting an Activity is reported through
			// this action's own callback rather than the stored getLocation one.
			callbackContext.error(e.getMessage());
			return false;
		}
		// Returning false for an unmatched action makes Cordova report the action as unknown.
		return false;
	}

    /**
     * Uses the default when the position is past the end, and also when the value is empty or a
     * JSON null, which optString returns as the text "null". For example, ["", "Beijing"] at
     * position 0 gives the default.
     */
    private static String getArgument(JSONArray args, int position, String defaultString) {
		String arg = defaultString;
		if (args.length() > position) {
			arg = args.optString(position);
			if (arg == null || "null".equals(arg) || "".equals(arg)) {
				arg = defaultString;
			}
		}
		return arg;
	}
	
	/**
	 * The default applies only when the position is past the end; optInt itself yields 0 for a
	 * present value that is not a number.
	 */
	private static int getArgument(JSONArray args, int position, int defaultInteger) {
		int arg = defaultInteger;
		if (args.length() > position) {
			try {
				arg = args.optInt(position);
			} catch (Exception e) {
			}
		}
		return arg;
	}
	
	/**
	 * As with the int overload, the default covers only a short array; optDouble gives NaN for a
	 * present value that is not a number.
	 */
	private static double getArgument(JSONArray args, int position, double defaultDouble) {
		double arg = defaultDouble;
		if (args.length() > position) {
			try {
				arg = args.optDouble(position);
			} catch (Exception e) {
			}
		}
		return arg;
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes that arrive without a pending request, or null fixes, are dropped.
		if (null != aLocation && isLocation) {
            // The flag is cleared before stopping so the callback is answered exactly once per
            // start.
            isLocation = false;
            stopLocation();
			if (aLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				doLocation(aLocation);
			} else {
				mCallbackContext.error(aLocation.getErrorInfo());
			}
		}
	}
	
	/**
	 * Sets the pending flag before starting so the fix that arrives afterwards is accepted.
	 */
	private void startLocation() {
        if (null != aMapLocationClient) {
            isLocation = true;
            aMapLocationClient.startLocation();
        } else {
            mCallbackContext.error("Gaode location init error");
        }
	}
	
	private void stopLocation() {
		if (null != aMapLocationClient && aMapLocationClient.isStarted()) {
			aMapLocationClient.stopLocation();
		}
	}
	
	private void doLocation(AMapLocation location) {
		this.getLocationResult(location);
	}
	
	/**
	 * Success payload has type 1, the address fields, and a point object; latitude and longitude
	 * are sent as strings, e.g. 39.9 becomes "39.9".
	 */
	private void getLocationResult(AMapLocation location) {
		try {
			JSONObject entry = new JSONObject();
			entry.put("result", location.getAddress());
			entry.put("province", location.getProvince());
			entry.put("city", location.getCity());
			entry.put("cityCode", location.getCityCode());
			entry.put("district", location.getDistrict());
			entry.put("street", location.getStreet());
			entry.put("type", 1);
			JSONObject point = new JSONObject();
			point.put("latitude", location.getLatitude() + "");
			point.put("longitude", location.getLongitude() + "");
			entry.put("point", point);
			
			mCallbackContext.success(entry);
		} catch (JSONException json) {
			// If building the JSON fails, the callback still gets success, with a string holding
			// type 0 and the exception message, so callers must check type.
			try {
				JSONObject entry = new JSONObject();
				entry.put("type", 0);
				entry.put("result", json.getMessage());
				
				mCallbackContext.success(entry.toString());
			} catch (Exception ex) {
			}
		}
	}
	
}
