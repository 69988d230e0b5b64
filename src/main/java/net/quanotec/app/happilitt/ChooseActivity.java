/*
 * Entry screen for a user who is not logged in. It has no title bar, and its two buttons open the
 * login or registration screen.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;

import com.velrivex.happilitt.android.R;

/**
 * First screen for a user who is not logged in: log in or register.
 */
public class ChooseActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
		hasTitleBar(false);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onBackPressed() {
		// Back asks whether to exit the app instead of just closing this screen.
		showExitDailog();
	}

	/**
	 * initListeners registers nothing, so this is reached only when the layout wires its buttons
	 * to it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			intent(LoginActivity.class);
			break;
		case R.id.btn_register:
			intent(RegisterActivity.class);
			break;
		default:
			break;
		}
	}
}
