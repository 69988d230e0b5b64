/*
 * Lets the user switch four privacy flags: contacts, Alipay, WeChat and QQ. Each checkbox starts
 * from its static flag in Constants.SETTING. Tapping a row flips its checkbox, and every change
 * passes through onCheckedChanged. That method updates the static flag and writes it to
 * mPreferences under its own key, so memory and storage stay in step.
 */
package net.quanotec.app.happilitt;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.common.Constants;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private CheckBox mCbContact;
	private CheckBox mCbAlipay;
	private CheckBox mCbWechat;
	private CheckBox mCbQQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_privacy);
	}

	@Override
	protected void initViews() {
		mCbContact = (CheckBox) findViewById(R.id.cb_contact);
		mCbAlipay = (CheckBox) findViewById(R.id.cb_alipay);
		mCbWechat = (CheckBox) findViewById(R.id.cb_wechat);
		mCbQQ = (CheckBox) findViewById(R.id.cb_qq);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_privacy);

		mCbContact.setChecked(Constants.SETTING.isSettingContact);
		mCbAlipay.setChecked(Constants.SETTING.isSettingAlipay);
		mCbWechat.setChecked(Constants.SETTING.isSettingWechat);
		mCbQQ.setChecked(Constants.SETTING.isSettingQQ);
	}

	@Override
	protected void initListeners() {
		mCbContact.setOnCheckedChangeListener(this);
		mCbAlipay.setOnCheckedChangeListener(this);
		mCbWechat.setOnCheckedChangeListener(this);
		mCbQQ.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_address_book:
			// Only flips the box; saving happens in onCheckedChanged, which setChecked triggers
			// whenever the state actually changes.
			mCbContact.setChecked(!mCbContact.isChecked());
			break;

		case R.id.rl_alipay_account:
			mCbAlipay.setChecked(!mCbAlipay.isChecked());
			break;

		case R.id.rl_wechat_account:
			mCbWechat.setChecked(!mCbWechat.isChecked());
			break;

		case R.id.rl_qq_account:
			mCbQQ.setChecked(!mCbQQ.isChecked());
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A new editor is made for each change. commit writes synchronously before returning, so
		// the flag is stored even if the screen closes right after.
		SharedPreferences.Editor edit = mPreferences.edit();
		switch (buttonView.getId()) {
		case R.id.cb_contact:
			Constants.SETTING.isSettingContact = isChecked;
			// Each flag's key string is the only link to its stored value; the other three cases
			// follow the same pattern with their own key.
			edit.putBoolean("SETTING_CONTACT", isChecked);
			edit.commit();
			break;

		case R.id.cb_alipay:
			Constants.SETTING.isSettingAlipay = isChecked;
			edit.putBoolean("SETTING_ALIPAY", isChecked);
			edit.commit();
			break;

		case R.id.cb_wechat:
			Constants.SETTING.isSettingWechat = isChecked;
			edit.putBoolean("SETTING_WECHAT", isChecked);
			edit.commit();
			break;

		case R.id.cb_qq:
			Constants.SETTING.isSettingQQ = isChecked;
			edit.putBoolean("SETTING_QQ", isChecked);
			edit.commit();
			break;

		default:
			break;
		}
	}

}
