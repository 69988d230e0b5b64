/*
 * Holds one page of pension logs with paging fields. Its Log type adds nothing to JajinLog.Log, so
 * the pension adapter reads the inherited getters.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of pension logs (GET pension_logs).
 */
public class PensionLog extends Page {
	private List<Log> pension_logs;

	public List<Log> getPension_logs() {
		return pension_logs;
	}

	public void setPension_logs(List<Log> pension_logs) {
		this.pension_logs = pension_logs;
	}

	/**
	 * A pension log row, shaped like a jajin log row; log_time is yyyy-MM-dd HH:mm.
	 */
	public static class Log extends JajinLog.Log {
	}

}
