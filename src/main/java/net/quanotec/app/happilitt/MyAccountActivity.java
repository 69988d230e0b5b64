/*
 * Shows the user's account summary: total amount, jajin, pension and a list of jajin log entries,
 * under a header sized from a background drawable. initDatas first fills the text fields from
 * values already held locally and then starts three requests. getJajin and getPension get
 * mJajinCallback and mPensionCallback, which overwrite those fields, while getJajinLogs fills the
 * list adapter. The empty-list prompt starts hidden and is shown only when a log request ends with
 * the adapter still empty. Both help buttons reuse one ExplainDialog, changing its title and
 * message before each show.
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
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.JajinRecordAdapter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Jajin;
import net.quanotec.app.happilitt.entitys.JajinLog;
import net.quanotec.app.happilitt.views.ExplainDialog;
import net.quanotec.app.happilitt.views.NoneDataView;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Page number for the first log request; paging here starts at 1, not 0.
	 */
	public static final int FIRST_PAGE = 1;

	public static final int COLOR_ORANGE = 0xFFF3630F;

	private JajinRecordAdapter mAccountAdapter;

	private TextView mTvJajin, mTvPension, mTvRate, mTvTotalAmount, mTvTitle;

	private View mHeadView;

	private ExplainDialog mExplainDialog;

	private NoneDataView mNoneDataView;

	private View mPromptView;

	private Drawable mDrawBg;

	private RTPullListView mLvAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
	}

	@Override
	protected void initViews() {
		mLvAccount = (RTPullListView) findViewById(R.id.lv_account);
		mHeadView = findViewById(R.id.head);
		mAccountAdapter = new JajinRecordAdapter(this);
		mTvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
		mTvJajin = (TextView) findViewById(R.id.tv_jajin);
		mTvPension = (TextView) findViewById(R.id.tv_pension);
		mTvRate = (TextView) findViewById(R.id.tv_rate);
		mExplainDialog = new ExplainDialog(mContext);
		mTvTitle = (TextView) findViewById(R.id.tv_title_self);
		// Only the drawable's intrinsic size is used, to give the header the same aspect ratio.
		mDrawBg = ViewDrawable.getDrawable(mContext,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan_night);
		mNoneDataView = new NoneDataView(this, getContentView());
		// Prompt placed over the content when there are no log entries, with GetPensionActivity
		// passed as its click target.
		mPromptView = mNoneDataView.getPromptView(
				R.string.lable_none_jajin_prompt,
				R.string.lable_none_message_prompt_click,
				GetPensionActivity.class);
	}

	@Override
	protected void initDatas() {
		mTvTitle.setText(R.string.title_my_account);
		getTvTitle().setVisibility(View.GONE);
		setTitleBarColor(Color.TRANSPARENT);
		getTvTitle().setTextColor(Color.WHITE);
		findViewById(R.id.line_title_bar_black).setVisibility(View.GONE);
		getIbLeft().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_back_pressed);
		mTvRate.setText(getString(R.string.lable_exchange_rate, 100));
		mTvTotalAmount
				.setText(Constants.format(Constants.CACHES.USER.getPensionTotal()));
		int width = mDrawBg.getIntrinsicWidth();
		int height = mDrawBg.getIntrinsicHeight();
		// Scales the height to full screen width while keeping the drawable's ratio; multiplying
		// before dividing keeps integer precision, e.g. screen 1080 and drawable 720x400 give 1080
		// * 400 / 720 = 600.
		int actualHeight = mScreenWidth * height / width;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mScreenWidth, actualHeight);
		mHeadView.setLayoutParams(params);
		mLvAccount.setAdapter(mAccountAdapter);
		// Placeholder values that the callbacks below replace once the requests return.
		mTvJajin.setText(String.valueOf(0));
		double pensionActual = getUserPensionActual();
		String amountStr = Constants.format(pensionActual);
		mTvPension.setText(amountStr);
		// Kept hidden until the first log request finishes, so the prompt does not appear before
		// any data has had a chance to load.
		mPromptView.setVisibility(View.GONE);
		getJajin(mJajinCallback);
		getPension(mPensionCallback);
		getJajinLogs(FIRST_PAGE);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_kim:
			intent(JajinRecordActivity.class);
			break;
		case R.id.ib_jajin_help:
			mExplainDialog.setTitle(R.string.lable_jajin_title);
			mExplainDialog.setMessage(R.string.lable_jajin_explain);
			mExplainDialog.show();
			break;
		case R.id.ll_consumption_pension:
			intent(PensionActivity.class);
			break;
		case R.id.ib_pension_help:
			mExplainDialog.setTitle(R.string.lable_pension_title);
			mExplainDialog.setMessage(R.string.lable_pension_explain);
			mExplainDialog.show();
			break;
		}
	}

	/**
	 * 杂金帐单
	 * 
	 * @param page
	 */
	public void getJajinLogs(int page) {
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String json) {
				JajinLog jajinLog = (JajinLog) JsonDecoder.jsonToObject(json, JajinLog.class);
				List<JajinLog.Log> logs = jajinLog.getJajin_logs();
				mAccountAdapter.setDatas(logs, false);

				// An empty response leaves the adapter empty and brings up the prompt; otherwise
				// the prompt is hidden.
				int visibility = mAccountAdapter.getCount() == 0 ? View.VISIBLE
						: View.GONE;
				mPromptView.setVisibility(visibility);
			}

			@Override
			public void failure(Throwable throwable, String json) {
				// A failure keeps any entries already in the adapter, so the prompt appears only
				// if nothing was loaded before.
				mLvAccount.sendHandle(0);
				int visibility = mAccountAdapter.getCount() == 0 ? View.VISIBLE
						: View.GONE;
				mPromptView.setVisibility(visibility);
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The server page number is sent as the only query parameter; initDatas asks for
		// FIRST_PAGE.
		params.put("page", page);
		api.requestGet("jajin_logs", params, String.class);
	}

	/**
	 * 获取消费金
	 */
	private Handler.Callback mPensionCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The message content is not read; the shown amount is recomputed from
			// getUserPensionActual each time this runs.
			double pensionActual = getUserPensionActual();
			String amountStr = Constants.format(pensionActual);
			mTvPension.setText(amountStr);
			return false;
		}
	};

	/**
	 * 获取杂金
	 */
	private Handler.Callback mJajinCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// msg.obj must carry a Jajin: any other type throws ClassCastException, and a null
			// object fails at getGot.
			Jajin jajin = (Jajin) msg.obj;
			double got = jajin.getGot();
			// The int cast drops the fraction, e.g. 12.9 is shown as 12.
			mTvJajin.setText(String.valueOf((int)got));
			
			// The total is recomputed from this jajin value, replacing the cached pension total
			// written in initDatas.
			double userPension = getUserPensionTotal(jajin);
			String pensionStr = Constants.format(userPension);
			mTvTotalAmount.setText(pensionStr);
			return false;
		}
	};

}
