package cn.com.fenrimex.estar.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {

	/** Lets the screen draw under a see-through status bar. */
	public static void setTranslucentStatus(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
