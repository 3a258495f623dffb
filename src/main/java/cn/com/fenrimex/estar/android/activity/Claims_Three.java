/*
 * Collects a claimant's bank account, insured person and contact details, captures a handwritten
 * signature and submits everything as an encrypted SaveTask request. onCreate reads the intent
 * extras and any saved draft, binds the views, prefills the fields and the province/city spinners,
 * configures the signature dialog and then wires the buttons. The commit button starts disabled
 * and is enabled only by the confirmation checkbox, which the signature callback ticks once an
 * image is shown. After the submit request succeeds with code 120, onSuccess stores the form
 * locally, updates preference flags and image rows, posts a usage record in the background and
 * routes to picture upload or back to the claim screen. The back key and the back label both offer
 * to save the current fields as a draft before finishing.
 */
package cn.com.fenrimex.estar.android.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.ClaimMessage;
import cn.com.fenrimex.estar.android.bean.ClaimMessageVO;
import cn.com.fenrimex.estar.android.bean.ClaimThreeBean;
import cn.com.fenrimex.estar.android.bean.CollectUrl;
import cn.com.fenrimex.estar.android.bean.CommonVO;
import cn.com.fenrimex.estar.android.bean.Content;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.SaveTaskVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.AndroidHttpServer;
import cn.com.fenrimex.estar.utils.DateUtils;
import cn.com.fenrimex.estar.utils.IDCardUtils;
import cn.com.fenrimex.estar.utils.ResoursUtil;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.utils.ToastUtil;
import cn.com.fenrimex.estar.view.MessageDialog;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.Interface.RecordStatusListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenrimex.cmp.R;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Claims_Three extends BaseActivity {
	/**
	 * Configured in onCreate, opened by btn_qianm, and at submit filled with data items and
	 * committed to produce encData.
	 */
	private SignatureAPI api;

	/**
	 * Holds the signature bitmap; a non-null drawable here is the submit check for having signed.
	 */
	private ImageView iv_qianm;
	private TextView mTv_Back;
	private TextView mTv_bankUserName, mTv_province, mTv_city, mTv_bank,
			mTv_account, mTv_userName, mTv_idNumber, mTv_evidenceMobile,
			mTv_address;
	/**
	 * Inputs read at submit (trimmed) and when saving a draft (untrimmed).
	 */
	private EditText mEt_bankUserName, mEt_bank, mEt_account, mEt_userName,
			mEt_idNumber, mEt_evidenceMobile, mEt_address;
	/**
	 * The province spinner's position decides which city array the city spinner receives.
	 */
	private Spinner mSpinner_Provice, mSpinner_City;

	/**
	 * 签名确认勾选框
	 */
	private CheckBox mCheckBox;
	private Button btn_qianm;
	private Button btn_commit;
	/**
	 * Read from the "returnNewTask" extra; supplies the case number, mobile, serial number and
	 * status for requests and the prefix of per-case preference keys.
	 */
	private ReturnNewTaskVO returnNewTask;
	/**
	 * Empty until getContentStr loads it from preferences.
	 */
	private String reportno = "";
	/**
	 * Upload datagram read from api after commit at submit.
	 */
	private String encData;

	private NewDBhelp db;
	private String tmp;
	private Activity app = this;
	private boolean isReady = false;
	private MessageDialog messageDialog1;

	/**
	 * Current spinner selections, written by the selection listeners and used by draft saves, by
	 * mClaimMessage at submit and by onSuccess; null until the first selection callback.
	 */
	private String spinner_city;
	private String spinner_provice;
	/**
	 * JSON holding the bank account holder name and ID number, passed to api as data item 14.
	 */
	private String strxxx;
	private ArrayAdapter<String> mCityAdapter;
	private String[] mCityData;
	/**
	 * Selections to restore on first display, taken from the draft, the claim message or
	 * preferences.
	 */
	private String mProvice, mCity;
	private SharedPreferencesUtil spu;
	/**
	 * Nine label texts, indexed 0 to 8 in setData in the same order as the label views.
	 */
	private String[] mData = { "账    户    户    名:", "账户所属省份    :", "账户所属城市    :",
			"开    户    银    行:", "银    行    账    号:", "被    保    险    人:",
			"证    件    号    码:", "送交单证人手机:", "地                    址:" };
	/**
	 * True until the first city selection callback, so the restore logic in both spinner listeners
	 * applies only to the initial selections.
	 */
	private boolean isFirstLocate = true;

	/**
	 * Picture count from the "picslength" extra; zero sends the user to CpicClaimActivity after
	 * submit, otherwise to UploadPicturesActivity with this count.
	 */
	private int picString;
	/**
	 * From the "ClaimMessage" extra; used as the prefill fallback and receives the entered values
	 * at submit.
	 */
	private ClaimMessageVO mClaimMessage;
	private String environment;
	/**
	 * Built at submit; onSuccess reads it back for the local save, so it must be set before a
	 * code-120 success arrives.
	 */
	private ClaimMessage cm;
	private String mCaseNo;
	/**
	 * Saved draft row for the case; non-null makes every save an update instead of an insert.
	 */
	private ClaimThreeBean mClaimThreeBean;

	/**
	 * Order matters here: initData loads the extras and draft that setData reads, spu must exist
	 * before setData reads the saved account, and initView must bind the views that setData fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_claims_three);
		initData();
		spu = new SharedPreferencesUtil(this);
		initView();
		setData();

		try {
			api = new SignatureAPI(this, null);
			// After reset, registers signature object 20, which btn_qianm opens with
			// showSingleInputDialog(20), and data objects 13, 14 and 16, the same ids filled with
			// setData at submit.
			api.reset();
			SignatureObj obj1 = new SignatureObj(20, "请签名", -1, -1);
			obj1.isSignTime = true;
			api.addSignatureObj(obj1);
			api.addDataObj(new DataObj(13));
			api.addDataObj(new DataObj(14));
			api.addDataObj(new DataObj(16));
			api.setOnSignatureResultListener(new OnSignatureResultListener() {

				// 签名回调返回图片
				@Override
				public void onSignatureResult(int data_type, Bitmap signature) {
					// Runs when a signature is returned; ticking the checkbox fires the listener
					// set in setData, which enables the commit button.
					iv_qianm.setImageBitmap(signature);
					if (iv_qianm.getDrawable() != null) {
						mCheckBox.setChecked(true);
					}
				}

				@Override
				public void onDialogCancel(int arg0) {

				}

				@Override
				public void onDialogDismiss(int arg0) {

				}

				@Override
				public void onBufferSaved(boolean arg0) {

				}

				@Override
				public void onDataDeleted(boolean arg0) {

				}

			});
			api.setRecordStatusListener(new RecordStatusListener() {

				@Override
				public void onStartRecording(int dataType) {

				}

				@Override
				public void onGeoRequestTimeout(int arg0, int arg1) {

				}

				@Override
				public void onGeoProviderDisabled(int arg0, int arg1, String arg2) {

				}

				@Override
				public void onGeoObtained(int arg0, int arg1, Location arg2) {

				}

				@Override
				public void onDataSaved(int arg0, Object arg1) {

				}

				@Override
				public void onStopRecording(int arg0) {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called once the objects and listeners are registered; submit calls setData and commit
		// again before reading the datagram.
		api.commit();
		onClick();
	}

	/**
	 * The intent must carry a Bundle with "returnNewTask" and an Integer "picslength"; the cast
	 * unboxes, so a missing count throws NullPointerException.
	 */
	private void initData() {
		db = new NewDBhelp(this);
		mClaimMessage = (ClaimMessageVO) getIntent().getSerializableExtra(
				"ClaimMessage");
		Bundle bundle = getIntent().getExtras();
		returnNewTask = (ReturnNewTaskVO) bundle
				.getSerializable("returnNewTask");
		picString = (Integer) bundle.getSerializable("picslength");
		mCaseNo = returnNewTask.getCaseNo();
		// The draft lookup keyed by case number; setData prefills from it when non-null and every
		// save chooses update or insert by it.
		mClaimThreeBean = db.queryClaimThree(mCaseNo);
	}

	/**
	 * Wires the signature button and the commit button; the commit handler validates the form,
	 * builds the signed datagram and sends the request.
	 */
	private void onClick() {
		// 手写签名
		btn_qianm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the input dialog for signature object 20; the image comes back through
				// onSignatureResult.
				api.showSingleInputDialog(20);
			}
		});

		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order and the first failing field shows its toast and stops, so
				// only one problem is reported per tap.
				String username = mEt_bankUserName.getText().toString().trim();
				String identitycardnbr = mEt_idNumber.getText().toString()
						.trim();
				String mEt_accounts = mEt_account.getText().toString().trim();
				if (TextUtils.isEmpty(mEt_bankUserName.getText().toString()
						.trim())) {
					ToastUtil.TextToast(Claims_Three.this, "请您完善账户户名信息",
							Toast.LENGTH_SHORT);
					return;
				}
				if (TextUtils.isEmpty(mEt_bank.getText().toString().trim())) {
					ToastUtil.TextToast(Claims_Three.this, "请您完善开户银行信息",
							Toast.LENGTH_SHORT);
					return;
				}

				// This condition is true for every value, so the whole account must be 15 to 22
				// digits: "6222021234567890123" (19 digits) passes, while "6222-0212" or an empty
				// field fails with the account toast.
				if (!"".equals(mEt_accounts) || "".equals(mEt_accounts)) {
					Pattern p = Pattern.compile("[0-9]{15,22}");
					Matcher m = p.matcher(mEt_accounts);
					boolean c = m.matches();
					if (c == false) {
						ToastUtil.TextToast(Claims_Three.this, "请您完善银行账户信息",
								Toast.LENGTH_SHORT);
						return;
					}
				}
				if (TextUtils.isEmpty(mEt_userName.getText().toString().trim())) {
					ToastUtil.TextToast(Claims_Three.this, "请您完善被保险人信息",
							Toast.LENGTH_SHORT);
					return;
				} else if (!"".equals(identitycardnbr)
						|| "".equals(identitycardnbr)) {
					// Reached for every non-empty insured name, so the ID number is always checked
					// by IDCardUtils.isValidIDCard, empty included.
					IDCardUtils card = new IDCardUtils();
					boolean b = card.isValidIDCard(identitycardnbr);
					if (b == false) {
						ToastUtil.TextToast(Claims_Three.this, "请您完善证件号码信息",
								Toast.LENGTH_SHORT);
						return;
					}
				}
				// EditText.length() counts the untrimmed text, so exactly 11 characters are
				// required; from here the else-if chain replaces return statements.
				if (mEt_evidenceMobile.length() != 11) {
					ToastUtil.TextToast(Claims_Three.this, "请您完善送交单证人手机信息",
							Toast.LENGTH_SHORT);
				} else if (TextUtils.isEmpty(mEt_address.getText().toString()
						.trim())) {
					ToastUtil.TextToast(Claims_Three.this, "请您完善地址信息",
							Toast.LENGTH_SHORT);
				} else if (iv_qianm.getDrawable() == null) {
					// The signature is required: iv_qianm only gets a drawable from the signature
					// callback.
					ToastUtil.TextToast(Claims_Three.this, "请您完善电子签名信息",
							Toast.LENGTH_SHORT);
				} else {
					String username1 = mEt_bankUserName.getText().toString();
					String bank1 = mEt_bank.getText().toString();
					String Accounts1 = mEt_account.getText().toString();
					String UserNames1 = mEt_userName.getText().toString();
					String idcardnumbers = mEt_idNumber.getText().toString();
					String Mobiles = mEt_evidenceMobile.getText().toString();
					String address = mEt_address.getText().toString();

					// Uses the bank account holder name, not the insured name, together with the
					// ID number, inserted by string concatenation.
					strxxx = "{\"bjcaxssrequest\":{\"submitinfo\":[{\"username\":\""
							+ username
							+ "\",\"identitycardnbr\":\""
							+ identitycardnbr + "\"" + "}" + "]}}";

					// Copies trimmed values and the current spinner selections into mClaimMessage,
					// which cm then reads back.
					mClaimMessage.setAccountBankName(mEt_bankUserName.getText()
							.toString().trim());
					mClaimMessage.setAccountBankProvince(spinner_provice);
					mClaimMessage.setAccountBankCity(spinner_city);
					mClaimMessage.setAccountBank(mEt_bank.getText().toString()
							.trim());
					mClaimMessage.setAccount(mEt_account.getText().toString()
							.trim());
					mClaimMessage.setInsurantCertificateNo(mEt_idNumber
							.getText().toString().trim());
					mClaimMessage.setHandinPersonPhoneNo(mEt_evidenceMobile
							.getText().toString().trim());
					mClaimMessage.setInsurantAddress(mEt_address.getText()
							.toString().trim());
					mClaimMessage.setInsurantName(mEt_userName.getText()
							.toString().trim());

					// One timestamp is shared by mClaimMessage and cm.
					String aString = DateUtils.getDates();
					mClaimMessage.setSignDate(aString);
					double rate;
					NumberFormat nFromat;
					String Responsibilitys = mClaimMessage
							.getResponsibilityratio();
					// Null or empty ratios pass through unchanged; "1" becomes "100%" and "0"
					// becomes "0%" by integer math; anything else is parsed as a fraction and
					// formatted by the default-locale percent format, e.g. "0.7" gives "70%", and
					// a non-numeric value throws NumberFormatException.
					if (Responsibilitys != null
							&& !"".equals(Responsibilitys)) {
						if ("1".equals(mClaimMessage.getResponsibilityratio())
								|| "0".equals(mClaimMessage
										.getResponsibilityratio())) {
							Responsibilitys = Integer.parseInt(mClaimMessage
									.getResponsibilityratio()) * 100 + "%";
						} else {
							rate = Double.parseDouble(mClaimMessage
									.getResponsibilityratio());
							nFromat = NumberFormat.getPercentInstance();
							Responsibilitys = nFromat.format(rate);
						}
					}

					// Claim summary serialized with Gson into tmp and passed as data item 13.
					cm = new ClaimMessage();
					cm.setAccidentTime(mClaimMessage.getAccidentTime());// 事故时间
					cm.setAccidentPlace(mClaimMessage.getAccidentAddress());// 事故地点
					cm.setReportMobile(mClaimMessage.getReportPhoneNo());// 报案人手机
					cm.setCarNo(mClaimMessage.getCarMark());// 车牌号
					cm.setCompany1(mClaimMessage.getCtpCompany());// 交强险公司
					cm.setCompany2(mClaimMessage.getComCompany());// 商业险公司
					cm.setUserName(mClaimMessage.getInsurantName());// 被保险人姓名
					cm.setUserMobile(mClaimMessage.getCarOwnerPhone());// 车主电话
					cm.setDriverMobile(mClaimMessage.getDriverPhoneNo());// 驾驶人电话
					cm.setFee(mClaimMessage.getLossAuditAmount());// 估损金额
					cm.setRatio(Responsibilitys);// 责任比例
					cm.setBankUserName(mClaimMessage.getAccountBankName());// 开户银行账户户名
					cm.setProvince(mClaimMessage.getAccountBankProvince());// 省份
					cm.setCity(mClaimMessage.getAccountBankCity());// 城市
					cm.setBank(mClaimMessage.getAccountBank());// 开户行
					cm.setAccount(mClaimMessage.getAccount());// 银行账户
					cm.setIdNumber(mClaimMessage.getInsurantCertificateNo());// 被保险人证件号码
					cm.setAddress(mClaimMessage.getInsurantAddress());// 地址
					cm.setEvidenceMobile(mClaimMessage.getHandinPersonPhoneNo());// 送交单证人手机
					cm.setSignDate(aString);// 签字时间

					tmp = new Gson().toJson(cm).toString();
					System.out.println(tmp);

					// Order matters: every data item and the transaction code must be set before
					// commit, and getUploadDataGram is read only after commit.
					api.setData(14, strxxx);
					api.setData(13, tmp);
					api.setData(16, "1000093");
					api.setTID("6010");// 设置交易码
					api.commit();// 确认并生成数据密文
					encData = api.getUploadDataGram();

					// 提交案件资料
					RequestVO request = new RequestVO();
					request.setFunctionName("SaveTask");
					SaveTaskVO vo = new SaveTaskVO();
					vo.setCaseNo(returnNewTask.getCaseNo());
					vo.setMobile(returnNewTask.getMobile());
					vo.setTaskSerialNo(returnNewTask.getTaskSerialNo());
					vo.setTaskStatus(returnNewTask.getTaskStatus());
					vo.setValidCode(spu.getAttribute("validCode"));
					vo.setOptType("2");
					vo.setTaskType("0");
					vo.setEncData(encData);
					request.setSendData(vo);
					sendData_sumbitCase(request, "正在提交案件，请稍后...", 120,
							ReturnNewTaskVO.class);
				}
			}
		});
	}

	/**
	 * Binds every view; must run before setData and before onClick, which use these fields.
	 */
	private void initView() {
		mTv_Back = (TextView) findViewById(R.id.tv_back);
		btn_qianm = (Button) findViewById(R.id.btn_qianm);
		iv_qianm = (ImageView) findViewById(R.id.iv_qianm);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		mCheckBox = (CheckBox) findViewById(R.id.checkbox_claims_three);

		mTv_bankUserName = (TextView) findViewById(R.id.tv_bankUserName);
		mTv_province = (TextView) findViewById(R.id.tv_province);
		mTv_city = (TextView) findViewById(R.id.tv_city);
		mTv_bank = (TextView) findViewById(R.id.tv_bank);
		mTv_account = (TextView) findViewById(R.id.tv_account);
		mTv_userName = (TextView) findViewById(R.id.tv_userName);
		mTv_idNumber = (TextView) findViewById(R.id.tv_idNumber);
		mTv_evidenceMobile = (TextView) findViewById(R.id.tv_evidenceMobile);
		mTv_address = (TextView) findViewById(R.id.tv_address);

		mEt_bankUserName = (EditText) findViewById(R.id.et_bankUserName);
		mSpinner_Provice = (Spinner) findViewById(R.id.Spinner_province);
		mSpinner_City = (Spinner) findViewById(R.id.Spinner_city);
		mEt_bank = (EditText) findViewById(R.id.et_bank);
		mEt_account = (EditText) findViewById(R.id.et_account);

		mEt_userName = (EditText) findViewById(R.id.et_userName);
		mEt_idNumber = (EditText) findViewById(R.id.et_idNumber);
		mEt_evidenceMobile = (EditText) findViewById(R.id.et_evidenceMobile);
		mEt_address = (EditText) findViewById(R.id.et_address);

		// Bank, account and address wrap onto several lines instead of scrolling sideways.
		autoEditTextLine(mEt_bank);
		autoEditTextLine(mEt_account);
		autoEditTextLine(mEt_address);

		// Only the checkbox listener in setData can enable the button again.
		btn_commit.setEnabled(false); // 设置不可用
		btn_commit.setFocusable(false);
	}

	/**
	 * 设置自动换行
	 * 
	 * @param et
	 */
	private void autoEditTextLine(EditText et) {
		// Replaces the whole input type with the multi-line IME flag, then turns off single-line
		// mode and horizontal scrolling so long text wraps.
		et.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		et.setSingleLine(false);
		et.setHorizontallyScrolling(false);
	}

	/**
	 * 根据值设置Spinner的选中项
	 * 
	 * @param spinner
	 *            --- 需要设置的spinner对象
	 * @param value
	 *            --- 设置值
	 */
	public static void setSpinnerItemSelectedByValue(Spinner spinner,
			String value) {
		// Linear scan comparing each item's toString with value; the first match is selected, no
		// match leaves the selection unchanged, a null adapter does nothing and a null value
		// throws at equals.
		SpinnerAdapter apsAdapter = spinner.getAdapter();
		if (apsAdapter != null) {
			int k = apsAdapter.getCount();
			for (int i = 0; i < k; i++) {
				if (value.equals(apsAdapter.getItem(i).toString())) {
					spinner.setSelection(i, true);// 默认选中项
					break;
				}
			}
		}
	}

	/**
	 * The first Back press (repeat count 0) shows a save prompt and returns true to consume the
	 * key; other keys return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {// 是否触发按键为back键
			new MessageDialog(this, new MessageDialog.SubmitOnClick() {
				@Override
				public void onSubmitOnClick() {
					String bankUserName = mEt_bankUserName.getText().toString();
					String bank = mEt_bank.getText().toString();
					String account = mEt_account.getText().toString();
					String userName = mEt_userName.getText().toString();
					String idNumber = mEt_idNumber.getText().toString();
					String evidenceMobile = mEt_evidenceMobile.getText()
							.toString();
					String address = mEt_address.getText().toString();

					// Confirming saves the untrimmed fields and current spinner values as a draft:
					// update when a draft exists, otherwise insert only when the case number is
					// non-empty; both buttons then finish.
					if (mClaimThreeBean != null) {
						db.updateClaimThree(mCaseNo, bankUserName,
								spinner_provice, spinner_city, bank, account,
								userName, idNumber, evidenceMobile, address);
					} else {
						if (!TextUtils.isEmpty(mCaseNo)) {
							db.addContentThree(mCaseNo, bankUserName,
									spinner_provice, spinner_city, bank,
									account, userName, idNumber,
									evidenceMobile, address);
						}
					}
					finish();
				}
			}, "温馨提示", "尊敬的客户，是否需要保存当前的信息", "确定", "取消",
					1, 0,
					new MessageDialog.CancelOnClick() {
						@Override
						public void onCancelOnClick() {
							finish();
						}
					}, true).show();
			return true;
		} else {
			return false;
		}

	}

	// 初始化数据
	private void setData() {
		// Account text stored in preferences under the case number plus "yhk".
		String account = spu.getAttribute(returnNewTask.getCaseNo() + "yhk");
		if (!TextUtils.isEmpty(account)) {
			mEt_account.setText(account.toString());
		}
		// The back label offers the same save-draft prompt as the Back key.
		mTv_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MessageDialog(Claims_Three.this,
						new MessageDialog.SubmitOnClick() {
							@Override
							public void onSubmitOnClick() {

								String bankUserName = mEt_bankUserName
										.getText().toString();
								String bank = mEt_bank.getText().toString();
								String account = mEt_account.getText()
										.toString();
								String userName = mEt_userName.getText()
										.toString();
								String idNumber = mEt_idNumber.getText()
										.toString();
								String evidenceMobile = mEt_evidenceMobile
										.getText().toString();
								String address = mEt_address.getText()
										.toString();

								if (mClaimThreeBean != null) {
									db.updateClaimThree(mCaseNo, bankUserName,
											spinner_provice, spinner_city, bank,
											account, userName, idNumber,
											evidenceMobile, address);
								} else {
									if (!TextUtils.isEmpty(mCaseNo)) {
										db.addContentThree(mCaseNo,
												bankUserName, spinner_provice,
												spinner_city, bank, account,
												userName, idNumber,
												evidenceMobile, address);
									}
								}
								finish();
							}
						}, "温馨提示", "尊敬的客户，是否需要保存当前的信息", "确定", "取消",
						1, 0,
						new MessageDialog.CancelOnClick() {

							@Override
							public void onCancelOnClick() {
								finish();
							}
						}, true).show();
			}

		});

		// 账户户名
		mTv_bankUserName.setText(mData[0]);
		// Fills the nine labels from mData in index order.
		mTv_province.setText(mData[1]);
		mTv_city.setText(mData[2]);
		mTv_bank.setText(mData[3]);
		mTv_account.setText(mData[4]);
		mTv_userName.setText(mData[5]);
		mTv_idNumber.setText(mData[6]);
		mTv_evidenceMobile.setText(mData[7]);
		mTv_address.setText(mData[8]);
		// Prefill priority: the saved draft first, then the claim message; the draft also supplies
		// the province and city to restore.
		if (mClaimThreeBean != null) {
			mEt_bankUserName.setText(mClaimThreeBean.getBankUserName());
			mProvice = mClaimThreeBean.getProvince();
			mCity = mClaimThreeBean.getCity();
			mEt_bank.setText(mClaimThreeBean.getBank());
			mEt_account.setText(mClaimThreeBean.getAccount());
			mEt_userName.setText(mClaimThreeBean.getUserName());
			mEt_idNumber.setText(mClaimThreeBean.getIdNumber());
			mEt_evidenceMobile.setText(mClaimThreeBean.getEvidenceMobile());
			mEt_address.setText(mClaimThreeBean.getAddress());
		} else {
			mEt_bankUserName.setText(mClaimMessage.getAccountBankName());
			mEt_bank.setText(mClaimMessage.getAccountBank());
			mEt_account.setText(mClaimMessage.getAccount());
			mEt_userName.setText(mClaimMessage.getInsurantName());
			mEt_idNumber.setText(mClaimMessage.getInsurantCertificateNo());
			mEt_evidenceMobile.setText(mClaimMessage.getHandinPersonPhoneNo());

			mEt_address.setText(mClaimMessage.getInsurantAddress());
			// The claim message's province and city are used only when both are non-empty;
			// otherwise stored preferences are read with defaults Beijing and Chaoyang.
			if (!TextUtils.isEmpty(mClaimMessage.getAccountBankProvince())
					&& !TextUtils.isEmpty(mClaimMessage.getAccountBankCity())) {
				mProvice = mClaimMessage.getAccountBankProvince();
				mCity = mClaimMessage.getAccountBankCity();
			} else {
				mProvice = new SharedPreferencesUtil(this).getAttribute(
						"provice", "北京市");
				mCity = new SharedPreferencesUtil(this).getAttribute("city",
						"朝阳区");
			}
		}

		// The order of this array must match the switch below, since the selected position, not
		// the text, picks the city array.
		String[] arry_provice = getResources().getStringArray(
				R.array.Spinner_provice);
		mSpinner_Provice.setAdapter(new ArrayAdapter(this,
				R.layout.zzck_claims_three_spinner_item, arry_provice));
		mSpinner_Provice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each province selection records the province, swaps in its city array and gives
				// the city spinner a new adapter.
				spinner_provice = (String) mSpinner_Provice.getSelectedItem();
				// Needs a case for each position of Spinner_provice; for a position without one,
				// mCityData keeps its earlier array, or null on first use.
				switch (position) {
				case 0:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_BJ);
					break;
				case 1:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_SH);
					break;
				case 2:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_TJ);
					break;
				case 3:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_CQ);
					break;
				case 4:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_XG);
					break;
				case 5:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_AM);
					break;
				case 6:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_LiaoNing);
					break;
				case 7:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_JiLin);
					break;
				case 8:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_HeiLongJiang);
					break;
				case 9:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_HeBei);
					break;
				case 10:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_ShanXi);
					break;
				case 11:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_ShanXI);
					break;
				case 12:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_GanSu);
					break;
				case 13:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_QinHai);
					break;
				case 14:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_ShanDong);
					break;
				case 15:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_AnHui);
					break;
				case 16:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_JiangSu);
					break;
				case 17:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_ZheJiang);
					break;
				case 18:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_HeNan);
					break;
				case 19:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_HuBei);
					break;
				case 20:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_HuNan);
					break;
				case 21:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_JiangXi);
					break;
				case 22:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_FuJian);
					break;
				case 23:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_YunNan);
					break;
				case 24:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_HaiNan);
					break;
				case 25:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_SiChuan);
					break;
				case 26:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_GuiZhou);
					break;
				case 27:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_GuangDong);
					break;
				case 28:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_NeiMengGu);
					break;
				case 29:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_XinJiang);
					break;
				case 30:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_GuangXi);
					break;
				case 31:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_XiZang);
					break;
				case 32:
					mCityData = getResources().getStringArray(
							R.array.Spinner_City_NingXia);
					break;
				}
				mCityAdapter = new ArrayAdapter<String>(Claims_Three.this,
						R.layout.zzck_claims_three_spinner_item, mCityData);
				mSpinner_City.setAdapter(mCityAdapter);

				// During the first locate the province matching mProvice is selected; when that
				// changes the position, this listener runs again for the new province and loads
				// its cities.
				if (isFirstLocate && mProvice != null) {
					Claims_Three.setSpinnerItemSelectedByValue(
							mSpinner_Provice, mProvice);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mSpinner_City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the city; the stored "district" preference must be non-null for any
				// restore to happen.
				spinner_city = (String) mSpinner_City.getSelectedItem();
				String district = new SharedPreferencesUtil(
						getApplicationContext()).getAttribute("district");
				if (isFirstLocate && mCity != null && district != null) {
					// For these four municipalities the city spinner is matched against the stored
					// district instead of mCity.
					if ("上海市".equals(mCity) || "北京市".equals(mCity)
							|| "天津市".equals(mCity) || "重庆市".equals(mCity)) {
						Claims_Three.setSpinnerItemSelectedByValue(
								mSpinner_City, district);
					} else {
						Claims_Three.setSpinnerItemSelectedByValue(
								mSpinner_City, mCity);
					}
				}

				// Cleared after the first city callback, so later user choices are never
				// overridden.
				isFirstLocate = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked makes the commit button blue, enabled and focusable; unchecked turns it
				// grey and disables it.
				if (isChecked) {
					btn_commit.setTextColor(Color.rgb(55, 129, 192));
					btn_commit.setEnabled(true); // 设置可用
					btn_commit.setFocusable(true);// 设置可获取焦点
				} else {
					btn_commit.setTextColor(Color.rgb(136, 136, 136));
					btn_commit.setEnabled(false); // 设置不可用
					btn_commit.setFocusable(false);// 设置不可获取焦点
				}
			}
		});
	}

	/**
	 * Handles the code-120 submit success; other codes only reach the superclass call.
	 */
	@Override
	public void onSuccess(int requestCode, DataVO resultVO) {
		super.onSuccess(requestCode, resultVO);
		if (requestCode == 120) {// 结案提交
			// Stores the submitted values from cm with the current spinner selections, as update
			// or insert depending on the draft.
			if (mClaimThreeBean != null) {
				db.updateClaimThree(mCaseNo, cm.getBankUserName(),
						spinner_provice, spinner_city, cm.getBank(),
						cm.getAccount(), cm.getUserName(), cm.getIdNumber(),
						cm.getEvidenceMobile(), cm.getAddress());
			} else {
				db.addContentThree(mCaseNo, cm.getBankUserName(),
						spinner_provice, spinner_city, cm.getBank(),
						cm.getAccount(), cm.getUserName(), cm.getIdNumber(),
						cm.getEvidenceMobile(), cm.getAddress());
			}
			try {
				// Per-case flags under the case number plus a suffix; a failure is only printed
				// and the rest of the flow continues.
				spu.addAttribute("panduan", "3");
				spu.addAttribute(returnNewTask.getCaseNo() + "dz", "1");
				spu.addAttribute(returnNewTask.getCaseNo() + "sfznum", "0");
				spu.addAttribute(returnNewTask.getCaseNo() + "yhknum", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			ContentValues cv = new ContentValues();
			cv.put("picState", "0");
			// Marks image rows as picState "0"; with a stored serial number of 123 the clause ends
			// "and taskSerialno =123", the number unquoted.
			db.update("tb_image", cv, "taskStatus ='"
					+ 4
					+ "' and picState ='"
					+ -1
					+ "' and optType = '"
					+ 2
					+ "'  and taskSerialno ="
					+ spu.getAttribute("taskSerialNo"));
			// 同步数据
			String requestType = "CZN";
			// Builds the usage record text and posts it in the background with request type "CZN";
			// doInBackground reads only params[1] and params[2].
			String content = getContentStr();
			new CollUserAction().execute(new String[] { getEnvironment(),
					requestType, content });

			// Stores the case "g" flag and the picture count; if that fails, the "g" flag is
			// written again on its own.
			try {
				spu.addAttribute(returnNewTask.getCaseNo() + "g", "2");
				spu.addAttribute("pics_lenth", String.valueOf(picString));
			} catch (Exception e) {
				try {
					spu.addAttribute(returnNewTask.getCaseNo() + "g", "2");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}

			messageDialog1 = new MessageDialog(this, R.style.dialog,
					new MessageDialog.SubmitOnClick() {

						@Override
						public void onSubmitOnClick() {
							// A zero picture count goes back to CpicClaimActivity; otherwise the
							// case is flagged "isClaim" and UploadPicturesActivity opens with the
							// task and count, and both paths set result 1 and finish.
							if (picString == 0) {
								Intent intent = new Intent(
										Claims_Three.this,
										CpicClaimActivity.class);
								startActivity(intent);
								setResult(1);
								finish();
							} else {
								try {
									spu.addAttribute(returnNewTask.getCaseNo()
											+ "isClaim", "1");
								} catch (Exception e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(Claims_Three.this,
										UploadPicturesActivity.class);
								intent.putExtra("returnNewTask", returnNewTask);
								intent.putExtra("countpic", picString);
								startActivity(intent);
								setResult(1);
								finish();
							}
						}
					}, "温馨提示", ResoursUtil.getString(this,
							R.string.submit_ok1), "确定", "取消",
					0);
			messageDialog1.show();
		}
	}

	private String getContentStr() {
		Content content = new Content();
		// Loads reportno from preferences once, defaulting to an empty string, and uses it as the
		// branch code.
		if (TextUtils.isEmpty(reportno)) {
			reportno = new SharedPreferencesUtil(this).getAttribute("reportno",
					"");
		}
		content.setBranchCode(reportno);
		// Eight Content values joined by " || " with a trailing " ||", e.g. values a to h give "a
		// || b || c || d || e || f || g || h ||".
		String contentStr = content.getDate() + " || " + content.getMark()
				+ " || " + content.getCategory() + " || "
				+ content.getSubcategory() + " || " + content.getUserCode()
				+ " || " + content.getBranchCode() + " || "
				+ content.getCompanyCode() + " || " + content.getExpand()
				+ " ||";
		return contentStr;
	}

	/**
	 * 根据网络类型获取环境
	 */
	private String getEnvironment() {
		// Maps nettype "1" and "2" to "SIT" and "3" to "PRODUCT"; any other value leaves
		// environment as it was, null on the first call.
		String aString = AndroidHttpServer.getHttpUrls("nettype");
		if ("1".equals(aString)) {
			environment = "SIT";
		} else if ("2".equals(aString)) {
			environment = "SIT";
		} else if ("3".equals(aString)) {
			environment = "PRODUCT";
		}
		return environment;
	}

	/**
	 * Posts the usage record off the main thread, then reports the outcome through sendData on the
	 * main thread.
	 */
	class CollUserAction extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The URL comes from CollectUrl.getEnvironment(), with params[1] as request type and
			// params[2] as content.
			AndroidHttpServer androidHttpServer = new AndroidHttpServer(
					getApplicationContext());
			// 用户操作数据收集地址
			String result = androidHttpServer.MyPost(CollectUrl
					.getCollectUrl(CollectUrl.getEnvironment()), params[1],
					params[2]);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A JSON "result" of "200" reports flag "1", any other value flag "0", each with the
			// response's "data" text; a JSONException, such as a missing "result" key, is only
			// printed and nothing is sent.
			if (result != null) {
				try {
					JSONObject jobj = new JSONObject(result);
					if ("200".equals(jobj.getString("result"))) {// 成功
						String type = String.valueOf(1);
						String flag = type;
						sendData(
								installCommon(
										flag,
										CollectUrl
												.getCollectUrl(CollectUrl
														.getEnvironment()),
										jobj.get("data") + ""),
								"", 404,
								ReturnNewTaskVO.class, false);
					} else {
						String type = String.valueOf(0);
						String flag = type;
						sendData(
								installCommon(
										flag,
										CollectUrl
												.getCollectUrl(CollectUrl
														.getEnvironment()),
										jobj.get("data") + ""),
								"", 404,
								ReturnNewTaskVO.class, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null response reports flag "0" with a request-failed message; every report
				// here uses code 404, which onFailure and onResultStr keep silent.
				String type = String.valueOf(0);
				String flag = type;
				sendData(
						installCommon(
								flag,
								CollectUrl.getCollectUrl(CollectUrl
										.getEnvironment()), "请求失败"), "", 404,
						ReturnNewTaskVO.class, false);
			}
		}
	}

	/**
	 * 同步数据入参公用方法
	 */
	public RequestVO installCommon(String flag, String param1, String param2) {
		// type is fixed at "1", so operationType is "B6" on every call; flag, param1 and param2
		// pass through unchanged into a "common" request for the current case and serial number.
		String type = String.valueOf(1);
		String operationType = "";
		if (type == String.valueOf(1) || "1".equals(type)) {
			operationType = "B6";
		}
		RequestVO requestVO = new RequestVO();
		CommonVO commonVO = new CommonVO();
		commonVO.setCaseNo(returnNewTask.getCaseNo());
		commonVO.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		commonVO.setType(type);
		commonVO.setOperationType(operationType);
		commonVO.setFlag(flag);
		commonVO.setParam1(param1);
		commonVO.setParam2(param2);
		requestVO.setSendData(commonVO);
		requestVO.setFunctionName("common");
		return requestVO;
	}

	/**
	 * Shows the server's message in a dialog except for codes 10000, 1010 and 404; 404 is the code
	 * used by the sync reports, so their failures stay silent.
	 */
	@Override
	public void onFailure(int requestCode, String resultStr) {
		if (requestCode != 10000 && requestCode != 1010 && requestCode != 404) {
			new MessageDialog(this, R.style.dialog,
					new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
						}
					}, "温馨提示", resultStr, "确定", "取消", 0)
					.show();
		}
	}

	/**
	 * After the superclass handling, shows the generic HTTP error text for every code except 10000
	 * and 404.
	 */
	@Override
	public void onResultStr(int reqestCode, String resultStr) {
		super.onResultStr(reqestCode, resultStr);

		if (reqestCode != 10000 && reqestCode != 404) {
			new MessageDialog(this, R.style.dialog,
					new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
						}
					}, "温馨提示", getResources().getString(R.string.httpErrorInfo),
					"确定", "取消", 0).show();
		}
	}
}
