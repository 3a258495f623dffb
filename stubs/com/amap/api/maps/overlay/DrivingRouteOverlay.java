/* Stand-in for the AMap SDK (not the vendor's code): draws a driving path (its steps' polylines)
 * with start and end markers on an AMap. */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {

    private final DrivePath path;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.path = path;
    }

    @Override
    protected List<List<LatLonPoint>> pathLines() {
        return linesOf(path == null ? null : path.getSteps());
    }

    @Override
    protected int routeColor() {
        return 0xff1e88e5;
    }
}
