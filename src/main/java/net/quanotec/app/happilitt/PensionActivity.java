/*
 * Shows the user's pension total, account and monthly in-account line, plus a pull list of pension
 * log entries. Cached user data is rendered at once, and getPension is asked for fresh data
 * through mPensionCallback, which renders the cache again. The verify state then picks the path.
 * Unverified users get a real-name prompt and no log request is made. Verified users get a page-1
 * log request whose reply comes to handleMessage. handleMessage fills the list and shows the
 * prompt only while the list is empty.
 */
package net.quanotec.app.happilitt;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.baidu.navisdk.R;

import java.util.List;

import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.PensionAdapter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Pension;
import net.quanotec.app.happilitt.entitys.PensionLog;
import net.quanotec.app.happilitt.utils.Utils;
import net.quanotec.app.happilitt.views.NoneDataView;

/**
 * 养老金界面
 */
public class PensionActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback {

	/***
	 * 模拟每月投资养老保险周期<BR>
	 * 
	 * 暂定每月为24期
	 */
	public static final int TEST_TIME = 24;
	/**
	 * 模拟每月投资养老保险金额<BR>
	 * 
	 * 暂定210。00元
	 */
	public static final double TEST_AMOUNT = 210.00d;

	/**
	 * Title text inside the screen's own layout; the base title bar's title is hidden in
	 * initDatas.
	 */
	private TextView mTvTitle;

	/** 当无数据时的提示布局 */
	private View mPromptView;

	/** 上拉下拉 */
	private RTPullListView mLvPension;
	private PensionAdapter mPensionAdapter;
	/** 提示界面 */
	private NoneDataView mNoneDataView;

	/** 头布局背景图 */
	private Drawable mDrawBg;
	/** 背景头布局 */
	private View mHeadView;

	/** 总金额 */
	private TextView mTvAmount;
	/** 本月是否入账 */
	private TextView mTvInAccount;
	/** 真实认证提示 */
	private TextView tvRealPrompt;

