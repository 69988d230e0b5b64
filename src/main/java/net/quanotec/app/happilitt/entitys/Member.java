/*
 * Holds a merchant's followers as one unpaged list of User rows, which MemberAdapter displays.
 */
package net.quanotec.app.happilitt.entitys;

import java.util.List;

/**
 * The followers of a merchant (GET merchants/{id}/get_followers).
 */
public class Member {
	private List<User> followers;

	public List<User> getFollowers() {
		return followers;
	}

	public void setFollowers(List<User> followers) {
		this.followers = followers;
	}

}
