/* Stand-in for the AMap SDK (not the vendor's code): draws a bus path (its steps' polylines)
 * with start and end markers on an AMap. */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;

import java.util.ArrayList;
import java.util.List;

public class BusRouteOverlay extends RouteOverlay {

    private final BusPath path;

    public BusRouteOverlay(Context context, AMap aMap, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.path = path;
    }

    @Override
    protected List<List<LatLonPoint>> pathLines() {
        List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
        if (path != null && path.getSteps() != null) {
            for (BusStep s : path.getSteps()) {
                if (s.getPolyline() != null && !s.getPolyline().isEmpty()) {
                    lines.add(s.getPolyline());
                }
            }
        }
        return lines;
    }

    @Override
    protected int routeColor() {
        return 0xffff9800;
    }
}
