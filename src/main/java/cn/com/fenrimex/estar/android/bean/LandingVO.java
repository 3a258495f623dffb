package cn.com.fenrimex.estar.android.bean;

/**
 * Request of the "login" service (mobile + validation code); also the class the login answer is read into.
 */
public class LandingVO extends DataVO {

	private String mobile;
	private String validCode;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}
}
