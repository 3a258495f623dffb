/*
 * Gathers device network facts through Android system services: local IP and MAC addresses,
 * whether a network is up, the kind of active connection, roaming, and per-uid TCP byte counters.
 * The address methods try the Wi-Fi connection info first and fall back to scanning java.net
 * network interfaces, returning "" when both find nothing. getNetworkRate builds on the two
 * counter readers by sampling them one second apart. Each call reads fresh system state; only the
 * logger is shared.
 */
package com.selnotro.baselib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.selnotro.logs.LogHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetHelper {

	/**
	 * Used only to record exceptions thrown by the interface scans.
	 */
	protected static LogHelper log = LogHelper.getInstance("NetHelper");

	// / no network
	public static final int NONE = -1;
	// / wifi
	public static final int WIFI = 1;
	// / wap
	public static final int WAP = 2;
	// / net
	public static final int NET = 3;

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Wifi
	// //////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 功能说明：获取IP地址<br>
	 */
	public static String getIPAdress(Context context) {
		String result = "";

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo _info = wifi.getConnectionInfo();
		if (_info != null) {
			int _ip = _info.getIpAddress();
			// The Wi-Fi address is packed low byte first, so it is negative when the last
			// octet is 128 or more. Only 0 goes to the interface scan.
			if (_ip != 0) {
				result = intToIp(_ip);
				return result;
			}
		}

		// Fallback when Wi-Fi gives no address. The break leaves only the inner loop, so a later
		// interface with a non-loopback address replaces result. The value returned comes from the
		// last such interface and may be IPv6 text.
		try {
			for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces(); mEnumeration.hasMoreElements();) {
				NetworkInterface intf = mEnumeration.nextElement();
				if (intf != null) {
					for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIPAddr.nextElement();
						if (inetAddress != null && !inetAddress.isLoopbackAddress()) {
							result = inetAddress.getHostAddress();
							if (!result.equals(""))
								break;
						}
					}
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			log.info("===getIPAdress====Exception: " + ex.toString());
		}

		return result;
	}

	/**
	 * 功能说明：获取MAC地址<br>
	 */
	@TargetApi(9)
	public static String getMacAdress(Context context) {
		String result = "";

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo _info = wifi.getConnectionInfo();
		if (_info != null) {
			String _mac = _info.getMacAddress();
			if (_mac != null && !_mac.equals("")) {
				return _mac;
			}
		}

		// Here the break leaves the outer loop, so the first interface with a six-byte hardware
		// address wins.
		try {
			for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces(); mEnumeration.hasMoreElements();) {
				NetworkInterface intf = mEnumeration.nextElement();
				if (intf != null) {
					byte[] mac = intf.getHardwareAddress();
					if (mac != null && mac.length == 6) {
						result = byteToMac(mac);
						if (!result.equals(""))
							break;
					}
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			log.info("===getMacAdress====Exception: " + ex.toString());
		}

		return result;
	}

	/**
	 * 功能说明：Byte型的MAC地址转成String型<br>
	 */
	private static String byteToMac(byte[] mac) {
		// Octets are written in hex without zero padding and the final colon is cut off, e.g.
		// {0x00, 0x1A, 0x2B, 0x03, 0x4C, 0x5D} gives "0:1a:2b:3:4c:5d".
		if (mac == null || mac.length != 6) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (byte b : mac) {
			sb.append(Integer.toHexString(b & 0xFF) + ":");
		}

		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * 功能说明：Int型的IP地址转成String型<br>
	 */
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
	}

	/**
	 * 功能说明：获取网络是否可用。<br>
	 *
	 * @param context
	 * @return
	 */
	public static boolean detectNetWork(Context context) {
		// Checks only the active network and requires isAvailable, unlike isNetworkAvailable,
		// which accepts any connected network. A null context gives false.
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
				if (networkinfo != null && networkinfo.isAvailable()) {
					// 当前网络是连接的
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 功能说明：检查网络。<br>
	 *
	 * @param context
	 */
	public static int getNetType(Context context) {
		int netType = NetHelper.NONE;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return netType;
		}
		int nType = networkInfo.getType();
		// A mobile connection whose extra info ends in "net", ignoring case, counts as NET; any
		// other mobile connection, including one with null extra info, counts as WAP. Connected
		// types other than mobile and Wi-Fi stay NONE.
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo != null && extraInfo.toLowerCase().endsWith("net"))
				netType = NetHelper.NET;
			else
				netType = NetHelper.WAP;
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NetHelper.WIFI;
		}
		return netType;
	}

	/**
	 * 功能说明：判断网络可用性<br>
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					// Returns true for the first network of any type in CONNECTED state, whether
					// it is active or not.
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}

				}
			}
		}
		return false;
	}

	/**
	 * 功能说明：是否是漫游状态。<br>
	 *
	 * @param mCm
	 * @return
	 */
	public boolean isNetworkRoaming(Context mCm) {
		// True only when the active network is mobile and TelephonyManager reports roaming; Wi-Fi
		// while roaming gives false.
		if (mCm != null) {
			ConnectivityManager connectivity = (ConnectivityManager) mCm.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				boolean isMobile = false;
				if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
					isMobile = true;
				}
				TelephonyManager mTm = (TelephonyManager) mCm.getSystemService(Context.TELEPHONY_SERVICE);
				boolean isRoaming = isMobile && mTm.isNetworkRoaming();
				return isRoaming;
			}
		}
		return false;
	}

	/**
	 * 获取总的接受字节数，包含Mobile和WiFi等<br>
	 *
	 * @param uid
	 */
	public static long getAppReceiveTotal(String uid) {
		long receive = 0;
		if (!StringHelper.isEmpty(uid)) {
			// Reads this uid's received-bytes counter file. receive stays 0 when uid or the file
			// content fails the StringHelper checks.
			String path = "/proc/uid_stat/" + uid + "/tcp_rcv";
			String content = FileHelper.readFile(path);
			if (StringHelper.isNotEmpty(content)) {
				receive = Long.parseLong(content);
			}
		}
		return receive;
	}

	/**
	 * 获取总的发送字节数，包含Mobile和WiFi等<br>
	 *
	 * @param uid
	 */
	public static long getAppSendTotal(String uid) {
		long send = 0;
		if (!StringHelper.isEmpty(uid)) {
			// Mirrors getAppReceiveTotal, using the sent-bytes counter.
			String path = "/proc/uid_stat/" + uid + "/tcp_snd";
			String content = FileHelper.readFile(path);
			if (StringHelper.isNotEmpty(content)) {
				send = Long.parseLong(content);
			}
		}
		return send;
	}

	/**
	 * 获取网速
	 *
	 * @param uid
	 * @return
	 */
	public static int getNetworkRate(String uid) {
		// Sums both counters, sleeps one second on the calling thread, sums again and returns the
		// difference as bytes per second: totals of 10000 then 13500 give 3500. Math.abs turns a
		// drop in the total into a positive value.
		long rx = NetHelper.getAppReceiveTotal(uid);
		long tx = NetHelper.getAppSendTotal(uid);
		long allNetWorkCall0 = rx + tx;

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again so callers can still see it. The second sample is then
			// taken early, and the rate covers less than a second.
			Thread.currentThread().interrupt();
		}

		rx = NetHelper.getAppReceiveTotal(uid);
		tx = NetHelper.getAppSendTotal(uid);
		long allNetWorkCall1 = rx + tx;

		int speed = (int) (Math.abs(allNetWorkCall1 - allNetWorkCall0));
		return speed;
	}
}
