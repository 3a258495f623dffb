/*
 * Exposes a JavaScript-callable onEvent that passes an event id and label, with the application
 * context, to BaiduTJ, and always returns OK.
 */
package com.fenrimex.cmp.views;

import android.webkit.JavascriptInterface;

import belletec.libraries.baidu.tj.BaiduTJ;

public class BDTJ {

	private MainActivity act;

	public BDTJ(MainActivity act) {
		this.act = act;
	}

	@JavascriptInterface
	public String onEvent(String id, String label) {
		try {
			BaiduTJ.onEvent(act.getApplicationContext(), id, label);
		} catch (Exception e) {
		}
		return "OK";
	}
}
