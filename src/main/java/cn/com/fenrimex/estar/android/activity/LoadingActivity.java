/*
 * Reads an access token from the launching intent, picks a login URL from the configured network
 * type, then runs two background requests in a chain. The first request (transaction T2001)
 * fetches a login status, and the second (T2002) sends the login name from the first response and
 * reads the user's telephone number. A non-empty phone number opens CpicClaimActivity with that
 * number. A missing token, an empty result or a failed request goes to LandingActivity instead.
 * Both tasks share the responseBodyVO field, so LoginTask2 relies on LoginTask having filled it
 * first.
 */
package cn.com.fenrimex.estar.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.DevelopNet;
import cn.com.fenrimex.estar.android.bean.ProductionNet;
import cn.com.fenrimex.estar.android.bean.TestNet;
import cn.com.fenrimex.estar.android.cpic.interlinkage.GetParam;
import cn.com.fenrimex.estar.android.cpic.interlinkage.HttpClientUtils;
import cn.com.fenrimex.estar.android.cpic.interlinkage.ResponseBodyVO;
import cn.com.fenrimex.estar.android.cpic.interlinkage.ResultVO;
import cn.com.fenrimex.estar.utils.AndroidHttpServer;
import cn.com.fenrimex.estar.utils.ResoursUtil;
import cn.com.fenrimex.estar.utils.ScreenUtils;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;

import com.fenrimex.cmp.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 1.判断开发、测试或生产网络
 * 2.accessToken 是否为空,为空则直接到登陆界面
 */
public class LoadingActivity extends BaseActivity {
    private ImageView carphotoimaged;
    /**
     * Read from the "accessToken" extra and sent with both requests.
     */
    private String accessToken;
    /**
     * Stays empty when nettype is not "1", "2" or "3"; both tasks post to this value.
     */
    private String url = "";
    private TextView title;
    private HashMap map = new HashMap();
    /**
     * Shared by the tasks: LoginTask stores its response body here, LoginTask2 reads the login
     * name from it and then overwrites it with its own response.
     */
    private ResponseBodyVO responseBodyVO = new ResponseBodyVO();
    SharedPreferencesUtil spu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setTranslucentStatus(this);
        setContentView(R.layout.zzck_activity_loading);
        initView();
        Bundle bundle = getIntent().getExtras();
        ResoursUtil.getConfig("dependes");
        // With no extras the bundle is null and getString throws, so the catch below routes to
        // LandingActivity.
        try {
            Log.e("TAG", "bundle=  " + bundle);
            accessToken = bundle.getString("accessToken");
        } catch (Exception e) {
            Log.e("TAG", "catch");
            Intent intent = new Intent(this, LandingActivity.class);
            startActivity(intent);
            finish();
        }

        // The network type picks which environment's login URL both tasks post to.
        String nettype = AndroidHttpServer.getHttpUrls("nettype");

        if ("1".equals(nettype)) {
            url = DevelopNet.getLoginUrl();
        } else if ("2".equals(nettype)) {
            url = TestNet.getLoginUrl();
        } else if ("3".equals(nettype)) {
            url = ProductionNet.getLoginUrl();
        }
        // Only a non-empty token starts the login requests. Null or empty goes to LandingActivity,
        // unless the catch above has already sent the user there.
        if ((null != accessToken) && (!"".equals(accessToken))) {
            initData();
        } else if (!isFinishing()) {
            Log.e("TAG", "null == this.accessToken ||");
            Intent intent = new Intent(this, LandingActivity.class);
            startActivity(intent);
            finish();
        }

