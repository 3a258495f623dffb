package belletec.frame.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppUtils {

	/**
	 * Whether this app's process is the one the user is looking at (importance FOREGROUND). False
	 * when the context is null or the process list cannot be read.
	 */
	public static boolean isAppOnForeground(Context context) {
		if (context == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		int pid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if ((info.pid == pid || packageName.equals(info.processName))
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
