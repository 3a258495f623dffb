/* Stand-in for the Blueware agent's WebView JavaScript bridge object (not the vendor's code): the
 * page script (see JsScriptProvider) reports its timing JSON here; reports are kept in memory. */
package com.blueware.agent.android.util;

import android.webkit.JavascriptInterface;

import com.pelrovo.agent.android.core.utils.logs.AgentLog;

import java.util.ArrayList;
import java.util.List;

public class OneapmWebViewClientProxy {

    private static final int MAX = 200;
    private final List<String> reports = new ArrayList<String>();

    public OneapmWebViewClientProxy() {
    }

    /** Called from the page with the JSON text of one report. */
    @JavascriptInterface
    public void report(String json) {
        synchronized (reports) {
            if (reports.size() >= MAX) reports.remove(0);
            reports.add(json);
        }
        AgentLog.getAgentLog().debug("webview report: " + json);
    }

    public List<String> getReports() {
        synchronized (reports) {
            return new ArrayList<String>(reports);
        }
    }
}
