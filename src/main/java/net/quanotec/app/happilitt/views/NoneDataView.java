/*
 * Fills an empty-state prompt that the parent layout must include under the tag
 * view_none_data_prompt. The constructor finds that view and its tv_prompt text, and enables link
 * clicks with no highlight. getPromptView then sets the text, appending an optional underlined
 * line that opens a given activity when tapped, and returns the prompt view for the caller to
 * show.
 */
package net.quanotec.app.happilitt.views;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

public class NoneDataView {
    public static final String PROMPT_VIEW_TAG = "view_none_data_prompt";
    public static final String END_OF_LINE     = "\n";
    /**
     * Colour int given to the paint of the clickable line in updateDrawState.
     */
    public static final int    CLICK_TEXT_COLOR = -50887;

    private View     mPromptView;
    private TextView mTvPrompt;
    private Context  mContext;

    public NoneDataView(Context context, View parent) {
        mContext = context;
        mPromptView = parent.findViewWithTag(PROMPT_VIEW_TAG);
        // A missing include fails here at construction rather than on the first getPromptView
        // call.
        if (mPromptView == null) {
            throw new NullPointerException(
                    "Please at layout include view_none_data_prompt file!");
        } else {
            mTvPrompt = (TextView) mPromptView.findViewById(R.id.tv_prompt);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            mTvPrompt.setMovementMethod(LinkMovementMethod.getInstance());
            mTvPrompt.setHighlightColor(context.getResources().getColor(
                    android.R.color.transparent));
        }
    }

    /**
     * A resource id of 0 maps to null, so 0 for contentId leaves the text unchanged and 0 for
     * clickableTextId shows the content alone.
     */
    public View getPromptView(int contentId, int clickableTextId, Class<?> cls) {
        String content = getString(contentId);
        String clickableText = getString(clickableTextId);
        return getPromptView(content, clickableText, cls);
    }

    public View getPromptView(String content, String clickableText,
            final Class<?> cls) {
        if (content == null) {
            return mPromptView;
        }
        if (clickableText != null) {
            StringBuffer buffer = new StringBuffer(content);
            buffer.append(END_OF_LINE);
            buffer.append(clickableText);

            // The span covers the newline and the clickable text; for content "No data" (7 chars)
            // plus "\n" and "Add", start is 7 and end is 11.
            int start = content.length();
            int end = buffer.length();

            final SpannableString spannableString = new SpannableString(buffer);
            // 设置高亮样式
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, cls);
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(CLICK_TEXT_COLOR);
                    ds.setUnderlineText(true);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrompt.setText(spannableString);
        } else {
            mTvPrompt.setText(content);
        }
        return mPromptView;
    }

    private String getString(int resId) {
        return resId == 0 ? null : mContext.getString(resId);
    }
}
