/*
 * Wraps one FindClaimProgressVO under the property getCaseList, which is why its accessors are
 * getGetCaseList and setGetCaseList.
 */
package cn.com.fenrimex.estar.android.bean;

/**
 * 查询赔案进度实体类
 */
public class FindClaimProgress {
	
	private FindClaimProgressVO getCaseList;

	public FindClaimProgressVO getGetCaseList() {
		return getCaseList;
	}

	public void setGetCaseList(FindClaimProgressVO getCaseList) {
		this.getCaseList = getCaseList;
	}
	
}
