/*
 * Renders merchants as cards from the item_mechant_info layout. Each card has a background image
 * container sized from the screen width, the giving amount placed halfway down it, an avatar, a
 * name and an intro line. setDatas replaces or extends the backing list and notifies, getDatas
 * exposes that same list, and getView binds entries by position with a ViewHolder in the view's
 * tag.
 */
package net.quanotec.app.happilitt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Active;
import net.quanotec.app.happilitt.entitys.Merchant;

public class MechantInfoAdapter extends BaseAdapter {

	/**
	 * Height of the image container as a fraction of its width.
	 */
	public static final float W_H_RATE = 0.5555556F;

	private int mRadius;
	private BaseActivity mActivity;
	private List<Merchant.MerchantInfo> mMerchantInfos = new ArrayList<Merchant.MerchantInfo>();

	public MechantInfoAdapter(BaseActivity activity) {
		mActivity = activity;
		mRadius = activity.getResources().getDimensionPixelOffset(R.dimen.height_avatar);
		// Pixel size of padding_mechant_img_container, subtracted from both sides of the screen
		// width.
		mPadding = activity.getResources().getDimensionPixelSize(R.dimen.padding_mechant_img_container);
	}

	@Override
	public int getCount() {
		return mMerchantInfos.size();
	}

	@Override
	public Merchant.MerchantInfo getItem(int position) {
		return mMerchantInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int mPadding;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_mechant_info, null);
			holder = new ViewHolder();
			holder.rlImgContainer = (RelativeLayout) convertView.findViewById(R.id.rl_img_container);
			holder.ivBackground = (ImageView) convertView.findViewById(R.id.iv_background);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tvAttentionJajin = (TextView) convertView.findViewById(R.id.tv_attention_jajin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int width = mActivity.mScreenWidth - mPadding * 2;
		// With a 1080 px screen and 20 px padding: width is 1040, height is (int)(1040 ×
		// 0.5555556) = 577, and the amount's top margin below is 288.
		int height = (int) (width * W_H_RATE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		holder.rlImgContainer.setLayoutParams(params);
		// New params on each bind place the amount at half the container height, whatever a
		// recycled row had.
		RelativeLayout.LayoutParams paramsAmount = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsAmount.topMargin = height / 2;
		holder.tvAmount.setLayoutParams(paramsAmount);
		Merchant.MerchantInfo info = getItem(position);
		mActivity.mImageLoader.displayImage(info.getImage(), holder.ivBackground,
				mActivity.getOptions(0, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail));
		holder.tvAmount.setText(Constants.format(info.getGiving_jajin()));
		holder.tvName.setText(info.getSys_name());
		String welcome = info.getWelcome_string();
		Active.ActiveInfo message = info.getMessage();
		// A message title, when a message is present, replaces the welcome string even if the
		// title itself is null.
		if (message != null) {
			welcome = message.getTitle();
		}
		holder.tvIntro.setText(welcome);
		String logo = info.getLogo();
		// merchant_logo is used as it is, even if it is also null or empty.
		if (logo == null || logo.isEmpty()) {
			logo = info.getMerchant_logo();
		}
		mActivity.mImageLoader.displayImage(logo, holder.ivAvatar,
				mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
		// Hidden on every bind, so this view never shows in these rows.
		holder.tvAttentionJajin.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout rlImgContainer;
		ImageView ivBackground;
		TextView tvAmount;
		ImageView ivAvatar;
		TextView tvName;
		TextView tvIntro;
		TextView tvAttentionJajin;
	}

	/**
	 * When isMore is false the list is replaced; when it is true, the infos are appended. A null
	 * list adds nothing, and the adapter still notifies either way.
	 */
	public void setDatas(List<Merchant.MerchantInfo> infos, boolean isMore) {
		if (!isMore) {
			mMerchantInfos.clear();
		}
		if (infos != null) {
			mMerchantInfos.addAll(infos);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy; changes made through it are not shown until
	 * something calls notifyDataSetChanged.
	 */
	public List<Merchant.MerchantInfo> getDatas() {
		return mMerchantInfos;
	}
}
