/*
 * Feeds a list ten rows built from the item_product layout, each showing the same fixed name,
 * intro, praise count of 0 and date whatever its position. Each row's intro container is resized
 * to the screen width minus the edit padding on both sides, with a height of half that width. Row
 * views are reused through a ViewHolder kept in the view's tag.
 */
package net.quanotec.app.happilitt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.util.List;

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.entitys.Active;

public class DynamicAdapter extends BaseAdapter {
	private BaseActivity mActivity;
	private int mPadding;

	public DynamicAdapter(BaseActivity activity) {
		mActivity = activity;
		// Pixel size of draw_padding_edit, used twice: subtracted from both sides of the screen
		// width and set as the container's top margin.
		mPadding = activity.getResources().getDimensionPixelSize(R.dimen.draw_padding_edit);
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Active.ActiveInfo getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDatas(List<Active.ActiveInfo> actives, boolean isMore) {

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
		// Integer math: with a 1080 px screen and 30 px padding, width is 1020 and height 510; an
		// odd width rounds the height down.
		int width = mActivity.mScreenWidth - mPadding * 2;
		int height = width / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = mPadding;
		holder.rlIntroContainer.setLayoutParams(params);
		holder.tvName.setText("俟江南（上海店）");
		holder.tvIntro.setText("黔江哪据萨克斯就啊看手机卡睡觉啊快睡觉啊看精神科！");
		holder.btnPraise.setText(String.valueOf(0));
		holder.tvTime.setText("2012/5/5");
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
