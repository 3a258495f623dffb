/*
 * Static facade over android.util.Log and Toast. Every log method checks IS_LOG first and then
 * writes under the default tag "belletec" or under a tag the caller gives. init stores the
 * application context that the toast methods need, and it also forces IS_LOG on.
 */
package belletec.libraries;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志工具类
 */
public class D {

	public static final String TAG = "belletec";
	/** LOG开关，默认 */
	public static boolean IS_LOG = true;
	/** LOG写入文件开关，默认 */
	public static boolean IS_LOG_FILE = false;

	private static Context context = null;

	/** 此方法必须在系统初始化时调用 */
	public static void init(Context con) {
		// Any IS_LOG = false set before init is undone here, so logging is switched off only after
		// init has run.
		IS_LOG = true;
		// The application context is kept rather than the caller's, so an activity passed in is
		// not held for the app's lifetime.
		context = con.getApplicationContext();
	}

	public static void d(String msg) {
		if (IS_LOG) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * The TAG parameter shadows the static TAG in this and the other two-argument overloads.
	 */
	public static void d(String TAG, String msg) {
		if (IS_LOG) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (IS_LOG) {
			Log.i(TAG, msg);
		}
	}

	public static void i(String TAG, String msg) {
		if (IS_LOG) {
			Log.i(TAG, msg);
		}
	}

	public static void v(String msg) {
		if (IS_LOG) {
			Log.v(TAG, msg);
		}
	}

	public static void v(String TAG, String msg) {
		if (IS_LOG) {
			Log.v(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (IS_LOG) {
			Log.w(TAG, msg);
		}
	}

	public static void w(String TAG, String msg) {
		if (IS_LOG) {
			Log.w(TAG, msg);
		}
	}

	public static void w(String msg, Throwable tr) {
		if (IS_LOG) {
			Log.w(TAG, msg, tr);
		}
	}

	public static void w(String TAG, String msg, Throwable tr) {
		if (IS_LOG) {
			Log.w(TAG, msg, tr);
		}
	}

	public static void e(String msg) {
		if (IS_LOG) {
			Log.e(TAG, msg);
		}
	}

	public static void e(String TAG, String msg) {
		if (IS_LOG) {
			Log.e(TAG, msg);
		}
	}

	public static void e(String msg, Throwable tr) {
		if (IS_LOG) {
			Log.e(TAG, msg, tr);
		}
	}

	public static void e(String TAG, String msg, Throwable tr) {
		if (IS_LOG) {
			Log.e(TAG, msg, tr);
		}
	}

	public static void toast(CharSequence text) {
		// Before init, context is null and the toast is skipped with no message.
		if (context != null)
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The int is a string resource id, which Toast resolves through the context.
	 */
	public static void toast(int text) {
		if (context != null)
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 线程睡眠
	 * 
	 * @param sec 时间单位(only:毫秒)
	 */
	public static void sleep(long sec) {
		// Zero or negative durations return at once. An interrupt ends the sleep early and the
		// method returns normally.
		if (sec > 0) {
			try {
				Thread.sleep(sec);
			} catch (InterruptedException e) {
			}
		}
	}
}
