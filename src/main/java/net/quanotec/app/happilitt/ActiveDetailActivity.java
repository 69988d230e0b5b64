/*
 * Shows one merchant activity: title, date, summary and image. initDatas decodes the intent data
 * as JSON into Active.ActiveInfo and fills views that initViews looked up, so initViews must have
 * run before it.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.entitys.Active;
import net.quanotec.app.happilitt.utils.Utils;

/**
 * One merchant activity. Intent data is the Active.ActiveInfo JSON.
 */
public class ActiveDetailActivity extends BaseActivity {

	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvSummary;
	private ImageView mIvImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_detail);
	}

	@Override
	protected void initViews() {
		mTvTitle = (TextView) findViewById(R.id.tv_subtitle);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvSummary = (TextView) findViewById(R.id.tv_message);
		mIvImage = (ImageView) findViewById(R.id.iv_intro);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_active_detail);
		// The whole activity is rebuilt from the intent text on every create; no other data source
		// is read.
		Active.ActiveInfo active = (Active.ActiveInfo) JsonDecoder.jsonToObject(getIntentData(), Active.ActiveInfo.class);
		mTvTitle.setText(active.getTitle());
		// The stored time is formatted as year/month/day for display.
		mTvTime.setText(Utils.dateFormat(active.getTime(), "yyyy/MM/dd"));
		mTvSummary.setText(active.getSummary());
		// The image is loaded asynchronously into the intro view, with a bundled route-detail
		// drawable passed as the fallback image option.
		mImageLoader.displayImage(active.getImage(), mIvImage,
				getOptions(0, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail));
	}

	@Override
	protected void initListeners() {
	}
}
