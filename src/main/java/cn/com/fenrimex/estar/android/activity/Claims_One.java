/*
 * Shows the first page of a step sequence. It reads a task and a picture count from the launching
 * intent, queries the server for the claim details of that task, and fills a two-column form of
 * fixed labels and returned values. initView binds the views, initData stores a preference and
 * sends the query, and setData writes the labels; onSuccess writes the values when the reply for
 * request code 0 comes back. The Next button forwards the task, the picture count and the received
 * claim message to Claims_Two with request code 12. Error replies show a dialog whose confirm
 * button closes the page.
 */
package cn.com.fenrimex.estar.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.ClaimInformsVO;
import cn.com.fenrimex.estar.android.bean.ClaimMessageVO;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.ReturnClaimInformsVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.view.MessageDialog;

import com.fenrimex.cmp.R;

import java.text.NumberFormat;

public class Claims_One extends BaseActivity implements OnClickListener {

	/** 第一个页面跳转下一步的按钮 ***/
	private Button mButton_Next;

	private LinearLayout mLL_Content;
	private TextView mTv_Back;

	/** 第一个页面显示的信息 ***/
	private TextView mTv_accidentTime1, mTv_accidentTime2, mTv_accidentPlace1,
			mTv_accidentPlace2;// 事故时间、事故地点
	private TextView mTv_carNo1, mTv_carNo2;// 车牌号码
	private TextView mTv_company1, mTv_company12, mTv_company2, mTv_company22;// 保险公司
	private TextView mTv_userName1, mTv_userName2;// 被保险人
	private TextView mTv_reportMobile1, mTv_reportMobile2;// 报案号码
	private TextView mTv_userMobile1, mTv_userMobile2;// 车主手机
	private  TextView mTv_driverMobile1, mTv_driverMobile2;// 驾驶员手机
	private TextView mTv_fee1, mTv_fee2;// 定损金额
	private TextView mTv_ratio1, mTv_ratio2;// 协商赔偿比例

	/**
	 * The labels are indexed in the order setData uses, from 0 for accident time to 10 for the
	 * ratio. Reordering this array puts the text on the wrong rows.
	 */
	private String[] mData = { "事    故    时    间:", "事    故    地    点:", "牌    照    号    码:",
			"交强险保险公司:", "商业险保险公司:", "被    保    险    人:", "报    案    号    码:",
			"车    主    手    机:", "驾驶员手机        :", "定    损    金    额:",
			"协商赔偿比例    :" };
	private ReturnNewTaskVO returnNewTask;
	private ReturnClaimInformsVO returnClaimInformsVO;
	/**
	 * Stays null until onSuccess handles the query reply.
	 */
	private ClaimMessageVO mClaimMessage;
	/**
	 * The picture count is only carried through to the next page, never shown.
	 */
	private int picString;

