/*
 * Shows ten unbound rows in the item_vip_card_detail layout, inheriting PensionDetailsAdapter's
 * fixed-count behaviour.
 */
package net.quanotec.app.happilitt.adapter;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.BaseActivity;

/**
 * Member card point rows. Its screen gives it no data, so it shows a fixed number of placeholder rows.
 */
public class VIPCardDetailAdapter extends PensionDetailsAdapter {

	public VIPCardDetailAdapter(BaseActivity activity) {
		super(activity, R.layout.item_vip_card_detail);
	}
}
