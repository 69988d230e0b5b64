/*
 * Holds one page of banks for a card type with paging fields. It reuses BankCard.CardInfo under
 * the same banks key, so only the endpoint differs from BankCard.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of banks for a card type (GET bank_card_types).
 */
public class NewBankCard extends Page {
	private List<BankCard.CardInfo> banks;

	public List<BankCard.CardInfo> getBanks() {
		return banks;
	}

	public void setBanks(List<BankCard.CardInfo> banks) {
		this.banks = banks;
	}

}
