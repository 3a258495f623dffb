package com.fenrimex.cmp.cordova.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrimex.cmp.views.MainActivity;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Test helper: starts MainActivity and runs plugin actions as the page does, through its
 * PluginManager.exec; answers are read from the web view's NativeToJsMessageQueue (bridge mode 0,
 * no-op, keeps them queued) and given as "status:payload" (1 OK, 7 invalid action, 9 error;
 * a string payload without its 's' mark). NO_RESULT keep-alive answers are skipped.
 */
public class PluginHost {
	public final MainActivity main;
	private final CordovaWebView web;
	private final NativeToJsMessageQueue queue;
	private final List<String[]> got = new ArrayList<String[]>();
	private int next;

	public PluginHost() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = (CordovaWebView) field(CordovaActivity.class, "appView", main);
		queue = (NativeToJsMessageQueue) field(CordovaWebViewImpl.class, "nativeToJsMessageQueue", web);
		queue.setBridgeMode(0);
	}

	/** Sends the action and returns its callback id. */
	public String send(String service, String action, String jsonArgs) {
		String id = service + (next++);
		web.getPluginManager().exec(service, action, id, jsonArgs);
		return id;
	}

	/** Sends the action and waits for its answer. */
	public String call(String service, String action, String jsonArgs) {
		return answer(send(service, action, jsonArgs), 15000);
	}

	/** The next answer to the id, running the main looper meanwhile; null if none came in time. */
	public String answer(String id, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			read();
			for (Iterator<String[]> it = got.iterator(); it.hasNext();) {
				String[] m = it.next();
				if (m[0].equals(id)) {
					it.remove();
					return m[1];
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return null;
			}
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Runs the main looper until the condition holds, at most 15 s; whether it did. */
	public static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	private void read() {
		String s = queue.popAndEncode(false);
		while (s != null && s.length() > 0 && !s.equals("*")) {
			int sp = s.indexOf(' ');
			int len = Integer.parseInt(s.substring(0, sp));
			String msg = s.substring(sp + 1, sp + 1 + len);
			s = s.substring(sp + 1 + len);
			// msg: S|F, keepCallback 0|1, status, ' ', callbackId, ' ', payload
			int a = msg.indexOf(' ');
			int b = msg.indexOf(' ', a + 1);
			String status = msg.substring(2, a);
			String payload = msg.substring(b + 1);
			if (payload.startsWith("s") || payload.startsWith("n")) {
				payload = payload.substring(1);
			}
			if (!status.equals("0")) {
				got.add(new String[] { msg.substring(a + 1, b), status + ":" + payload });
			}
		}
	}

	/** A plain JPEG of that size, as a camera or gallery gives. */
	public static byte[] jpeg(int w, int h) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	public static Object field(Class<?> owner, String name, Object target) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
