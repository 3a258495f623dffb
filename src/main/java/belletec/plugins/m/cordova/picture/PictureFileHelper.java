/*
 * Describes one image location as root (the plugin image directory) plus a relative dir ending in
 * "/" plus a file name, and builds full paths by plain string concatenation. initPath sets dir and
 * name from the caller and creates the directory; initFile derives both from an existing file
 * under root; clear resets them.
 */
package belletec.plugins.m.cordova.picture;

import belletec.plugins.Plugins;

import java.io.File;

public class PictureFileHelper {
	/**
	 * 根目录
	 */
	private String root = null;
	/**
	 * 相对目录，以/结尾
	 */
	private String dir = null;
	/**
	 * 文件名称
	 */
	private String name = null;

	public PictureFileHelper() {
		root = Plugins.getImagePath();
	}

	public String getRoot() {
		return root;
	}

	public String getDir() {
		return dir;
	}

	public String getName() {
		return name;
	}

	public String getRelativePath() {
		return dir + name;
	}

	public String getCompleteDir() {
		return root + dir;
	}

	public String getCompletePath() {
		return root + dir + name;
	}

	public String getCompletePath(String relativePath) {
		return root + relativePath;
	}

	public File getFile() {
		return new File(getCompletePath());
	}

	public long getFileSize() {
		return getFile().length();
	}

	public void clear() {
		dir = null;
		name = null;
	}

	public void initPath(String imageDir, String imageName) {
		// Null, empty or the literal text "null" all mean the root itself.
		dir = ISNULL(imageDir) ? "" : imageDir;
		MKDIRS(root + dir);
		name = imageName;
	}

	public void initFile(File file) throws Exception {
		String path = file.getAbsolutePath();
		// E.g. root /r/img/ and file /r/img/a/b.jpg give dir "a/" and name "b.jpg"; a file
		// directly in root has no "/" left, so dir is "" and name is the whole remainder.
		if (!path.startsWith(root)) {
			throw new Exception("path is wrong !!!");
		}
		path = path.substring(root.length());
		int index = path.lastIndexOf("/");
		dir = path.substring(0, index + 1);
		name = path.substring(index + 1);
	}

	private boolean ISNULL(String string) {
		return (string == null || string.equals("") || string.equals("null"));
	}

	private void MKDIRS(String path) {
		File dir = new File(path);
		dir.mkdirs();
	}
}
