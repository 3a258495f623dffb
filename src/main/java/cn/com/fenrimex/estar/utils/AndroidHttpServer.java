/*
 * Wraps the app's HTTP traffic with the server: encoded text and JSON posts, image uploads and
 * downloads, a timed speed test, a ping check and plain GET and POST helpers. The server address
 * comes from the "config" resource bundle, where the "nettype" key picks one of three environment
 * classes, and most methods build their URL from that. Text requests go through the private
 * sendData, which passes the body through Base64Utils on the way out and the reply on the way
 * back. readLines turns most response bodies into strings. The speed test shares the conn, total,
 * index and fl fields with a timer thread, and each call resets them, so overlapping measurements
 * on one instance would mix their counts.
 */
package cn.com.fenrimex.estar.utils;

import android.content.Context;
import android.util.Log;

import cn.com.fenrimex.estar.android.bean.DevelopNet;
import cn.com.fenrimex.estar.android.bean.ProductionNet;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.android.bean.TestNet;
import cn.com.fenrimex.estar.utils.httpentity.CustomMultipartEntity;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <h3>类说明</h3>
 * 网络请求工具类，内部使用HttpURLConnection及HttpClient
 */
public class AndroidHttpServer {

	/**
	 * Used only by upLoadPic to read SharedPreferencesUtil values.
	 */
	private Context context;

	/**
	 * Connection of the running speed test, kept as a field so the timer task in downLoadPic can
	 * read its length and disconnect it.
	 */
	HttpURLConnection conn = null;

	/**
	 * Last speed in KB/s set by downLoadPic's timer or failure path, and returned when the normal
	 * path does not return.
	 */
	float fl = 0;

	/**
	 * Seconds elapsed in the speed test, starting at 1 and raised by the timer each tick; volatile
	 * because the timer thread writes it while the download thread reads it.
	 */
	volatile int index = 1;

	public AndroidHttpServer(Context context) {
		this.context = context;
	}

