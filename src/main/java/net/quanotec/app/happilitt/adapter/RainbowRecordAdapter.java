/*
 * Provides a list of exactly ten rows, each inflated from item_record, with no data bound. getItem
 * returns null, and setDatas ignores both of its arguments, so the row count never changes.
 */
package net.quanotec.app.happilitt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrivex.happilitt.android.R;

import java.util.List;

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.entitys.JajinLog;

public class RainbowRecordAdapter extends BaseAdapter {

	private BaseActivity mActivity;

	public RainbowRecordAdapter(BaseActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		// Fixed at 10, whatever setDatas is given.
		return 10;
	}

	@Override
	public JajinLog.Log getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDatas(List<JajinLog.Log> data, boolean isLoadMore) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when none is recycled; the empty holder is just kept in
			// the tag.
			convertView = View.inflate(mActivity, R.layout.item_record, null);
			holder = new ViewHolder();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	static class ViewHolder {
	}
}
