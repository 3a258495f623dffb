/* Stand-in for the PelroVo agent's logger (not the vendor's code): writes to android.util.Log
 * when logging is on and the message's level is within the set level. */
package com.pelrovo.agent.android.core.utils.logs;

import android.util.Log;

public class AgentLog {

    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_WARNING = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_DEBUG = 4;

    private static final String TAG = "PelroVoAgent";
    private static final AgentLog instance = new AgentLog();

    private volatile boolean enabled = true;
    private volatile int level = LEVEL_INFO;

    AgentLog() {
    }

    public static AgentLog getAgentLog() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private boolean on(int msgLevel) {
        return enabled && msgLevel <= level;
    }

    public void debug(String msg) {
        if (on(LEVEL_DEBUG)) Log.d(TAG, String.valueOf(msg));
    }

    public void info(String msg) {
        if (on(LEVEL_INFO)) Log.i(TAG, String.valueOf(msg));
    }

    public void warning(String msg) {
        if (on(LEVEL_WARNING)) Log.w(TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        if (on(LEVEL_ERROR)) Log.e(TAG, String.valueOf(msg));
    }
}
