/*
 * Posts a transaction code and a JSON request as a UTF-8 form to one fixed URL on a background
 * thread, then passes the reply text to an Android Handler. The inputs come from the constructor,
 * not from the execute arguments. doInBackground turns every outcome into one string.
 * onPostExecute runs on the main thread and either only logs that string or posts it in a Message.
 * As with any AsyncTask, each instance can be executed once.
 */
package com.fenrimex.cmp.http;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenrimex.cmp.utils.Coatans;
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
import org.json.JSONObject;

public class CnCpicHttp extends AsyncTask<String, Integer, String> {

	/**
	 * Null when the two-argument constructor is used, which makes onPostExecute only log the
	 * result.
	 */
	private Handler handler;
	private String transeCode;
	private JSONObject request;
	/**
	 * Field initializers run before each constructor body, so the URL is read once per instance,
	 * when the task is created, not when it executes.
	 */
	private String connection_url = Coatans.GETINFO_URL();

	public CnCpicHttp(Handler handler, String transeCode, JSONObject request) {
		this.handler = handler;
		this.transeCode = transeCode;
		this.request = request;
	}
	
	public CnCpicHttp(String transeCode, JSONObject request) {
		this.transeCode = transeCode;
		this.request = request;
	}

	// 后台执行
	@Override
	public String doInBackground(String... params) {
		// The varargs passed to execute are ignored. The body is always built from transeCode and
		// request.
		String result = null;
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		
		HttpPost httpPost = new HttpPost(connection_url);	
		
		// request.toString() renders the JSON compactly. A null request throws here, outside the
		// try, so the failure is not turned into a result string.
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("transCode", transeCode));
		para.add(new BasicNameValuePair("requestBodyJson", request.toString()));

		HttpClient httpClient = null;
		// Handlers are ordered narrowest first, because UnknownHostException, both SSL types and
		// ClientProtocolException extend IOException. Protocol, SSL and parse failures all give
		// "400", the same text an HTTP 400 reply gives. Unknown host and other Exceptions give the
		// disconnected message, and remaining IO errors give the timeout message.
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(para, "UTF-8"));

		    httpClient = new DefaultHttpClient();
	        //设置连接超时和 Socket 超时
	        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
	        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// On 200 the result is the body. Otherwise it is only the status digits, so a 404
			// reply yields "404".
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
				L.e("sucessresult==================" + result);
			} else {				
				result = httpResponse.getStatusLine().getStatusCode() + "";
				L.e("failresult==================error = "+ httpResponse.getStatusLine().getStatusCode()
								+ "---"+ httpResponse.getStatusLine().getReasonPhrase());			}
		} catch (ClientProtocolException e) {
			L.e("failresultex==================" + e);
			result = "400";
		} catch (SSLPeerUnverifiedException e) {
			L.e("failresultssl==================" + e);
			result = "400";
		} catch (UnknownHostException e) {
			L.e("failresultUnknown==================" + e);
			result = "网络已断开";
		} catch (SSLException e) {
			L.e("failresultSSL==================" + e);
			result = "400";
		} catch (IOException e) {
			L.e("failresultio==================" + e);
			result = "系统连接超时";
		} catch (ParseException e) {
			L.e("failresultParse==================" + e);
			result = "400";
		} catch (Exception e) {
			L.e("failresultio==================" + e);
			result = "网络已断开";
		} catch (Throwable e) {
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Message.what is 200 on every path, whether the request succeeded or failed. Receivers
		// read the outcome from the "result" key of the data Bundle.
		if(handler == null) {
			L.d("result", result);			
		} else {
			Message mes = new Message();
			mes.what = 200;
			Bundle bundle = new Bundle();
			bundle.putString("result", result.toString());
			mes.setData(bundle);
			handler.sendMessage(mes);
		}
	}
}
