/*
 * Offers one-tap binding of several member cards from a list, filled here with five sample
 * merchants built from the parallel AVATARS and TITLES arrays, each preset to 16800 jajin and
 * checked. The list gets a non-selectable prompt header and an agreement footer. The bind-all
 * button requires at least one checked card, then starts rewordLogsVerify with this activity as
 * callback. handleMessage shows a success dialog built on the single IOSDialog from initViews for
 * what 0, and finishes for any other code. The right title button skips straight to MainActivity.
 */
package net.quanotec.app.happilitt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.MembershipCardAdapter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.CardInfo;

/**
 * 全部绑定会员卡界面
 */
public class BindVipAllActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Paired by index with TITLES; the sample loop runs to AVATARS.length, so TITLES must be at
     * least as long.
     */
    public static final int AVATARS[] = {
            R.drawable.test_lianhua, R.drawable.test_suningyigou, R.drawable.test_xiecheng,
            R.drawable.test_zhaoshangyinhang, R.drawable.test_zhifubao};
    public static final String TITLES[] = {
            "联华超市", "苏宁易购", "携程", "招商银行", "支付宝"};
    private RTPullListView mLvMembershipCard;
    private View mMembershipPrompt;
    private View mMembershipFoot;
    private TextView mTvAgreement;

    private MembershipCardAdapter mCardAdapter;
    private IOSDialog mIOSDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.baidu.navisdk.R.layout.nsdk_layout_rg_exitdialog_text);
    }

    @Override protected void initViews() {
        mLvMembershipCard = (RTPullListView) findViewById(R.id.lv_membership_card);
        mMembershipPrompt = View.inflate(mContext, R.layout.view_bind_membership_card_prompt, null);
        mMembershipFoot = View.inflate(mContext, R.layout.view_membership_card_foot, null);
        mTvAgreement = (TextView) mMembershipFoot.findViewById(R.id.tv_agreement);
        mCardAdapter = new MembershipCardAdapter(this);

        // Created once here and reconfigured each time handleMessage receives what 0.
        mIOSDialog = new IOSDialog(mContext);
    }

    @Override protected void initDatas() {
        setTitle(R.string.title_fast_bind_membership_card);
        getBtnRight().setText(R.string.btn_skip);

        // The false flag keeps the header, and the footer below, from being selectable as list
        // items.
        mLvMembershipCard.addHeaderView(mMembershipPrompt, null, false);
        mLvMembershipCard.setAdapter(mCardAdapter);
        mLvMembershipCard.addFooterView(mMembershipFoot, null, false);

        List<CardInfo> cards = new ArrayList<>();
        for (int i = 0; i < AVATARS.length; i++) {
            CardInfo card = new CardInfo();
            card.setTestLogo(AVATARS[i]);
            card.setMerchant_name(TITLES[i]);
            card.setMerchant_giving_jajin(16800);
            card.setChecked(true);
            cards.add(card);
        }
        mCardAdapter.setDatas(cards);

        getServiceAgreement(mTvAgreement);
    }

    @Override protected void initListeners() {
        getBtnRight().setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_bind:
                List<CardInfo> cardInfos = mCardAdapter.getCardInfos();
                // At least one checked card is required; an empty list or all cards unchecked
                // shows the choose-one toast instead of starting verification.
                boolean isCheckedOne = false;
                for (CardInfo cardInfo : cardInfos) {
                    if (cardInfo.isChecked()) {
                        isCheckedOne = true;
                        break;
                    }
                }
                if (isCheckedOne) {
                    rewordLogsVerify(VERIFY_CODE, this);
                } else {
                    showText(R.string.toast_min_choose_one);
                }
                break;

            case R.id.btn_right:
                intent(MainActivity.class);
                finish();
                break;
        }
    }

    @Override public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must be an Integer, which is formatted into the message; touches outside
                // the dialog do not cancel it.
                String message = getString(R.string.lable_bind_success_propmt, (Integer) msg.obj);
                mIOSDialog.setCanceledOnTouchOutside(false);
                mIOSDialog.setTitle(R.string.lable_bind_success);
                mIOSDialog.setMessage(message);
                mIOSDialog.setPositiveButton(R.string.btn_i_know, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        intent(MainActivity.class);
                        finish();
                    }
                });
                String status = Constants.CACHES.USER.getVerify_state();
                // A null state or any value other than "verified" adds the real-name
                // authentication button; verified users get no negative button set here.
                if (status == null || !status.equals("verified")) {
                    mIOSDialog.setNegativeButton(R.string.btn_real_name_authentication, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            intent(RealAuthActivity.class);
                            finish();
                        }
                    });
                }
                mIOSDialog.show();
                break;

            default:
                // Any message code other than 0 closes the screen without a dialog.
                finish();
                break;
        }
        return false;
    }
}
