package com.fenrimex.cmp;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Test helper: runs the main looper, where background tasks post their results, until a condition holds. */
final class AppRun {

	static void until(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !condition.call(); ) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}
}
