/*
 * Shows the outcome of a successful scan. The intent data is a JSON ScanRecode whose amount,
 * merchant name and optional verify code fill three labels, and the single button moves on to
 * MyAccountActivity and closes this screen.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.entitys.ScanRecode;

/**
 * 类功能说明 : 扫码送金.
 */
public class ScanSuccessActivity extends BaseActivity implements View.OnClickListener {


	private TextView mTvJajinCount;


	private TextView mTvGiveMerchant;


	private TextView mTvStringCode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_success);
	}

	@Override
	protected void initViews() {
		mTvJajinCount = (TextView) findViewById(R.id.tv_jajin);
		mTvGiveMerchant = (TextView) findViewById(R.id.tv_merchant);
		mTvStringCode = (TextView) findViewById(R.id.tv_string_code);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_identification_results);
		String result = getIntentData();
		ScanRecode recode = (ScanRecode) JsonDecoder.jsonToObject(result, ScanRecode.class);
		// The cast truncates toward zero, so an amount of 12.9 shows as 12.
		mTvJajinCount.setText(String.valueOf((int) recode.getAmount()));
		mTvGiveMerchant.setText(getString(R.string.lable_gift_shop, recode.getMerchant_name()));
		ScanRecode.Detail detail = recode.getDetail();
		// Without detail the code label keeps its layout text.
		if(detail != null) {
			mTvStringCode.setText(getString(R.string.lable_jajin_string_code, detail.getVerify_code()));
		}
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_look_account:
			intent(MyAccountActivity.class);
			// Finishing means that going back from the account screen does not return here.
			finish();
			break;
		default:
			break;
		}
	}
}
