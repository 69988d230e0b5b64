/*
 * Registration step for binding membership cards: a list with a prompt header and a footer, both
 * non-selectable, around a MembershipCardAdapter. It sets a title and a white skip button on the
 * host's title bar. Tapping the bind-all button shows a dialog that touches outside cannot
 * dismiss. Either dialog button opens another screen, MainActivity or real-name authentication,
 * and then calls finish.
 */
package net.quanotec.app.happilitt.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.MainActivity;
import net.quanotec.app.happilitt.RealAuthActivity;
import net.quanotec.app.happilitt.adapter.MembershipCardAdapter;

public class RegisterThreeFragment extends BaseFragment implements View.OnClickListener {

    private RTPullListView mLvMembershipCard;

    private MembershipCardAdapter mCardAdapter;

    private View mMembershipPrompt;

    private View mMembershipFoot;

    private IOSDialog mIOSDialog;

    private Button mBtnAllBind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_three, container, false);
    }

    @Override
    public void initView() {
        mLvMembershipCard = (RTPullListView) findViewById(R.id.lv_membership_card);
        mMembershipPrompt = View.inflate(getActivity(), R.layout.view_bind_membership_card_prompt, null);
        mMembershipFoot = View.inflate(getActivity(), R.layout.view_membership_card_foot, null);
        mCardAdapter = new MembershipCardAdapter(getBase());
        mIOSDialog = new IOSDialog(getActivity());
        mBtnAllBind = (Button) findViewById(R.id.btn_all_bind);
    }

    @Override
    public void initDatas() {
        getBase().setTitle(R.string.title_fast_bind_membership_card);
        // The title bar button belongs to the host activity; only its text and color are set here.
        Button btnRight = getBase().getBtnRight();
        btnRight.setText(R.string.btn_skip);
        btnRight.setTextColor(Color.WHITE);

        // The header is added before setAdapter and the footer after; both pass false, so taps on
        // them don't count as item clicks.
        mLvMembershipCard.addHeaderView(mMembershipPrompt, null, false);
        mLvMembershipCard.setAdapter(mCardAdapter);
        mLvMembershipCard.addFooterView(mMembershipFoot, null, false);
    }

    @Override
    public void initListener() {
        mBtnAllBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_all_bind:
            // The same dialog object serves every click; its settings are applied again before
            // each show.
            mIOSDialog.setCanceledOnTouchOutside(false);
            mIOSDialog.setTitle(R.string.lable_bind_success);
            mIOSDialog.setMessage(R.string.lable_bind_success_propmt);
            mIOSDialog.setPositiveButton(R.string.btn_i_know, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The main screen is launched before finish is called.
                    getBase().intent(MainActivity.class);
                    finish();
                }
            });
            mIOSDialog.setNegativeButton(R.string.btn_real_name_authentication, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same order as the other button, leading to real-name authentication instead.
                    getBase().intent(RealAuthActivity.class);
                    finish();
                }
            }).show();
            break;
        }
    }

}
