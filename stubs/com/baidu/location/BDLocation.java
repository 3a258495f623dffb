/* Stand-in for the Baidu location SDK (not the vendor's code): one fix, taken from Android's
 * LocationManager. Coordinates are the platform's WGS84 values; no conversion to gcj02/bd09 is
 * done. */
package com.baidu.location;

public class BDLocation {

    /** No fix could be had (no provider fix, or no permission). */
    public static final int TypeNone = 0;
    /** Fix from GPS. */
    public static final int TypeGpsLocation = 61;
    /** The request could not be met (no usable provider). */
    public static final int TypeCriteriaException = 62;
    /** Fix from the network or passive provider. */
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private float radius;
    private double altitude;
    private float speed;
    private String time;
    private int locType = TypeNone;
    private String provider;

    public BDLocation() {
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    public void setRadius(float radius) { this.radius = radius; }

    public double getAltitude() { return altitude; }
    public void setAltitude(double altitude) { this.altitude = altitude; }

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }

    /** "yyyy-MM-dd HH:mm:ss" of the fix. */
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }

    public void setLocType(int locType) { this.locType = locType; }

    /** The Android provider name the fix came from, or null. */
    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }

    @Override
    public String toString() {
        return "BDLocation[type=" + locType + ", lat=" + latitude + ", lng=" + longitude
            + ", radius=" + radius + ", provider=" + provider + ", time=" + time + "]";
    }
}
