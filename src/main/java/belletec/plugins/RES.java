package belletec.plugins;

import android.content.Context;

/**
 * Resource ids of the app looked up by name, so that the plugins need no R of their own.
 */
public class RES {
	private static Context context;

	public static void init(Context con) {
		context = con;
	}

	private static int get(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int layout(String name) {
		return get(name, "layout");
	}

	public static int id(String name) {
		return get(name, "id");
	}

	public static int string(String name) {
		return get(name, "string");
	}

	public static int drawable(String name) {
		return get(name, "drawable");
	}
}
