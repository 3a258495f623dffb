/*
 * Holds the text of the claim agreement as plain strings that the caller fills through setters.
 * Seven fields can be read back: userName, bankUserName, bank, account, idNumber, address and
 * evidenceMobile. The others are write-only here and reach the agreement only through
 * serialization by field name, so renaming a field changes its key.
 */
package cn.com.fenrimex.estar.android.bean;

/**
 * The claim agreement that is signed in step three (signature data 13); the field names are its JSON keys.
 */
public class ClaimMessage extends DataVO {

	/**
	 * accidentTime, like every field here, is stored as given text; nothing parses a time or
	 * checks a format.
	 */
	private String accidentTime;
	private String accidentPlace;
	private String reportMobile;
	private String carNo;
	private String company1;
	private String company2;
	private String userName;
	private String userMobile;
	private String driverMobile;
	/**
	 * fee and ratio are strings, so no number format or range is checked here; a value such as
	 * "0.7" or "70%" passes unchanged.
	 */
	private String fee;
	private String ratio;
	/**
	 * The payee and insured fields from bankUserName down to evidenceMobile have the same names as
	 * the fields of ClaimThreeBean.
	 */
	private String bankUserName;
	private String province;
	private String city;
	private String bank;
	private String account;
	private String idNumber;
	private String address;
	private String evidenceMobile;
	/**
	 * signDate has no format imposed here; the caller decides how the date is written.
	 */
	private String signDate;

	public void setAccidentTime(String accidentTime) {
		this.accidentTime = accidentTime;
	}

	public void setAccidentPlace(String accidentPlace) {
		this.accidentPlace = accidentPlace;
	}

	public void setReportMobile(String reportMobile) {
		this.reportMobile = reportMobile;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public void setCompany1(String company1) {
		this.company1 = company1;
	}

	public void setCompany2(String company2) {
		this.company2 = company2;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public void setDriverMobile(String driverMobile) {
		this.driverMobile = driverMobile;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getBankUserName() {
		return bankUserName;
	}

	public void setBankUserName(String bankUserName) {
		this.bankUserName = bankUserName;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEvidenceMobile() {
		return evidenceMobile;
	}

	public void setEvidenceMobile(String evidenceMobile) {
		this.evidenceMobile = evidenceMobile;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
}
