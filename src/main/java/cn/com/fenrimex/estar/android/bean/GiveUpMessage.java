/*
 * Holds nine strings with a getter and setter each, plus xsltImage. Most field names match
 * GiveUpMessageVO. This class drops certificateNo and adds signDate and the image list that is
 * placed on the signed statement.
 */
package cn.com.fenrimex.estar.android.bean;

import java.util.List;

/**
 * The give-up-claim statement that is signed: case data, sign date and the id-card images.
 */
public class GiveUpMessage extends DataVO {

	private String accidentTime;
	private String carMark;
	private String driverName;
	private String name;
	private String notificationno;
	private String phoneNo;
	private String policyNo;
	/**
	 * signDate has no format rule here; the caller decides how the date is written.
	 */
	private String signDate;
	private String unitName;
	/**
	 * The setter stores the given list and the getter returns that same list, so later changes by
	 * the caller show here. The field stays null until it is set.
	 */
	private List<AbandonClaimImageVO> xsltImage;

	public String getAccidentTime() {
		return accidentTime;
	}

	public void setAccidentTime(String accidentTime) {
		this.accidentTime = accidentTime;
	}

	public String getCarMark() {
		return carMark;
	}

	public void setCarMark(String carMark) {
		this.carMark = carMark;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotificationno() {
		return notificationno;
	}

	public void setNotificationno(String notificationno) {
		this.notificationno = notificationno;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public List<AbandonClaimImageVO> getXsltImage() {
		return xsltImage;
	}

	public void setXsltImage(List<AbandonClaimImageVO> xsltImage) {
		this.xsltImage = xsltImage;
	}
}
