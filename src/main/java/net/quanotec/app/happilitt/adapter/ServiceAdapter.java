/*
 * Shows service-reminder rows built from notifications. Each row's customer JSON is decoded into a
 * Message for the title, trade time, amount, company and merchant. When a user is cached, the row
 * also gets a real-name prompt. A clickable span in that prompt opens RealAuthActivity, and the
 * user's verify state decides whether the prompt is visible.
 */
package net.quanotec.app.happilitt.adapter;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.RealAuthActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Message;
import net.quanotec.app.happilitt.entitys.XGNotification;
import net.quanotec.app.happilitt.utils.Utils;

/**
 * 需要设置 holder.tvRealPrompt.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent)); 点击去掉默认高亮效果
 */
public class ServiceAdapter extends BaseAdapter {

	/** 点击提示语指定的文本颜色 */
	public static final int CLICK_TEXT_COLOR = 0xFFFC5854;

	/** 刷新提示语未点击字符头部长度 */
	public static final int PROMPT_HEADER_LENGTH = 2;

	private BaseActivity mActivity;
	/**
	 * Filled only by setDatas, which copies the caller's list into it.
	 */
	private List<XGNotification> mNotifications = new ArrayList<XGNotification>();

	/**
	 * Pixel size of padding_mechant_img_container, read once in the constructor.
	 */
	private int mPadding;

	public ServiceAdapter(BaseActivity activity) {
		this.mActivity = activity;
		this.mPadding = activity.getResources().getDimensionPixelSize(R.dimen.padding_mechant_img_container);
	}

	@Override
	public int getCount() {
		return mNotifications.size();
	}

	@Override
	public XGNotification getItem(int position) {
		return mNotifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Views and the holder are made only when no row is being recycled.
			convertView = View.inflate(mActivity, R.layout.item_service_remind, null);
			holder = new ViewHolder();

			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvTradeTime = (TextView) convertView.findViewById(R.id.tv_trade_time);
			holder.tvTradeMerchant = (TextView) convertView.findViewById(R.id.tv_merchanr_name);
			holder.tvTradeDetail = (TextView) convertView.findViewById(R.id.tv_rebate_detail);
			holder.tvTradeAmount = (TextView) convertView.findViewById(R.id.tv_rebate_amount);
			holder.tvRealPrompt = (TextView) convertView.findViewById(R.id.tv_real_prompt);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 消除点击时默认底色
		holder.tvRealPrompt.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));

		XGNotification xgNotification = getItem(position);

		// 消息
		String cusContent = xgNotification.getCustomer_content();
		// Rows with null or empty JSON, or JSON that decodes to null, keep whatever text the
		// inflated or recycled views already hold.
		if (cusContent != null && !cusContent.isEmpty()) {
			Message message = (Message) JsonDecoder.jsonToObject(cusContent, Message.class);
			if (message != null) {
				holder.tvTitle.setText(message.getTitle());

				String timeFormat = getString(R.string.lable_time_template);
				// The trade time is formatted with the lable_time_template pattern and then put
				// into the trading-time label.
				holder.tvTradeTime.setText(getString(R.string.lable_trading_time, Utils.dateFormat(message.getTrade_time(), timeFormat)));
				// The amount is cast to int, dropping any fraction (12.9 becomes 12), and the
				// label is read as HTML.
				holder.tvTradeAmount.setText(Html.fromHtml(getString(R.string.lable_amount_of_transaction, (int) message.getAmount())));
				holder.tvTradeDetail.setText(getString(R.string.lable_detail_rebate, message.getCompany()));
				holder.tvTime.setText(Utils.getTimestampString(xgNotification.getUpdate_time()));
				holder.tvTradeMerchant.setText(getString(R.string.lable_merchant_rebate, message.getMerchant_name()));
			}
		}

		// With no cached user, the prompt is not rebuilt and keeps its previous text and
		// visibility.
		if (Constants.CACHES.USER != null) {
			String clickRealText = getString(R.string.lable_real_name_auth);
			// The template is assumed to put the clickable text right after a header of
			// PROMPT_HEADER_LENGTH characters.
			String template = getString(R.string.lable_real_prompt, clickRealText);
			SpannableString spanString = new SpannableString(template);
			// 设置点击穿透
			ClickableSpan span = new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					// Tapping the span opens the real-name authentication screen.
					mActivity.intent(RealAuthActivity.class);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// Draws the span in the opaque colour CLICK_TEXT_COLOR.
					ds.setColor(CLICK_TEXT_COLOR);
				}
			};
			// 将可点击的文本拿出来设置
			spanString.setSpan(span, ServiceAdapter.PROMPT_HEADER_LENGTH, ServiceAdapter.PROMPT_HEADER_LENGTH + clickRealText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 将SpannableString放入TextView
			holder.tvRealPrompt.setText(spanString);
			// A ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
			holder.tvRealPrompt.setMovementMethod(LinkMovementMethod.getInstance());
			// 认证状态时, 影藏提示内容
			String verifyState = Constants.CACHES.USER.getVerify_state();
			// The value from getPromptViewVisible is used directly as the View visibility.
			holder.tvRealPrompt.setVisibility(Utils.getPromptViewVisible(verifyState));
		}

		return convertView;
	}

	/**
	 * Short forms of the activity's getString, one with a single format argument and one without.
	 */
	private String getString(int resId, Object args) {
		return mActivity.getString(resId, args);
	}

	private String getString(int resId) {
		return mActivity.getString(resId);
	}

	/**
	 * A null list is ignored; otherwise the current rows are replaced by a copy of the list.
	 */
	public void setDatas(List<XGNotification> notifications) {
		if (notifications != null) {
			mNotifications.clear();
			mNotifications.addAll(notifications);
			notifyDataSetChanged();
		}
	}

	/**
	 * 控件操作类, 快速查找对象
	 */
	static class ViewHolder {
		TextView tvTitle; // 账户能量更新
		TextView tvTime; // 时间

		TextView tvTradeTime; // 交易时间
		TextView tvTradeMerchant; // 商家返点
		TextView tvTradeDetail; // 交易账户
		TextView tvTradeAmount; // 返还

		TextView tvRealPrompt; // 实名提示语
	}

}
