/* Stand-in for the AMap SDK (not the vendor's code): a calculated driving route: its points (start,
 * waypoints, end, joined by straight lines), length in metres and time in seconds. */
package com.amap.api.navi.model;

import java.util.Collections;
import java.util.List;

public class AMapNaviPath {

    private final List<NaviLatLng> coords;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(List<NaviLatLng> coords, int allLength, int allTime) {
        this.coords = Collections.unmodifiableList(coords);
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public int getAllLength() { return allLength; }
    public int getAllTime() { return allTime; }
    public List<NaviLatLng> getCoordList() { return coords; }
}
