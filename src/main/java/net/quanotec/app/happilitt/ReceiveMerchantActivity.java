/*
 * Merchant screen with two buttons: submit opens FeedbackActivity to apply as a merchant, and
 * share opens the app's share sheet to invite one. initListeners wires nothing, so the buttons
 * reach onClick only through the layout.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;

import com.velrivex.happilitt.android.R;

/**
 * Apply as a merchant (sent as feedback) or invite a merchant (shared).
 */
public class ReceiveMerchantActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_merchant);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_apply_merchant);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			intent(FeedbackActivity.class);
			break;
		case R.id.btn_share:
			showShare();
			break;
		default:
			break;
		}
	}
}
