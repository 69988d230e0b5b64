// Stand-in for Tencent XG push's XGPushRegisterResult (not served by any registry).
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	private String mToken;

	/**
	 * Always null here, since nothing sets mToken; XG push returns the device token.
	 */
	public String getToken() {
		return mToken;
	}
}
