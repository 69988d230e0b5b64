package net.quanotec.app.happilitt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.quanotec.app.happilitt.fragment.StartFragment;

public class StartAdapter extends FragmentPagerAdapter {

	private int[] mIntegers;

	public StartAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * This must be called before the pager asks for its count, or getCount dereferences a null
	 * array.
	 */
	public void setData(int[] integers) {
		mIntegers = integers;
	}

	@Override
	public int getCount() {
		return mIntegers.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Only the final image is flagged as the last page.
		boolean isLastPic = position == mIntegers.length - 1;
		return StartFragment.newInstance(mIntegers[position], isLastPic);
	}

}
