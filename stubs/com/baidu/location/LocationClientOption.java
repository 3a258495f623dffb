/* Stand-in for the Baidu location SDK (not the vendor's code): request settings for LocationClient. */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** GPS and network, whichever fix is newer. */
        Hight_Accuracy,
        /** Network only. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private int scanSpan;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode == null ? LocationMode.Hight_Accuracy : mode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    /** The requested coordinate system; not kept (this stand-in reports WGS84 values). */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 means one fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** Whether to add an address; not kept (this stand-in gives no address). */
    public void setIsNeedAddress(boolean need) {
    }
}
