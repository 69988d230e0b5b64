// Stand-in for Umeng feedback's FeedbackAgent (not served by any registry): one conversation per agent.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private final Conversation mConversation = new Conversation();

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		return mConversation;
	}
}
