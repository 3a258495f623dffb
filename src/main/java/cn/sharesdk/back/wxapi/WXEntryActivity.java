/*
 * WeChat calls back into this activity; it opens the app's launcher activity on a request and
 * toasts the extra info of app-extend messages.
 */
package cn.sharesdk.back.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信回调Activity，需要放在指定的包名下（例如：wxapi.WXEntryActivity），并在清单文件中注册
 */
public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        //跳转到应用程序
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The launch intent for this app's own package is started, so a WeChat request brings the
        // app's entry screen forward.
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        //处理WXAppExtendObject类型的消息，显示其中的附加信息
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            // extInfo is shown only after the null and type checks above pass.
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
