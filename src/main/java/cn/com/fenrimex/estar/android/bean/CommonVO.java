package cn.com.fenrimex.estar.android.bean;

/**
 * Request of the "common" service: reports an operation (type/operationType) of a task with its outcome flag and two free parameters.
 */
public class CommonVO extends DataVO {

	private String caseNo;
	private String taskSerialNo;
	private String type;
	private String operationType;
	private String flag;
	private String param1;
	private String param2;

	public void setCaseNo(String caseNo) {
		this.caseNo = caseNo;
	}

	public void setTaskSerialNo(String taskSerialNo) {
		this.taskSerialNo = taskSerialNo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}
}
