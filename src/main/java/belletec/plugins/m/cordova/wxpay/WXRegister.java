/*
 * When any broadcast arrives, creates a WeChat API instance for WXConstants.APP_ID, registering
 * the app with WeChat.
 */
package belletec.plugins.m.cordova.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		WXAPIFactory.createWXAPI(context, WXConstants.APP_ID);
	}
}
