/*
 * Holds one photo record of eighteen fields: seventeen strings and the picture bytes. The first
 * fifteen fields have both a getter and a setter. picData, addCmHintStr and urlStr have only
 * setters, so this class does not read them back.
 */
package cn.com.fenrimex.estar.android.bean;

/**
 * One photo of a case: what it shows, where it lies and how far its upload has come.
 */
public class SavePicVO extends DataVO {

	/**
	 * caseNo and taskSerialNo have the same names as the task keys in SaveTaskVO.
	 */
	private String caseNo;
	private String taskSerialNo;
	private String taskStatus;
	private String taskType;
	private String mobile;
	private String objectName;
	private String picType;
	/**
	 * picPath and zipPath are two separate paths; either may be null until set, and neither is
	 * checked against the file system here.
	 */
	private String picPath;
	private String zipPath;
	/**
	 * phoneTime, longitude and latiude are strings, so the time and the coordinates are neither
	 * parsed nor range-checked here.
	 */
	private String phoneTime;
	private String longitude;
	/**
	 * The name latiude is spelled this way in the field, getter and setter alike, so anything
	 * keyed on the property name uses this spelling too.
	 */
	private String latiude;
	/**
	 * picState is free text; which values mean a photo is waiting or uploaded is left to the
	 * callers.
	 */
	private String picState;
	private String picName;
	private String optType;
	/**
	 * setPicData stores the given array itself, so changing the array later changes this record.
	 */
	private byte[] picData;
	private String addCmHintStr;
	private String urlStr;

	public String getCaseNo() {
		return caseNo;
	}

	public void setCaseNo(String caseNo) {
		this.caseNo = caseNo;
	}

	public String getTaskSerialNo() {
		return taskSerialNo;
	}

	public void setTaskSerialNo(String taskSerialNo) {
		this.taskSerialNo = taskSerialNo;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getPicType() {
		return picType;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public String getPhoneTime() {
		return phoneTime;
	}

	public void setPhoneTime(String phoneTime) {
		this.phoneTime = phoneTime;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatiude() {
		return latiude;
	}

	public void setLatiude(String latiude) {
		this.latiude = latiude;
	}

	public String getPicState() {
		return picState;
	}

	public void setPicState(String picState) {
		this.picState = picState;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public void setPicData(byte[] picData) {
		this.picData = picData;
	}

	public void setAddCmHintStr(String addCmHintStr) {
		this.addCmHintStr = addCmHintStr;
	}

	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}
}
