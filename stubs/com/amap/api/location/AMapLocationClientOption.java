/* Stand-in for the AMap SDK (not the vendor's code): options of AMapLocationClient. The mode picks
 * the device providers read (Hight_Accuracy: GPS then network; Device_Sensors: GPS; Battery_Saving:
 * network); onceLocation(false) keeps reporting every interval milliseconds. */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean needAddress = true;
    private boolean onceLocation = false;
    private boolean onceLocationLatest = false;
    private boolean mockEnable = false;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode == null ? AMapLocationMode.Hight_Accuracy : mode;
        return this;
    }

    public AMapLocationMode getLocationMode() { return locationMode; }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval < 1000 ? 1000 : interval;
        return this;
    }

    public long getInterval() { return interval; }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() { return needAddress; }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** The fix is always the device's latest; a one-off request with this set is still one-off. */
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        this.onceLocationLatest = latest;
        return this;
    }

    /** Kept for callers; the stand-in does not scan Wi-Fi. */
    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public boolean isMockEnable() { return mockEnable; }

    /** One-off (once or once-latest) requests deliver a single fix. */
    boolean isSingle() {
        return onceLocation || onceLocationLatest;
    }
}
