/*
 * Holds the custom content of a pushed message: the merchant, a title, the trade time, the amount
 * and the company. Its fields match those of the log and trade rows elsewhere, but it extends none
 * of them.
 */
package net.quanotec.app.happilitt.entitys;

/**
 * The custom content of a pushed message. merchant_logo is a path relative to the server; trade_time is yyyy-MM-dd HH:mm.
 */
public class Message {
	private int merchant_id;
	private String merchant_name;
	private String merchant_logo;
	private String title;
	private String trade_time;
	/**
	 * A double, like the amounts in the log rows.
	 */
	private double amount;
	private String company;

	public int getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(int merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getMerchant_logo() {
		return merchant_logo;
	}

	public void setMerchant_logo(String merchant_logo) {
		this.merchant_logo = merchant_logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTrade_time() {
		return trade_time;
	}

	public void setTrade_time(String trade_time) {
		this.trade_time = trade_time;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

}
