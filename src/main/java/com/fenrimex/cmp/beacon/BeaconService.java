/*
 * onCreate requests the beacon list and schedules the leave check. The list reply fills known and
 * starts the LE scan. Scan results are parsed on the Bluetooth thread and passed to the main
 * looper, where onBeacon updates lastSeen and may notify. Every 10 seconds checkLeft drops stale
 * beacons and notifies. show throttles each notification through lastShown. onDestroy cancels
 * pending replies and the check, then stops scanning.
 */
package com.fenrimex.cmp.beacon;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import belletec.libraries.baidu.db.BaiduMessage;
import belletec.libraries.baidu.push.BaiduNotification;

import com.fenrimex.cmp.utils.L;
import com.fenrimex.ibeaconshow.CompareBeaconDis;
import com.fenrimex.ibeaconshow.ContentConstant;
import com.fenrimex.ibeaconshow.HRDHttp;
import com.fenrimex.ibeaconshow.Msg;
import com.fenrimex.ibeaconshow.ServiceBeacon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * iBeacon watcher started by OpenIBeacon. It loads the beacon list of the demo centre from
 * ContentConstant.getIbeaconList, scans Bluetooth LE for iBeacon adverts and notifies:
 * inpushMessage when a known beacon comes into range, immediateMessage when the phone is within
 * one metre of it, outpushMessage when it has not been seen for a minute. Each message is shown at
 * most once every 30 minutes per beacon.
 */
public class BeaconService extends Service {
	private static final String TAG = "BeaconService";
	private static final long CHECK_INTERVAL = 10 * 1000;

	/** Known beacons by uuid:major:minor. */
	private final Map<String, ServiceBeacon> known = new HashMap<String, ServiceBeacon>();
	/** Beacons in range by key, with the time each was last heard. */
	private final Map<String, Date> lastSeen = new HashMap<String, Date>();
	/** Time each message (key + kind) was last shown. */
	private final Map<String, Date> lastShown = new HashMap<String, Date>();

