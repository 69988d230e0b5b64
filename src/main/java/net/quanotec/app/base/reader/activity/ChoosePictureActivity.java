/*
 * Lets the user pick pictures from the device's MediaStore images in a grid. initDatas reads the
 * already chosen paths and the limit from the intent, queries every image path newest first, and
 * binds PictureAdapter. Each tap toggles a path in mChosen, and updateCount refreshes the counter,
 * the buttons and the grid's checkboxes. Preview hands the chosen list to LookPictureActivity in
 * EDIT mode, and the list it returns replaces mChosen. Tapping the counter returns the chosen
 * paths as JSON.
 */
package net.quanotec.app.base.reader.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.google.gson.reflect.TypeToken;
import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.base.common.QuanotecConstants;
import net.quanotec.app.base.reader.picture.OpenType;

/**
 * Picks up to a given number of pictures from the device's images (MediaStore).
 * <p>
 * In: intent_data = JSON list of the paths already chosen, intent_type = the most that may be
 * chosen. Out (RESULT_OK): intent_data = JSON list of the chosen paths. Tapping a picture
 * toggles it; "preview" shows the chosen ones in LookPictureActivity, where they can be unchosen.
 */
public class ChoosePictureActivity extends ReadBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView mGridView;
	private TextView mTvCount;
	private TextView mTvChooseDir;
	private Button mBtnPreview;
	private List<String> mImages;
	private List<String> mChosen;
	private int mMaxCount;
	private PictureAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanotec_activity_choose_picture);
	}

	@Override
	protected void initViews() {
		mGridView = (GridView) findViewById(R.id.id_gridView);
		mTvCount = (TextView) findViewById(R.id.tv_count);
		mTvChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mBtnPreview = (Button) findViewById(R.id.btn_preview);
	}

	@Override
	protected void initDatas() {
		// mChosen keeps incoming paths even when they are not among mImages, so they count toward
		// the limit and are returned again.
		mChosen = toList(getIntentData());
		// The limit comes from intent_type; adding is refused once mChosen.size() reaches it.
		mMaxCount = getIntentType();
		mImages = queryImages();
		mAdapter = new PictureAdapter();
		mGridView.setAdapter(mAdapter);
		mTvChooseDir.setText(getString(R.string.btn_all_picture) + getString(R.string.lable_picture, mImages.size()));
		if (mImages.isEmpty()) {
			showText(R.string.lable_no_picture);
		}
		// updateCount calls notifyDataSetChanged on mAdapter, which is why the adapter is created
		// first.
		updateCount();
	}

	@Override
	protected void initListeners() {
		mGridView.setOnItemClickListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
		mTvCount.setOnClickListener(this);
		mBtnPreview.setOnClickListener(this);
	}

	/** Paths of the device's images, newest first. */
	private List<String> queryImages() {
		List<String> images = new ArrayList<String>();
		// Only the DATA column (file path) is read, sorted by DATE_MODIFIED descending; a null
		// cursor gives an empty list.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
		return images;
	}

	/**
	 * Null, empty or unreadable JSON gives a new empty list, so callers never receive null.
	 */
	static List<String> toList(String json) {
		@SuppressWarnings("unchecked")
		List<String> list = (List<String>) JsonDecoder.jsonToObject(json, new TypeToken<List<String>>() {
		}.getType());
		return list == null ? new ArrayList<String>() : list;
	}

	static String toUri(String path) {
		return path.contains("://") ? path : "file://" + path;
	}

	private void updateCount() {
		mTvCount.setText(getString(R.string.btn_complete) + "(" + mChosen.size() + "/" + mMaxCount + ")");
		// Completing and previewing are disabled while nothing is chosen.
		mTvCount.setEnabled(!mChosen.isEmpty());
		mBtnPreview.setEnabled(!mChosen.isEmpty());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mImages.get(position);
		// A chosen path is always unchosen, even at the limit; only adding checks the limit. With
		// a limit of 3 and 3 chosen, tapping a fourth shows the toast and changes nothing.
		if (mChosen.contains(path)) {
			mChosen.remove(path);
		} else if (mChosen.size() >= mMaxCount) {
			showText(R.string.toast_max_select_picture, mMaxCount);
			return;
		} else {
			mChosen.add(path);
		}
		updateCount();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_back) {
			finish();
		} else if (id == R.id.tv_count) {
			setResult(RESULT_OK, new Intent().putExtra(QuanotecConstants.INTENT_DATA, JsonDecoder.objectToJson(mChosen)));
			finish();
		} else if (id == R.id.btn_preview) {
			// Passes a copy of mChosen as the pictures to show, mChosen as the chosen ones, page 0
			// and the limit; the result comes back in onActivityResult.
			intentForPicture(OpenType.Type.EDIT.toInteger(), new ArrayList<String>(mChosen), mChosen, 0, mMaxCount);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result with data replaces the selection; any other result keeps
		// mChosen.
		if (requestCode == QuanotecConstants.QUANOTEC_REQUSET_CODE.REQUSET_LOOK && resultCode == RESULT_OK && data != null) {
			// toList never returns null, so a missing extra clears the selection to empty.
			mChosen = toList(data.getStringExtra(QuanotecConstants.INTENT_DATA));
			updateCount();
		}
	}

	private class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.quanotec_item_gride, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
			ImageView select = (ImageView) convertView.findViewById(R.id.id_item_select);
			String path = mImages.get(position);
			mImageLoader.displayImage(toUri(path), image);
			// Recycled rows are rebound in full: the image and the checkbox state are set for
			// every position.
			select.setImageResource(mChosen.contains(path) ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
			return convertView;
		}
	}
}
