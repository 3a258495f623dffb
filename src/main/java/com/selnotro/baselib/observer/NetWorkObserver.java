/*
 * Reports connectivity changes to a listener through a broadcast receiver registered for
 * CONNECTIVITY_ACTION. startObserver stores the listener and registers the receiver with the
 * context. On each broadcast, the receiver asks NetHelper for the network type, treats -1 as
 * offline, and passes any other value to onNetWorkOpen. shutdownObserver unregisters the receiver
 * created in the constructor, so it must follow a matching startObserver.
 */
package com.selnotro.baselib.observer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.selnotro.baselib.util.NetHelper;
import com.selnotro.logs.LogHelper;

/**
 * 网络状态监听类
 */
public class NetWorkObserver  {
    protected LogHelper log = LogHelper.getInstance("NetWorkObserver");
    private Context mContext;
    private NetStateListener mNetStateListener;
    private NetWorkStatusReceiver mNetReceiver;

    public NetWorkObserver(Context context) {
        this.mContext = context;
        // A single receiver instance is kept for the object's life, so unregisterReceiver gets the
        // same object that was registered.
        mNetReceiver = new NetWorkStatusReceiver();
    }

    public void startObserver(NetStateListener netStateListener) {

        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive can run right after
        // registration; the listener is set before that can happen.
        this.mNetStateListener = netStateListener;
        registerListener();
    }

    /**
     * 关闭监听
     */
    public void shutdownObserver() {
        unregisterListener();
    }

    @SuppressLint("NewApi")
    private void getNetState(){
        if(null!=mContext || null==mNetStateListener) {
            int status = NetHelper.getNetType(mContext);

            if(status==-1){
                mNetStateListener.onNetWorkOff();
            }else{
                mNetStateListener.onNetWorkOpen(status);
            }
        }
    }

    /**
     * 注册网络监听
     */
    private void registerListener() {
        if (null != mContext) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mNetReceiver, filter);
        }
    }

    /**
     * 取消监听网络
     */
    private void unregisterListener() {
        if (null != mContext && null != mNetReceiver) {
            mContext.unregisterReceiver(mNetReceiver);
        }
    }

    public interface NetStateListener {
        /**
         * 网络关闭
         */
        void onNetWorkOff();

        /**
         * 网络开启
         * @param typeCode 网络类型
         */
        void onNetWorkOpen(int typeCode);

    }

    /**
     * 广播接收器
     */
    private class NetWorkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The network type is read through the observer's own context, not the one the
            // broadcast passes in.
            int status = NetHelper.getNetType(mContext);

            if(status==-1){
                mNetStateListener.onNetWorkOff();
            }else{
                mNetStateListener.onNetWorkOpen(status);
            }
        }
    }

}
