/*
 * Stand-in for ShareSDK (not the vendor's code). Nothing leaves the device: a share is recorded in
 * sharesMade and reported complete to the platform's listener on the main looper.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShareSDK {
    /** Every share made through Platform.share / OnekeyShare.show, oldest first. */
    public static final List<Platform.ShareParams> sharesMade =
            Collections.synchronizedList(new ArrayList<Platform.ShareParams>());

    private static volatile Context appContext;
    private static volatile int connTimeout;
    private static volatile int readTimeout;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    /** Accepted and kept; there is no network in this stand-in. */
    public static void setConnTimeout(int millis) {
        connTimeout = millis;
    }

    /** Accepted and kept; there is no network in this stand-in. */
    public static void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    public static int getConnTimeout() {
        return connTimeout;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    /** A platform by name ("Wechat", "WechatMoments", "ShortMessage", "SinaWeibo", ...). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
