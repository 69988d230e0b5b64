/*
 * Holds one page of member card point exchange logs with paging fields. Each row pairs points
 * spent with jajin received and a creation time kept as text.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of member card point logs (GET member_card_point_log).
 */
public class PointLog extends Page {
	private List<Log> member_card_point_logs;

	public List<Log> getMember_card_point_logs() {
		return member_card_point_logs;
	}

	public void setMember_card_point_logs(List<Log> member_card_point_logs) {
		this.member_card_point_logs = member_card_point_logs;
	}

	/**
	 * A points exchange row: points spent (negative) and jajin got; created_at is yyyy-MM-dd HH:mm.
	 */
	public static class Log {
		/**
		 * A negative value means points went out. For example, -100 means 100 points were
		 * exchanged.
		 */
		private double point;
		private double jajin;
		private String created_at;

		public double getPoint() {
			return point;
		}

		public void setPoint(double point) {
			this.point = point;
		}

		public double getJajin() {
			return jajin;
		}

		public void setJajin(double jajin) {
			this.jajin = jajin;
		}

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

	}

}
