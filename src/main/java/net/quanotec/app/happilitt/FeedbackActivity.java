/*
 * Collects free-text feedback and sends it through the Umeng feedback SDK. The agent's default
 * conversation is obtained when the views are set up. A submit click appends the text as a user
 * reply and syncs it, and the sync listener shows a success toast once the reply has been sent.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velrivex.happilitt.android.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEtContent;

	private FeedbackAgent mAgent;
	private Conversation mDefaultConversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void initViews() {
		mAgent = new FeedbackAgent(this);
		mDefaultConversation = mAgent.getDefaultConversation();

		mEtContent = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_feedback);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String content = getText(mEtContent);
			// Empty input does nothing. The text is read into content before the field is cleared,
			// so clearing it first loses nothing.
			if (!TextUtils.isEmpty(content)) {

				// 向服务器端，传入内容，进行反馈，同时清空ET里的内容
				mEtContent.getEditableText().clear();

				mDefaultConversation.addUserReply(content);
				mDefaultConversation.sync(mSyncListener);

				hideKeyboard();
			}

			break;
		}
	}

	/**
	 * 监听服务器端的信息；
	 */
	private SyncListener mSyncListener = new SyncListener() {

		/**
		 * 开发者回复的监听
		 * 
		 * @param replies
		 */
		@Override
		public void onReceiveDevReply(List<Reply> replies) {
		}

		// Fires after sync has sent the user's reply, so the success toast appears only then
		// rather than at click time.
		@Override
		public void onSendUserReply(List<Reply> replies) {
			showText(getString(R.string.toast_feedback_success));
		}
	};

}
