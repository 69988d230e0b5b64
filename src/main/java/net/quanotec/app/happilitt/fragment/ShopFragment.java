/*
 * Lists the shops of one merchant under a header image, inside MerchantDetailActivity.
 * setMerchantInfo must be called before initDatas, which reads the merchant id to request
 * "merchants/{id}/shops". The response is decoded as one Shop, whose shop list fills the adapter;
 * a failed request leaves the list as it was. The header view is handed to the host's setHeadDatas
 * when data is set up and again on every hidden-state change.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.MerchantDetailActivity;
import net.quanotec.app.happilitt.adapter.ShopAdapter;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.Shop;

public class ShopFragment extends BaseFragment {

    private RTPullListView mLvCellPhone;

    private View mRlImageContainer;

    private ImageButton mIbCellPhone;

    private ShopAdapter mShopAdapter;

    /**
     * Supplied from outside through setMerchantInfo; its merchant id selects which shops are
     * requested.
     */
    private Merchant.MerchantInfo mMerchantInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cell_phone, container, false);
    }

    @Override
    public void initView() {
        mLvCellPhone = (RTPullListView) findViewById(R.id.lv_cell_phone);
        mShopAdapter = new ShopAdapter(getBase());
        mRlImageContainer = View.inflate(getActivity(), R.layout.view_mechant_detail_head, null);
        mIbCellPhone = (ImageButton) mRlImageContainer.findViewById(R.id.ib_cell_phone);
    }

    @Override
    public void initDatas() {
        mLvCellPhone.addHeaderView(mRlImageContainer, null, false);
        mLvCellPhone.setAdapter(mShopAdapter);

        // 宽高比0.6
        final int width = getBase().mScreenWidth;
        // The header is 0.6 of the screen width high: a 1080-pixel width gives 648, with the int
        // cast dropping any fraction. AbsListView.LayoutParams is used because the header lives
        // inside a list.
        int height = (int) (width * 0.6F);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        mRlImageContainer.setLayoutParams(params);

        mIbCellPhone.setSelected(true);
        // Called directly, so the host receives the header on first setup and not only after a
        // hide or show.
        onHiddenChanged(false);
        getMerchantShops(mMerchantInfo.getMerchant_id());
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Null before initView runs, so an early hidden-state change does not reach the host.
        if (mRlImageContainer != null) {
            ((MerchantDetailActivity) getActivity()).setHeadDatas(mRlImageContainer);
        }
    }

    public Merchant.MerchantInfo getMerchantInfo() {
        return mMerchantInfo;
    }

    public void setMerchantInfo(Merchant.MerchantInfo merchantInfo) {
        mMerchantInfo = merchantInfo;
    }

    private void getMerchantShops(final int merchantId) {
        API<String> api = new API<String>(getActivity()) {

            @Override
            public void successToString(String json) {
                // The whole response decodes as a single Shop object; only its shops list goes to
                // the adapter.
                Shop shop = (Shop) JsonDecoder.jsonToObject(json, Shop.class);
                mShopAdapter.setDatas(shop.getShops(), false);
            }

            @Override
            public void failure(Throwable t, String strMsg) {
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        // %s formats the int id in decimal, so id 42 gives "merchants/42/shops".
        api.requestGet(String.format("merchants/%s/shops", merchantId), params, String.class);
    }

}
