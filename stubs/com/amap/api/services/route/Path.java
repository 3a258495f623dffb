/* Stand-in for the AMap SDK (not the vendor's code): a route plan: distance in metres and duration in
 * seconds (straight line, time from the mode's speed). */
package com.amap.api.services.route;

public class Path {

    private final float distance;
    private final long duration;

    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() { return distance; }
    public long getDuration() { return duration; }
}
