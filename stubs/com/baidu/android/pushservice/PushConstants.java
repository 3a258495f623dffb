/* Stand-in for the Baidu push SDK (not the vendor's code): constants of this stand-in, including
 * the broadcast it sends to report bind/unbind results to PushMessageReceiver subclasses. */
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

    private PushConstants() {
    }
}
