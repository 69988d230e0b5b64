// Stand-in for Tencent XG push's XGPushShowedResult (not served by any registry): a pushed notification's
// title, content and custom content (message id 0, action type 0, no activity).
package com.tencent.android.tpush;

public class XGPushShowedResult {

	private final String mTitle, mContent, mCustomContent;

	public XGPushShowedResult(String title, String content, String customContent) {
		mTitle = title;
		mContent = content;
		mCustomContent = customContent;
	}

	public long getMsgId() {
		return 0L;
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
		return null;
	}

	public String getCustomContent() {
		return mCustomContent;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [title=" + mTitle + ", content=" + mContent + ", customContent=" + mCustomContent + "]";
	}
}
