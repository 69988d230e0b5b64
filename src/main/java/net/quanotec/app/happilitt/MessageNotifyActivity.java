/*
 * Lets the user switch three notification preferences (detail, sound, vibration) with check boxes
 * that start from the values in Constants.SETTING. Every change is written back both to that
 * shared state and to mPreferences. Whether the user taps a box directly or taps a row in onClick,
 * the change ends in one preference write through onCheckedChanged.
 */
package net.quanotec.app.happilitt;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velrivex.happilitt.android.R;
import com.tencent.android.tpush.XGBasicPushNotificationBuilder;

import net.quanotec.app.happilitt.common.Constants;

public class MessageNotifyActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox mCbDetail, mCbVibration, mCbSound;

	/**
	 * Push notification builder created in initViews; onClick clears its sound or vibration when
	 * those rows are tapped.
	 */
	private XGBasicPushNotificationBuilder mBuild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notify);
	}

	@Override
	protected void initViews() {
		mCbDetail = (CheckBox) findViewById(R.id.cb_notify_detail);
		mCbSound = (CheckBox) findViewById(R.id.cb_sound);
		mCbVibration = (CheckBox) findViewById(R.id.cb_vibration);
		mBuild = new XGBasicPushNotificationBuilder();
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_message_notify);
		// These setChecked calls are meant to run before initListeners attaches the listener; if
		// the order were reversed, each call that changes a box would fire onCheckedChanged and
		// rewrite the stored value.
		mCbDetail.setChecked(Constants.SETTING.isSettingDetail);
		mCbSound.setChecked(Constants.SETTING.isSettingSound);
		mCbVibration.setChecked(Constants.SETTING.isSettingVibration);
	}

	@Override
	protected void initListeners() {
		mCbDetail.setOnCheckedChangeListener(this);
		mCbSound.setOnCheckedChangeListener(this);
		mCbVibration.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_notify_detail:
			// Flipping the box fires onCheckedChanged once the listener is attached, so a row
			// click is saved the same way as a direct tap on the box.
			mCbDetail.setChecked(mCbDetail.isChecked() ? false : true);
			break;
		case R.id.rl_notify_sound:
			mCbSound.setChecked(mCbSound.isChecked() ? false : true);
			mBuild.setSound(null);
			break;
		case R.id.rl_notify_vibration:
			mCbVibration.setChecked(mCbVibration.isChecked() ? false : true);
			mBuild.setVibrate(null);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case sets the Constants.SETTING flag and its SharedPreferences key together and
		// commits synchronously, so the two copies match after every toggle; an unknown view id
		// writes nothing.
		SharedPreferences.Editor edit = mPreferences.edit();
		switch (buttonView.getId()) {
		case R.id.cb_notify_detail:
			Constants.SETTING.isSettingDetail = isChecked;
			edit.putBoolean("SETTING_DETAIL", isChecked);
			edit.commit();
			break;
		case R.id.cb_sound:
			Constants.SETTING.isSettingSound = isChecked;
			edit.putBoolean("SETTING_SOUND", isChecked);
			edit.commit();
			break;
		case R.id.cb_vibration:
			Constants.SETTING.isSettingVibration = isChecked;
			edit.putBoolean("SETTING_VIBRATION", isChecked);
			edit.commit();
			break;
		}
	}
}
