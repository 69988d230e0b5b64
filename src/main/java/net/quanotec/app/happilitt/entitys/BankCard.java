package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of banks to pick from (GET banks).
 */
public class BankCard {
	private List<CardInfo> banks;
	private int current_page;
	private int total_pages;

	public List<CardInfo> getBanks() {
		return banks;
	}

	public void setBanks(List<CardInfo> banks) {
		this.banks = banks;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	/**
	 * A bank with its card counts. bankType is set on the client (0 savings, 1 credit) and travels in the intent JSON.
	 */
	public static class CardInfo {
		private int id;
		private String name;
		private String logo;
		private int debit_card_amount;
		private int credit_card_amount;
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
