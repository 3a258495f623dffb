/*
 * Defines a plugin module whose start, stop and pause callbacks only write a debug log line, whose
 * init fills in identity fields, and whose enable always returns false.
 */
package com.pelrovo.agent.android.module.webview;

import com.pelrovo.agent.android.core.AgentModule;
import com.pelrovo.agent.android.core.utils.logs.AgentLog;

public class WebViewAnalysisModule extends AgentModule {

    @Override
    public void start() {
        AgentLog.getAgentLog().debug("module analysis started ... ");
    }

    @Override
    public void stop() {
        AgentLog.getAgentLog().debug("module analysis stop ... ");
    }

    @Override
    public void pause() {
        AgentLog.getAgentLog().debug("module analysis pause ... ");
    }

    @Override
    public void init() {
        // Only assigns identity fields inherited from the base class; nothing in this class reads
        // them back.
        this.id = "com.pelrovo.agent.android.module.analysis";
        this.author = "";
        this.createTime = "20150915";
        this.description = "WebView模块";
    }

    @Override
    public boolean enable() {
        return false;
    }

}
