/* Stand-in for the "mysdk" log helper (not the vendor's code): init() remembers the application
 * context. */
package com.example.mysdk.utils;

import android.content.Context;

public class LogUtil {

    private static Context context;

    private LogUtil() {
    }

    public static void init(Context ctx) {
        if (ctx == null) return;
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
