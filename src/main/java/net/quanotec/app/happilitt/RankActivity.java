/*
 * Shows the friend ranking list through RankAdapter beneath a fixed header view. A right title-bar
 * button opens the pension details screen.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.RankAdapter;

public class RankActivity extends BaseActivity implements View.OnClickListener {

	private RTPullListView mLvRank;
	private RankAdapter mRankAdapter;

	private View mHeadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rank);
	}

	@Override
	protected void initViews() {
		mLvRank = (RTPullListView) findViewById(R.id.lv_rank);
		mRankAdapter = new RankAdapter(this);

		mHeadView = View.inflate(mContext, R.layout.view_rank_head, null);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_friend_rank);
		// The right title button gets this activity as its listener in initListeners; onClick acts
		// on it only if its id is R.id.iv_right.
		getIbRight().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_limitcamera);

		// The header is added before setAdapter and with false as its selectable flag, so it sits
		// above the rows and takes no item clicks.
		mLvRank.addHeaderView(mHeadView, null, false);

		mLvRank.setAdapter(mRankAdapter);
	}

	@Override
	protected void initListeners() {
		getIbRight().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			intent(PensionDetailsActivity.class);
			break;

		default:
			break;
		}
	}
}
