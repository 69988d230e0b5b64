/*
 * Holds one page of UnionPay trades with paging fields. UnionPayRecordAdapter displays each
 * RecordInfo, reading merchant name, amount and trade time.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of UnionPay trades (GET yl_trades).
 */
public class UnionPayRecord extends Page {
	private List<RecordInfo> yl_trades;

	public List<RecordInfo> getYl_trades() {
		return yl_trades;
	}

	public void setYl_trades(List<RecordInfo> yl_trades) {
		this.yl_trades = yl_trades;
	}

	/**
	 * A UnionPay trade; trade_time is yyyy-MM-dd HH:mm.
	 */
	public static class RecordInfo {
		private String merchant_name;
		private double amount;
		/**
		 * Kept as text. UnionPayRecordAdapter converts it through Utils.getTimestampString.
		 */
		private String trade_time;

		public String getMerchant_name() {
			return merchant_name;
		}

		public void setMerchant_name(String merchant_name) {
			this.merchant_name = merchant_name;
		}

		public double getAmount() {
			return amount;
		}

		public void setAmount(double amount) {
			this.amount = amount;
		}

		public String getTrade_time() {
			return trade_time;
		}

		public void setTrade_time(String trade_time) {
			this.trade_time = trade_time;
		}

	}

}
