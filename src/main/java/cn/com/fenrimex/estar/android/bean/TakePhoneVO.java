/*
 * Bean describing one picture: its name, a case number, a picture type and a task serial number,
 * all plain strings that start null. It uses the same caseNo and taskSerialNo field names as
 * ReturnNewTaskVO and TaskStatusVO.
 */
package cn.com.fenrimex.estar.android.bean;

public class TakePhoneVO extends DataVO {
    private String picName;
    private String caseNo;
    private String picType;
    private String taskSerialNo;



    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getTaskSerialNo() {
        return taskSerialNo;
    }

    public void setTaskSerialNo(String taskSerialNo) {
        this.taskSerialNo = taskSerialNo;
    }
}
