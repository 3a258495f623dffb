/*
 * Static front for a single LibCordovaInterface implementation. Each call forwards to it when one
 * is set and swallows any exception, falling back to false, null or no action; isBackHistory falls
 * back to true. A shared isError flag links the page callbacks: onPageStarted clears it,
 * onPageTimeout and onPageError set it, and onPageFinished is dropped while it is set.
 * startTimeoutTimer and cancelTimeoutTimer manage one pending 20-second timeout whose runnable
 * runs on the activity's UI thread.
 */
package com.fenrimex.cmp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class LibCordovaHandler {

	/**
	 * Replaced by each setLibCordovaInterface call. While it is null, every forwarding method
	 * returns its fallback.
	 */
	private static LibCordovaInterface inter = null;
	public static void setLibCordovaInterface(LibCordovaInterface inter) {
		LibCordovaHandler.inter = inter;
	}
	
	public static boolean isSplash(){
		try {
			if(inter != null)
				return inter.isSplash();
		} catch (Exception e) {
		}
		return false;
	}
	
	public static void setSplash(ImageView imgSplash) {
		try {
			if(inter != null)
				inter.setSplash(imgSplash);
		} catch (Exception e) {
		}
	}
	
	public static View createSplashView(ViewGroup layout){
		try {
			if(inter != null)
				return inter.createSplashView(layout);
		} catch (Exception e) {
		}
		return null;
	}
	
	public static View createProgressView(ViewGroup layout) {
		try {
			if(inter != null)
				return inter.createProgressView(layout);
		} catch (Exception e) {
		}
		return null;
	}
	
	public static View createReloadView(ViewGroup layout) {
		try {
			if(inter != null)
				return inter.createReloadView(layout);
		} catch (Exception e) {
		}
		return null;
	}
	
	public static void setWebSettings(WebSettings settings) {
		try {
			if(inter != null)
				inter.setWebSettings(settings);
		} catch (Exception e) {
		}
	}
	
	public static void onPageCreate() {
		try {
			if(inter != null)
				inter.onPageCreate();
		} catch (Exception e) {
		}
	}
	
	private static boolean isError = false;
	public static void onPageStarted(WebView view, String url){
		try {
			isError = false;
			if(inter != null)
				inter.onPageStarted(view, url);
		} catch (Exception e) {
		}
	}
	
	public static void onPageProgress(WebView view, int progress) {
		try {
			if(inter != null)
				inter.onPageProgress(view, progress);
		} catch (Exception e) {
		}
	}
	
	public static void onPageFinished(WebView view, String url){
		try {
			// Example: when a load errors and then finishes, the delegate's onPageFinished is not
			// called until the next onPageStarted resets the flag.
			if(inter != null && !isError)
				inter.onPageFinished(view, url);
		} catch (Exception e) {
		}
	}
	
	public static void onPageTimeout(WebView view, String url){
		try {
			isError = true;
			if(inter != null)
				inter.onPageTimeout(view, url);
		} catch (Exception e) {
		}
	}
	
	public static void onPageError(WebView view, int errorCode, String description,String failingUrl) {
		try {
			isError = true;
			if(inter != null)
				inter.onPageError(view, errorCode, description, failingUrl);
		} catch (Exception e) {
		}
	}
	
	public static boolean isBackHistory() {
		try {
			if(inter != null)
				return inter.isBackHistory();
		} catch (Exception e) {
		}
		// Also returned when no delegate is set or the delegate throws.
		return true;
	}
	
	public static long getTimeoutDelay() {
		return 20000;
	}
	
	private static Timer timeroutTimer;
	private static TimerTask timeroutTask;
	public static void startTimeoutTimer(final Activity activity,final Runnable runnable) {
		// Cancelling the previous timer and task first keeps at most one timeout pending, so a
		// second start restarts the 20-second wait.
		if(timeroutTimer != null) timeroutTimer.cancel();
		final Timer timer = new Timer();
		timeroutTimer = timer;
		if(timeroutTask != null )timeroutTask.cancel();
		timeroutTask = new TimerTask() {
			@Override
			public void run() {
				// The timer is one-shot: it cancels itself once it fires, which ends its
				// background thread.
				timer.cancel();
				timer.purge();
				// A TimerTask runs on the timer's own thread, so the callback is handed to the
				// activity's UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						runnable.run();
					}
				});
			}
		};
		timeroutTimer.schedule(timeroutTask, getTimeoutDelay());
	}
	
	public static void cancelTimeoutTimer() {
		// Cancelling the timer also drops its scheduled task, so the runnable will not run.
		// timeroutTask itself stays set until the next start cancels it.
		if(timeroutTimer != null)
			timeroutTimer.cancel();
		timeroutTimer = null;
	}
	
}
