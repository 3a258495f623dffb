/*
 * Sends one HTTPS GET whose URL is built from a template when the object is constructed, and
 * reports the outcome through an optional callback. The constructor fills in the template and logs
 * the final URL. doGet then blocks the calling thread, creates a new client with 15-second connect
 * and read timeouts, and reduces every outcome to a status code and a text. Set the callback
 * before calling doGet, because it is read only after the request has finished.
 */
package com.fenrimex.cmp.http;

import com.fenrimex.cmp.utils.L;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class BehaviorHttpsCpic {

	private String url = null;	
	private BehaviorHttpCpicCallback callback = null;
	
	public BehaviorHttpsCpic(String url, String requestBodyJson, String abnormalDetail) {
		// url is a format template filled in this order: "0", the percent-encoded JSON body, then the
		// detail. For example "a/%s/%s/%s" with "{}" and "d" gives "a/0/%7B%7D/d".
		this.url = String.format(url, "0", encode(requestBodyJson), abnormalDetail);
		L.e("BehaviorHttpCpic", "url : " + this.url);
	}

	/**
	 * A null input returns null, and String.format then writes the word "null" into that URL slot.
	 * URLEncoder form-encodes, so spaces become "+".
	 */
	private static String encode(String s) {
		try {
			return s == null ? null : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
	
	public void setCallback(BehaviorHttpCpicCallback callback) {	
		this.callback = callback;		
	}
	
	public void doGet() {
		int code = -1;
		HttpClient httpClient = null;
		String result = "网络连接异常";		
		// The catch order matters: SSLPeerUnverifiedException extends SSLException, and it,
		// UnknownHostException and ClientProtocolException all extend IOException, so each
		// narrower type must come first to get its own message. Protocol, SSL and ParseException
		// failures keep the default text set above.
		try {  
			// This changes the process-wide default factory, which the https scheme of
			// DefaultHttpClient uses, so the setting also reaches the other HTTPS senders in this
			// package.
			SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpGet httpGet = new HttpGet(url); 
		    httpClient = new DefaultHttpClient();
	        //设置连接超时和 Socket 超时
	        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
	        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
	        HttpResponse httpResponse = httpClient.execute(httpGet);
	        code = httpResponse.getStatusLine().getStatusCode();
	        // A 404 reply keeps code 404 and yields the text "code : 404" instead of the body.
	        if(code == 200){//接口成功
				result = EntityUtils.toString(httpResponse.getEntity());	
			} else {
				result = "code : " + code;	
			}
		} catch (ClientProtocolException e) {
			code = -1;
		} catch (SSLPeerUnverifiedException e) {
			code = -1;
		} catch (UnknownHostException e) {
			code = -1;
			result = "网络已断开";	
		} catch (SSLException e) {
			code = -1;
		} catch (IOException e) {
			code = -1;
			result = "系统连接超时";	
		} catch (ParseException e) {
			code = -1;
		} catch (Exception e) {
			code = -1;
			result = "未知异常";	
			L.e("CZNHttpsAsyncTask","Exception",e);
		} finally {
			// httpClient is null only if a step before its creation threw. Shutdown releases the
			// connections of this one-off client.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// This runs after the finally block, so the client is already shut down. code is -1 for
		// any exception and the HTTP status otherwise.
		if(callback!=null) {
			callback.onCallback(code, result);
		}
	}
	
	public interface BehaviorHttpCpicCallback {
		void onCallback(int code, String result);
	}
	
}
