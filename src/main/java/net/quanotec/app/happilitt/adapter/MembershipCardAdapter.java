/*
 * Lists membership cards from the item_membership_card layout, with a logo, merchant name, an
 * HTML-formatted giving amount and a radio button bound to each card's checked flag. Tapping the
 * radio toggles the flag on the CardInfo itself and notifies. A caller can then read the
 * selections through getCardInfos from the same list.
 */
package net.quanotec.app.happilitt.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.CardInfo;

public class MembershipCardAdapter extends BaseAdapter {
	private List<CardInfo> mCards = new ArrayList<CardInfo>();
	private BaseActivity mActivity;

	public MembershipCardAdapter(BaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return mCards.size();
	}

	@Override
	public CardInfo getItem(int position) {
		return mCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the cards without notifying, so the list shows them only on the next notify or
	 * relayout; a null argument throws from addAll after clearing.
	 */
	public void setDatas(List<CardInfo> cards) {
		mCards.clear();
		mCards.addAll(cards);
	}

	public List<CardInfo> getCardInfos() {
		return mCards;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_membership_card, null);
			holder = new ViewHolder();
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
			holder.rbChecked = (RadioButton) convertView.findViewById(R.id.rb_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CardInfo card = getItem(position);
		// getTestLogo is used as a drawable resource id.
		holder.ivLogo.setImageResource(card.getTestLogo());
		holder.tvName.setText(card.getMerchant_name());
		double jajin = card.getMerchant_giving_jajin();
		String amount = mActivity.getString(R.string.lable_send_amount, Constants.format(jajin));
		holder.tvMessage.setText(Html.fromHtml(amount));
		holder.rbChecked.setChecked(card.isChecked());
		// A new listener per bind captures the card now at this position in a recycled row.
		holder.rbChecked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips only this card, so any number of cards can be checked at once;
				// notifying redraws the radio from the model.
				card.setChecked(!card.isChecked());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView ivLogo;
		TextView tvName;
		TextView tvMessage;
		RadioButton rbChecked;
	}
}
