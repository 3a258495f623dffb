/*
 * A single shared instance becomes the default handler for every thread once init runs. init must
 * come first, because uncaughtException uses the stored context and callback.
 */
package com.fenrimex.cmp.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenrimex.cmp.crash.CrashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches uncaught errors: opens CrashActivity with the stack trace under "error", then lets the
 * app end itself through AppError.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Context context;
	private AppError appError;

	public interface AppError {
		void setError();
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context, AppError appError) {
		this.context = context;
		this.appError = appError;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e("CrashHandler", trace.toString());
		Intent intent = new Intent(context, CrashActivity.class);
		// NEW_TASK lets a non-activity context such as the application start the activity, and
		// CLEAR_TASK clears the task's existing activities.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("error", trace.toString());
		context.startActivity(intent);
		// A null appError only skips the callback; the trace is still logged and the crash screen
		// still opens.
		if (appError != null) {
			appError.setError();
		}
	}
}
