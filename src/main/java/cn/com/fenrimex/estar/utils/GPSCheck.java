/*
 * Reports whether the device's GPS location provider is switched off.
 */
package cn.com.fenrimex.estar.utils;

import android.content.Context;
import android.location.LocationManager;

public class GPSCheck {

	// 返回true表示GPS未开启
	public static boolean checkGPS(Context context){
        LocationManager locationManager
        = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Inverted: true means GPS is disabled, false means it is enabled.
        return !gps;
	}
	
	
	
}
