package com.selnotro.baselib.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class IntentHelper {

	/** An intent that installs the APK file at the given path. */
	public static Intent getInstallApk(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		return intent;
	}
}
