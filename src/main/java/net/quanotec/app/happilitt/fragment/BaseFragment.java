/*
 * Base for the app's fragments. It keeps the host BaseActivity and runs the subclass hooks
 * initView, initDatas and initListener in that order once the activity is created, but only when
 * the user is logged in and a view exists. Each onResume calls refresh, records a page start with
 * MobclickAgent and rechecks user info, and onPause records the page end. It also stores a menu
 * height, a page number and a visible fragment for callers, and pops the back stack on back press.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import net.quanotec.app.happilitt.BaseActivity;

public abstract class BaseFragment extends Fragment {
	public abstract void initView();

	public abstract void initDatas();

	public abstract void initListener();

	private BaseActivity mActivity;
	private int mMenuHeight;

	private Fragment mFragment;
	private int mPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cast here so getBase works from onCreate on; the host must be a BaseActivity.
		mActivity = (BaseActivity) getActivity();
		mActivity.isUserInfoException();
	}

	private final void initViews() {
		initView();
		initDatas();
		initListener();
	}

	/** 根据资源Id找到对应的View */
	protected final View findViewById(int resId) {
		return getView().findViewById(resId);
	}

	/** 如果有Title的，必须重写refreshTitle */
	public void refreshTitle() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When this check fails the hooks never run and subclass view fields stay null, which is
		// why subclasses check them in onResume.
		if (getBase().isUserLogined() && getView() != null) {
			initViews();
			refreshTitle();
		}
	}

	public final BaseActivity getBase() {
		return mActivity;
	}

	public final Fragment getVisibaleFragment() {
		return mFragment;
	}

	public final void setVisibaleFragment(Fragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Subclasses call super.onResume first, so this refresh runs before their own reloading.
		if (isAdded()) {
			refresh();
		}
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		mActivity.isUserInfoException();

	}

	protected final void finish() {
		getActivity().finish();
	}

	/** 弹出回退栈，回退栈原本为空时返回true */
	public boolean onBackPressed() {
		// With 2 entries, one is popped and false is returned; with 0, nothing is popped and true
		// is returned. If mActivity is null, or an exception is thrown before the count is used,
		// true is returned.
		boolean result = true;
		try {
			if (mActivity != null) {
				FragmentManager manager = mActivity
						.getSupportFragmentManager();
				int backStackEntryCount = manager.getBackStackEntryCount();
				if (!manager.isDestroyed()) {
					if (backStackEntryCount > 0) {
						manager.popBackStack();
					}
				}
				// Uses the count read before popBackStack, which only schedules the pop in the
				// support library.
				result = backStackEntryCount == 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void refresh() {

	}

	/**
	 * 设置侧边栏的高度
	 */
	public final void setMenuHeight(int height) {
		mMenuHeight = height;
	}

	public final int getMenuHeight() {
		return mMenuHeight;
	}

	public final FragmentManager getSupportFragmentManager() {
		return getBase().getSupportFragmentManager();
	}

	public final int getPage() {
		return mPage;
	}

	public final BaseFragment setPage(int page) {
		mPage = page;
		return this;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
}
