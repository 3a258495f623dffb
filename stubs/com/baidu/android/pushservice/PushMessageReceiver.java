/* Stand-in for the Baidu push SDK (not the vendor's code): base receiver that turns this stand-in's
 * broadcasts (PushConstants.ACTION_RECEIVE) into onBind / onUnbind calls (bind/unbind results) and
 * onMessage / onNotificationClicked calls (a pushed message, a tapped notification).
 * Subclasses must be registered for that action to get them. */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Only this stub's own broadcast action is handled, not the intents the Baidu push service
     * sends.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !PushConstants.ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String method = intent.getStringExtra(PushConstants.EXTRA_METHOD);
        int code = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, PushConstants.ERROR_INVALID_PARAMS);
        String requestId = intent.getStringExtra(PushConstants.EXTRA_REQUEST_ID);
        if (PushConstants.METHOD_BIND.equals(method)) {
            onBind(context, code,
                intent.getStringExtra(PushConstants.EXTRA_APP_ID),
                intent.getStringExtra(PushConstants.EXTRA_USER_ID),
                intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID),
                requestId);
        } else if (PushConstants.METHOD_UNBIND.equals(method)) {
            onUnbind(context, code, requestId);
        } else if (PushConstants.METHOD_MESSAGE.equals(method)) {
            onMessage(context,
                intent.getStringExtra(PushConstants.EXTRA_MESSAGE),
                intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT));
        } else if (PushConstants.METHOD_NOTIFICATION_CLICK.equals(method)) {
            onNotificationClicked(context,
                intent.getStringExtra(PushConstants.EXTRA_TITLE),
                intent.getStringExtra(PushConstants.EXTRA_DESCRIPTION),
                intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
                                String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    /**
     * onReceive in this stub never invokes the tag callbacks, unlike the SDK, which calls them
     * with the results of its tag requests.
     */
    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    /** Default: nothing; subclasses may call super. */
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {
    }
}
