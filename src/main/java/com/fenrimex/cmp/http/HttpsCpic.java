/*
 * Sends one synchronous HTTPS form POST carrying application credentials, an access token, a
 * version, a transaction code and JSON text, and reports the status and reply through an optional
 * callback. The URL is fixed for each instance at construction. doPost blocks the calling thread
 * for up to the 30-second connect and read timeouts, shuts down its one-off client, and only then
 * calls the callback. Failures become code -1 with a fixed message, using the same exception
 * mapping as HttpsAsyncTask.
 */
package com.fenrimex.cmp.http;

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

public class HttpsCpic {

	private String url = null;	
	private HttpsCpicCallback callback = null;
	
	public HttpsCpic(String url) {
		this.url = url;
	}
	
	/**
	 * Read only when doPost finishes, so it must be set beforehand. Without it the outcome is
	 * discarded.
	 */
	public void setCallback(HttpsCpicCallback callback) {	
		this.callback = callback;		
	}
	
	public void doPost(String accessToken,String transCodem,String requestBodyJson) {
		int code = -1;
		String result = "网络连接异常";		
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		HttpPost httpPost = new HttpPost(url);	
		// Six form fields are sent in this order. appId, appSecret and version are the same on
		// every call; the other three come from the arguments.
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("appId", "YOUR_APP_ID"));
		para.add(new BasicNameValuePair("appSecret", "YOUR_APP_SECRET"));
		para.add(new BasicNameValuePair("accessToken", accessToken));
		para.add(new BasicNameValuePair("version", "1.0"));
		para.add(new BasicNameValuePair("transCode", transCodem));
		para.add(new BasicNameValuePair("requestBodyJson", requestBodyJson));

		HttpClient httpClient = null;
		// SSLPeerUnverifiedException is caught before SSLException, and both before IOException,
		// their common superclass, as the compiler requires for reachable handlers.
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(para, "UTF-8"));
		    httpClient = new DefaultHttpClient();
	        //设置连接超时和 Socket 超时
	        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
	        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
	        HttpResponse httpResponse = httpClient.execute(httpPost);
	        code = httpResponse.getStatusLine().getStatusCode();
	        // A 200 gives the body. Otherwise the text is, for example, "StatusCode : 500" while
	        // code keeps 500.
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
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Called on the thread that called doPost, after the client has been shut down.
		if(callback!=null) {
			callback.onCallback(code, result);
		}
	}
	
	public interface HttpsCpicCallback {
		void onCallback(int code, String result);
	}
	
}
