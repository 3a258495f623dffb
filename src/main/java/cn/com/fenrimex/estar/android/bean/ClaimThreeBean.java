/*
 * Holds the nine step-three values, set once by the constructor. The class has getters but no
 * setters, so a changed draft needs a new instance. Any argument may be null.
 */
package cn.com.fenrimex.estar.android.bean;

/**
 * Draft of step three of a claim (payee account and insured person), as kept in the local
 * database until the claim is submitted.
 */
public class ClaimThreeBean {

	private String bankUserName;
	private String province;
	private String city;
	private String bank;
	private String account;
	private String userName;
	private String idNumber;
	private String evidenceMobile;
	private String address;

	/**
	 * All arguments are positional strings. A swapped pair, such as province and city, still
	 * compiles and goes unnoticed, so keep the order of the fields below.
	 */
	public ClaimThreeBean(String bankUserName, String province, String city, String bank,
			String account, String userName, String idNumber, String evidenceMobile,
			String address) {
		this.bankUserName = bankUserName;
		this.province = province;
		this.city = city;
		this.bank = bank;
		this.account = account;
		this.userName = userName;
		this.idNumber = idNumber;
		this.evidenceMobile = evidenceMobile;
		this.address = address;
	}

	public String getBankUserName() {
		return bankUserName;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getBank() {
		return bank;
	}

	public String getAccount() {
		return account;
	}

	public String getUserName() {
		return userName;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public String getEvidenceMobile() {
		return evidenceMobile;
	}

	public String getAddress() {
		return address;
	}
}
