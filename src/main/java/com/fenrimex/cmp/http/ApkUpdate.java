/*
 * checkUpdateInfo runs on the UI thread, and its confirm button calls startDownload. That shows
 * the progress dialog and starts a worker thread running download. The worker streams the APK to
 * disk and reports progress, then the outcome, back through runOnUiThread. The cancelled flag is
 * the one piece of state both threads share: dialog callbacks set it and the read loop polls it.
 */
package com.fenrimex.cmp.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.fenrimex.cmp.file.PostInfoToFile;
import com.fenrimex.cmp.utils.L;
import com.fenrimex.cmp.utils.MyToast;
import com.selnotro.baselib.util.ApkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * New-version prompt: asks the user, downloads the APK from appUrl to
 * PostInfoToFile.SDCARD_PATH + "apk/" with a progress dialog, then opens the installer.
 * Progress and results go through the activity's UI thread; the caller's handler only knows its
 * own reply codes, so it is kept but not sent anything.
 */
public class ApkUpdate {
	private static final String TAG = "ApkUpdate";

	private Activity activity;
	private Handler handler;
	private String appUrl;
	private ProgressDialog progressDialog;
	/**
	 * Written by dialog callbacks on the UI thread and read by the download thread, so it is
	 * volatile.
	 */
	private volatile boolean cancelled = false;

	public ApkUpdate(Activity activity, Handler handler, String appUrl) {
		this.activity = activity;
		this.handler = handler;
		this.appUrl = appUrl;
	}

	/**
	 * Shows the prompt with the release notes (remark may be empty).
	 */
	public void checkUpdateInfo(String remark) {
		String message = "发现新版本，是否立即更新？";
		if (remark != null && remark.trim().length() > 0) {
			message = message + "\n\n" + remark;
		}
		new AlertDialog.Builder(activity).setTitle("版本更新").setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startDownload();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void startDownload() {
		// Cleared so that a download started after an earlier cancel can run.
		cancelled = false;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelled = true;
			}
		});
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelled = true;
			}
		});
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, TAG).start();
	}

	private void download() {
		File dir = new File(PostInfoToFile.SDCARD_PATH + "apk/");
		dir.mkdirs();
		final File apk = new File(dir, "update.apk");
		HttpURLConnection conn = null;
		boolean ok = false;
		try {
			conn = (HttpURLConnection) new URL(appUrl).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status but 200 is thrown into the catch below and handled as a failed download.
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length, and then no progress is shown.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			int lastPercent = -1;
			try {
				// Cancel is checked before each read, so the loop stops within one buffer. End of
				// stream (-1) also ends it.
				while (!cancelled && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						// Computed in long, so done * 100 cannot overflow. Example: done 4096 of
						// total 8192 gives 50.
						final int percent = (int) (done * 100 / total);
						// Posts only when the whole percent changes, which caps UI posts at about
						// 101.
						if (percent != lastPercent) {
							lastPercent = percent;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.setProgress(percent);
								}
							});
						}
					}
				}
			} finally {
				// Closed in finally, so the file and stream are released even if a read or write
				// throws.
				out.close();
				in.close();
			}
			// A cancel during the loop leaves ok false even though no exception occurred.
			ok = !cancelled;
		} catch (Exception e) {
			L.e(TAG, "download " + appUrl + " failed", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Copied into a final local so the UI Runnable can read it.
		final boolean success = ok;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cancel button may already have dismissed the dialog.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// On success the installer is opened. A cancel deletes the partial file silently.
				// Any other failure deletes it and tells the user.
				if (success) {
					try {
						ApkHelper.installApk(activity, apk.getAbsolutePath());
					} catch (Exception e) {
						L.e(TAG, "install failed", e);
						// The file is kept after a failed install, so the toast gives its path.
						MyToast.showText("安装包已下载到" + apk.getAbsolutePath());
					}
				} else if (cancelled) {
					apk.delete();
				} else {
					apk.delete();
					MyToast.showText("下载失败，请稍后重试");
				}
			}
		});
	}
}
