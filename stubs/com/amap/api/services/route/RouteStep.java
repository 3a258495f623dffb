/* Stand-in for the AMap SDK (not the vendor's code): one step of a route path, with the polyline
 * it follows. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteStep {

    private final List<LatLonPoint> polyline;

    RouteStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() { return polyline; }
}
