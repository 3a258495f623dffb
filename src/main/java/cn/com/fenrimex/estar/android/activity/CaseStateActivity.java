/*
 * Shows the live status of one submitted claim case and polls the server for changes. A timer
 * fires every 5 seconds and posts message 10 to a main-thread handler, which sends a status
 * request (code 105) while the "sx" preference is "0"; the refresh button sends the same request
 * with code 1051. Replies arrive in onSuccess, onResultStr or onFailure, which either redraw the
 * status texts or show a one-time dialog that may close the screen or jump to CpicClaimActivity.
 * Per-case preference keys built from the case number remember which prompts the user already
 * confirmed.
 */
package cn.com.fenrimex.estar.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.BackP17VO;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.ReturnTaskStatus;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.android.bean.TaskStatusVO;
import cn.com.fenrimex.estar.commom.CommonUtils;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.serviece.ImageService;
import cn.com.fenrimex.estar.utils.ResoursUtil;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.view.ItemDialog;
import cn.com.fenrimex.estar.view.MessageDialog;

import com.fenrimex.cmp.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Case status screen. It expects the launching intent to carry a ReturnNewTaskVO under
 * "returnNewTask", because almost every method reads its case number, serial number or mobile.
 */
public class CaseStateActivity extends BaseActivity {

	private LinearLayout back_layout;
	private LinearLayout cancel_case_btn;// 取消中案件
	private TextView manual_refresh_btn;// 手动刷新
	private TextView subTitle;
	private TextView title;// 标题栏
	private TextView phone_No;// 电话
	private TextView progressTv;// 进度提醒
	private MessageDialog message, message1;
	private String image_siez;
	private ReturnNewTaskVO returnNewTask;
	private ReturnTaskStatus returnTask1;
	private NewDBhelp dbHelp;
	/**
	 * Cleared while a dialog or manual refresh is in progress and set again when it is confirmed
	 * or done. The status and completion dialogs check it so that repeated 5-second polls do not
	 * open a new dialog each time.
	 */
	private boolean dialog_bl = true;
	private boolean dialog_bl1 = true;
	private MessageDialog messageDialog2;
	private String zhuangtai;
	private MessageDialog messageDialogcsa;
	/**
	 * Cancelled in onDestroy, so no refresh messages are posted after the screen is gone.
	 */
	private Timer timer = new Timer();
	private RefreshTimer refreshTime = new RefreshTimer();
	private ImageView carphotoimaged;
	/**
	 * Created in initData; every handler message, dialog callback and request builder relies on it
	 * being set by then.
	 */
	SharedPreferencesUtil spu;
	private String supervisorPhone;
	private String surveyorCode;
	private String surveyorPhone;
	private String tasksubmitstatus;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 10 comes from onCreate and from RefreshTimer. Polling runs only while "sx"
			// is "0"; a shown dialog sets it to "1", which pauses automatic polling until a
			// confirm resets it.
			switch (msg.what) {
                case 10:
                    if ("0".equals(spu.getAttribute("sx"))) {
                        if ("0".equals(spu.getAttribute("sx"))) {
                            sendData_casestatus(setVO(), "正在查询案件状态，请稍等...", 105, ReturnTaskStatus.class, false);
                        }
                    }
                    break;

                default:
                    break;
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_activity_casestate);
		// The handler was built on the main thread, so this message is handled only after onCreate
		// returns, by which time initData has set spu and returnNewTask.
		mHandler.sendEmptyMessage(10);
		initView();
		// Must run before initMessageDialog and before any request is built, since it sets spu,
		// returnNewTask and dbHelp.
		initData();
		initMessageDialog();
		initClick();
	}

	private void initMessageDialog() {
		// Both flags default to "0" and become "1" when the matching dialog is confirmed, which
		// stops the size notice for this case from showing again.
		String uploadpicMessage = spu.getAttribute(returnNewTask.getCaseNo()
				+ "uploadpicMessage", String.valueOf(0));
		String uploadpicMessage1 = spu.getAttribute(returnNewTask.getCaseNo()
				+ "uploadpicMessage1", String.valueOf(0));
		// Counts the stored pictures of this task whose picState is '1'; the notice appears only
		// when this equals the "pics_lenth" preference.
		int ycount = dbHelp.picNobyWhere("taskSerialno = '"
				+ returnNewTask.getTaskSerialNo() + "' and caseNo = '"
				+ returnNewTask.getCaseNo() + "' and picState = '1'");
		long count = 0l;
		List<SavePicVO> query = dbHelp.queryByWhere("taskSerialno = '"
				+ returnNewTask.getTaskSerialNo() + "' and caseNo = '"
				+ returnNewTask.getCaseNo() + "'");
		// Each file's size is cut to whole KB before summing, and a missing file adds 0. For
		// example, two 1,536,000-byte zips give 1500 + 1500 = 3000 KB.
		for (int i = 0; i < query.size(); i++) {
			File f = new File(query.get(i).getZipPath());
			long length = f.length() / 1024;
			count = count + length;
		}
		// Converts KB to MB for display, e.g. 3000 / 1024 = 2.9296875, formatted as "2.93".
		double d = (double) count / 1024;
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
		String s = df.format(d);// 返回的是String类型
		String afterLoss = ResoursUtil.getString(this, R.string.image_size_1);
		String afterLoss1 = ResoursUtil.getString(this, R.string.image_size_2);
		String afterLoss2 = ResoursUtil.getString(this, R.string.image_size_3);
		try {
			// A "panduan" of 3 picks the image_size_3 suffix, and any other number picks
			// image_size_2. A missing or non-numeric value is swallowed here and leaves image_siez
			// null.
			if (Integer.parseInt(spu.getAttribute("panduan")) == 3) {
				image_siez = afterLoss + s + afterLoss2;
			} else {
				image_siez = afterLoss + s + afterLoss1;
			}
		} catch (Exception ex) {

		}
		// 提示信息弹窗
		try {
			// A "panduan" of 1 uses the dialog and flag ending in "uploadpicMessage"; other values
			// use the "uploadpicMessage1" pair, so the two modes track confirmation separately.
			if (Integer.parseInt(spu.getAttribute("panduan")) == 1) {
				message = new MessageDialog(this, R.style.dialog,
						new MessageDialog.SubmitOnClick() {
							@Override
							public void onSubmitOnClick() {
								dialog_bl = true;
								try {
									spu.addAttribute(
											returnNewTask.getCaseNo()
													+ "uploadpicMessage", "1");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, "温馨提示", image_siez, "确定", "取消",
						0);
				if (!message.isShowing()) {
					if (uploadpicMessage != String.valueOf(1)) {
						if (!"1".equals(uploadpicMessage)) {
							if (dialog_bl) {
								// Throws if "pics_lenth" is not a number; the outer catch then
								// skips the dialog silently.
								if (ycount == Integer.parseInt(spu
										.getAttribute("pics_lenth"))) {
									message.show();
									dialog_bl = false;
								}
							}
						}
					}
				}
			} else {
				message1 = new MessageDialog(this, R.style.dialog,
						new MessageDialog.SubmitOnClick() {
							@Override
							public void onSubmitOnClick() {
								dialog_bl1 = true;
								try {
									spu.addAttribute(
											returnNewTask.getCaseNo()
													+ "uploadpicMessage1", "1");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, "温馨提示", image_siez, "确定", "取消",
						0);
				if (!message1.isShowing()) {
					if (uploadpicMessage1 != String.valueOf(1)) {
						if (!"1".equals(uploadpicMessage1)) {
							if (dialog_bl1) {
								if (ycount == Integer.parseInt(spu
										.getAttribute("pics_lenth"))) {
									message1.show();
									dialog_bl1 = false;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		refreshTime.cancel();
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		spu = new SharedPreferencesUtil(this);
		Bundle bundle = this.getIntent().getExtras();
		returnNewTask = (ReturnNewTaskVO) bundle
				.getSerializable("returnNewTask");
		returnTask1 = (ReturnTaskStatus) bundle.getSerializable("returnTask1");
		dbHelp = new NewDBhelp(this);
		title.setText("案件状态");
		// First run is immediate, then every 5000 ms on the Timer's own thread. RefreshTimer only
		// posts a message, so the UI work stays on the main thread.
		timer.schedule(refreshTime, 0, 5000);
	}

	/**
	 * 渲染UI界面
	 */
	public void Data(String taskSubmitStatus) {
		if ("1".equals(taskSubmitStatus)) {
			subTitle.setText("等待服务专员处理");
			progressTv.setText("我们的服务专员全忙\n您可致电服务主管进行催促！");
			phone_No.setVisibility(View.VISIBLE);
			// supervisorPhone and surveyorPhone are filled by onSuccess before rendering; until
			// then these lines show "null".
			phone_No.setText("服务电话:" + supervisorPhone);
		} else if ("2".equals(taskSubmitStatus)) {
			subTitle.setText("服务专员处理中");
			progressTv
					.setText("服务专员"
							+ surveyorCode
							+ "\n正在整理事故资料，稍后将用座机给您回电，请注意接听！");
			phone_No.setVisibility(View.VISIBLE);
			phone_No.setText("服务电话:" + surveyorPhone);
		} else if ("3".equals(taskSubmitStatus)) {
			subTitle.setText("服务专员处理超时");
			progressTv.setText("您已等待超过3分钟\n您可致电服务主管进行催促！");
			phone_No.setVisibility(View.VISIBLE);
			phone_No.setText("服务电话:" + supervisorPhone);
		}
		progressTv.setMovementMethod(LinkMovementMethod.getInstance());
		phone_No.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 渲染UI界面
	 */
	public void initData(ReturnTaskStatus returnTask1) {
		if ("1".equals(returnTask1.getTaskStatusInfo().getTaskSubmitStatus())) {
			subTitle.setText("等待服务专员处理");
			progressTv.setText("我们的服务专员全忙\n您可致电服务主管进行催促！");
			phone_No.setVisibility(View.VISIBLE);
			phone_No.setText("服务电话:" + supervisorPhone);
		} else if ("2".equals(returnTask1.getTaskStatusInfo()
				.getTaskSubmitStatus())) {
			subTitle.setText("服务专员处理中");
			progressTv
					.setText("服务专员"
							+ surveyorCode
							+ "\n正在整理事故资料，稍后将用座机给您回电，请注意接听！");
			phone_No.setVisibility(View.VISIBLE);
			phone_No.setText("服务电话:" + surveyorPhone);
		} else if ("3".equals(returnTask1.getTaskStatusInfo()
				.getTaskSubmitStatus())) {
			subTitle.setText("服务专员处理超时");
			progressTv.setText("您已等待超过3分钟\n您可致电服务主管进行催促！");
			phone_No.setVisibility(View.VISIBLE);
			phone_No.setText("服务电话:" + supervisorPhone);
		} else if ("4".equals(returnTask1.getTaskStatusInfo()
				.getTaskSubmitStatus())
				|| (String.valueOf(4) == returnTask1.getTaskStatusInfo()
						.getTaskSubmitStatus())) {
			MessageDialog messageOver = new MessageDialog(this, R.style.dialog,
					new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
							finish();
							dialog_bl = true;
						}
					}, "温馨提示", "案件已完成", "确定", "", 0);
			// A new dialog is built on each call, so dialog_bl is what stops a second poll from
			// stacking another one. Returning here also skips the movement-method calls below.
			if (messageOver.isShowing() || !dialog_bl) {
				return;
			}
			messageOver.show();
			dialog_bl = false;
		} else if ("5".equals(returnTask1.getTaskStatusInfo()
				.getTaskSubmitStatus())
				|| (String.valueOf(5) == returnTask1.getTaskStatusInfo()
						.getTaskSubmitStatus())) {

			MessageDialog message_BeRefunded = new MessageDialog(this,
					R.style.dialog, new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
							try {
								// Records that this case was returned, under the case number plus
								// "_f". One retry is made if the preference write throws.
								spu.addAttribute(returnNewTask.getCaseNo()
										+ "_f", "1");
							} catch (Exception e) {
								try {
									spu.addAttribute(
											returnNewTask.getCaseNo() + "_f",
											"1");
								} catch (Exception e1) {
								}
							}
							finish();
							dialog_bl = true;
						}
					}, "温馨提示", "案件已退回", "确定", "", 0);
			if (message_BeRefunded.isShowing() || !dialog_bl) {
				return;
			}
			message_BeRefunded.show();
			dialog_bl = false;
		} else if ("6".equals(returnTask1.getTaskStatusInfo()
				.getTaskSubmitStatus())
				|| (String.valueOf(6) == returnTask1.getTaskStatusInfo()
						.getTaskSubmitStatus())) {

			MessageDialog message_HasEnded = new MessageDialog(this,
					R.style.dialog, new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
							finish();
							dialog_bl = true;
						}
					}, "温馨提示", "案件已完成", "确定", "", 0);
			if (message_HasEnded.isShowing() || !dialog_bl) {
				return;
			}
			message_HasEnded.show();
			dialog_bl = false;

		}
		// Lets link spans inside the two TextViews respond to taps.
		progressTv.setMovementMethod(LinkMovementMethod.getInstance());
		phone_No.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/*
	 * 生成电话号码可点击拨打的文本
	 */

	public CharSequence getText(String url, String str1, String str3) {

		// Lays the text out as url, then str3, then str1, and links only the str3 part. With url
		// "服务电话:" (5 chars), the link covers the str3 characters that start at index 5.
		SpannableString spannableString = new SpannableString(url + str3 + str1);
		spannableString.setSpan(new URLSpanNoUnderline("tel:" + str3),
				url.length(), url.length() + str3.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Tap-to-dial span that draws its text without an underline and in the cross_state_tv_color
	 * resource colour.
	 */
	public class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(getResources().getColor(R.color.cross_state_tv_color));
		}
	}

	/**
	 * 封装VO
	 */
	public RequestVO setVO() {
		RequestVO requestVO = new RequestVO();
		requestVO.setFunctionName("TaskStatusNew");
		TaskStatusVO taskStatusVO = new TaskStatusVO();
		taskStatusVO.setCaseNo(returnNewTask.getCaseNo());
		taskStatusVO.setMobile(returnNewTask.getMobile());
		taskStatusVO.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		taskStatusVO.setValidCode(spu.getAttribute("validCode"));
		taskStatusVO.setOptType(spu.getAttribute("taskType"));
		requestVO.setSendData(taskStatusVO);
		return requestVO;
	}

	public void startService() {
		// Hands the task serial and case number to ImageService; which pictures it handles is
		// decided there.
		Intent intent = new Intent(this, ImageService.class);
		intent.putExtra("taskSerialNo", returnNewTask.getTaskSerialNo());
		intent.putExtra("caseNo", returnNewTask.getCaseNo());
		startService(intent);
	}

	private void initClick() {

		back_layout.setOnClickListener(new OnClickListener() {// 返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		manual_refresh_btn.setOnClickListener(new OnClickListener() {// 手动刷新
			@Override
			public void onClick(View v) {
				// A new AsyncTask is needed on each click, because an AsyncTask instance can run
				// only once.
				new ProgressDialog_casestutas().execute();
			}
		});

		phone_No.setOnClickListener(new OnClickListener() {// 电话

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// Rebuilds the number by stripping the "服务电话:" prefix written by the render
				// methods. ACTION_DIAL only opens the dialer and does not place the call.
				Uri data = Uri.parse("tel:" + phone_No.getText().toString().replace("服务电话:", ""));
				intent.setData(data);
				startActivity(intent);
			}
		});

	}

	private void initView() {
		carphotoimaged = (ImageView) findViewById(R.id.carphotoimage);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.dip2px(this, 190));
		carphotoimaged.setLayoutParams(lParams);
		carphotoimaged.setImageResource(R.drawable.landing);
		cancel_case_btn = (LinearLayout) findViewById(R.id.cancel_case_btn);
		manual_refresh_btn = (TextView) findViewById(R.id.manual_refresh_btn);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		progressTv = (TextView) findViewById(R.id.progressTv);
		phone_No = (TextView) findViewById(R.id.phone_No);
		subTitle = (TextView) findViewById(R.id.subTitle);
		title = (TextView) findViewById(R.id.title);
	}

	/**
	 * 封装VO文字理赔的VO
	 */
	public RequestVO sendP17Data() {
		RequestVO requestVO = new RequestVO();
		requestVO.setFunctionName("backp17");
		BackP17VO backP17VO = new BackP17VO();
		backP17VO.setCaseNo(returnNewTask.getCaseNo());
		backP17VO.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		backP17VO.setIfConnect("2");
		backP17VO.setMessageId("");
		requestVO.setSendData(backP17VO);
		return requestVO;
	}

	@Override
	public void onSuccess(int requestCode, DataVO resultVO) {
		super.onSuccess(requestCode, resultVO);
		switch (requestCode) {
			// Polled (105) and manual (1051) replies are handled the same way.
			case 105:
			case 1051:
				ReturnTaskStatus rt = (ReturnTaskStatus) resultVO;
				// Task type "0" means the case moved to the on-site re-photo stage. The dialog
				// returns the user to CpicClaimActivity with the mobile and validCode, clearing
				// activities above it.
				if ("0".equals(rt.getTaskType())) {
					messageDialogcsa = new MessageDialog(this, R.style.dialog,
							new MessageDialog.SubmitOnClick() {
								@Override
								public void onSubmitOnClick() {
									Intent intent = new Intent(
											CaseStateActivity.this,
											CpicClaimActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("mobile",
											returnNewTask.getMobile());
									bundle.putString(
											"validCode",
											spu.getAttribute("validCode"));
									intent.putExtras(bundle);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivityForResult(intent, 0);
									finish();

									try {
										// Resets "sx" so polling can resume, and marks this case
										// with the "text" key.
										spu.addAttribute("sx", "0");
										spu.addAttribute(
												returnNewTask.getCaseNo()
														+ "text", "1");
									} catch (Exception e) {

									}
								}
							}, "温馨提示",
							"案件已进入现场补拍阶段，请点击确认，返回首页。",
							"确定", "", 0);
					// Shown only if no other dialog holds "sx"; setting it to "1" also pauses the
					// timer polls.
					if ("0".equals(spu.getAttribute("sx"))) {// 没有弹出
						messageDialogcsa.show();
						try {
							spu.addAttribute("sx", "1");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if ("2".equals(rt.getTaskType())) {
					// These fields must be set before initData(rt), which writes them into the
					// status texts.
					supervisorPhone = rt.getTaskStatusInfo()
							.getSupervisorPhone();
					surveyorCode = rt.getTaskStatusInfo().getSurveyorCode();
					surveyorPhone = rt.getTaskStatusInfo().getSurveyorPhone();
					initData(rt);// 渲染UI
				}
				break;
		}
	}

	@Override
	public void onResultStr(int reqestCode, String resultStr) {
		super.onResultStr(reqestCode, resultStr);
		switch (reqestCode) {
			// 10000 is the cancel-self-service reply. Confirm marks the case with "_f" and closes
			// the screen.
			case 10000:
				dialog_bl = false;
				MessageDialog statePhone = new MessageDialog(this,
						R.style.dialog, new MessageDialog.SubmitOnClick() {
					@Override
					public void onSubmitOnClick() {
						try {
							spu.addAttribute(returnNewTask.getCaseNo()
									+ "_f", "1");
						} catch (Exception e) {
							try {
								spu.addAttribute(returnNewTask
										.getCaseNo() + "_f", "1");
							} catch (Exception e1) {
							}
						}
						dialog_bl = true;
						finish();

					}
				}, "温馨提示", "取消自助成功，稍后我们的查勘人员将与您联系。",
						"确定", "", 0);
				statePhone.show();
				break;
			// A string reply to a manual refresh is treated as a network error and only shown.
			case 1051:
				dialog_bl = false;
				MessageDialog freshDialog = new MessageDialog(
						CaseStateActivity.this, R.style.dialog,
						new MessageDialog.SubmitOnClick() {
							@Override
							public void onSubmitOnClick() {
								dialog_bl = true;
							}
						}, "温馨提示", getResources().getString(
						R.string.httpErrorInfo), "确定", "取消",
						0);
				freshDialog.show();
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, String resultStr) {
		switch (requestCode) {
			// Failure of the cancel request. Three choices: the left button calls a fixed service
			// number, the centre button marks the case "_f" and closes, and the right button
			// resets "sx" so polling resumes.
			case 10000:
				dialog_bl = false;
				ItemDialog dialMangage = new ItemDialog(this,
						new ItemDialog.DialogOnItemOnClick() {
							@Override
							public void onItemOnClick(View v) {
								if (v.getId() == R.id.leftBtn) {
									dialog_bl = true;
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:"
											+ "95500"));
									startActivity(intent);
								} else if (v.getId() == R.id.centerBtn) {
									dialog_bl = true;
									try {
										spu.addAttribute(returnNewTask
												.getCaseNo() + "_f", "1");
									} catch (Exception e) {
										try {
											spu.addAttribute(returnNewTask
													.getCaseNo() + "_f", "1");
										} catch (Exception e1) {
										}
									}
									finish();
								} else if (v.getId() == R.id.rightBtn) {
									dialog_bl = true;
									try {
										spu.addAttribute("sx", "0");
									} catch (Exception e) {

									}
								}

							}
						}, "温馨提示", resultStr);
				dialMangage.show();
				break;
			case 1051:
			case 105:
				// Kept in a field because the dialog callback below decides what to do from the
				// message text.
				zhuangtai = resultStr;
				// A poll (105) that fails with the generic network-error text shows nothing, so
				// background polling stays quiet. A manual refresh (1051) shows every failure.
				if (requestCode != 105
						|| !getResources().getString(R.string.httpErrorInfo).equals(resultStr)) {
					dialog_bl = false;
					messageDialog2 = new MessageDialog(this,
							R.style.dialog,
							new MessageDialog.SubmitOnClick() {
								@Override
								public void onSubmitOnClick() {
									dialog_bl = true;
									try {
										spu.addAttribute("sx", "0");
									} catch (Exception e) {
										e.printStackTrace();
									}

									// The "case ended" and "on-site survey done" messages both
									// send the user back to CpicClaimActivity.
									if ("案件已结束".equals(zhuangtai)) {
										Intent intent = new Intent(
												CaseStateActivity.this,
												CpicClaimActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("mobile",
												returnNewTask.getMobile());
										bundle.putString(
												"validCode",
												spu.getAttribute("validCode"));
										intent.putExtras(bundle);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivityForResult(intent, 0);
										finish();
									}
									if ("现场查勘已经完成".equals(zhuangtai)) {
										Intent intent = new Intent(
												CaseStateActivity.this,
												CpicClaimActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("mobile",
												returnNewTask.getMobile());
										bundle.putString(
												"validCode",
												spu.getAttribute("validCode"));
										intent.putExtras(bundle);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivityForResult(intent, 0);
										finish();
									}
									// The "case returned" message marks the case under "_f1",
									// which is a different key from the "_f" used elsewhere, and
									// closes the screen.
									if ("案件已退回".equals(zhuangtai)) {
										dialog_bl = true;
										try {
											spu.addAttribute(
													returnNewTask
															.getCaseNo()
															+ "_f1", "1");
										} catch (Exception e) {
											try {
												spu.addAttribute(
														returnNewTask
																.getCaseNo()
																+ "_f1",
														"1");
											} catch (Exception e2) {
											}
										}
										finish();
									}
								}
							}, "温馨提示", resultStr, "确定",
							"", 0);
				// Same "sx" rule as onSuccess: one dialog at a time, and automatic polling pauses
				// until it is confirmed.
				if ("0".equals(spu.getAttribute("sx"))) {// 没有弹出
					messageDialog2.show();
					try {
						spu.addAttribute("sx", "1");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				}
				break;
		}
	}

	/**
	 * Manual refresh. It shows a progress dialog, waits 500 ms, sends the status request with code
	 * 1051 from the background thread, then hides the progress dialog.
	 */
	class ProgressDialog_casestutas extends AsyncTask<String, Void, Float> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startProgressDialog("正在查询案件状态，请稍后...");
			// Blocks the status dialogs while the refresh runs; onPostExecute sets the flag back
			// to true.
			dialog_bl = false;
		}

		@Override
		protected Float doInBackground(String... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendData_casestatus(setVO(), "正在查询案件状态，请稍等...", 1051,
					ReturnTaskStatus.class, false);
			return null;
		}

		@Override
		protected void onPostExecute(Float result) {
			super.onPostExecute(result);
			try {
				// Errors while dismissing, such as when the screen is already closing, are
				// ignored.
				stopProgressDialog();
			} catch (Exception e) {
			}
			dialog_bl = true;
		}
	}

	/**
	 * 定时器，定期发送刷新案件状态的消息
	 */
	public class RefreshTimer extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts to the main-thread handler and does no UI
			// work itself.
			mHandler.sendEmptyMessage(10);
		}
	}

}
