/*
 * Holds one page of merchant messages together with the paging fields from Page. The fields use
 * the response's snake_case key names. Each ActiveInfo is a single message, and the same type is
 * reused as the latest message inside Merchant.MerchantInfo.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of merchant messages (GET merchant_messages).
 */
public class Active extends Page {
	/**
	 * The messages of this page only. It is null when the response has no such key.
	 */
	private List<ActiveInfo> merchant_messages;

	public List<ActiveInfo> getMerchant_messages() {
		return merchant_messages;
	}

	public void setMerchant_messages(List<ActiveInfo> merchant_messages) {
		this.merchant_messages = merchant_messages;
	}

	/**
	 * A merchant message; liked and like_count are also changed locally after a like or unlike.
	 */
	public static class ActiveInfo {
		private int id;
		private String title;
		private String summary;
		private String image;
		/**
		 * time is kept as the text received. Nothing here parses it.
		 */
		private String time;
		/**
		 * setLiked and setLike_count are independent. Whoever flips liked must also adjust the
		 * count, for example from 5 to 6 on a like.
		 */
		private int like_count;
		private boolean liked;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public int getLike_count() {
			return like_count;
		}

		public void setLike_count(int like_count) {
			this.like_count = like_count;
		}

		public boolean isLiked() {
			return liked;
		}

		public void setLiked(boolean liked) {
			this.liked = liked;
		}

	}

}
