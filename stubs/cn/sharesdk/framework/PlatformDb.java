// Stand-in for ShareSDK's PlatformDb (not served by any registry): no signed-in user.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}
}
