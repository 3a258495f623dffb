/* Stand-in for the AMap SDK (not the vendor's code): one step of a route path, with its
 * instruction, distance (metres), duration (seconds) and the polyline it follows. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteStep {

    private final String instruction;
    private final float distance;
    private final float duration;
    private final List<LatLonPoint> polyline;

    RouteStep(String instruction, float distance, float duration, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public String getInstruction() { return instruction; }
    public float getDistance() { return distance; }
    public float getDuration() { return duration; }
    public List<LatLonPoint> getPolyline() { return polyline; }
}
