/* Stand-in for the Blueware agent's WebView abstraction (not the vendor's code): what
 * PelrovoWebViewClientApiImpl needs from a WebView. */
package com.blueware.agent.android.util.performance;

public interface WebViewAdapter {

    /** Applies the settings the monitoring script needs (e.g. JavaScript on). */
    void initSetting();

    /** Adds the given object as a JavaScript interface under the given name. */
    void initJavascript(Object bridge, String name);

    String getWebViewId();

    Object getTag();

    void loadUrl(String url);
}
