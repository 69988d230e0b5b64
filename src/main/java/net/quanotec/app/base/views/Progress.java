/*
 * Shows a full-window popup with an animated indicator and an optional message over a parent view,
 * and lets callers check and close it. createProgressPopup builds the content view, sets up the
 * window, then posts the showing step to the parent's queue. The popup lives in one field that the
 * other methods share. isShowing needs createProgressPopup to have run first, while dismiss and
 * the background setters do nothing when no popup exists.
 */
package net.quanotec.app.base.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import pl.droidsonroids.gif.GifImageView;

public class Progress {
	private PopupWindow mProgressPopupWindow;

	public Progress() {
	}

	/**
	 * 显示阻塞的进行弹出框
	 *
	 * @param context
	 *            上下文
	 * @param parent
	 *            父视图
	 * @param gravity
	 *            弹出框位置
	 * @param message
	 *            消息
	 */
	public void createProgressPopup(final Context context, final View parent, final int gravity, CharSequence message) {
		// Width and height MATCH_PARENT cover the whole window; focusable true lets the popup
		// take input, blocking the screen beneath.
		mProgressPopupWindow = new PopupWindow(getProgressContentViewProgress(context, message), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Window settings are applied before showing, since the actual show happens later on the
		// parent's queue.
		mProgressPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// A transparent background: a non-null background is what lets the back key dismiss
		// the popup.
		setBackgroundColor(Color.TRANSPARENT);
		mProgressPopupWindow.setOutsideTouchable(false);
		if (!mProgressPopupWindow.isShowing()) {

			// Posting defers the show until the parent's current pass is done, when the parent can
			// anchor a window.
			parent.post(new Runnable() {
				@Override
				public void run() {
					// The context must be an Activity for this cast. A finishing activity gets no
					// popup.
					if (!((Activity) context).isFinishing()) {
						try {
							// Failures from showing are printed and swallowed, so the caller is
							// not told the popup never appeared.
							mProgressPopupWindow.showAtLocation(parent, gravity, 0, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			});

		}
	}

	/**
	 * 显示阻塞的进行弹出框
	 *
	 * @param context
	 *            上下文
	 * @param parent
	 *            父视图
	 * @param gravity
	 *            弹出框位置
	 * @param messageResId
	 *            消息
	 */
	public void createProgressPopup(Context context, View parent, int gravity, int messageResId) {
		// Resolves the resource to text, then follows the same path as the text overload.
		createProgressPopup(context, parent, gravity, context.getText(messageResId));
	}

	/**
	 * 获取进度条组建
	 */
	private View getProgressContentViewProgress(Context context, CharSequence message) {
		View view = View.inflate(context, R.layout.quanotec_pop_progress, null);
		GifImageView ivProgressBig = (GifImageView) view.findViewById(R.id.progress_bar_big);
		// Both indicators get this drawable as their background, because the branches below cast
		// the background to AnimationDrawable and start it.
		ivProgressBig.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic);
		GifImageView ivProgressSmall = (GifImageView) view.findViewById(R.id.progress_bar_small);
		ivProgressSmall.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic);
		View messageContainer = view.findViewById(R.id.ll_message_container);
		TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
		// A non-empty message hides the big indicator and shows the small one beside the text. A
		// null or empty message shows only the big indicator, with the text cleared.
		if (message != null && message.length() != 0) {
			ivProgressBig.setVisibility(View.GONE);
			messageContainer.setVisibility(View.VISIBLE);
			tvMessage.setText(message);
			AnimationDrawable anim = (AnimationDrawable) ivProgressSmall.getBackground();
			anim.start();
		} else {
			ivProgressBig.setVisibility(View.VISIBLE);
			messageContainer.setVisibility(View.GONE);
			tvMessage.setText(null);
			AnimationDrawable anim = (AnimationDrawable) ivProgressBig.getBackground();
			anim.start();
		}
		return view;
	}

	/**
	 * Makes the same layout choice without setting backgrounds or starting animations. Any
	 * exception is printed and the inflated view is still returned.
	 */
	private View getProgressContentView(Context context, CharSequence message) {
		View view = View.inflate(context, R.layout.quanotec_pop_progress, null);
		try {
			GifImageView ivProgressBig = (GifImageView) view.findViewById(R.id.progress_bar_big);
			GifImageView ivProgressSmall = (GifImageView) view.findViewById(R.id.progress_bar_small);
			View messageContainer = view.findViewById(R.id.ll_message_container);
			TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
			if (message != null && message.length() != 0) {
				ivProgressBig.setVisibility(View.GONE);
				messageContainer.setVisibility(View.VISIBLE);
				tvMessage.setText(message);
			} else {
				ivProgressBig.setVisibility(View.VISIBLE);
				messageContainer.setVisibility(View.GONE);
				tvMessage.setText(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		// Errors, such as no popup yet, are printed instead of thrown.
		try {
			mProgressPopupWindow.setOnDismissListener(dismissListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isShowing() {
		return mProgressPopupWindow.isShowing();
	}

	public void dismiss() {
		if (mProgressPopupWindow != null) {
			mProgressPopupWindow.dismiss();
		}
	}

	@Deprecated
	public void setBackCanntDismiss() {
		if (mProgressPopupWindow != null) {
			mProgressPopupWindow.setBackgroundDrawable(null);
		}
	}

	/**
	 * createProgressPopup also calls this with a transparent color. Calling it beforehand has no
	 * effect, because the popup is created there.
	 */
	public void setBackgroundColor(int color) {
		if (mProgressPopupWindow != null) {
			mProgressPopupWindow.setBackgroundDrawable(new PaintDrawable(color));
		}
	}

}
