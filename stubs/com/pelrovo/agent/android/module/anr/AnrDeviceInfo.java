/* Stand-in for the PelroVo agent's device figures (not the vendor's code): storage from StatFs,
 * memory from ActivityManager (or the VM when there is no context). Sizes in bytes, 0 when
 * unknown. */
package com.pelrovo.agent.android.module.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.pelrovo.agent.android.PelroVoAgent;

import java.io.File;

public class AnrDeviceInfo {

    private AnrDeviceInfo() {
    }

    private static long[] stat(File dir) {
        try {
            if (dir == null) return new long[] {0, 0};
            StatFs fs = new StatFs(dir.getPath());
            long block = fs.getBlockSizeLong();
            return new long[] {fs.getAvailableBlocksLong() * block, fs.getBlockCountLong() * block};
        } catch (Throwable t) {
            return new long[] {0, 0};
        }
    }

    private static boolean sdMounted() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Throwable t) {
            return false;
        }
    }

    public static long getSDAvailableSize() {
        return sdMounted() ? stat(Environment.getExternalStorageDirectory())[0] : 0;
    }

    public static long getSDTatalSize() {
        return sdMounted() ? stat(Environment.getExternalStorageDirectory())[1] : 0;
    }

    public static long getRomAvailableSize() {
        return stat(Environment.getDataDirectory())[0];
    }

    public static long getRomTotalSize() {
        return stat(Environment.getDataDirectory())[1];
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        Context ctx = PelroVoAgent.getContext();
        if (ctx == null) return null;
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return null;
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi;
        } catch (Throwable t) {
            return null;
        }
    }

    public static long getFreeMemory() {
        ActivityManager.MemoryInfo mi = memoryInfo();
        if (mi != null && mi.availMem > 0) return mi.availMem;
        Runtime rt = Runtime.getRuntime();
        return rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
    }

    public static long getTotalMemory() {
        ActivityManager.MemoryInfo mi = memoryInfo();
        if (mi != null && mi.totalMem > 0) return mi.totalMem;
        return Runtime.getRuntime().maxMemory();
    }
}
