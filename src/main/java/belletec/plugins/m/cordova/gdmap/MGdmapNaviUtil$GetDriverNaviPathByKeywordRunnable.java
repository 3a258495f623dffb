/*
 * Computes a driving route between two places given by keywords and reports its length and time.
 * The start comes from a location fix when MGdmap set startNaviLatLng, and otherwise from a
 * keyword search; the destination is always searched. A failed search is answered as a success
 * carrying a message string, while a missing start or a failed route is answered as an error.
 */
package belletec.plugins.m.cordova.gdmap;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.poisearch.PoiSearch;

import org.apache.cordova.CallbackContext;

public class MGdmapNaviUtil$GetDriverNaviPathByKeywordRunnable extends MGdmapNaviUtil$GetDriverNaviPathRunnable{
		private CallbackContext callbackContext;
		private AMapNaviHelper helper;
		private PoiSearch poiSearch;
		private String startWord,startCity,startType;
		private String endWord,endCity,endType;
		private int routeMode;
		public MGdmapNaviUtil$GetDriverNaviPathByKeywordRunnable(AMapNaviHelper helper,PoiSearch poiSearch,CallbackContext callbackContext){
			this.helper = helper;
			this.poiSearch = poiSearch;
			this.callbackContext = callbackContext;
		}
		
		@Override
		public void run() {
			try {
				NaviLatLng startLatLng = null;
				// With a start keyword, MGdmap runs this task without a location fix, so the
				// search result becomes the start.
				if(startWord != null && !startWord.equals("") && !startWord.equals("null")){
					startLatLng = helper.searchPOI(poiSearch, startWord, startType, startCity);
					if(startLatLng == null){
						// A place that cannot be found is answered through success with a message,
						// so the caller must check the type of the result.
						MGdmapNaviUtil.successCallback(callbackContext, "没有搜索到关于起点的信息!");
						return;
					}
				}
				NaviLatLng endLatLng = helper.searchPOI(poiSearch,endWord,endType, endCity);
				if(endLatLng == null){
					MGdmapNaviUtil.successCallback(callbackContext, "没有搜索到关于终点的信息!");
					return;
				}
				
				AMapNaviPath path = null;
				// A location fix takes priority over the searched start.
				if(startNaviLatLng != null){
					path = helper.calculateDriveRoute(startNaviLatLng, endLatLng, routeMode);
				}else{
					
					if(startLatLng == null){
						MGdmapNaviUtil.errorCallbcak(callbackContext, "定位失败");
						return;
					}else{
						path = helper.calculateDriveRoute(startLatLng, endLatLng, routeMode);
					}
				}
				
				if(path != null){
					MGdmapNaviUtil.successCallback(callbackContext, path);
				}else{
					MGdmapNaviUtil.errorCallbcak(callbackContext, "计算路径失败");
				}
				
			} catch (Exception e) {
				// Any exception becomes a generic error, so the callback gets exactly one answer
				// on every path.
				MGdmapNaviUtil.errorCallbcak(callbackContext, "计算路径出错");
			}

		}
		
		public void setData(String startWord,String startCity,String startType,String endWord,String endCity,String endType,int routeMode){
			this.startWord = startWord;
			this.startCity = startCity;
			this.startType = startType;
			this.endWord = endWord;
			this.endCity = endCity;
			this.endType = endType;
			this.routeMode = routeMode;
		}
	}
