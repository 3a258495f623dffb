/*
 * Inflates the layout chosen at construction and wires noUpload to skipBtnResult and suUpload to
 * sumbitBtnResult. If no listener is set, either button just dismisses the dialog. The listener
 * field is read only when a button is tapped, so ClickListener may be called before or after show.
 */
package cn.com.fenrimex.estar.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenrimex.cmp.R;

/**
 * Asks, once all required photos of the case are taken, whether to submit now or keep taking photos.
 * The buttons only report to the listener; the caller closes the dialog.
 */
public class SubmitDialog extends Dialog {

	private ClickListenerInterface clickListenerInterface;
	/**
	 * The layout is fixed at construction, so SubmitDialog2 changes only the view and keeps the
	 * button wiring. A layout without the noUpload and suUpload ids leaves those buttons unwired.
	 */
	private final int layout;

	public interface ClickListenerInterface {
		void skipBtnResult();

		void sumbitBtnResult();
	}

	public SubmitDialog(Context context) {
		this(context, R.layout.zzck_submit_dialog);
	}

	protected SubmitDialog(Context context, int layout) {
		// This style applies to every subclass as well, since only the layout can be passed in.
		super(context, R.style.GlobalProgressDialog);
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		View skip = findViewById(R.id.noUpload);
		View submit = findViewById(R.id.suUpload);
		// The null check lets a layout leave out a button; nothing is wired for a missing one.
		if (skip != null) {
			skip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListenerInterface != null) {
						clickListenerInterface.skipBtnResult();
					} else {
						dismiss();
					}
				}
			});
		}
		if (submit != null) {
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListenerInterface != null) {
						clickListenerInterface.sumbitBtnResult();
					} else {
						dismiss();
					}
				}
			});
		}
	}

	public void ClickListener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
