/*
 * Holds one page of member cards as read from the server; the paging fields come from the Page
 * superclass.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of member cards (GET member_cards).
 */
public class Vip extends Page {
	private List<CardInfo> member_cards;

	public List<CardInfo> getMember_cards() {
		return member_cards;
	}

	public void setMember_cards(List<CardInfo> member_cards) {
		this.member_cards = member_cards;
	}

}
