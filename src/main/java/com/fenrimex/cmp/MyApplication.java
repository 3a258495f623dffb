/*
 * Application subclass that sets up the app's libraries at startup and keeps a list of opened
 * activities. onCreate stores the application context first, then initializes the hybrid web
 * framework, preferences, SQLCipher, Baidu analytics and push, and the push SDK. It records the
 * screen size in static fields and in Coatans, and installs a crash handler that finishes every
 * tracked activity and kills the process. It then starts Bugly, the location service and the
 * iBeacon service. Activities registered through addCpicActivity are looked up by getLastActivity
 * and getMainActivity and finished by clearCpicActivity.
 */
package com.fenrimex.cmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import belletec.libraries.D;
import belletec.libraries.Lib;
import belletec.libraries.baidu.push.BaiduPush;
import belletec.libraries.baidu.tj.BaiduTJ;
import belletec.plugins.Plugins;
import belletec.plugins.m.cordova.wxpay.WXConstants;

import cn.com.fenrimex.estar.android.application.EstarApplication;

import com.fenrimex.cmp.service.LocationService;
import com.fenrimex.cmp.utils.Coatans;
import com.fenrimex.cmp.utils.CrashHandler;
import com.fenrimex.cmp.utils.L;
import com.fenrimex.cmp.utils.OpenIBeacon;
import com.fenrimex.cmp.views.MainActivity;
import com.example.mysdk.MyPushImp;
import com.example.mysdk.utils.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class MyApplication extends EstarApplication{
    private static final String TAG = "MyApplication";
    /**
     * Set by the constructor, so it refers to the instance the system created, unless getInstance
     * runs before any instance exists.
     */
    private static MyApplication app = null;
    /**
     * Assigned in onCreate and null before that. The push, log, Bugly and location service calls
     * below all read it.
     */
    private static Context mContext;
    public static PackageInfo nPackageInfo;
    public static final String appId = "YOUR_APP_ID";
    public static final String appSecret = "YOUR_APP_SECRET";
    private static int screenWidth;
    private static int screenHeight;
    private static String packageName = "";
    //定义app第一个激活的界面
    public static final String FIRST_ACTIVITY = "com.fenrimex.cmp.activity.BangerActivity";
    //已打开的Activity集合
    private List<Activity> cpicActivityList = new ArrayList<Activity>();
    public boolean isMainActivity = false;
    public boolean isToNotification = false;

    public MyApplication() {
        app = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before MyPushImp, LogUtil, initBugly and startLocationService, which all read
        // mContext.
        mContext = getApplicationContext();

        Lib.initApplication(this, FIRST_ACTIVITY);
        // 初始化 Web 应用混合开发框架基础信息
        Plugins.initApplication(this);

        // 初始化数据存储
        Plugins.initSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this));

        // 初始化 Web 应用 web 资源路径
        Plugins.initPath(this);

        // 日志开关
        D.IS_LOG = !L.isDebug;
        belletec.libraries.D.IS_LOG = !L.isDebug;

        //初始化SQLiteDatabase
        SQLiteDatabase.loadLibs(this);

        // 初始化统计平台
        String api_key = Coatans.getBaiduAnalyticsApiKey();
        BaiduTJ.initAnalytics(this, api_key);
        // 启动百度推送
        BaiduPush.onCreate(this, Coatans.getBaiduPushApiKey());

        WXConstants.APP_ID = L.WXConstants_appid;
        // Screen size comes from the default display's metrics, in pixels, and is copied into the
        // static fields below.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        MyPushImp.getInstance(mContext).initPush();
        LogUtil.init(mContext);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Coatans.DisplayWidth = screenWidth;
        Coatans.DisplayHeight = screenHeight;
        CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(getApplicationContext(), new CrashHandler.AppError() {
            @Override
            public void setError() {
                // The crash path first stops the location service and finishes the tracked
                // activities, then kills this process. System.exit runs only if the kill has not
                // already ended it.
                clearCpicActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });//初始化App错误捕获器

        //初始化崩溃检测平台
        initBugly();

        // 启动定位服务和iBeacon服务
        startLocationService();
        new OpenIBeacon(this).startBeanconService();
    }

    //集成Bugly
    private void initBugly() {
        String appId = "YOUR_BUGLY_APP_ID";
        // Bugly is always initialized in debug mode here.
        boolean isDebug = true;
        // With the localServer setting, crash reports go to this machine.
        if (Coatans.localServer().length() > 0) {
            CrashReport.setServerUrl(Coatans.localServer() + "/bugly");
        }
        // Reads mContext through getMyApplicationContext, so initBugly depends on onCreate having
        // set it first.
        CrashReport.initCrashReport(getMyApplicationContext(), appId, isDebug);
    }

    public void startLocationService() {
        // 启动后台服务
        Intent intent = new Intent(mContext, LocationService.class);
        mContext.startService(intent);
    }

    public void stopLocationService() {
        //关闭后台服务
        Intent intent = new Intent(mContext, LocationService.class);
        mContext.stopService(intent);
    }

    public static int get_screenWidth() {
        return screenWidth;
    }

    public static int get_screenHeight() {
        return screenHeight;
    }

    public static MyApplication getInstance() {
        // An instance created here skips onCreate, so its context-based fields stay unset.
        if (app == null) {
            app = new MyApplication();
        }
        return app;
    }

    public static String getAppPackageName() {
        return packageName;
    }

    public static PackageInfo getPackageInfo() {
        return nPackageInfo;
    }

    public static Context getMyApplicationContext() {
        return mContext;
    }

    public Activity getLastActivity() {
        // Returns null when no activity has been added.
        if (cpicActivityList.size() > 0)
            return cpicActivityList.get(cpicActivityList.size() - 1);
        else return null;
    }

    /**
     * 获取CPICMainActivity
     */
    public MainActivity getMainActivity() {
        MainActivity mainAc = null;
        // Scanning from the end returns the newest match: for [MainActivity, Other, MainActivity]
        // it returns index 2. Canonical names are compared exactly, so a subclass of MainActivity
        // does not match.
        for (int i = cpicActivityList.size() - 1; i >= 0; i--) {
            Activity AC = cpicActivityList.get(i);
            if (AC.getClass().getCanonicalName().equals(MainActivity.class.getCanonicalName())) {
                mainAc = (MainActivity) AC;
                break;
            }
        }
        return mainAc;
    }

    /**
     * 将Activity加入List, 便于后期关闭
     */
    public void addCpicActivity(Activity activity) {
        // Only appends, and nothing in this class removes entries. The list is therefore in
        // insertion order and its last element is the newest activity.
        cpicActivityList.add(activity);
    }

    public void clearCpicActivity() {
        stopLocationService();
        // Activities are finished but kept in the list, so later lookups can still return them.
        for (Activity AC : cpicActivityList) {
            AC.finish();
        }
    }
}
