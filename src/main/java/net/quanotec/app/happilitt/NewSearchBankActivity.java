/*
 * Shows the bank card lists as two swipeable tabs under a styled tab strip. initViews builds two
 * AuthBankFragment instances, type 0 and type 1, and wraps them in a TabsAdapter. initDatas shows
 * an auth prompt dialog, gives the adapter its titles and attaches it to the pager. The strip is
 * bound and styled only after the pager has its adapter.
 */
package net.quanotec.app.happilitt;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.base.views.PagerSlidingTabStrip;
import net.quanotec.app.happilitt.adapter.TabsAdapter;
import net.quanotec.app.happilitt.fragment.AuthBankFragment;

/**
 * 卡列表Activity
 */
public class NewSearchBankActivity extends BaseActivity {

	/**
	 * Built in initViews and configured and shown in initDatas, so it appears each time the screen
	 * is set up.
	 */
	private IOSDialog mIOSDialog;
	/** 自定义的Tabs */
	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mViewPager;

	private TabsAdapter mTabsAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_search_bank);
	}

	@Override
	protected void initViews() {
		mIOSDialog = new IOSDialog(mContext);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.club_tabs);
		mViewPager = (ViewPager) findViewById(R.id.vp_club);

		// The list order sets page order: type 0 is the first tab and type 1 the second.
		List<Fragment> fragments = new ArrayList<Fragment>();
		// 认证成功的银行ka列表
		fragments.add(new AuthBankFragment().setType(0));
		// 待认证的银行ka列表
		fragments.add(new AuthBankFragment()
				.setType(1));

		mTabsAdapter = new TabsAdapter(fragments, getSupportFragmentManager());
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_search_bank);

		mIOSDialog.setTitle(R.string.lable_auth);
		mIOSDialog.setMessage(R.string.lable_user_auth_bank_prompt);
		// The only button on the dialog is the negative one, and it has no listener.
		mIOSDialog.setNegativeButton(R.string.btn_i_know, null);
		mIOSDialog.show();

		// 添加标题
		String[] titles = getResources().getStringArray(com.baidu.navisdk.R.id.first_btn);
		mTabsAdapter.setPageTitle(titles);
		// The adapter is set before the strip is bound below, so the strip can read its pages from
		// the pager.
		mViewPager.setAdapter(mTabsAdapter);

		setPagerSlidingTabStripValue(mViewPager);

	}

	@Override
	protected void initListeners() {

	}

	/**
	 * pagerSlidingTabStrip配置项
	 * 
	 * @param viewPager
	 */
	private void setPagerSlidingTabStripValue(ViewPager viewPager) {
		mTabStrip.setViewPager(viewPager);
		mTabStrip.setShouldExpand(true);

		// 分割线颜色
		mTabStrip.setDividerColor(Color.TRANSPARENT);
		// tab下划线高度
		mTabStrip.setUnderlineHeight(getResources().getDimensionPixelSize(
				R.dimen.height_line));
		// 游标高度
		mTabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(
				R.dimen.foot_view_margin_left));
		// 字体的大小
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.et_text_size));
		// 游标的颜色
		int colorSkyBlue = getResources()
				.getColor(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_southeast);
		int color666 = getResources().getColor(
				com.baidu.navisdk.R.string.nsdk_string_rg_exit_check);
		mTabStrip.setIndicatorColor(colorSkyBlue);
		// 选中时tab字体的颜色
		mTabStrip.setSelectedTextColor(colorSkyBlue);
		// 正常tab字体的颜色
		mTabStrip.setTextColor(color666);
		// 选中时tab背景颜色
		mTabStrip.setTabBackground(0);
		// 底部下划线颜色
		mTabStrip.setUnderlineColorResource(com.baidu.navisdk.R.string.nsdk_string_rg_navi_status_gps_waiting);
	}
}
