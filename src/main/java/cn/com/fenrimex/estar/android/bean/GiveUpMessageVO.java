/*
 * Holds the nine strings of the server's give-up data, each with a getter and setter. Its fields
 * match GiveUpMessage's except certificateNo, which GiveUpMessage has no field for. GiveUpMessage
 * also adds signDate and the image list.
 */
package cn.com.fenrimex.estar.android.bean;

/**
 * The server's data for giving up a claim (giveUpMessageVo of ReturnClaimInformsVO).
 */
public class GiveUpMessageVO extends DataVO {

	private String unitName;
	private String carMark;
	private String policyNo;
	/**
	 * Values stay as the server sent them; accidentTime is text and is not turned into a date
	 * here.
	 */
	private String accidentTime;
	private String notificationno;
	private String driverName;
	private String name;
	private String phoneNo;
	/**
	 * certificateNo is read back through getCertificateNo.
	 */
	private String certificateNo;

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getCarMark() {
		return carMark;
	}

	public void setCarMark(String carMark) {
		this.carMark = carMark;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getAccidentTime() {
		return accidentTime;
	}

	public void setAccidentTime(String accidentTime) {
		this.accidentTime = accidentTime;
	}

	public String getNotificationno() {
		return notificationno;
	}

	public void setNotificationno(String notificationno) {
		this.notificationno = notificationno;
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

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
}
