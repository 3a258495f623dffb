/* Stand-in for the Baidu push SDK (not the vendor's code): there is no push server. startWork()
 * records a binding whose ids are derived from the API key and package name, and broadcasts the
 * result (PushConstants.ACTION_RECEIVE, to the app's own package) so a registered
 * PushMessageReceiver gets onBind; stopWork() drops it and reports onUnbind the same way. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicLong;

public class PushManager {

    private static final AtomicLong requestCounter = new AtomicLong(System.currentTimeMillis());

    private static String appId;
    private static String userId;
    private static String channelId;
    private static boolean working;

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        String requestId = String.valueOf(requestCounter.incrementAndGet());
        int code;
        synchronized (PushManager.class) {
            if (context == null || apiKey == null || apiKey.trim().length() == 0) {
                code = PushConstants.ERROR_INVALID_PARAMS;
                working = false;
                appId = null;
                userId = null;
                channelId = null;
            } else {
                code = PushConstants.ERROR_SUCCESS;
                String pkg = context.getPackageName();
                appId = String.valueOf(digits("app:" + apiKey, 7));
                userId = String.valueOf(digits("user:" + apiKey + ":" + pkg, 18));
                channelId = String.valueOf(digits("channel:" + apiKey + ":" + pkg, 19));
                working = true;
            }
        }
        if (context != null) {
            Intent i = result(context, PushConstants.METHOD_BIND, code, requestId);
            if (code == PushConstants.ERROR_SUCCESS) {
                i.putExtra(PushConstants.EXTRA_APP_ID, appId);
                i.putExtra(PushConstants.EXTRA_USER_ID, userId);
                i.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
            }
            send(context, i);
        }
    }

    public static void stopWork(Context context) {
        String requestId = String.valueOf(requestCounter.incrementAndGet());
        int code;
        synchronized (PushManager.class) {
            code = working ? PushConstants.ERROR_SUCCESS : PushConstants.ERROR_NOT_BOUND;
            working = false;
            userId = null;
            channelId = null;
        }
        if (context != null) {
            send(context, result(context, PushConstants.METHOD_UNBIND, code, requestId));
        }
    }

    public static void enableLbs(Context context) {
    }

    public static synchronized String getChannelId() { return channelId; }

    private static Intent result(Context context, String method, int code, String requestId) {
        Intent i = new Intent(PushConstants.ACTION_RECEIVE);
        i.setPackage(context.getPackageName());
        i.putExtra(PushConstants.EXTRA_METHOD, method);
        i.putExtra(PushConstants.EXTRA_ERROR_CODE, code);
        i.putExtra(PushConstants.EXTRA_REQUEST_ID, requestId);
        return i;
    }

    private static void send(Context context, Intent i) {
        try {
            context.sendBroadcast(i);
        } catch (RuntimeException e) {
            // no receiver side available; the binding stays recorded
        }
    }

    /** A positive number of the given digit count taken from the SHA-256 of the text. */
    private static long digits(String text, int count) {
        long v;
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            v = 0;
            for (int k = 0; k < 8; k++) v = (v << 8) | (h[k] & 0xff);
        } catch (Exception e) {
            v = text.hashCode();
        }
        v &= Long.MAX_VALUE;
        long low = 1;
        for (int k = 1; k < count; k++) low *= 10;
        long span = low * 9; // numbers with exactly `count` digits: [low, low*10)
        if (count >= 19) span = Long.MAX_VALUE - low;
        return low + (v % span);
    }
}
