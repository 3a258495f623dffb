/*
 * Posts a transaction code and JSON text as a UTF-8 form over HTTPS on a background thread,
 * notifying a callback on the main thread before and after the request. onPreExecute calls
 * onStart. doInBackground sets the hostname verifier on the default SSL socket factory, sends the
 * POST through a new client with 30-second timeouts, and stores the status in code. onPostExecute
 * calls onEnd and then onHttpsCallback with that code and the result text. Callers pass the two
 * form values to execute, in that order.
 */
package com.fenrimex.cmp.http;

import android.os.AsyncTask;

import com.fenrimex.cmp.utils.L;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpsAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * Passed unchanged to onStart and onEnd; empty when the two-argument constructor is used.
	 */
	private String taskName = "";
	private String url = null;
	/**
	 * -1 after any exception; otherwise the HTTP status. It is read on the main thread in
	 * onPostExecute.
	 */
	private int code = -1;
	private HttpsAsyncTaskCallback callback = null;
	
	public HttpsAsyncTask(String url, HttpsAsyncTaskCallback callback) {
		this.url = url;		
		this.callback = callback;
	}
	
	public HttpsAsyncTask(String taskName, String url, HttpsAsyncTaskCallback callback) {
		this.taskName = taskName;
		this.url = url;
		this.callback = callback;
	}
	
	protected void onPreExecute(){
		super.onPreExecute();
		if(callback!=null) {
			callback.onStart(taskName);
		}
	}
	
	@Override
	public String doInBackground(String... params) {
		String result = null;
		// Changes the shared default factory that the https scheme of DefaultHttpClient uses, not
		// only this task's client.
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		HttpPost httpPost = new HttpPost(url);	
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		// execute must receive at least two strings. Missing ones throw
		// ArrayIndexOutOfBoundsException here, before the try, so the exception leaves
		// doInBackground instead of becoming a result.
		para.add(new BasicNameValuePair("transCode", params[0]));
		para.add(new BasicNameValuePair("requestBodyJson", params[1]));

		HttpClient httpClient = null;
		// The narrower IOException subtypes are caught first. Protocol, SSL and parse failures
		// give the connection-error message, unknown host and other Exceptions give the
		// disconnected message, and remaining IO errors give the timeout message.
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(para, "UTF-8"));
		    httpClient = new DefaultHttpClient();
	        //设置连接超时和 Socket 超时
	        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
	        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
	        HttpResponse httpResponse = httpClient.execute(httpPost);
	        code = httpResponse.getStatusLine().getStatusCode();
	        // A 200 gives the body. Any other status, for example 403, gives "StatusCode : 403"
	        // and keeps 403 in code.
	        if(code == 200){
				result = EntityUtils.toString(httpResponse.getEntity());
				L.e("HttpsAsyncTask sucessresult>>>" + result);
			} else {
				result = "StatusCode : " + code;
				L.e("HttpsAsyncTask failresult>>>" + result);
			}
		} catch (ClientProtocolException e) {
			L.e("HttpsAsyncTask failresult ex>>>" + e);
			code = -1;
			result = "网络连接异常";
		} catch (SSLPeerUnverifiedException e) {
			L.e("HttpsAsyncTask failresult ssl>>>" + e);
			code = -1;
			result = "网络连接异常";
		} catch (UnknownHostException e) {
			L.e("HttpsAsyncTask failresult Unknown>>>" + e);
			code = -1;
			result = "网络已断开";
		} catch (SSLException e) {
			L.e("HttpsAsyncTask failresult SSL>>>" + e);
			code = -1;
			result = "网络连接异常";
		} catch (IOException e) {
			L.e("HttpsAsyncTask failresult IO>>>" + e);
			code = -1;
			result = "系统连接超时";
		} catch (ParseException e) {
			L.e("HttpsAsyncTask failresult Parse>>>" + e);
			code = -1;
			result = "网络连接异常";
		} catch (Exception e) {
			L.e("HttpsAsyncTask failresult Exception>>>" + e);
			code = -1;
			result = "网络已断开";
		} finally {
			// Null only if a step before client creation threw.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		L.e("HttpsAsyncTask", code + " : " + result);
		if(callback != null) {
			callback.onEnd(taskName);
			callback.onHttpsCallback(code, result);
		}		
	}

	public interface HttpsAsyncTaskCallback {
		void onStart(String taskName);
		void onEnd(String taskName);
		void onHttpsCallback(int code, String result);
	}
	
}
