/*
 * Shows picture-upload progress for one case and lets the user cancel the self-service flow.
 * onCreate binds the views and builds two cancel dialogs. It then reads the case from the intent,
 * starts ImageService, counts rows already uploaded in the local picture table, and listens on
 * EventBus for Event counts. When the count reaches the total in the "pics_lenth" preference,
 * Upload_complete shows the total size and routes onward by the "panduan" preference (1, 3 or 4).
 * Both cancel dialogs fill the shared fields reason and reasonDesc, which sendP17Data reads to
 * build the backp17 request sent with request code 10000; onResultStr and onFailure handle its
 * reply.
 */
package cn.com.fenrimex.estar.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.BackP17VO;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.Event;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Extends BaseActivity, which supplies the sendData call, the onSuccess, onResultStr and onFailure
 * callbacks, mStartActivity and the start and stop progress dialog calls used below.
 */
public class UploadPicturesActivity extends BaseActivity {

	private ImageView carphotoimaged;
	private TextView cancel_case_btn,manual_refresh_btn,progressTv;
	private LinearLayout back_layout;
	/**
	 * Case read from the intent's "returnNewTask" extra in initData; its case number also prefixes
	 * the per-case preference keys written in this class.
	 */
	private ReturnNewTaskVO returnNewTask;
	/**
	 * Expected picture count as text, from the "pics_lenth" preference. initPicCount parses it
	 * with Integer.parseInt, so it must hold a whole number there, while onEventMainThread
	 * compares it to the event count as strings.
	 */
	private String countpic;
	private TextView subTitle,title;
	
	// 取消自助流程
	private Dialog qxzzdialog;
	private LinearLayout layout_1,layout_2,layout_3,layout_4,layout_5,layout_6;
	private TextView textView_1,textView_2,textView_3,textView_4,textView_5;
	private Button qxzz_exit,qxzz_submit;
	private EditText et_sr;
	private View view_1,view_2,view_3,view_5,view_6;
	private ImageView iv_sjx;
	/**
	 * True while the reason list in qxzzdialog is collapsed; the layout_4 handler flips it, and
	 * initView starts it at false (expanded).
	 */
	private boolean visibility_Flag;

	private Dialog quxzzdialog;
	private LinearLayout ll_bhsy,ll_czfs,ll_jslk,ll_qt;
	private Button ll_qxzz,ll_whhl;
	private ImageView iv_bhsy,iv_czfs,iv_jslk,iv_qt;
	private EditText et_srs;
	
	private MessageDialog message,message1;
	
	SharedPreferencesUtil spu;
	/**
	 * Total of picture sizes in kilobytes. Every cultSize call resets it and sums it again.
	 */
	private long str = 0;
	/**
	 * Cancel reason code read by sendP17Data: "1" to "3" for the fixed choices and "4" for the
	 * free-text choice.
	 */
	private String reason="1";
	/**
	 * Free-text description sent with the reason; it stays null until one of the cancel dialogs
	 * submits.
	 */
	private String reasonDesc;
	
