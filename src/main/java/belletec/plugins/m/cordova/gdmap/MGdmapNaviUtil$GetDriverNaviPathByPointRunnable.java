/*
 * Computes a driving route between coordinates and reports it through callbackContext. A location
 * fix set by MGdmap replaces the given start. Without a fix, a start of exactly (0, 0) is treated
 * as missing and reported as a location failure.
 */
package belletec.plugins.m.cordova.gdmap;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import org.apache.cordova.CallbackContext;

public class MGdmapNaviUtil$GetDriverNaviPathByPointRunnable extends MGdmapNaviUtil$GetDriverNaviPathRunnable {
	private CallbackContext callbackContext;
	private AMapNaviHelper helper;
	private double startLat,startLon,endLat,endLon;
	private int routeMode;

	public MGdmapNaviUtil$GetDriverNaviPathByPointRunnable(AMapNaviHelper helper,CallbackContext callbackContext){
		this.helper = helper;
		this.callbackContext = callbackContext;
	}

	@Override
	public void run() {
		try {
			
			AMapNaviPath path = null;
			if(startNaviLatLng != null){
				path = helper.calculateDriveRoute(startNaviLatLng, new NaviLatLng(endLat, endLon), routeMode);
			}else{
				// Both values must be zero to fail here; a start such as (30.5, 0.0) is routed as
				// given.
				if(startLat == 0.0D && startLon == 0.0D){
					MGdmapNaviUtil.errorCallbcak(callbackContext, "定位失败");
					return;
				}else{
					path = helper.calculateDriveRoute(new NaviLatLng(startLat, startLon), new NaviLatLng(endLat, endLon), routeMode);
				}
			}
			if(path != null){
				MGdmapNaviUtil.successCallback(callbackContext, path);
			}else{
				MGdmapNaviUtil.errorCallbcak(callbackContext, "计算路径失败");
			}

		} catch (Exception e) {
			// Any exception becomes a generic error, so the callback gets exactly one answer.
			MGdmapNaviUtil.errorCallbcak(callbackContext, "计算路径出错");
		}

	}

	public void setData(double startLat,double startLon,double endLat,double endLon,int routeMode){
		this.startLat = startLat;
		this.startLon = startLon;
		this.endLat = endLat;
		this.endLon = endLon;
		this.routeMode = routeMode;
	}
}
