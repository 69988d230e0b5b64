/*
 * Collects a cardholder name and bank card number, optionally filled by a card.io camera scan,
 * then asks the server which bank and card type the number belongs to. State builds up in mBank: a
 * scan sets a provisional bank type, tapping Next sets the name and trimmed number, and the
 * bank_info response attaches BankInfo and sets the final type. The Next button is enabled only
 * while both fields have text, recomputed by afterTextChanged for either field. On a usable
 * response mBank is sent as JSON to FillBankActivity and this screen finishes.
 */
package net.quanotec.app.happilitt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.ClickFilter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Bank;
import net.quanotec.app.happilitt.views.ExplainDialog;

public class AddBankActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	private EditText mEtCardholder;
	private ImageButton mIbCamera;
	private EditText mEtBankCard;
	private ExplainDialog mExplainDialog;
	private Button mBtnNext;
	/**
	 * Created once per screen and changed by the scan, the Next tap and the lookup response; it is
	 * the object handed to the next screen.
	 */
	private Bank mBank = new Bank();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_dialog);
	}

	@Override
	protected void initViews() {
		mIbCamera = (ImageButton) findViewById(R.id.ib_camera);
		mEtBankCard = (EditText) findViewById(R.id.et_bank_card);
		mEtCardholder = (EditText) findViewById(R.id.et_cardholder_name);
		mExplainDialog = new ExplainDialog(mContext);
		mBtnNext = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_add_bank);
		ClickFilter.getInstance().filterForeground(getIbRight());
		ClickFilter.getInstance().filterForeground(mIbCamera);
		mEtCardholder.setText(Constants.CACHES.USER.getName());
		mExplainDialog.setTitle(R.string.lable_cardholder_exmple);
		mExplainDialog.setMessage(R.string.lable_cardholder_prompt);
		// Next starts disabled whatever the prefill, and is enabled only once afterTextChanged
		// sees both fields filled.
		mBtnNext.setEnabled(false);
	}

	@Override
	protected void initListeners() {
		mEtBankCard.addTextChangedListener(this);
		mEtCardholder.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_info:
			mExplainDialog.show();
			break;
		case R.id.ib_camera:
			Intent scanIntent = new Intent(AddBankActivity.this, CardIOActivity.class);
			// Expiry, CVV and postal code are not required, so card.io only needs the card number;
			// manual entry stays allowed.
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
			startActivityForResult(scanIntent, Constants.REQUEST_CODE.REQUEST_CODE_SCAN_BANK);
			break;
		case R.id.btn_next:
			String cardholder = getText(mEtCardholder);
			String bankCard = getText(mEtBankCard);
			// Checked in order, so with both fields empty only the cardholder message shows.
			if (cardholder.isEmpty()) {
				showText(R.string.toast_input_cardholder_name);
				return;
			}
			if (bankCard.isEmpty()) {
				showText(R.string.toast_input_bank_card_number);
				return;
			}
			mBank.setName(cardholder);
			// Only the copy stored in mBank is trimmed; getBankType receives bankCard as typed.
			mBank.setBankcard_no(bankCard.trim());
			getBankType(bankCard);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent or one without a scan result counts as a cancel. On success the formatted
		// number fills the field, which fires afterTextChanged, and card.io's type name is stored
		// as a provisional bank type.
		if (null != data && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
			CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
			mEtBankCard.setText(scanResult.getFormattedCardNumber());
			mBank.setBankType(scanResult.getCardType().name);
		} else {
			showText(R.string.toast_scan_bank_cancel);
		}
	}

	/**
	 * Sends the number as bankcard_no in a GET to bank_cards/bank_info; the reply is decoded into
	 * Bank.BankInfo and attached to mBank before its fields are checked.
	 */
	private void getBankType(final String cardNo) {
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String json) {
				Bank.BankInfo bankInfo = (Bank.BankInfo) JsonDecoder.jsonToObject(json, Bank.BankInfo.class);
				mBank.setBankInfo(bankInfo);
				String bank = bankInfo.getBank();
				String cardType = bankInfo.getCard_type();
				// If either bank or card type is missing, the user stays here with an error and
				// can tap Next again; otherwise they are joined with a space, for example bank
				// "ABC" and type "debit" give "ABC debit".
				if (bank == null || cardType == null) {
					showText(R.string.toast_bank_card_type_error);
					return;
				}
				mBank.setBankType(bank + " " + cardType);
				intentData(FillBankActivity.class, JsonDecoder.objectToJson(mBank));
				finish();
			}

			@Override
			public void failure(Throwable throwable, String message) {
			}
		};

		Map<String, Object> params = new HashMap<>();
		params.put("bankcard_no", cardNo);
		api.requestGet("bank_cards/bank_info", params, String.class);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String card = getText(mEtBankCard);
		String holder = getText(mEtCardholder);
		mBtnNext.setEnabled(!(card.isEmpty() || holder.isEmpty()));
	}

}
