/*
 * Serializable bean holding four String values: case number, task serial number, valid code and
 * operation type, each with one getter and setter.
 */
package cn.com.fenrimex.estar.android.bean;

public class ClaimInformsVO extends DataVO {
	/**
	 * All four fields are declared together and stay null until their setter runs.
	 */
	private String caseNo, taskSerialNo, validCode,optType;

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

}
