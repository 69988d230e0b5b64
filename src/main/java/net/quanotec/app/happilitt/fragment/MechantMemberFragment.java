/*
 * Lists a merchant's followers, keeping only those whose phone number is in the device's contacts,
 * under a header view shared with the host MerchantDetailActivity. When the base activity reports
 * permission, onResume asks the activity to read SIM and phone contacts, then requests the
 * followers and filters the response against getContactsNumbers. Without permission, the list is
 * hidden and a notice is shown. setMerchantInfo must be called before onResume, or nothing is
 * requested.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.MerchantDetailActivity;
import net.quanotec.app.happilitt.adapter.MemberAdapter;
import net.quanotec.app.happilitt.entitys.Member;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.User;

public class MechantMemberFragment extends BaseFragment {

    private RTPullListView mLvMember;

    private MemberAdapter mMemberAdapter;

    private Merchant.MerchantInfo mMerchantInfo;

    /**
     * The header is inflated with no parent, so initDatas gives it AbsListView params, the type a
     * list header uses.
     */
    private View mRlImageContainer;

    private ImageButton mIbMember;

    private View mLLUnPermission;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater
                .inflate(R.layout.fragment_mechant_member, container, false);
    }

    @Override
    public void initView() {
        mLvMember = (RTPullListView) findViewById(R.id.lv_mechant_member);
        mMemberAdapter = new MemberAdapter(getBase());

        mRlImageContainer = View.inflate(getActivity(),
                R.layout.view_mechant_detail_head, null);
        mIbMember = (ImageButton) mRlImageContainer.findViewById(R.id.ib_member);

        mLLUnPermission = findViewById(R.id.ll_unpermission);
    }

    @Override
    public void initDatas() {

        // The header is added before the adapter is set and cannot be selected.
        mLvMember.addHeaderView(mRlImageContainer, null, false);
        mLvMember.setAdapter(mMemberAdapter);
        int width = getBase().mScreenWidth;
        // Header is full width and 60% as tall, e.g. 1080 px wide gives a 648 px header.
        int height = (int) (width * 0.6F);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,
                height);
        mRlImageContainer.setLayoutParams(params);
        // Marks the member button as selected for this tab.
        mIbMember.setSelected(true);

        onHiddenChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getBase().isPermission()) {
            if (mMerchantInfo == null || mLvMember == null
                    || mMemberAdapter == null) {
                return;
            }
            MerchantDetailActivity activity = (MerchantDetailActivity) getActivity();
            // Contact reading is started before the followers request, because the response is
            // filtered against those numbers.
            activity.getSIMContacts();
            activity.getPhoneContacts();
            getMember(mMerchantInfo.getMerchant_id());
            mLvMember.setVisibility(View.VISIBLE);
            mLLUnPermission.setVisibility(View.GONE);
        } else {
            mLvMember.setVisibility(View.GONE);
            mLLUnPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Gives the header to the host activity whenever this tab is shown or hidden, and also
        // from initDatas.
        super.onHiddenChanged(hidden);

        if (mRlImageContainer != null) {
            MerchantDetailActivity activity = (MerchantDetailActivity) getActivity();
            activity.setHeadDatas(mRlImageContainer);
        }
    }

    @Override
    public void initListener() {
    }

    /**
     * @return the mMerchantInfo
     */
    public Merchant.MerchantInfo getMerchantInfo() {
        return mMerchantInfo;
    }

    /**
     * @param merchantInfo
     *            the mMerchantInfo to set
     */
    public void setMerchantInfo(Merchant.MerchantInfo merchantInfo) {
        // Does not refresh anything; the new merchant is used on the next onResume.
        mMerchantInfo = merchantInfo;
    }

    private void getMember(int merchantId) {
        API<String> api = new API<String>(getActivity()) {
            @Override
            public void successToString(String json) {

                MerchantDetailActivity activity = (MerchantDetailActivity) MechantMemberFragment.this.getActivity();
                Member member = (Member) JsonDecoder.jsonToObject(json, Member.class);
                List<User> users = member.getFollowers();
                // A null follower list, or a screen already left, leaves the adapter's current rows
                // unchanged.
                if (users == null || activity == null) {
                    return;
                }

                List<String> contactsNumbers = activity.getContactsNumbers();
                List<User> newUsers = new ArrayList<User>();
                for (User user : users) {
                    // contains compares whole strings, so a follower is kept only when their phone
                    // equals a contact number exactly.
                    if (contactsNumbers.contains(user.getPhone())) {
                        newUsers.add(user);
                    }
                }
                mMemberAdapter.setDatas(newUsers, false);
            }

            @Override
            public void failure(Throwable throwable, String message) {
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        // The merchant id goes into the path, e.g. 12 becomes merchants/12/get_followers; a failed
        // request leaves the list unchanged.
        api.requestGet(String.format("merchants/%s/get_followers",
                merchantId), params, String.class);
    }
}
