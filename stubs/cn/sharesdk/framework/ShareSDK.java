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

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    /** Accepted; there is no network in this stand-in. */
    public static void setConnTimeout(int millis) {
    }

    /** Accepted; there is no network in this stand-in. */
    public static void setReadTimeout(int millis) {
    }

    /** A platform by name ("Wechat", "WechatMoments", "ShortMessage", "SinaWeibo", ...). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
