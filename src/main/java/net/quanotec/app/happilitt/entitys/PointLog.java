package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of member card point logs (GET member_card_point_log).
 */
public class PointLog {
	private List<Log> member_card_point_logs;
	private int current_page;
	private int total_pages;

	public List<Log> getMember_card_point_logs() {
		return member_card_point_logs;
	}

	public void setMember_card_point_logs(List<Log> member_card_point_logs) {
		this.member_card_point_logs = member_card_point_logs;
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
	 * A points exchange row: points spent (negative) and jajin got; created_at is yyyy-MM-dd HH:mm.
	 */
	public static class Log {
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
