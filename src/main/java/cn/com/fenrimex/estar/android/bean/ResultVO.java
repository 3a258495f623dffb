package cn.com.fenrimex.estar.android.bean;

/** The claims server's answer: {code, message, resultData}. */
public class ResultVO {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
