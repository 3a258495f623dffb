package belletec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenrimex.cmp.views.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The web host as the app starts it, and plugin calls on the plugins it created. */
public class PluginHost {
	public final MainActivity main;
	public final CordovaWebView webView;

	public PluginHost() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		Field f = CordovaActivity.class.getDeclaredField("appView");
		f.setAccessible(true);
		webView = (CordovaWebView) f.get(main);
	}

	public CordovaPlugin plugin(String service) {
		return webView.getPluginManager().getPlugin(service);
	}

	/** Runs the action; the answer is read with {@link Answer#await()}. */
	public Answer call(String service, String action, String args) throws Exception {
		Answer answer = new Answer(webView);
		answer.handled = plugin(service).execute(action, args, answer);
		return answer;
	}

	/** Runs the main looper's tasks. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static class Answer extends CallbackContext {
		public boolean handled;
		private final LinkedBlockingQueue<PluginResult> results = new LinkedBlockingQueue<PluginResult>();

		Answer(CordovaWebView webView) {
			super("test", webView);
		}

		@Override
		public void sendPluginResult(PluginResult result) {
			results.add(result);
		}

		/** The next answer, running the main looper while waiting (at most 10 s); null if none. */
		public PluginResult await() throws InterruptedException {
			for (int i = 0; i < 1000; i++) {
				idle();
				PluginResult r = results.poll(10, TimeUnit.MILLISECONDS);
				if (r != null) {
					return r;
				}
			}
			return null;
		}

		/** True for OK. */
		public static boolean ok(PluginResult r) {
			return r.getStatus() == PluginResult.Status.OK.ordinal();
		}
	}
}
