/*
 * Bean carrying an operation type, case and task numbers, a mobile number and a validation code.
 * All are strings that start null, and their setters store values without checks.
 */
package cn.com.fenrimex.estar.android.bean;

public class TaskStatusVO extends DataVO {
    private String optType;//接口类型
    private String caseNo;//	报案号
    private String taskSerialNo;//	任务号
    /**
     * mobile and validCode have no inline notes; their setters accept any string, including null,
     * so phone and code format checks belong to callers.
     */
    private String mobile;
    private String validCode;

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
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
}
