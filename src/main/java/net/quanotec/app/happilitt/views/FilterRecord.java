/*
 * Shows a full-width drop-down list popup that dims its host activity while it is open.
 * showAsDropDown lowers the activity window's alpha to 0.7 before showing, and the dismiss
 * listener registered in the constructor sets it back to 1.0 and then forwards to the caller's
 * listener. The rows come from a string array passed to setAdapter, and item clicks are handed
 * straight to the ListView.
 */
package net.quanotec.app.happilitt.views;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velrivex.happilitt.android.R;

public class FilterRecord extends PopupWindow {

    public static final int CATE_IN = 1;
    public static final int CATE_OUT = 0;
    public static final int CATE_CHANGE_INTO = 0;
    public static final int CATE_INCOME = 1;

    private ListView mLvSreen;
    private ArrayAdapter<String> mArrayAdapter;
    private Activity mActivity;
    /**
     * The caller's listener is kept here instead of replacing the internal one, so the dimming is
     * undone before it runs.
     */
    private OnDismissListener mDismissListener;

    public FilterRecord(final Activity context) {
        super(context);

        mActivity = context;
        View contentView = View.inflate(context, R.layout.view_site_screen_pop,
                null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup react to outside touches and close on them.
        setBackgroundDrawable(new PaintDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.style_filter_pop);

        mLvSreen = (ListView) contentView.findViewById(R.id.lv_site_sreen);
        super.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Window window = mActivity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1.0f;
                window.setAttributes(params);
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }

            }
        });
    }

    /**
     * Replaces any previous adapter; each string is shown in the tv_name view of an item_sreen
     * row.
     */
    public void setAdapter(String[] arrays) {
        mArrayAdapter = new ArrayAdapter<String>(mActivity,
                R.layout.item_sreen, R.id.tv_name, arrays);
        mLvSreen.setAdapter(mArrayAdapter);
    }

    public ListView getListView() {
        return mLvSreen;
    }

    public ArrayAdapter<String> getAdapter() {
        return mArrayAdapter;
    }

    @Override
    public void showAsDropDown(View parent) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.7f;
        window.setAttributes(params);
        super.showAsDropDown(parent);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        mLvSreen.setOnItemClickListener(itemClickListener);
    }

    /**
     * Only stores the listener; the super listener set in the constructor stays in place and calls
     * this one after the alpha is reset.
     */
    @Override
    public void setOnDismissListener(OnDismissListener l) {
        mDismissListener = l;
    }
}
