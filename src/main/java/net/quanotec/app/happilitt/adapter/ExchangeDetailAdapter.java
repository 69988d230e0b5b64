/*
 * Lists point-log entries as rows of the item_exchange_detail layout, each with a fixed title, the
 * point value, a formatted creation time and a formatted jajin line. setDatas fills or extends the
 * backing list and notifies the view, and getView reads entries from it by position. Row views are
 * reused through a ViewHolder stored in the view's tag.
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
import net.quanotec.app.happilitt.entitys.PointLog;
import net.quanotec.app.happilitt.utils.Utils;

/**
 * 积分兑换
 */
public class ExchangeDetailAdapter extends BaseAdapter {
	private BaseActivity mActivity;
	/**
	 * Backing list owned by the adapter; getCount and getItem read it directly, and only setDatas
	 * changes it.
	 */
	private List<PointLog.Log> mLogs = new ArrayList<PointLog.Log>();

	public ExchangeDetailAdapter(BaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return mLogs.size();
	}

	@Override
	public PointLog.Log getItem(int position) {
		// Positions outside 0..size-1 throw IndexOutOfBoundsException from the list.
		return mLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * When isMore is false the list is replaced; when it is true, the logs are appended as a
	 * further page. A null list only clears (when isMore is false), and the adapter still notifies.
	 */
	public void setDatas(List<PointLog.Log> logs, boolean isMore) {
		if (!isMore) {
			mLogs.clear();
		}
		if (logs != null) {
			mLogs.addAll(logs);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_exchange_detail, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvPoint = (TextView) convertView.findViewById(R.id.tv_point);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvJajin = (TextView) convertView.findViewById(R.id.tv_jajin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PointLog.Log log = getItem(position);
		holder.tvTitle.setText(R.string.lable_integral_exchange_jajin);
		// Both the point and jajin values are cast to int before display, so the shown numbers
		// carry no decimal part.
		holder.tvPoint.setText(String.valueOf((int) log.getPoint()));
		holder.tvTime.setText(Utils.getTimestampString(log.getCreated_at()));
		holder.tvJajin.setText(getString(R.string.lable_exchange_jajin, (int) log.getJajin()));
		return convertView;
	}

	/**
	 * Formats a string resource with the given arguments through the owning activity.
	 */
	private String getString(int resId, Object... formatArgs) {
		return mActivity.getString(resId, formatArgs);
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvPoint;
		TextView tvTime;
		TextView tvJajin;
	}
}
