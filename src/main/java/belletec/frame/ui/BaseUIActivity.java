/*
 * Base activity for the framework's screens. onCreate refreshes MobileParams and then builds and
 * creates a UIHelper, and onDestroy destroys it, so the helper works only between those two
 * callbacks. Subclasses implement doRefresh. It is called on every resume with the value
 * IsRefreshManager holds for the concrete class, and again whenever refresh posts an action to the
 * UI thread. setWindowFeature relies on requestWindowFeature, so it must be called before the
 * content view is set.
 */
package belletec.frame.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import belletec.frame.helper.MobileParams;
import belletec.frame.manager.IsRefreshManager;

public abstract class BaseUIActivity extends Activity implements UIInterface {
	/** TAG，用于调试 */
	public String TAG = "belletec";
	/** 助手类 */
	public UIHelper helper = null;
	/** 窗口类型，用于区别全屏与非全屏 */
	protected int windowType = 0;

	public BaseUIActivity getThis() {
		return this;
	}

	/**
	 * 设置窗口类型
	 * 
	 * @param wt
	 *            （0、2:无标题栏 1:无标题栏且全屏）
	 */
	protected void setWindowFeature(int wt) {
		// windowType records wt even for values other than 0, 1 or 2. Those values fall through
		// the switch and leave the window unchanged.
		this.windowType = wt;
		switch (wt) {
		case 0:
		case 2:
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			break;
		case 1:
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Mode 1 also sets the fullscreen flag, which hides the status bar on top of removing
			// the title bar.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default "belletec" with the subclass name, e.g. "LoginActivity".
		TAG = this.getClass().getSimpleName();
		MobileParams.newInstance(this);
		// The activity is passed twice: once as the host Activity and once as the UIInterface.
		helper = new UIHelper(this, this);
		helper.create();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// After the super call, doRefresh runs directly on the UI thread with the value from
		// IsRefreshManager. This path has none of the null-action check that refresh applies.
		super.onResume();
		// 更新状态
		doRefresh(IsRefreshManager.instance().get(getClass()));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// helper.destroy cancels all tracked tasks and clears the task manager, so helper.execute
		// cannot be used after this point.
		super.onDestroy();
		// 销毁资源
		helper.destroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 窗口状态
		MobileParams.newInstance(this);
		// Both orientation branches are empty. Only the MobileParams refresh above acts on a
		// configuration change.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 变为横屏
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 变回竖屏
		}
	}

	@Override
	public void refresh(final String action, final Object... params) {
		// A null action is dropped before anything is posted, so doRefresh never receives one
		// through this path.
		if (action == null)
			return;
		// runOnUiThread runs at once when already on the UI thread, otherwise it posts. This lets
		// refresh be called from background tasks.
		runOnUiThread(new Runnable() {
			public void run() {
				doRefresh(action, params);
			}
		});
	}

	/**
	 * 自定义处理
	 * 
	 * @param params
	 */
	protected abstract void doRefresh(String action, Object... params);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
