/*
 * Converts dip to pixels by the display's density.
 */
package cn.com.fenrimex.estar.utils;

import android.content.Context;

public class DisplayUtil {

	public static int dipToPixels(Context context, int dip) {
		// Adding 0.5 before truncating rounds to nearest, e.g. 3 dip at density 1.5 gives 5
		// pixels.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
