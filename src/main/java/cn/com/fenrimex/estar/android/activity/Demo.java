/*
 * Entry screen that takes an access token typed by the user and opens LoadingActivity with it.
 * Pressing the button calls initData to read and trim the field, then puts the trimmed text into
 * the intent extras under the key accessToken. The back row closes the screen.
 */
package cn.com.fenrimex.estar.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;

import com.fenrimex.cmp.R;

/**
 * 测试登陆界面
 */
public class Demo extends BaseActivity {

	private EditText et_accessToken;

	private LinearLayout back_layout;

	private TextView title;

	private Button btn_Login;

	/**
	 * Holds the raw text of the token field as last read; AccessToken holds the same text with
	 * leading and trailing whitespace removed.
	 */
	private String accessToken;

	private String AccessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_demo);
		initView();
		initClick();
	}

	private void initView() {
		et_accessToken = (EditText) findViewById(R.id.accessToken);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		title = (TextView) findViewById(R.id.title);
		title.setText("中太主页");
		btn_Login = (Button) findViewById(R.id.et_login);
		btn_Login.setText("进入");
	}

	/**
	 * The token is read and trimmed when the button is pressed, so the click handler sends the
	 * field's current text.
	 */
	private void initData() {
		accessToken = et_accessToken.getText().toString();
		AccessToken = accessToken.trim();
	}

	private void initClick() {
		btn_Login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
				Bundle bundle = new Bundle();
				// An empty field yields an empty string, not null, under this key.
				bundle.putString("accessToken", AccessToken);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// This screen is not finished, so it stays on the back stack beneath
				// LoadingActivity.
				intent.setClass(Demo.this, LoadingActivity.class);
				startActivity(intent);
			}
		});
		back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Demo.this.finish();
			}
		});
	}

	private static String trim(String s) {
        int st = 0;
        int len = s.length();
        int off = 0;
        char[] val = s.toCharArray();

        while (st < len && val[off + st] <= ' ') {
            st++;
        }
        while (st < len && val[off + len - 1] <= ' ') {
            len--;
        }
        return ((st > 0) || (len < s.length())) ? s.substring(st, len) : s;
    }
}