        // validCode is reset to empty on every creation, whichever route was taken above; a
        // failure here is only logged.
        spu = new SharedPreferencesUtil(this);
        try {
            spu.addAttribute("validCode", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        carphotoimaged = (ImageView) findViewById(R.id.carphotoimage);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.zzck_backgroundphoto, carphotoimaged);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.self_claim);
    }

    private void initData() {
        // The dialog stays up across both tasks; it is stopped by whichever onPostExecute branch
        // ends the chain, or by onDestroy.
        startProgressDialog("正在获取用户信息");
        new LoginTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dialog if the activity is destroyed while a task is still running.
        stopProgressDialog();
    }


    /**
     * First request: returns the login status, or "" when the body is missing or anything fails.
     */
    class LoginTask extends AsyncTask<Object, String, String> {
        @Override
        protected String doInBackground(Object... params) {
            String T_transCode = "T2001";
            String loginStatus = "";

            String TrequestBodyJson = "{}";
            try {
                // getLogin returns parallel arrays, keys at index 0 and values at 1, which
                // postParams sends as form fields with transaction code T2001, the token and an
                // empty JSON body.
                Object[] obj = new GetParam().getLogin(T_transCode,accessToken, TrequestBodyJson);
                String[] keys = (String[]) obj[0];
                String[] values = (String[]) obj[1];
                HttpClientUtils httpClientUtils = new HttpClientUtils();
                String str = httpClientUtils.postParams(url, keys, values);
                Gson gson = new Gson();
                ResultVO resultVO = gson.fromJson(str, ResultVO.class);
                // Saved in the shared field so LoginTask2 can read the login name.
                responseBodyVO = resultVO.getResponseBody();
                if (responseBodyVO == null) {
                    loginStatus = "";
                } else {
                    loginStatus = responseBodyVO.getLoginStatus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return loginStatus;
        }

        @Override
        protected void onPostExecute(String userId) {
            if (userId != null && !"".equals(userId)) {
                new LoginTask2().execute();
            } else {
                stopProgressDialog();
                Intent intent = new Intent(LoadingActivity.this, LandingActivity.class);
                startActivity(intent);
                LoadingActivity.this.finish();
            }

        }
    }

    /**
     * Second request: looks up the user by login name and returns the telephone number, or "" on
     * any failure.
     */
    class LoginTask2 extends AsyncTask<Object, String, String> {
        @Override
        protected String doInBackground(Object... params) {
            String T_transCode = "T2002";
            String phone = "";
            HashMap map_TrequestBodyJson = new HashMap();
            // Runs outside the try, but responseBodyVO is non-null here because a non-empty status
            // from LoginTask requires a non-null body.
            map_TrequestBodyJson.put("loginName", responseBodyVO.getLoginName());
            Gson gS = new Gson();
            // The request body becomes a JSON object with the single key loginName.
            String TrequestBodyJson = gS.toJson(map_TrequestBodyJson);
            try {
                Object[] obj = new GetParam().getLogin(T_transCode,accessToken, TrequestBodyJson);
                String[] keys = (String[]) obj[0];
                String[] values = (String[]) obj[1];
                HttpClientUtils httpClientUtils = new HttpClientUtils();
                String str = httpClientUtils.postParams(url, keys, values);
                Gson gson = new Gson();
                ResultVO resultVO = gson.fromJson(str, ResultVO.class);
                responseBodyVO = resultVO.getResponseBody();

                if (responseBodyVO == null) {
                    phone = "";
                } else {
                    // A null user makes getTelphone throw; the catch below then leaves phone as
                    // "".
                    phone = responseBodyVO.getUser().getTelphone();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return phone;
        }

        @Override
        protected void onPostExecute(String userId) {
            // userId here carries the telephone number; an empty or null value falls back to
            // LandingActivity.
            if (userId != null && !"".equals(userId)) {
                stopProgressDialog();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // CpicClaimActivity receives the number under the "mobile" key.
                bundle.putString("mobile", userId);
                intent.putExtras(bundle);
                intent.setClass(LoadingActivity.this, CpicClaimActivity.class);
                startActivity(intent);
                LoadingActivity.this.finish();
            } else {
                stopProgressDialog();
                Intent intent = new Intent(LoadingActivity.this, LandingActivity.class);
                startActivity(intent);
                LoadingActivity.this.finish();
            }
        }
    }






}
