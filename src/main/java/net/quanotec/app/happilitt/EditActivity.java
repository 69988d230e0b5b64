/*
 * Edits the nickname. The field is prefilled from the intent data, and the right button saves it
 * through updateUserInfo, passing null for the other two fields. The screen finishes only when the
 * update's callback runs.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.baidu.navisdk.R;

public class EditActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_ui_layout);
	}

	@Override
	protected void initViews() {
		mEtNickname = (EditText) findViewById(com.velrivex.happilitt.android.R.id.et_nickname);
	}

	@Override
	protected void initDatas() {
		setTitle(com.velrivex.happilitt.android.R.string.title_edit);
		getBtnLeft().setText(com.velrivex.happilitt.android.R.string.btn_cancel);
		getBtnRight().setText(com.velrivex.happilitt.android.R.string.btn_complete);
		// The intent data is taken as the current nickname.
		mEtNickname.setText(getIntentData());

	}

	@Override
	protected void initListeners() {
		getBtnRight().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.velrivex.happilitt.android.R.id.btn_right:
			// Only the nickname is sent. finish runs inside the callback, so the screen stays open
			// until the update reports back.
			updateUserInfo(getText(mEtNickname), null, null,
					new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							finish();
							return false;
						}
					});
			break;
		}
	}

}
