/* Stand-in for the PelroVo monitoring agent (not the vendor's code): init(Context) gives a fluent
 * builder; start() sets up the agent's log and starts the locally configured modules. Nothing is
 * sent anywhere. */
package com.pelrovo.agent.android;

import android.content.Context;

import com.pelrovo.agent.android.core.ModuleRegistry;
import com.pelrovo.agent.android.core.utils.ContextConfig;
import com.pelrovo.agent.android.core.utils.logs.AgentLog;

public class PelroVoAgent {

    private static Context context;

    private String host;
    private boolean useSsl = true;
    private boolean logEnabled;
    private int logLevel = AgentLog.LEVEL_INFO;

    private PelroVoAgent() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContextConfig(ContextConfig config) {
    }

    /** Remembers the (application) context and returns a builder for the settings. */
    public static PelroVoAgent init(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
        return new PelroVoAgent();
    }

    public PelroVoAgent setToken(String token) {
        return this;
    }

    public PelroVoAgent setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
        return this;
    }

    public PelroVoAgent enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }

    public PelroVoAgent setLogLevel(int level) {
        this.logLevel = level;
        return this;
    }

    public PelroVoAgent setHost(String host) {
        this.host = host;
        return this;
    }

    public void start() {
        AgentLog log = AgentLog.getAgentLog();
        log.setEnabled(logEnabled);
        log.setLevel(logLevel);
        log.info("agent started, host=" + host + ", ssl=" + useSsl + " (stand-in: nothing is sent)");
        ModuleRegistry.getInstance().start();
    }
}
