/* Stand-in for the PelroVo agent's switches (not the vendor's code): plain static flags. */
package com.pelrovo.agent.android.core.utils;

public class AgentConfig {

    /** Whether collected ANR reports are kept. */
    public static boolean SWITCH_ANR = true;
    /** Whether WebView pages get the monitoring script. */
    public static boolean SWITCH_WEBVIEW = true;
    /** Whether the injected script also watches AJAX calls. */
    public static boolean SWITCH_AJAX = false;

    private AgentConfig() {
    }
}
