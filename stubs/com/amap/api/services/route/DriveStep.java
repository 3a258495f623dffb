/* Stand-in for the AMap SDK (not the vendor's code): one step of a driving path. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep extends RouteStep {

    DriveStep(List<LatLonPoint> polyline) {
        super(polyline);
    }
}
