/* Stand-in for the AMap SDK (not the vendor's code): draws a walking path (its steps' polylines)
 * with start and end markers on an AMap. */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.List;

public class WalkRouteOverlay extends RouteOverlay {

    private final WalkPath path;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.path = path;
    }

    @Override
    protected List<List<LatLonPoint>> pathLines() {
        return linesOf(path == null ? null : path.getSteps());
    }

    @Override
    protected int routeColor() {
        return 0xff4caf50;
    }
}
