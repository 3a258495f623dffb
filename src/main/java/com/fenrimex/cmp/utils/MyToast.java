/*
 * Shows short toasts through the application context, so no activity is needed.
 */
package com.fenrimex.cmp.utils;

import android.widget.Toast;

import com.fenrimex.cmp.MyApplication;

public class MyToast {

	public static void showText(String text) {
		Toast.makeText(MyApplication.getMyApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
