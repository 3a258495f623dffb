/*
 * Callbacks an app supplies to LibCordovaHandler for splash, progress and reload views, WebView
 * settings and page lifecycle events. The handler calls these only when an implementation is
 * registered and ignores anything they throw.
 */
package com.fenrimex.cmp;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

public interface LibCordovaInterface {

	public boolean isSplash();
	public void setSplash(ImageView imgSplash);
	public View createSplashView(ViewGroup layout);
	public View createProgressView(ViewGroup layout);
	public View createReloadView(ViewGroup layout);
	public void setWebSettings(WebSettings settings);
	
	public void onPageCreate();
	public void onPageStarted(WebView view, String url);
	public void onPageProgress(WebView view, int progress);
	public void onPageFinished(WebView view, String url);
	public void onPageTimeout(WebView view, String url);
	public void onPageError(WebView view, int errorCode, String description,String failingUrl);
	
	/**
	 * LibCordovaHandler returns true in place of this when no implementation answers.
	 */
	public boolean isBackHistory();
	
}
