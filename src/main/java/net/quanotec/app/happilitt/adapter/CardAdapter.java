/*
 * Backs one list that shows either bank cards or membership cards, both drawn with the same item
 * layout. mType selects which of two separate lists getCount, getItem and getView read, so
 * setDataType keeps both lists and only redraws. Bank rows are disabled and show the bank name,
 * card type and last four digits. Membership rows show the merchant, points and an amount, and
 * open MyVIPCardDetailActivity with the card as JSON. Recycled rows can move between the two
 * modes, so each branch of getView sets the enabled state and the amount views' visibility itself.
 */
package net.quanotec.app.happilitt.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.baidu.navisdk.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.MyVIPCardDetailActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Bank;
import net.quanotec.app.happilitt.entitys.CardInfo;

public class CardAdapter extends BaseAdapter {

	/**
	 * Number of trailing card-number characters shown in a bank row.
	 */
	public static final int TAIL_NUMBER_LENGHT = 4;
	private BaseActivity mActivity;
	private List<Bank> mBanks = new ArrayList<Bank>();
	private List<CardInfo> mVips = new ArrayList<CardInfo>();
	private Drawable mAmountDraw;
	private int mColorGray;
	private int mRadius;
	/**
	 * Starts in bank mode. Membership-row click listeners also read this value at click time.
	 */
	private int mType = Constants.TYPE.TYPE_BANK_CARD;

	public CardAdapter(BaseActivity activity) {
		mActivity = activity;
		mAmountDraw = ViewDrawable.getDrawable(activity, R.drawable.nsdk_drawable_rg_hud_turn_branch_left);
		mColorGray = activity.getResources().getColor(R.string.nsdk_string_rg_nav_direction_south);
		mRadius = activity.getResources().getDimensionPixelOffset(com.velrivex.happilitt.android.R.dimen.height_avatar);
	}

	@Override
	public int getCount() {
		// The count and the items both come from the current mode's list, so positions index only
		// that list.
		return mType == Constants.TYPE.TYPE_BANK_CARD ? mBanks.size() : mVips.size();
	}

	@Override
	public Object getItem(int position) {
		return mType == Constants.TYPE.TYPE_BANK_CARD ? mBanks.get(position) : mVips
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * False replaces the list, true appends, and null adds nothing; the membership list is left
	 * untouched.
	 */
	public void setBankDatas(List<Bank> banks, boolean isMore) {
		if (!isMore) {
			mBanks.clear();
		}
		if (banks != null) {
			mBanks.addAll(banks);
		}
		notifyDataSetChanged();
	}

	/**
	 * Same rules as setBankDatas, applied only to the membership list.
	 */
	public void setVipDatas(List<CardInfo> vips, boolean isMore) {
		if (!isMore) {
			mVips.clear();
		}
		if (vips != null) {
			mVips.addAll(vips);
		}
		notifyDataSetChanged();
	}

	public void setDataType(int type) {
		mType = type;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, com.velrivex.happilitt.android.R.layout.item_my_account,
					null);
			convertView.setClickable(true);
			holder = new ViewHolder();
			holder.tvAmount = (TextView) convertView
					.findViewById(com.velrivex.happilitt.android.R.id.tv_amount);
			holder.tvAmountType = (TextView) convertView
					.findViewById(com.velrivex.happilitt.android.R.id.tv_amount_type);
			holder.tvName = (TextView) convertView.findViewById(com.velrivex.happilitt.android.R.id.tv_title);
			holder.tvIntro = (TextView) convertView.findViewById(com.velrivex.happilitt.android.R.id.tv_intro);
			holder.ivAvatar = (ImageView) convertView
					.findViewById(com.velrivex.happilitt.android.R.id.iv_avatar);
			holder.tvBinded = (TextView) convertView.findViewById(com.velrivex.happilitt.android.R.id.tv_jajin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label, drawable and colour are the same in both modes, so they are set before the
		// branch.
		holder.tvAmountType.setText(com.velrivex.happilitt.android.R.string.lable_total_get_pension);
		holder.tvAmount.setCompoundDrawables(mAmountDraw, null, null, null);
		holder.tvAmount.setTextColor(mColorGray);

		if (mType == Constants.TYPE.TYPE_BANK_CARD) {
			convertView.setEnabled(false);
			holder.tvBinded.setVisibility(View.GONE);
			Bank bank = (Bank) getItem(position);
			// Expects at least TAIL_NUMBER_LENGHT characters. Example: a 10-character number gives
			// substring(6, 10), which is its last four characters.
			final String no = bank.getBankcard_no();
			int length = no.length();
			holder.tvName.setText(bank.getBank_name());
			holder.tvIntro.setText(mActivity.getString(
					com.velrivex.happilitt.android.R.string.lable_bank_card_intro, bank.getCard_type_name(),
					no.substring(length - TAIL_NUMBER_LENGHT, length)));
			mActivity.mImageLoader.displayImage(bank.getBank_logo(),
					holder.ivAvatar, mActivity.getOptions(mRadius,
							R.drawable.nsdk_drawable_rg_ic_north2d));
			holder.tvAmount.setText(Constants.format(0.0));
			String failure = mActivity.getString(com.velrivex.happilitt.android.R.string.lable_failure);
			String desc = bank.getStat_desc();
			holder.tvAmount.setVisibility(View.GONE);
			// The status is matched against the localized failure label, and a null description
			// counts as no match. A match shows lable_unionpay_failure; otherwise the raw
			// description is shown.
			if (desc != null && desc.contains(failure)) {
				holder.tvAmountType.setText(com.velrivex.happilitt.android.R.string.lable_unionpay_failure);
			} else {
				holder.tvAmountType.setText(desc);
			}
			holder.tvAmountType.setVisibility(View.GONE);
		} else {
			convertView.setEnabled(true);
			// These views may have been hidden while a recycled row was in bank mode, so they are
			// shown again here.
			holder.tvAmount.setVisibility(View.VISIBLE);
			holder.tvAmountType.setVisibility(View.VISIBLE);
			final CardInfo cardInfo = (CardInfo) getItem(position);
			// The total is divided as a double, so 1234 becomes 12.34 before Constants.format.
			double jajin = (double)cardInfo.getCustomer_jajin_total() / 100;
			holder.tvName.setText(cardInfo.getMerchant_name());
			holder.tvIntro.setText(getString(
					com.velrivex.happilitt.android.R.string.lable_current_integral, cardInfo.getPoint()));
			mActivity.mImageLoader.displayImage(cardInfo.getMerchant_logo(),
					holder.ivAvatar, mActivity.getOptions(mRadius,
							R.drawable.nsdk_drawable_rg_ic_north2d));
			holder.tvAmount.setText(Constants.format(jajin));
			// The listener is set again on each bind so it holds this row's cardInfo. It still
			// checks mType because the mode may have changed before the click.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mType == Constants.TYPE.TYPE_VIP_CARD) {
						mActivity.intentData(MyVIPCardDetailActivity.class, JsonDecoder.objectToJson(cardInfo));
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Passes the format arguments through to the host activity's getString.
	 */
	private CharSequence getString(int resId, Object... objects) {
		return mActivity.getString(resId, objects);
	}

	static class ViewHolder {
		ImageView ivAvatar;
		TextView tvName, tvIntro, tvAmount, tvAmountType, tvBinded;
	}
}
