/* Stand-in for the Blueware agent's WebView client hooks (not the vendor's code). */
package com.blueware.agent.android.util.performance;

public interface PelrovoWebViewClientApi {

    void onPageFinished(WebViewAdapter adapter, String url);

    boolean shouldOverrideUrlLoading(WebViewAdapter adapter, String url);
}
