package unnamed;

import com.fenrimex.cmp.utils.Coatans;

/**
 * Values shared by the push receiver and the crash screen. The paths under the server host are
 * this app's own guesses: the real ones are not known.
 */
public class AppConfig {
	/** IMEI of the phone, filled in by the push receiver when it binds. */
	public static String deviceId = "";
	/** Where the push binding (channelId, userId, deviceNo, ...) is sent. */
	public static String uploadUrl = Coatans.host() + "/cmps/push/bind.do";
	/** Where a crash report is sent from the crash screen. */
	public static String crashUrl = Coatans.host() + "/cmps/log/crash.do";
}
