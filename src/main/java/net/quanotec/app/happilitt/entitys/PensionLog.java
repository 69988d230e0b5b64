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
	public static class Log extends JajinLog.Log {
	}

}
