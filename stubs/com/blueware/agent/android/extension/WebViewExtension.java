/* Stand-in for the Blueware agent's per-WebView record (not the vendor's code): one instance per
 * WebView id, kept in memory. */
package com.blueware.agent.android.extension;

import java.util.HashMap;
import java.util.Map;

public class WebViewExtension {

    private static final Map<String, WebViewExtension> instances = new HashMap<String, WebViewExtension>();

    private final String webViewId;
    private final long createdAt;

    private WebViewExtension(String webViewId) {
        this.webViewId = webViewId;
        this.createdAt = System.currentTimeMillis();
    }

    /** Makes (or replaces) the record for this WebView id. */
    public static WebViewExtension newInstance(String webViewId) {
        WebViewExtension ext = new WebViewExtension(webViewId);
        synchronized (instances) {
            instances.put(webViewId, ext);
        }
        return ext;
    }

    public static WebViewExtension getInstance(String webViewId) {
        synchronized (instances) {
            return instances.get(webViewId);
        }
    }

    public String getWebViewId() {
        return webViewId;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
