// Stand-in for Tencent XG push's XGPushTextMessage (not served by any registry).
package com.tencent.android.tpush;

public class XGPushTextMessage {

	private String mContent, mCustomContent;

	/**
	 * Null here, as nothing fills the fields; XG push gives the pushed message's text.
	 */
	public String getContent() {
		return mContent;
	}

	public String getCustomContent() {
		return mCustomContent;
	}
}
