/*
 * An AsyncTask that uploads one file as the multipart field "upfile" in a POST to a given URL. It
 * then reports the status code, elapsed milliseconds and response text to a Handler as message
 * 233. doInBackground runs doHttp on a worker thread, and onPostExecute builds the message on the
 * main thread. Arguments passed to execute are ignored.
 */
package com.fenrimex.cmp.cordova.plugin.app;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.entity.mime.FormBodyPart;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntity;
import ch.boye.httpclientandroidlib.entity.mime.content.FileBody;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;
import ch.boye.httpclientandroidlib.params.HttpParams;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import java.io.File;

public class HHHttpAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * The code stays -1 until a response arrives and is set back to -1 on any exception.
	 */
	private int code = -1;
	private String charsetName = "UTF-8";
	private String url = null;
	private String filePath = null;
	private long startTime = System.currentTimeMillis();
	private Handler handler = null;

	public HHHttpAsyncTask(String url, String filePath, Handler handler) {
		this.url = url;
		this.filePath = filePath;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The timer is reset here, so the elapsed time counts from execute rather than from
		// construction.
		startTime = System.currentTimeMillis();
	}

	@Override
	public String doInBackground(String... params) {
		String result = doHttp(url);
		return result;
	}

	/**
	 * The MIME type is chosen from a case-sensitive extension match, and unknown endings fall back
	 * to image/jpeg. For example, "a.PNG" is sent as image/jpeg.
	 */
	private String checkFileType(String string) {
		String type = "";
		if (string.endsWith(".jpg") || string.endsWith(".jpeg")) {
			type = "image/jpeg";
		} else if (string.endsWith(".png")) {
			type = "image/png";
		} else if (string.endsWith(".gif")) {
			type = "image/gif";
		} else {
			type = "image/jpeg";
		}
		return type;
	}

	private String doHttp(String url) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParams = httpclient.getParams();
		// Both the connect and the read timeouts are 15000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000); // 设置连接超时
		HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000); // 设置请求超时
		httpclient.setParams(httpParams);
		HttpPost request = new HttpPost(url);
		String result = "";
		HttpResponse response;
		try {
			request.setHeader("Charsert", charsetName);
			MultipartEntity en = new MultipartEntity();
			File file = new File(filePath);
			// A missing file still sends an empty multipart body.
			if (file != null && file.isFile() && file.exists()) {
				String strFileType = checkFileType(file.getName());
				FileBody fbody = new FileBody(file, strFileType);
				FormBodyPart pf = new FormBodyPart("upfile", fbody);
				en.addPart(pf);
			}
			request.setEntity(en);
			response = httpclient.execute(request);
			code = response.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity httpEntity = response.getEntity();
				result = EntityUtils.toString(httpEntity, charsetName);
			} else {
				// A non-200 reply becomes text such as "StatusCode : 500" in place of the body.
				result = "StatusCode : " + code;
			}
		} catch (Exception e) {
			code = -1;
			result = "网络连接异常";
		} finally {
			if (null != request) {
				request.releaseConnection();
			}
			// A new client is made for each request, so its connection manager is shut down here
			// every time.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (handler != null) {
			long time = System.currentTimeMillis() - startTime;
			Message msg = handler.obtainMessage();
			msg.what = 233;
			msg.arg1 = code;
			// The elapsed time is cast to int, which holds up to about 24 days of milliseconds.
			msg.arg2 = (int) time;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}
