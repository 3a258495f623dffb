package belletec.plugins.m.cordova.picture;

import belletec.plugins.Plugins;

import java.io.File;

public class PictureThumbUtil {
	private static String imageDir = null;
	private static String thumbsDir = null;
	static {
		imageDir = Plugins.getImagePath();// 图片根目录
		File dirImage = new File(imageDir);// 图片根目录
		// Thumbnails live in a "thumbs" folder next to the image root, under the same parent.
		File dirThumbs = new File(dirImage.getParent(), "thumbs");// 缩略图根目录
		dirThumbs.mkdirs();// 创建缩略图根目录
		thumbsDir = dirThumbs.getPath() + File.separator;// 缩略图根目录
	}

	/**
	 * 根据原始图片路径，获取缩略图路径
	 * 
	 * @param orgPath
	 *            原始图片路径
	 * @return 缩略图路径
	 * @throws Exception
	 */
	public static String getThumbsPath(String orgPath) throws Exception {
		// Only paths under the image root have a thumbnail path.
		if (!orgPath.startsWith(imageDir)) {
			throw new Exception("path is not image dir");
		}
		// Keeps the subfolders, so "<imageDir>a/b.jpg" maps to "<thumbsDir>a/b.jpg".
		String thumbsPath = orgPath.replaceFirst(imageDir, thumbsDir);
		return thumbsPath;
	}

	/**
	 * 根据原始图片文件，获取缩略图路径
	 * 
	 * @param orgFile
	 *            原始图片文件
	 * @return 缩略图路径
	 * @throws Exception
	 */
	public static String getThumbsPath(File orgFile) throws Exception {
		return getThumbsPath(orgFile.getPath());
	}

	/**
	 * 根据原始图片文件，获取缩略图文件
	 * 
	 * @param orgFile
	 *            原始图片文件
	 * @return 缩略图文件
	 * @throws Exception
	 */
	public static File getThumbsFile(File orgFile) throws Exception {
		File file = new File(getThumbsPath(orgFile.getPath()));
		// Parent folders are created so the caller can write the thumbnail directly.
		file.getParentFile().mkdirs();
		return file;
	}
}
