/*
 * Shows a cancelable dialog pinned to the top of the screen on a transparent background, with a
 * title, a message and a close button from an inflated layout. Each constructor runs init, whose
 * getDefView caches the title, message and close views; the setters then write into those views
 * and return the dialog for chaining.
 */
package net.quanotec.app.happilitt.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.utils.ClickFilter;

public class ExplainDialog extends Dialog {

    private TextView mTvTitle;
    private TextView mTvMessage;
    private ImageButton mIbClose;
    private Context mContext;
    private View mContentView;

    public ExplainDialog(final Context context) {
        super(context, R.style.TRANSDIALOG);
        init(context);
    }

    public ExplainDialog(final Context context, final boolean cancelable,
            final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public ExplainDialog(final Context context, final int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * The default layout goes through the overridden setContentView, so mContentView holds it once
     * init returns.
     */
    private void init(final Context context) {
        mContext = context;
        setContentView(getDefView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置布局在顶部
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // TOP gravity moves the dialog from the default centre position to the top of the screen.
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
    }

    /**
     * If inflation returned null, the view fields stay null and setMessage and setTitleVisible do
     * nothing.
     */
    private View getDefView() {
        mContentView = View.inflate(mContext, R.layout.view_explain_dialog,
                null);
        if (mContentView != null) {
            mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
            mTvMessage = (TextView) mContentView.findViewById(R.id.tv_message);
            mIbClose = (ImageButton) mContentView.findViewById(R.id.ib_close);

            ClickFilter.getInstance().filterForeground(mIbClose);
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
            mIbClose.setOnClickListener(clickListener);
            // Sharing the listener with the root view makes a tap anywhere on the dialog body
            // close it, not only the close button.
            mContentView.setOnClickListener(clickListener);
        }
        return mContentView;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The base call sets the window title; the text the user sees comes from mTvTitle.
        super.setTitle(title);
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden title takes no layout space.
     */
    public ExplainDialog setTitleVisible(boolean isVisible) {
        if (mTvTitle != null) {
            if (isVisible) {
                mTvTitle.setVisibility(View.VISIBLE);
            } else {
                mTvTitle.setVisibility(View.GONE);
            }
        }
        return this;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public ExplainDialog setMessage(CharSequence message) {
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
        return this;
    }

    public ExplainDialog setMessage(int resId) {
        setMessage(getString(resId));
        return this;
    }

    /**
     * Overridden to keep getContentView current; a view set later replaces the default layout, but
     * the cached title and message views still belong to the old one.
     */
    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID,
                null));
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Resolves through the constructor's context and backs both resource-id setters.
     */
    private CharSequence getString(int resId) {
        return mContext.getString(resId);
    }
}
