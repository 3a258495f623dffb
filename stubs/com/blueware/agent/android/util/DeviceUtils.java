/* Stand-in for the Blueware agent's device helper (not the vendor's code): root check from the
 * build tags and the usual su locations. */
package com.blueware.agent.android.util;

import android.os.Build;

import java.io.File;

public class DeviceUtils {

    private static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    private DeviceUtils() {
    }

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String p : SU_PATHS) {
            try {
                if (new File(p).exists()) return true;
            } catch (SecurityException ignored) {
                // unreadable location counts as absent
            }
        }
        return false;
    }
}
