/*
 * Binds merchants to rows of the item_search_mechant layout in one of two modes chosen by mType.
 * Follow mode has a follow button and a row click that opens a detail screen; member-card mode has
 * a button that opens a join screen. setDatas and setType both notify, so changing either rebinds
 * the visible rows. Listeners are recreated on every bind because they capture the merchant now at
 * that position, and rows are reused through a ViewHolder in the view's tag.
 */
package net.quanotec.app.happilitt.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.AuthVipActivity;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.MerchantDetailActivity;
import net.quanotec.app.happilitt.ServiceActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Merchant;

public class MechantAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	private List<Merchant.MerchantInfo> mMerchantInfos = new ArrayList<Merchant.MerchantInfo>();
	/**
	 * Pixel offset of height_avatar, passed to getOptions for each logo load.
	 */
	private int mRadius;
	// 14: follow mode; any other type shows the member card join mode
	private int mType = Constants.TYPE.TYPE_SEARCH_MERCHANT;

	public MechantAdapter(BaseActivity activity) {
		mActivity = activity;
		mRadius = activity.getResources().getDimensionPixelOffset(R.dimen.height_avatar);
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
	 * Switching mode rebinds every visible row, since getView reads mType on each call.
	 */
	public void setType(int type) {
		mType = type;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_search_mechant, null);
			holder = new ViewHolder();
			holder.btnBind = (Button) convertView.findViewById(R.id.btn_bind);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Merchant.MerchantInfo info = getItem(position);
		holder.tvName.setText(info.getSys_name());
		double jajin = info.getGiving_jajin();
		// Both modes set this text first; member-card mode later overwrites it with the joined
		// count.
		holder.tvIntro.setText(mActivity.getString(R.string.lable_total_send_pension, Constants.format(jajin)));
		mActivity.mImageLoader.displayImage(info.getLogo(), holder.ivAvatar,
				mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
		if (mType == Constants.TYPE.TYPE_SEARCH_MERCHANT) {
			if (info.isFollowed()) {
				holder.btnBind.setText(R.string.btn_attentioned);
				holder.btnBind.setEnabled(false);
			} else {
				holder.btnBind.setText(R.string.btn_attention);
				holder.btnBind.setEnabled(true);
			}
			holder.btnBind.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When attentionMerchant calls back, the list rebinds, so the button is
					// redrawn from the merchant's current followed flag.
					mActivity.attentionMerchant(info, new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							notifyDataSetChanged();
							return false;
						}
					});
				}
			});
			convertView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_voice_mode_horizontal);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The followed flag is read at click time, so a merchant followed after this
					// bind opens ServiceActivity. Either way the result of
					// JsonDecoder.objectToJson(info) is passed to intentData.
					if (info.isFollowed()) {
						mActivity.intentData(ServiceActivity.class, JsonDecoder.objectToJson(info));
					} else {
						mActivity.intentData(MerchantDetailActivity.class, JsonDecoder.objectToJson(info));
					}
				}
			});
		} else {
			// Joined merchants get a disabled button, so the click handler below only fires for
			// merchants not yet bound.
			if (info.isBind_member_card()) {
				holder.btnBind.setText(R.string.btn_joined);
				holder.btnBind.setEnabled(false);
			} else {
				holder.btnBind.setText(R.string.btn_join_plan);
				holder.btnBind.setEnabled(true);
			}
			// A row recycled from follow mode drops that mode's row listener, so the list's item click
			// acts on the merchant now at this position.
			convertView.setOnClickListener(null);
			// Also clears the clickability that the follow-mode setOnClickListener turned on.
			convertView.setClickable(false);
			holder.tvIntro.setText(mActivity.getString(R.string.lable_total_join, info.getMember_card_amount()));
			holder.btnBind.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.intentData(AuthVipActivity.class, JsonDecoder.objectToJson(info));
				}
			});
			// Set explicitly because a row recycled from follow mode would otherwise keep that
			// mode's background resource.
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView ivAvatar;
		Button btnBind;
		TextView tvName;
		TextView tvIntro;
	}
}
