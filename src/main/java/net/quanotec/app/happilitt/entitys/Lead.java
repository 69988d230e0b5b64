/*
 * Holds one home-page board: an id, a title and a picture reference, all stored as received.
 */
package net.quanotec.app.happilitt.entitys;

/**
 * A board shown on the home page (GET boards).
 */
public class Lead {
	private int id;
	private String title;
	private String pic;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
