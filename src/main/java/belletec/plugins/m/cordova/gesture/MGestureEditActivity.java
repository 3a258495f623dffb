package belletec.plugins.m.cordova.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import belletec.plugins.RES;
import belletec.plugins.m.cordova.gesture.common.GestureLockView;
import belletec.plugins.m.cordova.gesture.common.LockIndicator;

import java.security.MessageDigest;

/**
 * 设置手势密码. The user draws the pattern twice (at least 4 points each time); when both match,
 * it is stored for the "name" extra in the "GesturePassword" preferences and the result is
 * RESULT_OK. Cancel or Back gives RESULT_CANCELED; a failure gives result 1 with the reason in the
 * "msg" extra. The stored value is a SHA-256 of name and pattern, never the pattern itself.
 */
public class MGestureEditActivity extends Activity implements GestureLockView.OnGestureListener {
	static final String SPF_NAME = "GesturePassword";
	static final int RESULT_ERROR = 1;
	private static final int MIN_POINTS = 4;
	private static final int COLOR_TIP = Color.parseColor("#666666");
	private static final int COLOR_WRONG = Color.parseColor("#F05A4F");

	private String name;
	private String firstCode = null;
	private TextView textTip;
	private LockIndicator lockIndicator;
	private GestureLockView lockView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getIntent().getStringExtra("name");
		if (name == null || name.equals("")) {
			finishWithError("name is empty");
			return;
		}
		setContentView(RES.layout("gesture_activity_edit"));

		TextView title = (TextView) findViewById(RES.id("text_title"));
		if (title != null) {
			title.setText(RES.string("gesture_setup_code"));
		}
		View cancel = findViewById(RES.id("text_cancel"));
		if (cancel != null) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		lockIndicator = (LockIndicator) findViewById(RES.id("lock_indicator"));
		textTip = (TextView) findViewById(RES.id("text_tip"));
		showTip(textTip, getString(RES.string("gesture_set_pattern")));

		ViewGroup container = (ViewGroup) findViewById(RES.id("gesture_container"));
		lockView = new GestureLockView(this, this);
		container.addView(lockView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onGestureFinished(String code) {
		if (code.length() < MIN_POINTS) {
			showWrongTip(this, textTip, getString(RES.string("gesture_set_pattern_reason")));
			lockView.showWrong(800);
		} else if (firstCode == null) {
			// First drawing: kept, shown in the indicator, and asked for again.
			firstCode = code;
			if (lockIndicator != null) {
				lockIndicator.setPath(code);
			}
			showTip(textTip, getString(RES.string("gesture_set_pattern_again")));
			lockView.clearDelayed(300);
		} else if (firstCode.equals(code)) {
			boolean saved = getSharedPreferences(SPF_NAME, Context.MODE_MULTI_PROCESS).edit()
					.putString(name, encode(name, code)).commit();
			if (saved) {
				setResult(RESULT_OK);
				finish();
			} else {
				finishWithError("手势密码保存失败");
			}
		} else {
			showWrongTip(this, textTip, "与上一次绘制不一致，请重新绘制");
			lockView.showWrong(800);
		}
	}

	private void finishWithError(String msg) {
		Intent data = new Intent();
		data.putExtra("msg", msg);
		setResult(RESULT_ERROR, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/** Stored form of a pattern: hex SHA-256 of "name:pattern". */
	static String encode(String name, String code) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] digest = md.digest((name + ":" + code).getBytes("utf-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void showTip(TextView tip, String text) {
		if (tip != null) {
			tip.setTextColor(COLOR_TIP);
			tip.setText(text);
		}
	}

	/** Red tip, shaken with the gesture_shake animation when the app has it. */
	static void showWrongTip(Context context, TextView tip, String text) {
		if (tip == null) {
			return;
		}
		tip.setTextColor(COLOR_WRONG);
		tip.setText(text);
		int shake = context.getResources().getIdentifier("gesture_shake", "anim", context.getPackageName());
		if (shake != 0) {
			tip.startAnimation(AnimationUtils.loadAnimation(context, shake));
		}
	}
}
