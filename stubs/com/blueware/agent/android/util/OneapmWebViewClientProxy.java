/* Stand-in for the Blueware agent's WebView JavaScript bridge object (not the vendor's code): the
 * page script (see JsScriptProvider) reports its timing JSON here; each report is logged. */
package com.blueware.agent.android.util;

import android.webkit.JavascriptInterface;

import com.pelrovo.agent.android.core.utils.logs.AgentLog;

public class OneapmWebViewClientProxy {

    public OneapmWebViewClientProxy() {
    }

    /** Called from the page with the JSON text of one report. */
    @JavascriptInterface
    public void report(String json) {
        AgentLog.getAgentLog().debug("webview report: " + json);
    }
}
