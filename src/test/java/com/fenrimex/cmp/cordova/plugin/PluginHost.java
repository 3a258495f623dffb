package com.fenrimex.cmp.cordova.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.fenrimex.cmp.views.MainActivity;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts MainActivity and runs plugin actions through its PluginManager.exec, as the
 * page does. Answers come from the web view's message queue (no-op bridge mode 0 keeps them) as
 * "status:payload" (1 OK, 7 invalid action, 9 error); NO_RESULT answers are skipped.
 */
public class PluginHost {
	public final MainActivity main;
	private final ActivityController<MainActivity> controller;
	private final CordovaWebView web;
	private final NativeToJsMessageQueue queue;
	private final List<String[]> got = new ArrayList<String[]>();
	private int next;

	public PluginHost() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		web = (CordovaWebView) field(CordovaActivity.class, "appView", main);
		queue = (NativeToJsMessageQueue) field(CordovaWebViewImpl.class, "nativeToJsMessageQueue", web);
		queue.setBridgeMode(0);
	}

	/**
	 * Destroys the host. Cordova's page-load timeout (20 s, no page loads here) would otherwise
	 * show its error dialog in a later test.
	 */
	public void close() {
		controller.close();
	}

	public String send(String service, String action, String jsonArgs) {
		String id = service + (next++);
		web.getPluginManager().exec(service, action, id, jsonArgs);
		return id;
	}

	public String call(String service, String action, String jsonArgs) throws InterruptedException {
		return answer(send(service, action, jsonArgs), 60000);
	}

	/** The next answer to the id, running the main looper meanwhile; null if none came in time. */
	public String answer(String id, long millis) throws InterruptedException {
		final String[] found = new String[1];
		until(() -> {
			for (String s = queue.popAndEncode(false); s != null && s.length() > 1; ) {
				int sp = s.indexOf(' ');
				int end = sp + 1 + Integer.parseInt(s.substring(0, sp));
				String m = s.substring(sp + 1, end); // S|F, keep 0|1, status, ' ', id, ' ', payload
				s = s.substring(end);
				String[] f = m.split(" ", 3);
				String payload = f[2].startsWith("s") || f[2].startsWith("n") ? f[2].substring(1) : f[2];
				if (!f[0].substring(2).equals("0")) {
					got.add(new String[] { f[1], f[0].substring(2) + ":" + payload });
				}
			}
			for (String[] m : got) {
				if (m[0].equals(id)) {
					got.remove(m);
					found[0] = m[1];
					return true;
				}
			}
			return false;
		}, millis);
		return found[0];
	}

	/** Runs the main looper until the condition holds, at most the time given; whether it did. */
	public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** An answer's JSON payload. */
	public static JSONObject json(String answer) throws Exception {
		return new JSONObject(answer.substring(2));
	}

	/** A plain JPEG of that size, as a camera or gallery gives. */
	public static byte[] jpeg(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** A JPEG photo of a light card with number on it in plain dark digits (native graphics draws it). */
	public static byte[] card(String number) {
		Bitmap b = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.WHITE);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(60);
		c.drawText(number, 40, 300, p);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	public static Object field(Class<?> owner, String name, Object target) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
