/*
 * Holds one page of jajin logs with paging fields. Its Log row type is also the base of
 * PensionLog.Log, so any field added or renamed here changes pension log rows as well.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of jajin logs (GET jajin_logs).
 */
public class JajinLog extends Page {
	private List<Log> jajin_logs;

	public List<Log> getJajin_logs() {
		return jajin_logs;
	}

	public void setJajin_logs(List<Log> jajin_logs) {
		this.jajin_logs = jajin_logs;
	}

	/**
	 * A jajin log row; log_time is yyyy-MM-dd HH:mm.
	 */
	public static class Log {
		private String merchant_name;
		private String company;
		private String logo;
		/**
		 * amount is a double and is passed to Constants.format when a subclass row is shown.
		 */
		private double amount;
		/**
		 * Kept as text. PensionAdapter hands it to Utils.getTimestampString for display.
		 */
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
