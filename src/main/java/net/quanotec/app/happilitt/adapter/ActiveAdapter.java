/*
 * Feeds a list of activity entries, each shown as an image banner with a title, summary, date and
 * like button. Rows are recycled through a ViewHolder kept in the view's tag, so getView rebinds
 * every field and listener for the current position. The adapter owns its list, and setDatas is
 * the only way to change it. Like and unlike requests go through the host BaseActivity with a
 * callback that refreshes the whole list when it is invoked.
 */
package net.quanotec.app.happilitt.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.ActiveDetailActivity;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.entitys.Active;
import net.quanotec.app.happilitt.utils.Utils;

public class ActiveAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	/**
	 * Edge padding in pixels, read once; it sets both the banner width and the banner's top
	 * margin.
	 */
	private int mPadding;
	private List<Active.ActiveInfo> mActives = new ArrayList<Active.ActiveInfo>();

	public ActiveAdapter(BaseActivity activity) {
		mActivity = activity;
		mPadding = activity.getResources().getDimensionPixelSize(R.dimen.draw_padding_edit);
	}

	@Override
	public int getCount() {
		return mActives.size();
	}

	@Override
	public Active.ActiveInfo getItem(int position) {
		return mActives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * If isMore is false the list is replaced, otherwise it is appended to. A null list adds
	 * nothing, and the list is refreshed either way.
	 */
	public void setDatas(List<Active.ActiveInfo> actives, boolean isMore) {
		if (!isMore) {
			mActives.clear();
		}
		if (actives != null) {
			mActives.addAll(actives);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_product, null);
			holder = new ViewHolder();
			holder.ivIntro = (ImageView) convertView.findViewById(R.id.iv_intro);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.btnPraise = (Button) convertView.findViewById(R.id.btn_praise);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.rlIntroContainer = convertView.findViewById(R.id.rl_intro_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The banner is half as tall as it is wide: a 1080 screen with padding 20 gives 1040 x
		// 520.
		int width = mActivity.mScreenWidth - mPadding * 2;
		int height = width / 2;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = mPadding;
		holder.rlIntroContainer.setLayoutParams(params);
		// Held in a final variable so the click listeners below act on this row's item, not on
		// whatever item a recycled view showed before.
		final Active.ActiveInfo active = getItem(position);
		holder.tvName.setText(active.getTitle());
		holder.tvIntro.setText(active.getSummary());
		holder.btnPraise.setText(String.valueOf(active.getLike_count()));
		holder.btnPraise.setSelected(active.isLiked());
		holder.tvTime.setText(Utils.dateFormat(active.getTime(), "yyyy/MM/dd"));
		mActivity.mImageLoader.displayImage(active.getImage(), holder.ivIntro,
				mActivity.getOptions(0, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.intentData(ActiveDetailActivity.class, JsonDecoder.objectToJson(active));
			}
		});

		// Handed to likeActive and unlikeActive. When invoked, it refreshes every row so the
		// praise count and selected state are rebound from the item. It returns false so a Handler
		// using it still runs its own handleMessage.
		final Handler.Callback callback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				notifyDataSetChanged();
				return false;
			}
		};
		holder.btnPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is chosen from the item's liked flag at click time, so repeated taps
				// toggle between like and unlike.
				if (active.isLiked()) {
					mActivity.unlikeActive(active, callback);
				} else {
					mActivity.likeActive(active, callback);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView ivIntro;
		TextView tvName;
		TextView tvIntro;
		Button btnPraise;
		TextView tvTime;
		View rlIntroContainer;
	}
}
