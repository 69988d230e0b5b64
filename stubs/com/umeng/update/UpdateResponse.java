// Stand-in for Umeng update's UpdateResponse (not served by any registry): the newest version named.
package com.umeng.update;

public class UpdateResponse {

	public String version;
	public boolean hasUpdate;

	public UpdateResponse(String version, boolean hasUpdate) {
		this.version = version;
		this.hasUpdate = hasUpdate;
	}
}
