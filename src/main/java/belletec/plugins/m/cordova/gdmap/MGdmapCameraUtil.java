/*
 * Remembers the last map camera in static fields shared by every map, so a new map can reopen
 * where the previous one was left. Call updateMapLatLng when leaving a map and initCamera when the
 * next one starts. Until the first update, the camera shows the default whole-country view at zoom
 * 4.
 */
package belletec.plugins.m.cordova.gdmap;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class MGdmapCameraUtil {
	//全国地图中心点坐标
	private static LatLng QUANGUO = new LatLng(34, 104.5);
	//默认相机位置
	private static CameraPosition defaultCameraPosition = null;
	//上次地图中心点坐标
	private static LatLng lastMapLatLng = null;
	//上次地图缩放级别
	private static float lastMapZoom = 7;
	
	private static CameraPosition getCameraPosition(){
		// updateMapLatLng always saves the center and zoom together, so a non-null center means
		// the saved zoom is valid.
		return lastMapLatLng == null ? getDefaultCameraPosition() : new CameraPosition(lastMapLatLng, lastMapZoom, 0, 0);
	}
	
	//获取默认相机位置
	private static CameraPosition getDefaultCameraPosition(){
		if(defaultCameraPosition == null){
			defaultCameraPosition = new CameraPosition(QUANGUO, 4, 0, 0);
		}
		return defaultCameraPosition;
	}
	
	//初始化相机位置
	public static void initCamera(AMap aMap){
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(MGdmapCameraUtil.getCameraPosition()));
	}
	
	//更新地图中心
	public static void updateMapLatLng(AMap aMap){
		lastMapLatLng = aMap.getCameraPosition().target;
		lastMapZoom = aMap.getCameraPosition().zoom;
	}
}
