/*
 * Wraps an Apache HttpClient for plain HTTP and offers blocking GET and POST calls that return the
 * response body or a marker string. Asynchronous variants run those calls in HttpTask. The flow
 * is: doPost/doGet build a task, execute() runs the matching blocking call off the UI thread, and
 * onPostExecute turns "socketTimeOut", "socketHost" and empty results into toasts or console
 * lines, sending any other body to the caller's Handler. The context field is shared with the task
 * for the progress dialog and toasts, so async calls with isOpPgs true need one of the
 * constructors that take a Context.
 */
package com.fenrimex.ibeaconshow;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HRDHttp {

	/**
	 * Every request goes through this client; the getClient variants replace it.
	 */
	private DefaultHttpClient client;
	private HttpClient httpClient;
	private HttpParams httpParams;
	/**
	 * The no-argument constructor leaves this null, yet HttpTask passes it to the dialog and to
	 * Toast.
	 */
	public Context context;


	public HRDHttp() {
		// httpClient is still null when a constructor runs, so each HRDHttp object builds its own
		// client into the client field.
		if (httpClient == null) {
			getClient();
		}
	}

	public HRDHttp(Context context) {
		this.context = context;
		if (httpClient == null) {
			getClient();
		}
	}

	public HRDHttp(Context context, String timeout) {
		this.context = context;
		if (httpClient == null) {
			getClient(timeout);
		}
	}

	/**
	 * Builds the client with these settings: a 20 s connect timeout, a 30 s read timeout, a
	 * 512-byte socket buffer, UTF-8 form charset, and HTTP/1.1 with Expect: 100-continue. It uses
	 * a thread-safe connection manager so background tasks can share the client.
	 */
	private DefaultHttpClient getClient() {
		// 创建 SchemeRegistry 对象
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// 注册 http
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		// Only the http scheme is registered, on port 80 by default, so an https URL fails inside
		// execute and lands in the generic catch of doGet/doPost.
		schemeRegistry.register(new Scheme("http", sf, 80));
		// 创建 HttpParams
		HttpParams params = new BasicHttpParams();
		// 使用 HttpProtocolParams 接口设定协议响应，如字符编码
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 使用 HttpConnectionParams 接口设定超时限制，如 socket 连接的超时时间
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 512);
		// 创建 ClientConnectionManager
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		// 创建 HttpClient
		client = new DefaultHttpClient(ccm, params);
		// 设置重试策略。这里使用框架自带的 DefaultHttpRequestRetryHandler 实现
		// 构造方法中的第一个参数是最大重试次数，第二个是针对在”I/O exception”异常的情况下是否进行重试 这里默认”3”次
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3,
				false));

		return this.client;
	}

	/**
	 * timeOut is a decimal count of seconds and is used for both connect and read timeouts; for
	 * example "15" gives 15,000 ms each. Null or empty falls back to 20 s / 30 s, and non-numeric
	 * text makes Integer.valueOf throw out of the constructor.
	 */
	private DefaultHttpClient getClient(String timeOut) {
		// 创建 SchemeRegistry 对象
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// 注册 http
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", sf, 80));
		// 创建 HttpParams
		HttpParams params = new BasicHttpParams();
		// 使用 HttpProtocolParams 接口设定协议响应，如字符编码
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 使用 HttpConnectionParams 接口设定超时限制，如 socket 连接的超时时间
		if (!TextUtils.isEmpty(timeOut)) {
			HttpConnectionParams.setConnectionTimeout(params,
					Integer.valueOf(timeOut) * 1000);
			HttpConnectionParams.setSoTimeout(params,
					Integer.valueOf(timeOut) * 1000);
		} else {
			HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
			HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		}
		HttpConnectionParams.setSocketBufferSize(params, 512);
		// 创建 ClientConnectionManager
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		// 创建 HttpClient
		client = new DefaultHttpClient(ccm, params);
		// 设置重试策略。这里使用框架自带的 DefaultHttpRequestRetryHandler 实现
		// 构造方法中的第一个参数是最大重试次数，第二个是针对在”I/O exception”异常的情况下是否进行重试 这里默认”3”次
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3,
				false));

		return this.client;
	}

	/**
	 * 发送Post请求
	 * 
	 * @Title: doPost
	 * @param mUrl
	 * @param params
	 * @param mHandler
	 * @return: void
	 */
	public void doPost(String mUrl, List<NameValuePair> params,
                       Handler mHandler, Boolean isOpPgs) {
		// Flag 0 makes HttpTask.doInBackground send a POST. Each call needs a new task because an
		// AsyncTask runs only once.
		HttpTask httpTask = new HttpTask(mUrl, params, mHandler, isOpPgs, 0);
		httpTask.execute();
	}

	/**
	 * 发送Post请求
	 * 
	 * @Title: doPost
	 * @param mUrl
	 * @param params
	 * @param mHandler
	 * @return: void
	 */
	public void doPost(String mUrl, Map<String, String> params,
                       Handler mHandler, Boolean isOpPgs) {
		// Copies the map into name/value pairs in the map's iteration order, which becomes the
		// order of the form fields.
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		List<NameValuePair> paramsvalue = new ArrayList<NameValuePair>();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			paramsvalue.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}
		HttpTask httpTask = new HttpTask(mUrl, paramsvalue, mHandler, isOpPgs, 0);
		httpTask.execute();
	}

	/**
	 * 发送Get请求
	 * 
	 * @Title: doGet
	 * @param mUrl
	 * @param mHandler
	 * @return: void
	 */
	public void doGet(String mUrl, String params,
                      Handler mHandler, Boolean isOpPgs) {
		// Flag 1 selects GET; params must already be a URL-encoded query string such as "a=1&b=2".
		HttpTask httpTask = new HttpTask(mUrl, params, mHandler, isOpPgs, 1);
		httpTask.execute();
	}

	/**
	 * doGet
	 * 
	 * @Title: doGet
	 * @param strUrl
	 * @return: String
	 */
	public String doGet(String strUrl,String params) {
		// Returns the body for status 200. It returns "" for any other status, for a null or empty
		// URL, and for unexpected errors. It returns "socketTimeOut" on a read timeout and
		// "socketHost" when the connection is refused. It blocks, so on Android it must run off
		// the main thread, as HttpTask does.
		String resultData = "";
		if (strUrl != null && !strUrl.equalsIgnoreCase("")) {
			// The query is appended as is after "?", for example url + "?a=1&b=2", with no
			// encoding done here.
			HttpGet getMethod = new HttpGet(TextUtils.isEmpty(params) ? strUrl : strUrl + "?" + params);
			try {
				HttpResponse httpResponse = client.execute(getMethod);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = httpResponse.getEntity();
					// Without a charset argument, EntityUtils decodes with the response's declared
					// charset or the library default, unlike doPost, which forces UTF-8.
					resultData = EntityUtils.toString(entity);
					if (entity != null) {
						// Consuming the entity returns the connection to the manager; the non-200
						// branch does the same so the pooled connection isn't held.
						entity.consumeContent();
					}
				} else if (httpResponse.getEntity() != null) {
					httpResponse.getEntity().consumeContent();
				}
			} catch (SocketTimeoutException e) {
				System.out.println("SocketTimeoutException:" + e);
				resultData = "socketTimeOut";
			} catch (HttpHostConnectException e) {
				System.out.println("HttpHostConnectException:" + e);
				resultData = "socketHost";
			} catch (Exception e) {
				System.out.println("Exception:" + e);
				
			}
		}
		return resultData;
	}

	/**
	 * doPost
	 * 
	 * @Title: doPost
	 * @param strUrl
	 * @param params
	 * @return: String
	 */
	public String doPost(String strUrl, List<NameValuePair> params) {
		String resultData = "";
		if (strUrl != null && !strUrl.equalsIgnoreCase("")) {
			HttpPost httpPost = new HttpPost(strUrl);
			try {
				// A null or empty list sends the POST with no body.
				if (params != null && !params.equals("") && params.size() != 0) {
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				}
				HttpResponse httpResponse = client.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = httpResponse.getEntity();
					// UTF-8 is applied when the response declares no charset.
					resultData = EntityUtils.toString(httpResponse.getEntity(),
							"UTF-8");
					if (entity != null) {
						entity.consumeContent();
					}
				} else {
					resultData = "";
					if (httpResponse.getEntity() != null) {
						httpResponse.getEntity().consumeContent();
					}
				}
			} catch (SocketTimeoutException e) {
				System.out.println("SocketTimeoutException:" + e);
				resultData = "socketTimeOut";
			} catch (HttpHostConnectException e) {
				System.out.println("HttpHostConnectException:" + e);
				resultData = "socketHost";
			} catch (Exception e) {
				System.out.println("Exception:" + e);
				resultData = "";
			} finally {
				if (params != null) {
					// The caller's list is emptied after every call, whether it succeeded or
					// failed, so it can't be reused for a retry. It must be a mutable list.
					params.clear();
				}
			}
		}
		return resultData;
	}

	/**
	 * A one-shot background request: the progress dialog is shown before the work, the blocking
	 * call runs on a worker thread, and the result is delivered on the UI thread.
	 */
	class HttpTask extends AsyncTask<Integer, String, String> {
		private boolean isOpPgs = true;
		private String mUrl;
		private String strparams;
		private List<NameValuePair> mParams;
		private Handler mHandler;
		/**
		 * 0 selects doPost with mParams; any other value selects doGet with strparams.
		 */
		private int PorGflag = 0;

		public HttpTask(String mUrl, String params, Handler mHandler,
                        boolean isOpPgs, int PorGflag) {
			super();
			this.mUrl = mUrl;
			this.strparams = params;
			this.mHandler = mHandler;
			this.isOpPgs = isOpPgs;
			this.PorGflag = PorGflag;
		}

		public HttpTask(String mUrl, List<NameValuePair> params,
                        Handler mHandler, boolean isOpPgs, int PorGflag) {
			super();
			this.mUrl = mUrl;
			this.mParams = params;
			this.mHandler = mHandler;
			this.isOpPgs = isOpPgs;
			this.PorGflag = PorGflag;
		}


		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is visible while the
			// request is in flight.
			if (isOpPgs) {
				HRDUtil.startProgressDialog(context,
						"正在加载数据...");
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {
			String result = "";
			if (PorGflag == 0) {
				// Calls the outer blocking methods, which share this HRDHttp's client.
				result = doPost(mUrl, mParams);
			} else {
				result = doGet(mUrl, strparams);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("请求返回值: " + result);
			Message msg = null;

			// An empty string covers a non-200 status, an empty URL and unexpected exceptions, all
			// reported here as a failed request.
			if (!TextUtils.isEmpty(result) && result != null) {
				if ("socketTimeOut".equals(result)) {
					if (isOpPgs) {
						Toast.makeText(context, "请求超时！", Toast.LENGTH_SHORT).show();
					} else {
						System.out.println("请求超时！");
					}
				} else if ("socketHost".equals(result)) {
					if (isOpPgs) {
						Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
					} else {
						System.out.println("网络异常！");
					}
				} else {
					// Delivers the body as obj with what = 0 to mHandler's thread; the error
					// markers above never reach the Handler.
					msg = Message.obtain(mHandler, 0, result);
					msg.sendToTarget();
				}
			} else {
				if (isOpPgs) {
					Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
				} else {
					System.out.println("请求失败！");
				}
			}
			// HRDUtil keeps one dialog reference, so this dismisses whichever dialog was started
			// last.
			HRDUtil.stopProgressDialog();
		}

	}
}
