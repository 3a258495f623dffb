/*
 * Stand-in for the WeChat SDK (not the vendor's code). There is no WeChat on the device and nothing
 * leaves it:
 * - registerApp returns true; isWXAppInstalled returns false.
 * - sendReq of a share (SendMessageToWX.Req) records the request in sentRequests and returns true.
 * - sendReq of a PayReq checks its fields (partnerId, prepayId, nonceStr, timeStamp, packageValue,
 *   sign must be non-empty; otherwise it returns false and nothing is recorded), records it, returns
 *   true, and then, on the main looper, starts <package>.wxapi.WXPayEntryActivity with the result in
 *   its intent, as WeChat would. That activity's IWXAPI.handleIntent passes a PayResp to
 *   IWXAPIEventHandler.onResp. The payment always answers UNPAID: errCode -2 (ERR_USER_CANCEL).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXAPIFactory {

    /** Every request accepted by sendReq, oldest first (share and pay). */
    public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXApi(context, appId);
    }
}
