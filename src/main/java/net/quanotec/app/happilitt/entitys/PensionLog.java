package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of pension logs (GET pension_logs).
 */
public class PensionLog {
	private List<Log> pension_logs;
	private int current_page;
	private int total_pages;

	public List<Log> getPension_logs() {
		return pension_logs;
	}

	public void setPension_logs(List<Log> pension_logs) {
		this.pension_logs = pension_logs;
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
	 * A pension log row, shaped like a jajin log row; log_time is yyyy-MM-dd HH:mm.
	 */
	public static class Log {
		private String merchant_name;
		private String company;
		private String logo;
		private double amount;
		private String log_time;

		public String getMerchant_name() {
			return merchant_name;
		}

		public void setMerchant_name(String merchant_name) {
			this.merchant_name = merchant_name;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public double getAmount() {
			return amount;
		}

		public void setAmount(double amount) {
			this.amount = amount;
		}

		public String getLog_time() {
			return log_time;
		}

		public void setLog_time(String log_time) {
			this.log_time = log_time;
		}

	}

}
