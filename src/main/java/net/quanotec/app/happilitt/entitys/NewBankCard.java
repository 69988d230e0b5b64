package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of banks for a card type (GET bank_card_types).
 */
public class NewBankCard {
	private List<BankCard.CardInfo> banks;
	private int current_page;
	private int total_pages;

	public List<BankCard.CardInfo> getBanks() {
		return banks;
	}

	public void setBanks(List<BankCard.CardInfo> banks) {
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

}
