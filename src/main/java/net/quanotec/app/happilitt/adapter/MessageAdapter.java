/*
 * Shows notifications as message rows and supports text search over them. setDatas fills two
 * lists: mMessages, which the rows read from, and mCopyMessages, a full copy kept for clearing a
 * search. getView decodes each item's customer JSON into a Message for the merchant name and logo.
 * getFilter builds a MessageFilter from a snapshot of mMessages, and its results are written back
 * into mMessages.
 */
package net.quanotec.app.happilitt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.entitys.Message;
import net.quanotec.app.happilitt.entitys.XGNotification;
import net.quanotec.app.happilitt.utils.Utils;

public class MessageAdapter extends ArrayAdapter<XGNotification> {

	private BaseActivity mActivity;
	private List<XGNotification> mMessages = new ArrayList<XGNotification>();
	/**
	 * Full copy of the last set given to setDatas; an empty search restores mMessages from it,
	 * because mMessages is cleared and refilled by every filter result.
	 */
	private List<XGNotification> mCopyMessages = new ArrayList<XGNotification>();

	private MessageFilter mFilter;
	/**
	 * Pixel size of the height_avatar dimension, passed to getOptions as the avatar option value.
	 */
	private int mRadius;

	public MessageAdapter(BaseActivity activity, List<XGNotification> objects) {
		super(activity, 1, objects);
		this.mActivity = activity;
		// The same list object is handed to the ArrayAdapter constructor, so getItem and getCount
		// follow whatever is cleared into or added to mMessages.
		this.mMessages = objects;
		this.mRadius = activity.getResources().getDimensionPixelOffset(R.dimen.height_avatar);
	}

	/**
	 * A null argument is ignored, and the current rows and filter stay as they are.
	 */
	public void setDatas(List<XGNotification> messages) {
		if (messages != null) {
			// 保存原始数据
			mMessages.clear();
			mMessages.addAll(messages);
			// 拷贝原始数据,数据过滤
			mCopyMessages.clear();
			mCopyMessages.addAll(messages);
			// The next search filters the new set.
			mFilter = null;
			// 刷新数据
			notifyDataSetChanged();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Views and the ViewHolder are created only when there is no recycled row; a recycled
			// row reuses the holder stored in its tag.
			convertView = View.inflate(mActivity, R.layout.item_message, null);
			holder = new ViewHolder();

			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tvUnreadCount = (TextView) convertView.findViewById(R.id.tv_unread_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		XGNotification notification = getItem(position);

		String json = notification.getCustomer_content();
		// Title, intro, time and avatar are set only when the notification has non-empty customer
		// JSON to decode into a Message.
		if (json != null && !json.isEmpty()) {
			Message message = (Message) JsonDecoder.jsonToObject(json, Message.class);

			holder.tvTitle.setText(message.getMerchant_name());
			holder.tvIntro.setText(notification.getContent());
			holder.tvTime.setText(Utils.getTimestampString(notification.getUpdate_time()));

			// The logo URL is the fixed host prefix followed by the merchant's logo path.
			mActivity.mImageLoader.displayImage("http://api.app.example/" + message.getMerchant_logo(), holder.ivAvatar, mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
		}

		// 显示未读消息数
		int unreadCount = notification.getUnreadCount();
		// A count of 0 hides the badge; any other value is shown as text, for example 3 shows "3".
		if (unreadCount == 0) {
			holder.tvUnreadCount.setVisibility(View.GONE);
		} else {
			holder.tvUnreadCount.setText(String.valueOf(unreadCount));
			holder.tvUnreadCount.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Rebuilt after each setDatas, so mOriginalValues is the list last given there.
		if (mFilter == null) {
			// The filter snapshots mMessages as it is now, so a search runs over the full set
			// rather than over an earlier result.
			mFilter = new MessageFilter(mMessages);
		}
		return mFilter;
	}

	/**
	 * 数据过滤,搜索
	 */
	private class MessageFilter extends Filter {

		private List<XGNotification> mOriginalValues = new ArrayList<XGNotification>();

		public MessageFilter(List<XGNotification> notifications) {
			mOriginalValues.clear();
			// Copying here keeps the search source fixed while publishResults clears and refills
			// mMessages.
			mOriginalValues.addAll(notifications);
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// An empty or null query returns the whole mCopyMessages set instead of searching.
			if (prefix == null || prefix.length() == 0) {
				results.values = mCopyMessages;
				results.count = mCopyMessages.size();
			} else {
				final int count = mOriginalValues.size();
				ArrayList<XGNotification> newValues = new ArrayList<XGNotification>();
				for (int i = 0; i < count; i++) {
					final XGNotification value = mOriginalValues.get(i);
					// Items with null JSON never match. Matching uses case-sensitive
					// String.contains on the raw JSON text, so the query also matches key names.
					String json = value.getCustomer_content();
					if (json == null) {
						continue;
					}
					// An item is kept if its JSON contains the query, or if any space-separated
					// word of the JSON does. For example, with the query "Cafe", an item whose
					// JSON holds "Cafe Rio" is kept.
					if (!json.contains(prefix)) {
						final String[] words = json.split(" ");
						final int wordCount = words.length;
						for (int k = 0; k < wordCount; k++) {
							if (words[k].contains(prefix)) {
								newValues.add(value);
								break;
							}
						}
					} else {
						newValues.add(value);
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mMessages.clear();
			mMessages.addAll((List<XGNotification>) results.values);
			// An empty result invalidates the list instead of only notifying a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * 控件操作类,快速查找对象
	 */
	static class ViewHolder {
		ImageView ivAvatar; // 公司图标
		TextView tvTitle; // 公司名字
		TextView tvTime; // 时间
		TextView tvIntro; // 公司简介
		TextView tvUnreadCount; // 未读消息数
	}
}
