/*
 * Receives WeChat payment results through the overridden callbacks of the base pay entry activity
 * and hands each outcome back to MainActivity. Success, cancel and failure each map to a type
 * string, and doGoto closes this screen and opens MainActivity with that type, the error code as
 * text and the error string as extras. A failure also shows a long toast with the code and
 * message.
 */
package com.fenrimex.cmp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import belletec.plugins.m.cordova.wxpay.BaseWXPayEntryActivity;

import com.fenrimex.cmp.views.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付客户端回调
 *
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onPaySuccess(BaseResp resp) {
        // The int error code is joined with an empty string so that every extra goes out as a
        // String.
        doGoto("success",resp.errCode+"",resp.errStr);
    }

    @Override
    protected void onPayCancel(BaseResp resp) {
        doGoto("cancel",resp.errCode+"",resp.errStr);
    }

    @Override
    protected void onPayFail(BaseResp resp) {
        Toast.makeText(getApplicationContext(), "支付失败,失败码:" + resp.errCode + " " + resp.errStr, Toast.LENGTH_LONG).show();
        doGoto("fail",resp.errCode+"",resp.errStr);
    }

    private void doGoto(String type,String errCode,String errStr){
        // finish() only schedules this activity to close, so the intent below is still started
        // from this Context.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // removed, so the user returns to it rather than to a second copy stacked on this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The receiver reads these four keys, so renaming any of them breaks the hand-off.
        intent.putExtra("isWXBack",true);
        intent.putExtra("type",type);
        intent.putExtra("errCode",errCode);
        intent.putExtra("errStr",errStr);
        startActivity(intent);
    }
}
