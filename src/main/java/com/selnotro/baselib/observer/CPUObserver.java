/*
 * Reads CPU usage on a background thread in a loop and hands each reading, tagged with the package
 * name, to a listener until shut down. startObserver stores the listener and calls
 * registerListener. registerListener raises a volatile flag, looks up the package's process id
 * once, and starts a loop. The loop reads usage for that pid, or overall usage when no pid was
 * found. shutdownObserver clears the flag, so the loop ends after its current pass.
 */
package com.selnotro.baselib.observer;

import android.content.Context;

import com.selnotro.baselib.util.AppHelper;
import com.selnotro.baselib.util.DeviceHelper;
import com.selnotro.baselib.util.StringHelper;
import com.selnotro.logs.LogHelper;

public class CPUObserver {
    protected LogHelper log = LogHelper.getInstance("CPUObserver");
    private Context mContext;
    private CPUStateListener mBatteryStateListener;
    private String packageName = "";
    private String pid = "";
    private volatile boolean observerStatus = false;

    public CPUObserver(Context context, String pkgName) {
        this.mContext = context;
        this.packageName = pkgName;
        observerStatus = false;
    }

    public void startObserver(CPUStateListener batteryStateListener) {
        this.mBatteryStateListener = batteryStateListener;
        registerListener();
    }

    /**
     * 关闭监听
     */
    public void shutdownObserver() {
        observerStatus = false;
    }

    /**
     * 注册CPU监听
     */
    public void registerListener() {
        // Every call starts its own thread, and all of them check this one flag, so a single
        // shutdownObserver stops them all.
        observerStatus = true;
        if (StringHelper.isNotEmpty(packageName)) {
            pid = AppHelper.getPIDByPackageName(packageName);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (observerStatus) {
                    int rate = 0;
                    if (StringHelper.isNotEmpty(pid)) {
                        rate = DeviceHelper.getCpuUsage(pid);
                    } else {
                        rate = DeviceHelper.getCpuUsage();
                    }
                    if (null != mBatteryStateListener) {
                        mBatteryStateListener.onCpuChange(packageName, rate);
                    }
                }
            }
        }).start();

    }

    public interface CPUStateListener {
        /**
         * CPU变化
         *
         * @param packageName 包名
         * @param rate        CPU使用率
         */
        void onCpuChange(String packageName, int rate);

    }

}
