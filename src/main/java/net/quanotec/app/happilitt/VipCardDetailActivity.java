/*
 * Shows the detail screen for one membership card whose data arrives as a JSON string from
 * getIntentData. initViews must run before initDatas, because initDatas reads the views and the
 * card drawable that initViews fetched. initDatas sizes the card container and the points label to
 * the drawable's aspect ratio, then decodes the JSON into a CardInfo and fills in the points,
 * title, logo and user name. onClick forwards the same JSON string unchanged to the exchange
 * screens.
 */
package net.quanotec.app.happilitt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.happilitt.entitys.CardInfo;

public class VipCardDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private View mVipCardView;
	/**
	 * Pixel base for the points label's height, which initDatas scales by the card drawable's
	 * aspect ratio.
	 */
	private int mMarginTop;
	/**
	 * Only its intrinsic width and height are used; they set the aspect ratio of the card
	 * container and the points label.
	 */
	private Drawable mDrawCard;
	private TextView mTvPoint;
	private View mTvCurrentIntegral;

	private ImageView mIvAvatar;
	private TextView mTvUserInfo;
	private Button mBtnExchange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_card_detail);
	}

	@Override
	protected void initViews() {
		mVipCardView = findViewById(R.id.rl_card_container);
		mDrawCard = ViewDrawable.getDrawable(mContext,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_scale_indicator_night);
		mTvPoint = (TextView) findViewById(R.id.tv_point);
		mTvCurrentIntegral = findViewById(R.id.tv_current_integral);

		mMarginTop = getResources().getDimensionPixelSize(R.dimen.margin_top_line);

		mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mTvUserInfo = (TextView) findViewById(R.id.tv_user_info);
		mBtnExchange = (Button) findViewById(R.id.btn_exchange);
	}

	@Override
	protected void initDatas() {
		int padding = getResources().getDimensionPixelOffset(
				R.dimen.padding_card_container);
		// The card fills the screen width minus padding on both sides, and its height keeps the
		// drawable's ratio; multiplying before dividing keeps integer precision. Example: screen
		// 1080, padding 30 and a 600x360 drawable give w = 1020 and h = 360 * 1020 / 600 = 612.
		int w = mScreenWidth - padding * 2;
		int h = mDrawCard.getIntrinsicHeight() * w
				/ mDrawCard.getIntrinsicWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.topMargin = padding;
		params.leftMargin = padding;
		params.rightMargin = padding;
		mVipCardView.setLayoutParams(params);

		// Reuses h for the points label with the same ratio: mMarginTop 100 and a 600x360 drawable
		// give 100 * 360 / 600 = 60 px.
		h = mMarginTop * mDrawCard.getIntrinsicHeight()
				/ mDrawCard.getIntrinsicWidth();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		mTvCurrentIntegral.setLayoutParams(layoutParams);

		String json = getIntentData();
		CardInfo cardInfo = (CardInfo) JsonDecoder.jsonToObject(json, CardInfo.class);
		int point = (int) cardInfo.getPoint();
		mTvPoint.setText(String.valueOf(point));
		// With zero points there is nothing to exchange, so the exchange button is disabled; any
		// other value enables it again.
		if (point == 0) {
			mBtnExchange.setEnabled(false);
		} else {
			mBtnExchange.setEnabled(true);
		}

		setTitle(getString(R.string.title_vip_detail, cardInfo.getMerchant_name()));

		int radius = getResources().getDimensionPixelOffset(R.dimen.height_avatar);
		mImageLoader.displayImage(cardInfo.getMerchant_logo(), mIvAvatar,
				getOptions(radius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
		mTvUserInfo.setText(getString(R.string.lable_id, cardInfo.getUser_name()));

		// Make the avatar square once its measured height is known
		ViewTreeObserver observer = mIvAvatar.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			// The listener is never removed, so this flag limits the resize to the first pre-draw
			// pass.
			private boolean isMeasure = false;

			@Override
			public boolean onPreDraw() {
				if (!isMeasure) {
					isMeasure = true;
					int heightAvatr = mIvAvatar.getMeasuredHeight();
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							heightAvatr, heightAvatr);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					mIvAvatar.setLayoutParams(layoutParams);
				}
				// isMeasure is already true at this point, so every call returns true and no draw
				// pass is cancelled.
				return isMeasure;
			}
		});
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exchange:
			// Both targets receive the original JSON string, not the decoded CardInfo.
			intentData(ExchangeActivity.class, getIntentData());
			break;
		case R.id.btn_exchange_detail:
			intentData(ExchangeDetailActivity.class, getIntentData());
			break;
		}
	}
}
