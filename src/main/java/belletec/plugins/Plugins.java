package belletec.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * Process-wide static state for the plugins: context, environment name, shared preferences, screen
 * size and storage directories. Each is filled by an init method that must run before the matching
 * field or getter is used. Paths come either from initPath(Context), which places them under
 * external storage when it is mounted and under the app's data directory otherwise, or from
 * explicit values. The directory getters create the folder on every call.
 */
public class Plugins {

	public static Context context = null;
	
	public static String  environment  = "";

	public static SharedPreferences systemSP = null;

	public static int SCREEN_WIDTH = 0;

	public static int SCREEN_HEIGHT = 0;

	private static boolean usesDefaultPath = true;

	private static String rootPath = null;

	private static String cachePath = null;

	private static String imagePath = null;
	
	private static String docPath = null;
	
	public static void initApplication(Context con){
		Plugins.context = con;		
		RES.init(Plugins.context);
	}
	
	public static void initEnvironment(String environment){
		Plugins.environment = environment;
	}

	public static void initSharedPreferences(SharedPreferences sp) {
		Plugins.systemSP = sp;
	}

	public static void initScreen(int width, int height) {
		Plugins.SCREEN_WIDTH = width;
		Plugins.SCREEN_HEIGHT = height;
	}
	
	public static void initPath(Context con) {
		// Records which initPath overload filled the paths.
		usesDefaultPath = true;
		if (isSdcardExist()) {
			// This gives the external storage root plus /Android/data/, the package name and a
			// trailing slash.
			rootPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Android/data/").append(con.getPackageName()).append("/").toString();
		} else
			rootPath = new StringBuilder(con.getCacheDir().getParentFile().getPath()).append("/").toString();
		// Subfolders are appended after the trailing slash, for example root plus "cache/".
		cachePath = new StringBuilder(rootPath).append("cache/").toString();
		imagePath = new StringBuilder(rootPath).append("image/").toString();
		docPath = new StringBuilder(rootPath).append("doc/").toString();
	}

	/**
	 * The values are stored exactly as given; no trailing slash is added, and they are not derived
	 * from rootPath.
	 */
	public static void initPath(String rootPath, String cachePath, String imagePath, String docPath) {
		usesDefaultPath = false;
		Plugins.rootPath = rootPath;
		Plugins.cachePath = cachePath;
		Plugins.imagePath = imagePath;
		Plugins.docPath = docPath;
	}

	public static boolean isUsesDefaultPath() {
		return usesDefaultPath;
	}

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static String checkDir(String dir) {
		File directory = new File(dir);
		// mkdirs creates missing parents and does nothing for an existing directory. Calling it
		// before any initPath gives new File(null), which throws NullPointerException.
		directory.mkdirs();
		return dir;
	}

	public static String getRootPath() {
		return checkDir(rootPath);
	}

	public static String getCachePath() {
		return checkDir(cachePath);
	}

	public static String getImagePath() {
		return checkDir(imagePath);
	}
	
	public static String getDocPath() {
		return checkDir(docPath);
	}

}
