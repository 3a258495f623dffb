/*
 * Resolves storage folders for three modes: a named folder on external storage, the app's
 * Android/data folder there, or a named folder under the internal files directory. init sets the
 * folder name and a key-to-subdirectory map and computes all three root paths, which are shared
 * static state. getPath joins the root for a mode with a registered subdirectory and runs the
 * folder check on the result. When external storage is not mounted, all three modes get the same
 * internal path. The path fields stay null until initRootPath runs, so init should come before any
 * lookup.
 */
package belletec.frame.file;

import android.os.Environment;

import belletec.frame.init.C;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class F {
	public static enum M {
		app, // private file
		appInSDCard, // android private file
		SDCard // /mnt/sdcard
	}

	/**
	 * Folder name defaults to the package name until init replaces it.
	 */
	private static String rootDir = C.context.getPackageName(); // map
																// SD
																// root
																// path
	private static M defaultMode = M.SDCard;
	private static String appPath = null;
	private static String appInSDCardPath = null;
	private static String SDCardPath = null;
	/**
	 * Keys map to subdirectory strings that getPath appends to a root path; null until init or
	 * putDir creates it.
	 */
	private static Map<String, String> tree = null;

	public static void init(String rootDir) {
		F.rootDir = rootDir;
		F.tree = new HashMap<String, String>();
		initRootPath();
	}

	public static void init(String rootDir, Map<String, String> tree) {
		F.rootDir = rootDir;
		F.tree = tree;
		initRootPath();
	}

	public static void defaultMode(M mode) {
		defaultMode = mode;
	}

	public static void putDir(String key, String dir) {
		if (tree == null)
			tree = new HashMap<String, String>();
		tree.put(key, dir);

	}

	public static void removeDir(String key) {
		if (tree != null)
			tree.remove(key);
	}

	/**
	 * Each path ends with the separator so getPath can append a subdirectory directly, e.g. folder
	 * name x gives the external root, then /x/.
	 */
	private static void initRootPath() {
		if (isSdcardExist()) {
			SDCardPath = new StringBuilder().append(
					Environment.getExternalStorageDirectory().getPath()).append(
					File.separator).append(rootDir).append(File.separator)
					.toString();
			appInSDCardPath = new StringBuilder().append(
					Environment.getExternalStorageDirectory().getPath()).append(
					File.separator).append("Android").append(File.separator)
					.append("data").append(File.separator).append(
							C.context.getPackageName()).append(
							File.separator).toString();
			appPath = new StringBuilder().append(
					C.context.getFilesDir().getPath()).append(
					File.separator).append(rootDir).append(File.separator)
					.toString();

		} else {
			// Fallback when external storage is not mounted: every mode shares this internal path.
			String path = new StringBuilder().append(
					C.context.getFilesDir().getPath()).append(
					File.separator).append(rootDir).append(File.separator)
					.toString();
			appPath = path;
			appInSDCardPath = path;
			SDCardPath = path;
		}
	}

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());

	}

	public static String getRootPath() {
		return getRootPath(defaultMode);
	}

	public static String getRootPath(M mode) {
		String path = null;
		switch (mode) {
		case app:
			path = appPath;
			break;
		case appInSDCard:
			path = appInSDCardPath;
			break;
		default:
			path = SDCardPath;
			break;
		}
		// Paths are recomputed when the folder check fails, but the value returned is the one read
		// before, so a new path shows only on the next call.
		if (!checkFolder(path))
			initRootPath();
		return path;
	}

	public static String getPath(String key) {
		return getPath(defaultMode, key);
	}

	public static String getPath(M mode, String key) {
		String path = null;
		if (tree != null && (!tree.isEmpty())) {
			path = tree.get(key);
			// An unregistered key or an empty subdirectory gives null rather than the bare root.
			if (path != null && (!path.equals(""))) {
				path = new StringBuilder().append(getRootPath(mode)).append(
						path).toString();
				checkFolder(path);
			} else {
				path = null;
			}
		}
		return path;
	}

	public static boolean checkFolder(String path) {
		return FolderHelper.checkFolder(path);
	}

	public static void deleteFile(String dirPath) {
		FolderHelper.deleteFile(dirPath);
		// The folder check runs again after deletion, as it does in getPath.
		checkFolder(dirPath);
	}

}
