/*
 * Registers a new account by phone, SMS code and password, then reports the bound pension account.
 * Each edit of the phone field that yields a valid mobile number queries check_user, and an
 * existing number opens a dialog that leads to LoginActivity. The verify button sends an SMS code
 * and locks itself for a 60-second countdown; the register button validates the fields and POSTs
 * to users. A successful reply replaces the cached user, saves it and posts device info. That
 * callback passes VERIFY_CODE and this activity, a Handler.Callback, to rewordLogsVerify;
 * handleMessage turns message 0 into the result dialog.
 */
package net.quanotec.app.happilitt;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.User;

/**
 * 类功能说明 : 注册.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {

	/**
	 * The countdown steps once per second across MILLIS_IN_FUTURE, which is 60,000 ms.
	 */
	public static final int COUNT_DOWN_INTERVAL = 1000;
	public static final int MILLIS_IN_FUTURE = 1000 * 60;
	public static final int VERIFY_CODE = 53029647;
	private EditText mEtPhone;

	private EditText mEtVerify;

	private EditText mEtPassword;
	
	private EditText mEtRepeatPwd;
	
	private Button mBtnVerify;
	
	private IOSDialog mIOSPhoneDialog;
	
	private IOSDialog mIOSRegisterDialog;
	
	private TextView mTvAgreement;
	
	/**
	 * Runs once the SMS code is sent; msg.obj carries the phone number for the prompt, and the
	 * button stays disabled until the timer's onFinish re-enables it.
	 */
	private Handler.Callback mSendVerifyCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String phone = (String) msg.obj;
			showText(R.string.lable_verify_send_success_prompt, phone);
			mDownTimer.start();
			mBtnVerify.setEnabled(false);
			return false;
		}
	};
	
	private CountDownTimer mDownTimer = new CountDownTimer(MILLIS_IN_FUTURE,
			COUNT_DOWN_INTERVAL) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated; e.g. 59,500 ms becomes 59.
			mBtnVerify.setText(getString(R.string.btn_surplus_min, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			mBtnVerify.setText(R.string.btn_reget);
			mBtnVerify.setEnabled(true);
		}
	};
	
	/**
	 * Second step after registration: once device info is posted, VERIFY_CODE and this activity go
	 * to rewordLogsVerify.
	 */
	private Handler.Callback mDeviceInfoCallback = new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			rewordLogsVerify(VERIFY_CODE, RegisterActivity.this);
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initViews() {
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtVerify = (EditText) findViewById(R.id.et_verify);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mEtRepeatPwd = (EditText) findViewById(R.id.et_reput_password);
		mBtnVerify = (Button) findViewById(R.id.btn_get_verify);
		mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
		mIOSPhoneDialog = new IOSDialog(mContext);
		mIOSRegisterDialog = new IOSDialog(mContext);
	}

	@Override
	protected void initDatas() {
		setTitleBarColor(Color.TRANSPARENT);
		getTvTitle().setTextColor(Color.WHITE);
		setTitle(R.string.title_register);
		getIbLeft().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_back_pressed);
		getServiceAgreement(R.string.lable_register_agree_service_agreement, mTvAgreement);
		mIOSPhoneDialog.setMessage(R.string.lable_registed_prompt);
		mIOSPhoneDialog.setPositiveButton(R.string.btn_sure, this);
	}
	
	@Override
	protected void initListeners() {
		mEtPhone.addTextChangedListener(this);
		mIOSRegisterDialog.setOnDismissListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from touching the button after the activity is gone.
		mDownTimer.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// All four fields are read on every click, though each branch uses only the ones it
		// checks.
		String phone = getText(mEtPhone);
		String verify = getText(mEtVerify);
		final String password = getText(mEtPassword);
		String repeatPwd = getText(mEtRepeatPwd);
		switch (v.getId()) {
		case R.id.btn_get_verify:
			if(phone.isEmpty()) {
				showText(R.string.toast_input_phone);
				break;
			}
			if(!QuanotecUtils.isMobileNO(phone)) {
				showText(R.string.toast_input_phone_error);
				break;
			}
			sendVerify(phone, mSendVerifyCallback);
			break;
		case R.id.btn_register:
			if(phone.isEmpty()) {
				showText(R.string.toast_input_phone);
				break;
			}
			if(!QuanotecUtils.isMobileNO(phone)) {
				showText(R.string.toast_input_phone_error);
				break;
			}
			if(verify.isEmpty()) {
				showText(R.string.toast_input_sms_token);
				break;
			}
	    	if(password.isEmpty()) {
	    		showText(R.string.toast_set_login_password);
	    		break;
	    	}
	    	// On a mismatch both password fields are cleared and focus returns to the first, so
	    	// the user re-enters both.
	    	if(!repeatPwd.equals(password)) {
	    		mEtPassword.setText(null);
	    		mEtRepeatPwd.setText(null);
	    		mEtPassword.requestFocus();
	    		showText(R.string.toast_reset_login_password);
	    		break;
	    	}
	    	register(phone, password, verify);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void register(final String phone, final String password, String verify) {
		showLoad(mContext);
		// Uses a five-minute timeout, 5*60*1000 = 300,000 ms, plus a loading dialog that both
		// outcomes dismiss.
		API<String> api = new API<String>(mContext, 5 * 60 * 1000){
			@Override
			public void successToString(String result) {
				loadDismiss();
				// The whole cached user is replaced by the decoded reply, so any earlier cached
				// account is dropped.
				Constants.CACHES.USER = (User) JsonDecoder.jsonToObject(result, User.class);
				Constants.CACHES.USER.setPassword(password); // 自己设置密码.
				saveCaches(Constants.CACHES.USER);
				postDeviceInfo(mDeviceInfoCallback);
			}
			
			@Override
			public void failure(Throwable t, String strMsg) {
				loadDismiss();
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user[phone]", phone);
		params.put("user[password]", password);
		params.put("user[sms_token]", verify);
		params.put("os", "android");
		// The push token is sent together with os set to android so the server can address this
		// device.
		params.put("device_token", XGPushConfig.getToken(mContext));
		api.requestPost("users", params, String.class);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String phone = getText(mEtPhone);
		// Fires on every edit, so each change that still forms a valid number sends another
		// check_user request.
		if(QuanotecUtils.isMobileNO(phone)) {
			getUserIsRegisted(phone);
		}
	}
	
	private void getUserIsRegisted(String phone) {
		API<String> api = new API<String>(mContext) {
			
			@Override
			public void successToString(String result) {
				String exists = JsonDecoder.jsonGetValue(result, "exists");
				// Only the exact text true opens the dialog; any other value leaves registration
				// open.
				if(exists.equals(String.valueOf(true))) {
					mIOSPhoneDialog.show();
				}
			}
			
			@Override
			public void failure(Throwable t, String strMsg) {
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		api.requestGet("check_user", params, String.class);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only mIOSPhoneDialog registers this listener, so this path is the already-registered
		// case that sends the user to login.
		intent(LoginActivity.class);
		finish();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The real-name button already starts RealAuthActivity and finishes, so this check keeps
		// the dismiss from also opening MainActivity; the positive button or any other close leads
		// to MainActivity.
		if(mIOSRegisterDialog.getClickButtonIndex() != DialogInterface.BUTTON_NEGATIVE) {
			intent(MainActivity.class);
			finish();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 注册成功.
			// msg.obj must be an Integer here; it fills the bind-success message.
			int pension_account = (Integer) msg.obj;
			String message = getString(R.string.lable_bind_success_propmt, pension_account);
			mIOSRegisterDialog.setCanceledOnTouchOutside(false);
			mIOSRegisterDialog.setTitle(R.string.lable_bind_success);
			mIOSRegisterDialog.setMessage(message);
			mIOSRegisterDialog.setPositiveButton(R.string.btn_i_know, null);
			String status = Constants.CACHES.USER.getVerify_state();
			// Any state other than the exact text verified, including null, counts as unverified
			// and adds the real-name button.
			if(status == null || !status.equals("verified")) { // 未认证.
				mIOSRegisterDialog.setNegativeButton(R.string.btn_real_name_authentication, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent(RealAuthActivity.class);
						finish();
					}
				});
			}
			mIOSRegisterDialog.show();
			break;
		default:
			// Every message code other than 0 is treated as a registration failure.
			showText(R.string.toast_register_failure);
			break;
		}
		return false;
	}
}
