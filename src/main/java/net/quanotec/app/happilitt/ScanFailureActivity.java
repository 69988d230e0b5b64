/*
 * Shows why a scan-based verification failed, using the message from intent data, and offers to
 * scan again. A new scan opens MipcaActivity for a result, and a successful non-null result closes
 * this screen. The static instance field holds the most recently created screen.
 */
package net.quanotec.app.happilitt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.common.Constants;

/**
 * 类功能说明 : 扫描认证结果失败.
 */
public class ScanFailureActivity extends BaseActivity implements View.OnClickListener {

	public static ScanFailureActivity instance;
	
	private TextView mTvErrorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_scan_failure);
	}

	@Override
	protected void initViews() {
		mTvErrorMessage = (TextView) findViewById(R.id.tv_error_message);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_identification_results);
		mTvErrorMessage.setText(getIntentData());
	}

	@Override
	protected void initListeners() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scan:
			intentForResult(MipcaActivity.class, Constants.REQUEST_CODE.REQUEST_CODE_SCAN_QRCODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Constants.REQUEST_CODE.REQUEST_CODE_SCAN_QRCODE: // 二维码扫描结果.
				String result = data.getStringExtra("result");
				if(result != null){
					// The code is the text after the last '=', e.g. a=b=XYZ gives XYZ; with no '='
					// the whole result is used.
					String[] strs = result.split("=");
					d("二维码扫描结果：" + result);
					String verifyCode = strs[strs.length -1];
					d(verifyCode);
					// super (BaseActivity.scanAndCamera) posts the code, once.
					finish();
				}
				break;
			default:
				break;
			}
		}
		// Runs for every result, including cancelled scans, after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
