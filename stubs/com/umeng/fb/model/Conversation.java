// Stand-in for Umeng feedback's Conversation (not served by any registry): keeps the user's replies; a
// sync reports the ones not yet sent as sent and no developer reply, posted on the main looper.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.umeng.fb.SyncListener;

public class Conversation {

	private final List<Reply> mReplies = new ArrayList<Reply>();
	private int mSent;

	public void addUserReply(String content) {
		mReplies.add(new Reply(content));
	}

	/** Every reply added, oldest first. */
	public List<Reply> getReplyList() {
		return mReplies;
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>(mReplies.subList(mSent, mReplies.size()));
		mSent = mReplies.size();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onSendUserReply(sent);
					listener.onReceiveDevReply(new ArrayList<Reply>());
				}
			}
		});
	}
}
