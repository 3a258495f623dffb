package unnamed;

import android.view.View;

import com.fenrimex.cmp.crash.CrashActivity;

/**
 * "Close" on the crash screen: ends the app without sending the report.
 */
public class CloseClickListener implements View.OnClickListener {
	private CrashActivity activity;

	public CloseClickListener(CrashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CrashActivity.exitApp(activity);
	}
}
