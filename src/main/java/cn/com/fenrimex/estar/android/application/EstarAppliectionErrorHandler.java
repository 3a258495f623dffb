package cn.com.fenrimex.estar.android.application;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Catches uncaught errors of the claims screens: writes the stack trace to crash.log in the app's
 * files folder, then hands the error on to the handler that was there before.
 */
public class EstarAppliectionErrorHandler implements Thread.UncaughtExceptionHandler {
	private static EstarAppliectionErrorHandler instance = new EstarAppliectionErrorHandler();
	private Thread.UncaughtExceptionHandler previous;
	private Context context;

	public static EstarAppliectionErrorHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previous = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			Log.e("EstarErrorHandler", "crash.log not written", e);
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
