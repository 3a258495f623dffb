package belletec.frame.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Form body (application/x-www-form-urlencoded) in a chosen charset: add encodes names and values
 * in that charset, addEncoded takes them as already encoded. For example add("a", "b c") and
 * add("d", "e") give "a=b+c&d=e".
 */
public class BelletecFormBuilder {
	private final String charsetName;
	private final StringBuilder content = new StringBuilder();

	public BelletecFormBuilder(String charsetName) {
		this.charsetName = (charsetName == null || charsetName.equals("")) ? "utf-8" : charsetName;
	}

	public BelletecFormBuilder add(String name, String value) {
		try {
			return addEncoded(URLEncoder.encode(name, charsetName), URLEncoder.encode(value, charsetName));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("unsupported charset : " + charsetName, e);
		}
	}

	public BelletecFormBuilder addEncoded(String name, String value) {
		if (content.length() > 0) {
			content.append('&');
		}
		content.append(name).append('=').append(value);
		return this;
	}

	public RequestBody build() {
		MediaType type = MediaType.parse("application/x-www-form-urlencoded; charset=" + charsetName);
		return RequestBody.create(type, content.toString().getBytes(Charset.forName(charsetName)));
	}
}
