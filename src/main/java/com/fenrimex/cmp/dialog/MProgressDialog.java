/*
 * Builds a progress dialog that uses the app's dialog theme and a custom layout with no title bar.
 * The static factory only configures the dialog and returns it, so the caller must still call
 * show() on the result.
 */
package com.fenrimex.cmp.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.fenrimex.cmp.R;

import java.util.Timer;

public class MProgressDialog extends ProgressDialog {
	private Timer timer;

	private MProgressDialog(Context context) {
		super(context, R.style.myDialogTheme);
	}

	/**
	 * Returns the dialog without displaying it. A null cancelListener leaves the default cancel
	 * behaviour in place.
	 */
	public static MProgressDialog show(Context ctx,boolean indeterminate, boolean cancelable,
			final DialogInterface.OnCancelListener cancelListener) {
		MProgressDialog dialog = new MProgressDialog(ctx);
		dialog.setIndeterminate(indeterminate);// 设置进度条是否为不明确
		dialog.setCancelable(cancelable);
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);// 被取消时被调用
		}
		return dialog;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before the content view is set, which is why this
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog默认的头部
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mprogress_dialog);// 自定义的进度框布局
	}
}
