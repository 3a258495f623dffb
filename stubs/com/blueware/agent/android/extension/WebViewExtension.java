/* Stand-in for the Blueware agent's per-WebView record (not the vendor's code): newInstance() makes
 * one for a WebView id; nothing keeps it. */
package com.blueware.agent.android.extension;

public class WebViewExtension {

    private final String webViewId;

    private WebViewExtension(String webViewId) {
        this.webViewId = webViewId;
    }

    public static WebViewExtension newInstance(String webViewId) {
        return new WebViewExtension(webViewId);
    }

    public String getWebViewId() {
        return webViewId;
    }
}
