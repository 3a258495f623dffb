/* Stand-in for the PelroVo monitoring agent (not the vendor's code): init(Context) gives a fluent
 * builder; start() only records the settings and that the agent started, and starts the locally
 * configured modules. Nothing is sent anywhere. */
package com.pelrovo.agent.android;

import android.content.Context;

import com.pelrovo.agent.android.core.ModuleRegistry;
import com.pelrovo.agent.android.core.utils.ContextConfig;
import com.pelrovo.agent.android.core.utils.logs.AgentLog;

public class PelroVoAgent {

    private static Context context;
    private static ContextConfig contextConfig;
    private static volatile boolean started;
    private static PelroVoAgent current;

    private String token;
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
        contextConfig = config;
    }

    public static ContextConfig getContextConfig() {
        return contextConfig;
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
        this.token = token;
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

    /** Records the start; a second start() replaces the recorded settings. */
    public void start() {
        AgentLog log = AgentLog.getAgentLog();
        log.setEnabled(logEnabled);
        log.setLevel(logLevel);
        synchronized (PelroVoAgent.class) {
            current = this;
            started = true;
        }
        log.info("agent started, host=" + host + ", ssl=" + useSsl + " (stand-in: nothing is sent)");
        ModuleRegistry.getInstance().start();
    }

    public static boolean isStarted() {
        return started;
    }

    /** The builder whose start() ran last, or null. */
    public static PelroVoAgent getStartedAgent() {
        return current;
    }

    public String getToken() {
        return token;
    }

    public String getHost() {
        return host;
    }

    public boolean isUseSsl() {
        return useSsl;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
