/*
 * Completes binding of a bank card whose data arrives as a serialized Bank in the launching
 * intent. The card's certification type picks the form: "sms" shows a phone field, and any other
 * value shows the small-amount section. On submit, the card number, holder name and, for sms, a
 * validated phone are posted to bank_cards. bindBankCardCallback then reads stat_code and res_code
 * to do one of three things: report the card as verified, forward the Bank to the matching
 * verification screen, or fall back from sms to small-amount.
 */
package net.quanotec.app.happilitt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.common.Constants.TYPE;
import net.quanotec.app.happilitt.entitys.Bank;

/**
 * 填写银行信息；
 * 
 */
public class FillBankActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTvBankType;
	private EditText mEtBankPhone;
	private TextView mTvAgreement;
	private Button mBtnNext;
	private View mRlPhone;
	private View mLLSmallAmount;

	private Bank mBank;
	/**
	 * One dialog is reused for every result, and each branch sets its own dismiss listener before
	 * showing it.
	 */
	private IOSDialog mIOSDialog;
	public static final String NULL = "";
	public static final String SPACE = " ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_bank);
	}

	@Override
	protected void initViews() {
		mTvBankType = (TextView) findViewById(R.id.et_bank_type);
		mEtBankPhone = (EditText) findViewById(R.id.et_bank_phone);
		mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mRlPhone = findViewById(R.id.rl_phone);
		mLLSmallAmount = findViewById(R.id.ll_small_amount);
		mIOSDialog = new IOSDialog(mContext);
	}

	@Override
	protected void initDatas() {
		String json = getIntentData();
		mBank = (Bank) JsonDecoder.jsonToObject(json, Bank.class);
		setBankData();
		getServiceAgreement(mTvAgreement);

		mIOSDialog.setCanceledOnTouchOutside(true);
		mIOSDialog.setTitle(R.string.lable_prompt);
	}

	/**
	 * Rebuilds the title, button text and section visibility from the current certification type.
	 * It is called again after a failed sms bind switches the type.
	 */
	private void setBankData() {
		// 填写银行卡数据；
		mTvBankType.setText(mBank.getBankType());
		Bank.BankInfo bankInfo = mBank.getBankInfo();
		if (bankInfo.getCertification_type().equals("sms")) {
			setTitle(R.string.title_fill_bank_info);
			mBtnNext.setText(R.string.btn_next);
			mRlPhone.setVisibility(View.VISIBLE);
			mLLSmallAmount.setVisibility(View.GONE);

		} else {
			setTitle(R.string.title_bank_info);
			mBtnNext.setText(R.string.btn_small_amount);
			mRlPhone.setVisibility(View.GONE);
			mLLSmallAmount.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:

			String no = mBank.getBankcard_no();
			Bank.BankInfo bankInfo = mBank.getBankInfo();
			String type = bankInfo.getCertification_type();

			// 去除所有空格；
			no = no.trim().replaceAll(SPACE, NULL);

			String name = mBank.getName();

			if (type.equals("sms")) {

				String bankPhone = getText(mEtBankPhone);
				// The phone is stored on mBank before validation, so it travels with the JSON
				// passed to the verification screen.
				mBank.setPhone(bankPhone);

				if (bankPhone.isEmpty()) {

					showText(R.string.toast_input_bank_phone);
				} else if (!QuanotecUtils.isMobileNO(bankPhone)) {
					showText(R.string.toast_input_phone_error);
				} else {
					bindBank(no, name, bankPhone, TYPE.TYPE_INT_SMS);
				}

			} else {
				// The small-amount path sends no mobile number and needs no input check.
				bindBank(no, name, null, TYPE.TYPE_INT_SMALL_AMOUNT);
			}
			break;
		}
	}

	/**
	 * authType is final so the callback can pass it on. On failure nothing happens, and the user
	 * stays on this screen.
	 */
	private void bindBank(String card, String name, String moblie, final int authType) {
		API<String> api = new API<String>(mContext) {
			@Override
			public void successToString(String json) {

				bindBankCardCallback(json, authType);
			}

			@Override
			public void failure(Throwable t, String strMsg) {
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("card", card);
		params.put("name", name);
		params.put("mobile", moblie);
		params.put("auth_type", authType);
		api.requestPost("bank_cards", params, String.class);
	}

	private void bindBankCardCallback(String json, final int authType) {
		String statCode = JsonDecoder.jsonGetValue(json, "stat_code");
		String resCode = JsonDecoder.jsonGetValue(json, "res_code");

		// A stat_code of 00 or 02 takes precedence over res_code. The dialog is shown, and
		// dismissing it opens MyCardActivity and closes this screen.
		if (statCode.equals("00") || statCode.equals("02")) {

			DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					intent(MyCardActivity.class);
					finish();
				}
			};
			mIOSDialog.setOnDismissListener(dismissListener);
			mIOSDialog.setMessage(R.string.lable_bank_card_verified);
			mIOSDialog.setPositiveButton(R.string.btn_sure, null);
			mIOSDialog.show();
			return;

		} else if (resCode.equals("0000") || resCode.equals("2004")) {

			// A res_code of 0000 or 2004 forwards the whole Bank, including the phone set in
			// onClick, to the screen for the chosen auth type.
			String jsonBank = JsonDecoder.objectToJson(mBank);

			if (authType == TYPE.TYPE_INT_SMS) {
				intentData(PhoneVerificationActivity.class, jsonBank);
			} else {
				intentData(SmallAmountActivity.class, jsonBank);
			}

			finish();

		} else {

			if (authType == TYPE.TYPE_INT_SMS) {// 通过银信通短信绑定，如果绑定失败，则提示用户小额打金绑定；

				DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Switching the type and re-running setBankData makes the next tap on the
						// button take the small-amount branch.
						mBank.getBankInfo().setCertification_type("small_amount");
						setBankData();
					}
				};
				mIOSDialog.setOnDismissListener(dismissListener);

				mIOSDialog.setMessage(R.string.lable_bind_verify_failure);
				mIOSDialog.setPositiveButton(R.string.btn_sure, null);
				mIOSDialog.show();
			} else {
				// 小额打款方式，如果返回失败，则提示用户绑定失败；
				showText(R.string.toast_bind_bank_card_small_amount_failure);
				finish();
			}

		}
	}

}
