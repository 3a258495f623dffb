package belletec.plugins.m.cordova.wxpay;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.LOG;

/**
 * 微信支付助手: registers WXConstants.APP_ID with WeChat, builds a PayReq from the server's prepay
 * order and hands it to WeChat. The payment outcome comes back later to the app's
 * WXPayEntryActivity, not here.
 */
public class WXPayHelper {
	private static final String TAG = WXConstants.TAG;

	private Context context;
	private IWXAPI api = null;

	public WXPayHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Creates the WeChat handle and registers the app id; called once before paying. */
	public void create() {
		api = WXAPIFactory.createWXAPI(context, WXConstants.APP_ID);
		api.registerApp(WXConstants.APP_ID);
	}

	public PayReq genPayReq(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp,
			String sign) {
		PayReq req = new PayReq();
		req.appId = WXConstants.APP_ID;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		return req;
	}

	/**
	 * True when WeChat took the request (not that it is paid). The app id is registered again
	 * first, since APP_ID may have been set after create.
	 */
	public boolean sendPayReq(PayReq req) {
		if (api == null) {
			create();
		} else {
			api.registerApp(WXConstants.APP_ID);
		}
		boolean sent = api.sendReq(req);
		LOG.d(TAG, "sendPayReq : " + sent);
		return sent;
	}
}
