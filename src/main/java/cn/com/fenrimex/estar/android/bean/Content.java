package cn.com.fenrimex.estar.android.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One user-action record for the data collector (requestType "CZN"). The screens join the
 * fields with " || " and post the text as "content". Only the branch code (the report number)
 * is set by the caller; the other fields are filled here when the record is made.
 */
public class Content {

	private String date;
	private String mark;
	private String category;
	private String subcategory;
	private String userCode;
	private String branchCode;
	private String companyCode;
	private String expand;

	public Content() {
		date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		mark = "estar";
		category = "claim";
		subcategory = "submit";
		userCode = "";
		branchCode = "";
		companyCode = "CPIC";
		expand = "";
	}

	public String getDate() {
		return date;
	}

	public String getMark() {
		return mark;
	}

	public String getCategory() {
		return category;
	}

	public String getSubcategory() {
		return subcategory;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getExpand() {
		return expand;
	}
}
