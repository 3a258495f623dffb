/*
 * Builds a centered, non-cancelable loading dialog with a rounded, translucent dark background, a
 * vertical content area sized from 220 by 100 dip, an animated image and a message line.
 * createDialog is the entry point: it creates the dialog and stores it in a static field.
 * setTitile and setMessage return that stored dialog, and setMessage also edits it, so
 * createDialog must run before either is called. The image animation starts from
 * onWindowFocusChanged once the dialog's window changes focus.
 */
package cn.com.fenrimex.estar.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenrimex.estar.utils.DisplayUtil;

import com.fenrimex.cmp.R;

/*
 * 功能：基类中使用Dialog
 */
public class GlobalProgressDialog extends Dialog {

	/**
	 * Each createDialog call replaces this shared instance. setTitile and setMessage
	 * act on the dialog held here, not on this.
	 */
	private static GlobalProgressDialog customProgressDialog = null;
	private Context context = null;

	public GlobalProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public GlobalProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The cast chain expects findViewById(android.R.id.content) to be a FrameLayout whose first
	 * child, the root of the inflated layout, is a LinearLayout; any other root type throws
	 * ClassCastException. setContentView must therefore run before these lookups.
	 */
	public static GlobalProgressDialog createDialog(Context context) {
		customProgressDialog = new GlobalProgressDialog(context,
				R.style.GlobalProgressDialog);
		customProgressDialog
				.setContentView(R.layout.zzck_dialog_loading_global_progress);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCancelable(false);
		customProgressDialog.findViewById(android.R.id.content)
				.setBackgroundDrawable(getShape());
		LinearLayout contentLayout = (LinearLayout) ((FrameLayout) customProgressDialog
				.findViewById(android.R.id.content)).getChildAt(0);
		contentLayout.setGravity(Gravity.CENTER);
		// Both sizes go through DisplayUtil.dipToPixels with 220 and 100, and the result replaces
		// whatever size the layout file declared for its root.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				DisplayUtil.dipToPixels(context, 220),
				DisplayUtil.dipToPixels(context, 100));
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		return customProgressDialog;
	}

	public static Drawable getShape() {
		GradientDrawable gd = new GradientDrawable();
		// GradientDrawable takes the radius in pixels, so corners stay 12 px on every screen
		// density.
		gd.setCornerRadius(12);
		// The ARGB string gives black with alpha 0x9A (154 of 255, about 60% opaque).
		gd.setColor(Color.parseColor("#9a000000"));
		return gd;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Dialogs that were not built through createDialog while the static field is still null
		// skip the animation setup. Once any dialog has been created, every instance runs the
		// steps below.
		if (customProgressDialog == null) {
			return;
		}

		// Uses this dialog's own views, not the static instance. The image's background must be an
		// AnimationDrawable, or the cast below fails.
		ImageView imageView = (ImageView) this
				.findViewById(R.id.loadingImageView);
		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		// Margins are in raw pixels, not dip.
		linearLayoutParams.setMargins(0, 10, 0, 13);
		linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		// 获取ImageView上的动画背景
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		// Runs on every focus change, both gain and loss; calling start on a running
		// AnimationDrawable leaves it running.
		animationDrawable.start();
	}

	/**
	 * setTitile 标题（不做处理，直接返回当前对话框）
	 */
	public GlobalProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * setMessage 提示内容
	 */
	public GlobalProgressDialog setMessage(String strMessage) {
		// Reads the static instance, so this updates the dialog most recently built by
		// createDialog, whichever instance it is called on. setTextSize(16) uses sp units.
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setTextColor(0xFFFFFFFF);
		tvMsg.setTextSize(16);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) tvMsg
				.getLayoutParams();
		linearLayoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
		return customProgressDialog;
	}

}
