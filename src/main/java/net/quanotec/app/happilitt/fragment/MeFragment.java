/*
 * Shows the signed-in user's phone, nickname, account status, avatar and total amount, and opens
 * other screens when the six entries are tapped. The cached Constants.CACHES.USER fills the screen
 * at once, then onResume asks the base activity for fresh data. getUserInfo delivers a User to
 * mUserCallback. getPension triggers mPensionCallback, which only chains getJajin, and
 * mJajinCallback turns that result into a total through getUserPensionTotal. mBase is set in
 * initDatas, and the refresh calls and all clicks go through it.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.quanotec.app.happilitt.AttentionMechantActivity;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.InstallActivity;
import net.quanotec.app.happilitt.MyAccountActivity;
import net.quanotec.app.happilitt.MyCardActivity;
import net.quanotec.app.happilitt.PersonalInfoActivity;
import net.quanotec.app.happilitt.ReceiveMerchantActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Jajin;
import net.quanotec.app.happilitt.entitys.Pension;
import net.quanotec.app.happilitt.entitys.User;
import net.quanotec.app.happilitt.utils.Utils;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvPhone;

    private TextView mTvNickname;

    private TextView mTvVerifyStatus;

    private View mRlInfo;

    private View mRlAccount;

    private View mBtnCard;

    private View mBtnAttention;

    private View mBtnInstall;

    private View mBtnReceive;

    private TextView mTvAmount;

    private ImageView mIvAvatar;

    private BaseActivity mBase;

    /**
     * Avatar height in pixels, passed to getOptions as the first argument for the avatar image.
     */
    private int mRadius;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void initView() {
        mRlInfo = findViewById(R.id.rl_info);
        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mRlAccount = findViewById(R.id.rl_my_account);
        mBtnCard = findViewById(R.id.btn_my_card);
        mBtnAttention = findViewById(R.id.btn_attention_mechant);
        mBtnInstall = findViewById(R.id.btn_install);
        mBtnReceive = findViewById(R.id.btn_receive_merchant);

        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvNickname = (TextView) findViewById(R.id.tv_user_info);
        mTvVerifyStatus = (TextView) findViewById(R.id.tv_verify_status);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mRadius = getResources().getDimensionPixelOffset(
                R.dimen.height_avatar);
    }

    @Override
    public void initDatas() {
        mBase = getBase();

        // The total shows 0 when there is no cached user.
        double pensionTotal = 0d;
        if (Constants.CACHES.USER != null) {
            pensionTotal = Constants.CACHES.USER.getPensionTotal();
        }
        refreshPensionInfo(pensionTotal);
    }

    @Override
    public void onResume() {
        super.onResume();

        // These views exist only after initView, so an earlier resume does nothing.
        if (mTvPhone == null || mTvNickname == null
                || mTvVerifyStatus == null) {
            return;
        }

        // Without a cached user the screen is neither filled nor refreshed.
        if (Constants.CACHES.USER == null) {
            return;
        }

        User user = Constants.CACHES.USER;
        // Shows the cached user first, then asks the base activity for fresh user and pension
        // data.
        refreshUserInfo(user);

        if (mBase != null) {
            mBase.getUserInfo(mUserCallback);
            mBase.getPension(mPensionCallback);
        }
    }

    @Override
    public void initListener() {
        mRlInfo.setOnClickListener(this);
        mRlAccount.setOnClickListener(this);
        mBtnCard.setOnClickListener(this);
        mBtnAttention.setOnClickListener(this);
        mBtnInstall.setOnClickListener(this);
        mBtnReceive.setOnClickListener(this);
    }

    private Handler.Callback mUserCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            User user = (User) msg.obj;
            refreshUserInfo(user);
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    };

    private void refreshUserInfo(User user) {
        if (mBase == null || user == null || mTvPhone == null
                || mTvNickname == null || mTvVerifyStatus == null
                || mIvAvatar == null) {
            return;
        }

        String phone = user.getPhone();
        mTvPhone.setText(phone);

        String nickName = user.getNick_name();
        // With a nickname, the title shows it and the phone line stays visible. Without one, the
        // phone becomes the title and the separate phone line is hidden so it is not shown twice.
        if (nickName != null && !nickName.isEmpty()) {
            mTvNickname.setText(nickName);
            mTvPhone.setVisibility(View.VISIBLE);
        } else {
            mTvNickname.setText(phone);
            mTvPhone.setVisibility(View.GONE);
        }

        // Account state and pension come from the cached user, not from the user passed in.
        String accountState = Constants.CACHES.USER.getAccount_state();
        accountState = Utils.getOpenAccountStatus(getActivity(),
                accountState);
        Pension pension = Constants.CACHES.USER.getPensionSelf();
        String account = pension != null ? pension.getAccount() : null;
        // With no account number, the status text from getOpenAccountStatus is shown as is. With
        // an account but a null status, the opened-account label is shown instead.
        if (account == null || account.isEmpty()) {
            mTvVerifyStatus.setText(accountState);
        } else {
            if (accountState == null) {
                mTvVerifyStatus.setText(R.string.lable_opened_account);
            } else {
                mTvVerifyStatus.setText(accountState);
            }
        }

        String image = user.getImage();
        DisplayImageOptions options = mBase.getOptions(mRadius, 0);
        mBase.mImageLoader.displayImage(image, mIvAvatar, options);
    }

    private Handler.Callback mPensionCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The pension result itself is not read; it only starts the jajin request, whose
            // callback updates the total.
            mBase.getJajin(mJajinCallback);
            return false;
        }
    };

    private Handler.Callback mJajinCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Jajin jajin = (Jajin) msg.obj;
            // The base activity turns the jajin result into the total shown.
            double pensionTotal = mBase.getUserPensionTotal(jajin);
            refreshPensionInfo(pensionTotal);
            return false;
        }
    };

    private void refreshPensionInfo(double pensionTotal) {
        if (mTvAmount != null) {
            String formatAmount = Constants.format(pensionTotal);
            String amountStr = getString(
                    R.string.lable_consumption_of_pension, formatAmount);
            // Html.fromHtml lets markup in the string resource render in the amount line.
            mTvAmount.setText(Html.fromHtml(amountStr));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_info:
            mBase.intent(PersonalInfoActivity.class);
            break;
        case R.id.rl_my_account:
            mBase.intent(MyAccountActivity.class);
            break;
        case R.id.btn_my_card:
            mBase.intent(MyCardActivity.class);
            break;
        case R.id.btn_attention_mechant:
            // The attention screen is opened with the merchant-attention type; the other entries
            // open their screens with no extra data.
            mBase.intentType(AttentionMechantActivity.class, Constants.TYPE.TYPE_MERCHANT_ATTENTION);
            break;
        case R.id.btn_receive_merchant:
            mBase.intent(ReceiveMerchantActivity.class);
            break;
        case R.id.btn_install:
            mBase.intent(InstallActivity.class);
            break;
        default:
            break;
        }

    }
}
