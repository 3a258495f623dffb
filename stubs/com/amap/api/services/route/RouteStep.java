/* Stand-in for the AMap SDK (not the vendor's code): one step of a route path, with its distance
 * (metres) and the polyline it follows. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteStep {

    private final float distance;
    private final List<LatLonPoint> polyline;

    RouteStep(float distance, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.polyline = polyline;
    }

    public float getDistance() { return distance; }
    public List<LatLonPoint> getPolyline() { return polyline; }
}
