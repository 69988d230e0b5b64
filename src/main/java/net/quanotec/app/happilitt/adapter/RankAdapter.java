package net.quanotec.app.happilitt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.BaseActivity;

/**
 * Friend rank rows. Its screen gives it no data, so it shows a fixed number of placeholder rows.
 */
public class RankAdapter extends BaseAdapter {

	private BaseActivity mActivity;

	public RankAdapter(BaseActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_rank, null);
		}
		return convertView;
	}
}
