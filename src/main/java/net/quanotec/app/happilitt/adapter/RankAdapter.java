/*
 * Shows ten unbound rows in the item_rank layout, reusing PensionDetailsAdapter's fixed-count
 * behaviour.
 */
package net.quanotec.app.happilitt.adapter;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.BaseActivity;

/**
 * Friend rank rows. Its screen gives it no data, so it shows a fixed number of placeholder rows.
 */
public class RankAdapter extends PensionDetailsAdapter {

	public RankAdapter(BaseActivity activity) {
		super(activity, R.layout.item_rank);
	}
}
