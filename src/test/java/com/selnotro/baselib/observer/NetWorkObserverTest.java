/*
 * Feeds five connectivity states to a started NetWorkObserver through broadcasts and records what
 * its listener receives. The value -1 stands for onNetWorkOff. The observer is shut down before
 * the fifth broadcast, so only four entries are expected.
 */
package com.selnotro.baselib.observer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** L1: each connectivity change reaches the listener as NetHelper's network type. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkObserverTest {

	@Test
	public void connectivityChangesAreReportedAsNetTypes() {
		Context app = RuntimeEnvironment.getApplication();
		final List<Integer> seen = new ArrayList<Integer>();
		NetWorkObserver observer = new NetWorkObserver(app);
		observer.startObserver(new NetWorkObserver.NetStateListener() {
			public void onNetWorkOff() { seen.add(-1); }
			public void onNetWorkOpen(int typeCode) { seen.add(typeCode); }
		});
		// Expected codes: mobile with APN CMNET gives 3, mobile with cmwap gives 2, Wi-Fi gives 1,
		// and no active network gives -1. The final Wi-Fi state arrives after shutdown and is not
		// reported.
		NetworkInfo[] states = {net(ConnectivityManager.TYPE_MOBILE, "CMNET"), net(ConnectivityManager.TYPE_MOBILE, "cmwap"),
				net(ConnectivityManager.TYPE_WIFI, null), null, net(ConnectivityManager.TYPE_WIFI, null)};
		for (int i = 0; i < states.length; i++) {
			if (i == 4) observer.shutdownObserver();
			shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(states[i]);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// Idling the main looper delivers each broadcast before the next state is set, so each
			// state is reported separately.
			ShadowLooper.idleMainLooper();
		}
		assertEquals("[3, 2, 1, -1]", seen.toString());
	}

	/**
	 * Builds a connected NetworkInfo of the given type, with the APN name, or null, as its extra
	 * info.
	 */
	private static NetworkInfo net(int type, String apn) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		info.setExtraInfo(apn);
		return info;
	}
}