	/**
	 * Body text of the upload-finished dialog, rebuilt on each Upload_complete call.
	 */
	private String image_siez;
	private NewDBhelp dbHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_activity_uploadpictures);
		// initView must run before initData, because initData writes to title, subTitle and
		// progressTv, and initPicCount may already open the finished dialog.
		initView();
		initData();
		initClick();
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted Event. It shows "picture N of total"
	 * and opens the finished dialog once the count, as text, equals countpic. Example: countpic
	 * "5" with count 5 compares "5" to "5" and completes; a count of 6 never matches.
	 */
	public void onEventMainThread(Event event) {

		progressTv.setText("第" + event.getCount() + "张/共" + countpic + "张");
		if (countpic.equals(event.getCount()+"")) {
			Upload_complete();

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so EventBus stops delivering Events to this finished activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Shows the upload-finished dialog with the total size. It first clears the "yhk" and "sfz"
	 * entries for this case and ignores failures there. cultSize runs again here and recomputes the
	 * total.
	 */
	private void Upload_complete() {
		cultSize();
	
			try {
				// A failing preference write is swallowed so that the dialog still shows.
				spu.addAttribute(returnNewTask.getCaseNo()+"yhk", "");
				spu.addAttribute(returnNewTask.getCaseNo()+"sfz", "");
			} catch (Exception e1) {
			}
			// str is in kilobytes, so dividing by 1024 gives megabytes; for example, 2560 KB
			// becomes 2.5 and prints as "2.50" with the 0.00 pattern.
			double Str = (double) str / (double) 1024;
			DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
			String M = df.format(Str);// 返回的是String类型的
			String image_size_1 = ResoursUtil.getString(this,
					R.string.image_size_1);
			String image_size_2 = ResoursUtil.getString(this,
					R.string.image_size_2);
			String image_size_3 = ResoursUtil.getString(this,
					R.string.image_size_3);
			// Mode 3 uses the image_size_3 suffix and every other mode uses image_size_2.
			// Integer.parseInt throws NumberFormatException if "panduan" is missing or not a
			// number, here and in each check below.
			if (Integer.parseInt(spu.getAttribute("panduan")) == 3) {
				 image_siez = image_size_1 + M + image_size_3;
			} else {
				 image_siez = image_size_1 + M + image_size_2;
			}
			
		// Mode 1 builds message and any other mode builds message1. Both route the confirm button
		// the same way and differ only in the preference key they mark.
		if (Integer.parseInt(spu.getAttribute("panduan")) == 1) {
			message = new MessageDialog(this, R.style.dialog,
					new MessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
							// panduan is read again when the user confirms, not when the dialog is
							// built. Mode 3 returns to CpicClaimActivity with mobile and validCode
							// and clears the activities above it; modes 1 and 4 open
							// CaseStateActivity with the case; any other mode gives the button no
							// action.
							if (Integer.parseInt(spu.getAttribute("panduan")) == 3) {
								Intent intent = new Intent(UploadPicturesActivity.this,CpicClaimActivity.class);
								Bundle bundle =new Bundle();
								bundle.putString("mobile", returnNewTask.getMobile());
								bundle.putString("validCode", spu.getAttribute("validCode"));
								intent.putExtras(bundle);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivityForResult(intent, 0);
								finish();
								
							} else if (Integer.parseInt(spu.getAttribute("panduan")) == 1) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("returnNewTask",
										returnNewTask);

								mStartActivity(bundle, CaseStateActivity.class);
								finish();
							} else if (Integer.parseInt(spu.getAttribute("panduan")) == 4) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("returnNewTask",
										returnNewTask);

								mStartActivity(bundle, CaseStateActivity.class);
								finish();
							}
						}
					}, "温馨提示", image_siez, "确定", "取消", 0);
			if (!message.isShowing()) {
				message.show();
				// After showing, stores "1" under "<caseNo>uploadpicMessage" for this case; a
				// write failure is only printed.
				try {
					spu.addAttribute(returnNewTask.getCaseNo()+"uploadpicMessage",
							String.valueOf(1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			message1 = new MessageDialog(this,R.style.dialog, new MessageDialog.SubmitOnClick() {
				@Override
				public void onSubmitOnClick() {
					if (Integer.parseInt(spu.getAttribute("panduan")) == 3) {
						Intent intent = new Intent(UploadPicturesActivity.this,CpicClaimActivity.class);
						Bundle bundle =new Bundle();
						bundle.putString("mobile", returnNewTask.getMobile());
						bundle.putString("validCode", spu.getAttribute("validCode"));
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, 0);
						
						finish();
						
					} else if (Integer.parseInt(spu.getAttribute("panduan")) == 1) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("returnNewTask",	returnNewTask);

						mStartActivity(bundle, CaseStateActivity.class);
						finish();
					} else if (Integer.parseInt(spu.getAttribute("panduan")) == 4) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("returnNewTask",	returnNewTask);

						mStartActivity(bundle, CaseStateActivity.class);
						finish();
					}
				}
			}, "温馨提示", image_siez, "确定", "取消", 0);
			if (!message1.isShowing()) {
				// Same as the mode 1 branch, but the mark goes to the "<caseNo>uploadpicMessage1"
				// key.
				message1.show();
				try {
					spu.addAttribute(returnNewTask.getCaseNo()+"uploadpicMessage1",
							String.valueOf(1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initData() {
		title.setText("图片上传");
		subTitle.setText("上传图片");
		// spu is created here, so no method may read preferences before initData has run.
		spu=new SharedPreferencesUtil(this);
		// The activity must be started with extras holding "returnNewTask"; without extras
		// getExtras() returns null and this line throws.
		returnNewTask = (ReturnNewTaskVO) getIntent().getExtras().getSerializable("returnNewTask");	
		countpic = spu.getAttribute("pics_lenth");
		dbHelp=new NewDBhelp(this);
		// Sets str once at start; Upload_complete recomputes it later.
		cultSize();
		startService();
		initPicCount();
		
	}

	
	/**
	 * Sums the on-disk sizes of the zip files of uploaded pictures (picState '1') into str and
	 * picks the query by the "panduan" mode. Mode 4 filters on taskStatus '4' and the taskType
	 * optType. Mode 3 drops the status filter. Mode 1 takes the serial and case numbers from
	 * preferences and uses optType '1'. Any other mode leaves str at 0.
	 */
	private void cultSize() {
		str = 0;
		List<SavePicVO> imageList;
		if (Integer.parseInt(spu.getAttribute("panduan")) == 4) {
			imageList = dbHelp
					.queryByWhere("taskSerialno = "
							+ sqlLiteral(returnNewTask.getTaskSerialNo())
							+ " and caseNo = "
							+ sqlLiteral(returnNewTask.getCaseNo())
							+ " and optType = "
							+ sqlLiteral(spu.getAttribute("taskType"))
							+ " and taskStatus = '4' and picState = '1'");
			for (int i = 0; i < imageList.size(); i++) {
				// Each file is divided by 1024 before it is added, so sizes are truncated per
				// file: a 1500-byte file adds 1 and a 900-byte file adds 0. File.length returns 0
				// for a missing file.
				str += new File(imageList.get(i).getZipPath()).length() / 1024;
			}
		}
		if (Integer.parseInt(spu.getAttribute("panduan")) == 3) {
			imageList = dbHelp
					.queryByWhere("taskSerialno = "
							+ sqlLiteral(returnNewTask.getTaskSerialNo())
							+ " and caseNo = "
							+ sqlLiteral(returnNewTask.getCaseNo())
							+ " and optType = "
							+ sqlLiteral(spu.getAttribute("taskType")) + " and picState = '1'");
			for (int i = 0; i < imageList.size(); i++) {
				str += new File(imageList.get(i).getZipPath()).length() / 1024;
			}
		}
		if (Integer.parseInt(spu.getAttribute("panduan")) == 1) {
			imageList = dbHelp
					.queryByWhere("taskSerialno = "
							+ sqlLiteral(spu.getAttribute("taskSerialNo"))
							+ " and caseNo = "
							+ sqlLiteral(spu.getAttribute("caseNo"))
							+ " and picState = '1' and optType = '1'");
			for (int i = 0; i < imageList.size(); i++) {
				str += new File(imageList.get(i).getZipPath()).length() / 1024;
			}
		}
		
	}

	/**
	 * Quotes a value as an SQL string literal for the WHERE clauses: sqlEscapeString wraps it in
	 * single quotes and doubles inner quotes, so O'x becomes 'O''x'. A null becomes the text
	 * "null" through String.valueOf and is quoted like any other string.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Counts pictures already marked uploaded for this case, shows a short spinner, and then
	 * either prints "picture N of total" or opens the finished dialog at once if the count has
	 * reached countpic. Modes 3 and 1 use the same query, mode 4 adds taskStatus '4', and other
	 * modes do nothing. Example: a count of 3 with countpic "5" prints 第3张/共5张, while a count of 5
	 * or more calls Upload_complete.
	 */
	public void initPicCount(){
		if (Integer.parseInt(spu.getAttribute("panduan")) == 4) {
		int ycount = dbHelp
				.picNobyWhere("taskSerialno = "
						+ sqlLiteral(returnNewTask.getTaskSerialNo())
						+ " and caseNo = " + sqlLiteral(returnNewTask.getCaseNo())
						+ " and picState = '1' and optType="+ sqlLiteral(spu.getAttribute("taskType"))+" and taskStatus='4'");
			// The spinner task runs on its own and only waits about half a second; the count has
			// already been taken.
			new ProgressDialog_pic().execute();
			if (ycount < Integer.parseInt(countpic)) {
				progressTv.setText("第" + ycount + "张/共" + countpic + "张");
			} else {
				Upload_complete();
			}
		}else if(Integer.parseInt(spu.getAttribute("panduan")) == 3){
			int ycount = dbHelp
					.picNobyWhere("taskSerialno = "
							+ sqlLiteral(returnNewTask.getTaskSerialNo())
							+ " and caseNo = " + sqlLiteral(returnNewTask.getCaseNo())
							+ " and picState = '1' and optType="+ sqlLiteral(spu.getAttribute("taskType")));
				new ProgressDialog_pic().execute();
				if (ycount < Integer.parseInt(countpic)) {
					progressTv.setText("第" + ycount + "张/共" + countpic + "张");
				} else {
					Upload_complete();
				}
				
			
		}else if (Integer.parseInt(spu.getAttribute("panduan")) == 1) {
			int ycount = dbHelp
					.picNobyWhere("taskSerialno = "
							+ sqlLiteral(returnNewTask.getTaskSerialNo())
							+ " and caseNo = " + sqlLiteral(returnNewTask.getCaseNo())
							+ " and picState = '1' and optType="+ sqlLiteral(spu.getAttribute("taskType")));
				new ProgressDialog_pic().execute();
				if (ycount < Integer.parseInt(countpic)) {
					progressTv.setText("第" + ycount + "张/共" + countpic + "张");
				} else {
					Upload_complete();
				}
			}
	}
	
	// 取消自助
	private void quxz() {
		// Wires the drop-down reason picker of qxzzdialog and shows it. setOnClickListener
		// replaces the listeners on each call, so they do not pile up.
		iv_sjx.setImageResource(R.drawable.zzck_xiaosanjiaoshang);
		// Toggles the list. When it collapses, the free-text row layout_6 stays visible only if
		// the chosen label is "其它".
		layout_4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(visibility_Flag){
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
					visibility_Flag=false;
				}else{
					iv_sjx.setImageResource(R.drawable.zzck_xiaosanjiao);
					layout_2.setVisibility(View.GONE);
					layout_3.setVisibility(View.GONE);
					layout_1.setVisibility(View.GONE);
					view_1.setVisibility(View.GONE);
					view_2.setVisibility(View.GONE);
					view_3.setVisibility(View.GONE);
					layout_5.setVisibility(View.GONE);
					view_5.setVisibility(View.GONE);
					if(textView_4.getText().toString().equals("其它")){
						layout_6.setVisibility(View.VISIBLE);
						view_6.setVisibility(View.VISIBLE);
					}else{
						layout_6.setVisibility(View.GONE);
						view_6.setVisibility(View.GONE);
					}
					visibility_Flag=true;
				}
			}
		});
		// Each fixed option copies its label into textView_4, sets reason "1" to "3", clears the
		// free text and collapses the list.
		layout_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
				visibility_Flag=true;
			}
		});
		layout_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
				visibility_Flag=true;
			}
		});
		layout_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
				visibility_Flag=true;
			}
		});
		// The last option sets reason "4" and also opens the free-text row.
		layout_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
				et_sr.setText("");
				visibility_Flag=true;
			}
		});
		// Closing resets textView_4 to the placeholder and re-expands the list for the next
		// opening; reason keeps its last value.
		qxzz_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				qxzzdialog.dismiss();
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
		qxzz_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The placeholder text serves as the "nothing chosen" test, so it must match
				// exactly the string that the reset code writes.
				if(textView_4.getText().toString().equals("请选择原因")){
					Toast.makeText(UploadPicturesActivity.this, "请选择取消自助的原因", 0).show();
				}else{
					reasonDesc=et_sr.getText().toString();
					// Request code 10000 ties the reply to the branches in onResultStr and
					// onFailure; reasonDesc must be set before sendP17Data reads it.
					sendData(sendP17Data(),"正在取消自助，请稍后...", 10000);
					qxzzdialog.dismiss();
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
		qxzzdialog.show();
	}
	
	private void quxzz() {
		// A radio-style dialog: each option shows the selected drawable on its own icon and the
		// unselected one on the rest. The fixed options set reason "1" to "3", clear typed text,
		// restore the hint and hide the keyboard.
		ll_bhsy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		ll_czfs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		ll_jslk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		// Choosing the last option, or tapping the text box, selects reason "4" and keeps any
		// typed text.
		ll_qt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_bhsy.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_czfs.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_jslk.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_qt.setImageResource(R.drawable.zzck_qxzz_xuanzhong);
				reason="4";
			}
		});
		et_srs.setOnClickListener(new View.OnClickListener() {
			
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
		// Dismissing redraws the first option as selected but leaves reason unchanged.
		ll_whhl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quxzzdialog.dismiss();
				iv_bhsy.setImageResource(R.drawable.zzck_qxzz_xuanzhong);
				iv_czfs.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_jslk.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_qt.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				et_srs.setText("");
				et_srs.setHint("如您方便，请反馈建议给我们(50字内)");
			}
		});
		ll_qxzz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Typed text is sent only with reason "4"; for any other reason an empty
				// description goes out.
				if("4".equals(reason)){
					reasonDesc=et_srs.getText().toString();
				}else{
					reasonDesc = "";
				}
				sendData(sendP17Data(),"正在取消自助，请稍后...", 10000);
				quxzzdialog.dismiss();
				iv_bhsy.setImageResource(R.drawable.zzck_qxzz_xuanzhong);
				iv_czfs.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_jslk.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				iv_qt.setImageResource(R.drawable.zzck_qxzz_weixuanzhong);
				et_srs.setText("");
				et_srs.setHint("如您方便，请反馈建议给我们(50字内)");
			}
		});
		quxzzdialog.show();
	}


	public void startService() {
		// Passes the case's serial and case numbers to ImageService. The inner call takes an
		// Intent, so it resolves to Context.startService and does not recurse into this
		// no-argument method.
		Intent mIntent = new Intent(this, ImageService.class);
		mIntent.putExtra("taskSerialNo", returnNewTask.getTaskSerialNo());
		mIntent.putExtra("caseNo", returnNewTask.getCaseNo());
		startService(mIntent);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens CpicClaimActivity and finishes this screen; returning true consumes
		// the key so the default handling does not run.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent i = new Intent(this, CpicClaimActivity.class);
			startActivity(i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	
	private void initClick() {
		// The title-bar back area does the same as the back key.
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(UploadPicturesActivity.this,
						CpicClaimActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		// Manual refresh re-reads the uploaded count from the database and may open the finished
		// dialog.
		manual_refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPicCount();
			}
		});
		
		// Cancel opens the radio-style dialog set up by quxzz.
		cancel_case_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quxzz();
			}
		});
	}


	private void initView() {
		// Binds the main views and builds both cancel dialogs once; quxz and quxzz later only
		// attach listeners and show them.
		carphotoimaged = (ImageView) findViewById(R.id.carphotoimage);
		// -1 is MATCH_PARENT for the width; the height is 190 dp converted to pixels.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(-1,
				CommonUtils.dip2px(this, 190.0F));
		carphotoimaged.setLayoutParams(lParams);
		carphotoimaged.setImageResource(R.drawable.landing);
		
		cancel_case_btn =(TextView) findViewById(R.id.cancel_case_btn);
		manual_refresh_btn=(TextView) findViewById(R.id.manual_refresh_btn);
		back_layout=(LinearLayout) findViewById(R.id.back_layout);
		progressTv = (TextView) findViewById(R.id.progressTv);
		subTitle=(TextView) findViewById(R.id.subTitle);
		title=(TextView) findViewById(R.id.title);
		
		
		//取消自助流程
		qxzzdialog=new Dialog(this, R.style.GlobalProgressDialog);
		qxzzdialog.setContentView(R.layout.zzck_qxzz_dialog);
		// Not cancelable, so the back key and outside touches do not close it; only its own
		// buttons do.
		qxzzdialog.setCancelable(false);
		layout_1=(LinearLayout) qxzzdialog.findViewById(R.id.lv_1);
		layout_2=(LinearLayout) qxzzdialog.findViewById(R.id.lv_2);
		layout_3=(LinearLayout) qxzzdialog.findViewById(R.id.lv_3);
		layout_4=(LinearLayout) qxzzdialog.findViewById(R.id.lv_4);
		layout_5=(LinearLayout) qxzzdialog.findViewById(R.id.lv_5);
		layout_6=(LinearLayout) qxzzdialog.findViewById(R.id.lv_6);
		textView_1=(TextView) qxzzdialog.findViewById(R.id.tv_1);
		textView_2=(TextView) qxzzdialog.findViewById(R.id.tv_2);
		textView_3=(TextView) qxzzdialog.findViewById(R.id.tv_3);
		textView_4=(TextView) qxzzdialog.findViewById(R.id.tv_4);
		textView_5=(TextView) qxzzdialog.findViewById(R.id.tv_5);
		qxzz_exit=(Button) qxzzdialog.findViewById(R.id.qxzz_exit);
		qxzz_submit=(Button) qxzzdialog.findViewById(R.id.qxzz_submit);
		et_sr=(EditText) qxzzdialog.findViewById(R.id.et_sr);
		view_1=(View) qxzzdialog.findViewById(R.id.v_1);
		view_2=(View) qxzzdialog.findViewById(R.id.v_2);
		view_3=(View) qxzzdialog.findViewById(R.id.v_3);
		view_5=(View) qxzzdialog.findViewById(R.id.v_5);
		view_6=(View) qxzzdialog.findViewById(R.id.v_6);
		iv_sjx=(ImageView) qxzzdialog.findViewById(R.id.iv_sjx);
		visibility_Flag=false;
		
		quxzzdialog=new Dialog(this, R.style.GlobalProgressDialog);
		quxzzdialog.setContentView(R.layout.zzck_quxzz_dialog);
		quxzzdialog.setCancelable(false);
		ll_bhsy=(LinearLayout) quxzzdialog.findViewById(R.id.ll_bhsy);
		ll_czfs=(LinearLayout) quxzzdialog.findViewById(R.id.ll_czfs);
		ll_jslk=(LinearLayout) quxzzdialog.findViewById(R.id.ll_jslk);
		ll_qt=(LinearLayout) quxzzdialog.findViewById(R.id.ll_qt);
		ll_qxzz=(Button) quxzzdialog.findViewById(R.id.bt_qxzz);
		ll_whhl=(Button) quxzzdialog.findViewById(R.id.bt_whhl);
		iv_bhsy=(ImageView) quxzzdialog.findViewById(R.id.iv_bhsy);
		iv_czfs=(ImageView) quxzzdialog.findViewById(R.id.iv_czfs);
		iv_jslk=(ImageView) quxzzdialog.findViewById(R.id.iv_jslk);
		iv_qt=(ImageView) quxzzdialog.findViewById(R.id.iv_qt);
		et_srs=(EditText) quxzzdialog.findViewById(R.id.et_srs);
		
	}
	/**
	 * 发送查询最新任务请求
	 * @return
	 */
	public RequestVO request(){
		// Builds a TaskStatusNew query for this case with optType "2"; request2 below differs only
		// in sending optType "1".
		RequestVO request = new RequestVO();
		request.setFunctionName("TaskStatusNew");
		TaskStatusVO taskStatus = new TaskStatusVO();
		taskStatus.setCaseNo(returnNewTask.getCaseNo());
		taskStatus.setMobile(returnNewTask.getMobile());
		taskStatus.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		taskStatus.setValidCode(spu.getAttribute("validCode"));
		taskStatus.setOptType("2");
		request.setSendData(taskStatus);
		return request;
	}
	public RequestVO request2(){
		RequestVO request = new RequestVO();
		request.setFunctionName("TaskStatusNew");
		TaskStatusVO taskStatus = new TaskStatusVO();
		taskStatus.setCaseNo(returnNewTask.getCaseNo());
		taskStatus.setMobile(returnNewTask.getMobile());
		taskStatus.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		taskStatus.setValidCode(spu.getAttribute("validCode"));
		taskStatus.setOptType("1");
		request.setSendData(taskStatus);
		return request;
	}
	//关闭软键盘
	public void closeKeyboard(){
		InputMethodManager imn=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown forced.
		imn.hideSoftInputFromWindow(et_srs.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 发送反馈数据
	 * @return
	 */
	public RequestVO sendP17Data(){
		// Reads reason and reasonDesc when called, so callers must set them first; ifConnect is
		// fixed at "2" and messageId is left empty.
		RequestVO request =new RequestVO();
		request.setFunctionName("backp17");
		BackP17VO sendData =new BackP17VO();
		sendData.setCaseNo(returnNewTask.getCaseNo());
		sendData.setTaskSerialNo(returnNewTask.getTaskSerialNo());
		sendData.setIfConnect("2");
		sendData.setMessageId("");
		sendData.setReason(reason);
		sendData.setReasonDesc(reasonDesc);
		request.setSendData(sendData);
		return request;
	}
	
	@Override
	public void onSuccess(int requestCode, DataVO resultVO) {
		super.onSuccess(requestCode, resultVO);
		// The cast throws ClassCastException if the result is not a ReturnTaskStatus.
		ReturnTaskStatus returnTaskStatus=(ReturnTaskStatus) resultVO;
	}
	@Override
	public void onResultStr(int reqestCode, String resultStr) {
		super.onResultStr(reqestCode, resultStr);
		// 10000 is the cancel request. Its confirm button stores "1" under "<caseNo>_f" when
		// "<caseNo>isClaim" is "1". Then, if "qx" is "1", it opens LandingActivity and resets "qx"
		// to "0"; otherwise it finishes and stores "<caseNo>_f" again.
		if(reqestCode==10000){
			new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick() {
				
				@Override
				public void onSubmitOnClick() {
					if("1".equals(spu.getAttribute(returnNewTask.getCaseNo()+"isClaim")))
					{
						try {
							spu.addAttribute(returnNewTask.getCaseNo()+"_f", "1");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if("1".equals(spu.getAttribute("qx"))){
						Intent i = new Intent(
								UploadPicturesActivity.this,	LandingActivity.class);
						startActivity(i);
						finish();
						try {
							spu.addAttribute("qx","0");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}else{
						finish();
						try {
							spu.addAttribute(returnNewTask.getCaseNo()+"_f", "1");
						} catch (Exception e) {
							// A failed write is retried once, and a second failure is ignored.
							try {
								spu.addAttribute(returnNewTask.getCaseNo()+"_f", "1");
							} catch (Exception e1) {
							}
						}
						finish();
					}
				}
			}, "温馨提示", "取消自助成功，稍后我们的查勘人员将与您联系。", "确定", "", 0).show();
		}else{
			// Any other request code only shows the generic network error text, and confirming
			// does nothing.
			new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick() {
				
				@Override
				public void onSubmitOnClick() {
					
				}
			}, "温馨提示", getResources().getString(R.string.httpErrorInfo), "确定", "取消", 0).show();
		}
	}
	@Override
	public void onFailure(int requestCode, String resultStr) {
		// A failed cancel request shows a three-button dialog with the server message. The left
		// button dials a fixed number. The center button follows the same marking steps as a
		// successful cancel but returns to CpicClaimActivity. The right button does nothing.
		if (requestCode == 10000) {
			new ItemDialog(this, new ItemDialog.DialogOnItemOnClick() {
				@Override
				public void onItemOnClick(View view) {
					if(view.getId()==R.id.leftBtn){
						Intent intent = new Intent();
						// ACTION_CALL places the call directly and needs the CALL_PHONE
						// permission.
						intent.setAction("android.intent.action.CALL");
						intent.setData(Uri.parse("tel:" + "95500"));
						startActivity(intent);
						
					}else if(view.getId()==R.id.centerBtn){
						if("1".equals(spu.getAttribute(returnNewTask.getCaseNo()+"isClaim")))
						{
							try {
								spu.addAttribute(returnNewTask.getCaseNo()+"_f", "1");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if("1".equals(spu.getAttribute("qx"))){
							Intent i = new Intent(
									UploadPicturesActivity.this,	CpicClaimActivity.class);
							startActivity(i);
							finish();
							try {
								spu.addAttribute("qx","0");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							try {
								spu.addAttribute(returnNewTask.getCaseNo()+"_f", "1");
							} catch (Exception e) {
								try {
									spu.addAttribute(returnNewTask.getCaseNo()+"_f", "1");
								} catch (Exception e1) {
								}
							}
							finish();
						}
					}else if(view.getId()==R.id.rightBtn){
						
					}
					
				}
			}, "温馨提示", resultStr).show();
		}else{
			// Other failures only show the message, and confirming does nothing.
			new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick() {
				
				@Override
				public void onSubmitOnClick() {
					
				}
			}, "温馨提示", resultStr, "确定", "取消", 0).show();
		}
	}
	
	
	/**
	 * A short spinner for the upload-count check: onPreExecute opens the dialog on the main
	 * thread, the worker thread sleeps about 500 ms, and onPostExecute closes it. The Float result
	 * is always null.
	 */
	class ProgressDialog_pic extends AsyncTask<String, Void, Float> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startProgressDialog("正在查询图片上传状态，请稍后...");
		}
		@Override
		protected Float doInBackground(String... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Float result) {
			super.onPostExecute(result);
			try {
				// Any error while closing the dialog is printed and ignored.
				stopProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
