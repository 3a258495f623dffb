package cn.com.fenrimex.estar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.fenrimex.cmp.R;

/**
 * Spinner shown while a photo is turned or compressed: an image that keeps rotating while the
 * dialog is on screen. Back press and outside touches do not close it; the caller does.
 */
public class RotateImageDialog extends Dialog {

	public RotateImageDialog(Context context) {
		super(context, R.style.GlobalProgressDialog);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_dialog_loading);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	@Override
	protected void onStart() {
		super.onStart();
		View image = findViewById(R.id.dialog_img);
		if (image != null) {
			// One turn a second, around the image's centre, until the dialog stops.
			RotateAnimation rotate = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(1000);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setInterpolator(new LinearInterpolator());
			image.startAnimation(rotate);
		}
	}

	@Override
	protected void onStop() {
		View image = findViewById(R.id.dialog_img);
		if (image != null) {
			image.clearAnimation();
		}
		super.onStop();
	}
}
