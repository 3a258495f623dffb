package com.fenrimex.cmp;

import com.fenrimex.cmp.views.MainActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: run a plugin action as the page does and read what went back; wait for tasks. */
final class AppRun {

	static void exec(MainActivity main, String service, String action, String jsonArgs) throws Exception {
		queue(main).setBridgeMode(0); // the page has set a bridge mode before it calls
		webView(main).getPluginManager().exec(service, action, "cb1", jsonArgs);
	}

	/** The messages queued for the page since the last call, as the bridge packs them. */
	static String answers(MainActivity main) throws Exception {
		return queue(main).popAndEncode(false);
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}

	private static CordovaWebView webView(MainActivity main) throws Exception {
		Field f = CordovaActivity.class.getDeclaredField("appView");
		f.setAccessible(true);
		return (CordovaWebView) f.get(main);
	}

	private static NativeToJsMessageQueue queue(MainActivity main) throws Exception {
		Object view = webView(main);
		Field f = view.getClass().getDeclaredField("nativeToJsMessageQueue");
		f.setAccessible(true);
		return (NativeToJsMessageQueue) f.get(view);
	}
}
