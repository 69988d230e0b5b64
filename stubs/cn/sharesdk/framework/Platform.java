// Stand-in for ShareSDK's Platform (not served by any registry): no account is ever signed in, and
// showUser reports a cancel to its listener.
package cn.sharesdk.framework;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private final String mName;
	private final PlatformDb mDb = new PlatformDb();
	private PlatformActionListener mListener;

	public Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public boolean isValid() {
		return false;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	/** No account can be had here, so the request ends as a cancel (action 8: user info). */
	public void showUser(String account) {
		if (mListener != null)
			mListener.onCancel(this, 8);
	}

	public void removeAccount() {
	}

	public static class ShareParams {
		private String mText;

		public void setShareType(int shareType) {
		}

		public void setText(String text) {
			mText = text;
		}

		public String getText() {
			return mText;
		}
	}
}
