/*
 * Holds process-wide camera state shared by the map screens: initCamera places a new map at the
 * last remembered target and zoom, or at a fixed nationwide view at zoom 4 before anything is
 * remembered. updateMapLatLng records the current camera so the next screen opens where the
 * previous one left off.
 */
package belletec.plugins.m.cordova.amap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MAmapCameraUtil {
	private static LatLng QUANGUO = new LatLng(34, 104.5);
	private static CameraPosition defaultCameraPosition = null;
	
	private static LatLng lastMapLatLng = null;
	private static float lastMapZoom = 7F;

	private static CameraPosition getDefaultCameraPosition() {
		if(defaultCameraPosition == null){
			defaultCameraPosition = new CameraPosition(QUANGUO, 4F, 0, 0);
		}
		return defaultCameraPosition;
	}
	
	private static CameraPosition getCameraPosition() {
		if(lastMapLatLng == null){
			return getDefaultCameraPosition();
		} else {
			return new CameraPosition(lastMapLatLng, lastMapZoom, 0, 0);
		}
	}
	
	public static void initCamera(AMap aMap) {
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(getCameraPosition()));
	}
	
	public static void updateMapLatLng(AMap aMap){
		lastMapLatLng = aMap.getCameraPosition().target;
		lastMapZoom = aMap.getCameraPosition().zoom;
	}
}
