/*
 * Binds one merchant's member card by card number and password. initDatas sizes the card container
 * to the screen width minus padding, with the height following the card drawable's aspect ratio,
 * then decodes the merchant from the intent JSON and loads its logo. The bind button validates the
 * number, disables itself and posts the request. On success the returned CardInfo decides which
 * dialog appears and where the user goes next, while failure clears both fields for a retry. The
 * later button follows the merchant and closes the screen.
 */
package net.quanotec.app.happilitt;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.baidu.navisdk.R;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.entitys.CardInfo;
import net.quanotec.app.happilitt.entitys.Merchant;

/**
 * 绑定会员卡详情界面
 */
public class BindVipDetailActivity extends BaseActivity implements View.OnClickListener {
    /** 会员卡号最小长度 */
    public static final int VIP_ID_MIN_LENGTH = 4;
    public static final int INTEGRAL_JAJIN_RATE = 10;
    private LinearLayout mRlCardContainer;
    private Drawable mDrawCard;
    private View mLine;
    /**
     * Raw margin from the dimensions; it is scaled by the drawable's height-to-width ratio before
     * being applied to the divider line.
     */
    private int mMarginTop;
    private TextView mTvAgreement;
    private EditText mEtUser;
    private EditText mEtPassword;
    private ImageView mIvAvatar;
    private Button mBtnBind;
    private Merchant.MerchantInfo mMerchantInfo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsdk_layout_rg_hud_dialog);
    }

    @Override protected void initViews() {
        mRlCardContainer = (LinearLayout) findViewById(com.velrivex.happilitt.android.R.id.rl_card_container);
        mDrawCard = ViewDrawable.getDrawable(mContext, R.drawable.nsdk_drawable_rg_ic_scale_indicator_night);
        mLine = findViewById(com.velrivex.happilitt.android.R.id.line);
        mMarginTop = getResources().getDimensionPixelSize(com.velrivex.happilitt.android.R.dimen.margin_top_line);
        mTvAgreement = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_agreement);
        mEtUser = (EditText) findViewById(com.velrivex.happilitt.android.R.id.et_user_info);
        mEtPassword = (EditText) findViewById(com.velrivex.happilitt.android.R.id.et_password);
        mIvAvatar = (ImageView) findViewById(com.velrivex.happilitt.android.R.id.iv_avatar);
        mBtnBind = (Button) findViewById(com.velrivex.happilitt.android.R.id.btn_bind);
    }

    @Override protected void initDatas() {
        setTitle(com.velrivex.happilitt.android.R.string.title_bind_vip_card);

        int padding = getResources().getDimensionPixelOffset(com.velrivex.happilitt.android.R.dimen.padding_card_container);

        // Width is the screen minus padding on both sides, and height keeps the drawable's ratio:
        // screen 1080, padding 30 and a 600 by 400 drawable give w 1020 and h 400 * 1020 / 600 =
        // 680. Multiplying before dividing keeps integer precision.
        int w = mScreenWidth - padding * 2;
        int h = mDrawCard.getIntrinsicHeight() * w / mDrawCard.getIntrinsicWidth();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);

        mRlCardContainer.setLayoutParams(params);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLine.getLayoutParams();
        // The line's top margin gets the same height-to-width scaling, e.g. margin 90 with a 600
        // by 400 drawable gives 90 * 400 / 600 = 60; the existing params object is edited in
        // place, not set again.
        layoutParams.topMargin = mMarginTop * mDrawCard.getIntrinsicHeight() / mDrawCard.getIntrinsicWidth();

        String json = getIntentData();
        // The merchant is needed below: its logo is loaded at once and its merchant_id is sent
        // when binding.
        mMerchantInfo = (Merchant.MerchantInfo) JsonDecoder.jsonToObject(json, Merchant.MerchantInfo.class);

        int radius = getResources().getDimensionPixelOffset(com.velrivex.happilitt.android.R.dimen.height_avatar);
        mImageLoader.displayImage(mMerchantInfo.getLogo(), mIvAvatar, getOptions(radius, R.drawable.nsdk_drawable_rg_ic_north2d));
        getServiceAgreement(mTvAgreement);
    }

    @Override protected void initListeners() {

    }

    @Override public void onClick(final View v) {
        // The keyboard is hidden for every click, before the button is identified.
        hideKeyboard();
        switch (v.getId()) {
            case com.velrivex.happilitt.android.R.id.btn_bind:
                String numberId = getText(mEtUser);
                String password = getText(mEtPassword);
                if (numberId.isEmpty()) {
                    showText(com.velrivex.happilitt.android.R.string.toast_bind_vip_card_id);
                    break;
                }

                // Spaces are removed before chineseLength measures the number, so spacing cannot
                // pad a short number up to VIP_ID_MIN_LENGTH; the error toast names that minimum.
                int length = QuanotecUtils.chineseLength(numberId.replaceAll(" ", ""));
                if (length < VIP_ID_MIN_LENGTH) {
                    showText(getString(com.velrivex.happilitt.android.R.string.toast_bind_vip_card_id_error, VIP_ID_MIN_LENGTH));
                    break;
                }

                // Disabled so further taps send no second request while one is pending; both API
                // callbacks enable it again.
                mBtnBind.setEnabled(false);
                bindVipCard(numberId, mMerchantInfo.getMerchant_id(), password);
                break;

            case com.velrivex.happilitt.android.R.id.btn_later:
                // The callback given to attentionMerchant toasts success and closes this screen
                // when invoked.
                attentionMerchant(mMerchantInfo, new Handler.Callback() {

                    @Override public boolean handleMessage(Message msg) {
                        showText(com.velrivex.happilitt.android.R.string.toast_attention_success);
                        finish();
                        return false;
                    }
                });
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
        // Success re-enables the button and hands the raw JSON on; failure clears both fields,
        // refocuses the number field and re-enables the button so the user can retype.
        API<String> api = new API<String>(mContext) {
            @Override public void successToString(String json) {
                mBtnBind.setEnabled(true);
                bindVipCardSuccess(json);
            }

            @Override public void failure(Throwable t, String strMsg) {
                mEtUser.setText(null);
                mEtPassword.setText(null);
                mEtUser.requestFocus();
                mBtnBind.setEnabled(true);
            }
        };
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("member_card[merchant_id]", merchantId);
        requestParams.put("member_card[user_name]", cardId);
        requestParams.put("member_card[passwd]", password);
        api.requestPost("member_cards/bind", requestParams, String.class);
    }

    /**
     * 绑定会员卡成功
     *
     * @param json json
     */
    private void bindVipCardSuccess(final String json) {
        // A response that does not decode into a CardInfo returns with no dialog, leaving the user
        // on the form with the button already re-enabled.
        CardInfo cardInfo = (CardInfo) JsonDecoder.jsonToObject(json, CardInfo.class);
        if (cardInfo == null) {
            return;
        }
        final IOSDialog iOSDialog = new IOSDialog(mContext);
        iOSDialog.setTitle(com.velrivex.happilitt.android.R.string.lable_bind_vip_success);
        // The points pick the dialog: above zero offers an exchange, zero or below shows the
        // no-points message. If getPoint carries a fraction, the cast drops it, so 0.9 points
        // counts as none.
        int point = (int) cardInfo.getPoint();
        if (point > 0) {
            iOSDialog.setMessage(getString(com.velrivex.happilitt.android.R.string.lable_current_vip_card_integral, point));
            iOSDialog.setPositiveButton(com.velrivex.happilitt.android.R.string.btn_i_know, null);
            // The exchange button passes the same raw JSON on to ExchangeActivity and finishes.
            iOSDialog.setNegativeButton(com.velrivex.happilitt.android.R.string.btn_now_exchange_jajin, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    intentData(ExchangeActivity.class, json);
                    finish();
                }
            });
            iOSDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    // Dismissal after the exchange button returns early because that listener has
                    // already navigated; any other dismissal opens MyCardActivity with type 1.
                    if (iOSDialog.getClickButtonIndex() == DialogInterface.BUTTON_NEGATIVE) {
                        return;
                    }
                    intentType(MyCardActivity.class, 1);
                    finish();
                }
            });
        } else {
            iOSDialog.setMessage(com.velrivex.happilitt.android.R.string.lable_vip_none_integral_message);
            iOSDialog.setPositiveButton(com.velrivex.happilitt.android.R.string.btn_i_know, null);
            // Without points, every dismissal leads to MyCardActivity with type 1.
            iOSDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    intentType(MyCardActivity.class, 1);
                    finish();
                }
            });
        }
        iOSDialog.show();
    }

    /**
     * 绑定会员卡成功，积分兑换成佳金
     *
     * @param cardId     会员卡ID
     * @param exchangePoint 要兑换多少积分
     */
    private void exchangeJajinByIntegral(int cardId, int exchangePoint) {
        // Posts a point log entry that subtracts exchangePoint from the card: the amount goes as a
        // negative string, so 50 becomes "-50". The API gets a null context here, unlike
        // bindVipCard, and failure clears the form, shows a toast and still moves on to
        // MyCardActivity.
        API<String> api = new API<String>(null) {
            @Override public void successToString(String json) {
                exchangeJajinByIntegralSuccess(json);
            }

            @Override public void failure(Throwable t, String strMsg) {
                mEtUser.setText(null);
                mEtPassword.setText(null);
                mEtUser.requestFocus();
                showText(com.velrivex.happilitt.android.R.string.toast_vip_card_exchange_failure);
                intentType(MyCardActivity.class, 1);
                finish();
            }
        };
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("member_card_point_log[member_card_id]", cardId);
        requestParams.put("member_card_point_log[point]", "-" + exchangePoint);
        api.requestPost("member_card_point_log", requestParams, String.class);
    }
}
