/* Stand-in for the AMap SDK (not the vendor's code): common part of the route overlays. addToMap
 * puts a start marker ("起点"), an end marker ("终点") and the path's polyline on the AMap;
 * removeFromMap takes them off again; zoomToSpan fits the camera to them. */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay {

    protected final Context mContext;
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    /**
     * No code in this stub adds to this list, so no markers are drawn for the route's steps; the
     * AMap route overlays add a marker for each step here.
     */
    protected final List<Marker> stationMarkers = new ArrayList<Marker>();
    protected final List<Polyline> allPolyLines = new ArrayList<Polyline>();
    protected Marker startMarker;
    protected Marker endMarker;

    protected RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
        this.mContext = context;
        this.mAMap = aMap;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    /** The polylines of the path (each a list of points), in order. */
    protected abstract List<List<LatLonPoint>> pathLines();

    protected abstract int routeColor();

    /** The steps' polylines that have points, in order. */
    protected static List<List<LatLonPoint>> linesOf(List<? extends RouteStep> steps) {
        List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
        if (steps != null) {
            for (RouteStep s : steps) {
                if (s.getPolyline() != null && !s.getPolyline().isEmpty()) {
                    lines.add(s.getPolyline());
                }
            }
        }
        return lines;
    }

    public void addToMap() {
        for (List<LatLonPoint> line : pathLines()) {
            PolylineOptions o = new PolylineOptions().width(18).color(routeColor());
            for (LatLonPoint p : line) {
                o.add(toLatLng(p));
            }
            Polyline pl = mAMap.addPolyline(o);
            if (pl != null) {
                allPolyLines.add(pl);
            }
        }
        if (startPoint != null) {
            // Start and end markers get only a title here and the default marker icon, whereas the
            // AMap route overlays give them their own start and end icons.
            startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点"));
        }
        if (endPoint != null) {
            endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点"));
        }
    }

    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker m : stationMarkers) {
            m.remove();
        }
        stationMarkers.clear();
        for (Polyline p : allPolyLines) {
            p.remove();
        }
        allPolyLines.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        boolean any = false;
        if (startPoint != null) {
            b.include(startPoint);
            any = true;
        }
        if (endPoint != null) {
            b.include(endPoint);
            any = true;
        }
        for (List<LatLonPoint> line : pathLines()) {
            for (LatLonPoint p : line) {
                b.include(toLatLng(p));
                any = true;
            }
        }
        if (any) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
        }
    }

    protected static LatLng toLatLng(LatLonPoint p) {
        return p == null ? null : new LatLng(p.getLatitude(), p.getLongitude());
    }
}
