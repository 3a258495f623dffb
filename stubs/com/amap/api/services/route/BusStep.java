/* Stand-in for the AMap SDK (not the vendor's code): one step of a bus path. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusStep extends RouteStep {

    BusStep(List<LatLonPoint> polyline) {
        super(polyline);
    }
}
