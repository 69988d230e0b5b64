/*
 * Shows merchants passed in the intent as markers on a Baidu map. onCreate sets the layout, and
 * initViews fills mMapView and mLLInfo, which initDatas then relies on. initDatas sizes the info
 * panel from the screen width and sets the map's starting zoom and mode. It then decodes the JSON
 * merchant list and hands each latitude and longitude to addMarkerToMap. That method converts the
 * coordinates, adds a marker and moves the camera to it. Pause, resume and destroy are forwarded
 * to the MapView.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.google.JsonDecoder;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.navisdk.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.quanotec.app.happilitt.entitys.Merchant;

/**
 * 附近商家地图
 */
public class NearbyMapActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Share of the screen width used to derive the info panel height; IMG_W_H then turns that
	 * width into a height.
	 */
	public static final float IMG_RATE = 0.4f;
	public static final float IMG_W_H = 0.75f;

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private LinearLayout mLLInfo;

	/**
	 * 初始化图标
	 */
	private BitmapDescriptor mMarkerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_right_side);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.velrivex.happilitt.android.R.layout.activity_nearby_map);
	}

	@Override
	protected void initViews() {
		mMapView = (MapView) findViewById(com.velrivex.happilitt.android.R.id.bmapView);
		mLLInfo = (LinearLayout) findViewById(com.velrivex.happilitt.android.R.id.ll_info);
	}

	@Override
	protected void initDatas() {
		setTitle(com.velrivex.happilitt.android.R.string.title_nearby_merchant);
		getIbRight().setImageResource(
				R.drawable.nsdk_drawable_common_line_horizontal_night);
		// Only imgH is applied to the panel; for example, a 1080 px wide screen gives imgW 432 and
		// imgH 324.
		int imgW = (int) (mScreenWidth * IMG_RATE);
		int imgH = (int) (imgW * IMG_W_H);

		RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, imgH);
		mLLInfo.setLayoutParams(paramsImg);

		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		// 地图初始化
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 设置为标准地图模式
		mBaiduMap.setTrafficEnabled(true);
		/** 得到列表数据 */
		String json = getIntentData();
		// Raw cast of the decoded list; an empty list adds no markers and leaves the map at this
		// starting zoom.
		List<Merchant.MerchantInfo> merchantInfos = (List) JsonDecoder.jsonToObject(
				json,
				new TypeToken<List<Merchant.MerchantInfo>>() {
				}.getType());
		/** 加载地图标志 */
		for (Merchant.MerchantInfo merchantInfo : merchantInfos) {
			double lat = merchantInfo.getLat();
			double lon = merchantInfo.getLon();
			addMarkerToMap(lat, lon);
		}
	}

	/**
	 * 将商家地址用标志印到地图上
	 * 
	 * @param lat
	 *            : 纬度
	 * @param lon
	 *            : 经度
	 */
	private void addMarkerToMap(double lat, double lon) {
		// 定义Maker坐标点
		LatLng llA = new LatLng(lat, lon);
		// 将常用坐标转换成百度坐标
		CoordinateConverter converter = new CoordinateConverter();
		// Input is treated as the COMMON coordinate type and converted to Baidu coordinates, so
		// markers land in the map's own coordinate system.
		converter.coord(llA);
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng convertLatLng = converter.convert();

		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(convertLatLng)
				.icon(mMarkerIcon).draggable(false);

		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(ooA);
		// Each marker recenters the map on itself, so after the loop the view rests on the last
		// merchant in the list.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17.0f);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void initListeners() {
		// The right title button is the only click source registered here.
		getIbRight().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only a view with id iv_right closes the screen; any other id falls through and nothing
		// happens.
		case com.velrivex.happilitt.android.R.id.iv_right:
			finish();
			break;
		}
	}

	@Override
	public void onPause() {
		// The MapView needs the activity's lifecycle events; pause and resume are passed on before
		// the base class handles them.
		mMapView.onPause(); // activity的pause时调用MapView的pause
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume(); // activity的resume时调用MapView的
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 百度地图必须要
		mMapView.onDestroy();
		// The map view is destroyed before the activity's own teardown.
		super.onDestroy();
	}

}
