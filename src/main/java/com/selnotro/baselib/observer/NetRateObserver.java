/*
 * Reads one app's network rate on a background thread in a loop and reports each value, with the
 * package name, to a listener until shut down. The app's uid is looked up once in the constructor.
 * startObserver stores the listener, and registerListener raises a volatile flag and starts the
 * loop. shutdownObserver ends the loop by clearing that flag.
 */
package com.selnotro.baselib.observer;

import android.content.Context;

import com.selnotro.baselib.util.AppHelper;
import com.selnotro.baselib.util.NetHelper;
import com.selnotro.baselib.util.StringHelper;
import com.selnotro.logs.LogHelper;

public class NetRateObserver {
    protected LogHelper log = LogHelper.getInstance("NetRateObserver");
    private Context mContext;
    private NetStateListener mNetStateListener;
    private String packageName = "";
    private String uid = "";
    private volatile boolean observerStatus = false;

    public NetRateObserver(Context context, String pkgName) {
        this.mContext = context;
        this.packageName = pkgName;
        uid = AppHelper.getUIDByPackageName(mContext, packageName);
        observerStatus = false;
    }
    public void startObserver(NetStateListener netStateListener) {
        this.mNetStateListener = netStateListener;
        registerListener();
    }

    /**
     * 关闭监听
     */
    public void shutdownObserver() {
        observerStatus = false;
    }

    /**
     * 注册网络监听
     */
    public void registerListener() {
        // Each call starts another thread that checks this shared flag, so one shutdown stops them
        // all.
        observerStatus = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (observerStatus) {
                    // With an empty uid, the loop keeps running but never calls the listener.
                    if (StringHelper.isNotEmpty(uid)) {
                        int rate = NetHelper.getNetworkRate(uid);
                        if(null!=mNetStateListener) {
                            mNetStateListener.onNetChange(packageName, rate);
                        }
                    }
                }
            }
        }).start();

    }

    public interface NetStateListener {
        /**
         * 网络变化
         * @param packageName 包名
         * @param rate 流量
         */
        void onNetChange(String packageName, int rate);
    }

}
