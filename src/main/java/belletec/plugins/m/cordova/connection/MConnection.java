/*
 * Runs one HTTP GET or POST for the Cordova "connection" action and returns the response to
 * JavaScript. execute stores the URL, method, JSON body and timeouts in fields and converts the
 * body into a string map. doGet or doPost then copies those fields into final locals and sends the
 * request on Cordova's thread pool, and successCallback returns code, message and content as one
 * JSON object. A Handler shows and hides the spinner dialog built in initialize: message 1 shows
 * it, -1 hides it. Each execute overwrites the shared fields, so running tasks depend on their
 * captured copies.
 */
package belletec.plugins.m.cordova.connection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecResponse;
import belletec.libraries.log.LogFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MConnection extends CordovaPlugin {
	private static final String LOGNAME = "MConnection";
	/**
	 * When true, execute logs the request and successCallback logs the response through LogFile.
	 */
	public static boolean isLogFile = false;
	private CallbackContext callbackContext = null;
	private ProgressDialog dialogLoading = null;// 加载提示窗口
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the plugin, so worker
	 * threads can post show and hide requests here. Any exception from show or dismiss is ignored.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					if (dialogLoading != null && !noDialog) {
						dialogLoading.show();
					}
				} catch (Exception e) {
				}
			} else if (msg.what == -1) {
				try {
					if (dialogLoading != null) {
						dialogLoading.dismiss();
					}
				} catch (Exception e) {
				}
			}
		}
	};
	
	@Override
	public void initialize(CordovaInterface cordova,CordovaWebView webView) {
		super.initialize(cordova, webView);
		// Built once per plugin instance and reused by every request. Because it cannot be
		// cancelled by the user, it stays up until message -1 or onPause dismisses it.
		dialogLoading = new ProgressDialog(cordova.getActivity());
		dialogLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialogLoading.setIndeterminate(false);
		dialogLoading.setCanceledOnTouchOutside(false);
		dialogLoading.setCancelable(false);
		dialogLoading.setMessage("正在加载...");
	}

	@Override
	public void onPause(boolean multitasking) {
		super.onPause(multitasking);
		try {
			if (dialogLoading != null) {
				dialogLoading.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean execute(String action, CordovaArgs args,CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		// Reset on every call so one call's "no dialog" choice does not carry over to the next.
		noDialog = false;
		if (action.equals("connection")) {
			url = args.optString(0);
			mode = args.optString(1);
			data = args.optString(2);
			// optInt yields 0 for a missing value, and doGet and doPost only apply timeouts above
			// 0, so 0 keeps the library default.
			connectTimeout=args.optInt(3);
			writeTimeout=args.optInt(4);
			readTimeout=args.optInt(5);
			// Only the exact string "1" hides the dialog. Any other value, or a missing one, shows
			// it.
			noDialog=args.optString(6).equals("1");
			if(isLogFile){
				LogFile.log(LOGNAME,"url",url);
				LogFile.log(LOGNAME,"mode",mode);
				LogFile.log(LOGNAME,"data",data);
				LogFile.log(LOGNAME,"Timeout","connectTimeout:"+connectTimeout+" writeTimeout:"+writeTimeout+" readTimeout:"+readTimeout);
			}
			params=null;
			if(!url.startsWith("http")){
				failCallback("url is not http or https");
			}else{
				// Upper-casing lets "get" or "Post" match below.
				mode = mode.toUpperCase(Locale.getDefault());
				// An empty body becomes "{}", so parsing gives an empty map instead of throwing.
				if(data.equals("")){
					data="{}";
				}
				try{
					initParams();
				}catch(Exception e){
					// On bad JSON, one error is sent and no request is made. The body is parsed
					// even for GET, although only POST sends it.
					failCallback("data is wrong");
					return true;
				}
				if (mode.equals("GET")) {
					doGet();
				} else if (mode.equals("POST")) {
					doPost();
				} else {
					failCallback("mode is not GET or POST");
				}
			}
		} else {
			// Returning false tells Cordova the action is not handled here.
			return false;
		}
		return true;
	}
	
	/*init*/
	private String url;
	private String mode;
	private String data;
	private boolean noDialog;
	private int connectTimeout=0;
	private int writeTimeout=0;
	private int readTimeout=0;
	private Map<String,Object> params=null;
	
	/**
	 * Each top-level key is stored with its value as text, so {"a":1,"b":"x"} gives a="1" and
	 * b="x".
	 */
	private void initParams() throws Exception{
		params=new HashMap<String,Object>();
		JSONObject json=new JSONObject(data);
		Iterator<String> it=json.keys();
		String key;
		while(it.hasNext()){
			key=it.next();
			params.put(key,json.getString(key));
		}
	}
	
	private void showLoadingDialog(){
		handler.sendEmptyMessage(1);
	}
	
	private void dismissLoadingDialog(){
		handler.sendEmptyMessage(-1);
	}

	private void doGet(){
		// Copying into finals freezes this request's settings, so a later execute that overwrites
		// the fields cannot change it while it runs.
		final String url=this.url;
		final int connectTimeout=this.connectTimeout, writeTimeout=this.writeTimeout, readTimeout=this.readTimeout;
		final CallbackContext callbackContext=this.callbackContext;
		showLoadingDialog();
		cordova.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				BelletecHttp http=BelletecHttp.create().url(url);
				if(connectTimeout>0)http.connectTimeout(connectTimeout);
				if(writeTimeout>0)http.writeTimeout(writeTimeout);
				if(readTimeout>0)http.readTimeout(readTimeout);
				BelletecResponse response=http.get().response();
				// The callback is sent first and the hide message is posted afterward, from the
				// worker thread.
				successCallback(response, callbackContext);
				dismissLoadingDialog();
			}
		});
	}
	private void doPost(){
		final String url=this.url;
		final int connectTimeout=this.connectTimeout, writeTimeout=this.writeTimeout, readTimeout=this.readTimeout;
		final Map<String,Object> params=this.params;
		final CallbackContext callbackContext=this.callbackContext;
		showLoadingDialog();
		cordova.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				BelletecHttp http=BelletecHttp.create().url(url);
				if(connectTimeout>0)http.connectTimeout(connectTimeout);
				if(writeTimeout>0)http.writeTimeout(writeTimeout);
				if(readTimeout>0)http.readTimeout(readTimeout);
				BelletecResponse response= http.set(params).post().response();
				successCallback(response, callbackContext);
				dismissLoadingDialog();
			}
		});
	}
	
	/**
	 * Any HTTP status, including error codes, reaches JavaScript as success. Error is used only
	 * when building the JSON throws. The context passed in is the one captured when this request
	 * started.
	 */
	private void successCallback(BelletecResponse response, CallbackContext callbackContext){
		try{
			if(isLogFile){
				LogFile.log(LOGNAME,"Response","code:"+response.code()+" message:"+response.message());
				if(response.content()!=null)
					LogFile.log(LOGNAME,"Response",response.content());
			}
			JSONObject json=new JSONObject();
			json.put("code", response.code());
			json.put("message", response.message());
			json.put("content",response.content());
			callbackContext.success(json);
		}catch(Exception e){
			callbackContext.error(e.getMessage());
		}
	}
	
	/**
	 * Uses the field, which is the context of the call now running in execute.
	 */
	private void failCallback(String err){
		callbackContext.error(err);
	}
}
