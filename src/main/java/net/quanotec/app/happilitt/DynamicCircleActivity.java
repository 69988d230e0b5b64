/*
 * Shows a list of dynamic posts, with the current city on the right title button. The button
 * starts from the last known city or the unknown label. A location update fills it in only while
 * it is still empty or unknown. Tapping the button opens CityActivity for a result, and the
 * returned "address" extra replaces the button text.
 */
package net.quanotec.app.happilitt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.R;

import net.quanotec.app.base.utils.LocationUtils;
import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.DynamicAdapter;
import net.quanotec.app.happilitt.common.Constants.REQUEST_CODE;

public class DynamicCircleActivity extends BaseActivity implements
		LocationUtils.OnLocationListener, View.OnClickListener {

	private RTPullListView mLvDynamicCircle;
	private DynamicAdapter mDynamicAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_space_search);
	}

	@Override
	protected void initViews() {
		mLvDynamicCircle = (RTPullListView) findViewById(com.velrivex.happilitt.android.R.id.lv_dynamic_circle);
		mDynamicAdapter = new DynamicAdapter(this);
	}

	@Override
	protected void initDatas() {
		setTitle(com.velrivex.happilitt.android.R.string.title_dynamic_circle);
		String city = HappilittApplication.getInstance().getLocationUtils()
				.getCity();
		if (city == null || city.isEmpty()) {
			getBtnRight().setText(com.velrivex.happilitt.android.R.string.lable_unknown);
		} else {
			getBtnRight().setText(city);
		}
		mLvDynamicCircle.setAdapter(mDynamicAdapter);
		getBtnRight().setCompoundDrawables(
				null,
				null,
				ViewDrawable
						.getDrawable(
								mContext,
								R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night),
				null);
	}

	@Override
	protected void initListeners() {
		HappilittApplication.getInstance().setOnLocationListener(this);
		getBtnRight().setOnClickListener(this);
	}

	@Override
	public boolean onReceiveLocation(BDLocation location) {
		// The button is overwritten only while it is empty or shows the unknown label, so a city
		// chosen in CityActivity is not replaced by a later location fix.
		String myCity = getText(getBtnRight());
		String unKown = getString(com.velrivex.happilitt.android.R.string.lable_unknown);
		if (location != null
				&& (myCity.isEmpty() || myCity.equals(unKown))) {
			String city = location.getCity();
			if (city == null || city.isEmpty()) {
				city = unKown;
			}
			getBtnRight().setText(city);
			LocationUtils locationUtils = HappilittApplication.getInstance()
					.getLocationUtils();
			locationUtils.getLongitude();
			locationUtils.getLatitude();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.velrivex.happilitt.android.R.id.btn_right:
			// The chosen city comes back through onActivityResult with this request code.
			intentForResult(CityActivity.class, REQUEST_CODE.REQUEST_CODE_ADDRESS);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns no data or no RESULT_OK and leaves the button as it was.
		if (data != null && resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE.REQUEST_CODE_ADDRESS:
				String address = data.getStringExtra("address");
				getBtnRight().setText(address);
				break;
			}
		}
	}
}
