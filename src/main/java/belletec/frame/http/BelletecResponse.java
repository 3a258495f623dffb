package belletec.frame.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Result of a BelletecHttp call: the HTTP status code and message with the body read as text, or
 * written to a file (content is then the file path). Errors before any answer use negative codes
 * and carry no content.
 */
public class BelletecResponse {
	private static final int BUFFER_SIZE = 8 * 1024;

	private Response response = null;
	private String charsetName = null;
	private int code;
	private String message;
	private String content = null;

	private BelletecResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public static BelletecResponse createError(int code, String message) {
		return new BelletecResponse(code, message);
	}

	public static BelletecResponse create(Response response, String charsetName) {
		BelletecResponse r = new BelletecResponse(response.code(), response.message());
		r.response = response;
		r.charsetName = charsetName;
		return r;
	}

	/**
	 * Reads the whole body as text. The charset given to create wins; without one, the charset
	 * of the Content-Type header, else utf-8. The body is closed afterwards.
	 */
	public BelletecResponse read(BelletecProgress progress) throws IOException {
		if (response == null)
			return this;
		ResponseBody body = response.body();
		if (body == null)
			return this;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(body.byteStream(), out, body.contentLength(), progress);
			content = new String(out.toByteArray(), charset(body.contentType()));
		} finally {
			close();
		}
		return this;
	}

	/**
	 * Writes the body to the file at path (missing folders are made, an old file is replaced);
	 * content becomes that path. A file left half written by an error is deleted.
	 */
	public BelletecResponse read(String path, BelletecProgress progress) throws IOException {
		if (response == null)
			return this;
		ResponseBody body = response.body();
		if (body == null)
			return this;
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		OutputStream out = null;
		boolean ok = false;
		try {
			out = new FileOutputStream(file);
			copy(body.byteStream(), out, body.contentLength(), progress);
			ok = true;
			content = file.getAbsolutePath();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (!ok)
				file.delete();
			close();
		}
		return this;
	}

	private static void copy(InputStream in, OutputStream out, long total, BelletecProgress progress) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long current = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			current += n;
			if (progress != null)
				progress.onProgress(current, total, false);
		}
		if (progress != null)
			progress.onProgress(current, total, true);
	}

	private Charset charset(MediaType type) {
		try {
			if (charsetName != null && !charsetName.equals(""))
				return Charset.forName(charsetName);
		} catch (Exception e) {
		}
		if (type != null && type.charset() != null)
			return type.charset();
		return Charset.forName("utf-8");
	}

	/** Releases the connection; safe to call more than once. */
	public void close() {
		if (response != null && response.body() != null) {
			try {
				response.body().close();
			} catch (Exception e) {
			}
		}
	}

	public int code() {
		return code;
	}

	public String message() {
		return message;
	}

	public String content() {
		return content;
	}
}
