/* Stand-in for the AMap SDK (not the vendor's code): navigation engine, one instance until destroy.
 * calculateDriveRoute computes at once a straight-line path start -> waypoints -> end with its
 * haversine length and a time at 40 km/h, and getNaviPath returns it; invalid points (missing, or
 * outside latitude/longitude range) or a destroyed instance make it return false. */
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.PlaceData;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static AMapNavi instance;

    private volatile AMapNaviPath naviPath;
    private volatile boolean destroyed;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public synchronized void destroy() {
        destroyed = true;
        naviPath = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public synchronized boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
            List<NaviLatLng> wayPoints, int strategy) {
        if (destroyed || from == null || to == null || from.isEmpty() || to.isEmpty()
                || !valid(from.get(0)) || !valid(to.get(0))) {
            return false;
        }
        List<NaviLatLng> pts = new ArrayList<NaviLatLng>();
        pts.add(from.get(0));
        if (wayPoints != null) {
            for (NaviLatLng p : wayPoints) {
                if (!valid(p)) {
                    return false;
                }
                pts.add(p);
            }
        }
        pts.add(to.get(0));
        double d = 0;
        for (int i = 1; i < pts.size(); i++) {
            NaviLatLng a = pts.get(i - 1), b = pts.get(i);
            d += PlaceData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        }
        naviPath = new AMapNaviPath((int) Math.round(d), (int) Math.round(d / PlaceData.DRIVE_SPEED));
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    private static boolean valid(NaviLatLng p) {
        return p != null && !Double.isNaN(p.getLatitude()) && !Double.isNaN(p.getLongitude())
                && Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180;
    }
}
