/*
 * Bean carrying the six fields of a P17 reply as Strings, filled and read only through its setters
 * and getters; as a DataVO it is Serializable.
 */
package cn.com.fenrimex.estar.android.bean;

/**
 * 用途：P17返回解析
 */
public class BackP17VO extends DataVO {

	private String messageId;
	private String caseNo;
	private String taskSerialNo;
	/**
	 * Kept as text rather than a boolean, so callers compare its string value instead of testing a
	 * flag.
	 */
	private String ifConnect;
	private String reason;
	private String reasonDesc;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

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

	public String getIfConnect() {
		return ifConnect;
	}

	public void setIfConnect(String ifConnect) {
		this.ifConnect = ifConnect;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReasonDesc() {
		return reasonDesc;
	}

	public void setReasonDesc(String reasonDesc) {
		this.reasonDesc = reasonDesc;
	}
}
