// Stand-in for Tencent XG push's XGPushClickedResult (not served by any registry): nothing here makes
// one, since no notification is clicked.
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private long mActionType;
	private String mCustomContent;

	public long getActionType() {
		return mActionType;
	}

	public String getCustomContent() {
		return mCustomContent;
	}
}
