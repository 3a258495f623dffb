/*
 * Shows the abandon-claim screen, where a checkbox controls access to the signature step. While
 * the box is checked, the signature row is highlighted, its underline is shown and tapping the row
 * opens ElectronicSignatureActivity. Unchecking greys the row, hides the line and removes the tap
 * handler. The back row returns result 0 and closes the screen.
 */
package cn.com.fenrimex.estar.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;

import com.fenrimex.cmp.R;

/**
 * 放弃索赔
 */
public class AbandonClaimActivity extends BaseActivity {

	private CheckBox			checkBox;

	private LinearLayout		ll_szqm;

	private TextView			tv_qm;

	private View				v_line;

	private int	list1[] = new int[]{1,2,3,4,5,6,7};

	private int	list2[] = new int[]{3,5,1,0,0,0,0};

	private int	list3[] = new int[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zzck_abandon_claim);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		ll_szqm = (LinearLayout) findViewById(R.id.ll_szqm);
		tv_qm = (TextView) findViewById(R.id.tv_qm);
		v_line = findViewById(R.id.v_line);
		TextView title = (TextView) findViewById(R.id.title);

		bijiao();

		title.setText("放弃索赔");
		LinearLayout tvBack = (LinearLayout) findViewById(R.id.back_layout);
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 0 is the value of Activity.RESULT_CANCELED.
				setResult(0);
				finish();
			}
		});
		// This code gives the signature row no click listener until the box is first checked, so
		// until then a tap on it does nothing from here.
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tv_qm.setTextColor(Color.parseColor("#2E8AFE"));
					v_line.setVisibility(View.VISIBLE);
					ll_szqm.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mStartActivity(null, ElectronicSignatureActivity.class);
						}
					});
				} else {
					tv_qm.setTextColor(Color.parseColor("#CCCCCC"));
					v_line.setVisibility(View.GONE);
					// Clearing the listener is what disables the row; the grey colour alone would
					// leave it tappable.
					ll_szqm.setOnClickListener(null);
				}
			}
		});
	}

	public void bijiao() {
		for (int i = 0; i < list1.length; i++) {
			for (int j = 0; j < list2.length; j++) {
				if (list2[i] == list1[i]) {
					list3[i] = list1[i];
				}
			}
		}
		for (int i = 0; i < list3.length; i++) {

		}
	}


}
