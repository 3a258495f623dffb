package belletec.frame.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Screen figures of the device, read again from an Activity whenever newInstance is called (on
 * create and on every configuration change), so they follow the current orientation.
 */
public class MobileParams {
	/** 屏幕宽高(px) */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	/** 屏幕密度 */
	public static float DENSITY = 1f;
	public static int DENSITY_DPI = DisplayMetrics.DENSITY_DEFAULT;
	/** 状态栏高度(px)，窗口尚未显示时为0 */
	public static int STATUS_BAR_HEIGHT = 0;
	/** 是否横屏 */
	public static boolean LANDSCAPE = false;

	private static MobileParams instance = null;

	private MobileParams() {
	}

	public static MobileParams newInstance(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		DENSITY = dm.density;
		DENSITY_DPI = dm.densityDpi;
		LANDSCAPE = act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		Rect frame = new Rect();
		try {
			act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			STATUS_BAR_HEIGHT = frame.top;
		} catch (Exception e) {
			STATUS_BAR_HEIGHT = 0;
		}
		instance = new MobileParams();
		return instance;
	}

	public static MobileParams instance() {
		return instance;
	}

	/** dp转px，四舍五入 */
	public static int dip2px(float dp) {
		return (int) (dp * DENSITY + 0.5f);
	}
}
