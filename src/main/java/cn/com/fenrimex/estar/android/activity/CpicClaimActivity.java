/*
 * Home screen for one self-service claim case. On creation it builds its views and two
 * cancel-reason dialogs, registers a screen on/off receiver, and asks the server for the current
 * task with request code 1. Server replies come back through onSuccess, onResultStr and onFailure,
 * keyed by request code. The code-1 reply is stored in returnNewTask, which the case buttons and
 * sendP17Data read, so those handlers depend on that first reply having arrived. Button taps send
 * status, give-up or cancel requests, and onSuccess routes the status reply (code 10086, sometimes
 * re-entering as 110) to camera, upload or case-state screens; flags keyed by case number in
 * SharedPreferences pass state between those screens and onRestart.
 */
package cn.com.fenrimex.estar.android.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.BackP17VO;
import cn.com.fenrimex.estar.android.bean.ClaimInformsVO;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.FindTaskVO;
import cn.com.fenrimex.estar.android.bean.GiveUpMessageVO;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.ReturnClaimInformsVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVOOList;
import cn.com.fenrimex.estar.android.bean.ReturnTaskStatus;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.android.bean.TaskStatusVO;
import cn.com.fenrimex.estar.commom.CommonUtils;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.AndroidHttpServer;
import cn.com.fenrimex.estar.utils.AndroidHttpServer.NetStutrs;
import cn.com.fenrimex.estar.utils.GPSCheck;
import cn.com.fenrimex.estar.utils.LastClickTime;
import cn.com.fenrimex.estar.utils.LogUtil;
import cn.com.fenrimex.estar.utils.ResoursUtil;
import cn.com.fenrimex.estar.utils.SDCardUtil;
import cn.com.fenrimex.estar.utils.ScreenUtils;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.view.ItemDialog;
import cn.com.fenrimex.estar.view.ItemDialog.DialogOnItemOnClick;
import cn.com.fenrimex.estar.view.MessageDialog;
import cn.com.fenrimex.estar.view.MessageDialog.CancelOnClick;
import cn.com.fenrimex.estar.view.MessageDialog.SubmitOnClick;

