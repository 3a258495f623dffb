package belletec.frame.file;

import java.io.File;

/**
 * Folder checks for F: makes sure a directory exists, and deletes a file or a whole directory
 * tree.
 */
public class FolderHelper {

	/**
	 * Creates the folder with its missing parents. Returns true when the folder exists afterwards,
	 * false for a null or empty path or when a plain file sits at that path.
	 */
	public static boolean checkFolder(String path) {
		if (path == null || path.equals(""))
			return false;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.isDirectory();
	}

	/**
	 * Deletes the file, or the folder with everything below it. A missing path does nothing.
	 */
	public static void deleteFile(String path) {
		if (path == null || path.equals(""))
			return;
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		if (!file.exists())
			return;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
