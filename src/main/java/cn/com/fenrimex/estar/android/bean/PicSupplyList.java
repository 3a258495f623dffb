/*
 * Serializable bean describing one picture-supply entry: the case and task it belongs to, the kind
 * of picture and return type asked for, the supply text and count, where the picture and its
 * sample live, and three further values. All thirteen fields are Strings with plain accessors.
 */
package cn.com.fenrimex.estar.android.bean;

public class PicSupplyList extends DataVO {

	private String supplyID;
	private String caseNo;
	private String taskSerialNo;
	private String picType;
	private String backType;
	private String supplyInfo;
	/**
	 * A count held as text; callers parse it before comparing or doing arithmetic.
	 */
	private String supplyCount;
	/**
	 * picPath and picName are kept as separate values, and nothing here joins them.
	 */
	private String picPath;
	private String picName;

	/**
	 * The sample path is kept apart from picPath; bcTms, flag and mark have no behaviour here
	 * beyond their accessors.
	 */
	private String samplePath;
	private String bcTms;
	private String flag;
	private String mark;

	public String getSupplyID() {
		return supplyID;
	}

	public void setSupplyID(String supplyID) {
		this.supplyID = supplyID;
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

	public String getPicType() {
		return picType;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

	public String getBackType() {
		return backType;
	}

	public void setBackType(String backType) {
		this.backType = backType;
	}

	public String getSupplyInfo() {
		return supplyInfo;
	}

	public void setSupplyInfo(String supplyInfo) {
		this.supplyInfo = supplyInfo;
	}

	public String getSupplyCount() {
		return supplyCount;
	}

	public void setSupplyCount(String supplyCount) {
		this.supplyCount = supplyCount;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getSamplePath() {
		return samplePath;
	}

	public void setSamplePath(String samplePath) {
		this.samplePath = samplePath;
	}

	public String getBcTms() {
		return bcTms;
	}

	public void setBcTms(String bcTms) {
		this.bcTms = bcTms;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

}
