package cn.com.fenrimex.estar.android.bean;

/**
 * Bank-card number recognised by the OCR service (JSON key card_number).
 */
public class BankCard {

	private String card_number;

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
}
