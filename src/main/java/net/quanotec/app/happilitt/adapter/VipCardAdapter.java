/*
 * Lists membership cards for a BaseActivity, each row showing the merchant name, logo and a
 * formatted card amount. Tapping the row opens the card detail screen, and tapping the button
 * opens the exchange screen. setVipDatas either replaces or appends the data, and getView reuses
 * recycled rows through a holder stored as the view's tag.
 */
package net.quanotec.app.happilitt.adapter;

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

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.ExchangeActivity;
import net.quanotec.app.happilitt.VipCardDetailActivity;
import net.quanotec.app.happilitt.entitys.CardInfo;

public class VipCardAdapter extends BaseAdapter {
	private BaseActivity mActivity;
	private List<CardInfo> mVips = new ArrayList<CardInfo>();
	private int mRadius;

	public VipCardAdapter(BaseActivity activity) {
		super();

		this.mActivity = activity;
		this.mRadius = activity.getResources().getDimensionPixelOffset(R.dimen.height_avatar);
	}

	@Override
	public int getCount() {
		return mVips.size();
	}

	@Override
	public Object getItem(int position) {
		return mVips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With isMore false the list is cleared first, and with true the new cards are appended. A
	 * null list adds nothing, so a null refresh leaves the list empty; the view is notified in
	 * every case.
	 */
	public void setVipDatas(List<CardInfo> vips, boolean isMore) {
		if (!isMore) {
			this.mVips.clear();
		}
		if (vips != null) {
			this.mVips.addAll(vips);
		}
		VipCardAdapter.this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; otherwise the holder stored as
		// the view's tag is reused.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_vip_card, null);
			holder = new ViewHolder();
			holder.tvJajin = (TextView) convertView.findViewById(R.id.tv_jajin);
			holder.btnExchange = (Button) convertView.findViewById(R.id.btn_exchange);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CardInfo cardInfo = (CardInfo) getItem(position);
		holder.tvName.setText(cardInfo.getMerchant_name());
		// The intro line formats the card's member amount into a string resource.
		holder.tvIntro.setText(getString(R.string.lable_total_join, cardInfo.getMember_card_amount()));
		mActivity.mImageLoader.displayImage(cardInfo.getMerchant_logo(), holder.ivAvatar, mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
		holder.tvJajin.setText(R.string.btn_binded);
		// The text is set, but the label stays hidden in every row.
		holder.tvJajin.setVisibility(View.GONE);
		// Listeners are reattached on every bind, so a recycled row acts on the card it now shows
		// and not the one it first held.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.intentData(VipCardDetailActivity.class, JsonDecoder.objectToJson(cardInfo));
			}
		});
		holder.btnExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.intentData(ExchangeActivity.class, JsonDecoder.objectToJson(cardInfo));
			}
		});
		return convertView;
	}

	/**
	 * Forwards to the activity, passing the varargs on as format arguments.
	 */
	private String getString(int id, Object... formatArgs) {
		return mActivity.getString(id, formatArgs);
	}

	static class ViewHolder {
		TextView tvIntro, tvJajin, tvName;
		ImageView ivAvatar;
		Button btnExchange;
	}
}
