/* Stand-in for the "mysdk" push SDK (not the vendor's code): there is no push server; init, bind
 * and unbind are recorded in memory. */
package com.example.mysdk;

import android.content.Context;

import com.example.mysdk.requestBean.bindBean;

public class MyPushImp {

    private static MyPushImp instance;

    private final Context context;
    private boolean initialized;
    private boolean bound;
    private String userName;
    private String alias;

    private MyPushImp(Context context) {
        this.context = context;
    }

    /** One instance per process; the first context given is kept (as its application context). */
    public static synchronized MyPushImp getInstance(Context context) {
        if (instance == null) {
            Context app = context == null ? null : context.getApplicationContext();
            instance = new MyPushImp(app != null ? app : context);
        }
        return instance;
    }

    public synchronized void initPush() {
        initialized = true;
    }

    /** Records that this user (with the bean's alias) is bound; replaces an earlier binding. */
    public synchronized void bindPush(bindBean bean, String userName) {
        this.userName = userName;
        this.alias = bean == null ? null : bean.getAlias();
        this.bound = true;
    }

    public synchronized void unBind() {
        bound = false;
        userName = null;
        alias = null;
    }

    public synchronized boolean isInitialized() { return initialized; }
    public synchronized boolean isBound() { return bound; }
    public synchronized String getBoundUserName() { return userName; }
    public synchronized String getBoundAlias() { return alias; }
    public Context getContext() { return context; }
}
