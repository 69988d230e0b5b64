/*
 * Holds the result of verifying a scanned reward code: the amount, the merchant name and an
 * optional detail with the verified code.
 */
package net.quanotec.app.happilitt.entitys;

/**
 * The result of a scanned reward code (POST jajin_verify_logs/verify).
 */
public class ScanRecode {
	private double amount;
	private String merchant_name;
	/**
	 * It may be null, so check it before calling getVerify_code.
	 */
	private Detail detail;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	/**
	 * The verified code; may be missing.
	 */
	public static class Detail {
		private String verify_code;

		public String getVerify_code() {
			return verify_code;
		}

		public void setVerify_code(String verify_code) {
			this.verify_code = verify_code;
		}

	}

}
