/*
 * Builds the main list for MainAdapter as a list of groups. Each group is one row of topics. Every
 * onResume clears the list and rebuilds six fixed groups from parallel arrays. It also sends two
 * asynchronous requests: the merchant request adds merchants and totals to the attention group,
 * and the topics request adds each server topic as a new one-item group at the end. The merchant
 * callback finds its group through mAttentionIndex, which the fixed-group loop sets.
 */
package net.quanotec.app.happilitt.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.google.JsonDecoder;
import com.baidu.navisdk.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.MListView;
import net.quanotec.app.happilitt.adapter.MainAdapter;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.Topic;

public class MainFragment extends BaseFragment {
    /**
     * Page number sent in the first merchants request.
     */
    public static final int FIRST_PAGE = 1;

    /**
     * BACKGROUNDS, DRAWABLES and BUTTON_COLORS are read in parallel with the three string arrays,
     * so index i of each builds fixed topic i. The loop runs BACKGROUNDS.length (6) times, so
     * every other array needs at least six entries.
     */
    public static final int[] BACKGROUNDS = {
            R.drawable.nsdk_drawable_rg_ic_get_return, R.drawable.nsdk_drawable_rg_ic_its_horizontal_night,
            R.drawable.nsdk_drawable_rg_ic_get_return_horizontal_night,
            R.drawable.nsdk_drawable_rg_ic_its_horizontal,
            R.drawable.nsdk_drawable_rg_ic_get_return_night, R.drawable.nsdk_drawable_rg_ic_get_return_horizontal};

    public static final int[] DRAWABLES = {R.drawable.nsdk_drawable_rg_bg_gps_status,
                                           R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_normal,
                                           R.drawable.nsdk_drawable_rg_bg_projection_card_selector,
                                           R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night,
                                           R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj,
                                           R.drawable.nsdk_drawable_rg_bg_net_refresh_newbie};

    public static final int[] BUTTON_COLORS = {R.drawable.nsdk_drawable_common_btn_blue_normal,
                                               R.drawable.nsdk_drawable_rg_assist_turn_outferry,
                                               R.drawable.nsdk_drawable_rg_assist_narrow_both,
                                               R.drawable.nsdk_drawable_rg_assist_rockfall_right,
                                               R.drawable.nsdk_drawable_common_btn_blue_normal,
                                               R.drawable.nsdk_drawable_common_line_horizontal};

    private MListView mLvExplain;

    private MainAdapter mExplainAdapter;

    private String[] mTitles;

    private String[] mIntros;

    private String[] mButtons;

    /**
     * Outer list is the adapter's rows; each inner list is one group. Fixed groups start with one
     * topic, and the attention group grows with merchants.
     */
    private List<List<Topic>> mTopics = new ArrayList<List<Topic>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(com.velrivex.happilitt.android.R.layout.fragment_main, container, false);
    }

    @Override
    public void initView() {
        mLvExplain = (MListView) findViewById(com.velrivex.happilitt.android.R.id.lv_explain);
        mExplainAdapter = new MainAdapter(getBase());

        Resources res = getResources();
        // The title, intro and button texts for the fixed topics are read once, in initView.
        mTitles = res.getStringArray(R.id.nsdk_ptr_gridview);
        mIntros = res.getStringArray(R.id.nsdk_ptr_webview);
        mButtons = res.getStringArray(R.id.title_bar);
    }

    @Override
    public void initDatas() {
        mLvExplain.setAdapter(mExplainAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list and adapter exist only after initView; until then nothing is rebuilt or
        // requested.
        if (mLvExplain == null || mExplainAdapter == null) {
            return;
        }

        // Clearing first keeps repeated resumes from adding the fixed and server groups again.
        mTopics.clear();

        getMerchants(FIRST_PAGE);

        for (int i = 0; i < BACKGROUNDS.length; i++) {
            // Only BACKGROUNDS[5] equals this drawable, so mAttentionIndex becomes 5; the merchant
            // callback uses it to find the group to extend.
            if (BACKGROUNDS[i] == R.drawable.nsdk_drawable_rg_ic_get_return_horizontal) {
                mAttentionIndex = i;
            }

            List<Topic> group = new ArrayList<Topic>();

            Topic topic = new Topic();
            topic.setTitle(mTitles[i]);
            topic.setSubtitle(mIntros[i]);
            topic.setButtonText(mButtons[i]);
            topic.setBackgroundId(BACKGROUNDS[i]);
            topic.setButtonId(DRAWABLES[i]);
            topic.setButtonColor(BUTTON_COLORS[i]);
            // The background id doubles as the topic type, so each fixed topic's type is its own
            // background.
            topic.setType(BACKGROUNDS[i]);

            group.add(topic);

            mTopics.add(group);
        }
        // Gives the fixed groups to the adapter before either network response arrives.
        mExplainAdapter.setDatas(mTopics);
        getTopics();
    }

    @Override
    public void initListener() {
    }

    /**
     * Index in mTopics of the group that receives merchant rows; set in onResume.
     */
    private int mAttentionIndex;

    private void getTopics() {
        API<String> api = new API<String>(getActivity()) {
            @Override
            public void successToString(String json) {
                // Each parsed topic becomes its own group after the fixed ones. Its button text is
                // formatted from its merchant count, and it gets the blue button and a shared
                // server-topic type.
                List<Topic> topics = (List<Topic>) JsonDecoder.jsonToObject(json,
                        new TypeToken<List<Topic>>() {
                        }.getType());
                for (Topic topic : topics) {
                    List<Topic> newTopics = new ArrayList<Topic>();
                    topic.setButtonText(MainFragment.this.getString(
                            com.velrivex.happilitt.android.R.string.btn_number_merchant,
                            topic.getMerchant_num()));
                    topic.setButtonColor(R.drawable.nsdk_drawable_common_btn_blue_normal);
                    topic.setType(R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
                    newTopics.add(topic);
                    mTopics.add(newTopics);
                }
                mExplainAdapter.setDatas(mTopics);
                mExplainAdapter.notifyDataSetChanged();
            }

            // A failed request adds nothing, so the list keeps whatever was built so far.
            @Override
            public void failure(Throwable throwable, String message) {
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        api.requestGet("topics", params, String.class);
    }

    private void getMerchants(int page) {
        API<String> api = new API<String>(getActivity()) {
            @Override
            public void successToString(String json) {
                // The merchant count and amount go onto the first topic of the attention group.
                // Each merchant is then appended to that group as a topic typed with the attention
                // background drawable.
                Merchant merchant = (Merchant) JsonDecoder.jsonToObject(json, Merchant.class);

                List<Merchant.MerchantInfo> infos = merchant.getMerchants();
                List<Topic> topics = mTopics.get(mAttentionIndex);

                Topic topic = topics.get(0);
                topic.setMerchantCount(merchant.getMerchant_count());
                topic.setMerchantPension(merchant.getMerchant_jajin());

                for (Merchant.MerchantInfo merchantInfo : infos) {
                    Topic newTopic = new Topic();
                    newTopic.setType(R.drawable.nsdk_drawable_rg_ic_get_return_horizontal);
                    newTopic.setMerchantInfo(merchantInfo);
                    topics.add(newTopic);
                }
                mExplainAdapter.setDatas(mTopics);
            }

            @Override
            public void failure(Throwable throwable, String message) {
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        // Only the page number is sent; the request path is fixed.
        params.put("page", page);

        api.requestGet("merchants/customer_index", params, String.class);
    }
}
