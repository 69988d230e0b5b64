/*
 * Plain data holder for one customer's amounts. It keeps three double values, got, unverify and
 * jajin, under an int customer_id, and each is read and written only through its getter and
 * setter, with no checks.
 */
package net.quanotec.app.happilitt.entitys;

public class Jajin {
	private double got;
	private double unverify;
	private int customer_id;
	private double jajin;
	
	public double getGot() {
		return got;
	}

	public void setGot(double got) {
		this.got = got;
	}

	public double getUnverify() {
		return unverify;
	}

	public void setUnverify(double unverify) {
		this.unverify = unverify;
	}

	public int getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}
	public double getJajin() {
		return jajin;
	}
	public void setJajin(double jajin) {
		this.jajin = jajin;
	}
	
}