	/**
	 * 通过配置文件获取服务器地址 Constant:属性名
	 * 
	 * @param Constant
	 * @return
	 */
	public static String getHttpUrls(final String Constant) {
		String httpUlr = null;
		try {
			// Loads the "config" bundle from the classpath; a missing bundle or key throws
			// MissingResourceException, which is caught below, so the method returns null.
			ResourceBundle resource = ResourceBundle.getBundle("config");
			httpUlr = resource.getString(Constant);
			if (httpUlr != null) {
				// Trimmed so stray spaces in the properties file do not end up in a URL.
				httpUlr = httpUlr.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpUlr;
	}

	public static String getHttpUrlFromConfigs() {
		String devpUrl = AndroidHttpServer.getHttpUrls("nettype");
		String reqURL = null;
		// "nettype" 1 selects DevelopNet, 2 TestNet and 3 ProductionNet; any other value or a
		// missing key leaves reqURL null, and callers that build a URL from it then fail.
		if ("1".equals(devpUrl)) {
			reqURL = DevelopNet.getHttpUrl();
		} else if ("2".equals(devpUrl)) {
			reqURL = TestNet.getHttpUrl();
		} else if ("3".equals(devpUrl)) {
			reqURL = ProductionNet.getHttpUrl();
		}
		return reqURL;
	}

	/**
	 * Shared POST path for the text requests: the body goes through Base64Utils.encryption and is
	 * written as UTF-8, and the whole response goes through decryption. resTime is in seconds, so
	 * 30 gives 30000 ms for both the connect and read timeouts.
	 */
	private String sendData(String str, int resTime, String postUrl)
			throws Exception {
		URL url = new URL(postUrl);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setRequestProperty("Content-Type", "text/xml; charset=GB2312");
		urlConn.setDoOutput(true);
		urlConn.setDoInput(true);
		urlConn.setConnectTimeout(resTime * 1000);
		urlConn.setReadTimeout(resTime * 1000);
		urlConn.setRequestMethod("POST");
		urlConn.setUseCaches(false);
		urlConn.setInstanceFollowRedirects(true);
		urlConn.connect();

		DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
		OutputStreamWriter osw = new OutputStreamWriter(dos, "utf-8");
		Base64Utils base64Utils = new Base64Utils();
		String strs = base64Utils.encryption(str);
		osw.write(strs);
		// Closing the writer flushes its buffered characters into dos and closes it as well, so
		// the later flush and close of dos add nothing.
		osw.close();
		dos.flush();
		dos.close();

		try {
			// getInputStream throws IOException for HTTP error statuses, which reaches the caller;
			// finally still disconnects.
			String countTaskStr = readLines(urlConn.getInputStream());
			String countTaskStrs = base64Utils.decryption(countTaskStr);
			return countTaskStrs;
		} finally {
			urlConn.disconnect();
		}
	}

	/**
	 * 通过httpUrlConnection返回数据.
	 * 
	 * @param requestVo
	 * @param resTime
	 *            服务器响应时间
	 * @return
	 * @throws Exception
	 */
	public String sendData(RequestVO requestVo, int resTime) throws Exception {

		// The VO is serialized to JSON with Gson before the encoded post.
		String str = new Gson().toJson(requestVo).toString();
		String postUrl = getHttpUrlFromConfigs();
		String responeStr = sendData(str, resTime, postUrl);
		return responeStr;
	}

	/**
	 * 通过httpUrlConnection返回数据.
	 * 
	 * @param str
	 * @param resTime
	 * @return
	 * @throws Exception
	 */
	public String sendData(String str, int resTime) throws Exception {
		String postUrl = getHttpUrlFromConfigs();
		return sendData(str, resTime, postUrl);
	}

	/**
	 * 发送数据并将返回内容解析为JSONObject
	 * 
	 * @param sendStr
	 * @param resTime
	 * @return
	 * @throws Exception
	 */
	public JSONObject sendHttpDataFromJSon(String sendStr, int resTime)
			throws Exception {
		String postUrl = getHttpUrlFromConfigs();
		String str = sendData(sendStr, resTime, postUrl);
		JSONTokener jsonParser = new JSONTokener(str);
		// A reply whose top-level JSON value is not an object fails this cast with
		// ClassCastException.
		JSONObject mainJSON = (JSONObject) jsonParser.nextValue();
		return mainJSON;
	}

	public JSONObject sendHttpDataFromJSon(JSONObject obj, boolean isZIP,
			int resTime) throws Exception {
		// Posts to the "jsonUrl" config entry instead of the nettype-selected address.
		String postUrl = getHttpUrls("jsonUrl");
		if (postUrl == null) {
			// With an empty string, new URL inside sendData throws MalformedURLException, so a
			// missing key surfaces as that exception.
			postUrl = "";
		}
		String str = sendData(obj.toString(), resTime, postUrl);
		JSONTokener jsonParser = new JSONTokener(str);
		JSONObject mainJSON = (JSONObject) jsonParser.nextValue();
		return mainJSON;
	}

	/**
	 * 保存XML至本地
	 * 
	 * @param filename
	 * @param info
	 * @throws Exception
	 */
	public static void saveXML(String filename, String info) throws Exception {
		try {
			// Because "".equals(null) is false, the test reduces to info != null: a null info
			// writes nothing, an empty string creates an empty file, and an existing file is
			// overwritten using the platform default charset.
			if (info != null || "".equals(info)) {
				FileOutputStream out = new FileOutputStream(new File(filename));
				out.write(info.getBytes());
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown after logging so the caller still sees the failure.
			throw e;
		}
	}

	/**
	 * 发送图片数据 图片数据封装到savePicVO中
	 * 
	 * @param savePicVO
	 * @param resTime
	 * @return 服务器返回的内容，无返回内容时为null
	 */
	public String sendUpImageData(SavePicVO savePicVO, int resTime) {
		// Sends the image file as the raw POST body with its metadata in request headers; returns
		// the response text, or null for an empty body, a non-200 status or any exception, which
		// is only logged.
		HttpURLConnection urlConn = null;
		try {
			URL url = new URL(getHttpUrlFromConfigs());
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestProperty("Content-Type", "text/xml; charset=gbk");
			urlConn.setConnectTimeout(resTime * 1000);
			urlConn.setReadTimeout(resTime * 1000);

			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("POST");

			urlConn.setUseCaches(false);
			urlConn.setInstanceFollowRedirects(true);

			// Headers have to be added before connect, since HttpURLConnection rejects request
			// properties with IllegalStateException once connected.
			urlConn.addRequestProperty("caseNo", savePicVO.getCaseNo());
			urlConn.addRequestProperty("taskSerialNo",
					savePicVO.getTaskSerialNo());
			urlConn.addRequestProperty("taskStatus", savePicVO.getTaskStatus());
			urlConn.addRequestProperty("taskType", savePicVO.getTaskType());
			urlConn.addRequestProperty("picType", savePicVO.getPicType());
			urlConn.addRequestProperty("phoneTime", savePicVO.getPhoneTime());
			urlConn.addRequestProperty("picName", savePicVO.getPicName());
			urlConn.addRequestProperty("longitude", savePicVO.getLongitude());
			urlConn.addRequestProperty("latiude", savePicVO.getLatiude());
			urlConn.addRequestProperty("optType", savePicVO.getOptType());
			urlConn.connect();

			FileInputStream fis = null;
			// 图片类型为7或14时上传原图,其余上传压缩后的文件
			if (savePicVO.getPicType().equals("7")
					|| savePicVO.getPicType().equals("14")) {
				// A null picType throws NullPointerException here, which the outer catch turns
				// into a null result.
				fis = new FileInputStream(new File(savePicVO.getPicPath()));
			} else {
				fis = new FileInputStream(new File(savePicVO.getZipPath()));
			}
			try {
				DataOutputStream dos = new DataOutputStream(
						urlConn.getOutputStream());
				int len = 0;
				// Copies the file in 1024-byte chunks so the image is never held in memory whole.
				byte[] bt = new byte[1024];
				while ((len = fis.read(bt)) != -1) {
					dos.write(bt, 0, len);
				}
				dos.flush();
				dos.close();
			} finally {
				fis.close();
			}
			// The status is read only after the whole body has been written and the stream closed.
			if (urlConn.getResponseCode() == 200) {
				String countTaskStr = readLines(urlConn.getInputStream());
				// readLines appends "\n" to every line, so only a body with no lines gives "".
				if (!countTaskStr.equals("")) {
					return countTaskStr;
				} else {
					return null;
				}
			} else {
				urlConn.getResponseCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return null;
	}

	/**
	 * @param savePicVO
	 *            根据类型
	 * @return
	 */
	private byte[] getPicStream(SavePicVO savePicVO) throws Exception {
		// Reads the whole image into memory one byte at a time; picType "7" picks picPath and
		// every other type, including "14", the compressed zipPath.
		FileInputStream isr;
		if (savePicVO.getPicType().equals("7")) {
			isr = new FileInputStream(new File(savePicVO.getPicPath()));
		} else {
			isr = new FileInputStream(new File(savePicVO.getZipPath()));
		}
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		byte[] imgdata;
		while ((ch = isr.read()) != -1) {
			bytestream.write(ch);
		}
		imgdata = bytestream.toByteArray();
		bytestream.close();
		isr.close();
		return imgdata;
	}

	/**
	 * Bytes received so far in the speed test, written by the download loop and read by the timer
	 * thread.
	 */
	volatile float total = 0;
	int num;

	public float downLoadPic(String URLStr, final int resTime,
			final NetStutrs netStatus) {
		// The shared fields are reset because the same instance can run the test again.
		total = 0;
		index = 1;
		fl = 0;
		String startStr = getHttpUrlFromConfigs();
		String substr = startStr.substring(0, startStr.lastIndexOf("/"));
		String reqUrl = substr + URLStr;
		float finalSpeed = 0;
		InputStream is = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			URL url = new URL(reqUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(resTime * 1000);
			conn.setReadTimeout(resTime * 1000);
			conn.setRequestMethod("GET");
			conn.connect();
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				int len = 0;
				byte[] bt = new byte[1024];
				final Timer timer = new Timer();
				// Ticks every second, starting one second in. Once the whole content has arrived
				// or index reaches 5, it reports total / 1024 / index to netStatus, stores it in
				// fl, disconnects and cancels itself; 2,560,000 bytes at index 5 gives 2500 / 5 =
				// 500 KB/s. With an unknown length (-1) the total check holds at once, so the
				// first tick reports.
				timer.schedule(new TimerTask() {
					public void run() {
						if (total >= conn.getContentLength() || index >= 5) {
							try {
								netStatus.result(total / 1024.0f / index);
								fl = total / 1024.0f / index;
								conn.disconnect();
								timer.cancel();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						index++;
					}
				}, 1000, 1000);
				while ((len = is.read(bt)) != -1) {
					baos.write(bt, 0, len);
					total += len;
				}
				float size = total / 1024;
				// The divisor is capped at 5 seconds; 1,024,000 bytes finishing while index is 2
				// gives 1000 / 2 = 500 KB/s.
				int time = index >= 5 ? 5 : index;
				finalSpeed = size / time;
				return finalSpeed;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed read still returns the speed measured so far, divided by the elapsed
			// seconds with the same cap of 5.
			fl = total / 1024.0f / (index >= 5 ? 5 : index);
			return fl;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached for a non-200 status; fl is then 0 because it was reset above and no timer was
		// started.
		return fl;
	}

	/**
	 * Receives the measured speed in KB/s on the timer thread, not the calling thread.
	 */
	public interface NetStutrs {
		public void result(float netStatus);
	}

	/**
	 * 测试联网状态
	 * 
	 * @param call
	 */
	public void ping(PingCallBack call) {
		Runtime run = Runtime.getRuntime();
		Process proc = null;
		try {
			String reqUrl = getHttpUrlFromConfigs();
			int i = reqUrl.indexOf("//");
			String hostPart = reqUrl.substring(i + 2);
			int pathIndex = hostPart.lastIndexOf("/cpicclaim");
			String host = hostPart.substring(0, pathIndex);
			if (host.contains(":")) {// ip 中含有：表示有端口号
				int portIndex = host.lastIndexOf(":");
				host = host.substring(0, portIndex);
			}
			// Sends one packet (-c 1) with a 0.2 s interval and waits at most 2 s for the reply
			// (-W 2).
			String str = "ping -c 1 -i 0.2 -W 2 " + host;
			proc = run.exec(str);
			// ping的状态
			int result = proc.waitFor();
			if (result == 0) {
				call.pingResult(true);
			} else {
				call.pingResult(false);
			}
		} catch (IOException e) {
			e.printStackTrace();
			call.pingResult(false);
		} catch (InterruptedException e) {
			e.printStackTrace();
			call.pingResult(false);
		} finally {
			if (proc != null) {
				proc.destroy();
			}
		}
	}

	public interface PingCallBack {
		public void pingResult(boolean content);
	}

	/**
	 * Uploads the compressed image (zipPath) as the multipart part "data" with HttpClient and
	 * returns the response body, or null if anything throws. Both timeouts are 15 * 6000 = 90000
	 * ms.
	 */
	public String upLoadPic(SavePicVO savePicVO) {
		String response = null;
		HttpClient client = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				15 * 6000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				15 * 6000);
		String startStr = getHttpUrlFromConfigs();
		HttpPost httpPost = null;
		httpPost = new HttpPost(startStr);

		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// Reports the bytes sent so far against the totalSize field to the
							// listener set by setUploadP, if any.
							int progress = (int) ((num / (float) totalSize) * 100);
							if (upLoadProgress != null) {
								upLoadProgress.progress(totalSize, num);
							}
						}
					});
			File file = new File(savePicVO.getZipPath());
			multipartContent.addPart("data", new FileBody(file));
			// totalSize has to be set before execute, since the progress listener divides by it
			// during the transfer.
			totalSize = multipartContent.getContentLength();
			// The stored "panduan" value picks the headers: 3 and 4 send taskType "0", 1 sends
			// "1", and any other number adds no metadata headers. A value parseInt cannot read
			// makes it throw, and the method returns null.
			int panduan = Integer
					.parseInt(new SharedPreferencesUtil(context)
							.getAttribute("panduan"));
			if (panduan == 3) {
				httpPost.addHeader("caseNo", savePicVO.getCaseNo());
				httpPost.addHeader("taskSerialNo", savePicVO.getTaskSerialNo());
				httpPost.addHeader("taskStatus", savePicVO.getTaskStatus());
				httpPost.addHeader("taskType", "0");
				httpPost.addHeader("picType", savePicVO.getPicType());
				httpPost.addHeader("phoneTime", savePicVO.getPhoneTime());
				httpPost.addHeader("picName", savePicVO.getPicName());
				httpPost.addHeader("longitude", savePicVO.getLongitude());
				httpPost.addHeader("latiude", savePicVO.getLatiude());
				httpPost.addHeader("optType", savePicVO.getOptType());
				httpPost.addHeader("test", "123");
				// For picType 10 and 11 the cardInfo header is read from preferences under caseNo
				// plus "sfz" or "yhk".
				if (savePicVO.getPicType().equals("10")) {// 当上传的图片是身份证的时候
					httpPost.addHeader("cardInfo",
							new SharedPreferencesUtil(context)
							.getAttribute(savePicVO
										.getCaseNo() + "sfz"));
				}
				if (savePicVO.getPicType().equals("11")) {// 上传银行卡
					httpPost.addHeader("cardInfo",
							new SharedPreferencesUtil(context)
							.getAttribute(savePicVO
											.getCaseNo() + "yhk"));
				}
			} else if (panduan == 1) {
				httpPost.addHeader("caseNo", savePicVO.getCaseNo());
				httpPost.addHeader("taskSerialNo", savePicVO.getTaskSerialNo());
				httpPost.addHeader("taskStatus", savePicVO.getTaskStatus());
				httpPost.addHeader("taskType", "1");
				httpPost.addHeader("picType", savePicVO.getPicType());
				httpPost.addHeader("phoneTime", savePicVO.getPhoneTime());
				httpPost.addHeader("picName", savePicVO.getPicName());
				httpPost.addHeader("longitude", savePicVO.getLongitude());
				httpPost.addHeader("latiude", savePicVO.getLatiude());
				httpPost.addHeader("optType", savePicVO.getOptType());
				httpPost.addHeader("test", "123");
				if (savePicVO.getPicType().equals("10")) {// 当上传的图片是身份证的时候
					httpPost.addHeader("cardInfo",
							new SharedPreferencesUtil(context)
							.getAttribute(savePicVO
										.getCaseNo() + "sfz"));
				}
				if (savePicVO.getPicType().equals("11")) {// 上传银行卡
					httpPost.addHeader("cardInfo",
							new SharedPreferencesUtil(context)
							.getAttribute(savePicVO
											.getCaseNo() + "yhk"));
				}
			} else if (panduan == 4) {
				httpPost.addHeader("caseNo", savePicVO.getCaseNo());
				httpPost.addHeader("taskSerialNo", savePicVO.getTaskSerialNo());
				httpPost.addHeader("taskStatus", savePicVO.getTaskStatus());
				httpPost.addHeader("taskType", "0");
				httpPost.addHeader("picType", savePicVO.getPicType());
				httpPost.addHeader("phoneTime", savePicVO.getPhoneTime());
				httpPost.addHeader("picName", savePicVO.getPicName());
				httpPost.addHeader("longitude", savePicVO.getLongitude());
				httpPost.addHeader("latiude", savePicVO.getLatiude());
				httpPost.addHeader("optType", savePicVO.getOptType());
				httpPost.addHeader("test", "123");
				if (savePicVO.getPicType().equals("10")) {// 当上传的图片是身份证的时候
					httpPost.addHeader("cardInfo",
							new SharedPreferencesUtil(context)
							.getAttribute(savePicVO
										.getCaseNo() + "sfz"));
				}
				if (savePicVO.getPicType().equals("11")) {// 上传银行卡
					httpPost.addHeader("cardInfo",
							new SharedPreferencesUtil(context)
							.getAttribute(savePicVO
											.getCaseNo() + "yhk"));
				}
			}
			httpPost.setEntity(multipartContent);
			HttpResponse serverResponse = client
					.execute(httpPost, localContext);
			response = EntityUtils.toString(serverResponse.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is built on every call, so its connection manager is shut down here to
			// release its connections.
			client.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * Optional progress listener, null until setUploadP is called.
	 */
	private UploadProgres upLoadProgress;

	public interface UploadProgres {
		public void progress(long total, long loaded);
	}

	public void setUploadP(UploadProgres upLoadP) {
		this.upLoadProgress = upLoadP;
	}

	/**
	 * Content length of the current multipart upload, read by the progress listener.
	 */
	long totalSize;

	/**
	 * 下载文件到图片目录
	 * 
	 * @param urlStr
	 * @param resultParams
	 */
	public void downLoadPic(String urlStr,
			ResultParams resultParams) {
		// Saves urlStr into the picture folder, calling result after every chunk with arg2 1 and,
		// on an exception, once with 0; a non-200 status reports nothing. This local totalSize
		// hides the field and is -1 when the server sends no length.
		HttpURLConnection client = null;
		InputStream httpStream = null;
		int totalSize = 0;
		int loadedSize = 0;
		OutputStream outPutStream = null;
		try {
			URL url = new URL(urlStr);
			client = (HttpURLConnection) url.openConnection();
			// 15 * 6000 = 90000 ms for both timeouts.
			client.setReadTimeout(15 * 6000);
			client.setConnectTimeout(15 * 6000);
			client.setRequestMethod("GET");
			client.connect();
			totalSize = client.getContentLength();
			if (client.getResponseCode() == 200) {
				httpStream = client.getInputStream();
				int len = 0;
				byte[] bt = new byte[1024];
				// The file is opened only after a 200 status, so other statuses create no file.
				outPutStream = getOutPutStream(urlStr);
				while ((len = httpStream.read(bt)) != -1) {
					outPutStream.write(bt, 0, len);
					loadedSize += len;
					resultParams.result(totalSize, loadedSize, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultParams.result(totalSize, loadedSize, 0);
		} finally {
			if (httpStream != null) {
				try {
					httpStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outPutStream != null) {
				try {
					outPutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (client != null) {
				client.disconnect();
			}
		}
	}

	public OutputStream getOutPutStream(String urlStr)
			throws FileNotFoundException {
		// The file name is the last path segment: ".../img/a.jpg" is written as getPicListDataP()
		// + "a.jpg". split drops trailing empty strings, so a URL ending in "/" uses the segment
		// before it, and a query string stays in the name.
		String[] str = urlStr.split("/");
		OutputStream outPutStream = new FileOutputStream(
				new FileUtils().getPicListDataP() + str[str.length - 1
						]);
		return outPutStream;
	}

	public interface ResultParams {
		/**
		 * Values passed as arg2 of result.
		 */
		public static final int FAILED_DOWN = 0;
		public static final int SUCCESS_DOWN = 1;

		public void result(int totalSize, int loadedSize, int arg2);
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param requestT
	 *            请求类型
	 * @param pramsJson
	 * @return
	 */
	public static String MyPost(String url, String requestT, String pramsJson) {
		// Posts requestType and content as a UTF-8 form body with 30 s timeouts and returns the
		// body on 200. Otherwise it returns a marker: "connection timeout" for other statuses or a
		// connect timeout, "network error" for other IO failures and "unknow error" for the rest,
		// so callers must check for these before parsing.
		String json = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("requestType", requestT));
		params.add(new BasicNameValuePair("content", pramsJson));
		String params1 = url + "?";
		for (int i = 0; i < params.size(); i++) {
			NameValuePair nameValuePair = params.get(i);
			params1 += nameValuePair.getName() + "="
					+ nameValuePair.getValue();
			if (i != params.size() - 1) {
				params1 += "&";
			}
		}
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPostRequest = new HttpPost(url);

			HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			// 设置请求参数
			httpPostRequest.setEntity(entity);
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
					30000);
			// 设置请求超时时间
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
			// 取得HttpResponse
			HttpResponse httpResponse = httpClient.execute(httpPostRequest);
			// HttpStatus.SC_OK表示连接成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取得返回的数据
				json = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				Log.i("info", "json = " + json);
			} else {
				Log.i("info", "服务器请求超时");
				json = "connection timeout";
			}
		} catch (ConnectTimeoutException e) {
			json = "connection timeout";
		} catch (IOException e) {
			json = "network error";
		} catch (Exception e) {
			json = "unknow error";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}

	/**
	 * get请求
	 * 
	 * @param urlStr
	 * @param requestT
	 *            请求类型
	 * @param pramsJson
	 * @return
	 */
	public String sendGetData(String urlStr, String requestT, String pramsJson) {
		URL url;
		HttpURLConnection urlConn = null;
		try {
			// Both values are URL-encoded so JSON characters such as "{" and "&" survive in the
			// query; encryptionType=0 is added to every request, and both timeouts are 90000 ms.
			String reqURL = urlStr + "?requestType="
					+ URLEncoder.encode(requestT, "UTF-8") + "&content="
					+ URLEncoder.encode(pramsJson, "UTF-8")
					+ "&encryptionType=0";
			url = new URL(reqURL);
			urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.setReadTimeout(15 * 6000);
			urlConn.setConnectTimeout(15 * 6000);
			urlConn.setRequestMethod("GET");
			urlConn.connect();
			if (urlConn.getResponseCode() == 200) {
				String countTaskStr = readLines(urlConn.getInputStream());
				// An empty body, a non-200 status and any exception all give null.
				if (!countTaskStr.equals("")) {
					return countTaskStr;
				} else {
					return null;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return null;
	}

	/** The body read as UTF-8, each line followed by "\n"; the stream is closed afterwards. */
	private static String readLines(InputStream stream) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(stream, "utf-8"));
		String text = "";
		String inputLine;
		try {
			// readLine drops "\r\n" or "\n", so every line ending comes back as "\n".
			while ((inputLine = in.readLine()) != null) {
				text += inputLine + "\n";
			}
		} finally {
			in.close();
		}
		return text;
	}
}
