/*
 * Holds one page of banks to choose from, plus paging fields. Each entry is a BankCard.CardInfo, a
 * different class from the top-level entitys.CardInfo, so imports must name the right one.
 * NewBankCard reuses the same entry type.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of banks to pick from (GET banks).
 */
public class BankCard extends Page {
	/**
	 * Banks on this page only. It is null if the response omits the key.
	 */
	private List<CardInfo> banks;

	public List<CardInfo> getBanks() {
		return banks;
	}

	public void setBanks(List<CardInfo> banks) {
		this.banks = banks;
	}

	/**
	 * A bank with its card counts. bankType is set on the client (0 savings, 1 credit) and travels in the intent JSON.
	 */
	public static class CardInfo {
		private int id;
		private String name;
		private String logo;
		/**
		 * Debit and credit counts are whole numbers that default to 0 when missing.
		 */
		private int debit_card_amount;
		private int credit_card_amount;
		/**
		 * Not part of the response. It stays 0 until the client sets it, so an unset value reads
		 * as the first type.
		 */
		private int bankType;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public int getDebit_card_amount() {
			return debit_card_amount;
		}

		public void setDebit_card_amount(int debit_card_amount) {
			this.debit_card_amount = debit_card_amount;
		}

		public int getCredit_card_amount() {
			return credit_card_amount;
		}

		public void setCredit_card_amount(int credit_card_amount) {
			this.credit_card_amount = credit_card_amount;
		}

		public int getBankType() {
			return bankType;
		}

		public void setBankType(int bankType) {
			this.bankType = bankType;
		}

	}

}
