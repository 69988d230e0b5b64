/*
 * Shows pension contribution details in a pull list with a fixed header. The header is inflated
 * without a parent in initViews and added as a non-selectable header in initDatas before the
 * adapter is set.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.PensionDetailsAdapter;

/**
 * 养老金贡献详情 PensionDetailsActivity
 */
public class PensionDetailsActivity extends BaseActivity {

	private RTPullListView mLvPensionDetails;
	private PensionDetailsAdapter mDetailsAdapter;

	private View mHeadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pension_details);
	}

	@Override
	protected void initViews() {
		mLvPensionDetails = (RTPullListView) findViewById(R.id.lv_pension_details);
		mDetailsAdapter = new PensionDetailsAdapter(this);

		mHeadView = View.inflate(mContext,
				R.layout.view_pension_details_head, null);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_source_of_pension_details);

		// Added before setAdapter; the false flag keeps the header from being selectable.
		mLvPensionDetails.addHeaderView(mHeadView, null, false);
		mLvPensionDetails.setAdapter(mDetailsAdapter);

	}

	@Override
	protected void initListeners() {

	}
}
