package unnamed;

import com.fenrimex.cmp.utils.L;

/**
 * Log helper of the push receiver; follows the switch of L.
 */
public class Logger {
	private static final String TAG = "Push";

	public static void info(String msg) {
		L.d(TAG, msg);
	}

	public static void log(String msg, Throwable tr) {
		L.e(TAG, msg, tr);
	}

	public static void log(String tag, String msg) {
		L.d(tag, msg);
	}
}
