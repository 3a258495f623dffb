/* Stand-in for the Baidu push SDK (not the vendor's code): constants of this stand-in, including
 * the broadcast it sends to report bind/unbind results to PushMessageReceiver subclasses, and by
 * which pushed messages and notification taps reach them (there is no push server: whatever plays
 * the push service, e.g. a test, sends that broadcast). */
package com.baidu.android.pushservice;

public class PushConstants {

    /** startWork() login type: the app's API key. */
    public static final int LOGIN_TYPE_API_KEY = 0;

    /** Result code: success. */
    public static final int ERROR_SUCCESS = 0;
    /** Result code: no context or empty API key. */
    public static final int ERROR_INVALID_PARAMS = 10001;
    /** Result code: stopWork() without a binding. */
    public static final int ERROR_NOT_BOUND = 10002;

    /** Broadcast action of bind/unbind results (sent only to the app's own package). */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.standin.RECEIVE";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String METHOD_BIND = "method_bind";
    public static final String METHOD_UNBIND = "method_unbind";
    /** A pass-through message: EXTRA_MESSAGE and EXTRA_CUSTOM_CONTENT (onMessage). */
    public static final String METHOD_MESSAGE = "method_message";
    /** A tapped notification: EXTRA_TITLE, EXTRA_DESCRIPTION, EXTRA_CUSTOM_CONTENT (onNotificationClicked). */
    public static final String METHOD_NOTIFICATION_CLICK = "method_notification_click";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";

    private PushConstants() {
    }
}
