/*
 * Shows a city list in which entries with a one-character name act as index headers and all other
 * entries as selectable cities. isEnabled and getView both apply that rule, so header rows cannot
 * be clicked and use the index layout with gray text on a light gray background. The
 * LoadAddress.HOT marker is displayed as the localized hot-city label instead of its own
 * character.
 */
package net.quanotec.app.happilitt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.navisdk.R;

import java.util.List;

import net.quanotec.app.base.entity.QuanotecHotAddress;
import net.quanotec.app.base.utils.LoadAddress;

public class CityAdapter extends BaseAdapter {

	/**
	 * One holder is shared by every row; it only keeps the text views of the row inflated most
	 * recently.
	 */
	private ViewHolder mViewHolder;
	private List<QuanotecHotAddress> mHotAddresses;
	private Context mContext;
	private int mColorWhite;
	private int mColorBlue;
	private int mColorGray;
	private int mColorLightGray;

	public CityAdapter(Context context, List<QuanotecHotAddress> hotAddresses) {
		this.mContext = context;
		this.mHotAddresses = hotAddresses;
		mColorWhite = context.getResources().getColor(R.string.nsdk_string_rg_tip_voice_safe);
		mColorBlue = context.getResources().getColor(R.string.nsdk_string_rg_nav_direction_west);
		mColorGray = context.getResources().getColor(R.string.nsdk_string_rg_nav_direction_southwest);
		mColorLightGray = context.getResources().getColor(R.string.nsdk_string_rg_nav_direction_northwest);
	}

	@Override
	public int getCount() {
		return mHotAddresses.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotAddresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		QuanotecHotAddress hotAddress = mHotAddresses.get(position);
		// Single-character names are index headers and not selectable
		if (hotAddress.getName().length() == 1) {
			return false;
		}

		return super.isEnabled(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuanotecHotAddress hotAddress = (QuanotecHotAddress) getItem(position);
		String name = hotAddress.getName();

		if (mViewHolder == null) {
			mViewHolder = new ViewHolder();
		}
		View inflate;
		// A new view is inflated on each call and convertView is never used, so header and city
		// rows never receive each other's layout.
		if (name.length() == 1) {
			inflate = LayoutInflater.from(mContext).inflate(com.velrivex.happilitt.android.R.layout.view_index, null);
			mViewHolder.indexTv = (TextView) inflate.findViewById(com.velrivex.happilitt.android.R.id.indexTv);
			inflate.setBackgroundColor(mColorLightGray);
		} else {
			inflate = LayoutInflater.from(mContext).inflate(com.velrivex.happilitt.android.R.layout.item_bank_and_city, null);
			mViewHolder.itemTv = (TextView) inflate.findViewById(com.velrivex.happilitt.android.R.id.tv_name);
			inflate.setBackgroundColor(mColorWhite);
		}

		if (name.length() == 1) {
			// Both header cases use gray text; only the HOT marker has its text replaced by the
			// hot-city label.
			if (name.equals(LoadAddress.HOT)) {
				name = mContext.getString(com.velrivex.happilitt.android.R.string.lable_hot_city);
				mViewHolder.indexTv.setTextColor(mColorGray);
				mViewHolder.indexTv.setText(name);
			} else {
				mViewHolder.indexTv.setText(name);
				mViewHolder.indexTv.setTextColor(mColorGray);
			}
		} else {
			mViewHolder.itemTv.setText(name);
		}

		return inflate;
	}

	static class ViewHolder {
		private TextView itemTv;
		private TextView indexTv;
	}

}
