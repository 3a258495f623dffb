/*
 * Runs a screen where a claimant reads a generated claim-waiver statement, photographs both sides
 * of an identity card, signs on screen and submits the waiver. onCreate builds the views, fills
 * the statement from the GiveUpMessageVO in the launching Intent, configures the signature SDK and
 * wires the buttons, in that order, because each step uses fields set by the one before. After the
 * camera screen, the card photos are looked up in the local database by case number, and onResume
 * and onActivityResult load them into the two image views. On commit the photos are read again,
 * Base64-encoded, packed with the case details into the SDK, and sent as a SaveTask request whose
 * reply arrives in onSuccess or onFailure.
 */
package cn.com.fenrimex.estar.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;

import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.AbandonClaimImageVO;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.GiveUpMessage;
import cn.com.fenrimex.estar.android.bean.GiveUpMessageVO;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVOOList;
import cn.com.fenrimex.estar.android.bean.SaveTaskVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.DateUtils;
import cn.com.fenrimex.estar.utils.FileUtils;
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

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** 确认放弃理赔 */
public class AbandonClaimsActivity extends BaseActivity {
	private TextView tv_abandon;
	private Button btn_signature;
	private Button btn_commit;
	private LinearLayout ll_inner;
	/**
	 * Signature SDK instance. setData configures it once; it is reused to open the signing dialog
	 * and again at commit time to pack the case data.
	 */
	private SignatureAPI api;
	/**
	 * Upload datagram read from api after the commit-time setData calls; it becomes the SaveTask's
	 * encData.
	 */
	private String encData;
	/* 是否查看过权益说明 */
	private CheckBox mCheckBox;
	/* 身份证正面 */
	private ImageView mIv_front;
	/* 身份证反面 */
	private ImageView mIv_behind;
	private ImageView mIv_signature;
	private Button mBtn_remake_front;
	private Button mBtn_remake_behind;
	/* 创建bitmap对象 */
	private BitmapFactory.Options options = null;
	/* 返回的任务管理体对象。处理案件 */
	private ReturnNewTaskVO returnNewTask;
	private Button btn_tackPicker;
	private Bundle bundle;
	private SharedPreferencesUtil spu;
	private AbandonClaimImageVO frontVO;
	private AbandonClaimImageVO behindVO;
	private FileUtils fileUtils = null;
	private NewDBhelp db;
	private GiveUpMessage giveupMessage;
	/**
	 * JSON with the claimant's name and certificate number, rebuilt on every commit and handed to
	 * the SDK as data object 14.
	 */
	private String data14 = "";
	/**
	 * Read from the Intent extra "isSubmit". When true, onResume and onActivityResult lock every
	 * input so a submitted waiver cannot be changed.
	 */
	private boolean isSubmit = false;
	private GiveUpMessageVO mGiveUpMessage;
	private ScrollView scrollView;
	/**
	 * ALL, FRONT and BEHIND serve as both the "picType" extra and the request code for the camera
	 * screen. onActivityResult compares resultCode only against ALL.
	 */
	private static int ALL = 0;
	private static int FRONT = 1;
	private static int BEHIND = 2;
	/**
	 * Set only when commit runs. Each holds an empty string when its photo could not be decoded.
	 */
	private String frontBase64;
	private String behindBase64;
	private RelativeLayout rl_qianming;
	/**
	 * Accident date rewritten as year, month and day joined by Chinese unit characters, e.g.
	 * yyyy年MM月dd日. It is sent as accidentTime inside data13.
	 */
	private String sendTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zzck_abandon_claims);
		// initData needs the views from initView, and initClick relies on api being configured in
		// setData, so this order must be kept.
		initView();
		initData();
		setData();
		initClick();
	}

	private void initView() {
		btn_tackPicker = (Button) findViewById(R.id.abandonClaim_tackPicker);
		ll_inner = (LinearLayout) findViewById(R.id.ll_inner);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		mCheckBox = (CheckBox) findViewById(R.id.checkBox);
		tv_abandon = (TextView) findViewById(R.id.tv_abandon);
		btn_signature = (Button) findViewById(R.id.abandonclaims_btn_qianm);
		btn_commit = (Button) findViewById(R.id.abandonclaims_btn_commit);
		TextView title = (TextView) findViewById(R.id.title);
		mIv_front = (ImageView) findViewById(R.id.abandonclaims_iv_front);
		mIv_behind = (ImageView) findViewById(R.id.abandonclaims_iv_back);
		mBtn_remake_front = (Button) findViewById(R.id.btn_remake_front);
		mBtn_remake_behind = (Button) findViewById(R.id.btn_remake_back);
		mBtn_remake_front.setVisibility(View.GONE);
		mBtn_remake_behind.setVisibility(View.GONE);
		mIv_signature = (ImageView) findViewById(R.id.anandonclaims_iv_qianm);
		rl_qianming = (RelativeLayout) findViewById(R.id.anandonclaims_ll_qianm);
		// Commit stays disabled until the checkbox is checked. The checkbox listener in setData
		// toggles it.
		btn_commit.setEnabled(false);
		btn_commit.setFocusable(false);
		fileUtils = new FileUtils();
		/* 创建bitmap对象 */
		options = new BitmapFactory.Options();
		// Decodes each photo at half width and half height, so a 1920x1080 file becomes a 960x540
		// bitmap with a quarter of the pixels. All decodes through getBitmapImg share this
		// setting.
		options.inSampleSize = 2;
		title.setText("自助销案");
		LinearLayout tvBack = (LinearLayout) findViewById(R.id.back_layout);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbandonClaimsActivity.this.finish();
			}
		});
	}

	private void initData() {
		spu = new SharedPreferencesUtil(AbandonClaimsActivity.this);
		// 获取传递过来的bundle
		bundle = getIntent().getExtras();
		// 处理案件:任务管理
		returnNewTask = (ReturnNewTaskVO) bundle.getSerializable("returnNewTask");
		/* 放弃理赔提交信息 */
		mGiveUpMessage = (GiveUpMessageVO) bundle.getSerializable("GiveUpMessage");
		/* 放弃理赔是否提交成功，如果提交成功就不允许再进行修改 */
		isSubmit = bundle.getBoolean("isSubmit");
		db = new NewDBhelp(this);

		// Requires the "GiveUpMessage" extra; nothing here guards against it being absent.
		String unitName = mGiveUpMessage.getUnitName();
		String carMark = mGiveUpMessage.getCarMark();
		String policyNo = mGiveUpMessage.getPolicyNo();
		String accidentTime = mGiveUpMessage.getAccidentTime();
		// accidentTime must have at least 10 characters in a yyyy-MM-dd layout: year at 0–3, month
		// at 5–6, day at 8–9. A shorter string throws StringIndexOutOfBoundsException.
		String accidentTime1 = accidentTime.substring(0, 4);
		String accidentTime2 = accidentTime.substring(5, 7);
		String accidentTime3 = accidentTime.substring(8, 10);
		String notificationno = mGiveUpMessage.getNotificationno();
		String driverName = mGiveUpMessage.getDriverName();
		sendTime = accidentTime1 + "年" + accidentTime2 + "月" + accidentTime3 + "日";
		Log.e("====", "sendTime:  " + sendTime);
		// Statement is HTML text: <u> underlines each inserted case value and <br> breaks lines,
		// and Html.fromHtml renders it. The values are inserted as they come from mGiveUpMessage.
		String tv = "中国太平洋财产保险股份有限公司" + unitName + "分公司:<br>" + "\t\t\t车牌号: " + "<u>" + carMark + "</u>" + " 在贵司投保车辆保险,保单号:<u>"
				+ policyNo + "</u>,由 <u>" + driverName + "</u> 驾驶,于 <u>" + accidentTime1 + "</u>" + " 年 <u>"
				+ accidentTime2 + "</u>" + " 月 <u>" + accidentTime3 + "</u> 日发生事故,报案号: <u>" + notificationno
				+ "</u> ,经慎重考虑,现决定,对此次事故项下的："
				+ " <u> 全部损失 </u>本人(本单位)决定放弃上述损失向中国太平洋财产保险股份有限公司" + " <u>" + unitName
				+ "</u> 分公司索赔的权利,因上述放弃的损失由本人"
				+ "  （或本单位）  自行承担。今后如因上述保险事故造成的经济损失及法律责任,包括因事故当事人任何一方向法院起诉而由法院判决由贵司承担的赔偿责任,全部由本人承担。今后也不再以任何理由、任何方式就上述损失向贵司提出任何索赔要求。<br>"
				+ "\t\t\t贵司已向本人  （本单位）  明确说明保险条款内容,放弃本次损失索赔权利的法律后果,以上声明是本被保险人真实意思表示。<br>" + "\t\t\t特此声明！";
		// Converts the statement's full-width punctuation to ASCII before rendering, e.g. the
		// full-width colon and the full-width parentheses.
		tv = ToDBC(tv);
		tv_abandon.setText(Html.fromHtml(tv));

	}

	private void setData() {

		try {
			// Resets the SDK, then registers one signature object of type 20 (prompt text plus
			// sign time) and data objects 13, 14 and 16. The commit call after the try block
			// finishes this configuration.
			api = new SignatureAPI(this, null);
			api.reset();
			// 签名数据类型 20
			SignatureObj signatureObj = new SignatureObj(20, "请签名", -1, -1);
			signatureObj.isSignTime = true;
			api.addSignatureObj(signatureObj);
			api.addDataObj(new DataObj(13));
			api.addDataObj(new DataObj(14));
			api.addDataObj(new DataObj(16));

			api.setOnSignatureResultListener(new OnSignatureResultListener() {
				@Override
				public void onSignatureResult(int data_type, Bitmap signature) {
					// A null bitmap leaves any earlier signature in place. The visibility check
					// below therefore looks at the view's drawable, not at this result.
					if (signature != null) {
						mIv_signature.setImageBitmap(signature);
						mIv_signature.setScaleType(ImageView.ScaleType.FIT_XY);
					}
					if (mIv_signature.getDrawable() != null) {
						rl_qianming.setVisibility(View.VISIBLE);
						// Checking the box fires its listener, which enables the commit button.
						// Signing is enough to make submission possible.
						mCheckBox.setChecked(true);
						scrollToBottom(scrollView, ll_inner);
					} else {
						rl_qianming.setVisibility(View.GONE);
					}

				}

				// These callbacks, and all RecordStatusListener methods below, are left empty;
				// only the signature result drives the UI.
				@Override
				public void onDialogDismiss(int data_type) {

				}

				@Override
				public void onBufferSaved(boolean saveRes) {

				}

				@Override
				public void onDialogCancel(int dataType) {

				}

				@Override
				public void onDataDeleted(boolean deleteRes) {

				}
			});

			api.setRecordStatusListener(new RecordStatusListener() {
				@Override
				public void onStopRecording(int dataType) {

				}

				@Override
				public void onStartRecording(int dataType) {

				}

				@Override
				public void onGeoRequestTimeout(int dataType, int requestId) {

				}

				@Override
				public void onGeoProviderDisabled(int dataType, int requestId, String provider) {

				}

				@Override
				public void onGeoObtained(int dataType, int requestId, Location location) {

				}

				@Override
				public void onDataSaved(int data_type, Object dataPack) {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Finalises the SDK configuration. It runs even when the try block above threw.
		api.commit();

		btn_signature.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the SDK's input dialog for data type 20, the signature object registered
				// above. Its result arrives in onSignatureResult.
				api.showSingleInputDialog(20);
			}
		});

		// 监听第一个checkbox
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Blue and enabled when checked, grey and disabled otherwise. The isSubmit lock
				// relies on running after this listener to leave the button grey.
				if (isChecked) {
					btn_commit.setTextColor(Color.rgb(55, 129, 192));
					btn_commit.setEnabled(true);
					btn_commit.setFocusable(true);
				} else {
					btn_commit.setTextColor(Color.rgb(136, 136, 136));
					btn_commit.setEnabled(false);
					btn_commit.setFocusable(false);
				}

			}
		});
	}

	private void initClick() {
		// One Bundle is shared by all three camera buttons. Each click overwrites the same two
		// keys, so only the last click's values are sent. picType equals the request code passed
		// to mStartActivity.
		final Bundle bundle = new Bundle();
		// 拍身份证
		btn_tackPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putSerializable("returnNewTask", returnNewTask);
				bundle.putInt("picType", AbandonClaimsActivity.ALL);
				// mStartActivity comes from BaseActivity and receives ALL as the request code. The
				// scroll below is queued on a Handler.
				mStartActivity(bundle, AbandonClaimsCameraActivity.class, AbandonClaimsActivity.ALL);
				scrollToBottom(scrollView, ll_inner);
			}
		});
		mBtn_remake_front.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putSerializable("returnNewTask", returnNewTask);
				bundle.putInt("picType", AbandonClaimsActivity.FRONT);
				mStartActivity(bundle, AbandonClaimsCameraActivity.class, AbandonClaimsActivity.FRONT);
				scrollToBottom(scrollView, ll_inner);
			}
		});
		mBtn_remake_behind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putSerializable("returnNewTask", returnNewTask);
				bundle.putInt("picType", AbandonClaimsActivity.BEHIND);
				mStartActivity(bundle, AbandonClaimsCameraActivity.class, AbandonClaimsActivity.BEHIND);
				scrollToBottom(scrollView, ll_inner);
			}
		});
		// 提交
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: front photo, back photo, signature. The first missing
				// one shows its toast and stops the commit.
				if (mIv_front.getDrawable() == null) {
					ToastUtil.TextToast(AbandonClaimsActivity.this, "请您完善身份证正面信息", 0);
					return;
				}
				if (mIv_behind.getDrawable() == null) {
					ToastUtil.TextToast(AbandonClaimsActivity.this, "请您完善身份证反面信息", 0);
					return;
				}
				if (mIv_signature.getDrawable() != null) {
					String imagefront2 = "";
					String imagebehind2 = "";
					// 调用SQLite数据库查询身份证的图片进行base64转化
					List<ReturnNewTaskVOOList> images = db.queryIdCardPath(returnNewTask.getCaseNo());
					for (int m = 0; m < images.size(); m++) {
						if ("front".equals(images.get(m).getPicType())) {
							imagefront2 = fileUtils.getImageDataZipPath() + images.get(m).getPicName();
						} else if ("behind".equals(images.get(m).getPicType())) {
							imagebehind2 = fileUtils.getImageDataZipPath() + images.get(m).getPicName();
						}
					}
					Bitmap frontBitmap = getBitmapImg(imagefront2);

					Bitmap behindBitmap = getBitmapImg(imagebehind2);

					frontBase64 = bitmapToBase64(frontBitmap);
					behindBase64 = bitmapToBase64(behindBitmap);

					frontVO = new AbandonClaimImageVO();
					behindVO = new AbandonClaimImageVO();

					// Position sizes are stored as strings. These VOs go into giveupMessage's
					// xsltImage, while data13 writes the same images inline.
					frontVO.setImageBase64(frontBase64);
					frontVO.setImageName("frontImage.jpg");
					frontVO.setPosHeight("122");
					frontVO.setPosWidth("192");
					behindVO.setImageBase64(behindBase64);
					behindVO.setImageName("behindImage.jpg");
					behindVO.setPosHeight("122");
					behindVO.setPosWidth("192");
					List<AbandonClaimImageVO> xsltImage = new ArrayList<AbandonClaimImageVO>();
					xsltImage.add(frontVO);
					xsltImage.add(behindVO);

					// Hand-built JSON handed to the SDK as data object 13. It carries the
					// reformatted sendTime, not the raw accidentTime, today's date from
					// DateUtils.getDates, and both photos as Base64.
					String data13 = "{\"accidentTime\":" + "\"" + sendTime + "\"" + "," + "\"carMark\":" + "\""
							+ mGiveUpMessage.getCarMark() + "\"" + "," + "\"driverName\":" + "\""
							+ mGiveUpMessage.getDriverName() + "\"" + "," + "\"name\":" + "\"" + mGiveUpMessage.getName()
							+ "\"," + "\"notificationno\":" + "\"" + mGiveUpMessage.getNotificationno() + "\","
							+ "\"phoneNo\":" + "\"" + mGiveUpMessage.getPhoneNo() + "\"" + "," + "\"policyNo\":" + "\""
							+ mGiveUpMessage.getPolicyNo() + "\"" + "," + "\"signDate\":\"" + DateUtils.getDates() + "\""
							+ "," + "\"unitName\":" + "\"" + mGiveUpMessage.getUnitName() + "\"" + "," + "\"xsltImage\":"
							+ "[{\"imageBase64\":\"" + frontBase64 + "\","
							+ "\"imageName\":\"fontImage.jpg\",\"posHeight\":\"122\",\"posWidth\":\"192\"},"
							+ "{\"imageBase64\":\"" + behindBase64 + "\","
							+ "\"imageName\":\"behindImage.jpg\",\"posHeight\":\"122\",\"posWidth\":\"192\"}" + "]" + "}";

					String username = mGiveUpMessage.getName();
					String identitycardnbr = mGiveUpMessage.getCertificateNo();
					// Wraps a single submitinfo entry pairing the claimant's name with their
					// certificate number.
					data14 = "{\"bjcaxssrequest\":{" + "\"submitinfo\":[{\"username\":\"" + username + "\","
							+ "\"identitycardnbr\":\"" + identitycardnbr + "\"}" + "]}}";

					// Mirrors data13's fields as a bean. Here accidentTime stays raw, and the
					// images come from the xsltImage list built above.
					giveupMessage = new GiveUpMessage();// 创建放弃理赔对象
					giveupMessage.setXsltImage(xsltImage);// 影像资料

					giveupMessage.setName(mGiveUpMessage.getName());// 联系人姓名
					giveupMessage.setDriverName(mGiveUpMessage.getDriverName());// 驾驶员
					giveupMessage.setPhoneNo(mGiveUpMessage.getPhoneNo());// 联系电话
					giveupMessage.setAccidentTime(mGiveUpMessage.getAccidentTime());// 事故时间
					giveupMessage.setNotificationno(mGiveUpMessage.getNotificationno());// 报案号
					giveupMessage.setPolicyNo(mGiveUpMessage.getPolicyNo());// 保单号
					giveupMessage.setCarMark(mGiveUpMessage.getCarMark() + "");// 车牌号
					giveupMessage.setUnitName(mGiveUpMessage.getUnitName());// 分公司名称
					giveupMessage.setSignDate(DateUtils.getDates());// 签名日期

					Gson gson = new Gson();
					String gsons = gson.toJson(giveupMessage).toString();

					// Overwrites data133.txt in the app's private files directory with data13. An
					// IO failure is only logged, and the submission continues.
					try {

						// 创建文件
						FileOutputStream fos = new FileOutputStream(
								getFilesDir().getAbsolutePath() + "/data133.txt");
						// 将要写入的字符串转换为byte数组
						byte[] bytes = data13.getBytes();
						try {
							fos.write(bytes);// 将byte数组写入文件
						} finally {
							// Closes the stream in finally even if write throws; the outer catch
							// then logs the exception.
							fos.close();// 关闭文件输出流
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// All three data objects and the TID are set before commit, and
					// getUploadDataGram is read only after commit.
					api.setData(14, data14);
					api.setData(13, data13);
					api.setData(16, "1000093");
					api.setTID("6011");
					api.commit();
					encData = api.getUploadDataGram();

					// 封装任务管理的请求VO
					RequestVO request = new RequestVO();
					request.setFunctionName("SaveTask");
					// 封装发送到服务器的数据VO
					SaveTaskVO task = new SaveTaskVO();
					// 同步到服务器,调用SaveTask
					task.setCaseNo(returnNewTask.getCaseNo());
					task.setMobile(returnNewTask.getMobile());
					task.setTaskSerialNo(returnNewTask.getTaskSerialNo());
					task.setTaskStatus(returnNewTask.getTaskStatus());
					task.setTaskType("0");
					// 验证码
					task.setValidCode(spu.getAttribute("validCode"));
					task.setOptType("3");
					task.setEncData(encData);

					request.setSendData(task);
					// 120 is the type code that onSuccess and onFailure receive for this request;
					// onSuccess acts only on it.
					sendData_sumbitCase(request, "正在提交案件，请稍后...", 120, ReturnNewTaskVO.class);

				} else {
					// Reached when both photos exist but no signature has been drawn into
					// mIv_signature.
					ToastUtil.TextToast(AbandonClaimsActivity.this, "请您完善电子签名信息", 0);
				}
			}
		});
	}

	@Override
	public void onSuccess(int typeCode, DataVO dataVO) {
		super.onSuccess(typeCode, dataVO);
		// Only the SaveTask reply (code 120) gets a success dialog. Its confirm button closes this
		// screen; cancel does nothing.
		if (typeCode == 120) {
			new MessageDialog(AbandonClaimsActivity.this, new MessageDialog.SubmitOnClick() {
				@Override
				public void onSubmitOnClick() {
					finish();
				}
			}, "温馨提示", "放弃索赔提交成功，请等待服务专员审核。", "确定", "", 0, 0, new MessageDialog.CancelOnClick() {
				@Override
				public void onCancelOnClick() {

				}
			}, true).show();
		}
	}

	@Override
	public void onFailure(int typeCode, String message) {
		// Codes 10000, 1010 and 404 show no dialog here. Any other failure shows the server
		// message, and its buttons do nothing.
		if (typeCode != 10000 && typeCode != 1010 && typeCode != 404) {
			new MessageDialog(AbandonClaimsActivity.this, R.style.dialog, new MessageDialog.SubmitOnClick() {
				@Override
				public void onSubmitOnClick() {

				}
			}, "温馨提示", message, "确定", "取消", 0).show();
		}
	}

	/*
	 * 获取图片
	 */
	private Bitmap getBitmapImg(String path) {
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
		// e.g. for the empty path from commit. The result is scaled by the shared options.
		Bitmap pic = BitmapFactory.decodeFile(path, options);
		return pic;
	}

	/*
	 * 接受图片显示
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a resultCode equal to ALL refreshes the photos here; other codes skip to the lock
		// check. onResume repeats the refresh anyway.
		if (resultCode == AbandonClaimsActivity.ALL) {

			// 查询指定caseNo所有身份证图片
			List<ReturnNewTaskVOOList> images = db.queryIdCardPath(returnNewTask.getCaseNo());

			// Branches on how many card rows the case has. With two rows, each row fills the view
			// matching its picType, and both retake buttons appear.
			if (images.size() == 2) {
				for (int i = 0; i < 2; i++) {
					if ("front".equals(images.get(i).getPicType())) {
						mIv_front.setImageBitmap(getBitmapImg(fileUtils.getImageDataZipPath() + images.get(i).getPicName()));
					} else if ("behind".equals(images.get(i).getPicType())) {
						mIv_behind.setImageBitmap(getBitmapImg(fileUtils.getImageDataZipPath() + images.get(i).getPicName()));
					}
					mBtn_remake_front.setVisibility(View.VISIBLE);
					mBtn_remake_behind.setVisibility(View.VISIBLE);
				}
			} else if (images.size() == 1) {
				// With a single row, isExistsIdCard decides which side it is. That side gets the
				// image and its retake button; the other view is reset and its button hidden.
				if (db.isExistsIdCard(returnNewTask.getCaseNo(), "front")) {
					mIv_front.setImageBitmap(getBitmapImg(fileUtils.getImageDataZipPath() + images.get(0).getPicName()));
					mIv_behind.setImageResource(-1);
					mBtn_remake_front.setVisibility(View.VISIBLE);
					mBtn_remake_behind.setVisibility(View.GONE);
				} else if (db.isExistsIdCard(returnNewTask.getCaseNo(), "behind")) {
					mIv_behind.setImageBitmap(getBitmapImg(fileUtils.getImageDataZipPath() + images.get(0).getPicName()));
					mIv_front.setImageResource(-1);
					mBtn_remake_front.setVisibility(View.GONE);
					mBtn_remake_behind.setVisibility(View.VISIBLE);
				}

			} else {
				// No rows, or more than two, resets both views and hides both retake buttons.
				mIv_front.setImageResource(-1);
				mIv_behind.setImageResource(-1);
				mBtn_remake_front.setVisibility(View.GONE);
				mBtn_remake_behind.setVisibility(View.GONE);
			}

		} else if (resultCode == AbandonClaimsActivity.FRONT) {

		} else {

		}

		if (isSubmit) {
			btn_tackPicker.setText("放弃索赔已提交");
			btn_tackPicker.setClickable(false);
			mBtn_remake_front.setVisibility(View.GONE);
			mBtn_remake_behind.setVisibility(View.GONE);
			mIv_front.setClickable(false);
			mIv_behind.setClickable(false);
			// setChecked(true) fires the checkbox listener, which turns commit blue and enabled.
			// The grey colour and setClickable(false) below come afterwards, so the locked look
			// wins.
			mCheckBox.setChecked(true);
			mCheckBox.setClickable(false);
			btn_signature.setClickable(false);
			btn_commit.setClickable(false);
			btn_signature.setTextColor(Color.rgb(136, 136, 136));
			btn_commit.setTextColor(Color.rgb(136, 136, 136));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();// 查询指定caseNo所有身份证图片
		// Runs the same refresh as onActivityResult on every resume, whatever result code the
		// camera screen returned.
		List<ReturnNewTaskVOOList> images = db.queryIdCardPath(returnNewTask.getCaseNo());
		if (images.size() == 2) {
			for (int i = 0; i < 2; i++) {
				if ("front".equals(images.get(i).getPicType())) {
					mIv_front.setImageBitmap(getBitmapImg(fileUtils.getImageDataZipPath() + images.get(i).getPicName()));
				} else if ("behind".equals(images.get(i).getPicType())) {
					mIv_behind.setImageBitmap(getBitmapImg(fileUtils.getImageDataZipPath() + images.get(i).getPicName()));
				}
				mBtn_remake_front.setVisibility(View.VISIBLE);
				mBtn_remake_behind.setVisibility(View.VISIBLE);
			}
		} else if (images.size() == 1) {
			if (db.isExistsIdCard(returnNewTask.getCaseNo(), "front")) {
				mIv_front.setImageBitmap(getBitmapImg(fileUtils.getImageDataZipPath() + images.get(0).getPicName()));
				mIv_behind.setImageResource(-1);
				mBtn_remake_front.setVisibility(View.VISIBLE);
				mBtn_remake_behind.setVisibility(View.GONE);
			} else if (db.isExistsIdCard(returnNewTask.getCaseNo(), "behind")) {
				mIv_behind.setImageBitmap(getBitmapImg(fileUtils.getImageDataZipPath() + images.get(0).getPicName()));
				mIv_front.setImageResource(-1);
				mBtn_remake_front.setVisibility(View.GONE);
				mBtn_remake_behind.setVisibility(View.VISIBLE);
			}

		} else {
			mIv_front.setImageResource(-1);
			mIv_behind.setImageResource(-1);
			mBtn_remake_front.setVisibility(View.GONE);
			mBtn_remake_behind.setVisibility(View.GONE);
		}
		if (isSubmit) {
			btn_tackPicker.setText("放弃索赔已提交");
			btn_tackPicker.setClickable(false);
			mBtn_remake_front.setVisibility(View.GONE);
			mBtn_remake_behind.setVisibility(View.GONE);
			mIv_front.setClickable(false);
			mIv_behind.setClickable(false);
			mCheckBox.setChecked(true);
			mCheckBox.setClickable(false);
			btn_signature.setClickable(false);
			btn_commit.setClickable(false);
			btn_signature.setTextColor(Color.rgb(136, 136, 136));
			btn_commit.setTextColor(Color.rgb(136, 136, 136));
		}
	}

	/**
	 * The Handler binds to the calling thread's looper. Posting defers the scroll to a later
	 * message, so views made visible just before can be measured first.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// Scroll distance is content height minus viewport, floored at 0. Content 1800 px
				// in a 1200 px viewport scrolls to 600; content 900 px stays at 0.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});

	}

	/**
	 * Replaces full-width brackets and the full-width exclamation mark with ASCII, removes 『 and
	 * 』, then trims. "【A】『b』！ " becomes "[A]b!". A null input throws NullPointerException.
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		String result = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");// 替换中文标号

		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(result);
		return m.replaceAll("").trim();
	}

	/**
	 * Maps full-width characters to ASCII. The ideographic space (12288) becomes a plain space,
	 * and 65281–65374 shift down by 65248 onto ASCII 33–126. The full-width ！ (65281) becomes !
	 * (33); other characters are unchanged.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/*
	 * 将图片转换成Base64编码的字符串
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		// Returns "" for a null bitmap or when encoding throws, so callers always get a non-null
		// string.
		String reslut = "";
		ByteArrayOutputStream baos = null;
		if (bitmap != null) {
			try {
				baos = new ByteArrayOutputStream();
				// Re-encodes as JPEG at quality 90, so the bytes differ from the file on disk.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				// NO_WRAP keeps line breaks out of the result, which is concatenated directly into
				// the data13 JSON.
				reslut = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return reslut;
	}

}
