/*
 * Stand-in for ShareSDK's WeChat callback screen (not the vendor's code). With no WeChat on the
 * device nothing starts it for real; a test may start it with an intent carrying this stand-in's
 * extras: EXTRA_REQUEST ("get" or "show"), EXTRA_TITLE, EXTRA_DESCRIPTION and EXTRA_EXT_INFO (an
 * ext info makes the message's mediaObject a WXAppExtendObject). onCreate builds the message,
 * calls onGetMessageFromWXReq or onShowMessageFromWXReq, and finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_REQUEST = "sharesdk.standin.wx.request";
    public static final String EXTRA_TITLE = "sharesdk.standin.wx.title";
    public static final String EXTRA_DESCRIPTION = "sharesdk.standin.wx.description";
    public static final String EXTRA_EXT_INFO = "sharesdk.standin.wx.extInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String request = intent == null ? null : intent.getStringExtra(EXTRA_REQUEST);
        if (request != null) {
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = intent.getStringExtra(EXTRA_TITLE);
            msg.description = intent.getStringExtra(EXTRA_DESCRIPTION);
            String extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            if (extInfo != null) {
                msg.mediaObject = new WXAppExtendObject(extInfo, null);
            }
            if ("get".equals(request)) {
                onGetMessageFromWXReq(msg);
            } else if ("show".equals(request)) {
                onShowMessageFromWXReq(msg);
            }
        }
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
