/* Stand-in for the Blueware agent's per-WebView record (not the vendor's code): newInstance() makes
 * one for a WebView id; neither the id nor the record is kept. */
package com.blueware.agent.android.extension;

public class WebViewExtension {

    private WebViewExtension() {
    }

    public static WebViewExtension newInstance(String webViewId) {
        return new WebViewExtension();
    }
}
