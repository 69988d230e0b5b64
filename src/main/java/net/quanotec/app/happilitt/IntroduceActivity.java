/*
 * Shows a full-screen intro of four images in a horizontally paged pager, with a row of dot
 * indicators that track the current page. Setup runs in a fixed order: views are looked up, then
 * the adapter and dots are filled, then listeners are attached. On the last page the dots are
 * hidden and the enter button appears, and its click finishes the activity. Finishing by any route
 * stores the current version code under "first_start"/"VERSION", which LauncherActivity compares
 * to decide whether to show this screen again.
 */
package net.quanotec.app.happilitt;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.navisdk.R;

import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.base.views.DirectionalViewPager;
import net.quanotec.app.happilitt.adapter.StartAdapter;

public class IntroduceActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private DirectionalViewPager mViewPager;

	/**
	 * The page count, the number of dots and the index of the last page (length - 1) all come from
	 * this array, so adding an image adds a page and a dot.
	 */
	private int[] mImages = new int[] {
			com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night,
			com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_loading,
			com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more,
			com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more_night };

	private StartAdapter mStartAdapter;

	private LinearLayout mLLPoint;

	/**
	 * The dot highlighted last, cleared before the next one is selected so only one dot is ever
	 * selected; null until the first page is selected.
	 */
	private View mTempSelectedPoint;
	private Button mBtnInto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(com.velrivex.happilitt.android.R.layout.activity_introduce);
		// initDatas uses the adapter and dot container created in initViews, and initListeners
		// uses the pager and button, so this order must hold.
		initViews();
		initDatas();
		initListeneners();
	}

	private void initViews() {
		mViewPager = (DirectionalViewPager) findViewById(com.velrivex.happilitt.android.R.id.vp_start);
		mStartAdapter = new StartAdapter(getSupportFragmentManager());
		// vertical
		mViewPager.setOrientation(DirectionalViewPager.VERTICAL);
		mLLPoint = (LinearLayout) findViewById(com.velrivex.happilitt.android.R.id.ll_point);
		mBtnInto = (Button) findViewById(com.velrivex.happilitt.android.R.id.btn_experience);
	}

	private void initDatas() {
		mStartAdapter.setData(mImages);
		// horizontal
		mViewPager.setOrientation(DirectionalViewPager.HORIZONTAL);
		mViewPager.setAdapter(mStartAdapter);
		addPoints(mLLPoint, mImages.length);
	}

	private void initListeneners() {
		mViewPager.setOnPageChangeListener(this);
		mBtnInto.setOnClickListener(this);
	}

	/**
	 * Back presses are swallowed, so the user can leave only through the enter button.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void finish() {
		// Writing the current version code here means LauncherActivity, which opens this screen
		// only when the stored code is lower, will not show it again until the version code rises.
		SharedPreferences preferences = getSharedPreferences("first_start",
				MODE_APPEND);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("VERSION", QuanotecUtils.getVersionCode(this)).commit();
		super.finish();
	}

	private void addPoints(LinearLayout container, int count) {
		// Clears old dots so calling this again does not duplicate them.
		container.removeAllViews();
		Resources res = getResources();
		// Dots use WRAP_CONTENT, so their size comes from the selector drawable; the gap between
		// them is a dimension resource.
		int size = LinearLayout.LayoutParams.WRAP_CONTENT, left = res
				.getDimensionPixelSize(com.velrivex.happilitt.android.R.dimen.radius_comment);

		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(com.velrivex.happilitt.android.R.drawable.selector_point);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Only dots after the first get a left margin, so four dots have three gaps.
			if (i != 0) {
				lp.leftMargin = left;
			}
			container.addView(iv, lp);
		}
		if (count > 0) {
			// No page listener is attached yet, so this call sets the starting state directly:
			// with four images, page 0 shows the dots, hides the button and selects the first dot.
			onPageSelected(0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 设置按钮显示、隐藏
		if (position == mImages.length - 1) {
			// With four images only position 3 reaches this branch.
			mLLPoint.setVisibility(View.GONE);
			mBtnInto.setVisibility(View.VISIBLE);
		} else {
			mLLPoint.setVisibility(View.VISIBLE);
			mBtnInto.setVisibility(View.GONE);
		}
		if (mTempSelectedPoint != null) {
			mTempSelectedPoint.setSelected(false);
		}
		int count = mLLPoint.getChildCount();
		// Guards against a position with no matching dot, for example when the dot row is empty.
		if (position < count) {
			View childAt = mLLPoint.getChildAt(position);
			childAt.setSelected(true);
			mTempSelectedPoint = childAt;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.velrivex.happilitt.android.R.id.btn_experience:
			// finish() runs the override that saves the version code before the exit animation is
			// set.
			finish();
			overridePendingTransition(R.anim.nsdk_anim_rg_desc_win_enter,
					R.anim.nsdk_anim_fade_out);
			break;
		default:
			break;
		}
	}

}
