/*
 * Runnable posted by PelrovoWebViewClientApiImpl.onPageFinished 1500 ms after the script file is
 * injected. It loads the init script built for the adapter's WebView id, passing the AJAX switch
 * through, and then calls the bridge's start function.
 */
package com.blueware.agent.android.util.performance;

import com.blueware.agent.android.util.JsScriptProvider;
import com.pelrovo.agent.android.core.utils.AgentConfig;
import com.pelrovo.agent.android.core.utils.logs.AgentLog;

class JsInitTask
  implements Runnable
{
  final PelrovoWebViewClientApiImpl client;
  final WebViewAdapter adapter;

  JsInitTask(PelrovoWebViewClientApiImpl client, WebViewAdapter adapter)
  {
    this.client = client;
    this.adapter = adapter;
  }

  @Override
  public void run()
  {
    // A null adapter turns the task into a no-op.
    if (this.adapter == null)
      return;
    this.adapter.loadUrl(JsScriptProvider.getInitStr(this.adapter.getWebViewId(), true, true, AgentConfig.SWITCH_AJAX));
    this.adapter.loadUrl("javascript:window._PelroVoBridge.start();");
    AgentLog.getAgentLog().debug("  js init and start  ");
  }
}
