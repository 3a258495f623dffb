/*
 * Runs one HTTP request on a background thread and reports the outcome to the calling
 * BaseActivity. The constructors choose what is sent: a picture, a RequestVO serialized to JSON,
 * or a raw string. onPreExecute may show a progress dialog and doInBackground sends through
 * AndroidHttpServer. onPostExecute closes the dialog, reads the reply's code and calls
 * onPicResult, onSuccess, onFailure or onResultStr on the activity.
 */
package cn.com.fenrimex.estar.utils;

import android.content.DialogInterface;
import android.os.AsyncTask;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.ResultVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.view.GlobalProgressDialog;

import com.fenrimex.cmp.R;
import com.google.gson.Gson;

import org.json.JSONObject;

public class AscyTaskUtils extends AsyncTask<String, String, String> {
	private BaseActivity activity;
	private String title;
	private GlobalProgressDialog gp;
	private boolean isCancle = false;
	private boolean isShowDialog = true;
	private String result;
	private Class<?> cls;
	private RequestVO rv;
	private String ip;
	private SavePicVO savePicVO;
	/**
	 * Request code that routes doInBackground to the picture upload and onPostExecute to
	 * onPicResult.
	 */
	public static int MEDIA_REQUESTCODE =100;//图片上传
 
	public AscyTaskUtils(BaseActivity activity, RequestVO rv, String title,
			int requestcodes) {
		this.requestCode = requestcodes;
		this.activity = activity;
		this.title = title;
		this.rv = rv;

	}

	public AscyTaskUtils(BaseActivity activity, RequestVO rv, String title,
			int requestcodes, Class<?> cls) {
		this.requestCode = requestcodes;
		this.activity = activity;
		this.title = title;
		this.rv = rv;
		this.cls = cls;
	}

	public AscyTaskUtils(BaseActivity activity, RequestVO rv, String title,
			int requestcodes, Class<?> cls, boolean isShowDialog) {
		this.requestCode = requestcodes;
		this.activity = activity;
		this.title = title;
		this.rv = rv;
		this.cls = cls;
		this.isShowDialog = isShowDialog;
	}

	public AscyTaskUtils(BaseActivity activity, RequestVO rv, String title,
			int requestcodes, boolean isCancle, Class<?> cls) {
		this.requestCode = requestcodes;
		this.activity = activity;
		this.title = title;
		this.rv = rv;
		this.isCancle = isCancle;
		this.cls = cls;
	}

	/**
	 * Only the MEDIA_REQUESTCODE branch reads savePicVO; rv and ip stay null with this
	 * constructor.
	 */
	public AscyTaskUtils(BaseActivity activity, SavePicVO picVO, String title,
			int requestcodes) {
		this.requestCode = requestcodes;
		this.activity = activity;
		this.title = title;
		savePicVO = picVO;
	}

	/**
	 * The title holds keyString, and ip is passed to sendData in place of JSON when rv is null.
	 */
	public AscyTaskUtils(BaseActivity activity, String ip, String keyString,
			int requestcodes) {
		this.requestCode = requestcodes;
		this.activity = activity;
		this.title = keyString;
		this.ip = ip;
	}
	private int requestCode;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShowDialog == true) {
			startProgressDialog(title);
		}
	}

	/**
	 * The dialog is built once and keeps its first message. With isCancle set, cancelling it calls
	 * cancel(false), which lets the request finish but makes AsyncTask call onCancelled instead of
	 * onPostExecute.
	 */
	private void startProgressDialog(String str) {
		if (gp == null) {
			gp = GlobalProgressDialog.createDialog(activity);
			gp.setMessage(str);
		}

		if (isCancle == true) {
			gp.setCancelable(true);
			gp.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface Dialog) {
					AscyTaskUtils.this.cancel(false);
				}
			});
		}

		gp.show();

	}

	@Override
	protected String doInBackground(String... params) {
		AndroidHttpServer http = new AndroidHttpServer(activity);
		try {
			// The request code is checked before rv; the other branches take their timeout from
			// the "timeOut" config entry parsed as an int.
			if(requestCode == MEDIA_REQUESTCODE){
				result = http.sendUpImageData(savePicVO,80);
				}else if (rv != null) {
					String a = ResoursUtil.getConfig("timeOut");
					String sendJString = new Gson().toJson(rv).toString();
					result = http.sendData(sendJString, Integer.parseInt(a));
				} else {

					String a = ResoursUtil.getConfig("timeOut");
					result = http.sendData(ip, Integer.parseInt(a));
				}
		} catch (Exception e) {

			// Any failure leaves result null, which onPostExecute reports with the httpErrorInfo
			// string.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		try {
			if(gp!=null && gp.isShowing()){
				// Errors from dismiss are ignored so result handling still runs.
				gp.dismiss();
			}
		} catch (Exception e) {
			
		}
		if (result != null) {

			try {
				Gson gson = new Gson();
				ResultVO rv =gson.fromJson(s, ResultVO.class);
				
				// Example: {"code":"1","resultData":{...}} parses resultData into cls, cast to
				// DataVO, for onSuccess; {"code":"0","message":"x"} calls onFailure with "x".
				if (rv.getCode().equals("1")) {
					if(requestCode == MEDIA_REQUESTCODE){
						activity.onPicResult(MEDIA_REQUESTCODE, "1", savePicVO);
					}else{
					JSONObject json = new JSONObject(s);
					 
					s = json.getString("resultData");
					DataVO dataVO = (DataVO) gson.fromJson(s, cls);
					activity.onSuccess(requestCode, dataVO);
					}
				} else {
					activity.onFailure(requestCode, rv.getMessage());
				}
			} catch (Exception e) {
				// A reply that is not the expected JSON, or lacks a code, reaches the activity as
				// the raw string.
				e.printStackTrace();
				activity.onResultStr(requestCode, s);
			}

		} else {
			
			activity.onFailure(requestCode, activity.getResources().getString(R.string.httpErrorInfo));
		}
	}
}
