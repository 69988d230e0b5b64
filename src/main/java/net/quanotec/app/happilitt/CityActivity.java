/*
 * Lets the user pick a city from a list of hot addresses, either by tapping a row, by tapping the
 * button that shows the located city, or after filtering the list through the search box. The
 * choice goes back to the caller as an "address" extra with RESULT_OK. A vertical index bar is
 * built once, on first window focus, after layout has measured it, and touching it scrolls the
 * list to the first row of the touched key through the SELECTORS map of key to list position.
 * While the list scrolls, a floating header shows the key of the top visible row. Location updates
 * refresh the city button while this activity is the registered listener, from initListeners until
 * onDestroy.
 */
package net.quanotec.app.happilitt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.R;

import java.util.List;

import net.quanotec.app.base.common.QuanotecConstants;
import net.quanotec.app.base.entity.QuanotecHotAddress;
import net.quanotec.app.base.utils.LoadAddress;
import net.quanotec.app.base.utils.LocationUtils;
import net.quanotec.app.base.utils.StringHelper;
import net.quanotec.app.happilitt.adapter.CityAdapter;

public class CityActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher, LocationUtils.OnLocationListener {

	private LinearLayout mLayoutIndex;
	private TextView mTvShow;
	private LinearLayout mLlFloatIndex;
	private TextView mTvIndex;
	/**
	 * Guards onWindowFocusChanged so the index bar is built only once, since focus changes fire
	 * many times.
	 */
	private boolean isIndexBuilt = false;

