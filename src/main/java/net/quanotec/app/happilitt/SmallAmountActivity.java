/*
 * Confirms a small-amount check for a bank card. The card arrives as Bank JSON in the intent data.
 * On confirm, the typed value is sent through sendMessage together with the card number and the
 * small-amount type, and this activity acts as the Handler callback. When that callback fires, the
 * input field is cleared.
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

public class SmallAmountActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private EditText mEtSmsVerify;
    private TextView mTvAgreement;
    /**
     * Decoded from the intent data in initDatas; onClick needs it for the card number.
     */
    private Bank mBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_amount);
    }

    @Override
    protected void initViews() {
        this.mEtSmsVerify = (EditText) this.findViewById(R.id.et_sms_verify);
        this.mTvAgreement = (TextView) this.findViewById(R.id.tv_agreement);
    }

    @Override
    protected void initDatas() {
        this.setTitle(R.string.title_small_amount);
        String intentData = this.getIntentData();
        this.mBank = (Bank) JsonDecoder.jsonToObject(intentData, Bank.class);
        this.getServiceAgreement(this.mTvAgreement);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_sure:
            String answer = this.getText(this.mEtSmsVerify);
            // Empty input stops here with a toast, so no request is sent.
            if (answer.isEmpty()) {
                this.showText(R.string.toast_input_small_amount);
                return;
            }
            // Passing this as the callback means handleMessage below runs when sendMessage
            // delivers its result message.
            this.sendMessage(this.mBank.getBankcard_no(), answer, Constants.TYPE.TYPE_INT_SMALL_AMOUNT, this);
            break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Clears the typed value on whatever message arrives; returning false leaves the message
        // for any other handling.
        this.mEtSmsVerify.setText(null);
        return false;
    }

}
