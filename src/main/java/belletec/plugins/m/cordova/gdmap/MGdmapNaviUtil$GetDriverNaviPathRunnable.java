/*
 * Base for route tasks that may take their start point from a location fix.
 */
package belletec.plugins.m.cordova.gdmap;

import com.amap.api.navi.model.NaviLatLng;

public abstract class MGdmapNaviUtil$GetDriverNaviPathRunnable implements Runnable {
	/**
	 * MGdmap sets this after a successful fix, before the task runs; null means the task uses its
	 * own start data.
	 */
	protected NaviLatLng startNaviLatLng = null;
	public void setStartNaviLatLng(NaviLatLng startNaviLatLng) {
		this.startNaviLatLng = startNaviLatLng;
	}
}
