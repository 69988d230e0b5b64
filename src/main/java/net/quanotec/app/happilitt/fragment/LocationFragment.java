/*
 * Shows one merchant on a map with a marker, under a header card that holds the merchant's image,
 * name, formatted amount, follow count and address. setMerchantInfo must run before initDatas,
 * because initDatas reads the merchant without a null check. initDatas first sizes the header and
 * the info strip to the screen width and fills the card. It then sets up the map, converts the
 * merchant's coordinates and adds the marker, and finally calls onHiddenChanged to hand the header
 * to the host MerchantDetailActivity and fill the address. onResume, onPause and onDestroy pass
 * the fragment lifecycle on to the map view.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import net.quanotec.app.happilitt.MerchantDetailActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Merchant;

public class LocationFragment extends BaseFragment {
    private MapView mMapView;

    private BaiduMap mBaiduMap;

    private ImageButton mIbLocation;

    /**
     * The marker bitmap is built once, when the fragment object is created, and is reused for the
     * marker in initDatas.
     */
    private BitmapDescriptor mMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.nsdk_drawable_rg_hud_turn_right_side);

    /**
     * Header view from this fragment's layout, handed to the host activity on each
     * onHiddenChanged; it stays null until initView runs, and that is what onHiddenChanged checks.
     */
    private View mRlImageContainer;

    private TextView mTvAddr;

    private LinearLayout mLLInfo;

    /**
     * Merchant whose fields fill the card, the address and the map; it is null until
     * setMerchantInfo is called.
     */
    private Merchant.MerchantInfo mMerchantInfo;

    private ImageView mIvMerchantIcon;

    private TextView mTvName;

    private TextView mTvPension;

    private TextView mTvPraise;

    /**
     * initDatas sets this to 60% of the screen width, so a value given earlier through
     * setHeadHeight is replaced.
     */
    private int mHeadHeight;

    /**
     * Share of the screen width used to size the info strip; see initDatas.
     */
    public static final float IMG_RATE = 0.4f;

    public static final float IMG_W_H = 0.75f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(com.velrivex.happilitt.android.R.layout.fragment_location, container,
                false);
    }

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(com.velrivex.happilitt.android.R.id.bmapView);
        mLLInfo = (LinearLayout) findViewById(com.velrivex.happilitt.android.R.id.ll_info);

        mRlImageContainer = findViewById(com.velrivex.happilitt.android.R.id.view_mechant_detail_head);
        // The location button is looked up inside the header container, not in the fragment's
        // whole layout.
        mIbLocation = (ImageButton) mRlImageContainer.findViewById(com.velrivex.happilitt.android.R.id.ib_location);
        mIvMerchantIcon = (ImageView) findViewById(com.velrivex.happilitt.android.R.id.iv_merchant_icon);
        mTvName = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_name);
        mTvAddr = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_addr);
        mTvPension = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_pension);
        mTvPraise = (TextView) findViewById(com.velrivex.happilitt.android.R.id.tv_praise);
    }

    @Override
    public void initDatas() {
        // Marks the location button as selected for this tab.
        mIbLocation.setSelected(true);
        int widthHead = getBase().mScreenWidth;
        // Header is full width and 60% as tall, e.g. 1080 px wide gives a 648 px header.
        mHeadHeight = (int) (widthHead * 0.6F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                widthHead, mHeadHeight);
        mRlImageContainer.setLayoutParams(params);

        // Only the strip's height comes from this width, since the strip itself uses MATCH_PARENT:
        // 1080 * 0.4 = 432, then 432 * 0.6 = 259.2, truncated to 259 px.
        int width = (int) (getBase().mScreenWidth * IMG_RATE);
        int height = (int) (width * 0.6F);

        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        // These are RelativeLayout params, so the info strip's parent must be a RelativeLayout;
        // the rule pins the strip to the bottom of the header.
        paramsImg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLLInfo.setLayoutParams(paramsImg);

        // The base activity's image loader loads the merchant image asynchronously into the icon,
        // using the options built by getOptions.
        getBase().mImageLoader.displayImage(mMerchantInfo.getImage(),
                                            mIvMerchantIcon,
                                            getBase().getOptions(0, R.drawable.nsdk_drawable_rg_ic_route_detail));

        mTvName.setText(mMerchantInfo.getSys_name());
        mTvPension.setText(Constants.format(mMerchantInfo.getGiving_jajin()));
        // String.valueOf is needed because setText with a bare int would look up a string resource
        // by that id.
        mTvPraise.setText(String.valueOf(mMerchantInfo.getFollow_count()));

        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        // 定义地图状态
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        // Sets zoom 15 before the merchant's position is known; the animation below centres the
        // map on the marker at the same zoom.
        mBaiduMap.setMapStatus(msu);

        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Shows the traffic layer on the normal map.
        mBaiduMap.setTrafficEnabled(true);

        double lat = mMerchantInfo.getLat();
        double lon = mMerchantInfo.getLon();
        LatLng llA = new LatLng(lat, lon);
        // Converts the merchant's raw latitude and longitude from the COMMON type into the map's
        // coordinate system, so the marker and the camera use the converted point.
        CoordinateConverter converter  = new CoordinateConverter();
        converter.coord(llA);
        converter.from(CoordinateConverter.CoordType.COMMON);
        LatLng convertLatLng = converter.convert();
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions ooA = new MarkerOptions().position(convertLatLng)
                .icon(mMarkerIcon).zIndex(4).draggable(true);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(ooA);
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(convertLatLng, 15f);
        mBaiduMap.animateMapStatus(u);

        // Calls onHiddenChanged directly so the header and the address are filled as soon as the
        // data is drawn, not only when the fragment is shown.
        onHiddenChanged(false);
    }

    @Override
    public void initListener() {
    }

    /**
     * Runs on every show or hide as well as from initDatas and setMerchantInfo, and does the same
     * work whatever the hidden flag is. It does nothing before initView, and after initView it
     * needs a non-null merchant.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (mRlImageContainer != null) {
            MerchantDetailActivity activity = (MerchantDetailActivity) getActivity();
            activity.setHeadDatas(mRlImageContainer);

            String addr = mMerchantInfo.getCompany_addr();
            // A non-empty address is shown with the region appended; a null or empty one hides the
            // line.
            if (addr != null && !addr.isEmpty()) {
                mTvAddr.setVisibility(View.VISIBLE);
                mTvAddr.setText(addr);
                mTvAddr.append(mMerchantInfo.getRegion());
            } else {
                mTvAddr.setVisibility(View.GONE);
                mTvAddr.setText(addr);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 在onResume时执行mMapView.onResume()，实现地图生命周期管理
        // The map view exists only after initView, which the base class skips with no user.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The map view is paused and destroyed before the superclass call, the reverse of
        // onResume, where it resumes after.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * @return the mMerchantInfo
     */
    public Merchant.MerchantInfo getMerchantInfo() {
        return mMerchantInfo;
    }

    /**
     * @param merchantInfo
     *            the mMerchantInfo to set
     */
    public void setMerchantInfo(Merchant.MerchantInfo merchantInfo) {
        // Only the header and the address are refreshed here; the card and the map marker are
        // drawn only by initDatas.
        mMerchantInfo = merchantInfo;
        onHiddenChanged(false);
    }

    /**
     * @param headHeight
     *            the mHeadHeight to set
     */
    public void setHeadHeight(int headHeight) {
        mHeadHeight = headHeight;
    }
}
