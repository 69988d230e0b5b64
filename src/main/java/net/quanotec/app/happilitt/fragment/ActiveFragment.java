/*
 * Shows one merchant's messages in a pull-to-refresh list, under a header image sized from the
 * screen width. BaseFragment calls initView, initDatas and initListener in that order. After that,
 * each onResume restarts at page 1 and each pull for more raises mPage, and both go through
 * getActives, whose callback sets the list's load-more state and hands the page to ActiveAdapter.
 * The header view is passed to the hosting MerchantDetailActivity at first setup and on each show
 * or hide change.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.ActiveDetailActivity;
import net.quanotec.app.happilitt.MerchantDetailActivity;
import net.quanotec.app.happilitt.adapter.ActiveAdapter;
import net.quanotec.app.happilitt.entitys.Active;
import net.quanotec.app.happilitt.entitys.Merchant;

/**
 * Lists a merchant's messages page by page under an image header. setMerchantInfo must be called
 * before onResume runs, because onRefresh reads the merchant id with no null check.
 */
public class ActiveFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		RTPullListView.OnRefreshListener, RTPullListView.OnGetMoreListener {
	private RTPullListView mLvProduct;
	private ActiveAdapter mActiveAdapter;
	/**
	 * Last page requested; onRefresh resets it to 1 and onGetMore raises it.
	 */
	private int mPage;
	private View mRlImageContainer;

	private Merchant.MerchantInfo mMerchantInfo;
	private ImageButton mIbList;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	public void initView() {
		mLvProduct = (RTPullListView) findViewById(R.id.lv_mechant_product);
		mActiveAdapter = new ActiveAdapter(getBase());

		mRlImageContainer = View.inflate(getActivity(), R.layout.view_mechant_detail_head, null);
		mIbList = (ImageButton) mRlImageContainer.findViewById(R.id.ib_list);
	}

	@Override
	public void initDatas() {
		// Added before setAdapter, with isSelectable false so the header row does not act as a
		// clickable item.
		mLvProduct.addHeaderView(mRlImageContainer, null, false);
		mLvProduct.setAdapter(mActiveAdapter);

		int width = getBase().mScreenWidth;
		// Keeps a 5:3 width to height ratio, with the int cast truncating the float product; a
		// 1080 px wide screen gives a 648 px tall header.
		int height = (int) (width * 0.6F);
		AbsListView.LayoutParams layoutParams =  new AbsListView.LayoutParams(width, height);

		mRlImageContainer.setLayoutParams(layoutParams);

		mIbList.setSelected(true);

		// Hands the header to the host activity now, since onHiddenChanged is not called for the
		// first show. The first request comes from onResume, which always follows.
		onHiddenChanged(false);
	}

	@Override
	public void initListener() {
		mLvProduct.setOnItemClickListener(this);
		mLvProduct.setOnRefreshListener(this);
		mLvProduct.setOnGetMoreListener(this);
	}


	// 当Fragment被调用显示或隐藏时回调的方法
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// The header is null until initView has run, so an early show or hide change passes
		// nothing. The cast requires the host activity to be a MerchantDetailActivity.
		if (mRlImageContainer != null) {
			((MerchantDetailActivity) getActivity()).setHeadDatas(mRlImageContainer);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Active.ActiveInfo active = (Active.ActiveInfo) parent.getItemAtPosition(position);
		// Hands the tapped message to the detail screen as a JSON string built from the item
		// object.
		getBase().intentData(ActiveDetailActivity.class, JsonDecoder.objectToJson(active));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Skips the reload until a merchant is set and the views exist.
		if (mMerchantInfo == null || mLvProduct == null || mActiveAdapter == null) {
			return;
		}

		onRefresh();
	}

	public Merchant.MerchantInfo getMerchantInfo() {
		return mMerchantInfo;
	}

	public void setMerchantInfo(Merchant.MerchantInfo info) {
		mMerchantInfo = info;
	}

	/****************************************************************************
	 * 适用Api: merchant_messages
	 * 
	 * 参数: merchant_id : merchant_id, page : 页码
	 * 
	 * ************************************************************************/
	private void getActives(int page, int merchant_id) {
		API<String> api = new API<String>(getActivity()) {

			@Override
			public void successToString(String result) {
				Active pojo = (Active) JsonDecoder.jsonToObject(result,
						Active.class);
				List<Active.ActiveInfo> actives = pojo.getMerchant_messages();
				int current_page = pojo.getCurrent_page();
				int total_pages = pojo.getTotal_pages();
				// sendHandle(0) tells the list that no more pages remain; otherwise the page size
				// is sent. With total_pages 3, pages 1 and 2 send the page size and page 3 sends
				// 0.
				if (current_page == total_pages) {
					mLvProduct.sendHandle(0);
				} else {
					int pageSize = mLvProduct.getPageSize();
					mLvProduct.sendHandle(pageSize);
				}
				// False only for page 1, which onRefresh always requests, so the adapter can tell
				// a fresh first page from a later one.
				boolean isMore = current_page != 1;
				// 设置适配器
				mActiveAdapter.setDatas(actives, isMore);
			}

			@Override
			public void failure(Throwable t, String result) {
				// Ends the list's loading state and leaves the adapter's current rows untouched.
				mLvProduct.sendHandle(0);
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("merchant_id", merchant_id);
		params.put("page", page);

		api.requestGet("merchant_messages", params, String.class);
	}

	@Override
	public void onGetMore() {
		// Raised before the request, so the first onGetMore after a refresh asks for page 2.
		mPage++;
		getActives(mPage, mMerchantInfo.getMerchant_id());
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		getActives(mPage, mMerchantInfo.getMerchant_id());
	}
}
