package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fenrimex.cmp.crash.CrashActivity;
import com.fenrimex.cmp.utils.Coatans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Upload" on the crash screen: sends the stack trace (the "error" extra) with the device data to
 * AppConfig.crashUrl, then ends the app once the upload has answered, whatever the answer.
 */
public class UploadClickListener implements View.OnClickListener {
	private CrashActivity activity;

	public UploadClickListener(CrashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JSONObject report = new JSONObject();
		try {
			report.put("error", activity.getIntent().getStringExtra("error"));
			report.put("deviceNo", AppConfig.deviceId);
			report.put("version", Coatans.VERSION);
			report.put("versionName", Coatans.VERSIONNAME);
			report.put("osVersion", "Android" + Build.VERSION.RELEASE);
			report.put("machineModel", Build.MODEL);
			report.put("platform", "1");
		} catch (JSONException e) {
			Logger.log(e.getMessage(), e);
		}
		Toast.makeText(activity, "\u6b63\u5728\u4e0a\u4f20\u9519\u8bef\u65e5\u5fd7...", Toast.LENGTH_SHORT).show();
		Handler done = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Logger.info("crash report answered " + msg.what);
				CrashActivity.exitApp(activity);
			}
		};
		new UploadTask(done, AppConfig.crashUrl, report).execute("upload");
	}
}
