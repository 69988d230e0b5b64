/*
 * Lets a user join a merchant's member plan by binding a card with their real name and ID number.
 * initDatas decodes the merchant from the intent JSON and prefills both fields from the cached
 * user. When both cached values exist, the fields lock and the agree button starts enabled;
 * otherwise the button follows afterTextChanged. Clicking agree validates the ID number and posts
 * a bind request. On success this activity is passed to rewordLogsVerify as its callback, and a
 * message with what 0 carrying an Integer amount shows the success dialog that routes the user
 * onward.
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
import com.baidu.navisdk.R;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.utils.Utils;

/**
 * 绑定会员卡审核界面
 */
public class AuthVipActivity extends BaseActivity implements View.OnClickListener, TextWatcher, Handler.Callback {
    private TextView mTvAgreement;
    private Button mBtnAgree;
    private EditText mEtName;
    private EditText mEtIdCode;
    private TextView mTvPrompt;

    private String mUsername;
    private String mUserIdCode;
    private Merchant.MerchantInfo mMerchantInfo;
    /**
     * True when the cached user has both a name and an ID number; it locks the input fields, picks
     * the prompt text and decides whether the success dialog appends the create-account line.
     */
    private boolean isAuthed;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsdk_layout_rg_bubble_view);
    }

    @Override protected void initViews() {
        mTvAgreement = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_agreement);
        mBtnAgree = (Button) findViewById(com.velrivex.happilitt.android.R.id.btn_agree);
        mEtName = (EditText) findViewById(com.velrivex.happilitt.android.R.id.et_name);
        mEtIdCode = (EditText) findViewById(com.velrivex.happilitt.android.R.id.et_id_code);
        mTvPrompt = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_prompt);
    }

    @Override protected void initDatas() {
        setTitle(com.velrivex.happilitt.android.R.string.title_join_plan);
        getServiceAgreement(com.velrivex.happilitt.android.R.string.lable_auth_agree_service_agreement_new,
                com.velrivex.happilitt.android.R.string.lable_happilit_bank_auth_agreement,
                "http://203.0.113.10:8080/privacy/index.html", mTvAgreement);
        String json = getIntentData();
        mMerchantInfo = (Merchant.MerchantInfo) JsonDecoder.jsonToObject(json, Merchant.MerchantInfo.class);
        mUsername = Constants.CACHES.USER.getName();
        mUserIdCode = Constants.CACHES.USER.getId_card();
        mEtName.setText(formatName(mUsername));
        mEtIdCode.setText(formatCard(mUserIdCode));
        // Both values must be non-empty to count as authenticated; a user with only a cached name
        // stays editable and sees the plain prompt.
        isAuthed = !TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mUserIdCode);
        mEtName.setEnabled(!isAuthed);
        mEtIdCode.setEnabled(!isAuthed);
        mTvPrompt.setText(isAuthed ? com.velrivex.happilitt.android.R.string.lable_real_auth_vip_prompt
                : com.velrivex.happilitt.android.R.string.lable_auth_vip_prompt);
        // Locked fields take no typing, so an authenticated user's button state is set here rather
        // than by afterTextChanged.
        mBtnAgree.setEnabled(isAuthed);
    }

    @Override protected void initListeners() {
        mEtName.addTextChangedListener(this);
        mEtIdCode.addTextChangedListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case com.velrivex.happilitt.android.R.id.btn_agree:
                // Cached values win over field text: each field is read only when its cached value
                // is empty, so with a cached name and no cached ID the name field is ignored and
                // only the typed ID number is used.
                String name = mUsername;
                if (TextUtils.isEmpty(mUsername)) {
                    name = getText(mEtName);
                }
                String idCode = mUserIdCode;
                if (TextUtils.isEmpty(mUserIdCode)) {
                    idCode = getText(mEtIdCode);
                }
                try {
                    // A false result and a ParseException end the same way, with the format-error
                    // toast and no request sent.
                    if (Utils.isIDCardValidate(idCode)){
                        // name is passed first and idCode third, so in bindVipCard they travel as
                        // member_card[user_name] and member_card[passwd] whatever the parameter
                        // names say.
                        bindVipCard(name, mMerchantInfo.getMerchant_id(), idCode);
                    }else{
                        showText(com.velrivex.happilitt.android.R.string.toast_id_code_format_error);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    showText(com.velrivex.happilitt.android.R.string.toast_id_code_format_error);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 绑定会员卡
     *
     * @param cardId     会员卡卡号
     * @param merchantId 商户ID
     * @param password   密码
     */
    private void bindVipCard(String cardId, int merchantId, String password) {
        // Both callbacks re-enable the agree button; only success moves on, passing this activity
        // to rewordLogsVerify as the callback for the next step.
        API<String> api = new API<String>(mContext) {
            @Override public void successToString(String json) {
                mBtnAgree.setEnabled(true);
                rewordLogsVerify(VERIFY_CODE, AuthVipActivity.this);
            }

            @Override public void failure(Throwable t, String strMsg) {
                mBtnAgree.setEnabled(true);
            }
        };
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("member_card[merchant_id]", merchantId);
        requestParams.put("member_card[user_name]", cardId);
        requestParams.put("member_card[passwd]", password);
        api.requestPost("member_cards/bind", requestParams, String.class);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after edits to either field and enables the button only when getText returns non-empty
     * text for both.
     */
    @Override public void afterTextChanged(Editable s) {
        String name = getText(mEtName);
        String idCode = getText(mEtIdCode);
        mBtnAgree.setEnabled(!name.isEmpty() && !idCode.isEmpty());
    }

    /**
     * jajin is formatted into the success message; when isAuthed is false a line about creating a
     * personal account is appended.
     */
    private IOSDialog createBindSuccessDialog(int jajin) {
        final IOSDialog iosDialog = new IOSDialog(mContext);
        iosDialog.setTitle(com.velrivex.happilitt.android.R.string.lable_add_success);
        String message = getString(com.velrivex.happilitt.android.R.string.lable_get_jajin_success_vip, jajin);
        if (!isAuthed) {
            message += getString(com.velrivex.happilitt.android.R.string.lable_create_persion_account);
        }
        iosDialog.setMessage(message);
        // The negative button already opens MyAccountActivity and finishes, so dismissal after it
        // returns early; otherwise, including after the positive button whose listener is null,
        // MyCardActivity opens with type 1 and this screen finishes.
        iosDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                if (iosDialog.getClickButtonIndex() == DialogInterface.BUTTON_NEGATIVE) {
                    return;
                }
                intentType(MyCardActivity.class, 1);
                finish();
            }
        });
        iosDialog.setPositiveButton(com.velrivex.happilitt.android.R.string.btn_i_know, null);
        iosDialog.setNegativeButton(com.velrivex.happilitt.android.R.string.btn_look_my_account, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                intent(MyAccountActivity.class);
                finish();
            }
        });
        return iosDialog;

    }

    /**
     * Only what 0 is handled, and msg.obj must be an Integer or the cast and unboxing throw; other
     * codes are ignored and false is returned in every case.
     */
    @Override public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                createBindSuccessDialog((Integer) msg.obj).show();
                break;
        }
        return false;
    }
}
