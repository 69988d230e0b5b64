// Stand-in for Tencent XG push's XGPushShowedResult (not served by any registry): a shown notification's
// message id, title, content, custom content and the screen its tap opens (action type 0).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult {

	private final long mMsgId;
	private final String mTitle, mContent, mCustomContent, mActivity;

	XGPushShowedResult(long msgId, Intent open) {
		mMsgId = msgId;
		mTitle = open.getStringExtra("title");
		mContent = open.getStringExtra("content");
		mCustomContent = open.getStringExtra("custom_content");
		mActivity = open.getComponent().getClassName();
	}

	public long getMsgId() {
		return mMsgId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getContent() {
		return mContent;
	}

	public int getNotificationActionType() {
		return 0;
	}

	public String getActivity() {
		return mActivity;
	}

	public String getCustomContent() {
		return mCustomContent;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [msgId=" + mMsgId + ", title=" + mTitle + ", content=" + mContent + ", customContent="
				+ mCustomContent + ", activity=" + mActivity + "]";
	}
}
