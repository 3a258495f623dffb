/*
 * Ties location updates to this service's life: starting it calls initLocal, destroying it calls
 * stopLocal, and binding returns null.
 */
package com.fenrimex.cmp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenrimex.cmp.MyApplication;

/**
 * Keeps the app's location updates running while it is started.
 */
public class LocationService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApplication.getInstance().initLocal();
		// START_STICKY has the system restart a killed service, which calls initLocal again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		MyApplication.getInstance().stopLocal();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
