package cn.com.fenrimex.estar.android.bean;

/**
 * One item of supplyInfo: a picture to be supplied (type and name). Also a row of the id-card picture table.
 */
public class ReturnNewTaskVOOList extends DataVO {

	private String picType;
	private String picName;

	public String getPicType() {
		return picType;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}
}