	/** 账号 */
	private TextView mTvPensionAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_selectpt_view);
	}

	@Override
	protected void initViews() {
		mLvPension = (RTPullListView) findViewById(com.velrivex.happilitt.android.R.id.lv_pension);
		mPensionAdapter = new PensionAdapter(this);

		mHeadView = findViewById(com.velrivex.happilitt.android.R.id.head);
		mTvAmount = (TextView) mHeadView.findViewById(com.velrivex.happilitt.android.R.id.tv_amount);

		mTvInAccount = (TextView) mHeadView.findViewById(com.velrivex.happilitt.android.R.id.tv_in_account);

		mTvTitle = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_title_self);
		tvRealPrompt = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_real_prompt);

		mTvPensionAccount = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_pension_account);

		// Used only for its intrinsic size, which sets the header height.
		mDrawBg = ViewDrawable.getDrawable(mContext,
				R.drawable.nsdk_drawable_rg_ic_search_space);

		// Builds the prompt views that stand in for an empty list.
		mNoneDataView = new NoneDataView(this, getContentView());
	}

	@Override
	protected void initDatas() {

		mTvTitle.setText(com.velrivex.happilitt.android.R.string.title_consumption_pension);
		getTvTitle().setVisibility(View.GONE);
		// Title bar is made transparent so the header background shows through it.
		setTitleBarColor(Color.TRANSPARENT);
		getTvTitle().setTextColor(Color.WHITE);
		findViewById(com.velrivex.happilitt.android.R.id.line_title_bar_black).setVisibility(View.GONE);
		getIbLeft().setImageResource(
				R.drawable.nsdk_drawable_common_btn_back_pressed);

		mLvPension.setAdapter(mPensionAdapter);

		// The intrinsic size fixes the header's aspect ratio; an intrinsic width of 0 would make
		// the division below throw.
		int imgW = mDrawBg.getIntrinsicWidth();
		int imgH = mDrawBg.getIntrinsicHeight();

		int w = mScreenWidth;
		// Scales the image height to the screen width, multiplying before dividing to keep integer
		// precision; for example, a 750x400 image on a 1080 px screen gives 400*1080/750 = 576.
		int h = imgH * mScreenWidth / imgW;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,
				h);
		mHeadView.setLayoutParams(params);

		// Cached values show immediately; the callback re-renders when the pension request
		// replies.
		refreshPenisonDatas();
		getPension(mPensionCallback);

		// The in-account line is built from the simulated TEST_TIME and TEST_AMOUNT, not from
		// server data.
		mTvInAccount
				.setText(getString(com.velrivex.happilitt.android.R.string.lable_time_in_account, TEST_TIME,
						Constants.format(TEST_AMOUNT)));

		tvRealPrompt.setVisibility(View.GONE);

		String status = Constants.CACHES.USER.getVerify_state();
		int promptVisible = Utils.getPromptViewVisible(status);

		// Unverified users see the real-name prompt right away and no log request is sent.
		if (promptVisible == View.VISIBLE) {
			mPromptView = mNoneDataView.getPromptView(
					com.velrivex.happilitt.android.R.string.lable_none_real_prompt,
					com.velrivex.happilitt.android.R.string.lable_none_real_prompt_click,
					RealAuthActivity.class);
			mPromptView.setVisibility(View.VISIBLE);
		} else {
			mPromptView = mNoneDataView.getPromptView(
					com.velrivex.happilitt.android.R.string.lable_none_pension_record_prompt,
					com.velrivex.happilitt.android.R.string.lable_none_pension_record_prompt_click,
					GetPensionActivity.class);
			// Page 1 with a null search type, replying to handleMessage here; this prompt's
			// visibility is left for handleMessage to set.
			getPensionLogs(1, null, this);
		}

	}

	@Override
	protected void initListeners() {

	}

	/**
	 * 刷新界面数据
	 */
	private void refreshPenisonDatas() {
		// With no cached pension, the amount shows a formatted zero and the account line is
		// hidden; an empty or null account also hides it.
		Pension pension = Constants.CACHES.USER.getPensionSelf();

		if (pension != null) {
			double pensionTotal = pension.getTotal();
			mTvAmount.setText(Constants.format(pensionTotal));

			String account = pension.getAccount();

			if (account == null || account.isEmpty()) {
				mTvPensionAccount.setVisibility(View.GONE);
			} else {
				String showAccount = getString(com.velrivex.happilitt.android.R.string.lable_pension_account,
						account);
				mTvPensionAccount.setText(showAccount);
				mTvPensionAccount.setVisibility(View.VISIBLE);
			}

		} else {
			mTvPensionAccount.setVisibility(View.GONE);
			String showTotal = Constants.format(0.00d);
			mTvAmount.setText(showTotal);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		/** 养老金详情 */
		case com.velrivex.happilitt.android.R.id.rl_pension_details:
			intent(PensionRecordActivity.class);
			break;
		}

	}

	/** 养老金数据回调处理 */
	private Handler.Callback mPensionCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			refreshPenisonDatas();
			return false;
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		// Sent before checking what, so the list gets it for every reply, failures included.
		mLvPension.sendHandle(0);

		switch (msg.what) {
		/** 带分页的养老金账单列表 */
		case 0:
			String json = (String) msg.obj;

			PensionLog pensionLog = (PensionLog) JsonDecoder.jsonToObject(json,
					PensionLog.class);
			List<PensionLog.Log> datas = pensionLog.getPension_logs();
			mPensionAdapter.setDatas(datas, false);
			break;
		default:
			break;
		}

		// The prompt view is whichever one initDatas chose, shown only while the list is empty.
		int count = mPensionAdapter.getCount();
		int visible = count == 0 ? View.VISIBLE : View.GONE;
		mPromptView.setVisibility(visible);
		return false;
	}

}
