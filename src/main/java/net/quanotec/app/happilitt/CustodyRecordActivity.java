/*
 * Shows a paged list of union-pay trade records with pull-to-refresh and load-more. onRefresh
 * resets the page to 1 and onGetMore advances it; both request "yl_trades" for that page. Page 1
 * replaces the adapter data and later pages append to it, while sendHandle gets the number of rows
 * received, or 0.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.UnionPayRecordAdapter;
import net.quanotec.app.happilitt.entitys.UnionPayRecord;

public class CustodyRecordActivity extends BaseActivity implements
		RTPullListView.OnRefreshListener, RTPullListView.OnGetMoreListener {

	private RTPullListView mLvPensionRecord;
	private UnionPayRecordAdapter mRecordAdapter;
	/**
	 * Current 1-based page; the next load-more asks for the page after it.
	 */
	private int mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pension_record);
	}

	@Override
	protected void initViews() {
		mLvPensionRecord = (RTPullListView) findViewById(R.id.lv_pension_record);
		mRecordAdapter = new UnionPayRecordAdapter(this);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_icbc_custody_details);
		mLvPensionRecord.setAdapter(mRecordAdapter);
		// The first load goes through onRefresh, so paging starts at page 1.
		onRefresh();
	}

	@Override
	protected void initListeners() {
		mLvPensionRecord.setOnRefreshListener(this);
		mLvPensionRecord.setOnGetMoreListener(this);
	}

	@Override
	public void onGetMore() {
		mPage++;
		getTradeRecords(mPage);
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		getTradeRecords(mPage);
	}

	private void getTradeRecords(int page) {
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String json) {
				UnionPayRecord payRecord = (UnionPayRecord) JsonDecoder.jsonToObject(json,
						UnionPayRecord.class);
				List<UnionPayRecord.RecordInfo> recordInfos = payRecord.getYl_trades();
				int currentPage = payRecord.getCurrent_page();
				int totalPages = payRecord.getTotal_pages();
				// On the last page 0 is passed instead of the row count. For example, page 3 of 3
				// gives 0, and page 2 of 3 with 20 rows gives 20.
				if (currentPage == totalPages) {
					mLvPensionRecord.sendHandle(0);
				} else {
					mLvPensionRecord.sendHandle(recordInfos.size());
				}
				// Append is true for every page after the first, so a refresh replaces the list
				// and load-more extends it.
				mRecordAdapter.setDatas(recordInfos, (currentPage == 1 ? false
						: true));
			}

			@Override
			public void failure(Throwable t, String message) {
				// 请求记录失败
				mLvPensionRecord.sendHandle(0);
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		api.requestGet("yl_trades", params, String.class);
	}
}
