/*
 * Screen with a header holding account and pension entries above a list of Lead items. The header
 * rows are sized to the screen width while keeping the aspect ratio of two drawables. The pension
 * total is shown first from the cached user, then updated on each resume through a callback chain:
 * getPension, then getJajin, then the text. The lead list is drawn at once from JSON cached in
 * preferences under "NEW_TOPIC", then replaced, and the cache overwritten, when the "boards"
 * request succeeds; a failed request leaves the cached list in place.
 */
package net.quanotec.app.happilitt.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.ClickFilter;
import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.happilitt.GetPensionActivity;
import net.quanotec.app.happilitt.MyAccountActivity;
import net.quanotec.app.happilitt.adapter.NewTopicAdapter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Jajin;
import net.quanotec.app.happilitt.entitys.Lead;

public class NewTopicFragment extends BaseFragment implements View.OnClickListener {

    private Button mBtnAccount;

    private TextView mTvPension;

    private ImageView mIvGetPension;

    private ListView mLvTopic;

    private View mHeaderView;

    private NewTopicAdapter mTopicAdapter;

    private View mRlAccount;

    private View mRlPension;

    private Drawable mDrawAccount;

    private Drawable mDrawPension;

    /**
     * First step of the chain started in onResume: when the pension fetch answers, it requests
     * Jajin data with mJajinCallback as the next step; the message contents are not read.
     */
    private Handler.Callback mPensionCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            getBase().getJajin(mJajinCallback);
            return false;
        }
    };

    private Handler.Callback mJajinCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj must be a Jajin; the base activity derives the total from it, and
            // Constants.format turns that total into text.
            Jajin jajin = (Jajin) msg.obj;
            double userPension = getBase().getUserPensionTotal(jajin);
            String pensionStr = Constants.format(userPension);
            // Skips the update when the header text view has not been created yet.
            if (mTvPension != null) {
                mTvPension.setText(pensionStr);
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_topic, container, false);
    }

    @Override
    public void initView() {
        mHeaderView = View.inflate(getActivity(), R.layout.view_new_topic_header, null);
        mBtnAccount = (Button) mHeaderView.findViewById(R.id.btn_account);
        mTvPension = (TextView) mHeaderView.findViewById(R.id.tv_pension);
        mIvGetPension = (ImageView) mHeaderView.findViewById(R.id.iv_get_pension);
        mLvTopic = (ListView) findViewById(R.id.lv_new_topic);
        mTopicAdapter = new NewTopicAdapter(getBase());

        mRlAccount = mHeaderView.findViewById(R.id.rl_account);
        mRlPension = mHeaderView.findViewById(R.id.rl_pension);

        // Only the intrinsic sizes of these drawables are used, to derive the heights of the
        // header rows.
        mDrawAccount = ViewDrawable.getDrawable(getActivity(),
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_satellite_green);
        mDrawPension = ViewDrawable.getDrawable(getActivity(),
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_routeplan_horizontal);
    }

    @Override
    public void initDatas() {
        // Shows the cached user's total, or 0 when no user is cached, until the network value
        // arrives.
        double amount = Constants.CACHES.USER != null ? Constants.CACHES.USER.getPensionTotal() : 0;
        mTvPension.setText(Constants.format(amount));

        {
            int width = getBase().mScreenWidth;
            int widthAccount = mDrawAccount.getIntrinsicWidth();
            int heightAccount = mDrawAccount.getIntrinsicHeight();
            // Height keeps the drawable's aspect ratio at full screen width: a 1080-pixel screen
            // and a 720×360 drawable give 1080*360/720 = 540. Multiplying before dividing keeps
            // integer precision.
            int heightRlAccount = width * heightAccount / widthAccount;
            LinearLayout.LayoutParams paramsAccount = new LinearLayout.LayoutParams(width, heightRlAccount);
            mRlAccount.setLayoutParams(paramsAccount);

            int widthPension = mDrawPension.getIntrinsicWidth();
            int heightPension = mDrawPension.getIntrinsicHeight();
            int heightRlPension = width * heightPension / widthPension;
            LinearLayout.LayoutParams paramsPension = new LinearLayout.LayoutParams(width, heightRlPension);
            mRlPension.setLayoutParams(paramsPension);
        }

        ClickFilter.getInstance().filterBackground(mIvGetPension);

        // The header is non-selectable and scrolls with the leads.
        mLvTopic.addHeaderView(mHeaderView, null, false);
        mLvTopic.setAdapter(mTopicAdapter);
        getFirstPageLeads();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the total is fetched again whenever the screen comes back into
        // view.
        getBase().getPension(mPensionCallback);
    }

    @Override
    public void initListener() {
        mBtnAccount.setOnClickListener(this);
        mIvGetPension.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both ids belong to header views; clicks on any other view do nothing.
        switch (v.getId()) {
        case R.id.btn_account:
            getBase().intent(MyAccountActivity.class);
            break;
        case R.id.iv_get_pension:
            getBase().intent(GetPensionActivity.class);
            break;
        }
    }

    private void getFirstPageLeads() {
        // The anonymous TypeToken subclass keeps the generic List<Lead> type, so decoding yields
        // Lead elements for both the cached and the fresh JSON.
        final Type type = new TypeToken<List<Lead>>() {
        }.getType();
        final SharedPreferences preferences = getBase().mPreferences;
        String jsonCaches = preferences.getString("NEW_TOPIC", null);

        // The cached list is shown first, so the list isn't empty while the request runs; a null
        // or empty cache skips this.
        if (jsonCaches != null && !jsonCaches.isEmpty()) {
            List<Lead> leads = (List<Lead>) JsonDecoder.jsonToObject(jsonCaches, type);
            mTopicAdapter.setDatas(leads);
        }

        API<String> api = new API<String>(getActivity()) {

            @Override
            public void successToString(String json) {
                List<Lead> leads = (List<Lead>) JsonDecoder.jsonToObject(json, type);
                mTopicAdapter.setDatas(leads);

                SharedPreferences.Editor edit = preferences.edit();
                // Stores the raw response rather than the decoded list, so the next start decodes
                // it with the same type; commit writes synchronously.
                edit.putString("NEW_TOPIC", json);
                edit.commit();
            }

            @Override
            public void failure(Throwable t, String strMsg) {
            }
        };

        // The GET is sent with no query parameters.
        HashMap<String, Object> params = new HashMap<String, Object>();
        api.requestGet("boards", params, String.class);
    }
}
