package cn.com.fenrimex.estar.android.bean;

/**
 * Id-card number recognised by the OCR service (JSON key id_number).
 */
public class IdentityCard {

	private String id_number;

	public String getId_number() {
		return id_number;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}
}
