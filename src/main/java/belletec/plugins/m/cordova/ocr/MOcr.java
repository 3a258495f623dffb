/*
 * Cordova plugin for the "ocr" action, which uploads one image file to a caller-given URL and
 * hands the server's reply back to JavaScript. The file is either a path under the image directory
 * (mode 0) or a base64 string decoded and written as a JPEG into the cache directory (mode 1). The
 * upload runs on Cordova's thread pool while a progress dialog, built in initialize, is shown and
 * hidden by posting messages 1 and -1 to a Handler. execute stores url, path and the callback, and
 * doOCR copies them into locals before going async.
 */
package belletec.plugins.m.cordova.ocr;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecResponse;
import belletec.plugins.Plugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MOcr extends CordovaPlugin {
	/**
	 * Replaced on every execute; failCallback reads this field, while doOCR keeps its own copy for
	 * the async reply.
	 */
	private CallbackContext callbackContext = null;

	private ProgressDialog dialogLoading = null;
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only codes 1 (show) and -1 (dismiss) do anything; the null check covers messages
			// arriving before initialize has built the dialog.
			if (msg.what == 1) {
				if (dialogLoading != null) {
					dialogLoading.show();
				}
			} else if (msg.what == -1) {
				if (dialogLoading != null) {
					dialogLoading.dismiss();
				}
			}
		}
	};

	/**
	 * Set by execute and read by doOCR, which snapshots both before starting the upload.
	 */
	private String url = "";
	private String path = "";

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		dialogLoading = new ProgressDialog(cordova.getActivity());
		dialogLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialogLoading.setIndeterminate(false);
		dialogLoading.setCanceledOnTouchOutside(false);
		dialogLoading.setCancelable(false);
		dialogLoading.setMessage("正在加载...");
	}

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		// Each upload answers the context of the call that started it.
		this.callbackContext = callbackContext;
		if (action.equals("ocr")) {
			// 传递的参数
			url = args.getString(0);
			// PATH方式，或base64方式
			int mode = args.optInt(1);
			if (mode == 0) {
				String imageDir = Plugins.getImagePath();
				path = imageDir + args.getString(2);
				// Returning true after failCallback tells Cordova the action was recognised even
				// though it failed.
				if (!isWithinDir(imageDir, path)) {
					failCallback("path is not image dir");
					return true;
				}
			} else if (mode == 1) {
				// Every base64 call writes the same file name, replacing the previous image.
				path = Plugins.getCachePath() + "/ocr.jpg";
				String base64 = args.getString(2);
				// If decoding fails the bitmap is null, saveBitmap's compress throws, the file is
				// deleted, and the existence check below reports "file is not exists".
				Bitmap bitmap = stringtoBitmap(base64);
				saveBitmap(path, bitmap);
			} else {
				failCallback("mode is not 0 or 1");
				return true;
			}
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				doOCR();
			} else {
				failCallback("file is not exists");
			}
			return true;
		}
		// false makes Cordova treat any other action name as unknown.
		return false;
	}

	/**
	 * Compares canonical paths so ".." and links are resolved first; e.g. dir /a/img and target
	 * /a/img/../x.jpg resolve to /a/x.jpg, which fails. Adding the separator keeps /a/img2 from
	 * matching /a/img; an IOException counts as outside.
	 */
	private boolean isWithinDir(String dir, String target) {
		try {
			String base = new File(dir).getCanonicalPath();
			String resolved = new File(target).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return resolved.equals(base) || resolved.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Writes a full-quality JPEG; on any failure, including a null bitmap, the partial file is
	 * removed. out is nulled after a good close so the finally block closes only after an error.
	 */
	private void saveBitmap(String path, Bitmap bm) {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				throw new IOException("compress failed");
			}
			out.flush();
			out.close();
			out = null;
		} catch (Exception e) {
			f.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns null for bad base64 or bytes that are not an image; decodeByteArray returns null for
	 * the latter and exceptions are swallowed.
	 */
	private Bitmap stringtoBitmap(String string) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray = Base64.decode(string, Base64.NO_WRAP);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * 显示加载框
	 */
	private void showLoadingDialog() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * 隐藏加载框
	 */
	private void dismissLoadingDialog() {
		handler.sendEmptyMessage(-1);
	}

	/**
	 * 执行OCR
	 */
	private void doOCR() {
		// Snapshot so a later execute cannot change the URL, file or callback of an upload already
		// queued.
		final String url = this.url, path = this.path;
		final CallbackContext callbackContext = this.callbackContext;
		showLoadingDialog();
		cordova.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(path);
				// Blocking multipart upload with the file as field "upfile"; safe here only
				// because it runs off the UI thread.
				BelletecResponse response = BelletecHttp.create().url(url).add("upfile", file).multipart().response();
				successCallback(response, callbackContext);
				// Dismissed after the reply is sent, via the handler rather than touching the
				// dialog from this pool thread.
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * 成功回调
	 * 
	 * @param response
	 */
	private void successCallback(BelletecResponse response, CallbackContext callbackContext) {
		// Any HTTP reply, whatever its code, goes to success with code, message and content; only
		// a JSON or response-reading exception becomes an error.
		try {
			JSONObject json = new JSONObject();
			json.put("code", response.code());
			json.put("message", response.message());
			json.put("content", response.content());
			callbackContext.success(json);
		} catch (Exception e) {
			callbackContext.error(e.getMessage());
		}
	}

	/**
	 * 失败回调
	 * 
	 * @param err
	 */
	private void failCallback(String err) {
		callbackContext.error(err);
	}

}
