/*
 * Keeps an application context and the fully qualified name of the first entry activity in static
 * fields, both set by initApplication.
 */
package belletec.libraries;

import android.content.Context;

/**
 * 第一次必须初始化
 * 
 */
public class Lib {
	public static Context context = null;
	public static String firstActivityName = "";

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param firstActivityName
	 *            第一个入口的Activity全名 demo:com.package.class
	 */
	public static void initApplication(Context context, String firstActivityName) {
		Lib.context = context;
		Lib.firstActivityName = firstActivityName;
	}
}
