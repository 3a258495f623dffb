/* Stand-in for the WeChat SDK (not the vendor's code): the IWXAPI that WXAPIFactory hands out; behaviour described there. */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

final class StandInWXApi implements IWXAPI {
    private static final String TAG = "WXApiStandIn";

    /** Intent extras used between sendReq and handleIntent (this stand-in's own names). */
    static final String EXTRA_COMMAND = "wxstandin.command";
    static final String EXTRA_ERR_CODE = "wxstandin.errCode";
    static final String EXTRA_ERR_STR = "wxstandin.errStr";
    static final String EXTRA_TRANSACTION = "wxstandin.transaction";
    static final String EXTRA_PREPAY_ID = "wxstandin.prepayId";
    static final String EXTRA_EXT_DATA = "wxstandin.extData";

    private final Context context;

    StandInWXApi(Context context, String appId) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always false here, whereas the real WeChat SDK reports whether the WeChat app is
        // installed on the device.
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null) {
            return false;
        }
        if (req instanceof SendMessageToWX.Req) {
            if (((SendMessageToWX.Req) req).message == null) {
                return false;
            }
            WXAPIFactory.sentRequests.add(req);
            return true;
        }
        if (req instanceof PayReq) {
            PayReq pay = (PayReq) req;
            if (empty(pay.partnerId) || empty(pay.prepayId) || empty(pay.nonceStr)
                    || empty(pay.timeStamp) || empty(pay.packageValue) || empty(pay.sign)) {
                Log.w(TAG, "PayReq with missing fields not sent");
                return false;
            }
            WXAPIFactory.sentRequests.add(req);
            answerPayment(pay);
            return true;
        }
        WXAPIFactory.sentRequests.add(req);
        return true;
    }

    private void answerPayment(PayReq pay) {
        final Intent intent = new Intent();
        String pkg = context.getPackageName();
        intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
        intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
        // Every payment answers ERR_USER_CANCEL here, whereas with the real SDK the code comes
        // from the outcome of the payment in WeChat.
        intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        intent.putExtra(EXTRA_ERR_STR, "no WeChat on this device: payment cancelled (stand-in)");
        intent.putExtra(EXTRA_TRANSACTION, pay.transaction);
        intent.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
        intent.putExtra(EXTRA_EXT_DATA, pay.extData);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.startActivity(intent);
                } catch (RuntimeException e) {
                    Log.w(TAG, "could not start the pay entry activity", e);
                }
            }
        });
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
            return false;
        }
        int command = intent.getIntExtra(EXTRA_COMMAND, 0);
        // Only pay results reach the handler here, whereas the real SDK also passes WeChat's share
        // responses to onResp.
        if (command != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
        handler.onResp(resp);
        return true;
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
