package cn.com.fenrimex.estar.android.dialog;

import android.content.Context;

import com.fenrimex.cmp.R;

/**
 * Asks, once all required documents of the case are photographed, whether to submit now or keep
 * photographing.
 */
public class SubmitDialog2 extends SubmitDialog {

	public SubmitDialog2(Context context) {
		super(context, R.layout.zzck_submit_dialog2);
	}
}
