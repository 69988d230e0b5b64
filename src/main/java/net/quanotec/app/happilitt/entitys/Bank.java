/*
 * Describes a bound bank card and also serves as the form AddBankActivity fills in. Most fields
 * use snake_case response keys. bankType and bankInfo are camelCase, and bankType is a String
 * here, while BankCard.CardInfo keeps its bankType as an int. BankInfo nests the server's lookup
 * of a card number.
 */
package net.quanotec.app.happilitt.entitys;

/**
 * A bound bank card (GET bank_cards); also the form object that AddBankActivity fills and passes on as JSON.
 */
public class Bank {
	private String bank_name;
	private String bank_logo;
	/**
	 * The card number is kept as text, so leading zeros and long digit runs are preserved.
	 */
	private String bankcard_no;
	private String card_type_name;
	private String stat_desc;
	private String name;
	private String phone;
	/**
	 * A String, unlike the int bankType of BankCard.CardInfo. Converting between the two is up to
	 * the caller.
	 */
	private String bankType;
	/**
	 * It is null until a lookup result is stored with setBankInfo.
	 */
	private BankInfo bankInfo;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_logo() {
		return bank_logo;
	}

	public void setBank_logo(String bank_logo) {
		this.bank_logo = bank_logo;
	}

	public String getBankcard_no() {
		return bankcard_no;
	}

	public void setBankcard_no(String bankcard_no) {
		this.bankcard_no = bankcard_no;
	}

	public String getCard_type_name() {
		return card_type_name;
	}

	public void setCard_type_name(String card_type_name) {
		this.card_type_name = card_type_name;
	}

	public String getStat_desc() {
		return stat_desc;
	}

	public void setStat_desc(String stat_desc) {
		this.stat_desc = stat_desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public void setBankInfo(BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}

	/**
	 * What the server knows of a card number (GET bank_cards/bank_info).
	 */
	public static class BankInfo {
		/**
		 * All three lookup values are plain strings, stored as the server sends them.
		 */
		private String bank;
		private String card_type;
		private String certification_type;

		public String getBank() {
			return bank;
		}

		public void setBank(String bank) {
			this.bank = bank;
		}

		public String getCard_type() {
			return card_type;
		}

		public void setCard_type(String card_type) {
			this.card_type = card_type;
		}

		public String getCertification_type() {
			return certification_type;
		}

		public void setCertification_type(String certification_type) {
			this.certification_type = certification_type;
		}

	}

}
