/*
 * Runs a login screen that takes an 11-digit phone number and a 6-digit authorization code, checks
 * them, and sends a "login" request through the inherited sendData. The "dependes" config value
 * decides the flow. With "0" the request goes out at once. With "1" the MyTask version check runs
 * first and then either shows the update prompt or logs in. On success the trimmed phone and code
 * go to CpicClaimActivity, and a "dltc" preference flag written in onActivityResult and read in
 * onRestart lets that screen close this one.
 */
package cn.com.fenrimex.estar.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.DevelopNet;
import cn.com.fenrimex.estar.android.bean.LandingVO;
import cn.com.fenrimex.estar.android.bean.ProductionNet;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.TestNet;
import cn.com.fenrimex.estar.commom.CommonUtils;
import cn.com.fenrimex.estar.utils.AndroidHttpServer;
import cn.com.fenrimex.estar.utils.ResoursUtil;
import cn.com.fenrimex.estar.utils.SDCardUtil;
import cn.com.fenrimex.estar.utils.ScreenUtils;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.view.GlobalProgressDialog;
import cn.com.fenrimex.estar.view.MessageDialog;
import cn.com.fenrimex.estar.view.MessageDialogNoTitle;

import com.fenrimex.cmp.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingActivity extends BaseActivity {
	private LinearLayout back_layout, but_rightLinear;
	private TextView title;
	private Button btn_Login;
	private EditText et_phone_no, et_authorization_code;
	private ImageView carphotoimaged;
	/**
	 * Raw text of the two input fields, used only for validation and for storing the code in
	 * preferences.
	 */
	private String mobile,validCode;
	private Toast mToast;
	private int TOAST_TIME = 2000;
	/**
	 * Message codes posted by the layout listener in initData and handled by mHandler.
	 */
	private static final int KEYBOARD_SHOW = 0x0010;// 显示键盘
	private static final int KEYBOARD_HIDE = 0x0020;// 隐藏键盘

	/**
	 * Request code passed to sendData and handed back to onSuccess, onFailure and onResultStr.
	 */
	private static final int LOGIN = 0;// 登陆
	/**
	 * Trimmed copies of the input, set on each login click; these are what the request and the
	 * next screen receive.
	 */
	private String Mobile,ValidCode;

	/**
	 * Config value read once in initView: "0" keeps the back and right buttons and logs in
	 * directly, "1" hides them and checks the version first.
	 */
	private String dependes;

	/**
	 * Points at the latest created screen; onDestroy clears it only if it still refers to the
	 * instance being destroyed.
	 */
	public static LandingActivity instance = null;

	public String messageBodyStr;

	SharedPreferencesUtil spu;

	private int mVersionCode;

	private String mPkName;

	/**
	 * Path from the version check reply, appended to the environment's update base URL when the
	 * user confirms the update.
	 */
	private String mUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.setTranslucentStatus(this);// 透明状态栏
		setContentView(R.layout.zzck_activity_landing);
		
		instance=this;
		
		// Package name and version code fill the version check request; if the lookup fails,
		// mVersionCode stays 0.
		try {
			mPkName=this.getPackageName();
             mVersionCode =this.getPackageManager().getPackageInfo(mPkName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		showDialog();
		initView();
		initClick();

		spu = new SharedPreferencesUtil(LandingActivity.this);
	}

	private void showDialog() {
		MessageDialogNoTitle mTitle=new MessageDialogNoTitle(LandingActivity.this,"如您报案时接受自助查勘推荐，可在随后收到的短信尾部找到6位数字的授权码。授权码在您报案当天有效，其它时间请您登录中太APP使用相关功能，谢谢。","我知道了");
		mTitle.show();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// initView starts the button disabled, so this re-enables it when both fields already hold
		// full-length text on (re)start.
		if (et_authorization_code.getText().toString().length() == 6 && et_phone_no.getText().toString().length() == 11) {
			btn_Login.setBackgroundResource(R.drawable.but_on);
			btn_Login.setEnabled(true);
			btn_Login.setClickable(true);
		} 
	}
	
	/**
	 * Update prompt shown when the version check reports an update; confirming opens a browser on
	 * base URL plus mUrl. The local dependes here comes from "nettype" ("1" develop, "2" test, "3"
	 * production); any other value leaves the base empty, so only mUrl is parsed.
	 */
	public void shwoDialog() {
		new MessageDialog(this, new MessageDialog.SubmitOnClick() {
			@Override
			public void onSubmitOnClick() {
				// 打开更新APK链接
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String dependes = ResoursUtil.getConfig("nettype");
				String url="";
				// 网络1是开发环境,2是测试环境，3是生产环境
				if ("1".equals(dependes)) {
					url = DevelopNet.getUpdateUrl();
				} else if ("2".equals(dependes)) {
					url = TestNet.getUpdateUrl();
				} else if ("3".equals(dependes)) {
					url = ProductionNet.getUpdateUrl();
				}
				intent.setData(Uri.parse(url+mUrl));
				startActivity(intent);
			}
		}, "温馨提示", "App有新版本需更新后才可使用,请您更新版本", "确定", "",0,0,new MessageDialog.CancelOnClick() {
			
			// Cancelling the update prompt does nothing, so no login request is sent.
			public void onCancelOnClick() {
			}
		},true).show();
	}
	private void initClick() {
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelToast();
				finish();// 结束当前Activity
			}
		});
		but_rightLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		btn_Login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    mobile = et_phone_no.getText().toString();
				validCode = et_authorization_code.getText().toString();
				//去除手机号前后的空格
				Mobile= trim(mobile);
				ValidCode=trim(validCode);
				// Checks run in this order and stop at the first failure, e.g. "1380013" (7 chars)
				// gives the phone-length toast and focuses the phone field.
				if (("").equals(mobile)) {
					showToast("手机号不能为空！");
					et_phone_no.requestFocus();	
				} else if (mobile.length() < 11) {
					showToast("手机号必须为11位数字！");
					et_phone_no.requestFocus();
				}else if (("").equals(validCode)) {
					showToast("授权码不能为空！");
				    et_authorization_code.requestFocus();
			    } else if (validCode.length() < 6) {
					showToast("授权码必须为6位数字！");
				    et_authorization_code.requestFocus();
				} else {

					// 进行网络请求判断
					ResoursUtil.getConfig("nettype");
					// A "nettype" value of "1", "2" or "3" picks that environment's version check
					// URL; null or anything else falls back to production.
					String urls = AndroidHttpServer.getHttpUrls("nettype");
					if (urls != null && "1".equals(urls)) {
						new DevelopNet();
						// 开发环境
						urls = DevelopNet.getMANUrl();
					} else if (urls != null && "2".equals(urls)) {
						new TestNet();
						// 测试环境
						urls = TestNet.getMAMUrl();
					} else if (urls != null && "3".equals(urls)) {
						new ProductionNet();
						// 生产环境
						urls = ProductionNet.getMANUrl();
					} else {
						new ProductionNet();
						// 默认生产环境
						urls = ProductionNet.getMANUrl();
					}
					// Any value other than "0" or "1" sends nothing; for "1" the login is sent
					// later from MyTask.onPostExecute.
					if ("0".equals(dependes)) {
						sendData(installRequestVO(Mobile,ValidCode), "正在登录，请稍后...", LOGIN, LandingVO.class);
					} else if ("1".equals(dependes)) {
						// 先检测版本，再登录
						new MyTask(LandingActivity.this).execute(urls);
					}
					// Stores the code and resets "dltc" to "0" before the request has any result.
					try {
						spu.addAttribute("validCode", validCode);
						spu.addAttribute("dltc", "0");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// 输入框监听
		et_phone_no.addTextChangedListener(new TextWatcher() {
			// Holds the text as seen in beforeTextChanged, and afterTextChanged reads its length;
			// neither watcher ever disables the button again.
			private CharSequence temp;

			// 监听前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				temp = s;
			}

			// 监听中
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			// 监听后
			@Override
			public void afterTextChanged(Editable s) {

				// The button is enabled only when the phone has 11 characters and the code has 6,
				// whichever field is edited last.
				if (temp.length() == 11) {
					if (et_authorization_code.length() == 6) {
						btn_Login.setBackgroundResource(R.drawable.but_on);
						btn_Login.setEnabled(true);
						btn_Login.setClickable(true);
					}
				}
			}
		});
		et_authorization_code.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			
			// 监听前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				temp = s;
			}
			
			// 监听中
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			// 监听后
			@Override
			public void afterTextChanged(Editable s) {
				
				if (temp.length() == 6) {
					if (et_phone_no.length() == 11) {
						btn_Login.setBackgroundResource(R.drawable.but_on);
						btn_Login.setEnabled(true);
						btn_Login.setClickable(true);
					}
				}
			}
		});
	}

	/**
	 * Copies the app database file "cpic_sql.db" to the root of external storage in 1024-byte
	 * chunks. Errors are only printed, and both streams are closed in finally, the output stream
	 * first.
	 */
	public void expData() {
		File file = LandingActivity.this.getDatabasePath("cpic_sql.db");// 获得cpic_sql.db文件路径
 
		String expPathString = Environment.getExternalStorageDirectory()+"/cpic_sql.db";// 指定要输出db文件的路径
 
		FileInputStream inStream = null;
		FileOutputStream outStream = null;

		try {
			inStream = new FileInputStream(file);
			outStream = new FileOutputStream(expPathString);
			byte[] bt = new byte[1024];
			int len;
			while ((len = inStream.read(bt)) != -1) {
				outStream.write(bt, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initView() {
		carphotoimaged = (ImageView) findViewById(R.id.carphotoimage);
		// Image width fills the parent and its height is 190 dp converted to pixels.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.dip2px(LandingActivity.this, 190));
		carphotoimaged.setLayoutParams(lParams);
		carphotoimaged.setImageResource(R.drawable.landing);

		title = (TextView) findViewById(R.id.title);

		title.setText(R.string.self_claim);

		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		but_rightLinear = (LinearLayout) findViewById(R.id.but_rightLinear);
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_authorization_code = (EditText) findViewById(R.id.et_authorization_code);
		btn_Login = (Button) findViewById(R.id.et_login);
		btn_Login.setEnabled(false);
		btn_Login.setClickable(false);
		// "0" shows the back and right buttons and "1" hides them; any other value keeps the
		// layout's own visibility.
		dependes = ResoursUtil.getConfig("dependes");
		if ("0".equals(dependes)) {
			back_layout.setVisibility(View.VISIBLE);
			but_rightLinear.setVisibility(View.VISIBLE);
		} else if ("1".equals(dependes)) {
			back_layout.setVisibility(View.GONE);
			but_rightLinear.setVisibility(View.GONE);
		}

	}

	private void initData() {

		// 监听键盘
		title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Treats a gap of more than 300 px between the root view height and the title
				// height as the keyboard being open, and posts KEYBOARD_SHOW or KEYBOARD_HIDE on
				// each layout pass.
				int heightDiff = title.getRootView().getHeight() - title.getHeight();
				if (heightDiff > 300) { // 说明键盘是弹出状态
					mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_SHOW));
				} else {
					// 发送一条隐藏键盘的消息
					mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_HIDE));
				}
			}
		});

	}

	// 处理键盘顶起问题：键盘弹出时隐藏图片
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Hides the header image while the keyboard is shown and restores it when it hides.
			switch (msg.what) {
			case KEYBOARD_SHOW:
				carphotoimaged.setVisibility(View.GONE);
				break;
			case KEYBOARD_HIDE:
				carphotoimaged.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 登录
	 * 
	 * @param mobile
	 * @param validCode
	 * @return
	 */
	private RequestVO installRequestVO(String mobile,String validCode) {
		// Wraps phone and code in a LandingVO under function name "login" for sendData.
		RequestVO request = new RequestVO();
		LandingVO landv = new LandingVO();
		landv.setMobile(mobile);
		landv.setValidCode(validCode);
		request.setSendData(landv);
		request.setFunctionName("login");
		return request;
	}
    //去除字符串两边空格
	private static String trim(String s) {
		// Strips leading and trailing chars up to ' ' (spaces and control chars); k is always 0.
		// Example: "  138 " gives j=2 and i=5, so the result is "138"; an all-blank string gives
		// "".
		int i = s.length();
		int j = 0;
		int k = 0;
		char arrayOfChar[] = s.toCharArray();
		while ((j < i) && (arrayOfChar[(k + j)] <= ' ')) {
			j++;
		}
		while ((j < i) && (arrayOfChar[((k + i) - 1)] <= ' ')) {
			i--;
		}
		// Returns the same string when nothing was stripped.
		if ((j > 0) || (i < s.length()))
			s = s.substring(j, i);
		return s;
	}

	@Override
	public void onSuccess(int requestCode, DataVO resultVO) {
		super.onSuccess(requestCode, resultVO);
		// Passes the trimmed phone and code on; request code 0 brings the claim screen's result
		// back to onActivityResult.
		Intent intent = new Intent(LandingActivity.this, CpicClaimActivity.class);
		// 将手机号传递到理赔界面
		Bundle bundle = new Bundle();
		bundle.putString("mobile", Mobile);
		bundle.putString("validCode", ValidCode);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
		SDCardUtil.comSDCardSize(20L);

	}

	@Override
	public void onFailure(int requestCode, final String resultStr) {
		super.onFailure(requestCode, resultStr);  
		new MessageDialog(LandingActivity.this,R.style.dialog,new MessageDialog.SubmitOnClick() {
			
			public void onSubmitOnClick() {
				
			}
		},"登录失败",resultStr,"确定","",0);
	}

	@Override
	public void onResultStr(int reqestCode, String resultStr) {
		super.onResultStr(reqestCode, resultStr);
		new MessageDialog(LandingActivity.this,R.style.dialog,new MessageDialog.SubmitOnClick() {
			
			public void onSubmitOnClick() {
				
			}
		},"登录过程有问题",resultStr,"确定","",0);
	}

	// Activity可见后执行onRestart，再执行onStart

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("====", "运行了登陆界面的onRestart方法");
		// A "dltc" of "1" means the claim screen returned result 1 earlier, so this screen
		// finishes; the flag is then reset to "0", with one retry if writing it throws.
		if ("0".equals(dependes)) {

			String geterro = spu.getAttribute("dltc");
			if ("1".equals(geterro)) {
				finish();
			}
			try {
				spu.addAttribute("dltc", "0");
			} catch (Exception e) {
				try {
					spu.addAttribute("dltc", "0");
				} catch (Exception e1) {
				}
			}

		} else if ("1".equals(dependes)) {

		}

	}

	//返回的方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("====", "运行了登陆界面的onActivityForResult方法");
		if ("0".equals(dependes)) {
			// resultCode为1时记录状态并结束自己
			if (resultCode == 1) {
				try {
					spu.addAttribute("dltc", "1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}

		} else if ("1".equals(dependes)) {

		}

	}

	private void showToast(String text) {
		// Reuses one Toast, so a new message replaces the text of the current one instead of
		// queueing another.
		if (mToast == null) {
			mToast = Toast.makeText(LandingActivity.this, text, TOAST_TIME);
		} else {
			mToast.setText(text);
			mToast.setDuration(TOAST_TIME);
		}
		mToast.show();
	}

	private void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onBackPressed() {// 返回键调用这个方法
		cancelToast();
		super.onBackPressed();

	}

	/**
	 * 处理返回键
	 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first press (repeat count 0) of back or home; "0" finishes and "1" asks
		// to quit. The method returns false in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK || (keyCode == KeyEvent.KEYCODE_HOME))
				&& event.getRepeatCount() == 0) {
			String dependes = ResoursUtil.getConfig("dependes");
			if ("0".equals(dependes)) {// 普通项目点击返回就结束当前界面
				finish();
			} else if ("1".equals(dependes)) { // 集团项目点击返回退出应用
				dialog_Exit(this);
			}

		}
		return false;
	}

	// 退出整个APP
	public static void dialog_Exit(Context context) {
		new MessageDialog(context,new MessageDialog.SubmitOnClick(){
			@Override
			public void onSubmitOnClick() {
					// 关闭该进程
					android.os.Process.killProcess(android.os.Process.myPid());
			}
		},"温馨提示","确定要退出吗？","确定","取消",1,0,new MessageDialog.CancelOnClick() {
			@Override
			public void onCancelOnClick() {

			}
		},true).show();
	}

	/**
	 * Version check run before login when dependes is "1"; a non-cancelable progress dialog is
	 * shown in onPreExecute and dismissed in onPostExecute.
	 */
	class MyTask extends AsyncTask<String, Void, String>{

		GlobalProgressDialog dialog;
		
		public MyTask(Context context) {
			dialog = GlobalProgressDialog.createDialog(context);
			dialog.setMessage("正在检测版本,请稍后...");
			dialog.setCancelable(false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// POSTs a JSON body holding clientversion, packname, type "1", a method name and id
			// "1" to params[0] with a 1-second connect timeout. It returns the joined reply lines
			// on HTTP 200, and null for any other status or on a caught exception.
			StringBuffer sb = new StringBuffer();
			HttpURLConnection connection = null;
			try {
				URL url = new URL(params[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestMethod("POST");
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				connection.setConnectTimeout(1000);
				
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				connection.connect();
				// 把请求参数转成json字符串
				DataOutputStream out = new DataOutputStream(connection.getOutputStream());
				 JSONObject jo = new JSONObject();
				 JSONObject jo1=new JSONObject();
				 try {
					jo1.put("clientversion",mVersionCode);
					jo1.put("packname",mPkName);
					jo1.put("type","1");
					jo.put("params", jo1);
					jo.put("method","com.apperian.easesdk.updateappversion");
					jo.put("id", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					out.write(jo.toString().getBytes("UTF-8"));
					out.flush();
				} finally {
					out.close();
				}
				if (connection.getResponseCode() == 200) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String lines;
					try {
						while ((lines = reader.readLine()) != null) {
							lines = new String(lines.getBytes(), "utf-8");
							sb.append(lines);
						}
					} finally {
						reader.close();
					}
					connection.disconnect();
					
					return sb.toString();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on every exit path, including after the disconnect in the 200 branch.
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
			// update "true" shows the update dialog and does not log in. Any other value, an empty
			// or null result, or a response without "result"/"update" logs in.
			if(!TextUtils.isEmpty(result)){
				try {
					JSONObject jo2 = new JSONObject(result);
					JSONObject jo3=jo2.getJSONObject("result");
					String update= jo3.getString("update");
					if("true".equals(update)){
						// If update is "true" but "url" is missing, getString throws and the catch
						// below logs in instead of showing the prompt.
						mUrl= jo3.getString("url");
						shwoDialog();
					}else{
						sendData(installRequestVO(Mobile,ValidCode), "正在登录，请稍后...", LOGIN, LandingVO.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendData(installRequestVO(Mobile,ValidCode), "正在登录，请稍后...", LOGIN, LandingVO.class);
				}
			}else{
				sendData(installRequestVO(Mobile,ValidCode), "正在登录，请稍后...", LOGIN, LandingVO.class);
			}
		}
	}
}
