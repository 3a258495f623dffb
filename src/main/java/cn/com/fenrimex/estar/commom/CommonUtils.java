package cn.com.fenrimex.estar.commom;

import android.content.Context;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

	/** Density-independent pixels to pixels for this screen, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
