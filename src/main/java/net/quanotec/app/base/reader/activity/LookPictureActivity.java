/*
 * Pages through a list of pictures in a ViewPager, loading each page's image through mImageLoader
 * as the page is created. initDatas reads the mode, the page list, the chosen list and the limit
 * from the intent. update keeps the page counter and the select button's checkbox in step with the
 * current page after every page change and toggle. In EDIT mode the select button toggles the
 * current path in mChosen under the limit, and finish always returns the resulting list, so every
 * way of leaving reports the selection.
 */
package net.quanotec.app.base.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.List;

import net.quanotec.app.base.common.QuanotecConstants;
import net.quanotec.app.base.reader.picture.OpenType;

/**
 * Shows pictures one per page.
 * <p>
 * In: OpenType (int, EXAMINE 1 / EDIT 2), intent_data = JSON list of all paths, intent_type = the
 * page to open, intent_data_addition = JSON list of the chosen paths, intent_type_addition (int) =
 * the most that may be chosen. In EDIT mode each picture can be chosen or unchosen, and leaving
 * returns RESULT_OK with intent_data = JSON list of the chosen paths.
 */
public class LookPictureActivity extends ReadBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager mVpPicture;
	private TextView mTvCount;
	private Button mBtnSelect;
	private List<String> mImages;
	private List<String> mChosen;
	private int mMaxCount;
	private boolean mEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanotec_activity_look_picture);
	}

	@Override
	protected void initViews() {
		mVpPicture = (ViewPager) findViewById(R.id.vp_picture);
		mTvCount = (TextView) findViewById(R.id.tv_count);
		mBtnSelect = (Button) findViewById(R.id.btn_select);
	}

	@Override
	protected void initDatas() {
		Intent intent = getIntent();
		// Any OpenType other than EDIT, including a missing extra, means viewing only.
		mEdit = intent.getIntExtra(OpenType.OPEN_TYPE, OpenType.Type.EXAMINE.toInteger()) == OpenType.Type.EDIT.toInteger();
		mImages = ChoosePictureActivity.toList(getIntentData());
		mChosen = ChoosePictureActivity.toList(intent.getStringExtra(QuanotecConstants.INTENT_DATA_ADDITION));
		// Without the extra the limit is 0, so pictures can be unchosen but none can be added.
		mMaxCount = intent.getIntExtra(QuanotecConstants.INTENT_TYPE_ADDITION, 0);
		mBtnSelect.setVisibility(mEdit ? View.VISIBLE : View.GONE);
		mVpPicture.setAdapter(new PicturePagerAdapter());
		int index = getIntentType();
		// An index of 0 or out of range leaves the pager on its first page.
		if (index > 0 && index < mImages.size()) {
			mVpPicture.setCurrentItem(index);
		}
		// update runs after the adapter and start page are set, so the counter shows the page that
		// was opened.
		update();
	}

	@Override
	protected void initListeners() {
		mVpPicture.setOnPageChangeListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
		mBtnSelect.setOnClickListener(this);
	}

	private void update() {
		int position = mVpPicture.getCurrentItem();
		// The counter is one-based: page 0 of 5 shows "1/5"; an empty list shows nothing.
		mTvCount.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
		// The isEmpty check keeps get(position) from failing when there are no pages.
		boolean chosen = !mImages.isEmpty() && mChosen.contains(mImages.get(position));
		mBtnSelect.setCompoundDrawablesWithIntrinsicBounds(chosen ? android.R.drawable.checkbox_on_background
				: android.R.drawable.checkbox_off_background, 0, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		} else if (v.getId() == R.id.btn_select && !mImages.isEmpty()) {
			String path = mImages.get(mVpPicture.getCurrentItem());
			if (mChosen.contains(path)) {
				mChosen.remove(path);
			} else if (mChosen.size() >= mMaxCount) {
				showText(R.string.toast_max_select_picture, mMaxCount);
			} else {
				mChosen.add(path);
			}
			update();
		}
	}

	@Override
	public void finish() {
		// Any path that calls finish, including the back button, returns the selection in EDIT
		// mode.
		if (mEdit) {
			setResult(RESULT_OK, new Intent().putExtra(QuanotecConstants.INTENT_DATA, JsonDecoder.objectToJson(mChosen)));
		}
		super.finish();
	}

	@Override
	public void onPageSelected(int position) {
		update();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class PicturePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, so a view matches only its own
			// object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(LookPictureActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mImageLoader.displayImage(ChoosePictureActivity.toUri(mImages.get(position)), image);
			// The image is added to the container before it is returned, and destroyItem removes
			// that same view.
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
