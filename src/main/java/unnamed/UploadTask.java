/*
 * Runs one JSON POST off the UI thread. doInBackground writes the body, reads the reply and keeps
 * the HTTP status in a field. onPostExecute then runs on the UI thread and hands that status and
 * the reply text to the handler. A task instance is meant to run once.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.fenrimex.cmp.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON object (UTF-8, application/json) to a URL off the UI thread. The outcome goes to
 * the handler: what = HTTP status (or -1 when no answer came), obj = body or error text.
 */
public class UploadTask extends AsyncTask<String, Integer, String> {
	private static final String TAG = "UploadTask";

	private Handler handler;
	private String url;
	private JSONObject info;
	/**
	 * Stays -1 when the request fails before a response code is read, for example on a connect
	 * timeout.
	 */
	private int status = -1;

	public UploadTask(Handler handler, String url, JSONObject info) {
		this.handler = handler;
		this.url = url;
		this.info = info;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			// A null info still posts a body, the text "{}".
			byte[] body = (info == null ? "{}" : info.toString()).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[1024];
				int n;
				while ((n = in.read(b)) > 0) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			return buf.toString("UTF-8");
		} catch (Exception e) {
			L.e(TAG, "upload to " + url + " failed", e);
			// On failure the exception text becomes the result. status keeps whatever value it had
			// reached.
			return String.valueOf(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		L.d(TAG, "status=" + status + " result=" + result);
		if (handler != null) {
			// what carries status and obj carries the reply or error text, as the receiver in
			// UploadClickListener logs it.
			Message msg = Message.obtain(handler, status, result);
			handler.sendMessage(msg);
		}
	}
}
