/*
 * Shows the detail screen for VIP card points: a list whose non-selectable header holds the
 * exchange-rate text. initViews inflates the header, finds the list and creates the adapter, and
 * initDatas then fills the header text and attaches the header and the adapter, so initViews must
 * run first. No data is loaded into the adapter here.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.VIPCardDetailAdapter;

public class VIPCardIntegralDetailedActivity extends BaseActivity {

    private RTPullListView mLvDetail;
    private View mHeadView;
    private TextView mTvRate;
    private VIPCardDetailAdapter mVIPCardDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_integral_detail);
    }

    @Override
    protected void initViews() {
        // Inflated without a parent so it can be added to the list as a header in initDatas.
        this.mHeadView = View.inflate(mContext, R.layout.view_vip_card_integral_detail_head, null);
        this.mLvDetail = (RTPullListView) this.findViewById(R.id.lv_detail);

        this.mVIPCardDetailAdapter = new VIPCardDetailAdapter(this);

        this.mTvRate = (TextView) this.mHeadView.findViewById(R.id.tv_rate);
    }

    @Override
    protected void initDatas() {
        this.setTitle(R.string.title_vip_card_integral_detail);
        // The string resource is parsed as HTML, so markup inside it is shown as formatting rather
        // than as literal tags.
        this.mTvRate.setText(Html.fromHtml(this.getString(R.string.lable_integral_exchange_rate)));

        // The header is added before setAdapter, which older ListView versions require, and the
        // false flag keeps it from being selected.
        this.mLvDetail.addHeaderView(this.mHeadView, null, false);
        this.mLvDetail.setAdapter(this.mVIPCardDetailAdapter);
    }

    @Override
    protected void initListeners() {
    }

}
