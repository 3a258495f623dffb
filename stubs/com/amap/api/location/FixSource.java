/* Stand-in for the AMap SDK (not the vendor's code): helper of the stand-in, not an SDK class.
 * Reads the device's last known fix from android.location.LocationManager (GPS, then network, as
 * the mode allows) and turns it into an AMapLocation with the address of the nearest listed place. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.PlaceData;

final class FixSource {

    private FixSource() {
    }

    static AMapLocation read(Context context, boolean useGps, boolean useNetwork, boolean needAddress,
            boolean mockEnable) {
        Location fix = null;
        int type = 0;
        boolean denied = false;
        LocationManager lm = null;
        try {
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        } catch (Exception e) {
            lm = null;
        }
        if (lm != null) {
            if (useGps) {
                try {
                    // Only the cached last fix is read and no new fix is asked for, so with
                    // providers on but nothing cached the result is error 13, whereas the real SDK
                    // goes out and locates the device itself.
                    fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    type = AMapLocation.LOCATION_TYPE_GPS;
                } catch (SecurityException e) {
                    denied = true;
                } catch (IllegalArgumentException e) {
                    fix = null;
                }
            }
            if (fix == null && useNetwork) {
                try {
                    fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    type = AMapLocation.LOCATION_TYPE_WIFI;
                } catch (SecurityException e) {
                    denied = true;
                } catch (IllegalArgumentException e) {
                    fix = null;
                }
            }
        }
        if (fix == null) {
            AMapLocation none = new AMapLocation("lbs");
            if (denied) {
                none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            } else {
                none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            }
            return none;
        }
        AMapLocation loc = new AMapLocation(fix);
        if (!mockEnable && isMock(fix)) {
            AMapLocation refused = new AMapLocation("lbs");
            refused.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            return refused;
        }
        loc.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        loc.setLocationType(type);
        if (needAddress) {
            PlaceData.Place p = PlaceData.nearest(fix.getLatitude(), fix.getLongitude(),
                    PlaceData.ADDRESS_RANGE);
            if (p != null) {
                loc.setProvince(p.province);
                loc.setCity(p.city);
                loc.setCityCode(p.cityCode);
                loc.setDistrict(p.district);
                loc.setStreet(p.street);
                loc.setStreetNum(p.streetNum);
                loc.setAddress(p.fullAddress() + "靠近" + p.name);
            }
        }
        return loc;
    }

    @SuppressWarnings("deprecation")
    private static boolean isMock(Location fix) {
        try {
            return fix.isFromMockProvider();
        } catch (Throwable t) {
            return false;
        }
    }
}
