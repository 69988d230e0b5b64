/*
 * Holds the user as returned by the server, extended with client-side fields and stored whole as
 * JSON. MemberAdapter reads nick_name, phone and image from it for follower rows. The pension
 * summary sits inside as a nested Pension, next to a separate pensionTotal double.
 */
package net.quanotec.app.happilitt.entitys;

/**
 * The user as the server returns it. password, pensionSelf and pensionTotal are set on the client, and the whole object is cached as JSON.
 */
public class User {
	/**
	 * An int id, 0 when the response omits it.
	 */
	private int customer_id;
	private String phone;
	private String password;
	private String nick_name;
	private String gender;
	private String image;
	private String name;
	private String id_card;
	/**
	 * verify_state and account_state are kept as the server's text. Nothing here interprets them.
	 */
	private String verify_state;
	private String account_state;
	/**
	 * null and 0.0 until the client fills them in, since a server response need not carry them.
	 */
	private Pension pensionSelf;
	private double pensionTotal;

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getVerify_state() {
		return verify_state;
	}

	public void setVerify_state(String verify_state) {
		this.verify_state = verify_state;
	}

	public String getAccount_state() {
		return account_state;
	}

	public void setAccount_state(String account_state) {
		this.account_state = account_state;
	}

	public Pension getPensionSelf() {
		return pensionSelf;
	}

	public void setPensionSelf(Pension pensionSelf) {
		this.pensionSelf = pensionSelf;
	}

	public double getPensionTotal() {
		return pensionTotal;
	}

	public void setPensionTotal(double pensionTotal) {
		this.pensionTotal = pensionTotal;
	}

}
