/*
 * Verifies a bank card for a card type passed in as JSON, using the cached user's name and ID
 * number when both are known and letting the user type them otherwise. Inputs are checked locally
 * with Utils before bindBank posts them to bank_cards/verify. On success rewordLogsVerify is given
 * this activity as Handler.Callback, and a message with what 0 carries an Integer used as the
 * reward amount in a success dialog. isAuthed, set once in initDatas, locks the identity fields
 * and chooses both the prompt and the dialog text.
 */
package net.quanotec.app.happilitt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.BankCard;
import net.quanotec.app.happilitt.utils.Utils;

public class AuthBankActivity extends BaseActivity implements View.OnClickListener, TextWatcher, Handler.Callback {

	/**
	 * Decoded from the intent JSON in initDatas; its id and bank type go into the verify request.
	 */
	private BankCard.CardInfo mCardInfo;
	// 银行卡号
	private EditText mEtBankCode;
	// 身份验证
	private EditText mEtName;
	private EditText mEtIdCode;
	/**
	 * True only when the cached user has both a name and an ID number.
	 */
	private boolean isAuthed;
	private TextView mTvPrompt;
	private Button mBtnAgree;
	private TextView mTvAgreement;
	/**
	 * Raw cached values; the fields show formatName and formatCard output instead, so onClick
	 * sends these rather than field text when they are present.
	 */
	private String mUsername;
	private String mUserIdCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_newer_guide_dialog);
	}

	@Override
	protected void initViews() {
		mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
		mBtnAgree = (Button) findViewById(R.id.btn_agree);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtIdCode = (EditText) findViewById(R.id.et_id_code);
		mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
		mEtBankCode = (EditText) findViewById(R.id.et_bank_code);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_auth_bank);
		getServiceAgreement(R.string.lable_auth_agree_service_agreement, R.string.lable_happilit_bank_auth_agreement, "http://203.0.113.10:8080/privacy/index.html", mTvAgreement);
		String json = getIntentData();
		mCardInfo = (BankCard.CardInfo) JsonDecoder.jsonToObject(json, BankCard.CardInfo.class);
		mUsername = Constants.CACHES.USER.getName();
		mUserIdCode = Constants.CACHES.USER.getId_card();
		mEtName.setText(formatName(mUsername));
		mEtIdCode.setText(formatCard(mUserIdCode));
		// If either cached value is empty, both fields stay editable, even one that was prefilled.
		isAuthed = !(TextUtils.isEmpty(mUsername) || TextUtils.isEmpty(mUserIdCode));
		mEtName.setEnabled(!isAuthed);
		mEtIdCode.setEnabled(!isAuthed);
		mTvPrompt.setText(isAuthed ? R.string.lable_real_auth_bank_prompt : R.string.lable_auth_bank_prompt);
		// Starts disabled; afterTextChanged enables it once all three fields have text, prefilled
		// ones included.
		mBtnAgree.setEnabled(false);
	}

	@Override
	protected void initListeners() {
		mEtName.addTextChangedListener(this);
		mEtIdCode.addTextChangedListener(this);
		mEtBankCode.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			// Falls back to field text per value, so a user with only a cached name sends that
			// name with the typed ID.
			String name = TextUtils.isEmpty(mUsername) ? getText(mEtName) : mUsername;
			String idCode = TextUtils.isEmpty(mUserIdCode) ? getText(mEtIdCode) : mUserIdCode;
			String card = getText(mEtBankCode);
			// The card is checked before the ID, so with both invalid only the card message shows;
			// a ParseException from either check is reported as an ID format error.
			try {
				if (Utils.checkBankCard(card)) {
					if (Utils.isIDCardValidate(idCode)) {
						bindBank(card, name, idCode, mCardInfo.getId(), mCardInfo.getBankType());
					} else {
						showText(R.string.toast_id_code_format_error);
					}
				} else {
					showText(R.string.toast_bank_card_format_error);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				showText(R.string.toast_id_code_format_error);
			}
			break;
		default:
			break;
		}
	}

	private void bindBank(String card, String name, String idCard, int bankId, int type) {
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String json) {
				// The button is enabled again in both outcomes.
				mBtnAgree.setEnabled(true);
				// Passes this activity as the callback that receives the result in handleMessage.
				rewordLogsVerify(VERIFY_CODE, AuthBankActivity.this);
			}

			@Override
			public void failure(Throwable throwable, String message) {
				mBtnAgree.setEnabled(true);
			}
		};
		Map<String, Object> params = new HashMap<>();
		params.put("card", card);
		params.put("name", name);
		params.put("id_card", idCard);
		params.put("bank_id", bankId);
		// bank_id and bank_card_type come from mCardInfo, not from user input.
		params.put("bank_card_type", type);
		api.requestPost("bank_cards/verify", params, String.class);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String name = getText(mEtName);
		String idCode = getText(mEtIdCode);
		String bankCode = getText(mEtBankCode);
		mBtnAgree.setEnabled(!(name.isEmpty() || idCode.isEmpty() || bankCode.isEmpty()));
	}

	private IOSDialog createBindSuccessDialog(int jajin) {
		final IOSDialog iosDialog = new IOSDialog(mContext);
		iosDialog.setTitle(R.string.lable_auth_success);
		String message = getString(R.string.lable_get_jajin_success, jajin);
		// Users who had no cached identity get an extra line about a personal account being
		// created.
		if (!isAuthed) {
			message += getString(R.string.lable_create_persion_account);
		}
		iosDialog.setMessage(message);
		iosDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissal by any route other than the negative button opens MyCardActivity; the
				// negative button opens MyAccountActivity in its own listener.
				if (iosDialog.getClickButtonIndex() != DialogInterface.BUTTON_NEGATIVE) {
					intent(MyCardActivity.class);
					finish();
				}
			}
		});
		iosDialog.setPositiveButton(R.string.btn_i_know, null);
		iosDialog.setNegativeButton(R.string.btn_look_my_account, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				intent(MyAccountActivity.class);
				finish();
			}
		});
		return iosDialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what 0 is handled, its obj unboxed as the reward amount; returning false lets the
		// Handler's own handleMessage run as well.
		switch (msg.what) {
		case 0:
			createBindSuccessDialog((Integer) msg.obj).show();
			break;
		default:
			break;
		}
		return false;
	}

}
