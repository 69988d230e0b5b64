/*
 * Shows one VIP card read-only, with the card area sized to the screen using a drawable's aspect
 * ratio. The merchant name and user name come from a CardInfo decoded from the intent's JSON. The
 * edit fields are hidden and the text fields shown, and a detail button opens the card's integral
 * detail screen.
 */
package net.quanotec.app.happilitt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.happilitt.entitys.CardInfo;

public class MyVIPCardDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mRlCardContainer;

	private int mMarginTop;

	private TextView mTvName, mTvCode;

	private Drawable mDrawCard;

	private View mLine, mLLEditContainer, mLLTextContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vip_card_detail);
	}

	@Override
	protected void initViews() {
		mRlCardContainer = (LinearLayout) findViewById(R.id.rl_card_container);
		mDrawCard = ViewDrawable.getDrawable(mContext,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_scale_indicator_night);
		mLine = findViewById(R.id.line);
		mMarginTop = getResources().getDimensionPixelSize(R.dimen.margin_top_line);
		mLLEditContainer = findViewById(R.id.ll_edit_container);
		mLLTextContainer = findViewById(R.id.ll_text_container);
		mTvName = (TextView) findViewById(R.id.tv_user_info);
		mTvCode = (TextView) findViewById(R.id.tv_code);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_my_vip_card);
		int padding = getResources().getDimensionPixelOffset(R.dimen.padding_card_container);
		int w = mScreenWidth - 2 * padding;
		// Keeps the drawable's ratio, e.g. screen 1080 and padding 40 give w = 1000, and a 600x380
		// drawable gives h = 1000 * 380 / 600 = 633 after integer truncation.
		int h = w * mDrawCard.getIntrinsicHeight() / mDrawCard.getIntrinsicWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		mRlCardContainer.setLayoutParams(params);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLine.getLayoutParams();
		// The line's top margin is scaled by the same height/width ratio, e.g. 120 * 380 / 600 =
		// 76.
		layoutParams.topMargin = mMarginTop * mDrawCard.getIntrinsicHeight() / mDrawCard.getIntrinsicWidth();
		
		getBtnRight().setText(R.string.btn_unbundling);

		mLLEditContainer.setVisibility(View.GONE);
		mLLTextContainer.setVisibility(View.VISIBLE);

		String json = getIntentData();
		// The intent data must hold CardInfo JSON supplied by the calling screen.
		CardInfo cardInfo = (CardInfo) JsonDecoder.jsonToObject(json, CardInfo.class);
		
		mTvName.setText(cardInfo.getMerchant_name());
		// The code row shows the card's user_name field, not a card number.
		mTvCode.setText(cardInfo.getUser_name());
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail:
			intent(VIPCardIntegralDetailedActivity.class);			
			break;
		}
	}
	
}