	/**
	 * Height in pixels of one index cell: the bar's measured height divided by the number of index
	 * keys.
	 */
	private int mHeight;
	private LinearLayout.LayoutParams mParams;
	private float mTextSize;
	private int mColorBlue;
	/**
	 * List position of the first row of the key now at the top of the list; set while scrolling
	 * and used when the floating header is tapped.
	 */
	private int mIndex;
	private int mColorGray;
	private ListView mLvHotAddress;
	private EditText mEtSearch;
	private CityAdapter mHotAdapter;
	private View mCityHead;
	private Button mBtnLocationCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_route_desc_window);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initViews() {
		mLayoutIndex = (LinearLayout) findViewById(com.velrivex.happilitt.android.R.id.layout);
		mTvShow = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv);
		mLlFloatIndex = (LinearLayout) findViewById(com.velrivex.happilitt.android.R.id.float_index);
		mTvIndex = (TextView) findViewById(com.velrivex.happilitt.android.R.id.indexTv);
		mLvHotAddress = (ListView) findViewById(com.velrivex.happilitt.android.R.id.lv_hot_address);
		// Starts on the cached hot address list; a search later swaps in a new adapter.
		mHotAdapter = new CityAdapter(mContext,
				QuanotecConstants.QUANOTEC_CACHES.HOT_ADDRESSES);

		mColorBlue = getResources().getColor(
				R.string.nsdk_string_rg_nav_direction_west);
		mTextSize = getResources().getDimension(
				com.velrivex.happilitt.android.R.dimen.text_size_index_new);
		mColorGray = getResources().getColor(
				R.string.nsdk_string_rg_nav_direction_southwest);

		mCityHead = LayoutInflater.from(mContext).inflate(
				com.velrivex.happilitt.android.R.layout.view_hot_city_head, null, false);

		mBtnLocationCity = (Button) findViewById(com.velrivex.happilitt.android.R.id.btn_name);
		mEtSearch = (EditText) findViewById(com.velrivex.happilitt.android.R.id.et_search);
	}

	@Override
	protected void initDatas() {
		setTitle(com.velrivex.happilitt.android.R.string.title_choose_city);
		
		// Shows the last known city, or the unknown label, until a location update arrives.
		String city = HappilittApplication.getInstance().getLocationUtils()
				.getCity();
		if (city == null || city.isEmpty()) {
			mBtnLocationCity.setText(com.velrivex.happilitt.android.R.string.lable_unknown);
		} else {
			mBtnLocationCity.setText(city);
		}

		int color = getResources().getColor(
				R.string.nsdk_string_rg_tip_voice_safe);
		mLvHotAddress.setAdapter(mHotAdapter);
		mLayoutIndex.setBackgroundColor(color);
		// The large key overlay stays hidden until the index bar is touched.
		mTvShow.setVisibility(View.GONE);
		mLvHotAddress.setOnScrollListener(mScrollListener);
	}

	@Override
	protected void initListeners() {
		mLvHotAddress.setOnItemClickListener(mHotItemClickListener);
		mLlFloatIndex.setOnClickListener(this);
		mEtSearch.addTextChangedListener(this);
		// Cleared again in onDestroy, so the application does not keep calling into this activity
		// after it is gone.
		HappilittApplication.getInstance().setOnLocationListener(this);
	}

	@Override
	protected void onStop() {
		LoadAddress.loadAddress(mContext, null);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		HappilittApplication.getInstance().setOnLocationListener(null);
		super.onDestroy();
	}

	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Every scroll event refreshes the floating header; scroll state changes are ignored.
			onScrollList(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	};
	private AdapterView.OnItemClickListener mHotItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			QuanotecHotAddress hotAddress = (QuanotecHotAddress) parent
					.getItemAtPosition(position);
			// The name is stored on the application and returned as the "address" extra, which the
			// calling activity reads in onActivityResult.
			HappilittApplication.city = hotAddress.getName();
			Intent intent = new Intent();
			intent.putExtra("address", hotAddress.getName());
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	/**
	 * Finds the key of the top visible row and its first position in SELECTORS. The header is
	 * hidden on a key's first row and shown on the rows after it. For example, if "B" starts at
	 * row 3 and row 5 is on top, the header shows "B", and tapping it jumps back to row 3.
	 */
	public void onScrollList(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mLlFloatIndex.setBackgroundColor(getResources().getColor(
				R.string.nsdk_string_rg_nav_direction_northwest));
		// Skips the lookup when there is no top row or it lies past the current adapter, for
		// example right after a search swaps in a shorter list.
		if (firstVisibleItem == -1 || mHotAdapter.getCount() <= firstVisibleItem)
			return;

		QuanotecHotAddress hotAddress = (QuanotecHotAddress) mHotAdapter
				.getItem(firstVisibleItem);
		String name = hotAddress.getName();
		String pinYinName = hotAddress.getPinYinName();
		String index, showText;
		// Rows whose pinyin name is the HOT marker belong to the hot section and show the
		// localized hot-city label instead of a letter.
		if (pinYinName != null && pinYinName.equals(LoadAddress.HOT)) {
			index = LoadAddress.HOT;
			showText = getString(com.velrivex.happilitt.android.R.string.lable_hot_city);
		} else {
			// Relies on the pinyin initials having at least one character; the first one is the
			// row's index key.
			index = StringHelper.getPinYinHeadChar(name).substring(0, 1);
			showText = index;
		}
		mIndex = QuanotecConstants.QUANOTEC_CACHES.SELECTORS.get(index);
		if (firstVisibleItem == mIndex) {
			mLlFloatIndex.setVisibility(View.GONE);
		} else {
			 mLlFloatIndex.setVisibility(View.VISIBLE);
		}
		if (index.equals(LoadAddress.HOT)) {
			mTvIndex.setTextColor(mColorGray);
		} else {
			mTvIndex.setTextColor(mColorGray);
		}
		mTvIndex.setText(showText);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The bar only has a measured height once layout has run, which is why the cell height is
		// computed here and not in initViews. For example, a 520 px bar with 26 keys gives 20 px
		// cells.
		if (!isIndexBuilt) {
			mHeight = mLayoutIndex.getMeasuredHeight()
					/ LoadAddress.INDEXS.length;
			getIndexView();
			isIndexBuilt = true;
		}
	}

	/**
	 * Builds one bold, unpadded index cell. mParams is created on the first call and shared by
	 * every cell, so mHeight must be set before the first build.
	 */
	private TextView getIndexView(String text) {
		if (mParams == null) {
			mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mHeight);
			mParams.gravity = Gravity.CENTER;
		}
		TextView tv = new TextView(this);
		tv.getPaint().setFakeBoldText(true);
		tv.setLayoutParams(mParams);
		tv.setTextSize(mTextSize);
		tv.setText(text);
		tv.setPadding(0, 0, 0, 0);
		if (text.equals(LoadAddress.HOT)) {
			tv.setTextColor(mColorBlue);
		} else {
			tv.setTextColor(mColorBlue);
		}

		return tv;
	}

	@SuppressLint("ClickableViewAccessibility")
	public void getIndexView() {
		mLayoutIndex.removeAllViews();
		final int colorTr = getResources().getColor(
				R.string.nsdk_string_rg_tip_voice_safe);
		for (int i = 0; i < LoadAddress.INDEXS.length; i++) {
			String index = LoadAddress.INDEXS[i];
			if (index != null && index.equals(LoadAddress.HOT)) {
				index = getString(com.velrivex.happilitt.android.R.string.lable_hot_city);
			}
			mLayoutIndex.addView(getIndexView(index));
			// The listener sits on the whole bar, not on each cell, so one drag across it keeps
			// being tracked.
			mLayoutIndex.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Maps the touch height to a key. For example, y = 130 with 20 px cells gives
					// key 6. Touches above or below the bar fall outside the range and are
					// ignored.
					int index = (int) (event.getY() / mHeight);
					if (index > -1 && index < LoadAddress.INDEXS.length) {
						String key = LoadAddress.INDEXS[index];
						// Keys with no rows in the current list are skipped, so the list stays
						// where it is.
						if (QuanotecConstants.QUANOTEC_CACHES.SELECTORS.containsKey(key)) {
							int pos = QuanotecConstants.QUANOTEC_CACHES.SELECTORS.get(key);
							// SELECTORS holds adapter positions, so any header views are added to
							// get the ListView position.
							if (mLvHotAddress.getHeaderViewsCount() > 0) {
								mLvHotAddress.setSelectionFromTop(
										mLvHotAddress.getHeaderViewsCount()
												+ pos, 0);
							} else {
								mLvHotAddress.setSelectionFromTop(pos, 0);
							}
							mTvShow.setVisibility(View.VISIBLE);
							mTvShow.setText(LoadAddress.INDEXS[index]);
						}
					}
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mLayoutIndex.setBackgroundColor(colorTr);
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						mLayoutIndex.setBackgroundColor(colorTr);
						mTvShow.setVisibility(View.GONE);
						break;
					}
					// Consuming every event keeps MOVE and UP events arriving for the rest of the
					// gesture.
					return true;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.velrivex.happilitt.android.R.id.float_index:
			// The stored position is checked against the current adapter, because it may come from
			// the list before a search.
			if (mIndex > -1 && mIndex < mHotAdapter.getCount()) {
				mLvHotAddress.setSelection(mIndex);
			}
			mLlFloatIndex.setVisibility(View.GONE);
			break;
		case com.velrivex.happilitt.android.R.id.btn_name:
			Intent intent = new Intent();
			// Returns whatever the button shows, which can be the unknown label.
			intent.putExtra("address", mBtnLocationCity.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit runs a new search with the whole field text.
		String selector = getText(mEtSearch);
		LoadAddress.searchAddress(mContext, selector, new LoadAddress.Callback() {

			@Override
			public void onCallback(List<QuanotecHotAddress> hotAddresses) {
				// Search results get a fresh adapter, which the scroll index then reads, and the index
				// bar is rebuilt after them.
				mHotAdapter = new CityAdapter(mContext, hotAddresses);
				mLvHotAddress.setAdapter(mHotAdapter);
				getIndexView();
			}
		});
	}

	@Override
	public boolean onReceiveLocation(BDLocation location) {
		// A null location leaves the button unchanged.
		if (location != null) {
			String city = location.getCity();
			if (city == null || city.isEmpty()) {
				city = getString(com.velrivex.happilitt.android.R.string.lable_unknown);
			}
			mBtnLocationCity.setText(city);
		}
		return true;
	}
}
