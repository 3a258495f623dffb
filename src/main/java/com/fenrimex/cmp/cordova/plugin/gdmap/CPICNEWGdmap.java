/*
 * Gets the location through the AMap SDK for the only action, getLocation. With no arguments it
 * asks for a single high-accuracy fix, and aMapLocationListener replies with the coordinates and
 * address parts. With one argument it geocodes that address, and onGeocodeSearched replies with
 * the first match's coordinates. Both callbacks arrive later and reply through the callbackContext
 * field. Each execute call overwrites that field, so a newer call takes over an earlier call's
 * pending reply.
 */
package com.fenrimex.cmp.cordova.plugin.gdmap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPICNEWGdmap extends CordovaPlugin implements
		GeocodeSearch.OnGeocodeSearchListener {
	public CallbackContext callbackContext = null;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException
	{
		this.callbackContext = callbackContext;
		boolean isExit = true;
		if (action.equals("getLocation"))
		{
			if (args.length() == 0)
			{
				AMapLocationClient aMapLocationClient = new AMapLocationClient(
						cordova.getActivity());
				aMapLocationClient.setLocationListener(aMapLocationListener);
				AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
				mLocationOption
						.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				// With once-location set, the client stops after the first fix, preferring the
				// latest one; the 2000 ms interval is kept as given.
				mLocationOption.setInterval(2000);
				mLocationOption.setOnceLocation(true);
				mLocationOption.setOnceLocationLatest(true);
				aMapLocationClient.setLocationOption(mLocationOption);
				aMapLocationClient.startLocation();
				// NO_RESULT with keepCallback keeps the JavaScript callback open, so the later
				// success from the listener still reaches it.
				PluginResult result = new PluginResult(
						PluginResult.Status.NO_RESULT);
				result.setKeepCallback(true);
				callbackContext.sendPluginResult(result);
			}
			else
			{
				final String addreStr = args.getString(0);
				GeocodeSearch geocoderSearch = new GeocodeSearch(
						cordova.getActivity());
				geocoderSearch.setOnGeocodeSearchListener(this);
				// 地址与城市均使用传入的地址字符串，发起异步地理编码
				GeocodeQuery query = new GeocodeQuery(addreStr, addreStr);
				geocoderSearch.getFromLocationNameAsyn(query);
			}
		}
		else
		{
			isExit = false;
		}
		return isExit;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode)
	{
		// A reply is sent only when rCode is 1000 and at least one address came back.
		if (rCode == 1000)
		{
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0)
			{
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				JSONObject entry = new JSONObject();
				try
				{
					JSONObject lObject = new JSONObject();
					// The text before the first comma becomes latitude and the next part
					// longitude, so these are strings, unlike the numbers sent by the location
					// listener.
					String[] temp = address.getLatLonPoint().toString().split(",");
					lObject.put("latitude", temp[0]);
					lObject.put("longitude", temp[1]);
					// On a fresh key, accumulate stores the object itself, not an array.
					entry.accumulate("point", lObject);
				}
				catch (JSONException e)
				{
				}
				callbackContext.success(entry);
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
	}

	private AMapLocationListener aMapLocationListener = new AMapLocationListener()
	{
		@Override
		public void onLocationChanged(AMapLocation location)
		{
			JSONObject entry = new JSONObject();
			if (location != null)
			{
				if (location.getErrorCode() == 0)
				{
					JSONObject lObject = new JSONObject();
					try
					{
						lObject.put("latitude", location.getLatitude());
						lObject.put("longitude", location.getLongitude());
						entry.put("provice", location.getProvince());
						entry.put("city", location.getCity());
						entry.put("district", location.getDistrict());
						entry.put("street", location.getStreet());
						entry.put("streetNumber", location.getStreetNum());
						entry.put("result", location.getAddress());
						entry.accumulate("point", lObject);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			// A null location or a nonzero error code still yields a success reply, with an empty
			// object.
			callbackContext.success(entry);

		}
	};

}
