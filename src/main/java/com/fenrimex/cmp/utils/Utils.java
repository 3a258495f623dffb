/*
 * Small device and package queries built on a context: status bar height, install and version
 * checks, location switch state, and saving the device id.
 */
package com.fenrimex.cmp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.selnotro.baselib.util.SharePreferenceHelper;

public class Utils {

	public static void saveId(Context context, String deviceId) {
		SharePreferenceHelper.saveString(context, "deviceId", deviceId);
	}

	public static int getStatusHeight(Context context) {
		// Looks up the system dimension by name; the result is 0 when the platform has none.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static boolean CheakIsInstall(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra package data; a NameNotFoundException from the lookup is
			// the not-installed signal.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int getPkgCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Whether GPS or network location is switched on. */
	public static boolean isOpen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// True when either provider is enabled, so network-only location counts as switched on.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
