/*
 * Pass-through activity with no layout. It hands the launching Intent's data URI to JumpUtil.jump
 * and finishes at once. An Intent without data just closes it.
 */
package com.fenrimex.cmp.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.fenrimex.cmp.utils.JumpUtil;
import com.fenrimex.cmp.utils.L;

public class JumpActivity extends Activity {
    private static final String TAG = JumpActivity.class.getSimpleName();
    /**
     * URI
     */
    private Uri data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, ">>>onCreate");
        data = getIntent().getData();
        go();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.d(TAG, ">>>onDestroy");
    }

    /**
     * 跳转
     * <p>
     * 获取URI,跳转
     */
    private void go() {
        if (data != null) {
            L.d(TAG, ">>>go : " + data.toString());
            JumpUtil.jump(JumpActivity.this, data);
        }
    }
}
