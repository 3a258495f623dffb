/*
 * Wraps the navigation engine for blocking route and place lookups that run on a worker thread.
 * calculateDriveRoute takes a snapshot of the engine's current path and resets a three-attempt
 * budget. It then polls the engine through realCalculateDriveRoute until a path different from the
 * snapshot appears or the attempts run out. searchPOI turns a keyword search into the first hit's
 * coordinates. crteate must run before any route call, because mapNavi stays null until then.
 */
package belletec.plugins.m.cordova.gdmap;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviHelper {

	private AMapNavi mapNavi = null;// 高德导航
	private Context context = null;
	/**
	 * Attempts left for the current route request, reset to 3 by each call. Trace: entries take it
	 * to 2, 1 and 0 and go ahead; a fourth entry drops it to -1 and returns null, so one request
	 * makes at most three engine calls.
	 */
	private int count;
	private AMapNaviPath previous;// 本次计算前的路径
	
	public AMapNaviHelper(Context context){
		this.context = context;
	}
	
	private AMapNaviPath realCalculateDriveRoute(NaviLatLng start,
			NaviLatLng dest,int routeMode){
		AMapNaviPath path = null;
		count--;
		if(count < 0) return path;
		List<NaviLatLng> starts = new ArrayList<NaviLatLng>();
		List<NaviLatLng> dests = new ArrayList<NaviLatLng>();
		starts.add(start);
		dests.add(dest);
		boolean success = mapNavi.calculateDriveRoute(starts, dests,
				null, routeMode);

		// A rejected request, or one with no new path yet (the calculation runs asynchronously and
		// the engine keeps the previous route's path until it ends), waits one second and tries
		// again, using up one attempt.
		if (!success) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
			return realCalculateDriveRoute(start, dest,routeMode);
		}
		// The reference comparison with previous tells a fresh result apart from the path left
		// over from the last request.
		if (mapNavi.getNaviPath() != null && mapNavi.getNaviPath() != previous) {
			return mapNavi.getNaviPath();
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		return realCalculateDriveRoute(start, dest,routeMode);
	}
	
	/**
	 * Synchronized because count and previous belong to one request at a time; overlapping calls
	 * would otherwise reset each other's budget and snapshot.
	 */
	public synchronized AMapNaviPath calculateDriveRoute(NaviLatLng start,
			NaviLatLng dest,int routeMode){
		count = 3;
		previous = mapNavi.getNaviPath();
		return realCalculateDriveRoute(start, dest,routeMode);
	}
	
	/**
	 * Destroys any earlier engine first, so repeated calls keep a single live instance.
	 */
	public void crteate(){
		destory();
		mapNavi = AMapNavi.getInstance(context);
	}
	
	public void destory(){
		if(mapNavi != null){
			mapNavi.destroy();
		}
	}
	
	/**
	 * Synchronized because every caller shares the same PoiSearch; the query is cleared in finally
	 * so the next search starts without it. Any exception, like an empty result list, yields null.
	 */
	public synchronized NaviLatLng searchPOI(PoiSearch poiSearch,String keyWord,String keyType,String keyCity){
		try {
			PoiSearch.Query query = new PoiSearch.Query(keyWord, keyType, keyCity);
			poiSearch.setQuery(query);
			ArrayList<PoiItem> arrayList = poiSearch.searchPOI().getPois();
			if(arrayList != null && arrayList.size() > 0){
				LatLonPoint latLonPoint = arrayList.get(0).getLatLonPoint();
				return new NaviLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
			}
		} catch (Exception e) {
			
		} finally{
			poiSearch.setQuery(null);
		} 
		return null;
	}
}
