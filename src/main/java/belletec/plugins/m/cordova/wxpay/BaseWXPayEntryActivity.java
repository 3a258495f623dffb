package belletec.plugins.m.cordova.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Base of the app's <package>.wxapi.WXPayEntryActivity, which WeChat opens with the payment
 * result. A PayResp goes to onPaySuccess (errCode 0), onPayCancel (-2) or onPayFail (anything
 * else); other responses and requests only close the screen.
 */
public abstract class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	protected IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID);
		// Opened without a WeChat result: nothing to report, so the screen closes.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (!(resp instanceof PayResp)) {
			finish();
			return;
		}
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			onPaySuccess(resp);
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			onPayCancel(resp);
		} else {
			onPayFail(resp);
		}
	}

	protected void onPaySuccess(BaseResp resp) {
		finish();
	}

	protected void onPayCancel(BaseResp resp) {
		finish();
	}

	protected void onPayFail(BaseResp resp) {
		finish();
	}
}
