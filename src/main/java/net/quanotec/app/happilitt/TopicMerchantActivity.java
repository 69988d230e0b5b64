/*
 * Lists the merchants of one topic. The topic arrives as JSON in the intent data and provides the
 * title and the id. Every resume calls onRefresh, which resets the page to 1 and fetches
 * "topics/<id>". The response is decoded as a Topic, and its merchant list goes to the adapter
 * with the flag false. Tapping a merchant opens MerchantDetailActivity with that merchant as JSON.
 * initViews must run before initDatas, because initDatas attaches the adapter created there.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.google.JsonDecoder;
import com.baidu.navisdk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.MechantInfoAdapter;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.Topic;

public class TopicMerchantActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, RTPullListView.OnRefreshListener, RTPullListView.OnGetMoreListener {

    /**
     * Decoded in initDatas; its id is read on every refresh, so a refresh before initDatas would
     * have no topic to use.
     */
    private Topic mTopic;
    private RTPullListView mLvMechant;
    private MechantInfoAdapter mMechantAdapter;
    /**
     * Reset to 1 by onRefresh and raised by one in onGetMore.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the navisdk R class, while the list id in initViews is looked up
        // through the app's own R class.
        setContentView(R.layout.nsdk_layout_network_dialog);
    }

    @Override
    protected void initViews() {
        this.mLvMechant = (RTPullListView) this.findViewById(com.velrivex.happilitt.android.R.id.lv_mechant);
        this.mMechantAdapter = new MechantInfoAdapter(this);
    }

    @Override
    protected void initDatas() {
        String json = this.getIntentData();
        this.mTopic = (Topic) JsonDecoder.jsonToObject(json, Topic.class);
        this.setTitle(this.mTopic.getTitle());

        this.mLvMechant.setAdapter(this.mMechantAdapter);
    }

    public void onResume() {
        super.onResume();
        this.onRefresh();
    }

    @Override
    protected void initListeners() {
        this.mLvMechant.setOnItemClickListener(this);
        this.mLvMechant.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Merchant.MerchantInfo merchantInfo = (Merchant.MerchantInfo) parent.getItemAtPosition(position);
        // Every tapped merchant opens the detail screen; the followed state is not checked here.
        this.intentData(MerchantDetailActivity.class, JsonDecoder.objectToJson(merchantInfo));
    }

    @Override
    public void onClick(View v) {
    }

    private void getMerchants(int topicId, int page) {
        API<String> api = new API<String>(mContext) {

            @Override
            public void successToString(String json) {
                // Called with 0 before decoding, so the list gets the same value whether the topic
                // has many merchants or none.
                mLvMechant.sendHandle(0);
                Topic topic = (Topic) JsonDecoder.jsonToObject(json, Topic.class);
                List<Merchant.MerchantInfo> merchants = topic.getMerchants();
                // With false, each response goes to the adapter the same way, whatever the page
                // number.
                mMechantAdapter.setDatas(merchants, false);
            }

            @Override
            public void failure(Throwable throwable, String message) {
                mLvMechant.sendHandle(0);
            }
        };

        Map<String, Object> params = new HashMap<>();
        // The topic id goes both into this parameter and into the path, e.g. id 7 gives "topics/7"
        // with topic[merchant_id]=7.
        params.put("topic[merchant_id]", topicId);
        api.requestGet(String.format("topics/%s", topicId), params, String.class);
    }

    @Override
    public void onGetMore() {
        this.mPage++;
        this.getMerchants(this.mTopic.getId(), mPage);
    }

    @Override
    public void onRefresh() {
        this.mPage = 1;
        this.getMerchants(this.mTopic.getId(), this.mPage);
    }

}
