/* Stand-in for the "mysdk" push SDK (not the vendor's code): there is no push server; the bound
 * user is recorded in memory. */
package com.example.mysdk;

import android.content.Context;

import com.example.mysdk.requestBean.bindBean;

public class MyPushImp {

    private static MyPushImp instance;

    private boolean bound;
    private String userName;

    private MyPushImp() {
    }

    /** One instance per process. */
    public static synchronized MyPushImp getInstance(Context context) {
        if (instance == null) {
            instance = new MyPushImp();
        }
        return instance;
    }

    public synchronized void initPush() {
    }

    /** Records that this user is bound; replaces an earlier binding. */
    public synchronized void bindPush(bindBean bean, String userName) {
        this.userName = userName;
        this.bound = true;
    }

    public synchronized void unBind() {
        bound = false;
        userName = null;
    }

    public synchronized boolean isBound() { return bound; }
    public synchronized String getBoundUserName() { return userName; }
}
