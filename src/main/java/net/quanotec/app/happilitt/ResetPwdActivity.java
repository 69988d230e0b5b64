/*
 * Resets the login password with a phone number, SMS code and new password. The phone field is
 * prefilled from intent data. The verify button sends a code and disables itself for a 60-second
 * countdown. The complete button validates the code and passwords before POSTing to
 * check_user/reset. On success the new credentials are written into the cached user and saved, and
 * the screen closes; on failure the password fields are cleared for another try.
 */
package net.quanotec.app.happilitt;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.User;

/**
 * 类功能说明 : 重置密码.
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtPhone;

	private EditText mEtVerify;

	private EditText mEtPassword;

	private EditText mEtRepeatPwd;

	private Button mBtnVerify;

	/**
	 * Counts 60,000 ms in 1,000 ms steps; each tick shows the truncated seconds left, e.g. 12,400
	 * ms shows 12.
	 */
	private CountDownTimer mDownTimer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			mBtnVerify.setText(getString(R.string.btn_surplus_min, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			mBtnVerify.setText(R.string.btn_reget);
			mBtnVerify.setEnabled(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
	}

	@Override
	protected void initViews() {
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtVerify = (EditText) findViewById(R.id.et_verify);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mEtRepeatPwd = (EditText) findViewById(R.id.et_reput_password);
		mBtnVerify = (Button) findViewById(R.id.btn_get_verify);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_reset_pwd);
		setTitleBarColor(Color.TRANSPARENT);
		getTvTitle().setTextColor(Color.WHITE);
		getIbLeft().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_back_pressed);
		String phone = getIntentData();
		mEtPhone.setText(phone);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onDestroy() {
		// Stops a running countdown so no tick reaches the button after destruction.
		mDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		final String phone = getText(mEtPhone);
		final String verify = getText(mEtVerify);
		final String password = getText(mEtPassword);
		String repeatPwd = getText(mEtRepeatPwd);
		switch (v.getId()) {
		case R.id.btn_get_verify:
			if (phone.isEmpty()) {
				showText(R.string.toast_input_phone);
				break;
			}
			if (!QuanotecUtils.isMobileNO(phone)) {
				showText(R.string.toast_input_phone_error);
				break;
			}
			// The callback runs once the code is sent; the button stays disabled until onFinish
			// re-enables it.
			sendVerify(phone, new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					showText(R.string.lable_verify_send_success_prompt, phone);
					mDownTimer.start();
					mBtnVerify.setEnabled(false);
					return false;
				}
			});
			break;
		case R.id.btn_complete:
			if (verify.isEmpty()) {
				showText(R.string.toast_input_sms_token);
				break;
			}
			if (password.isEmpty()) {
				showText(R.string.toast_set_login_password);
				break;
			}
			// A mismatch clears both fields and refocuses the first, so both must be typed again.
			if (!repeatPwd.equals(password)) {
				mEtPassword.setText(null);
				mEtRepeatPwd.setText(null);
				mEtPassword.requestFocus();
				showText(R.string.toast_reset_login_password);
				break;
			}
			resetPassword(phone, password, verify);
			break;
		default:
			break;
		}
	}

	private void resetPassword(final String phone, final String password, String verify) {
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String result) {
				// A user object is created when nothing is cached, so a reset before any login
				// still leaves a saved phone and password.
				if (Constants.CACHES.USER == null) {
					Constants.CACHES.USER = new User();
				}
				Constants.CACHES.USER.setPhone(phone);
				Constants.CACHES.USER.setPassword(password);
				saveCaches(Constants.CACHES.USER);
				showText(R.string.toast_reset_success);
				finish();
			}

			@Override
			public void failure(Throwable t, String strMsg) {
				// Only the password fields are reset; the phone and code stay for a retry.
				mEtPassword.setText(null);
				mEtRepeatPwd.setText(null);
				mEtPassword.requestFocus();
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("password", password);
		params.put("sms_token", verify);
		api.requestPost("check_user/reset", params, String.class);
	}
}
