/*
 * Describes one member card for a merchant, combining server fields with the local-only checked
 * and testLogo. The merchant id is read from JSON key merchant_id through Gson's SerializedName.
 * The card mixes number types: points and most jajin figures are doubles, while
 * customer_jajin_total is an int.
 */
package net.quanotec.app.happilitt.entitys;

import com.google.gson.annotations.SerializedName;

/**
 * A member card. customer_jajin_total is in hundredths; checked and testLogo are local only.
 */
public class CardInfo {
	private int id;
	/**
	 * Gson maps the JSON key merchant_id to this field, so renaming the field does not change the
	 * key.
	 */
	@SerializedName("merchant_id")
	private int merchant_Id;
	private String merchant_name;
	private String merchant_logo;
	private String user_name;
	private int member_card_amount;
	/**
	 * point and the three other jajin figures are doubles, so they can carry fractions.
	 */
	private double point;
	private double unconvert_jajin;
	private double total_trans_jajin;
	/**
	 * Stored in hundredths, so 1234 means 12.34. It is an int here, while MerchantInfo's
	 * customer_jajin_total is a double.
	 */
	private int customer_jajin_total;
	private double merchant_giving_jajin;
	/**
	 * Starts false for every parsed card.
	 */
	private boolean checked;
	private int testLogo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMerchant_Id() {
		return merchant_Id;
	}

	public void setMerchant_Id(int merchant_Id) {
		this.merchant_Id = merchant_Id;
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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getMember_card_amount() {
		return member_card_amount;
	}

	public void setMember_card_amount(int member_card_amount) {
		this.member_card_amount = member_card_amount;
	}

	public double getPoint() {
		return point;
	}

	public void setPoint(double point) {
		this.point = point;
	}

	public double getUnconvert_jajin() {
		return unconvert_jajin;
	}

	public void setUnconvert_jajin(double unconvert_jajin) {
		this.unconvert_jajin = unconvert_jajin;
	}

	public double getTotal_trans_jajin() {
		return total_trans_jajin;
	}

	public void setTotal_trans_jajin(double total_trans_jajin) {
		this.total_trans_jajin = total_trans_jajin;
	}

	public int getCustomer_jajin_total() {
		return customer_jajin_total;
	}

	public void setCustomer_jajin_total(int customer_jajin_total) {
		this.customer_jajin_total = customer_jajin_total;
	}

	public double getMerchant_giving_jajin() {
		return merchant_giving_jajin;
	}

	public void setMerchant_giving_jajin(double merchant_giving_jajin) {
		this.merchant_giving_jajin = merchant_giving_jajin;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getTestLogo() {
		return testLogo;
	}

	public void setTestLogo(int testLogo) {
		this.testLogo = testLogo;
	}

}
