/*
 * Shows the service agreement page in a WebView, with a progress dialog up while it loads. The
 * page address comes from the base HTTP URL of the configured network type, with its last path
 * segment replaced by the agreement page name. The next button and the back layout both just close
 * the activity.
 */
package cn.com.fenrimex.estar.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.DevelopNet;
import cn.com.fenrimex.estar.android.bean.ProductionNet;
import cn.com.fenrimex.estar.android.bean.TestNet;
import cn.com.fenrimex.estar.utils.ResoursUtil;

import com.fenrimex.cmp.R;

/**
 * @ClassName: ServiceGuideActivity
 * @Description: 服务协议界面
 * 
 */
//继承BaseActivity
public class ServiceGuideActivity extends BaseActivity {
	private Button nextBtn;
	private LinearLayout backbtn;
	private WebView mWebView;//声明WebView
	private TextView titileTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_activity_serviceguide);
		initWebView();
		initOnClick();
	}
	
	private void initOnClick() {
		this.nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ServiceGuideActivity.this.finish();
			}
		});
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServiceGuideActivity.this.finish();
			}
		});
	}

	private void initWebView() {
		titileTv = (TextView) findViewById(R.id.title);
		nextBtn = (Button) findViewById(R.id.next);
		this.titileTv.setText("服务协议");
		mWebView = (WebView) findViewById(R.id.webView);//查找到布局文件中的webView控件
		// The client is set before loadUrl so the first load already triggers the progress dialog.
		mWebView.setWebViewClient(new MWebClient());
		String nettype = ResoursUtil.getConfig("nettype");
		String url = null;
		if ("1".equals(nettype)) {
			url = DevelopNet.getHttpUrl();
		} else if ("2".equals(nettype)) {
			url = TestNet.getHttpUrl();
		} else if ("3".equals(nettype)) {
			url = ProductionNet.getHttpUrl();
		}

		String URL;
		// Everything after the last "/" is dropped; for example a base of a/b/c gives a/b followed
		// by /zzck.html.
		int i = url.lastIndexOf("/");
		// 取服务地址最后一个"/"之前的部分拼上协议页面
		URL = ((String) url.subSequence(0, i)).concat("/zzck.html ");
		mWebView.loadUrl(URL);//加载并展示协议页面
		// Found here so that initOnClick, called after this method, can attach its listener.
		backbtn = (LinearLayout) findViewById(R.id.back_layout);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// The WebView is destroyed with the activity to release its resources.
			mWebView.destroy();
		}
	}
	
	/**
	 * Ties the progress dialog to page loading: shown when a load starts, stopped when it
	 * finishes.
	 */
	public class MWebClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			startProgressDialog("正在加载页面中，请稍后...");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			stopProgressDialog();
		}

	}

}
