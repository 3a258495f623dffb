package cn.com.fenrimex.estar.android.cpic.interlinkage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * Posts a UTF-8 form to the login service and returns the answer's body.
 */
public class HttpClientUtils {

	private static final int TIMEOUT = 30000;

	/**
	 * keys and values are parallel arrays. Returns the body of a 200 answer; any other status
	 * throws, as do network errors, so callers get no body to parse.
	 */
	public String postParams(String url, String[] keys, String[] values) throws Exception {
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		for (int i = 0; i < keys.length; i++) {
			para.add(new BasicNameValuePair(keys[i], i < values.length ? values[i] : ""));
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(para, "UTF-8"));
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code != 200) {
				throw new Exception("StatusCode : " + code);
			}
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
