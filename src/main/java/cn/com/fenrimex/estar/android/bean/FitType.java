/*
 * Serializable bean for one item with a name, number, price, remaining amount and remain flag, all
 * stored as Strings.
 */
package cn.com.fenrimex.estar.android.bean;

public class FitType extends DataVO {

	private String objectName;
	private String lossNumber;
	private String lossPrice;
	private String remainAmount;
	/**
	 * The flag is text, not a boolean, and is not tied to remainAmount; callers set and compare
	 * both themselves.
	 */
	private String ifRemain;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getLossNumber() {
		return lossNumber;
	}

	public void setLossNumber(String lossNumber) {
		this.lossNumber = lossNumber;
	}

	public String getLossPrice() {
		return lossPrice;
	}

	public void setLossPrice(String lossPrice) {
		this.lossPrice = lossPrice;
	}

	public String getRemainAmount() {
		return remainAmount;
	}

	public void setRemainAmount(String remainAmount) {
		this.remainAmount = remainAmount;
	}

	public String getIfRemain() {
		return ifRemain;
	}

	public void setIfRemain(String ifRemain) {
		this.ifRemain = ifRemain;
	}

}
