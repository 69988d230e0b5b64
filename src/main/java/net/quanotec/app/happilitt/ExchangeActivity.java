/*
 * Converts member-card points into jajin for one card. The card arrives as JSON intent data and is
 * decoded into mCardInfo, which every later step reads. The labels show current points and
 * unconverted jajin, and both exchange buttons are hidden when the card has no points. One-key
 * exchange sends all points; the other sends an entered amount after validation. Both post a point
 * log with a negative point value, and the server response is passed to
 * exchangeJajinByIntegralSuccess.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.baidu.navisdk.R;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.happilitt.entitys.CardInfo;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvIntegral;
	private TextView mTvConvertiable;
	private EditText mEtExchangeIntegral;
	private Button mBtnExchange;
	private Button mBtnOnekeyExchange;
	private CardInfo mCardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_tts_downloading_layout);
	}

	@Override
	protected void initViews() {
		mTvIntegral = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_integral);
		mTvConvertiable = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_convertible_jajin);
		mEtExchangeIntegral = (EditText) findViewById(com.velrivex.happilitt.android.R.id.et_exchange_integral);
		mBtnExchange = (Button) findViewById(com.velrivex.happilitt.android.R.id.btn_exchange);
		mBtnOnekeyExchange = (Button) findViewById(com.velrivex.happilitt.android.R.id.btn_onekey_exchange);
	}

	@Override
	protected void initDatas() {
		setTitle(com.velrivex.happilitt.android.R.string.btn_exchange_jajin);
		String json = getIntentData();
		mCardInfo = (CardInfo) JsonDecoder.jsonToObject(json, CardInfo.class);
		mTvIntegral.setText(getString(com.velrivex.happilitt.android.R.string.lable_current_integral__,
				(int) mCardInfo.getPoint()));
		String convertiable = getString(com.velrivex.happilitt.android.R.string.lable_convertible_integral_,
				(int) mCardInfo.getUnconvert_jajin());
		// The formatted string is parsed as HTML, so any markup in the resource is rendered.
		mTvConvertiable.setText(Html.fromHtml(convertiable));
		
		// Zero points hide both buttons; the click handler still checks for zero as well.
		int visible = mCardInfo.getPoint() == 0 ? View.GONE : View.VISIBLE;
		mBtnExchange.setVisibility(visible);
		mBtnOnekeyExchange.setVisibility(visible);

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		// The card id, points and merchant id are read from the decoded card on every click.
		int id = mCardInfo.getId();
		double point = mCardInfo.getPoint();
		int merchantId = mCardInfo.getMerchant_Id();
		switch (v.getId()) {
		case com.velrivex.happilitt.android.R.id.btn_onekey_exchange:
			if (point == 0) {
				showText(com.velrivex.happilitt.android.R.string.toast_no_available_integral);
			} else {
				exchangeJajinByIntegral(id, point, merchantId);
			}
			break;
		case com.velrivex.happilitt.android.R.id.btn_exchange:
			String integral = getText(mEtExchangeIntegral);
			// An empty field shows the field's own hint as the message.
			if (integral == null || integral.isEmpty()) {
				showText(mEtExchangeIntegral.getHint());
			} else if (point == 0) {
				showText(com.velrivex.happilitt.android.R.string.toast_no_available_integral);
			} else {
				double exchangePoint = Double.valueOf(integral);
				// The amount must be above zero and no more than the available points. With 50
				// available, 0 is rejected as too small, 80 as not enough, and 30 is sent.
				if (exchangePoint <= 0) {
					showText(com.velrivex.happilitt.android.R.string.toast_integral_not_min);
				} else if (exchangePoint > point) {
					showText(com.velrivex.happilitt.android.R.string.toast_integral_not_enough);
				} else {
					exchangeJajinByIntegral(id, exchangePoint, merchantId);
				}
			}
			break;
		}
	}

	/**
	 * 兑换积金
	 */
	private void exchangeJajinByIntegral(int cardId, double point,
			int merchantId) {
		API<String> api = new API<String>(mContext) {
			@Override
			public void successToString(String json) {
				exchangeJajinByIntegralSuccess(json);
			}

			@Override
			public void failure(Throwable t, String message) {
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		// Keys use bracketed form-field names, grouping values under member_card and
		// member_card_point_log.
		requestParams.put("member_card[merchant_id]", merchantId);
		requestParams.put("member_card_point_log[member_card_id]", cardId);
		// 减操作, 积分参数传负值
		requestParams.put("member_card_point_log[point]", "-" + point);
		api.requestPost("member_card_point_log", requestParams, String.class);
	}

}
