/*
 * Fills a list with a fixed ten rows of one layout and binds no data to them. getItem returns null
 * for every position. Each row is inflated once and handed back unchanged when recycled. The
 * protected constructor lets subclasses supply another row layout for the same ten blank rows.
 */
package net.quanotec.app.happilitt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.BaseActivity;

/**
 * Pension source rows. Its screen gives it no data, so it shows a fixed number of placeholder rows.
 */
public class PensionDetailsAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	/**
	 * Layout resource inflated for each row, fixed at construction.
	 */
	private int mLayout;

	public PensionDetailsAdapter(BaseActivity activity) {
		this(activity, R.layout.item_pension_details);
	}

	/** The same placeholder rows in another row layout. */
	protected PensionDetailsAdapter(BaseActivity activity, int layout) {
		this.mActivity = activity;
		this.mLayout = layout;
	}

	@Override
	public int getCount() {
		// The row count is always 10, whatever the screen holds.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		// There is no backing data, so callers get null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Nothing is bound, so a recycled row can be returned as it is.
			convertView = View.inflate(mActivity, mLayout, null);
		}
		return convertView;
	}
}
