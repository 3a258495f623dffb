/*
 * Shows a toast with the given text and duration straight away.
 */
package cn.com.fenrimex.estar.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void TextToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
