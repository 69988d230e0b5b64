/*
 * Creates one StartFragment per image resource id, for a fragment pager. setData must run before
 * the pager asks for its count or items, because mImages stays null until then.
 */
package net.quanotec.app.happilitt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.quanotec.app.happilitt.fragment.StartFragment;

public class StartAdapter extends FragmentPagerAdapter {

	private int[] mImages;

	public StartAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(int[] images) {
		mImages = images;
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Only the last index is flagged; with 4 images, position 3 gets true.
		boolean isLastPic = position == mImages.length - 1;
		return StartFragment.newInstance(mImages[position], isLastPic);
	}

}
