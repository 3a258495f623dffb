/*
 * Loading screen: a blank full-screen ImageView with a 1x1 JavaScript-enabled WebView on top.
 * After 2000 ms it checks the welcome.txt marker. On first launch it writes the marker and opens
 * WelcomeActivity; otherwise it opens MainActivity, and in both cases it finishes. It also
 * registers itself with MyApplication.addCpicActivity.
 */
package com.fenrimex.cmp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenrimex.cmp.MyApplication;
import com.fenrimex.cmp.file.PostInfoToFile;
import com.fenrimex.cmp.views.MainActivity;

import java.util.Timer;

@SuppressLint("HandlerLeak")
public class LoadingActivity extends Activity {
	private Timer timer;
	private WebView webview;
	private String fileName = "welcome.txt"; // 本地文件保存
	private String fileValue = "ISFIRST";
	private Handler handler=new Handler();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView img_loading = new ImageView(this);
		setContentView(img_loading, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		webview = new WebView(this);
		// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// At 1x1 pixel the WebView takes no visible space; this class loads no URL into it.
		addContentView(webview, new ViewGroup.LayoutParams(1, 1));

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 如果临时目录下没有此文件，说明是第一次初始化应用，直接进入新手向导页面。
				PostInfoToFile util = new PostInfoToFile ();
				String isFirst = util.getFileValues(fileName, LoadingActivity.this);
				if (!isFirst.equals(fileValue)) {
					util.post(LoadingActivity.this, fileName, fileValue);
					Intent intent = new Intent(LoadingActivity.this,
							WelcomeActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(LoadingActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
				finish();
				System.gc();

			}
		}, 2000);
		
		
		MyApplication application = (MyApplication) getApplication();
		application.addCpicActivity(this);

	}

	@Override
	protected void onDestroy() {
		// A null token clears every pending callback, so leaving within the 2000 ms also cancels
		// the navigation.
		handler.removeCallbacksAndMessages(null);
		webview.destroy();
		webview = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
