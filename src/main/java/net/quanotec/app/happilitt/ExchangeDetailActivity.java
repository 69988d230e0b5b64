/*
 * Shows the point log of one member card. The card arrives as JSON in the launching intent, and
 * its total is shown in a list header. Pages of log entries are fetched from the
 * member_card_point_log endpoint. Pull-to-refresh resets the page counter to 1 and get-more
 * advances it. Both go through getJajinLogs, whose callback tells the list about further pages and
 * hands the entries to the adapter.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.ExchangeDetailAdapter;
import net.quanotec.app.happilitt.entitys.CardInfo;
import net.quanotec.app.happilitt.entitys.PointLog;

public class ExchangeDetailActivity extends BaseActivity implements
		RTPullListView.OnRefreshListener, RTPullListView.OnGetMoreListener {
	private RTPullListView mLvDetail;
	private ExchangeDetailAdapter mDetailAdapter;
	private View mHeaderView;
	private TextView mTvTotalJajin;

	private CardInfo mCardInfo;
	/**
	 * Page last requested: set to 1 on refresh, and incremented before each get-more request.
	 */
	private int mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_detail);
	}

	@Override
	protected void initViews() {
		mLvDetail = (RTPullListView) findViewById(R.id.lv_detail);

		mDetailAdapter = new ExchangeDetailAdapter(this);
		mHeaderView = View.inflate(mContext, R.layout.view_exchange_detail_header, null);
		mTvTotalJajin = (TextView) mHeaderView.findViewById(R.id.tv_total_jajin);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_integral_exchange_detail);

		// The header is added before setAdapter and passed as not selectable, so it sits above the
		// log rows.
		mLvDetail.addHeaderView(mHeaderView, null, false);
		mLvDetail.setAdapter(mDetailAdapter);

		String json = getIntentData();
		mCardInfo = (CardInfo) JsonDecoder.jsonToObject(json, CardInfo.class);
		// The int cast drops any fractional part of the total, so 12.7 is shown as 12.
		mTvTotalJajin.setText(String.valueOf((int) mCardInfo.getTotal_trans_jajin()));
        // Loads page 1. This needs mCardInfo, decoded just above, because every request sends its
        // id.
        onRefresh();
	}

	@Override
	protected void initListeners() {
		mLvDetail.setOnRefreshListener(this);
		mLvDetail.setOnGetMoreListener(this);
	}

	@Override
	public void onGetMore() {
		mPage++;
		getJajinLogs(mPage, mCardInfo.getId());
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		getJajinLogs(mPage, mCardInfo.getId());
	}

	public void getJajinLogs(int page, int id) {
		API<String> api = new API<String>(mContext) {
			@Override
			public void successToString(String json) {
				PointLog jajinLog = (PointLog) JsonDecoder.jsonToObject(json, PointLog.class);
				List<PointLog.Log> list = jajinLog.getMember_card_point_logs();
				int currentPage = jajinLog.getCurrent_page();
				int totalPages = jajinLog.getTotal_pages();

				// On the last page, such as page 3 of 3, the list receives 0. On page 1 of 3 it
				// receives its page size. A failed request also sends 0.
				if (currentPage == totalPages) {
					mLvDetail.sendHandle(0);
				} else {
					int pageSize = mLvDetail.getPageSize();
					mLvDetail.sendHandle(pageSize);
				}

				// Page 1 passes false to the adapter, and any later page passes true.
				boolean isMore = currentPage == 1 ? false : true;
				mDetailAdapter.setDatas(list, isMore);
			}

			@Override
			public void failure(Throwable t, String strMsg) {
				mLvDetail.sendHandle(0);
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("member_card_id", id);
		api.requestGet("member_card_point_log", params, String.class);
	}

}
