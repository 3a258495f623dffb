package com.fenrimex.cmp.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenrimex.cmp.MyApplication;
import com.fenrimex.cmp.utils.Coatans;
import com.fenrimex.cmp.utils.JumpUtil;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

/**
 * The web host of the app: loads the start page of res/xml/config.xml, whose plugins Cordova
 * registers, and offers the page the BDTJ and CaUtil bridges.
 */
public class MainActivity extends CordovaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addCpicActivity(this);
		loadUrl(launchUrl);
		getWebView().addJavascriptInterface(new BDTJ(this), "BDTJ");
		getWebView().addJavascriptInterface(new CaUtil(this), "CaUtil");
		handleExtras(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleExtras(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.getInstance().isMainActivity = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.getInstance().isMainActivity = false;
	}

	public WebView getWebView() {
		return (WebView) appView.getView();
	}

	/** A push notification was tapped while this screen shows: open the messages. */
	public void handleNotificationClick() {
		loadUrl(Coatans.getMsgUrl());
	}

	/** Deep links go on to the screen they name; a WeChat pay result goes to the page. */
	private void handleExtras(Intent intent) {
		Uri data = intent.getData();
		if (intent.getBooleanExtra(JumpUtil.ISJUMP, false) && JumpUtil.isGo(data)) {
			JumpUtil.go(this, data);
		}
		if (intent.getBooleanExtra(JumpUtil.ISWXBACK, false)) {
			appView.loadUrl("javascript:cordova.fireDocumentEvent('wxpayback',{type:"
					+ JSONObject.quote(String.valueOf(intent.getStringExtra("type"))) + ",errCode:"
					+ JSONObject.quote(String.valueOf(intent.getStringExtra("errCode"))) + ",errStr:"
					+ JSONObject.quote(String.valueOf(intent.getStringExtra("errStr"))) + "});");
		}
	}
}
