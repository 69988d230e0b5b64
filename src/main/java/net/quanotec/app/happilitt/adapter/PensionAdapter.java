/*
 * Feeds a list view with pension log rows. Each row shows a merchant logo, merchant name, company,
 * formatted time and formatted amount. setDatas replaces or appends PensionLog.Log rows and
 * triggers a redraw. getView inflates item_pension_record only for a new row and caches five child
 * views in a ViewHolder tag. Every bind rewrites all fields and reloads the logo through the
 * activity's image loader, sized by the avatar height read in the constructor.
 */
package net.quanotec.app.happilitt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.PensionLog;
import net.quanotec.app.happilitt.utils.Utils;

/**
 * Pension log rows: merchant, company, time and amount.
 */
public class PensionAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	private List<PensionLog.Log> mLogs = new ArrayList<PensionLog.Log>();
	/**
	 * Avatar height in pixels from R.dimen.height_avatar, used for every logo load.
	 */
	private int mRadius;

	public PensionAdapter(BaseActivity activity) {
		mActivity = activity;
		mRadius = activity.getResources().getDimensionPixelOffset(R.dimen.height_avatar);
	}

	@Override
	public int getCount() {
		return mLogs.size();
	}

	@Override
	public PensionLog.Log getItem(int position) {
		return mLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they are not stable across replace or append.
		return position;
	}

	/**
	 * isMore false replaces the rows, true appends them.
	 */
	public void setDatas(List<PensionLog.Log> logs, boolean isMore) {
		// With isMore false and a null list, the adapter ends up empty. Appending never checks for
		// duplicates.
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
			convertView = View.inflate(mActivity, R.layout.item_pension_record, null);
			holder = new ViewHolder();
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			// The layout's tv_name view holds the merchant name, under the holder name tvTitle.
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvSource = (TextView) convertView.findViewById(R.id.tv_source);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PensionLog.Log log = getItem(position);
		holder.tvTitle.setText(log.getMerchant_name());
		holder.tvSource.setText(log.getCompany());
		// log_time arrives as text and is turned into display text by Utils.getTimestampString.
		holder.tvTime.setText(Utils.getTimestampString(log.getLog_time()));
		// The amount is a double, formatted for display by Constants.format.
		holder.tvAmount.setText(Constants.format(log.getAmount()));
		// The logo is reloaded on every bind, so a recycled row shows the logo of its new log.
		mActivity.mImageLoader.displayImage(log.getLogo(), holder.ivAvatar,
				mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
		return convertView;
	}

	static class ViewHolder {
		ImageView ivAvatar;
		TextView tvTitle;
		TextView tvSource;
		TextView tvTime;
		TextView tvAmount;
	}
}
