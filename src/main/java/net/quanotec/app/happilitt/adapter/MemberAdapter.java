/*
 * Feeds a list view with a merchant's followers, one row per User showing nick name, phone and
 * avatar. Callers hand rows in through setDatas, which either replaces or extends the list and
 * then tells the view to redraw. getView inflates item_member only when no recycled row is
 * offered, keeps the three child views in a ViewHolder stored as the row's tag, and rebinds them
 * on every call. The avatar is loaded through the activity's shared image loader, with options
 * built from the avatar height read once in the constructor.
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
import net.quanotec.app.happilitt.entitys.User;

/**
 * Merchant followers: avatar, nick name and phone.
 */
public class MemberAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	private List<User> mUsers = new ArrayList<User>();
	/**
	 * Pixel height of R.dimen.height_avatar, passed to getOptions for every avatar load.
	 */
	private int mRadius;

	public MemberAdapter(BaseActivity activity) {
		mActivity = activity;
		mRadius = activity.getResources().getDimensionPixelOffset(R.dimen.height_avatar);
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public User getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, so ids shift when setDatas replaces or appends rows.
		return position;
	}

	/**
	 * isMore false replaces the rows, true appends them.
	 */
	public void setDatas(List<User> users, boolean isMore) {
		// Clearing first means a replace with a null list leaves the adapter empty. Two appends of
		// the same page add the rows twice.
		if (!isMore) {
			mUsers.clear();
		}
		if (users != null) {
			mUsers.addAll(users);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder tag, so it is neither inflated nor looked
		// up again.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_member, null);
			holder = new ViewHolder();
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User user = getItem(position);
		holder.tvName.setText(user.getNick_name());
		holder.tvPhone.setText(user.getPhone());
		// Runs on every bind, including recycled rows, so the avatar is always requested for the
		// user now at this position.
		mActivity.mImageLoader.displayImage(user.getImage(), holder.ivAvatar,
				mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
		return convertView;
	}

	static class ViewHolder {
		ImageView ivAvatar;
		TextView tvName;
		TextView tvPhone;
	}
}
