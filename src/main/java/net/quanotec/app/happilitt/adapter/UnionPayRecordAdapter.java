/*
 * Feeds a list view with UnionPay trade rows, each showing merchant name, formatted time and
 * formatted amount. setDatas replaces or appends RecordInfo rows and triggers a redraw. getView
 * reuses the item_pension_record row layout, hides its avatar once at inflation and caches three
 * text views in a ViewHolder tag. Because the hide happens only when a row is created, recycled
 * rows keep the avatar gone without repeating the call.
 */
package net.quanotec.app.happilitt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.UnionPayRecord;
import net.quanotec.app.happilitt.utils.Utils;

/**
 * UnionPay trade rows: merchant, time and amount.
 */
public class UnionPayRecordAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	/**
	 * Rows in display order. This list is owned here; setDatas copies elements into it rather than
	 * keeping the caller's list.
	 */
	private List<UnionPayRecord.RecordInfo> mRecords = new ArrayList<UnionPayRecord.RecordInfo>();

	public UnionPayRecordAdapter(BaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return mRecords.size();
	}

	@Override
	public UnionPayRecord.RecordInfo getItem(int position) {
		return mRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and shift whenever the rows are replaced.
		return position;
	}

	/**
	 * isMore false replaces the rows, true appends them.
	 */
	public void setDatas(List<UnionPayRecord.RecordInfo> records, boolean isMore) {
		// Replacing with a null list clears every row. Appending adds rows even if they are
		// already present.
		if (!isMore) {
			mRecords.clear();
		}
		if (records != null) {
			mRecords.addAll(records);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_pension_record, null);
			holder = new ViewHolder();
			// The row layout is shared with pension logs; trades have no logo.
			convertView.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
			// tv_name carries the merchant name.
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UnionPayRecord.RecordInfo record = getItem(position);
		holder.tvTitle.setText(record.getMerchant_name());
		// trade_time text is converted for display by Utils.getTimestampString.
		holder.tvTime.setText(Utils.getTimestampString(record.getTrade_time()));
		// The double amount goes through Constants.format before display.
		holder.tvAmount.setText(Constants.format(record.getAmount()));
		return convertView;
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		TextView tvAmount;
	}
}
