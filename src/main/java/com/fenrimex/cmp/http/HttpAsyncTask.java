/*
 * Runs one HTTP GET or form POST on a background thread and reports progress to a three-method
 * callback on the main thread. onPreExecute calls onStart. doInBackground builds a new client with
 * 30-second connect and read timeouts, turns the reply or any failure into a result string, and
 * records the status in the code field. onPostExecute then calls onEnd and onHttpCallback. code is
 * written on the worker thread and read afterwards on the main thread, an order that AsyncTask
 * guarantees. Only the four-argument constructor sets mode, which picks the request kind.
 */
package com.fenrimex.cmp.http;

import android.os.AsyncTask;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.ParseException;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;
import ch.boye.httpclientandroidlib.params.HttpParams;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.fenrimex.cmp.utils.L;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 异步Http请求
 * 实现onStart:开始请求时执行操作
 * 实现onHttpCallback:处理请求返回码、响应文本加工接口(访问失败也会通过此接口返回)
 * 实现onEnd:结束请求时执行操作
 * */
public class HttpAsyncTask extends AsyncTask<String, String, String> {
	
	private String taskName = "";
	private String url = null;
	/**
	 * Stays -1 whenever no response arrives; otherwise it holds the HTTP status.
	 */
	private int code = -1;
	/**
	 * Compared case-sensitively with "GET" and "POST". The two-argument constructor leaves mode
	 * empty, so such a task sends nothing and returns "mode is not GET or POST" with code -1.
	 */
	private String mode = "";
	private HttpAsyncTaskCallback callback = null;
	
	public HttpAsyncTask(String url, HttpAsyncTaskCallback callback) {
		this.url = url;		
		this.callback = callback;
	}
	
	public HttpAsyncTask(String taskName, String url, String mode, HttpAsyncTaskCallback callback) {
		this.taskName = taskName;
		this.url = url;
		this.mode = mode;
		this.callback = callback;
	}
		
	protected void onPreExecute(){//请求服务器之前处理
		super.onPreExecute();
		if(callback!=null) {
			callback.onStart(taskName);
		}
	}
	
	@Override
	public String doInBackground(String... params) {//异步请求服务器信息
		String result = null;
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParameters = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		httpclient.setParams(httpParameters);
		
		HttpResponse response = null;
		// UnknownHostException and ClientProtocolException extend IOException, so they must be
		// caught before it to get their own messages.
		try {
			if(mode.equals("GET")) {
				HttpGet request = new HttpGet(url);
				request.setHeader("Charsert","UTF-8");
				response = httpclient.execute(request);
			} else if(mode.equals("POST")){
				HttpPost request = new HttpPost(url);
				List<NameValuePair> para = new ArrayList<NameValuePair>();
				// POST needs execute(transCode, json). With fewer arguments this throws
				// ArrayIndexOutOfBoundsException, which the generic Exception handler turns into
				// the disconnected message.
				para.add(new BasicNameValuePair("transCode", params[0]));
				para.add(new BasicNameValuePair("requestBodyJson", params[1]));
				
				request.setEntity(new UrlEncodedFormEntity(para, "UTF-8"));
				response = httpclient.execute(request);
			}
			// response is null only when mode matched neither branch.
			if(response == null) {
				result = "mode is not GET or POST";
			} else {
				code = response.getStatusLine().getStatusCode();
				
				if (code == 200) {
					HttpEntity httpEntity = response.getEntity();
					result = EntityUtils.toString(httpEntity);
					L.e("HttpAsyncTask sucessresult>>>" + result);
				} else {
					// A non-200 reply keeps the real status in code and gives text such as
					// "StatusCode : 500".
					result = "StatusCode : " + code;
					L.e("HttpAsyncTask failresult>>>"+ result);
				}
			}
		} catch (ClientProtocolException e) {
			L.e("HttpAsyncTask failresult ex>>>" + e);
			code = -1;
			result = "网络连接异常";
		} catch (UnknownHostException e) {
			L.e("HttpAsyncTask failresult Unknown>>>"+ e);
			code = -1;
			result = "网络已断开";
		} catch (IOException e) {
			L.e("HttpAsyncTask failresult IO>>>" + e);
			code = -1;
			result = "系统连接超时";
		} catch (ParseException e) {
			L.e("HttpAsyncTask failresult Parse>>>" + e);
			code = -1;
			result = "网络连接异常";
		} catch (Exception e) {
			L.e("HttpAsyncTask failresult Exception>>>"+ e);
			code = -1;
			result = "网络已断开";
		} finally {
			// Runs on every path and closes the connections of this per-task client.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {//请求服务结束后处理
		L.e("HttpAsyncTask", code + " : " + result);
		// onEnd fires before onHttpCallback, and neither fires without a callback.
		if(callback != null) {
			callback.onEnd(taskName);
			callback.onHttpCallback(code, result);
		}		
	}

	public interface HttpAsyncTaskCallback {
		void onStart(String taskName);
		void onEnd(String taskName);
		void onHttpCallback(int code, String result);
	}
	
}
