/*
 * Middle page of the step sequence. It takes the task, the picture count and the claim message
 * from the launching intent without displaying them. The Next button passes the same three values
 * to Claims_Three with request code 12, and the back text simply closes the page.
 */
package cn.com.fenrimex.estar.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.ClaimMessageVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;

import com.fenrimex.cmp.R;

public class Claims_Two extends BaseActivity implements OnClickListener {

	/** 跳转下一步的按钮 ***/
	private Button                 mButton_Next;

	private TextView               mTv_Back;

	/** 上一页面传来的理赔信息 ***/

	private ClaimMessageVO         mClaimMessage;

	private ReturnNewTaskVO        returnNewTask;

	private int                    picString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_claims_two);
		initView();
		initData();
		setData();
		mButton_Next.setOnClickListener(this);
	}

	private void initView() {
		mTv_Back = (TextView) findViewById(R.id.tv_back);

		mButton_Next = (Button) findViewById(R.id.btn_Next);
	}

	private void initData() {
		mTv_Back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Claims_Two.this.finish();
			}
		});
		// The extras must exist with both keys; a missing picslength fails when unboxing into int.
		Bundle b = getIntent().getExtras();
		returnNewTask = (ReturnNewTaskVO) b.getSerializable("returnNewTask");
		picString = (Integer) b.getSerializable("picslength");

	}

	private void setData() {
		// ClaimMessage is null if Next on Claims_One was pressed before its query returned, and it
		// is forwarded as is.
		mClaimMessage = (ClaimMessageVO) getIntent().getSerializableExtra("ClaimMessage");
	}

	@Override
	public void onClick(View v) {
		if (null != v) {
			switch (v.getId()) {

				case R.id.btn_Next:
					// The bundle keys match those read here, so the next page can read the values
					// the same way.
					Bundle bundle = new Bundle();
					bundle.putSerializable("returnNewTask", returnNewTask);
					bundle.putSerializable("picslength", picString);
					bundle.putSerializable("ClaimMessage", mClaimMessage);
					mStartActivity(bundle, Claims_Three.class, 12);
					break;
			}
		}

	}

}