	private BluetoothAdapter adapter;
	private boolean scanning = false;
	/**
	 * Set in onDestroy so that a list reply still in the queue is ignored and no scan starts
	 * afterwards.
	 */
	private boolean destroyed = false;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Gets the beacon-list reply from HRDHttp on the main thread, and each reply replaces the
	 * whole known map.
	 */
	private final Handler listHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			Msg result = Msg.decodemsg(String.valueOf(msg.obj));
			synchronized (known) {
				known.clear();
				for (ServiceBeacon b : result.getBeaconList()) {
					if (b != null) {
						// Keys are built with key(), so they match the upper-case uuid that
						// parseIBeacon produces.
						known.put(key(b.getUuid(), b.getMajor(), b.getMinor()), b);
					}
				}
			}
			L.d(TAG, "beacons loaded: " + known.size() + " msg=" + result.getMsg());
			// startScan returns at once while a scan is running, so a later reply does not start a
			// second scan.
			startScan();
		}
	};

	private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, final int rssi, byte[] scanRecord) {
			// This callback runs off the main thread. Only parsing happens here, and the result is
			// posted to the main looper so that lastSeen and lastShown, which are plain HashMaps,
			// are only touched there.
			final Object[] ibeacon = parseIBeacon(scanRecord);
			if (ibeacon != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onBeacon((String) ibeacon[0], (Integer) ibeacon[1], (Integer) ibeacon[2],
								(Integer) ibeacon[3], rssi);
					}
				});
			}
		}
	};

	private final Runnable leaveCheck = new Runnable() {
		@Override
		public void run() {
			checkLeft();
			// Reschedules itself every CHECK_INTERVAL until onDestroy removes it.
			mainHandler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		adapter = BluetoothAdapter.getDefaultAdapter();
		Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", ContentConstant.appkey);
		new HRDHttp(this).doPost(ContentConstant.getIbeaconList, params, listHandler, false);
		mainHandler.postDelayed(leaveCheck, CHECK_INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		listHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacks(leaveCheck);
		stopScan();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private void startScan() {
		if (scanning || adapter == null || !adapter.isEnabled()) {
			L.d(TAG, "Bluetooth off or missing, no scan");
			return;
		}
		try {
			// Records whether the system accepted the scan, so that stopScan only stops a scan
			// that really started.
			scanning = adapter.startLeScan(scanCallback);
		} catch (SecurityException e) {
			L.e(TAG, "no Bluetooth permission", e);
		}
	}

	@SuppressWarnings("deprecation")
	private void stopScan() {
		if (scanning && adapter != null) {
			try {
				adapter.stopLeScan(scanCallback);
			} catch (SecurityException e) {
			}
		}
		scanning = false;
	}

	/**
	 * Reads an Apple iBeacon advert (manufacturer data 4C 00 02 15): {uuid upper case with dashes,
	 * major, minor, measured power at 1 m}; null for anything else.
	 */
	static Object[] parseIBeacon(byte[] record) {
		if (record == null) {
			return null;
		}
		int i = 0;
		// Walks the advert's AD structures: each one is a length byte, then that many bytes,
		// beginning with the type byte.
		while (i + 1 < record.length) {
			int len = record[i] & 0xff;
			// A zero length marks the padding after the last structure.
			if (len == 0) {
				break;
			}
			int type = record[i + 1] & 0xff;
			int p = i + 2;
			// Type 0xFF is manufacturer data. A length of 26 covers the type byte plus 25 data
			// bytes (company id, 0x02 0x15, 16-byte uuid, major, minor, power), and p + 24 must
			// lie inside the array.
			if (type == 0xff && len >= 26 && p + 24 < record.length
					&& (record[p] & 0xff) == 0x4c && record[p + 1] == 0x00
					&& (record[p + 2] & 0xff) == 0x02 && (record[p + 3] & 0xff) == 0x15) {
				StringBuilder uuid = new StringBuilder();
				for (int k = 0; k < 16; k++) {
					// Dashes before bytes 4, 6, 8 and 10 give the 8-4-4-4-12 hex form.
					if (k == 4 || k == 6 || k == 8 || k == 10) {
						uuid.append('-');
					}
					uuid.append(String.format("%02X", record[p + 4 + k] & 0xff));
				}
				// Big-endian, so bytes 0x01 0x02 give 258.
				int major = ((record[p + 20] & 0xff) << 8) | (record[p + 21] & 0xff);
				int minor = ((record[p + 22] & 0xff) << 8) | (record[p + 23] & 0xff);
				// Left as a signed byte because measured power is negative dBm, e.g. 0xC5 gives
				// -59.
				int txPower = record[p + 24];
				return new Object[] { uuid.toString(), major, minor, txPower };
			}
			// Skips the length byte and the len bytes after it.
			i += len + 1;
		}
		return null;
	}

	/** Distance in metres from the signal, by the log-distance model (path loss exponent 2). */
	static float distance(int rssi, int txPower) {
		// A zero reading is taken as unknown. The -1 result keeps the beacon out of onBeacon's
		// nearest search.
		if (rssi == 0 || txPower == 0) {
			return -1f;
		}
		// Example: txPower -59 and rssi -65 give 10^(6/20), about 2.0 m, and an rssi equal to
		// txPower gives 1 m.
		return (float) Math.pow(10d, (txPower - rssi) / 20d);
	}

	private void onBeacon(String uuid, int major, int minor, int txPower, int rssi) {
		String k = key(uuid, major, minor);
		ServiceBeacon beacon;
		synchronized (known) {
			beacon = known.get(k);
		}
		if (beacon == null) {
			return;
		}
		beacon.setRssi(rssi);
		beacon.setDistance(distance(rssi, txPower));
		Date now = new Date();
		// The in message fires only when the key is not in range yet, which is the first sighting
		// or the first one after checkLeft removed it.
		if (!lastSeen.containsKey(k)) {
			show(k + ":in", beacon.getMinor(), beacon.getInpushMessage(), now);
		}
		// Refreshing this time is what keeps checkLeft from treating the beacon as gone.
		lastSeen.put(k, now);
		List<ServiceBeacon> near = new ArrayList<ServiceBeacon>();
		synchronized (known) {
			// Candidates are the beacons in range with a known distance, each holding the last
			// distance recorded for it.
			for (String seen : lastSeen.keySet()) {
				ServiceBeacon b = known.get(seen);
				if (b != null && b.getDistance() >= 0) {
					near.add(b);
				}
			}
		}
		// The now message needs this beacon to be the minimum under CompareBeaconDis and closer
		// than 1 m.
		if (!near.isEmpty() && Collections.min(near, new CompareBeaconDis()) == beacon
				&& beacon.getDistance() < 1f) {
			show(k + ":now", beacon.getMinor(), beacon.getImmediateMessage(), now);
		}
	}

	private void checkLeft() {
		Date now = new Date();
		List<String> gone = new ArrayList<String>();
		// Stale keys are collected first and removed afterwards, since removing while iterating
		// entrySet would throw ConcurrentModificationException.
		for (Map.Entry<String, Date> e : lastSeen.entrySet()) {
			if (ContentConstant.judgeDate2(now, e.getValue())) {
				gone.add(e.getKey());
			}
		}
		for (String k : gone) {
			lastSeen.remove(k);
			ServiceBeacon b;
			synchronized (known) {
				b = known.get(k);
			}
			// A key missing from a reloaded list gets no out message.
			if (b != null) {
				show(k + ":out", b.getMinor(), b.getOutpushMessag(), now);
			}
		}
	}

	private void show(String kind, int id, String text, Date now) {
		if (text == null || text.length() == 0) {
			return;
		}
		// kind is the beacon key plus :in, :now or :out, so each kind is throttled on its own.
		// judgeDate decides whether enough time has passed since it was last shown.
		Date last = lastShown.get(kind);
		if (last != null && !ContentConstant.judgeDate(now, last)) {
			return;
		}
		lastShown.put(kind, now);
		BaiduMessage message = new BaiduMessage();
		// The notification id is the beacon's minor.
		message._id = id;
		message.title = ContentConstant.share_title;
		message.message = text;
		BaiduNotification.notif(this, message);
	}

	private static String key(String uuid, int major, int minor) {
		// Upper-casing makes matching independent of the uuid's case in the list, and a null uuid
		// becomes "NULL".
		return String.valueOf(uuid).toUpperCase() + ":" + major + ":" + minor;
	}
}
