/*
 * Attaches a JavaScript interface to a wrapped WebView and, after each finished page load, injects
 * a script and schedules its initialization. newApi returns the api already held in the adapter's
 * tag, or builds a new one. Construction registers the proxy under the interface name and creates
 * the WebView extension for the adapter's id. onPageFinished loads the script file at once and
 * posts a JsInitTask to the main-thread handler. Both steps are stopped by the destroyed flag that
 * onDestroy sets, and by the switch and API-level check.
 */
package com.blueware.agent.android.util.performance;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.blueware.agent.android.extension.WebViewExtension;
import com.blueware.agent.android.util.JsScriptProvider;
import com.blueware.agent.android.util.OneapmWebViewClientProxy;
import com.pelrovo.agent.android.core.utils.AgentConfig;
import com.pelrovo.agent.android.core.utils.logs.AgentLog;

public class PelrovoWebViewClientApiImpl
  implements PelrovoWebViewClientApi
{
  private static final String JS_INTERFACE_NAME = "__PelroVoInterface";
  /**
   * Shared by every instance. The static initializer at the end of the class sets it to true, so
   * logConsole output is on from class load.
   */
  private static boolean loggingEnabled;
  private boolean destroyed;
  private boolean enabled;
  /**
   * Both flags are set in onPageFinished: mIsInjectedJS after the script file is loaded, and
   * mExecutedJs only once the delayed init task has been posted without an exception.
   */
  public boolean mExecutedJs = false;
  public boolean mIsInjectedJS = false;
  protected OneapmWebViewClientProxy proxy = new OneapmWebViewClientProxy();
  public Handler uiHandler = new Handler(Looper.getMainLooper());
  protected WebViewAdapter webView;

  public PelrovoWebViewClientApiImpl(WebViewAdapter adapter)
  {
    // When injection is skipped, the constructor returns before assigning webView, so no
    // JavaScript interface is registered and webView stays null.
    if (shouldSkipInjection())
      return;
    this.enabled = false;
    this.webView = adapter;
    this.webView.initSetting();
    this.webView.initJavascript(this.proxy, "__PelroVoInterface");
    AgentLog.getAgentLog().info("pelrovo webview javascript interface :" + "__PelroVoInterface" + " add !");
    WebViewExtension.newInstance(this.webView.getWebViewId());
  }

  public static PelrovoWebViewClientApi newApi(WebViewAdapter adapter)
  {
    // The tag is only read here; a newly built api is not stored back into it.
    if (adapter == null)
      return null;
    Object tag = adapter.getTag();
    PelrovoWebViewClientApi api = null;
    if (tag instanceof PelrovoWebViewClientApi)
      api = (PelrovoWebViewClientApi) tag;
    if (api == null)
      api = new PelrovoWebViewClientApiImpl(adapter);
    return api;
  }

  // Injection is skipped unless the WebView switch is on and the device is not on API 21
  private boolean shouldSkipInjection()
  {
    if (AgentConfig.SWITCH_WEBVIEW)
    {
      if (Build.VERSION.SDK_INT != 21)
        return false;
      AgentLog.getAgentLog().info("pelrovo webview  Android.VERSION_CODES.LOLLIPOP disable ! ");
    }
    return true;
  }

  void logConsole(String prefix, Object value)
  {
    if (!loggingEnabled)
      return;
    String text = String.valueOf(value);
    // Long values are cut to their first 500 characters, so an 800-character message is logged as
    // 500 characters followed by " [...]".
    if (text.length() > 500)
    {
      AgentLog.getAgentLog().info(prefix + "Web Console: " + text.substring(0, 500) + " [...]");
      return;
    }
    AgentLog.getAgentLog().info(prefix + "Web Console: " + text);
  }

  public void enableLogging()
  {
    loggingEnabled = true;
  }

  public void onDestroy()
  {
    this.destroyed = true;
    logConsole("onDestroy", "onDestroy webview will not execute");
  }

  @Override
  public void onPageFinished(WebViewAdapter adapter, String url)
  {
    AgentLog.getAgentLog().warning(" onPageFinished callled");
    if (adapter == null || this.destroyed)
      return;
    // Checked again on every page load, so a switch turned off after construction also stops
    // injection.
    if (shouldSkipInjection())
      return;
    adapter.loadUrl(JsScriptProvider.getJsStr());
    AgentLog.getAgentLog().debug(" js file inject function executed ! ");
    this.mIsInjectedJS = true;
    try
    {
      // JsInitTask runs on the main looper 1500 ms later, so its init and start loads always
      // follow the script file loaded above.
      this.uiHandler.postDelayed(new JsInitTask(this, adapter), 1500L);
      this.mExecutedJs = true;
    }
    catch (Exception e)
    {
      AgentLog.getAgentLog().debug("onPaegFinished:" + e.getMessage());
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebViewAdapter adapter, String url)
  {
    // Always returns false; this class intercepts no URL.
    return false;
  }

  static
  {
    loggingEnabled = true;
  }
}
