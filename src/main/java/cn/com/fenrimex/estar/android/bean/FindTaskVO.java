/*
 * Holds four strings, each with a getter and setter. Nothing is validated, so a field the caller
 * never sets stays null when the request is built.
 */
package cn.com.fenrimex.estar.android.bean;

/**
 * Request of the "NewTask" service: asks for the tasks of a phone number.
 */
public class FindTaskVO extends DataVO {

	private String mobile;
	private String validCode;
	private String mobileType;
	private String version;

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

	public String getMobileType() {
		return mobileType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	/**
	 * version and mobileType are free text here; their allowed values are up to the caller.
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
