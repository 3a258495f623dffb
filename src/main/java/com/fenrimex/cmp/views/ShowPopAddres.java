/*
 * Shows a titled dialog with a text field and a button. Pressing the button passes the trimmed
 * text to the AddressData callback and closes the dialog. The view is built in the constructor, so
 * the caller only needs to call show.
 */
package com.fenrimex.cmp.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenrimex.cmp.R;

public class ShowPopAddres extends Dialog {

	private AddressData mAddressData;
	private EditText editText;
	private Button button;
	private Context mContext;

	public ShowPopAddres(Context context, AddressData addressData) {
		super(context);
		mContext = context;
		mAddressData = addressData;
		initView();
	}

	private void initView() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(mContext).inflate(R.layout.show_addres, null);
		this.setTitle("请输入地址");

		editText = (EditText) view.findViewById(R.id.editText1);
		button = (Button) view.findViewById(R.id.button1);
		button.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAddressData.getAddressData(editText.getText().toString().trim());
				dismiss();
			}
		});
		this.addContentView(view, mParams);

	}

	/**
	 * The callback receives the trimmed entry, which may be empty, just before the dialog is
	 * dismissed.
	 */
	public interface AddressData {
		void getAddressData(String data);
	}
}
