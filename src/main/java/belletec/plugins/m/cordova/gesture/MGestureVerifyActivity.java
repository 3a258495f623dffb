/*
 * Checks a drawn pattern against the value MGestureEditActivity stored under the same name. Each
 * finished gesture is hashed with MGestureEditActivity.encode and compared with the stored string,
 * so the pattern itself is never read back. Each mismatch lowers the remaining count by one. When
 * the count reaches zero, the grid is locked and the screen closes with an error. Tip colours, the
 * shake and the error result code come from the shared static helpers of MGestureEditActivity.
 */
package belletec.plugins.m.cordova.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belletec.plugins.RES;
import belletec.plugins.m.cordova.gesture.common.GestureLockView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 验证手势密码 of the "name" extra, with the user's picture from the "head" extra (a URL or file
 * path) and the name (an 11-digit phone number shown as 138****1234). Results: RESULT_OK when
 * the pattern matches, RESULT_CANCELED on cancel or Back, 1 with "msg" after 5 wrong tries or
 * when no pattern is stored, 2 for "forgot gesture", 3 for "log in with another account".
 */
public class MGestureVerifyActivity extends Activity implements GestureLockView.OnGestureListener {
	/**
	 * After wrong tries one to four, the tip shows 4, 3, 2 and 1 tries left. The fifth wrong try
	 * ends the screen.
	 */
	private static final int MAX_TRIES = 5;
	private static final int RESULT_FORGET = 2;
	private static final int RESULT_OTHER_ACCOUNT = 3;

	private String name;
	private String stored;
	/**
	 * This count is not saved with the instance state, so a recreated activity starts again from
	 * MAX_TRIES.
	 */
	private int remaining = MAX_TRIES;
	private TextView textTip;
	private GestureLockView lockView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getIntent().getStringExtra("name");
		// A null name has nothing to look up. It ends in the same error result as a name with no
		// stored pattern.
		stored = name == null ? null
				: getSharedPreferences(MGestureEditActivity.SPF_NAME, Context.MODE_MULTI_PROCESS).getString(name, null);
		if (stored == null || stored.equals("")) {
			finishWithError("未设置手势密码");
			return;
		}
		setContentView(RES.layout("gesture_activity_verify"));

		TextView title = (TextView) findViewById(RES.id("text_title"));
		if (title != null) {
			title.setText(RES.string("gesture_verify_code"));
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
		ImageView userLogo = (ImageView) findViewById(RES.id("user_logo"));
		String head = getIntent().getStringExtra("head");
		if (userLogo != null && head != null && !head.equals("")) {
			// Strings with these schemes go to Picasso unchanged. Anything else, such as
			// /sdcard/a.jpg, is read as a local file path.
			if (head.startsWith("http") || head.startsWith("file:") || head.startsWith("content:")) {
				Picasso.with(this).load(head).noPlaceholder().into(userLogo);
			} else {
				Picasso.with(this).load(new File(head)).noPlaceholder().into(userLogo);
			}
		}
		TextView phone = (TextView) findViewById(RES.id("text_phone_number"));
		if (phone != null) {
			phone.setText(maskPhone(name));
		}
		textTip = (TextView) findViewById(RES.id("text_tip"));
		MGestureEditActivity.showTip(textTip, "请绘制手势密码");

		ViewGroup container = (ViewGroup) findViewById(RES.id("gesture_container"));
		lockView = new GestureLockView(this, this);
		container.addView(lockView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Unlike the title and cancel views, these two views are used without a null check, so the
		// layout must contain both ids.
		TextView forget = (TextView) findViewById(RES.id("text_forget_gesture"));
		forget.setText(RES.string("gesture_forget_code"));
		forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_FORGET);
				finish();
			}
		});
		TextView other = (TextView) findViewById(RES.id("text_other_account"));
		other.setText(RES.string("gesture_use_other_account_login"));
		other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OTHER_ACCOUNT);
				finish();
			}
		});
	}

	/**
	 * Only exactly eleven digits are masked. For example, 13812341234 keeps characters 0 to 2 and
	 * 7 to 10 and becomes 138****1234. Any other name, or null, comes back unchanged.
	 */
	static String maskPhone(String name) {
		if (name != null && name.matches("\\d{11}")) {
			return name.substring(0, 3) + "****" + name.substring(7);
		}
		return name;
	}

	@Override
	public void onGestureFinished(String code) {
		// The same name and pattern always give the same SHA-256 hex string, so comparing hashes
		// is enough.
		if (MGestureEditActivity.encode(name, code).equals(stored)) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		// Example: the first wrong try leaves 4 and the tip says 4 more. On the fifth wrong try
		// the count reaches 0 and the else branch runs.
		remaining--;
		if (remaining > 0) {
			MGestureEditActivity.showWrongTip(this, textTip, "密码错误，还可以再输入" + remaining + "次");
			lockView.showWrong(800);
		} else {
			// The view is locked first so no further gesture is accepted while the activity
			// finishes.
			lockView.setLocked(true);
			finishWithError("手势密码错误次数过多");
		}
	}

	private void finishWithError(String msg) {
		Intent data = new Intent();
		data.putExtra("msg", msg);
		// This is the same result code 1 the edit screen uses, so a caller reads the reason from
		// the msg extra in both cases.
		setResult(MGestureEditActivity.RESULT_ERROR, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
