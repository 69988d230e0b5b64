// Stand-in for Tencent XG push's XGPushClickedResult (not served by any registry): the tapped notification's
// message, read from the extras of the intent its tap opened (action type 0: opened).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {

	private final long mActionType = 0L;
	private final String mTitle, mContent, mCustomContent;

	XGPushClickedResult(Intent intent) {
		mTitle = intent.getStringExtra("title");
		mContent = intent.getStringExtra("content");
		mCustomContent = intent.getStringExtra("custom_content");
	}

	public long getActionType() {
		return mActionType;
	}

	public String getCustomContent() {
		return mCustomContent;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [title=" + mTitle + ", content=" + mContent + ", customContent=" + mCustomContent + "]";
	}
}
