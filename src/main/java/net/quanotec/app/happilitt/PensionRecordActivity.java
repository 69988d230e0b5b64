/*
 * Lists pension log records filtered by direction, "in" or "out", chosen from a popup under the
 * title. Picking an item sets the title, the search value and the prompt view, then requests page
 * 1. Refresh resets mPage to 1 and get-more increments it, and both send mSearch with the page.
 * handleMessage parses the reply and tells the list whether more pages exist. It passes the logs
 * to the adapter and shows the prompt only when the list is empty.
 */
package net.quanotec.app.happilitt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.List;

import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.PensionAdapter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.PensionLog;
import net.quanotec.app.happilitt.utils.Utils;
import net.quanotec.app.happilitt.views.FilterRecord;
import net.quanotec.app.happilitt.views.NoneDataView;

/**
 * 贡献养老金记录详情 PensionRecordActivity
 */
public class PensionRecordActivity extends BaseActivity implements
		View.OnClickListener, PopupWindow.OnDismissListener, AdapterView.OnItemClickListener,
		RTPullListView.OnRefreshListener, RTPullListView.OnGetMoreListener, Handler.Callback {

	/**
	 * Title arrows: up while the filter popup is open, down once it is dismissed.
	 */
	private Drawable mDrawUp;
	private Drawable mDrawDown;

	/** 展开更多请求页码 */
	private int mPage;
	/** 上拉下拉 */
	private RTPullListView mLvPensionRecord;
	private PensionAdapter mAccountAdapter;

	/** 点击title下拉框 */
	private FilterRecord mFilterPopup;

	/** 无数据时界面 */
	private NoneDataView mNoneDataView;
	/** 无数据时浮标 */
	private View mPromptView;
	/** 请求需要变量 */
	private String mSearch = "in";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pension_record);
	}

	@Override
	protected void initViews() {
		mLvPensionRecord = (RTPullListView) findViewById(R.id.lv_pension_record);
		mAccountAdapter = new PensionAdapter(this);

		mDrawUp = ViewDrawable
				.getDrawable(
						mContext,
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
		mDrawDown = ViewDrawable
				.getDrawable(
						mContext,
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance);

		// Filter popup; its items are set in initDatas before the first selection reads them.
		mFilterPopup = new FilterRecord(this);

		// Builds the prompt views shown when a filter yields no records.
		mNoneDataView = new NoneDataView(this, getContentView());
	}

	@Override
	protected void initDatas() {

		mFilterPopup
				.setAdapter(getResources().getStringArray(com.baidu.navisdk.R.id.left_div));

		// Selects position 1 before any tap, so the screen opens on incoming records and the first
		// request goes out here. The popup items must already be set, since onItemClick reads the
		// title from them.
		onItemClick(mFilterPopup.getListView(), null, 1, 0);

		getTvTitle().setTextColor(
				getResources().getColor(
						com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_southeast));
		// Closed-popup arrow as the initial state.
		getTvTitle().setCompoundDrawables(null, null, mDrawDown, null);

		mLvPensionRecord.setAdapter(mAccountAdapter);
	}

	@Override
	protected void initListeners() {
		getTvTitle().setOnClickListener(this);
		mFilterPopup.setOnDismissListener(this);
		mFilterPopup.setOnItemClickListener(this);
		mLvPensionRecord.setOnRefreshListener(this);
		mLvPensionRecord.setOnGetMoreListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 展开列表 */
		case R.id.tv_title:
			// Shows the up arrow while the popup hangs below the title bar; onDismiss restores the
			// down arrow.
			getTvTitle().setCompoundDrawables(null, null, mDrawUp, null);
			mFilterPopup.showAsDropDown(getTitleBar());
			break;
		}
	}

	@Override
	public void onDismiss() {
		getTvTitle().setCompoundDrawables(null, null, mDrawDown, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup is closed first, which also fires onDismiss and resets the arrow.
		mFilterPopup.dismiss();

		String title = (String) parent.getItemAtPosition(position);
		setTitle(title);

		// Position 0 is outgoing records with pull refresh disabled; any other position is
		// incoming records.
		if (position == 0) {
			mSearch = "out";
			mPromptView = mNoneDataView.getPromptView(
					R.string.lable_pension_out_none, 0,
					GetPensionActivity.class);
			mPromptView.setVisibility(View.VISIBLE);
			mLvPensionRecord.setRefreshable(false);
		} else {
			mSearch = "in";
			String status = Constants.CACHES.USER.getVerify_state();
			int promptVisible = Utils.getPromptViewVisible(status);

			// Unverified users get the real-name prompt, with refresh disabled.
			if (promptVisible == View.VISIBLE) {
				mPromptView = mNoneDataView.getPromptView(
						R.string.lable_none_real_prompt,
						R.string.lable_none_real_prompt_click,
						GetPensionActivity.class);
				mPromptView.setVisibility(View.VISIBLE);
				mLvPensionRecord.setRefreshable(false);
			} else {
				mPromptView = mNoneDataView.getPromptView(
						R.string.lable_none_pension_record_prompt,
						R.string.lable_none_pension_record_prompt_click,
						GetPensionActivity.class);
				mLvPensionRecord.setRefreshable(true);
				onRefresh();
			}
		}

		// Every selection ends with the prompt hidden and a page-1 request; handleMessage shows it
		// again if the list stays empty.
		mPromptView.setVisibility(View.GONE);
		onRefresh();
	}

	/** 展开更多 */
	@Override
	public void onGetMore() {
		// mPage was set to 1 by onRefresh, so the first get-more asks for page 2.
		mPage++;
		getPensionLogs(mPage, mSearch, this);
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1 with the current filter.
		mPage = 1;
		getPensionLogs(mPage, mSearch, this);
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		/** 带分页的养老金账单列表 */
		case 0:
			String json = (String) msg.obj;

			PensionLog pensionLog = (PensionLog) JsonDecoder.jsonToObject(json,
					PensionLog.class);

			int alreadyPage = pensionLog.getCurrent_page();
			int totalPage = pensionLog.getTotal_pages();

			List<PensionLog.Log> datas = pensionLog.getPension_logs();

			// The last page sends 0 to stop get-more; otherwise the page size is sent. For
			// example, page 2 of 5 sends the page size, and page 5 of 5 sends 0.
			if (alreadyPage == totalPage) {
				mLvPensionRecord.sendHandle(0);
			} else {
				int pageSize = mLvPensionRecord.getPageSize();
				mLvPensionRecord.sendHandle(pageSize);
			}

			// Only page 1 passes false; later pages pass true to the adapter as extra pages.
			boolean more = alreadyPage == 1 ? false : true;
			mAccountAdapter.setDatas(datas, more);
			break;
		default:
			// A reply other than 0 still sends 0 so the list leaves its loading state.
			mLvPensionRecord.sendHandle(0);
			break;
		}

		// The prompt is shown only when the adapter ends up with no rows.
		int count = mAccountAdapter.getCount();
		int visible = count == 0 ? View.VISIBLE : View.GONE;
		mPromptView.setVisibility(visible);
		return false;
	}

}
