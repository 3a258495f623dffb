/*
 * Electronic-signature screen with two exits. The submit row opens CpicClaimActivity and finishes
 * this screen, so going back from there skips it. The back row sets result 0 and finishes.
 */
package cn.com.fenrimex.estar.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;

import com.fenrimex.cmp.R;

public class ElectronicSignatureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature is called before setContentView, which Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zzck_activity_electronic_signature);
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText("电子签名");
		LinearLayout tvBack = (LinearLayout) findViewById(R.id.back_layout);
		LinearLayout ll_sub = (LinearLayout) findViewById(R.id.ll_sub);
		ll_sub.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mStartActivity(null, CpicClaimActivity.class);
				finish();
			}
		});
		
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 0 equals Activity.RESULT_CANCELED, the same value AbandonClaimActivity
				// returns from its back row.
				setResult(0);
				finish();
				
			}
		});
	}


	}
