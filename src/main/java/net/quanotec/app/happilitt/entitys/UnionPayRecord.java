package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of UnionPay trades (GET yl_trades).
 */
public class UnionPayRecord {
	private List<RecordInfo> yl_trades;
	private int current_page;
	private int total_pages;

	public List<RecordInfo> getYl_trades() {
		return yl_trades;
	}

	public void setYl_trades(List<RecordInfo> yl_trades) {
		this.yl_trades = yl_trades;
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

	/**
	 * A UnionPay trade; trade_time is yyyy-MM-dd HH:mm.
	 */
	public static class RecordInfo {
		private String merchant_name;
		private double amount;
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