	SharedPreferencesUtil spu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView; here it even precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_claims_one);
		// spu must exist before initData, which writes to it and reads validCode from it.
		spu = new SharedPreferencesUtil(this);
		initView();
		initData();
		setData();
		mButton_Next.setOnClickListener(this);
	}

	private void initView() {
		mLL_Content = (LinearLayout) findViewById(R.id.ll_content);
		mTv_Back = (TextView) findViewById(R.id.tv_back);

		mTv_accidentTime1 = (TextView) findViewById(R.id.tv_accidentTime1);
		mTv_accidentTime2 = (TextView) findViewById(R.id.tv_accidentTime2);
		mTv_accidentPlace1 = (TextView) findViewById(R.id.tv_accidentPlace1);
		mTv_accidentPlace2 = (TextView) findViewById(R.id.tv_accidentPlace2);
		mTv_carNo1 = (TextView) findViewById(R.id.tv_carNo1);
		mTv_carNo2 = (TextView) findViewById(R.id.tv_carNo2);
		mTv_company1 = (TextView) findViewById(R.id.tv_company1);
		mTv_company12 = (TextView) findViewById(R.id.tv_company12);
		mTv_company2 = (TextView) findViewById(R.id.tv_company2);
		mTv_company22 = (TextView) findViewById(R.id.tv_company22);
		mTv_userName1 = (TextView) findViewById(R.id.tv_userName1);
		mTv_userName2 = (TextView) findViewById(R.id.tv_userName2);
		mTv_reportMobile1 = (TextView) findViewById(R.id.reportMobile1);
		mTv_reportMobile2 = (TextView) findViewById(R.id.reportMobile2);
		mTv_userMobile1 = (TextView) findViewById(R.id.userMobile1);
		mTv_userMobile2 = (TextView) findViewById(R.id.userMobile2);
		mTv_driverMobile1 = (TextView) findViewById(R.id.driverMobile1);
		mTv_driverMobile2 = (TextView) findViewById(R.id.driverMobile2);
		mTv_fee1 = (TextView) findViewById(R.id.fee1);
		mTv_fee2 = (TextView) findViewById(R.id.fee2);
		mTv_ratio1 = (TextView) findViewById(R.id.ratio1);
		mTv_ratio2 = (TextView) findViewById(R.id.ratio2);

		mButton_Next = (Button) findViewById(R.id.btn_Next1);
	}

	private void initData() {
		try {
			// A failure to store the qx flag is only printed, so the page still loads and queries.
			spu.addAttribute("qx", "1");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		mTv_Back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Claims_One.this.finish();
			}
		});

		// The extras must be present and carry both keys; a missing picslength fails when the
		// Integer is unboxed into the int field.
		Bundle b = getIntent().getExtras();
		returnNewTask = (ReturnNewTaskVO) b.getSerializable("returnNewTask");
		picString = (Integer) b.getSerializable("picslength");

		RequestVO request = new RequestVO();
		request.setFunctionName("claimInforms");
		ClaimInformsVO claimInformsVO = new ClaimInformsVO();
		claimInformsVO.setCaseNo(returnNewTask.getCaseNo());
		claimInformsVO.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		claimInformsVO.setValidCode(spu.getAttribute("validCode"));
		// The claim query is sent with operation type "2".
		claimInformsVO.setOptType("2");
		request.setSendData(claimInformsVO);
		// Request code 0 is the case that onSuccess matches to cast the reply to
		// ReturnClaimInformsVO.
		sendData_sumbitCase(request, "正在查询数据，请稍后...", 0, ReturnClaimInformsVO.class);
	}

	private void setData() {

		mTv_accidentTime1.setText(mData[0]);
		mTv_accidentPlace1.setText(mData[1]);
		mTv_carNo1.setText(mData[2]);
		mTv_company1.setText(mData[3]);
		mTv_company2.setText(mData[4]);
		mTv_userName1.setText(mData[5]);
		mTv_reportMobile1.setText(mData[6]);
		mTv_userMobile1.setText(mData[7]);
		mTv_driverMobile1.setText(mData[8]);
		mTv_fee1.setText(mData[9]);
		mTv_ratio1.setText(mData[10]);
	}

	@Override
	public void onClick(View v) {
		if (null != v) {
			switch (v.getId()) {

			case R.id.btn_Next1:

				// If Next is pressed before the query reply arrives, mClaimMessage is still null,
				// and null is what gets forwarded.
				Bundle bundle = new Bundle();
				bundle.putSerializable("returnNewTask", returnNewTask);
				bundle.putSerializable("picslength", picString);
				bundle.putSerializable("ClaimMessage", mClaimMessage);
				// Request code 12 is used for the next page, as it is on Claims_Two.
				mStartActivity(bundle, Claims_Two.class, 12);
				break;
			}
		}

	}

	@Override
	public void onSuccess(int requestCode, DataVO resultVO) {
		super.onSuccess(requestCode, resultVO);
		switch (requestCode) {
		case 0:
			returnClaimInformsVO = (ReturnClaimInformsVO) resultVO;
			mClaimMessage = returnClaimInformsVO.getClaimMessageVo();
			// Turns the responsibility ratio into a percent. A null or empty value is shown
			// unchanged, "1" and "0" become "100%" and "0%" through integer multiplication, and
			// any other value goes through the percent formatter.
			String Responsibilitys = mClaimMessage.getResponsibilityratio();
			if (Responsibilitys != null && !"".equals(Responsibilitys)) {
				if ("1".equals(mClaimMessage.getResponsibilityratio())
						|| "0".equals(mClaimMessage.getResponsibilityratio())) {
					Responsibilitys = new StringBuilder(
							String.valueOf(Integer.parseInt(mClaimMessage
									.getResponsibilityratio()) * 100)).append(
							"%").toString();

				} else {
					// For example, "0.3" becomes "30%" with the default-locale percent format. A
					// value that is not numeric throws NumberFormatException from parseDouble.
					double rate = Double.parseDouble(mClaimMessage
							.getResponsibilityratio());
					NumberFormat nFromat = NumberFormat.getPercentInstance();
					Responsibilitys = nFromat.format(rate);
				}
			}
			mTv_accidentTime2.setText(mClaimMessage.getAccidentTime());
			mTv_accidentPlace2.setText(mClaimMessage.getAccidentAddress());
			mTv_carNo2.setText(mClaimMessage.getCarMark());
			mTv_company12.setText(mClaimMessage.getCtpCompany());
			mTv_company22.setText(mClaimMessage.getComCompany());
			mTv_userName2.setText(mClaimMessage.getInsurantName());
			mTv_reportMobile2.setText(mClaimMessage.getReportPhoneNo());
			mTv_userMobile2.setText(mClaimMessage.getCarOwnerPhone());
			mTv_driverMobile2.setText(mClaimMessage.getDriverPhoneNo());
			// The amount is shown with a yen sign prepended by string concatenation.
			mTv_fee2.setText("￥" + mClaimMessage.getLossAuditAmount());
			mTv_ratio2.setText(Responsibilitys);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, String resultStr) {
		// Failures with code 404 show nothing on this page; any other code shows the server
		// message, and confirming it closes the page.
		if (requestCode != 404) {

			new MessageDialog(Claims_One.this, R.style.dialog,
					new MessageDialog.SubmitOnClick() {

						@Override
						public void onSubmitOnClick() {
							Claims_One.this.finish();
						}
					}, "温馨提示", resultStr, "确定", "取消", 0).show();
		}
	}

	@Override
	public void onResultStr(int reqestCode, String resultStr) {
		super.onResultStr(reqestCode,resultStr);
		// Codes 10000 and 404 are passed over; every other code shows the generic HTTP error text
		// and closes the page on confirm.
		if (reqestCode != 10000 && reqestCode != 404) {
				new MessageDialog(Claims_One.this, R.style.dialog, new MessageDialog.SubmitOnClick(){
	
					@Override
					public void onSubmitOnClick() {
						Claims_One.this.finish();
					}
				}, "温馨提示", getResources().getString(R.string.httpErrorInfo), "确定", "取消", 0).show(); 
	
			}
		}
	}
