/*
 * Builds a titled alert dialog from a fixed layout and exposes a chaining builder-like API. The
 * title, the message and both buttons start hidden. Each setter shows its part, and the button
 * setters also store the listener and rerun updateButtons, which decides which buttons and divider
 * lines are visible. A click records which button was used, calls that button's listener and then
 * dismisses. show() clears the record, so getClickButtonIndex always refers to the current
 * showing.
 */
package net.quanotec.app.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

/**
 * An alert with a title, a message and up to two buttons (negative left, positive right). A button
 * shows only once it is set; a click calls its listener (which may be null) with
 * BUTTON_POSITIVE/BUTTON_NEGATIVE and then dismisses. getClickButtonIndex tells onDismiss listeners
 * which button closed the dialog: 0 when it was closed otherwise.
 */
public class IOSDialog extends Dialog implements View.OnClickListener {
	private TextView mTvTitle;
	private TextView mTvMessage;
	private Button mBtnPositive;
	private Button mBtnNegative;
	private View mLineButtons;
	private View mLineContent;
	private DialogInterface.OnClickListener mPositiveListener;
	private DialogInterface.OnClickListener mNegativeListener;
	private boolean mHasPositive;
	private boolean mHasNegative;
	/**
	 * Holds DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; it is reset to 0 in show().
	 */
	private int mClickButtonIndex;

	public IOSDialog(Context context) {
		super(context, R.style.TRANSDIALOG);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quanotec_view_dialog_def);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mBtnPositive = (Button) findViewById(R.id.btn_sure);
		mBtnNegative = (Button) findViewById(R.id.btn_cancel);
		mLineButtons = findViewById(R.id.line_btn_dividing);
		mLineContent = findViewById(R.id.line_btn_content_dividing);
		mBtnPositive.setOnClickListener(this);
		mBtnNegative.setOnClickListener(this);
		// Title and message stay hidden until set. updateButtons hides both buttons here because
		// neither flag is set yet.
		mTvTitle.setVisibility(View.GONE);
		mTvMessage.setVisibility(View.GONE);
		updateButtons();
	}

	@Override
	public void setTitle(CharSequence title) {
		mTvTitle.setText(title);
		// A null or empty title hides the view, so the dialog shows no blank title row.
		mTvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public IOSDialog setMessage(CharSequence message) {
		mTvMessage.setText(message);
		mTvMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}

	public IOSDialog setMessage(int messageId) {
		return setMessage(getContext().getText(messageId));
	}

	public IOSDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		mBtnPositive.setText(textId);
		// The flag, not the text, decides visibility; calling this again only replaces the text
		// and the listener.
		mHasPositive = true;
		mPositiveListener = listener;
		updateButtons();
		return this;
	}

	public IOSDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		mBtnNegative.setText(textId);
		mHasNegative = true;
		mNegativeListener = listener;
		updateButtons();
		return this;
	}

	/** BUTTON_POSITIVE or BUTTON_NEGATIVE for the last click since show(), else 0. */
	public int getClickButtonIndex() {
		return mClickButtonIndex;
	}

	@Override
	public void show() {
		// Without this reset, a click from an earlier showing would still be reported after the
		// dialog was closed some other way, for example with back.
		mClickButtonIndex = 0;
		super.show();
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons use this listener, so any view other than the positive button
		// counts as negative.
		mClickButtonIndex = v == mBtnPositive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
		DialogInterface.OnClickListener listener = v == mBtnPositive ? mPositiveListener : mNegativeListener;
		if (listener != null) {
			listener.onClick(this, mClickButtonIndex);
		}
		// The index is set and the listener has run before dismiss, so onDismiss listeners can
		// already read which button closed the dialog.
		dismiss();
	}

	/** Shows the buttons that were set, and the line between them only when both are. */
	private void updateButtons() {
		mBtnPositive.setVisibility(mHasPositive ? View.VISIBLE : View.GONE);
		mBtnNegative.setVisibility(mHasNegative ? View.VISIBLE : View.GONE);
		// With only the positive button set, the positive button and the content line are visible,
		// while the negative button and the line between the buttons are gone.
		mLineButtons.setVisibility(mHasPositive && mHasNegative ? View.VISIBLE : View.GONE);
		mLineContent.setVisibility(mHasPositive || mHasNegative ? View.VISIBLE : View.GONE);
	}
}
