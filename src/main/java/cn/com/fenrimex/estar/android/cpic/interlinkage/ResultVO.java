package cn.com.fenrimex.estar.android.cpic.interlinkage;

/**
 * Answer of the login service; the data sits in responseBody.
 */
public class ResultVO {

	private ResponseBodyVO responseBody;

	public ResponseBodyVO getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(ResponseBodyVO responseBody) {
		this.responseBody = responseBody;
	}
}
