/*
 * Holds the paging fields shared by paged responses. With no setters, the fields can only be
 * filled by reflection, and both read 0 until then. Pages start at 1, so 0 marks a page that was
 * never filled.
 */
package net.quanotec.app.happilitt.entitys;

/**
 * The paging fields that every paged list from the server carries; pages start at 1.
 */
public class Page {
	private int current_page;
	private int total_pages;

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_pages() {
		return total_pages;
	}
}
