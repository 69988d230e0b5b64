/*
 * Hosts the user's bank cards and VIP cards as two swipeable tabs, and the right title-bar button
 * opens the search screen that matches the visible tab. initViews builds the fragment list, whose
 * order fixes the tab indices. initDatas attaches the adapter, styles the tab strip and may jump
 * to the tab named by the starting intent.
 */
package net.quanotec.app.happilitt;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.base.views.PagerSlidingTabStrip;
import net.quanotec.app.happilitt.adapter.TabsAdapter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.fragment.BankCardFragment;
import net.quanotec.app.happilitt.fragment.VIPCardFragment;

public class MyCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab indices of the two fragments; they must match the order in which initViews adds
	 * BankCardFragment and VIPCardFragment, since onClick and the intent type are compared against
	 * them.
	 */
	public static final int TYPE_BIND_BANK = 0;

	public static final int TYPE_BIND_VIP = 1;

	private ViewPager mViewPager;

	private PagerSlidingTabStrip mTabStrip;

	private TabsAdapter mTabsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
	}

	@Override
	protected void initViews() {
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.club_tabs);
		mViewPager = (ViewPager) findViewById(R.id.vp_club);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new BankCardFragment());
		fragments.add(new VIPCardFragment());
		mTabsAdapter = new TabsAdapter(fragments, getSupportFragmentManager());
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_my_card);
		mTabsAdapter.setPageTitle(getResources().getStringArray(com.baidu.navisdk.R.id.content_message));
		mViewPager.setAdapter(mTabsAdapter);
		// The strip is bound after setAdapter, so it can read the pages and titles it draws.
		setPagerSlidingTabStripValue(mViewPager);
		getIbRight().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_othercamera);

		int index = getIntentType();
		// -1 means the intent carried no type, and the pager stays on page 0; a caller can pass
		// TYPE_BIND_VIP to open on the VIP tab.
		if (index != -1) {
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * Resources.getColor(int) is deprecated on newer API levels, which is why the warning is
	 * suppressed here.
	 */
	@SuppressWarnings("deprecation")
	private void setPagerSlidingTabStripValue(ViewPager viewPager) {
		mTabStrip.setViewPager(viewPager);
		mTabStrip.setShouldExpand(true);
		mTabStrip.setDividerColor(Color.TRANSPARENT);
		mTabStrip.setUnderlineHeight(getResources().getDimensionPixelSize(R.dimen.height_line));
		mTabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.foot_view_margin_left));
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.et_text_size));
		int selectColor = getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_southeast);
		int colorUnselect = getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_exit_check);
		// One color is shared by the indicator and the selected tab text; unselected tabs use the
		// second color.
		mTabStrip.setIndicatorColor(selectColor);
		mTabStrip.setSelectedTextColor(selectColor);
		mTabStrip.setTextColor(colorUnselect);
		mTabStrip.setTabBackground(Color.TRANSPARENT);
		mTabStrip.setUnderlineColorResource(com.baidu.navisdk.R.string.nsdk_string_rg_navi_status_gps_waiting);
	}

	@Override
	protected void initListeners() {
		getIbRight().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			// Any page index other than the two tab constants starts nothing.
			int currentItem = mViewPager.getCurrentItem();
			if (currentItem == TYPE_BIND_BANK) {
				intent(NewSearchBankActivity.class);
			} else if (currentItem == TYPE_BIND_VIP) {
				intentType(SearchMechantActivity.class, Constants.TYPE.TYPE_SEARCH_BIND_MERCHANT);
			}
			break;
		}
	}

}
