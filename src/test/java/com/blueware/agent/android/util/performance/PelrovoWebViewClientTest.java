/*
 * Checks that finishing a page on the web client first applies settings, registers the bridge and
 * loads the monitoring script at once. Only after the main looper advances 1.5 s does it load the
 * init string and the start call. With AgentConfig.SWITCH_WEBVIEW off, finishing a page records
 * nothing, even after the same wait.
 */
package com.blueware.agent.android.util.performance;

import static org.junit.Assert.assertEquals;

import com.blueware.agent.android.util.JsScriptProvider;
import com.pelrovo.agent.android.core.utils.AgentConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** L2: a finished page gets the monitoring script, then (JsInitTask, 1.5 s later) its init and start. */
@RunWith(RobolectricTestRunner.class)
public class PelrovoWebViewClientTest {

	/**
	 * Every fake page call appends its argument or a label here, so the order of calls is checked
	 * as one string.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final WebViewAdapter page = new WebViewAdapter() {
		public void initSetting() { calls.add("settings"); }
		public void initJavascript(Object bridge, String name) { calls.add(name); }
		public String getWebViewId() { return "w1"; }
		public Object getTag() { return null; }
		public void loadUrl(String url) { calls.add(url); }
	};

	@Test
	public void finishedPageGetsScriptThenInitAndStart() {
		PelrovoWebViewClientApi api = PelrovoWebViewClientApiImpl.newApi(page);
		api.onPageFinished(page, "https://localhost/index.html");
		// Before the looper advances, only the settings, the bridge name and the script have been
		// recorded.
		assertEquals(3, calls.size());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals("[settings, __PelroVoInterface, " + JsScriptProvider.getJsStr() + ", "
				+ JsScriptProvider.getInitStr("w1", true, true, false) + ", javascript:window._PelroVoBridge.start();]",
				calls.toString());
		calls.clear();
		// SWITCH_WEBVIEW is static, so it is put back in finally to keep later tests unaffected.
		AgentConfig.SWITCH_WEBVIEW = false;
		try {
			new PelrovoWebViewClientApiImpl(page).onPageFinished(page, "https://localhost/index.html");
		} finally {
			AgentConfig.SWITCH_WEBVIEW = true;
		}
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(0, calls.size());
	}
}
