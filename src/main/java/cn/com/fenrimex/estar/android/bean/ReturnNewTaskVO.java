/*
 * Bean for one task as received. It holds the case and task ids, status, customer contact, task
 * type, issue time, report number, flags for photos or documents still to be supplied, and a list
 * of PicSupplyList entries. Most string fields start as empty strings, so an unset value reads as
 * "" rather than null. claimType, taskTypeStatus, claimReason and picSupplyList have no
 * initialiser and start null.
 */
package cn.com.fenrimex.estar.android.bean;

import java.util.List;

public class ReturnNewTaskVO extends DataVO {
    private String caseNo = "";//        该查勘任务所对应的案件号
    private String taskSerialNo = "";//查勘任务ID；
    /**
     * taskStatus is a plain string, and its setter does not check it against the listed codes, so
     * any value can be stored.
     */
    private String taskStatus = "";//0:待接收、1:已接收/未提交、2:已提交、8：暂时放弃
    private String mobile = "";//        客户电话
    private String objectName = "";//        客户姓名
    private String taskType = "";//任务类型(03	人伤查勘)
    private String allCarPhoto = "";//	需要补传的车辆全貌照片
    private String selfVehicles = "";//需要补传的本方照片
    private String lossParts = "";//需要补传的损失部位照片
    private String diverNO = "";//需要补传的驾驶证
    private String drivingNO = "";//需要补传的行驶证
    private String accidentProve = "";//需要补传的事故证明
    private String rptTime = "";//任务下达时间
    /**
     * claimType, taskTypeStatus and claimReason have no initialiser, so unlike the fields above
     * they hold null until assigned.
     */
    private String claimType;
    private String reportno = "";//报案号
    private String taskTypeStatus;
    private String claimReason;


    /**
     * picSupplyList starts null, not empty, so code that iterates it before the setter runs must
     * check for null first.
     */
    private List<PicSupplyList> picSupplyList;

    /**
     * reportno is a separate field from caseNo. Both default to "" and are set independently, so
     * one can be filled while the other stays empty.
     */
    public String getReportno() {
        return reportno;
    }

    public void setReportno(String reportno) {
        this.reportno = reportno;
    }

    public List<PicSupplyList> getPicSupplyList() {
        return picSupplyList;
    }

    public void setPicSupplyList(List<PicSupplyList> picSupplyList) {
        this.picSupplyList = picSupplyList;
    }

    public String getRptTime() {
        return rptTime;
    }

    public void setRptTime(String rptTime) {
        this.rptTime = rptTime;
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

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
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

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getAllCarPhoto() {
        return allCarPhoto;
    }

    public void setAllCarPhoto(String allCarPhoto) {
        this.allCarPhoto = allCarPhoto;
    }

    public String getSelfVehicles() {
        return selfVehicles;
    }

    public void setSelfVehicles(String selfVehicles) {
        this.selfVehicles = selfVehicles;
    }

    public String getLossParts() {
        return lossParts;
    }

    public void setLossParts(String lossParts) {
        this.lossParts = lossParts;
    }

    public String getDiverNO() {
        return diverNO;
    }

    public void setDiverNO(String diverNO) {
        this.diverNO = diverNO;
    }

    public String getDrivingNO() {
        return drivingNO;
    }

    public void setDrivingNO(String drivingNO) {
        this.drivingNO = drivingNO;
    }

    public String getAccidentProve() {
        return accidentProve;
    }

    public void setAccidentProve(String accidentProve) {
        this.accidentProve = accidentProve;
    }
}
