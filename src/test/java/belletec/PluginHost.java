package belletec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenrimex.cmp.views.MainActivity;

import org.apache.cordova.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The web host as the app starts it, and calls of the plugins it created. */
public class PluginHost {
	public final MainActivity main;
	private final CordovaWebView webView;
	private final ActivityController<MainActivity> controller;

	public PluginHost() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		main = controller.get();
		Field f = CordovaActivity.class.getDeclaredField("appView");
		f.setAccessible(true);
		webView = (CordovaWebView) f.get(main);
	}

	/** Runs the action on the host's plugin; read the answer with {@link Answer#await()}. */
	public Answer call(String service, String action, String args) throws Exception {
		Answer answer = new Answer(webView);
		webView.getPluginManager().getPlugin(service).execute(action, args, answer);
		return answer;
	}

	/**
	 * Destroys the host. Cordova's page-load timeout (20 s, no page loads here) would otherwise
	 * show its error dialog in a later test.
	 */
	public void close() {
		controller.close();
	}

	/** The screen the host (or the app) started last. */
	public Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean ok(PluginResult r) {
		return r.getStatus() == PluginResult.Status.OK.ordinal();
	}

	public static class Answer extends CallbackContext {
		private final LinkedBlockingQueue<PluginResult> results = new LinkedBlockingQueue<PluginResult>();

		Answer(CordovaWebView webView) {
			super("test", webView);
		}

		@Override
		public void sendPluginResult(PluginResult result) {
			results.add(result);
		}

		/** The next answer, running the main looper while waiting (at most 60 s); null if none. */
		public PluginResult await() throws InterruptedException {
			for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
				idle();
				PluginResult r = results.poll(10, TimeUnit.MILLISECONDS);
				if (r != null) {
					return r;
				}
			}
			return null;
		}
	}
}
