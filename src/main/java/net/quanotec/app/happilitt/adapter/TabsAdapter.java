/*
 * Serves a fixed list of fragments as view pager pages, with page titles taken from a separate
 * array. setPageTitle must be called before the pager asks for titles. Until then mTitles is null
 * and getPageTitle throws a NullPointerException. The array needs at least as many entries as
 * there are fragments.
 */
package net.quanotec.app.happilitt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are the given fragments; page titles are set with setPageTitle.
 */
public class TabsAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;
	private String[] mTitles;

	public TabsAdapter(List<Fragment> fragments, FragmentManager fm) {
		super(fm);
		// The caller's list is kept by reference. Its size is the page count.
		mFragments = fragments;
	}

	public void setPageTitle(String[] titles) {
		mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// An index past the end of mTitles throws ArrayIndexOutOfBoundsException.
		return mTitles[position];
	}
}
