/* Stand-in for the AMap SDK (not the vendor's code): what AMap.addPolyline draws. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Only points, width, colour and visibility are kept here; the AMap class has further options,
 * such as zIndex and geodesic, that this stub lacks.
 */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<LatLng>();
    private float width = 10;
    private int color = 0xff000000;
    private boolean visible = true;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }

    public PolylineOptions add(LatLng... pts) {
        for (LatLng p : pts) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> pts) {
        for (LatLng p : pts) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }

    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public boolean isVisible() { return visible; }
}
