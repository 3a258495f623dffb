/*
 * Serializable bean for an estimate record: case, insured, vehicle, accident, survey and
 * meeting-person details, followed by a group of loss totals. Every value, totals included, is a
 * String set and read through plain accessors, so nothing is computed or checked here and callers
 * parse any number themselves.
 */
package cn.com.fenrimex.estar.android.bean;

public class EstimateType extends DataVO {

	private String caseNo;
	private String insurantName;
	private String licenseNo;
	/**
	 * Its accessors are named getvName and setvName, which bean introspection maps to the property
	 * vName.
	 */
	private String vName;
	private String frameNo;
	private String engineNo;
	/**
	 * Unlike its neighbours, this field is capitalised, so setDriver assigns it without "this";
	 * the property seen through the accessors is still driver.
	 */
	private String Driver;
	private String damageDate;
	private String damagePlace;
	/**
	 * surveyPlaceType is stored beside surveyPlace as a separate value, and no link between the
	 * two is kept here.
	 */
	private String surveyPlace;
	private String surveyPlaceType;
	/**
	 * The meeting person's name and id are independent Strings.
	 */
	private String meetingPepoleName;
	private String meetingPepoleId;

	/**
	 * Loss totals: lossLicenseNo is kept apart from licenseNo above, and none of the totals is
	 * derived from the others, so a caller that changes one amount must update the rest itself.
	 */
	private String lossLicenseNo;
	private String manHourTotal;
	private String lossAmountTotal;
	/**
	 * Text form of the loss total, kept independently of lossAmountTotal; setting one leaves the
	 * other unchanged.
	 */
	private String lossAmountTotalChinese;
	private String scrapTotal;
	private String componentTotal;

	public String getCaseNo() {
		return caseNo;
	}

	public void setCaseNo(String caseNo) {
		this.caseNo = caseNo;
	}

	public String getInsurantName() {
		return insurantName;
	}

	public void setInsurantName(String insurantName) {
		this.insurantName = insurantName;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getvName() {
		return vName;
	}

	public void setvName(String vName) {
		this.vName = vName;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getDriver() {
		return Driver;
	}

	public void setDriver(String driver) {
		Driver = driver;
	}

	public String getDamageDate() {
		return damageDate;
	}

	public void setDamageDate(String damageDate) {
		this.damageDate = damageDate;
	}

	public String getDamagePlace() {
		return damagePlace;
	}

	public void setDamagePlace(String damagePlace) {
		this.damagePlace = damagePlace;
	}

	public String getSurveyPlace() {
		return surveyPlace;
	}

	public void setSurveyPlace(String surveyPlace) {
		this.surveyPlace = surveyPlace;
	}

	public String getSurveyPlaceType() {
		return surveyPlaceType;
	}

	public void setSurveyPlaceType(String surveyPlaceType) {
		this.surveyPlaceType = surveyPlaceType;
	}

	public String getMeetingPepoleName() {
		return meetingPepoleName;
	}

	public void setMeetingPepoleName(String meetingPepoleName) {
		this.meetingPepoleName = meetingPepoleName;
	}

	public String getMeetingPepoleId() {
		return meetingPepoleId;
	}

	public void setMeetingPepoleId(String meetingPepoleId) {
		this.meetingPepoleId = meetingPepoleId;
	}

	public String getLossLicenseNo() {
		return lossLicenseNo;
	}

	public void setLossLicenseNo(String lossLicenseNo) {
		this.lossLicenseNo = lossLicenseNo;
	}

	public String getManHourTotal() {
		return manHourTotal;
	}

	public void setManHourTotal(String manHourTotal) {
		this.manHourTotal = manHourTotal;
	}

	public String getLossAmountTotal() {
		return lossAmountTotal;
	}

	public void setLossAmountTotal(String lossAmountTotal) {
		this.lossAmountTotal = lossAmountTotal;
	}

	public String getLossAmountTotalChinese() {
		return lossAmountTotalChinese;
	}

	public void setLossAmountTotalChinese(String lossAmountTotalChinese) {
		this.lossAmountTotalChinese = lossAmountTotalChinese;
	}

	public String getScrapTotal() {
		return scrapTotal;
	}

	public void setScrapTotal(String scrapTotal) {
		this.scrapTotal = scrapTotal;
	}

	public String getComponentTotal() {
		return componentTotal;
	}

	public void setComponentTotal(String componentTotal) {
		this.componentTotal = componentTotal;
	}

}
