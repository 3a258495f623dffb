/*
 * Launch screen that first checks the app's signing-certificate MD5 against four fixed values. On
 * no match it shows a toast and kills its own process after 500 ms. On a match it stores a fixed
 * list of page names and reads the OS release and device ID into fields. It then configures the
 * PelroVoAgent agent with that ID, starts a CnCpicHttp task with a JSON description of the device,
 * and routes to the welcome pages on first launch or to MainActivity otherwise. The handler both
 * takes a what-200 message carrying a "result" string and runs the delayed navigation callbacks.
 */
package com.fenrimex.cmp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.blueware.agent.android.PerformanceConfiguration;
import com.fenrimex.cmp.file.PostInfoToFile;
import com.fenrimex.cmp.http.CnCpicHttp;
import com.fenrimex.cmp.utils.Coatans;
import com.fenrimex.cmp.utils.MyToast;
import com.fenrimex.cmp.utils.Utils;
import com.fenrimex.cmp.views.MainActivity;
import com.pelrovo.agent.android.PelroVoAgent;
import com.pelrovo.agent.android.core.utils.ContextConfig;
import com.selnotro.baselib.util.ApkHelper;
import com.selnotro.baselib.util.SharePreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class BangerActivity extends Activity {
    private ViewGroup view;
    /**
     * toNext counts a launch as a repeat only when this file's content equals fileValue exactly;
     * any other content counts as a first launch.
     */
    private String fileName="welcome.txt"; // 本地文件保存
    private String fileValue="ISFIRST";
    /**
     * Filled by getDeviceId_2 with the OS release string and sent as osVersion; it stays empty
     * until then.
     */
    private String versionCodes="";
    /**
     * Empty until getDeviceId_2 runs, so every reader of it must run after that call.
     */
    private String deviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The match is an exact String.equals, so a fingerprint that differs only in letter case
        // or separators fails the check.
        ArrayList<String> whiteList = new ArrayList<String>();
        whiteList.add("1FFB2B64BD2FCA82042DC32D507C85DD");
        whiteList.add("D2BC413DCD9CDAF05D9021C2762C5976");
        whiteList.add("10EE680E90C43AA47DB484459C6F3AA9");
        whiteList.add("BBCB26338CF6929DD287B24178374497");

        String md5=ApkHelper.getKeystoreMD5(this);
        String SHA=ApkHelper.getKeystoreSHA(this);
        // Both fingerprints are logged, but only md5 decides whether the app continues.
        Log.e("======sha======","sha======"+SHA);
        Log.e("======md5======","md5======"+md5);

        boolean isValidate=false;
        for (String key : whiteList) {
            if(md5.equals(key)){
                isValidate=true;
                break;
            }
        }

        // On a failed check, none of the setup below runs: no device ID is read, no request is
        // sent and no navigation happens before the process is killed.
        if(!isValidate){
            MyToast.showText("应用已被篡改或者签名不合法！");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    finish();
                    System.gc();
                }
            }, 500);
        }else{

            // getDeviceId_2 must come before initABM and setStartNum, because both read the
            // deviceId field that it fills.
            getHideList();
            getDeviceId_2();
            initABM();
            setStartNum();
            toNext();
        }
    }





    /**
     * Reads Build.VERSION.RELEASE, for example "9", and the TelephonyManager device ID into fields
     * for the later setup steps.
     */
    private void getDeviceId_2() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        versionCodes = android.os.Build.VERSION.RELEASE;
        deviceId = telephonyManager.getDeviceId();
    }

    /**
     * Values 1 to 7 form a chain: each one makes the view tagged "iv" plus the number visible and
     * schedules the next value. Value 200 is checked only for valid JSON. Any other value calls
     * toNext.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // Trace: what 3 shows iv3 and posts 4 after 300 ms; what 7 shows iv7 and posts 8 after
            // 200 ms. 8 falls outside 1 to 7, so it reaches toNext below.
            for (int i = 1; i < 8; i++) {
                if (msg.what == i) {
                    view.findViewWithTag("iv" + i).setVisibility(View.VISIBLE);

                    if (msg.what < 7) {
                        handler.sendEmptyMessageDelayed(msg.what + 1, 300);
                        break;
                    } else {
                        handler.sendEmptyMessageDelayed(msg.what + 1, 200);
                        break;

                    }
                }

            }

            // The parsed object is discarded; the only visible effect is a toast with the
            // exception text when result is not valid JSON. 200 is above 7 but takes this branch,
            // so it never calls toNext.
            if (msg.what == 200) {
                Bundle data = msg.getData();
                String result = data.getString("result");

                try {
                    new JSONObject(result);
                } catch (JSONException e) {
                    MyToast.showText(e.toString());
                }

            } else if (msg.what < 1 || msg.what > 7) {
                toNext();
            }
        }
    };


    /**
     * 开机服务
     */
    private void setStartNum() {
        // Copies this package's versionCode and versionName into the static Coatans fields and
        // saves deviceId through Utils.saveId. It then hands a JSON body, Coatans.INIT_APP_NUMBER
        // and this activity's handler to a CnCpicHttp task.
        PackageManager manager2 = getPackageManager();

        String packageName = getPackageName();
        PackageInfo info = null;
        try {
            info = manager2.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        Utils.saveId(BangerActivity.this, deviceId);
        // {"deviceId":"设备号","loginName":"登录手机号","osType":"操作系统类型","osVersion":"操作系统版本"}
        Coatans.VERSION=info.versionCode+"";
        Coatans.VERSIONNAME=info.versionName;
        // Example body: {"deviceId":"<id>","loginName":"","osType":"android","osVersion":"9"}.
        // loginName is always empty at this stage.
        JSONObject r = new JSONObject();
        try {
            r.put("deviceId", deviceId);
            r.put("loginName", "");
            r.put("osType", "android");
            // 操作版本号
            r.put("osVersion", versionCodes);
        } catch (JSONException e) {
        }

        String appid = Coatans.INIT_APP_NUMBER;
        CnCpicHttp t = new CnCpicHttp(handler, appid, r);
        t.execute("");
    }

    /**
     * Puts deviceId into the agent's context as the search value and as the "tel" extra. Then it
     * starts the agent with the token and host from Coatans, SSL off and logging on at level 5,
     * and turns on FPS collection.
     */
    private void initABM() {
        HashMap<String, String> mapStr = new HashMap<String, String>();
        mapStr.put("tel", deviceId);
        ContextConfig contextConfig = new ContextConfig();
        contextConfig.setSearchValue(deviceId);
        contextConfig.setExtra(mapStr);
        PelroVoAgent.setContextConfig(contextConfig);
        PelroVoAgent.init(getApplicationContext())
                .setToken(Coatans.getAPMToken())
                .setUseSsl(false)
                .enableLog(true)
                .setLogLevel(5)
                .setHost(Coatans.getAPMTokenWeb()).start();
        PerformanceConfiguration.getInstance().setEnableFps(true);
    }

    /**
     * On first launch, writes the marker and starts WelcomeActivity at once without finishing this
     * activity. Otherwise, it opens MainActivity after 1500 ms and finishes. Each call repeats the
     * file check.
     */
    private void toNext() {
        PostInfoToFile util = new PostInfoToFile ();
        String isFirst = util.getFileValues(fileName, this);
        if (!isFirst.equals(fileValue)) {
            util.post(this, fileName, fileValue);
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(BangerActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    System.gc();
                }
            }, 1500);
        }
    }



    /**
     * 保存主页列表
     */
    private void  getHideList(){
        // Saves eleven page names under the key "homePages"; the list is rewritten on every launch
        // that passes the signature check.
        ArrayList<String> homePages =new ArrayList<String>();
        homePages.add("index.html");
        homePages.add("index-enjoyLife.html");
        homePages.add("index-services.html");
        homePages.add("my.html");
        homePages.add("unmy.html");
        homePages.add("login.html");
        homePages.add("android.html");
        homePages.add("insert.html");
        homePages.add("findpwd.html");
        homePages.add("resetpwdID.html");
        homePages.add("resetpwdname.html");
        SharePreferenceHelper.saveListByName(this,homePages, "homePages");
    }

}
