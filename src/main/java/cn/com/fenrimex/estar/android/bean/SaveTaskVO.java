/*
 * Holds the eight strings of a task submission, each with a getter and setter. caseNo and
 * taskSerialNo name the task, and mobile and validCode go along with it. Nothing is validated, so
 * an unset field stays null.
 */
package cn.com.fenrimex.estar.android.bean;

/**
 * Request of the "SaveTask" service: submits a task (photos taken, claim signed or given up).
 */
public class SaveTaskVO extends DataVO {

	private String caseNo;
	private String taskSerialNo;
	private String taskStatus;
	private String taskType;
	private String mobile;
	private String validCode;
	/**
	 * optType and taskStatus are free text here; their accepted values are up to the caller.
	 */
	private String optType;
	/**
	 * encData is carried as the text it was given; nothing here encodes or encrypts it.
	 */
	private String encData;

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

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getEncData() {
		return encData;
	}

	public void setEncData(String encData) {
		this.encData = encData;
	}
}
