/*
 * Builder-style wrapper around an OkHttp client for one synchronous request. Setters record
 * timeouts, charsets, cookies, form params, a body string or file and progress callbacks. Then one
 * of get, post, post(contentType), upload or multipart creates a fresh client and request and
 * executes it on the calling thread. A send failure is stored by close(e), which also drops the
 * client. response() turns either that stored error into an error response with a negative code,
 * or the live Response into one read as text or saved to the download path, and closes in every
 * case; the order is configure, send, then response once.
 */
package belletec.frame.http;

import belletec.frame.http.async.BelletecHttpAsyncMode;
import belletec.libraries.D;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BelletecHttp {
	public static final String TAG = BelletecHttp.class.getSimpleName();
	/**
	 * Timeouts are in seconds; the static defaults are copied into each instance as it is created,
	 * so changing them affects only later instances.
	 */
	public static int DEFAULT_CONNECTTIMEOUT = 5;// s
	public static int DEFAULT_WRITETIMEOUT = 15;// s
	public static int DEFAULT_READTIMEOUT = 15;// s
	public static String DEFAULT_CHARSETNAME = "utf-8";
	public static boolean DEFAULT_RETRY_FAIL = false;
	public static boolean DEFAULT_POST_ENCODED = false;
	public static BelletecHttpAsyncMode DEFAULT_HTTP_MODE = BelletecHttpAsyncMode.POST;
	/**
	 * Null means no cookie handler is set unless cookieManager or setSession supplies one.
	 */
	public static CookieManager DEFAULT_COOKIE_MANAGER = null;

	/* request */
	private OkHttpClient client = null;
	private String url = null;
	private int connectTimeout = DEFAULT_CONNECTTIMEOUT;
	private int writeTimeout = DEFAULT_WRITETIMEOUT;
	private int readTimeout = DEFAULT_READTIMEOUT;
	private String requestCharsetName = DEFAULT_CHARSETNAME;
	private String responseCharsetName = DEFAULT_CHARSETNAME;
	private boolean retryOnFail = DEFAULT_RETRY_FAIL;
	private boolean postEncoded = DEFAULT_POST_ENCODED;
	private CookieManager cookieManager = DEFAULT_COOKIE_MANAGER;
	private Map<String, Object> params = new HashMap<String, Object>();
	private String content = null;
	private File file = null;
	private String path = null;
	private Request request = null;
	private Object tag = null;
	private Response response = null;
	private BelletecResponse belletecResponse = null;
	/**
	 * Cookie handler carried between requests: response() copies the client's handler here, and
	 * doRequest installs it on the next client, replacing cookieManager.
	 */
	private CookieHandler session = null;
	/**
	 * Failure from the last send; while client is null, response() maps it to an error code.
	 */
	private Throwable e = null;
	private BelletecProgress requestProgress;
	private BelletecProgress responseProgress;

	public BelletecHttp() {
		D.i(TAG, "connect create");
	}

	public static BelletecHttp create() {
		return new BelletecHttp();
	}

	public BelletecHttp url(String url) {
		this.url = url;
		D.i(TAG, "connect url : " + url.toString());
		return this;
	}

	public BelletecHttp connectTimeout(int connectTimeout) {
		// Zero or negative values are ignored and the earlier timeout stays.
		if (connectTimeout > 0)
			this.connectTimeout = connectTimeout;
		D.i(TAG, "client connectTimeout : " + connectTimeout);
		return this;
	}

	public BelletecHttp writeTimeout(int writeTimeout) {
		if (writeTimeout > 0)
			this.writeTimeout = writeTimeout;
		D.i(TAG, "client writeTimeout : " + writeTimeout);
		return this;
	}

	public BelletecHttp readTimeout(int readTimeout) {
		if (readTimeout > 0)
			this.readTimeout = readTimeout;
		D.i(TAG, "client readTimeout : " + readTimeout);
		return this;
	}

	public BelletecHttp requestCharsetName(String requestCharsetName) {
		this.requestCharsetName = requestCharsetName;
		D
				.i(TAG, "client requestCharsetName : " + requestCharsetName);
		return this;
	}

	public BelletecHttp responseCharsetName(String responseCharsetName) {
		this.responseCharsetName = responseCharsetName;
		D.i(TAG, "client responseCharsetName : " + responseCharsetName);
		return this;
	}

	public BelletecHttp retryOnFail(boolean retryOnFail) {
		this.retryOnFail = retryOnFail;
		D.i(TAG, "client retryOnFail : " + retryOnFail);
		return this;
	}

	public BelletecHttp postEncoded(boolean postEncoded) {
		this.postEncoded = postEncoded;
		D.i(TAG, "client postEncoded : " + postEncoded);
		return this;
	}

	public BelletecHttp cookieManager(CookieManager cookieManager) {
		this.cookieManager = cookieManager;
		D.i(TAG, "client cookieManager");
		return this;
	}

	public BelletecHttp requestProgress(BelletecProgress requestProgress) {
		this.requestProgress = requestProgress;
		return this;
	}

	public BelletecHttp responseProgress(BelletecProgress responseProgress) {
		this.responseProgress = responseProgress;
		return this;
	}

	private void createClient() {
		client = new OkHttpClient();
		client.setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
		client.setWriteTimeout(writeTimeout, TimeUnit.SECONDS);
		client.setReadTimeout(readTimeout, TimeUnit.SECONDS);
		client.setRetryOnConnectionFailure(retryOnFail);
		if (cookieManager != null) {
			client.setCookieHandler(cookieManager);
		}
		// The timestamp tag marks this request so close can cancel it by tag.
		this.tag = String.valueOf(System.currentTimeMillis());
	}

	public void close() {
		close(null);
	}

	/**
	 * Stores e for response(); setting client to null is what response() reads as a failed or
	 * unsent request.
	 */
	public void close(Throwable e) {
		this.e = e;
		if (belletecResponse != null) {
			belletecResponse.close();
		}
		if (client != null && tag != null) {
			client.cancel(tag);
		}
		client = null;
	}

	private void doRequest() throws Exception {
		// The stored session is installed before execute so cookies from a previous response reach
		// this client.
		setSession2Connection();
		// execute blocks until the response arrives; an HTTP error status returns normally rather
		// than throwing.
		response = client.newCall(request).execute();
	}

	public BelletecHttp get() {
		D.i(TAG, "get");
		try {
			// createClient runs before the request is built because it creates the tag the request
			// carries.
			createClient();
			this.request = new Request.Builder().url(this.url).tag(this.tag)
					.build();
			doRequest();
			D.i(TAG, "get finish");
		} catch (Exception e) {
			D.e(TAG, "get Exception : " + e.getMessage(), e);
			close(e);
		}
		return this;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public BelletecHttp add(String key, Object value) {
		this.params.put(key, value);
		return this;
	}

	public BelletecHttp addAll(Map<String, Object> params) {
		this.params.putAll(params);
		return this;
	}

	/**
	 * Replaces the map itself, so later add calls write into the caller's map.
	 */
	public BelletecHttp set(Map<String, Object> params) {
		this.params = params;
		return this;
	}

	public BelletecHttp clear() {
		this.params.clear();
		return this;
	}

	public BelletecHttp content(String content) {
		this.content = content;
		return this;
	}

	public BelletecHttp file(File file) {
		this.file = file;
		return this;
	}

	public BelletecHttp post() {
		D.i(TAG, "post");
		try {
			// formBuilder
			BelletecFormBuilder formBuilder = new BelletecFormBuilder(
					requestCharsetName);
			// params put
			if (params != null && (!params.isEmpty())) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					Object object = params.get(key);
					// Null values and files are skipped in form posts; files go out only through
					// multipart.
					if (object == null || object instanceof File) {
						continue;
					}
					D.d(TAG, "params :" + key + "=" + object.toString());
					if (postEncoded)
						formBuilder.addEncoded(key, object.toString());
					else
						formBuilder.add(key, object.toString());
				}
			}
			// build
			RequestBody body = formBuilder.build();
			if (requestProgress != null) {
				body = BelletecRequestBody.create(body, requestProgress);
			}
			createClient();
			this.request = new Request.Builder().url(this.url).post(body)
					.tag(this.tag).build();
			doRequest();
			D.i(TAG, "post finish");
		} catch (Exception e) {
			D.e(TAG, "post Exception : " + e.getMessage(), e);
			close(e);
		}
		return this;
	}

	public BelletecHttp post(String contentType) {
		D.i(TAG, "request : " + contentType);
		try {
			// content must be set first: a null content throws here, close stores the exception,
			// and response() later returns code -3.
			D.d(TAG, "content :" + this.content.toString());
			// body
			RequestBody body = RequestBody.create(MediaType.parse(contentType.toString()
					+ ";charset=" + requestCharsetName), this.content);
			if (requestProgress != null) {
				body = BelletecRequestBody.create(body, requestProgress);
			}
			createClient();
			this.request = new Request.Builder().url(this.url).post(body)
					.tag(this.tag).build();
			doRequest();
			D.i(TAG, "request finish");
		} catch (Exception e) {
			D.e(TAG, "request Exception : " + e.getMessage(), e);
			close(e);
		}
		return this;
	}

	public BelletecHttp upload(String contentType) {
		D.i(TAG, "request : " + contentType);
		try {
			// A null file throws here and is reported by response() as code -3, as in
			// post(contentType).
			D.d(TAG, "file :" + this.file.getAbsolutePath());
			// body
			RequestBody body = RequestBody.create(MediaType.parse(contentType
					.toString()), this.file);
			if (requestProgress != null) {
				body = BelletecRequestBody.create(body, requestProgress);
			}
			createClient();
			this.request = new Request.Builder().url(this.url).post(body)
					.tag(this.tag).build();
			doRequest();
			D.i(TAG, "request finish");
		} catch (Exception e) {
			D.e(TAG, "request Exception : " + e.getMessage(), e);
			close(e);
		}
		return this;
	}

	public BelletecHttp multipart() {
		D.i(TAG, "multipart");
		try {
			// builder
			MultipartBuilder builder = new MultipartBuilder()
					.type(MultipartBuilder.FORM);
			// params put
			if (params != null && (!params.isEmpty())) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					Object object = params.get(key);
					if (object == null)
						continue;
					// Files become file parts named by the file name, with a type guessed from the
					// path; other values become text parts.
					if (object instanceof File) {
						File file = (File) object;
						D.d(TAG, "params :" + key + "="
								+ file.getAbsolutePath());
						MediaType mediaType = MediaType
								.parse(getMimeType4URLConnection(file.getAbsolutePath()));
						builder
								.addFormDataPart(key, file.getName(),
										RequestBody.create(mediaType, file));
					} else {
						String content = object.toString();
						D.d(TAG, "params :" + key + "=" + content);
						// When postEncoded is false the value is URL-encoded here, e.g. a b
						// becomes a+b; when true it is sent as given.
						if (!postEncoded) {
							content = URLEncoder.encode(content,
									requestCharsetName);
						}
						builder.addFormDataPart(key, content);
					}
				}
			}
			// build
			RequestBody body = builder.build();
			if (requestProgress != null) {
				body = BelletecRequestBody.create(body, requestProgress);
			}
			createClient();
			this.request = new Request.Builder().url(this.url).post(body)
					.tag(this.tag).build();
			doRequest();
			D.i(TAG, "multipart finish");
		} catch (Exception e) {
			D.e(TAG, "multipart Exception : " + e.getMessage(), e);
			close(e);
		}
		return this;
	}

	private CookieHandler getSession4Connection() {
		return client != null ? client.getCookieHandler() : null;
	}

	private void setSession2Connection() {
		if (this.client != null && session != null) {
			this.client.setCookieHandler(session);
		}
	}

	public CookieHandler getSession() {
		return session;
	}

	public void setSession(CookieHandler session) {
		this.session = session;
	}

	public BelletecHttp download(String path) {
		this.path = path;
		return this;
	}

	/**
	 * Negative codes: -4 with no stored error, -1 for connect or unknown-host failures, -5 for
	 * InterruptedIOException (which includes socket timeouts), and -3 for anything else.
	 */
	public BelletecResponse response() {
		try {
			if (this.client == null) {
				if (this.e == null) {
					this.belletecResponse = BelletecResponse.createError(
							-4, "error : "
									+ "unknow");
				} else if (this.e instanceof ConnectException
						|| this.e instanceof UnknownHostException) {
					this.belletecResponse = BelletecResponse.createError(
							-1, "error : "
									+ "network");
				} else if (this.e instanceof InterruptedIOException) {
					this.belletecResponse = BelletecResponse.createError(
							-5, "error : "
									+ "timeout");
				} else {
					// Throwable
					this.belletecResponse = BelletecResponse.createError(
							-3, "error : "
									+ this.e.getLocalizedMessage());
				}
			} else {
				// The session is read before close drops the client.
				session = getSession4Connection();
				// A download path set through download(path) sends the body to that file instead
				// of reading it as text.
				if (path == null) {
					belletecResponse = BelletecResponse.create(response,
							responseCharsetName).read(responseProgress);
				} else {
					belletecResponse = BelletecResponse.create(response,
							responseCharsetName).read(path, responseProgress);
				}
				D.i(TAG, "response");
			}
		} catch (Exception e) {
			D.e(TAG, "response Exception : " + e.getMessage(), e);
			belletecResponse = BelletecResponse.createError(
					-3, "error : "
							+ e.getLocalizedMessage());
		} finally {
			// close runs on every path, so a second call to response() finds both client and e
			// null and returns -4.
			close();
		}
		return belletecResponse;
	}

	/**
	 * Encodes the text with fromCharsetName, then decodes the bytes as toCharsetName; an
	 * unsupported charset or any other failure returns the input unchanged.
	 */
	public static String decoding(String encode, String fromCharsetName,
			String toCharsetName) {
		try {
			encode = new String(encode.getBytes(fromCharsetName), toCharsetName);
		} catch (Exception e) {
		}
		return encode;
	}

	/**
	 * Looks up the type from the file extension through the JDK file-name map; an unknown
	 * extension or a failed lookup falls back to application/octet-stream.
	 */
	public static String getMimeType4URLConnection(String host) {
		String mimeType = "application/octet-stream";
		try {
			FileNameMap fileNameMap = URLConnection.getFileNameMap();
			mimeType = fileNameMap.getContentTypeFor(host);
			if(mimeType == null)mimeType = "application/octet-stream";
		} catch (Exception e) {
		}
		return mimeType;
	}

	// mimetype

	public BelletecHttp postOctet() {
		return post("application/octet-stream");
	}

	public BelletecHttp postJson() {
		return post("application/json");
	}

	public BelletecHttp uploadOctet() {
		return upload("application/octet-stream");
	}
}
