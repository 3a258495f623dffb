/* Stand-in for the AMap SDK (not the vendor's code): a calculated driving route: its length in
 * metres and time in seconds. */
package com.amap.api.navi.model;

public class AMapNaviPath {

    private final int allLength;
    private final int allTime;

    public AMapNaviPath(int allLength, int allTime) {
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public int getAllLength() { return allLength; }
    public int getAllTime() { return allTime; }
}
