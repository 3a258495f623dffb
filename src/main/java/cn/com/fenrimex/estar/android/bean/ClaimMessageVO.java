/*
 * Serializable bean gathering a claim's accident, vehicle, contact, insured-person and payee-bank
 * details as twenty String fields. It can be built empty and filled by setters, or built in one
 * call through the long constructor, which sets nineteen of them; signDate is set only through its
 * setter. No value is parsed or checked here, so amounts, ratios and times stay as whatever text
 * was supplied.
 */
package cn.com.fenrimex.estar.android.bean;

public class ClaimMessageVO extends DataVO {
	/**
	 * Accident time and address are plain text, with no date or address format enforced.
	 */
	private String accidentTime;
	private String accidentAddress;
	private String reportPhoneNo;
	private String carMark;
	/**
	 * ctpCompany and comCompany are separate company fields; the long constructor takes them in
	 * this order, ctp first.
	 */
	private String ctpCompany;
	private String comCompany;
	private String insurantName;
	/** 车主联系电话 **/
	private String carOwnerPhone;
	private String driverPhoneNo;
	/**
	 * The audited loss amount and the responsibility ratio are Strings, so no numeric format or
	 * range is enforced here; a caller must parse them before use.
	 */
	private String lossAuditAmount;
	private String responsibilityratio;
	/**
	 * Payee bank details (bank name, province, city, bank and account) are independent fields,
	 * with nothing here tying them together.
	 */
	private String accountBankName;
	private String accountBankProvince;
	private String accountBankCity;
	private String accountBank;
	private String account;
	/**
	 * The insured's document number and address sit next to the payee fields but are independent
	 * of them.
	 */
	private String insurantCertificateNo;
	private String insurantAddress;
	private String handinPersonPhoneNo;

	/**
	 * Only field not covered by the long constructor; it stays null unless setSignDate is called.
	 */
	private String signDate;

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	/**
	 * Leaves every field null; callers fill it through setters.
	 */
	public ClaimMessageVO() {
		super();
	}

	/**
	 * Arguments are assigned by position to the fields of the same names. Since all nineteen are
	 * Strings, passing two in the wrong order compiles without error and silently swaps the
	 * values, so keep this order when adding a field.
	 */
	public ClaimMessageVO(String accidentTime, String accidentAddress, String reportPhoneNo,
			String carMark, String ctpCompany, String comCompany, String insurantName,
			String carOwnerPhone, String driverPhoneNo, String lossAuditAmount,
			String responsibilityratio, String accountBankName, String accountBankProvince,
			String accountBankCity, String accountBank, String account, String insurantCertificateNo,
			String insurantAddress, String handinPersonPhoneNo) {
		super();
		this.accidentTime = accidentTime;
		this.accidentAddress = accidentAddress;
		this.reportPhoneNo = reportPhoneNo;
		this.carMark = carMark;
		this.ctpCompany = ctpCompany;
		this.comCompany = comCompany;
		this.insurantName = insurantName;
		this.carOwnerPhone = carOwnerPhone;
		this.driverPhoneNo = driverPhoneNo;
		this.lossAuditAmount = lossAuditAmount;
		this.responsibilityratio = responsibilityratio;
		this.accountBankName = accountBankName;
		this.accountBankProvince = accountBankProvince;
		this.accountBankCity = accountBankCity;
		this.accountBank = accountBank;
		this.account = account;
		this.insurantCertificateNo = insurantCertificateNo;
		this.insurantAddress = insurantAddress;
		this.handinPersonPhoneNo = handinPersonPhoneNo;
	}

	public String getAccidentTime() {
		return accidentTime;
	}

	public void setAccidentTime(String accidentTime) {
		this.accidentTime = accidentTime;
	}

	public String getAccidentAddress() {
		return accidentAddress;
	}

	public void setAccidentAddress(String accidentAddress) {
		this.accidentAddress = accidentAddress;
	}

	public String getReportPhoneNo() {
		return reportPhoneNo;
	}

	public void setReportPhoneNo(String reportPhoneNo) {
		this.reportPhoneNo = reportPhoneNo;
	}

	public String getCarMark() {
		return carMark;
	}

	public void setCarMark(String carMark) {
		this.carMark = carMark;
	}

	public String getCtpCompany() {
		return ctpCompany;
	}

	public void setCtpCompany(String ctpCompany) {
		this.ctpCompany = ctpCompany;
	}

	public String getComCompany() {
		return comCompany;
	}

	public void setComCompany(String comCompany) {
		this.comCompany = comCompany;
	}

	public String getInsurantName() {
		return insurantName;
	}

	public void setInsurantName(String insurantName) {
		this.insurantName = insurantName;
	}

	public String getCarOwnerPhone() {
		return carOwnerPhone;
	}

	public void setCarOwnerPhone(String carOwnerPhone) {
		this.carOwnerPhone = carOwnerPhone;
	}

	public String getDriverPhoneNo() {
		return driverPhoneNo;
	}

	public void setDriverPhoneNo(String driverPhoneNo) {
		this.driverPhoneNo = driverPhoneNo;
	}

	public String getLossAuditAmount() {
		return lossAuditAmount;
	}

	public void setLossAuditAmount(String lossAuditAmount) {
		this.lossAuditAmount = lossAuditAmount;
	}

	/**
	 * The property name is lower-case after "responsibility", so bean tools see it as
	 * responsibilityratio.
	 */
	public String getResponsibilityratio() {
		return responsibilityratio;
	}

	public void setResponsibilityratio(String responsibilityratio) {
		this.responsibilityratio = responsibilityratio;
	}

	public String getAccountBankName() {
		return accountBankName;
	}

	public void setAccountBankName(String accountBankName) {
		this.accountBankName = accountBankName;
	}

	public String getAccountBankProvince() {
		return accountBankProvince;
	}

	public void setAccountBankProvince(String accountBankProvince) {
		this.accountBankProvince = accountBankProvince;
	}

	public String getAccountBankCity() {
		return accountBankCity;
	}

	public void setAccountBankCity(String accountBankCity) {
		this.accountBankCity = accountBankCity;
	}

	public String getAccountBank() {
		return accountBank;
	}

	public void setAccountBank(String accountBank) {
		this.accountBank = accountBank;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getInsurantCertificateNo() {
		return insurantCertificateNo;
	}

	public void setInsurantCertificateNo(String insurantCertificateNo) {
		this.insurantCertificateNo = insurantCertificateNo;
	}

	public String getInsurantAddress() {
		return insurantAddress;
	}

	public void setInsurantAddress(String insurantAddress) {
		this.insurantAddress = insurantAddress;
	}

	public String getHandinPersonPhoneNo() {
		return handinPersonPhoneNo;
	}

	public void setHandinPersonPhoneNo(String handinPersonPhoneNo) {
		this.handinPersonPhoneNo = handinPersonPhoneNo;
	}

}
