/*
 * Cordova plugin that starts a WeChat app payment from JavaScript. execute accepts only the apppay
 * action. It checks connectivity and the isOnPay flag, shows a spinner that cannot be dismissed,
 * copies the order fields from the first argument and hands PayTask to the Cordova thread pool.
 * PayTask builds and sends the request through WXPayHelper, then posts ResultTask to the UI
 * thread. ResultTask clears isOnPay, hides the spinner and reports success or failure to the
 * stored callback.
 */
package belletec.plugins.m.cordova.wxpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 * 
 */
public class MWXPay extends CordovaPlugin {

	public static final String TAG = WXConstants.TAG;

	/**
	 * Replaced on every execute call, so each result goes to the context of the most recent call.
	 */
	private CallbackContext mCallbackContext = null;

	private WXPayHelper payHelper;

	/**
	 * Set before the background task starts and cleared only in ResultTask; while it is true, any
	 * further apppay call is rejected.
	 */
	private boolean isOnPay = false; // 是否正在支付
	private ProgressDialog dialog = null;

	private String partnerId;
	private String prepayId;
	private String packageValue;
	private String nonceStr;
	private String timeStamp;
	private String sign;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		payHelper = new WXPayHelper(cordova.getActivity());
		payHelper.create();

		dialog = new ProgressDialog(cordova.getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner cannot be cancelled, so it stays up until ResultTask dismisses it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("正在支付...");
	}

	/**
	 * <pre>
	 * 参数示例
	 * {
	 * 	"partnerId":"10000100",	商家id
	 * 	"prepayId":"1101000000140415649af9fc314aa427",	预支付订单id
	 * 	"packageValue":"Sign=WXPay",	默认值 Sign=WXPay
	 * 	"nonceStr":"a462b76e7436e98e0ed6e13c64b4fd1c",	随机串
	 * 	"timeStamp":"1397527777",	时间戳
	 * 	"sign":"54A6B1E2C86FE150A4E72CF04777DDC2"	签名
	 * }
	 * </pre>
	 */
	@Override
	public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
		boolean mResult = true;
		mCallbackContext = callbackContext;

		if ("apppay".equals(action) == true) {
			if (!isNetworkConnected()) {
				errorCallback("无网络连接");

			} else if (isOnPay) {
				errorCallback("正在支付中...");

			} else {
				isOnPay = true;
				if (null != dialog) {// 开启dialog
					dialog.show();
				}

				// optJSONObject returns null when the first argument is not an object; getParam
				// then yields the default for every field.
				initParams(args.optJSONObject(0));
				cordova.getThreadPool().execute(new PayTask());
			}

		} else {

			// Returning false for any other action tells Cordova that the action is not handled.
			mResult = false;
		}

		return mResult;
	}
	
	private void initParams(JSONObject args){
		partnerId = getParam(args, "partnerId", "");
		prepayId = getParam(args, "prepayId", "");
		packageValue = getParam(args, "packageValue", "Sign=WXPay");
		nonceStr = getParam(args, "nonceStr", "");
		timeStamp = getParam(args, "timeStamp", "");
		sign = getParam(args, "sign", "");
	}
	
	private static String getParam(JSONObject args, String name, String defaultString) {
		// A missing key, JSON null, an empty string or the text "null" all give the default; for
		// example, packageValue falls back to Sign=WXPay.
		if (args == null || args.isNull(name)) {
			return defaultString;
		} else {
			String str = args.optString(name);
			if(str==null || "".equals(str) || "null".equals(str)){
				str = defaultString;
			}
			return str;
		}
	}
	
	private void successCallback(String message){
		toast(message);
		mCallbackContext.success();
	}
	
	
	private void errorCallback(String message){
		toast(message);
		mCallbackContext.error(message);
	}
	
	private void toast(String message){
		Toast.makeText(cordova.getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检测网络是否可用
	 */
	private boolean isNetworkConnected() {
		boolean mResult = false;

		try {
			Context mContext = cordova.getActivity().getApplicationContext();
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (null != mNetworkInfo) {
				mResult = mNetworkInfo.isAvailable();
			}

		} catch (Exception e) {
		}
		// Any exception while querying connectivity is swallowed and reported as no network.
		return mResult;
	}

	private class PayTask implements Runnable {

		@Override
		public void run() {
			boolean isOpenWX = false;

			try {
				PayReq req = payHelper.genPayReq(partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);

				// isOpenWX takes the boolean that sendPayReq returns; an exception in either call
				// leaves it false.
				isOpenWX = payHelper.sendPayReq(req);

			} catch (Exception e) {
				LOG.e(TAG, "Exception PayTask : ", e);
			}

			// Callbacks, toasts and the dialog are touched on the UI thread, so the result is
			// handed back there.
			cordova.getActivity().runOnUiThread(new ResultTask(isOpenWX));
		}
	}

	private class ResultTask implements Runnable {

		private boolean isOpenWX;

		public ResultTask(boolean isOpenWX) {
			this.isOpenWX = isOpenWX;
		}

		@Override
		public void run() {
			isOnPay = false;
			if (dialog != null) {
				dialog.dismiss();
			}

			if (isOpenWX) {
				// Success here means only that the request was sent; the payment itself is
				// completed inside WeChat.
				successCallback("请在微信中完成支付操作");

			} else {
				errorCallback("调用支付失败");
			}
		}
	}
}
