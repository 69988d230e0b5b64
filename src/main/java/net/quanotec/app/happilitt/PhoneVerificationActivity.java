/*
 * Asks for the SMS code sent for a bank card. The card arrives as JSON in the intent and its phone
 * number fills the prompt text. The next button sends the card number together with the typed
 * code, and the request's callback clears the code field.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Bank;

public class PhoneVerificationActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

	private EditText mEtSmsVerify;

	private TextView mTvSmsPrompt;
	private TextView mTvAgreement;

	private Bank mBank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_phone_verification);
	}

	@Override
	protected void initViews() {
		mEtSmsVerify = (EditText) findViewById(R.id.et_sms_verify);
		mTvSmsPrompt = (TextView) findViewById(R.id.tv_sms_prompt);
		mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_phone_verification);

		// getIntentData must hold a Bank in JSON form; mBank is used again on submit for the card
		// number.
		mBank = (Bank) JsonDecoder.jsonToObject(getIntentData(), Bank.class);
		mTvSmsPrompt.setText(getString(R.string.lable_verification_code_prompt, mBank.getPhone()));

		getServiceAgreement(mTvAgreement);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			String answer = getText(mEtSmsVerify);
			// An empty code is stopped here with a toast, and no request is sent.
			if (answer.isEmpty()) {
				showText(R.string.toast_input_sms_verify);
				return;
			}

			String bankCardNo = mBank.getBankcard_no();
			// Passes this activity as the Handler.Callback, so handleMessage runs when the request
			// answers.
			sendMessage(bankCardNo, answer, Constants.TYPE.TYPE_INT_SMS, this);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Clears the typed code whenever the callback runs, whatever the reply.
		mEtSmsVerify.setText(null);
		return false;
	}

}
