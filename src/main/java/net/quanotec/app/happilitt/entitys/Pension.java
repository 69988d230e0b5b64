/*
 * Holds the user's pension total as a double and the account as text.
 */
package net.quanotec.app.happilitt.entitys;

/**
 * The user's pension summary (GET pension); kept inside the cached User.
 */
public class Pension {
	private double total;
	private String account;

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

}
