/*
 * Keeps the screen on through one process-wide instance that holds at most one screen-bright wake
 * lock. keepCreenWake acquires a lock only when none is held, so repeat calls do nothing;
 * cancleCreenWake releases it and clears the field so a later call can acquire again.
 */
package com.selnotro.baselib.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * 屏幕电源启动与取消机制,单例模式
 *
 */
public class WakeLockHelper {

	private static WakeLockHelper instance;

	private PowerManager.WakeLock mWakeLock;

	private WakeLockHelper() {

	}

	public static WakeLockHelper getInstance() {
		if (instance == null) {
			instance = new WakeLockHelper();
		}
		return instance;
	}

	/**
	 * 保持屏幕唤醒
	 * 
	 */
	public void keepCreenWake(Context context) {
		if (mWakeLock == null && context != null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					"WakeLockTag");
			mWakeLock.acquire();
		}
	}

	/**
	 * 取消屏幕唤醒
	 * 
	 */
	public void cancleCreenWake() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
}
