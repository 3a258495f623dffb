package com.fenrimex.cmp.cordova.plugin.picture;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.cordova.CordovaInterface;

/**
 * Resolves the picture URIs that the camera and the gallery hand back: the file path on disk,
 * the MIME type, and a file:// URI without its scheme.
 */
public class FileHelper {

	private static final String FILE_PREFIX = "file://";

	/**
	 * 获取URI对应的文件路径
	 * 
	 * A file URI gives its path. A content URI gives the path that the media store records for it;
	 * when the provider records none, the content is copied into the cache directory and that
	 * copy's path is returned. Returns "" when nothing can be resolved.
	 */
	public static String getRealPath(Uri uri, CordovaInterface cordova) {
		if (uri == null) {
			return "";
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			String path = uri.getPath();
			return path == null ? "" : path;
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return "";
		}
		ContentResolver resolver = cordova.getActivity().getContentResolver();
		String path = null;
		// A picture picked through the documents UI ("image:123") is looked up in the media store by id.
		if (DocumentsContract.isDocumentUri(cordova.getActivity(), uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if (split.length == 2 && "image".equals(split[0])) {
				path = queryData(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
			}
		} else {
			path = queryData(resolver, uri, null, null);
		}
		if (path == null || path.length() == 0) {
			path = copyToCache(resolver, uri, cordova);
		}
		return path;
	}

	/**
	 * 获取MIME类型
	 * 
	 * A content URI is asked of its provider; any other is judged by the file extension, e.g.
	 * "file:///sdcard/a.JPG" gives "image/jpeg". Returns null when unknown.
	 */
	public static String getMimeType(String uriString, CordovaInterface cordova) {
		if (uriString == null) {
			return null;
		}
		if (uriString.startsWith("content://")) {
			return cordova.getActivity().getContentResolver().getType(Uri.parse(uriString));
		}
		String name = uriString;
		int cut = name.indexOf('?');
		if (cut >= 0) {
			name = name.substring(0, cut);
		}
		cut = name.indexOf('#');
		if (cut >= 0) {
			name = name.substring(0, cut);
		}
		name = stripFileProtocol(name);
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		String ext = name.substring(dot + 1).toLowerCase(Locale.US);
		if ("jpg".equals(ext) || "jpeg".equals(ext)) {
			return "image/jpeg";
		}
		if ("png".equals(ext)) {
			return "image/png";
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}

	/**
	 * 去掉file://前缀
	 * 
	 * "file:///sdcard/a%20b.jpg" gives "/sdcard/a b.jpg"; a string without the prefix comes back
	 * unchanged.
	 */
	public static String stripFileProtocol(String uriString) {
		if (uriString != null && uriString.startsWith(FILE_PREFIX)) {
			return Uri.decode(uriString.substring(FILE_PREFIX.length()));
		}
		return uriString;
	}

	private static String queryData(ContentResolver resolver, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToCache(ContentResolver resolver, Uri uri, CordovaInterface cordova) {
		InputStream in = null;
		OutputStream out = null;
		File file = new File(cordova.getActivity().getCacheDir(), "pick_" + System.currentTimeMillis() + ".img");
		try {
			in = resolver.openInputStream(uri);
			if (in == null) {
				return "";
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			file.delete();
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
