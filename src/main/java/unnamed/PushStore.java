package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps what the push receiver learns. The ids go to the default preferences under the keys
 * CPICDevice "getDeviceInfo" reads ("channelId", "userId", "deviceId").
 */
public class PushStore {
	/** Time-stamped log of push callbacks, kept in memory only. */
	public static String logContent = "";

	public static void saveBinding(Context context, String channelId, String userId) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putString("channelId", channelId).putString("userId", userId).commit();
	}

	public static void saveDeviceId(Context context, String deviceId) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putString("deviceId", deviceId).commit();
	}
}