import com.fenrimex.cmp.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class CpicClaimActivity extends BaseActivity {
	private LinearLayout tvBack;
	private TextView title;
	/**
	 * Static handle to the live activity. It is set in onCreate and cleared in onDestroy only
	 * while it still points at that same object.
	 */
	public static CpicClaimActivity instance = null;
	private LinearLayout service_guide_btn;
	private LinearLayout self_claim;
	private LinearLayout my_case;
	private LinearLayout reshoot_documents_layout;
	private LinearLayout abandon_claim_layout;
	private ReturnNewTaskVO returnNewTask;
	private NewDBhelp dbHelp;

	SharedPreferencesUtil spu;
	public static final int GET_PHONE_NO = 1;
	private int indexIn = 0;
	private ImageView id_iconHome;
	private String dependes = "";
	/**
	 * 屏幕广播接收者
	 */
	protected ScreenBroadcastReceiver screenBroadcastReceiver;
	private ReturnTaskStatus returnTask1;
	/**
	 * Set true in initData and set false by ScreenBroadcastReceiver when the screen turns off; the
	 * shown receiver leaves it unchanged when the screen turns on.
	 */
	private boolean screenOn = false;
	private Button ll_qxzz, ll_whhl;
	/**
	 * Both dialogs are built once in initView and reused; dialog is the dropdown-style reason
	 * picker and quxzzdialog is the radio-style one. Each show method re-attaches its listeners
	 * before showing.
	 */
	private Dialog dialog, quxzzdialog;// 取消自助
	private TextView textView_1, textView_2, textView_3, textView_4,
			textView_5;
	private ImageView iv_sjx,iv_bhsy,iv_czfs,iv_jslk,iv_qt;
	private LinearLayout cancel_case_btn,ll_bhsy,ll_czfs,ll_jslk,ll_qt;
	private TextView caseNo;
	private Button qxzz_exit, qxzz_submit;
	private EditText et_sr,et_srs;
	private LinearLayout layout_1, layout_2, layout_3, layout_4, layout_5,
			layout_6;
	/**
	 * Reason code sent in the backp17 request, from "1" to "4". Both dialogs overwrite it on
	 * selection; quxzzdialog's buttons and exit reset it to "1" when it closes.
	 */
	private String reason = "1";
	private String reasonDesc;
	private String version;
	private String mobileType;
	private String mobile;
	private String validCode;
	private View view_1, view_2, view_3, view_5,view_6;
	/**
	 * True while the dropdown option list in dialog is collapsed and false while it is expanded;
	 * initView starts it at false to match the expanded layout.
	 */
	private boolean visibility_Flag;
	private String aString;

	private MessageDialog messageDialog;

	/**
	 * True only while the poor-network warning shown by netWorkFail is on screen; its dismiss
	 * listener sets it back to false.
	 */
	private boolean isBackP17;// 是否返回P17

	private ReturnClaimInformsVO returnClaimInformsVO;
	/**
	 * Request code for the claimInforms query sent by the abandon-claim button; onSuccess uses it
	 * to route the reply to AbandonClaimsActivity.
	 */
	private static final int GIVEUP_CLIME = 4161;
	private MessageDialog messageDialog2;
	/**
	 * Number of stored pictures for this case whose picState is '0'. setDate and the 10086 and 110
	 * branches of onSuccess recompute it before deciding between upload and other screens.
	 */
	private int current;
	private GiveUpMessageVO mGiveUpMessage;
	/**
	 * Hint text built in setDate from two string resources with the last four characters of the
	 * case number between them; it is the message of the dialog shown when entering self-service.
	 */
	private String claim_hintStr;
	private String case_tailNo;

	private boolean isBack = false;

	/**
	 * 接口编号
	 */
	private int SECENED_GETTASK = 2;
	private String TAG = CpicClaimActivity.class.getSimpleName();

	/**
	 * 调用公共的initView
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.setTranslucentStatus(this);
		setContentView(R.layout.zzck_activity_cpicclaim);

		// Published before initView so other screens can reach this activity as soon as it exists.
		instance = this;
		// initView must run before initClick because the listeners are attached to views it looks
		// up. initData runs last: it creates spu and dbHelp, which the click handlers use only
		// when tapped, and then sends the first request.
		this.initView();
		this.initClick();
		registerScreenBroadcastReceiver();
		this.initData();
		displayBriefMemory("进入主页");
	}

	/**
	 * Wires the dropdown-style dialog and shows it: layout_4 toggles the option list, layouts 1,
	 * 2, 3 and 5 each pick a reason code, and the exit and submit buttons restore the starting
	 * layout.
	 */
	private void showCancelReasonDialog() {
		iv_sjx.setImageResource(R.drawable.zzck_xiaosanjiaoshang);
		
		layout_4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When collapsed, a tap expands all options and hides the free-text row. When
				// expanded, a tap collapses them and shows the free-text row (layout_6) only if
				// the chosen label reads 其它.
				if (visibility_Flag) {
					iv_sjx.setImageResource(R.drawable.zzck_xiaosanjiaoshang);
					layout_2.setVisibility(View.VISIBLE);
					layout_3.setVisibility(View.VISIBLE);
					layout_1.setVisibility(View.VISIBLE);
					view_1.setVisibility(View.VISIBLE);
					view_2.setVisibility(View.VISIBLE);
					view_3.setVisibility(View.VISIBLE);
					layout_5.setVisibility(View.VISIBLE);
					view_5.setVisibility(View.VISIBLE);
					layout_6.setVisibility(View.GONE);
					view_6.setVisibility(View.GONE);
					visibility_Flag = false;
				} else {

					iv_sjx.setImageResource(R.drawable.zzck_xiaosanjiao);
					layout_2.setVisibility(View.GONE);
					layout_3.setVisibility(View.GONE);
					layout_1.setVisibility(View.GONE);
					view_1.setVisibility(View.GONE);
					view_2.setVisibility(View.GONE);
					view_3.setVisibility(View.GONE);
					layout_5.setVisibility(View.GONE);
					view_5.setVisibility(View.GONE);
					if(textView_4.getText().toString().equals("其它")) {
						layout_6.setVisibility(View.VISIBLE);
						view_6.setVisibility(View.VISIBLE);
					}else {
						layout_6.setVisibility(View.GONE);
						view_6.setVisibility(View.GONE);
					}
					visibility_Flag = true;
				}
			}
		});
		// Choosing any of the first three options collapses the list, copies that option's label
		// into textView_4 and clears et_sr, because only reason "4" sends typed text.
		layout_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iv_sjx.setImageResource(R.drawable.zzck_xiaosanjiao);
				layout_2.setVisibility(View.GONE);
				layout_3.setVisibility(View.GONE);
				layout_1.setVisibility(View.GONE);
				view_1.setVisibility(View.GONE);
				view_2.setVisibility(View.GONE);
				view_3.setVisibility(View.GONE);
				layout_5.setVisibility(View.GONE);
				view_5.setVisibility(View.GONE);
				textView_4.setText(textView_1.getText().toString());
				reason="1";
				et_sr.setText("");
				visibility_Flag = true;
			}
		});
		layout_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iv_sjx.setImageResource(R.drawable.zzck_xiaosanjiao);
				layout_2.setVisibility(View.GONE);
				layout_3.setVisibility(View.GONE);
				layout_1.setVisibility(View.GONE);
				view_1.setVisibility(View.GONE);
				view_2.setVisibility(View.GONE);
				view_3.setVisibility(View.GONE);
				layout_5.setVisibility(View.GONE);
				view_5.setVisibility(View.GONE);
				textView_4.setText(textView_2.getText().toString());
				reason="2";
				et_sr.setText("");
				visibility_Flag = true;
			}
		});
		layout_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iv_sjx.setImageResource(R.drawable.zzck_xiaosanjiao);
				layout_2.setVisibility(View.GONE);
				layout_3.setVisibility(View.GONE);
				layout_1.setVisibility(View.GONE);
				view_1.setVisibility(View.GONE);
				view_2.setVisibility(View.GONE);
				view_3.setVisibility(View.GONE);
				layout_5.setVisibility(View.GONE);
				view_5.setVisibility(View.GONE);
				textView_4.setText(textView_3.getText().toString());
				reason="3";
				et_sr.setText("");
				visibility_Flag = true;
			}
		});
		// The fourth option sets reason "4" and reveals the free-text row; unlike the other
		// options it keeps any text already in et_sr.
		layout_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iv_sjx.setImageResource(R.drawable.zzck_xiaosanjiao);
				layout_2.setVisibility(View.GONE);
				layout_3.setVisibility(View.GONE);
				layout_1.setVisibility(View.GONE);
				view_1.setVisibility(View.GONE);
				view_2.setVisibility(View.GONE);
				view_3.setVisibility(View.GONE);
				layout_5.setVisibility(View.GONE);
				view_5.setVisibility(View.GONE);
				layout_6.setVisibility(View.VISIBLE);
				view_6.setVisibility(View.VISIBLE);
				textView_4.setText(textView_5.getText().toString());
				reason="4";
				visibility_Flag=true;
			}
		});
		// Closing without submitting restores the placeholder label and the expanded list, so the
		// next opening starts with nothing chosen.
		qxzz_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				textView_4.setText("请选择原因");
				layout_2.setVisibility(View.VISIBLE);
				layout_3.setVisibility(View.VISIBLE);
				layout_1.setVisibility(View.VISIBLE);
				view_1.setVisibility(View.VISIBLE);
				view_2.setVisibility(View.VISIBLE);
				view_3.setVisibility(View.VISIBLE);
				layout_5.setVisibility(View.VISIBLE);
				view_5.setVisibility(View.VISIBLE);
				layout_6.setVisibility(View.GONE);
				view_6.setVisibility(View.GONE);
				et_sr.setText("");
			}
		});

		qxzz_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The placeholder label doubles as the "nothing chosen" marker, so submit is
				// refused while textView_4 still shows it.
				if (textView_4.getText().toString().equals("请选择原因")) {
					Toast.makeText(CpicClaimActivity.this, "请选择取消自助的原因",
							Toast.LENGTH_SHORT).show();
				} else {
					// reason and reasonDesc must be set before sendP17Data runs, because it copies
					// both fields into the request. Request code 10000 sends the reply to the
					// cancel-success or failure dialogs in onResultStr and onFailure.
					reasonDesc=et_sr.getText().toString();
					sendData(sendP17Data(), "正在取消自助，请稍后...", 10000);
					dialog.dismiss();
					textView_4.setText("请选择原因");
					layout_2.setVisibility(View.VISIBLE);
					layout_3.setVisibility(View.VISIBLE);
					layout_1.setVisibility(View.VISIBLE);
					view_1.setVisibility(View.VISIBLE);
					view_2.setVisibility(View.VISIBLE);
					view_3.setVisibility(View.VISIBLE);
					layout_5.setVisibility(View.VISIBLE);
					view_5.setVisibility(View.VISIBLE);
					layout_6.setVisibility(View.GONE);
					view_6.setVisibility(View.GONE);
					et_sr.setText("");
				}
			}
		});

		dialog.show();
	}
	/**
	 * Wires the radio-style dialog and shows it. Each of the four rows swaps the icons so exactly
	 * one shows as selected and stores its reason code. Rows 1 to 3 also clear and re-hint the
	 * feedback field and hide the keyboard.
	 */
	private void showCancelConfirmDialog() {
		ll_bhsy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iv_bhsy.setImageResource(R.drawable.zzck_qxzz_xuanzhong);
				iv_czfs.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_jslk.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_qt.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				reason="1";
				et_srs.setText("");
				et_srs.setHint("如您方便，请反馈建议给我们(50字内)");
				closeKeyboard();
			}
		});
		ll_czfs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iv_bhsy.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_czfs.setImageResource(R.drawable.zzck_qxzz_xuanzhong);
				iv_jslk.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_qt.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				reason="2";
				et_srs.setText("");
				et_srs.setHint("如您方便，请反馈建议给我们(50字内)");
				closeKeyboard();
			}
		});
		ll_jslk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iv_bhsy.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_czfs.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_jslk.setImageResource(R.drawable.zzck_qxzz_xuanzhong);
				iv_qt.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				reason="3";
				et_srs.setText("");
				et_srs.setHint("如您方便，请反馈建议给我们(50字内)");
				closeKeyboard();
			}
		});
		ll_qt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iv_bhsy.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_czfs.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_jslk.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_qt.setImageResource(R.drawable.zzck_qxzz_xuanzhong);
				reason="4";
			}
		});
		ll_whhl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				quxzzdialog.dismiss();
				iv_bhsy.setImageResource(R.drawable.zzck_qxzz_xuanzhong);
				iv_czfs.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_jslk.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_qt.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				reason="1";
				et_srs.setText("");
				et_srs.setHint("如您方便，请反馈建议给我们(50字内)");
			}
		});
		// Tapping the feedback field counts as choosing the fourth row: it selects that icon,
		// blanks the hint and sets reason "4".
		et_srs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_bhsy.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_czfs.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_jslk.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_qt.setImageResource(R.drawable.zzck_qxzz_xuanzhong);
				et_srs.setHint("");
				reason="4";
			}
		});
		ll_qxzz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Typed feedback is sent only with reason "4"; every other reason sends an empty
				// description.
				if("4".equals(reason)) {
					reasonDesc= et_srs.getText().toString();
				}else {
					reasonDesc="";
				}
				// The request is built before the reset below because sendP17Data reads reason
				// now; resetting first would always send "1".
				sendData(sendP17Data(), "正在取消自助，请稍后...", 10000);
				quxzzdialog.dismiss();
				iv_bhsy.setImageResource(R.drawable.zzck_qxzz_xuanzhong);
				iv_czfs.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_jslk.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_qt.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				reason="1";
				et_srs.setText("");
				et_srs.setHint("如您方便，请反馈建议给我们(50字内)");
			}
		});
		quxzzdialog.show();
	}

	/**
	 * 初始化视图
	 */

	private void initView() {
		// Looks up the main screen views, sizes the banner, and builds both cancel dialogs,
		// pulling their child views through each dialog's own findViewById because those views
		// live in the dialog layouts.
		title = (TextView) findViewById(R.id.title);
		tvBack = (LinearLayout) findViewById(R.id.back_layout);
		cancel_case_btn=(LinearLayout)findViewById(R.id.cancel_case_btn);
		// 首页banner
		id_iconHome = (ImageView) findViewById(R.id.id_iconHome);
		this.service_guide_btn = (LinearLayout) findViewById(R.id.service_guide_btn);
		this.self_claim = (LinearLayout) findViewById(R.id.self_compensation_layout);
		this.my_case = (LinearLayout) findViewById(R.id.my_case_layout);
		this.abandon_claim_layout = (LinearLayout) findViewById(R.id.abandon_claim_layout);
		this.reshoot_documents_layout = (LinearLayout) findViewById(R.id.reshoot_documents_layout);
		caseNo=(TextView)findViewById(R.id.id_number);

		title.setText("自助查勘");
		// Banner height is 190 dp converted to pixels for the current screen density, with full
		// parent width.
		LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				CommonUtils.dip2px(CpicClaimActivity.this, 190));
		id_iconHome.setLayoutParams(lParams);
		id_iconHome.setImageResource(R.drawable.banner);

		dialog = new Dialog(this, R.style.GlobalProgressDialog);
		dialog.setContentView(R.layout.zzck_qxzz_dialog);
		// Not cancelable, so the back key cannot close it; only its own buttons dismiss it and
		// reset its state.
		dialog.setCancelable(false);
		layout_1 = (LinearLayout) dialog.findViewById(R.id.lv_1);
		layout_2 = (LinearLayout) dialog.findViewById(R.id.lv_2);
		layout_3 = (LinearLayout) dialog.findViewById(R.id.lv_3);
		layout_4 = (LinearLayout) dialog.findViewById(R.id.lv_4);
		layout_5 = (LinearLayout) dialog.findViewById(R.id.lv_5);
		layout_6=(LinearLayout) dialog.findViewById(R.id.lv_6);
		textView_1 = (TextView) dialog.findViewById(R.id.tv_1);
		textView_2 = (TextView) dialog.findViewById(R.id.tv_2);
		textView_3 = (TextView) dialog.findViewById(R.id.tv_3);
		textView_4 = (TextView) dialog.findViewById(R.id.tv_4);
		textView_5 = (TextView) dialog.findViewById(R.id.tv_5);
		qxzz_exit = (Button) dialog.findViewById(R.id.qxzz_exit);
		qxzz_submit = (Button) dialog.findViewById(R.id.qxzz_submit);
		et_sr = (EditText) dialog.findViewById(R.id.et_sr);
		view_1 = (View) dialog.findViewById(R.id.v_1);
		view_2 = (View) dialog.findViewById(R.id.v_2);
		view_3 = (View) dialog.findViewById(R.id.v_3);
		view_5 = (View) dialog.findViewById(R.id.v_5);
		view_6=dialog.findViewById(R.id.v_6);
		iv_sjx = (ImageView) dialog.findViewById(R.id.iv_sjx);
		visibility_Flag = false;
		
		quxzzdialog = new Dialog(this, R.style.GlobalProgressDialog);
		quxzzdialog.setContentView(R.layout.zzck_quxzz_dialog);
		quxzzdialog.setCancelable(false);
		ll_bhsy = (LinearLayout) quxzzdialog.findViewById(R.id.ll_bhsy);
		ll_czfs = (LinearLayout) quxzzdialog.findViewById(R.id.ll_czfs);
		ll_jslk = (LinearLayout) quxzzdialog.findViewById(R.id.ll_jslk);
		ll_qt = (LinearLayout) quxzzdialog.findViewById(R.id.ll_qt);
		ll_qxzz = (Button) quxzzdialog.findViewById(R.id.bt_qxzz);
		ll_whhl = (Button) quxzzdialog.findViewById(R.id.bt_whhl);
		iv_bhsy = (ImageView) quxzzdialog.findViewById(R.id.iv_bhsy);
		iv_czfs = (ImageView) quxzzdialog.findViewById(R.id.iv_czfs);
		iv_jslk = (ImageView) quxzzdialog.findViewById(R.id.iv_jslk);
		iv_qt = (ImageView) quxzzdialog.findViewById(R.id.iv_qt);
		et_srs= (EditText) quxzzdialog.findViewById(R.id.et_srs);
	}

	/**
	 * Both version helpers read the PackageInfo of this app's own package through getPackageInfo.
	 */
	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/**
	 * Any exception in the lookup is printed and the method returns null.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * 给视图加点击事件
	 */
	public void initClick() {
		// Back closes the screen with result code 0.
		tvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CpicClaimActivity.this.setResult(0);
				finish();
			}
		});
		cancel_case_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCancelConfirmDialog();
			}
		});
		// 放弃理赔
		this.abandon_claim_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A request is sent only when LastClickTime.isFastDoubleClick_1 returns false.
				if (!LastClickTime.isFastDoubleClick_1()) {
					RequestVO request = new RequestVO();
					request.setFunctionName("claimInforms");
					ClaimInformsVO claimInformsVO = new ClaimInformsVO();
					claimInformsVO.setCaseNo(returnNewTask.getCaseNo());
					claimInformsVO.setTaskSerialNo(returnNewTask
							.getTaskSerialNo());
					claimInformsVO.setValidCode(spu.getAttribute("validCode"));
					// Option type "3" with function claimInforms; the reply comes back under
					// GIVEUP_CLIME and opens AbandonClaimsActivity.
					claimInformsVO.setOptType("3");
					request.setSendData(claimInformsVO);
					sendData_sumbitCase(request, "正在查询数据，请稍后...",
							GIVEUP_CLIME, ReturnClaimInformsVO.class);

				}
			}
		});

		service_guide_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mStartActivity(null, ServiceGuideActivity.class, 12);
			}
		});

		self_claim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Stores taskType "1" so the status request below reads it back as its
					// optType; the reshoot button stores "2" instead, which the 10086 branch of
					// onSuccess uses to pick a screen.
					spu.addAttribute("taskType", "1");
					spu.addAttribute("sx", "0");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// A true result from GPSCheck.checkGPS shows a prompt to open location settings,
				// and no status request is sent; the request goes out only on a false result.
				if (GPSCheck.checkGPS(CpicClaimActivity.this)) {
					// 弹框
					MessageDialog msg = new MessageDialog(
							CpicClaimActivity.this, R.style.dialog,
							new MessageDialog.SubmitOnClick() {
								@Override
								public void onSubmitOnClick() {

									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// If the location settings screen cannot be started, the same
									// intent is retried with the general settings action; a second
									// failure is ignored.
									try {
										startActivity(intent);
									} catch (ActivityNotFoundException ex) {
										// The Android SDK doc says that the
										// location
										// settings activity
										// may not be found. In that case show
										// the general
										// settings.
										// General settings activity
										intent.setAction(Settings.ACTION_SETTINGS);
										try {
											startActivity(intent);
										} catch (Exception e) {
										}
									}
								}
							}, "温馨提示", ResoursUtil.getString(
									CpicClaimActivity.this, R.string.gpsNoOpenInfo),
							ResoursUtil.getString(CpicClaimActivity.this, R.string.ensure),
							ResoursUtil.getString(CpicClaimActivity.this, R.string.cancle));
					msg.show();
				} else {
					if (!LastClickTime.isFastDoubleClick_1()) {
						RequestVO request = new RequestVO();
						request.setFunctionName("TaskStatusNew");
						TaskStatusVO status = new TaskStatusVO();
						status.setCaseNo(returnNewTask.getCaseNo());
						status.setMobile(returnNewTask.getMobile());
						status.setTaskSerialNo(returnNewTask.getTaskSerialNo());
						status.setValidCode(spu.getAttribute("validCode"));
						status.setOptType(spu.getAttribute("taskType"));
						request.setSendData(status);
						// Request code 10086 routes the reply to the case-status branch of
						// onSuccess.
						sendData_casestatus(request, "正在查询案件状态，请稍等...", 10086,
								ReturnTaskStatus.class, true);
					}
				}
			}
		});

		// 重拍单证
		this.reshoot_documents_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Option type "2" marks a documents reshoot for the status request below.
					spu.addAttribute("taskType", "2");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if (GPSCheck.checkGPS(CpicClaimActivity.this)) {
					// 弹框
					MessageDialog msg = new MessageDialog(
							CpicClaimActivity.this, R.style.dialog,
							new MessageDialog.SubmitOnClick() {
								@Override
								public void onSubmitOnClick() {
									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									try {
										startActivity(intent);
									} catch (ActivityNotFoundException ex) {
										// The Android SDK doc says that the
										// location
										// settings activity
										// may not be found. In that case show
										// the general
										// settings.
										// General settings activity
										intent.setAction(Settings.ACTION_SETTINGS);
										try {
											startActivity(intent);
										} catch (Exception e) {
										}
									}
								}
							}, "温馨提示", ResoursUtil.getString(
									CpicClaimActivity.this, R.string.gpsNoOpenInfo),
							ResoursUtil.getString(CpicClaimActivity.this, R.string.ensure),
							ResoursUtil.getString(CpicClaimActivity.this, R.string.cancle));
					msg.show();
				} else {
					if (!LastClickTime.isFastDoubleClick_1()) {
						RequestVO request = new RequestVO();
						request.setFunctionName("TaskStatusNew");
						TaskStatusVO status = new TaskStatusVO();
						status.setCaseNo(returnNewTask.getCaseNo());
						status.setMobile(returnNewTask.getMobile());
						status.setTaskSerialNo(returnNewTask.getTaskSerialNo());
						status.setValidCode(spu.getAttribute("validCode"));
						status.setOptType(spu.getAttribute("taskType"));
						request.setSendData(status);
						sendData_casestatus(request, "正在查询案件信息，请稍等...", 10086,
								ReturnTaskStatus.class, true);
					}
				}
			}

		});

		this.my_case.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lists the stored pictures for this task and case with the flag "1";
				// MyCaseActivity opens only when at least one exists, otherwise a notice says the
				// case has no photos yet.
				List<SavePicVO> images = dbHelp.queryAllPicPath(
						returnNewTask.getTaskSerialNo(),
						returnNewTask.getCaseNo(), "1");
				int i = images.size();
				if (i > 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("returnNewTask", returnNewTask);
					mStartActivity(bundle, MyCaseActivity.class);
				} else {
					MessageDialog msg = new MessageDialog(
							CpicClaimActivity.this, R.style.dialog,
							new MessageDialog.SubmitOnClick() {
								@Override
								public void onSubmitOnClick() {
								}
							}, "温馨提示", " 案件暂未拍照", "确定", "取消", 0);
					msg.show();

				}
			}
		});
	}

	/**
	 * Reads mobile and validCode from the launching intent; if the intent has no extras both stay
	 * null and are sent as is. spu and dbHelp are created here before the request, so onSuccess
	 * can use them.
	 */
	private void initData() {
		dependes = ResoursUtil.getConfig("dependes");
		screenOn = true;
		if (this.getIntent().getExtras() != null) {
			mobile = this.getIntent().getExtras().getString("mobile");
			validCode = this.getIntent().getExtras().getString("validCode");
		}
		version = String.valueOf(getVersionCode(this));
		mobileType = "2";
		spu = new SharedPreferencesUtil(this);
		dbHelp = new NewDBhelp(this);
		// 初始化空地址
		try {
			// Resets the stored address to an empty string each time this screen is created.
			spu.addAttribute("address", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Request code 1 marks the task fetch; success stores returnNewTask in onSuccess, and
		// failure shows a dialog that closes the screen with result 0.
		sendData(installRequestVO(mobile, validCode, mobileType, version),
				"正在查询数据，请稍候...", 1, ReturnNewTaskVO.class);

	}

	/**
	 * Builds returnNewTask from a JSON string resource instead of the server: the submit callback
	 * parses newtask_str and the cancel callback parses submit_task_str, and each then runs
	 * initDate. If parsing fails, returnNewTask keeps its previous value.
	 */
	private void initTest() {
		MessageDialog
				.SubmitOnClick submit = new MessageDialog.SubmitOnClick() {
					@Override
					public void onSubmitOnClick() {
						String resultStr = getResources().getString(
								R.string.newtask_str);
						try {
							returnNewTask = new Gson().fromJson(resultStr,
									ReturnNewTaskVO.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						initDate(returnNewTask);
					}
				};
		MessageDialog.CancelOnClick cancel = new MessageDialog.CancelOnClick() {
			@Override
			public void onCancelOnClick() {
				String resultStr = getResources().getString(
						R.string.submit_task_str);
				try {
					returnNewTask = new Gson().fromJson(resultStr,
							ReturnNewTaskVO.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				initDate(returnNewTask);
			}
		};
		MessageDialog msd = new MessageDialog(this, submit, "提示！",
				"请选择下面的案件类型进行进入", "新案件", "已提交案件", cancel);

		msd.show();
		msd.setCancelable(false);
	}

	/**
	 * 不是第一次进入主页启动的方法
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("====", "运行了主界面的onRestart方法");
		String result = "0";
		try {
			// If returnNewTask is still null this throws inside the try and result stays "0".
			result = spu.getAttribute(returnNewTask.getCaseNo() + "_f", "0");
		} catch (Exception e1) {
		}
		Log.e("====", "result:   " + result);
		// Other screens set "<caseNo>_f" or "<caseNo>_f1" to "1" to make this screen close with
		// result 1 when the user comes back to it.
		if ("1".equals(result) || result == "1") {
			setResult(1);
			finish();
		}
		if (returnNewTask != null && "1".equals(spu.getAttribute(returnNewTask.getCaseNo() + "_f1"))) {
			setResult(1);
			finish();
		}
		// finish() does not return from this method, so these three flags are still reset to "0"
		// even when the screen is closing.
		try {
			spu.addAttribute(returnNewTask.getCaseNo() + "_f", "0");
			spu.addAttribute(returnNewTask.getCaseNo() + "_f1", "0");
			spu.addAttribute(returnNewTask.getCaseNo() + "isClaim", "0");
		} catch (Exception e2) {
			// One retry of the same writes; a second failure is ignored.
			try {
				spu.addAttribute(returnNewTask.getCaseNo() + "_f", "0");
				spu.addAttribute(returnNewTask.getCaseNo() + "_f1", "0");
				spu.addAttribute(returnNewTask.getCaseNo() + "isClaim", "0");
			} catch (Exception e) {
			}
		}
		 displayBriefMemory("回到主页");
	}

	/**
	 * 封装获取任务请求对象
	 * 
	 * @param mobile
	 *            电话号码
	 * @param validCode
	 *            唯一验证码
	 * @param mobileType
	 *            手机操作系统
	 * @param version
	 *            当前版本
	 */
	private RequestVO installRequestVO(String mobile, String validCode,
			String mobileType, String version) {
		// Wraps the phone, code, OS type and version in a FindTaskVO under function name NewTask.
		RequestVO request = new RequestVO();
		FindTaskVO ftv = new FindTaskVO();
		ftv.setMobile(mobile);
		ftv.setValidCode(validCode);
		ftv.setMobileType(mobileType);
		ftv.setVersion(version);
		request.setSendData(ftv);
		request.setFunctionName("NewTask");
		return request;
	}

	/**
	 * 封装取消自助P17接口数据
	 */
	public RequestVO sendP17Data() {
		// Builds the cancel-self-service request from the current case and serial number, with
		// ifConnect "2", an empty messageId and the reason fields set by the dialogs.
		// returnNewTask must already hold the fetched task.
		RequestVO request = new RequestVO();
		request.setFunctionName("backp17");
		BackP17VO backP17 = new BackP17VO();
		backP17.setCaseNo(returnNewTask.getCaseNo());
		backP17.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		backP17.setIfConnect("2");
		backP17.setMessageId("");
		backP17.setReason(reason);
		backP17.setReasonDesc(reasonDesc);
		request.setSendData(backP17);
		return request;
	}

	/**
	 * Reads the returnNewTask field, not rntv; every caller shown passes that same object. It
	 * stores the report number and clears the isSubmit flag when it was "1" and the server reports
	 * task type "0".
	 */
	private void initDate(ReturnNewTaskVO rntv) {// 初始化数据
		try {
			spu.addAttribute("reportno", returnNewTask.getReportno());
			if ("1".equals(spu.getAttribute("isSubmit", "0"))
					&& "0".equals(returnNewTask.getTaskType())) {
				spu.addAttribute("isSubmit", "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int requestCode, DataVO resultVO) {
		super.onSuccess(requestCode, resultVO);
		// Saves the case number and task serial number with one retry each, fills the screen and
		// database through setDate, and runs the network speed check only for task types "0" and
		// "1".
		if (requestCode == 1) {
			returnNewTask = (ReturnNewTaskVO) resultVO;
			try {
				spu.addAttribute("caseNo", returnNewTask.getCaseNo());
			} catch (Exception e) {
				try {
					spu.addAttribute("caseNo", returnNewTask.getCaseNo());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
			try {
				spu.addAttribute("taskSerialNo",
						returnNewTask.getTaskSerialNo());
			} catch (Exception e) {
				try {
					spu.addAttribute("taskSerialNo",
							returnNewTask.getTaskSerialNo());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
			// 填充值
			this.setDate(returnNewTask);

			if (returnNewTask.getTaskType().equals("0")
					|| returnNewTask.getTaskType().equals("1")) {
				testNetSpeed();
			}
		} else if (requestCode == 10086) {// 检查案件状态
			ReturnTaskStatus resultVO1 = (ReturnTaskStatus) resultVO;
			returnTask1 = (ReturnTaskStatus) resultVO1;
			// These checks are not exclusive. Each one is tested in turn, so every matching
			// block runs, in this order.
			if (returnTask1.getTaskType().equals("1")
					&& returnTask1.getOptType().equals("1")) {// 进入自助查勘
																												
				// The SubmitOnClick callback opens the cancel dialog and closes this prompt; the
				// CancelOnClick callback checks storage and then opens CameraActivity.
				messageDialog2 = new MessageDialog(this, new SubmitOnClick() {
					@Override
					public void onSubmitOnClick() {
						// 取消自助查勘事件
						showCancelConfirmDialog();
						messageDialog2.cancel();
					}
				}, "温馨提示", claim_hintStr, "取消自助",
						"进入自助", 1, 1, new CancelOnClick() {// 进入自助事件
							@Override
							public void onCancelOnClick() {
								// A true result from SDCardUtil.comSDCardSize(20) shows the
								// not-enough-storage notice and the camera is not opened; the same
								// check guards every camera screen below.
								if (SDCardUtil.comSDCardSize(20)) {
									MessageDialog msg = new MessageDialog(
											CpicClaimActivity.this,
											R.style.dialog,
											new MessageDialog.SubmitOnClick() {
												@Override
												public void onSubmitOnClick() {
												}
											}, "温馨提示",
											"当前内存卡容量不足，不能进行拍照", "确定", "", 0);
									msg.show();
								} else {
									Bundle bundle = new Bundle();
									bundle.putSerializable("returnNewTask",
											returnNewTask);
									try {
										// Marks "<caseNo>sqsp" as "1" before the camera opens.
										spu.addAttribute(
												returnNewTask.getCaseNo()
														+ "sqsp", "1");
									} catch (Exception e) {
										e.printStackTrace();
									}
									mStartActivity(bundle,
											CameraActivity.class, 12);
								}
							}
						}, false);
				messageDialog2.show();
			}
			// Task type "0" with option "1" and a non-empty supply list sets the "<caseNo>g" flag
			// and opens ReshootCameraActivity with uploadpicMessage "3".
			if (returnTask1.getTaskType().equals("0")
					&& returnTask1.getOptType().equals("1")
					&& returnTask1.getSupplyInfo().size() != 0) {

				try {
					spu.addAttribute(returnNewTask.getCaseNo() + "g", "1");
				} catch (Exception e) {
					try {
						spu.addAttribute(returnNewTask.getCaseNo() + "g", "1");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
				if (SDCardUtil.comSDCardSize(20)) {
					MessageDialog msg = new MessageDialog(
							CpicClaimActivity.this, R.style.dialog,
							new MessageDialog.SubmitOnClick() {
								@Override
								public void onSubmitOnClick() {
								}
							}, "温馨提示", "当前内存卡容量不足，不能进行拍照", "确定", "", 0);
					msg.show();

				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("returnNewTask", returnNewTask);
					bundle.putSerializable("returnTask1", returnTask1);
					try {
						spu.addAttribute(returnNewTask.getCaseNo()
								+ "uploadpicMessage", "3");
					} catch (Exception e) {
						e.printStackTrace();
					}
					mStartActivity(bundle, ReshootCameraActivity.class, 12);

				}
			}
			// Task type "0" with option "2" and a non-empty supply list clears "<caseNo>dz", sets
			// "<caseNo>g" and goes to a documents screen.
			if (returnTask1.getTaskType().equals("0")
					&& returnTask1.getOptType().equals("2")
					&& returnTask1.getSupplyInfo().size() != 0) {

				// 代表补拍图片定损
				try {
					spu.addAttribute(returnNewTask.getCaseNo() + "dz", "0");
					spu.addAttribute(returnNewTask.getCaseNo() + "g", "1");
				} catch (Exception e) {
					try {
						spu.addAttribute(returnNewTask.getCaseNo() + "g", "1");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
				if (SDCardUtil.comSDCardSize(20)) {
					MessageDialog msg = new MessageDialog(
							CpicClaimActivity.this, R.style.dialog,
							new MessageDialog.SubmitOnClick() {
								@Override
								public void onSubmitOnClick() {
								}
							}, "温馨提示", "当前内存卡容量不足，不能进行拍照", "确定", "", 0);
					msg.show();

				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("returnNewTask", returnNewTask);
					bundle.putSerializable("returnTask1", returnTask1);
					// Local marker, separate from the aString field: "1" opens the documents
					// camera, "0" opens Claims_One.
					String aString = "1";
					// An entry is removed only when it is the single item and its picType is "08";
					// after the removal the list is empty and the loop ends. Example: ["08"] gives
					// aString "0" and Claims_One with picslength 0, while ["08","01"] removes
					// nothing and opens DocumentsCameraActivity.
					for (int i = 0; i < returnTask1.getSupplyInfo().size(); i++) {
						if ("08".equals(((ReturnNewTaskVOOList) returnTask1.getSupplyInfo().get(i))
								.getPicType())
								&& 1 == returnTask1.getSupplyInfo().size()) {
							returnTask1.getSupplyInfo().remove(i);
							aString = "0";
						}
					}
					// 唯一补拍项为"08"类型时已将其删除

					if ("1".equals(aString)) {
						mStartActivity(bundle, DocumentsCameraActivity.class,
								12);
					} else {
						bundle.putSerializable("picslength", 0);
						mStartActivity(bundle, Claims_One.class, 12);
					}
				}
			}

			// 跳转到案件状态
			if (returnTask1.getOptType().equals("1")
					&& returnTask1.getTaskType().equals("2")
					&& returnTask1.getTaskStatusInfo() != null) {
				// Counts this case's pending pictures, quoting both values through sqlLiteral. Any
				// pending picture opens the upload screen; none opens the case-state screen with
				// both VOs.
				current = dbHelp.picNobyWhere("taskSerialno = "
						+ sqlLiteral(returnNewTask.getTaskSerialNo()) + " and caseNo = "
						+ sqlLiteral(returnNewTask.getCaseNo()) + " and picState = '0'");

				if (current > 0) {
					// 处理进行中案件
					Bundle bundle = new Bundle();
					bundle.putSerializable("returnNewTask", returnNewTask);
					mStartActivity(bundle, UploadPicturesActivity.class);
				} else if (current <= 0) {
					// 进入案件状态
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("returnNewTask", returnNewTask);
					bundle1.putSerializable("returnTask1", returnTask1);
					mStartActivity(bundle1, CaseStateActivity.class);
				}
			}
			// A documents reshoot of a submitted case is handled under 110 below.
			if (returnTask1.getTaskType().equals("2")
					&& returnTask1.getOptType().equals("2")) {
				// Re-enters this method with code 110 and the same reply; that branch reads
				// returnTask1, which was already set above.
				onSuccess(110, resultVO);
			}
		} else if (requestCode == 110) {
			// 根据状态 对案件进行操作
			current = dbHelp.picNobyWhere("taskSerialno = "
					+ sqlLiteral(returnNewTask.getTaskSerialNo()) + " and caseNo = "
					+ sqlLiteral(returnNewTask.getCaseNo()) + " and picState = '0'");
			// Pending pictures open the upload screen below instead.
			if (returnTask1.getTaskType().equals("2") && current <= 0) {
				// 代表单证补拍
				try {
					// Task type "2" with no pending pictures marks "<caseNo>g" as "1" and opens
					// DocumentsCameraActivity, once storage is sufficient.
					spu.addAttribute(returnNewTask.getCaseNo() + "g", "1");
				} catch (Exception e) {
					try {
						spu.addAttribute(returnNewTask.getCaseNo() + "g", "1");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
				if (SDCardUtil.comSDCardSize(20)) {
					MessageDialog msg = new MessageDialog(
							CpicClaimActivity.this, R.style.dialog,
							new MessageDialog.SubmitOnClick() {
								@Override
								public void onSubmitOnClick() {
								}
							}, "温馨提示", "当前内存卡容量不足，不能进行拍照", "确定", "", 0);
					msg.show();
					// Returns after the storage notice, so the upload check below is skipped; with
					// no pending pictures that check would not act anyway.
					return;
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("returnNewTask", returnNewTask);
					bundle.putSerializable("returnTask1", returnTask1);
					mStartActivity(bundle, DocumentsCameraActivity.class, 12);
				}
			}
			// Example: reached from 10086 with three pending pictures, the block above is skipped
			// because current > 0, and this one opens UploadPicturesActivity.
			if (returnTask1.getTaskType().equals("2")
					&& returnTask1.getOptType().equals("2")) {
				if (current > 0) {
					// 处理进行中案件
					Bundle bundle = new Bundle();
					bundle.putSerializable("returnNewTask", returnNewTask);
					mStartActivity(bundle, UploadPicturesActivity.class);

				}
			}
		} else if (requestCode == GIVEUP_CLIME) {
			// isSubmit is true only for option type "3" together with task type "2". The give-up
			// message, the task and that flag go to AbandonClaimsActivity under request code 12.
			ReturnClaimInformsVO resultVO1 = (ReturnClaimInformsVO) resultVO;
			returnClaimInformsVO = (ReturnClaimInformsVO) resultVO1;
			mGiveUpMessage = (GiveUpMessageVO) returnClaimInformsVO
					.getGiveUpMessageVo();
			boolean isSubmit = false;
			if ("3".equals(returnClaimInformsVO.getOptType())
					&& "2".equals(returnClaimInformsVO.getTaskType())) {
				isSubmit = true;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("returnNewTask", returnNewTask);
			bundle.putSerializable("GiveUpMessage", mGiveUpMessage);
			bundle.putBoolean("isSubmit", isSubmit);
			mStartActivity(bundle, AbandonClaimsActivity.class, 12);
		}
	}

	/**
	 * Hides the soft keyboard using the window token of the feedback field et_srs in the
	 * radio-style dialog.
	 */
	public void closeKeyboard() {
		InputMethodManager imn=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏键盘
		imn.hideSoftInputFromWindow(et_srs.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * String.valueOf turns null into the text null before quoting. DatabaseUtils.sqlEscapeString
	 * wraps the value in single quotes and doubles any quote inside it, so O'1 becomes 'O''1'.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Recounts pending pictures, shows the case number, builds the entry hint, stores case, serial
	 * and task type in preferences, runs initDate and records the task in the database.
	 */
	public void setDate(ReturnNewTaskVO returnNewTask) {
		current = dbHelp.picNobyWhere("taskSerialno = "
				+ sqlLiteral(returnNewTask.getTaskSerialNo()) + " and caseNo = "
				+ sqlLiteral(returnNewTask.getCaseNo()) + " and picState = '0'");
		caseNo.setText(returnNewTask.getCaseNo());
		// Takes the last four characters, so "AB12345678" gives "5678"; a case number shorter than
		// four characters throws StringIndexOutOfBoundsException.
		case_tailNo=returnNewTask.getCaseNo().substring(returnNewTask.getCaseNo().length()-4);
		claim_hintStr=getResources().getString(R.string.claim_hintStr_1)+case_tailNo+getResources().getString(R.string.claim_hintStr_2);
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
				this);
		try {
			sharedPreferencesUtil.addAttribute("caseno",
					returnNewTask.getCaseNo());
			sharedPreferencesUtil.addAttribute("taskSerialNo",
					returnNewTask.getTaskSerialNo());

			// Overwrites the taskType key that the self-service and reshoot buttons set; both
			// buttons set it again on every tap before reading it.
			sharedPreferencesUtil.addAttribute("taskType",
					returnNewTask.getTaskType());

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		initDate(returnNewTask);
		NewDBhelp db = new NewDBhelp(this);
		db.addTask(returnNewTask);

	}

	@Override
	public void onResultStr(int reqestCode, String resultStr) {
		super.onResultStr(reqestCode, resultStr);
		Toast.makeText(this, "案件状态错误=" + reqestCode, 3000);
		// These dialogs close the screen only when the callback given as SubmitOnClick runs.
		if (reqestCode == 10000) {
			MessageDialog msg = new MessageDialog(CpicClaimActivity.this,
					R.style.dialog, new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
							CpicClaimActivity.this.setResult(1);
							finish();
						}
					}, "温馨提示", "取消自助成功，稍后我们的查勘人员将与您联系。", "确定", "", 0);
			msg.show();
		} else if (reqestCode == 1) {
			MessageDialog msg = new MessageDialog(CpicClaimActivity.this,
					R.style.dialog, new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
							CpicClaimActivity.this.setResult(0);
							finish();
						}
					},
					"温馨提示",
					getResources().getString(R.string.httpErrorInfo),
					"确定", "取消", 0);
			msg.show();
		} else {
			MessageDialog msg = new MessageDialog(CpicClaimActivity.this,
					R.style.dialog, new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
						}
					}, "温馨提示", getResources().getString(R.string.httpErrorInfo), "确定",
					"取消", 0);
			msg.show();
		}
	}

	@Override
	public void onFailure(int requestCode, String resultStr) {
		aString = resultStr;
		Toast.makeText(this, "案件状态错误11=" + requestCode, 3000);
		if (requestCode == 10000) {
			ItemDialog itemDialog = new ItemDialog(this,
					new DialogOnItemOnClick() {
						@Override
						public void onItemOnClick(View view) {
							// The left button dials the tel: URI with ACTION_CALL, the center
							// button closes any open prompt and finishes with result 1, and the
							// right button does nothing.
							if (view.getId() == R.id.leftBtn) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:5550100"));
								startActivity(intent);
							} else if (view.getId() == R.id.centerBtn) {
									// Open prompts are dismissed before finish so none stays
									// attached to the finishing window.
									if (messageDialog != null
											&& messageDialog.isShowing()) {
										messageDialog.dismiss();
									}
									if (messageDialog2 != null
											&& messageDialog2.isShowing()) {
										messageDialog2.dismiss();
									}
									CpicClaimActivity.this.setResult(1);
									finish();

							} else if (view.getId() == R.id.rightBtn) {
								
							}
						}

					}, "温馨提示", resultStr);
			itemDialog.show();

		} else if (requestCode == 1) {
			MessageDialog msg = new MessageDialog(CpicClaimActivity.this,
					R.style.dialog, new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
							CpicClaimActivity.this.setResult(0);
							finish();
						}
					}, "温馨提示", resultStr, "确定", "取消", 0);
			msg.show();
		} else if ("案件已退回".equals(aString)) {
			MessageDialog msg = new MessageDialog(CpicClaimActivity.this,
					R.style.dialog, new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
							CpicClaimActivity.this.setResult(1);
							finish();
						}
					}, "温馨提示", resultStr, "确定", "取消", 0);
			msg.show();
		} else {
			MessageDialog msg = new MessageDialog(CpicClaimActivity.this,
					R.style.dialog, new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
						}
					}, "温馨提示", resultStr, "确定", "取消", 0);
			msg.show();
		}
	}

	// 判断网络情况
	public void testNetSpeed() {
		// Runs SendData on a new AsyncTask; each AsyncTask instance can execute only once, so a
		// new one is made per call.
		new SendData().execute();
	}

	/**
	 * Network check: shows a progress dialog, downloads a test image in the background and records
	 * whether the measured rate reached the threshold.
	 */
	class SendData extends AsyncTask<String, Void, Float> {
		/**
		 * "1" when the measured rate is 40 or more, "0" when below or when the download throws; it
		 * stays "10" if neither happens.
		 */
		String result = "10";
		float netNum = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startProgressDialog("正在检测网络速度,请稍后...");

		}

		@Override
		protected Float doInBackground(String... params) {
			float bt = 0;
			try {
				AndroidHttpServer ahs = new AndroidHttpServer(
						CpicClaimActivity.this);
				// The callback stores the measured rate; for example netN 52.5 gives result "1"
				// and netN 12 gives "0". The method returns downLoadPic's own value, which
				// onPostExecute receives.
				bt = ahs.downLoadPic("/pic/busy.jpg", 5,
						new NetStutrs() {
							@Override
							public void result(float netN) {
								LogUtil.i("CpicClaimAcitivity", "netN=" + netN);
								if (netN >= 40) {
									netNum = netN;
									result = "1";
								} else {
									netNum = netN;
									result = "0";
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				result = "0";
			}

			return bt;
		}

		@Override
		protected void onPostExecute(final Float result) {
			super.onPostExecute(result);
			// Closes the progress dialog opened in onPreExecute and logs both the callback outcome
			// and the returned value.
			stopProgressDialog();
			LogUtil.i("111", "result=" + this.result + "-------netN=" + netNum
					+ " --ffffffff" + result);
			if (this.result.equals("0")) {
			} else {
				if (result != null) {
					float netSpeed = result;
				}
			}
		}
	}

	/**
	 * 网络信号较差时提示取消自助
	 */
	public void netWorkFail(float netN) {
       
		// Warns about a weak network and offers to cancel self-service through the radio-style
		// dialog; isBackP17 stays true until the warning is dismissed.
		messageDialog = new MessageDialog(this, new SubmitOnClick() {
			@Override
			public void onSubmitOnClick() {
				// 取消自助
				showCancelConfirmDialog();
			}
		}, "温馨提示", "当前位置网络信号较差，将严重影响自助体验，建议您取消现场自助，改由查勘员提供更专业的现场查勘服务。", "取消自助", "继续使用", 1,
				false);
		isBackP17 = true;
		messageDialog.show();
		messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isBackP17 = false;
			}
		});
	}

	/**
	 * 启动屏幕广播接收者
	 */
	private void registerScreenBroadcastReceiver() {
		try {
			screenBroadcastReceiver = new ScreenBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			// Registered on the application context, so onDestroy must unregister it on that same
			// context.
			getApplicationContext().registerReceiver(screenBroadcastReceiver,
					filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 广播接收监听
	 * 
	 */
	public class ScreenBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Keeps the last action received; only screen-off changes screenOn.
		 */
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// 屏幕点亮
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// 屏幕熄灭
				screenOn = false;
			}

		}

	}

	/**
	 * 回调Activity返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 0 is ignored. Result 1 marks the task as type "2" and refreshes it through
		// setDate, which recounts pictures and records the task again. Results 2 and 3 both set
		// "dltc" to "1" and close with result 1.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 0) {
			if (resultCode == 1) {// 拍照刷新
				returnNewTask.setTaskType("2");
				this.setDate(returnNewTask);

			} else if (resultCode == 2) {
				setResult(1);
				try {
					spu.addAttribute("dltc", "1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			} else if (resultCode == 3) {
				setResult(1);
				try {
					spu.addAttribute("dltc", "1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (screenBroadcastReceiver != null) {
			getApplicationContext().unregisterReceiver(screenBroadcastReceiver);
		}
		// A newer instance may already have replaced instance, so it is cleared only when it still
		// points at this one.
		if (instance == this) {
			instance = null;
		}
	}

}
