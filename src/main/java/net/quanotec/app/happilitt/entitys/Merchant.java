/*
 * Holds one page of merchants with paging fields, plus totals that cover every merchant and not
 * just this page. MerchantInfo carries both display data and state for a merchant. message nests
 * the Active.ActiveInfo type so a merchant row can show its latest message. followed and
 * follow_count are separate fields, so a local follow must update both.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * One page of merchants (GET merchants, merchants/customer_index) with the totals over all of them.
 */
public class Merchant extends Page {
	private List<MerchantInfo> merchants;
	/**
	 * A total over all merchants, so it can exceed the number of entries in merchants. With 3
	 * entries on page 1, merchant_count may be 25.
	 */
	private int merchant_count;
	/**
	 * The jajin total over all merchants, kept as a double.
	 */
	private double merchant_jajin;

	public List<MerchantInfo> getMerchants() {
		return merchants;
	}

	public void setMerchants(List<MerchantInfo> merchants) {
		this.merchants = merchants;
	}

	public int getMerchant_count() {
		return merchant_count;
	}

	public void setMerchant_count(int merchant_count) {
		this.merchant_count = merchant_count;
	}

	public double getMerchant_jajin() {
		return merchant_jajin;
	}

	public void setMerchant_jajin(double merchant_jajin) {
		this.merchant_jajin = merchant_jajin;
	}

	/**
	 * A merchant; followed is also changed locally after a follow or unfollow. message is its latest message, may be null.
	 */
	public static class MerchantInfo {
		private int merchant_id;
		private String sys_name;
		private String logo;
		/**
		 * Two image fields, logo and merchant_logo, are read independently. Neither falls back to
		 * the other.
		 */
		private String merchant_logo;
		private String image;
		private double giving_jajin;
		/**
		 * A double here, but an int in hundredths in entitys.CardInfo. Values copied between the
		 * two need converting.
		 */
		private double customer_jajin_total;
		/**
		 * setFollowed does not touch this count, so callers keep the two in step.
		 */
		private int follow_count;
		private boolean followed;
		private boolean bind_member_card;
		/**
		 * Read alongside bind_member_card. The two are stored separately, and nothing here ties
		 * them together.
		 */
		private int member_card_amount;
		private String welcome_string;
		private Active.ActiveInfo message;
		/**
		 * lat and lon default to 0.0 when missing, which reads as a real coordinate.
		 */
		private double lat;
		private double lon;
		private String company_addr;
		private String region;

		public int getMerchant_id() {
			return merchant_id;
		}

		public void setMerchant_id(int merchant_id) {
			this.merchant_id = merchant_id;
		}

		public String getSys_name() {
			return sys_name;
		}

		public void setSys_name(String sys_name) {
			this.sys_name = sys_name;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getMerchant_logo() {
			return merchant_logo;
		}

		public void setMerchant_logo(String merchant_logo) {
			this.merchant_logo = merchant_logo;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public double getGiving_jajin() {
			return giving_jajin;
		}

		public void setGiving_jajin(double giving_jajin) {
			this.giving_jajin = giving_jajin;
		}

		public double getCustomer_jajin_total() {
			return customer_jajin_total;
		}

		public void setCustomer_jajin_total(double customer_jajin_total) {
			this.customer_jajin_total = customer_jajin_total;
		}

		public int getFollow_count() {
			return follow_count;
		}

		public void setFollow_count(int follow_count) {
			this.follow_count = follow_count;
		}

		public boolean isFollowed() {
			return followed;
		}

		public void setFollowed(boolean followed) {
			this.followed = followed;
		}

		public boolean isBind_member_card() {
			return bind_member_card;
		}

		public void setBind_member_card(boolean bind_member_card) {
			this.bind_member_card = bind_member_card;
		}

		public int getMember_card_amount() {
			return member_card_amount;
		}

		public void setMember_card_amount(int member_card_amount) {
			this.member_card_amount = member_card_amount;
		}

		public String getWelcome_string() {
			return welcome_string;
		}

		public void setWelcome_string(String welcome_string) {
			this.welcome_string = welcome_string;
		}

		public Active.ActiveInfo getMessage() {
			return message;
		}

		public void setMessage(Active.ActiveInfo message) {
			this.message = message;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public String getCompany_addr() {
			return company_addr;
		}

		public void setCompany_addr(String company_addr) {
			this.company_addr = company_addr;
		}

		public String getRegion() {
			return region;
		}

		public void setRegion(String region) {
			this.region = region;
		}

	}

}
