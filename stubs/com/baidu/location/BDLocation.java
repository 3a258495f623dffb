/* Stand-in for the Baidu location SDK (not the vendor's code): one fix, taken from Android's
 * LocationManager. The latitude is the platform's WGS84 value; no conversion to gcj02/bd09 is
 * done. */
package com.baidu.location;

public class BDLocation {

    private double latitude;

    public BDLocation() {
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
}
