/*
 * Shows leads as rows, each with a title and a background picture. The picture is resized to the
 * screen width once it loads. Tapping the picture requests the lead's HTML detail from the API.
 * When the request succeeds, the returned text is passed on to WebActivity.
 */
package net.quanotec.app.happilitt.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.ClickFilter;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.WebActivity;
import net.quanotec.app.happilitt.entitys.Lead;

public class NewTopicAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	/**
	 * Filled only by setDatas and owned by the adapter; callers' lists are copied into it.
	 */
	private List<Lead> mLeads = new ArrayList<Lead>();

	public NewTopicAdapter(BaseActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return mLeads.size();
	}

	@Override
	public Lead getItem(int position) {
		return mLeads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null list is ignored, and the rows already shown stay as they are.
	 */
	public void setDatas(List<Lead> leads) {
		if (leads != null) {
			// 保存原始数据
			mLeads.clear();
			mLeads.addAll(leads);
			// 刷新数据
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_new_topic, null);
			holder = new ViewHolder();

			holder.ivBackground = (ImageView) convertView.findViewById(R.id.iv_people_topic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Lead lead = getItem(position);
		// The final copy lets the anonymous load listener reach the holder.
		final ViewHolder tempHolder = holder;
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					int width = loadedImage.getWidth();
					int height = loadedImage.getHeight();

					int screenWidth = mActivity.mScreenWidth;
					// Integer math, for example screen 1080, image 600×300: 1080*300/600 = 540.
					int newHeight = screenWidth * height / width;

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, newHeight);

					tempHolder.ivBackground.setLayoutParams(layoutParams);
					tempHolder.ivBackground.setImageBitmap(loadedImage);

					ClickFilter.getInstance().filterForeground(tempHolder.ivBackground);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};
		// Options 0, 0 are passed here, whereas the other adapters pass a radius and a drawable.
		mActivity.mImageLoader.displayImage(lead.getPic(), tempHolder.ivBackground, mActivity.getOptions(0, 0), imageLoadingListener);
		holder.tvTitle.setText(lead.getTitle());

		// The listener is set again on each bind, so a recycled row opens the lead it currently
		// shows.
		holder.ivBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getLeadHtmlDetail(lead.getId());
			}
		});
		return convertView;
	}

	/**
	 * Sends a GET to "boards/<id>" with no parameters. Failures are dropped without any message,
	 * and success passes the response string on to WebActivity.
	 */
	private void getLeadHtmlDetail(int id) {
		API<String> api = new API<String>(mActivity) {

			@Override
			public void failure(Throwable t, String strMsg) {
			}

			@Override
			public void successToString(String data) {
				mActivity.intentData(WebActivity.class, data);
			}
		};
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		api.requestGet(String.format("boards/%s", id), paramsMap, String.class);
	}

	static class ViewHolder {
		ImageView ivBackground;
		TextView tvTitle;
	}
}
