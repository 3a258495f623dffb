package cn.com.fenrimex.estar.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenrimex.cmp.R;

/**
 * Asks, once all required documents of the case are photographed, whether to submit now or keep photographing.
 * The buttons only report to the listener; the caller closes the dialog.
 */
public class SubmitDialog2 extends Dialog {

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void skipBtnResult();

		void sumbitBtnResult();
	}

	public SubmitDialog2(Context context) {
		super(context, R.style.GlobalProgressDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_submit_dialog2);
		View skip = findViewById(R.id.noUpload);
		View submit = findViewById(R.id.suUpload);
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
