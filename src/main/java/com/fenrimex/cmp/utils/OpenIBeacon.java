/*
 * Starts and stops BeaconService through the Context given to the constructor. Each call builds a
 * fresh explicit Intent, so stopping needs no reference kept from starting.
 */
package com.fenrimex.cmp.utils;

import android.content.Context;
import android.content.Intent;

import com.fenrimex.cmp.beacon.BeaconService;

public class OpenIBeacon {
	private Context context;

	public OpenIBeacon(Context context) {
		this.context = context;
	}

	/**
	 * 开启服务
	 */
	public void  startBeanconService() {
		Intent startIntent = new Intent(context,
				BeaconService.class);
		context.startService(startIntent);
	}

	public void stopBeanconService() {
		context.stopService(new Intent(context, BeaconService.class));
	}

}
