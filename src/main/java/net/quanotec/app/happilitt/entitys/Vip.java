package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of member cards (GET member_cards).
 */
public class Vip {
	private List<CardInfo> member_cards;
	private int current_page;
	private int total_pages;

	public List<CardInfo> getMember_cards() {
		return member_cards;
	}

	public void setMember_cards(List<CardInfo> member_cards) {
		this.member_cards = member_cards;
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
