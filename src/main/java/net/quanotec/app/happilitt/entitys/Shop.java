/*
 * Holds a merchant's shops as one unpaged list. Each ShopInfo stores its name, address, image and
 * contact phone as received.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * The shops of a merchant (GET merchants/{id}/shops).
 */
public class Shop {
	private List<ShopInfo> shops;

	public List<ShopInfo> getShops() {
		return shops;
	}

	public void setShops(List<ShopInfo> shops) {
		this.shops = shops;
	}

	/**
	 * A shop of a merchant.
	 */
	public static class ShopInfo {
		private String name;
		private String addr;
		private String image;
		/**
		 * Kept as text, so formatting characters and leading zeros survive.
		 */
		private String contact_tel;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddr() {
			return addr;
		}

		public void setAddr(String addr) {
			this.addr = addr;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getContact_tel() {
			return contact_tel;
		}

		public void setContact_tel(String contact_tel) {
			this.contact_tel = contact_tel;
		}

	}

}
