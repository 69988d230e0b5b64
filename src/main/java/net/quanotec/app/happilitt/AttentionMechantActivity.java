/*
 * Lists merchants page by page in a pull-to-refresh list, in one of two modes chosen by the intent
 * type: followed merchants from merchants/customer_index, or the merchants endpoint otherwise.
 * mType and mPage are shared by the refresh and load-more callbacks: refresh resets to page 1,
 * load-more increments, and both call the request for the current mode. Each response passes
 * sendHandle a count for the list and hands the page to the adapter. Tapping an item opens
 * ServiceActivity or MerchantDetailActivity by its followed flag, and the right title button opens
 * search or a map of the loaded merchants.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.MechantInfoAdapter;
import net.quanotec.app.happilitt.common.Constants.TYPE;
import net.quanotec.app.happilitt.entitys.Merchant;

public class AttentionMechantActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		RTPullListView.OnRefreshListener, RTPullListView.OnGetMoreListener {
	private RTPullListView mLvMechant;
	private MechantInfoAdapter mMechantAdapter;
	/**
	 * Read once in initDatas; TYPE_MERCHANT_ATTENTION selects the followed list, and any other
	 * value selects the general list.
	 */
	private int mType;
	/**
	 * Page of the most recent request, counting from 1.
	 */
	private int mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_network_dialog);
	}

	@Override
	protected void initViews() {
		mLvMechant = (RTPullListView) findViewById(R.id.lv_mechant);
		mMechantAdapter = new MechantInfoAdapter(this);
	}

	@Override
	protected void initDatas() {
		mType = getIntentType();
		// type 6: followed merchants
		if (mType == TYPE.TYPE_MERCHANT_ATTENTION) {
			setTitle(R.string.title_attention_mechant);
			getIbRight().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_right);
		} else {
			setTitle(R.string.title_nearby_merchant);
			getIbRight().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_loading_circle);
		}
		mLvMechant.setAdapter(mMechantAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen reloads from page 1.
		onRefresh();
	}

	@Override
	protected void initListeners() {
		mLvMechant.setOnItemClickListener(this);
		getIbRight().setOnClickListener(this);
		mLvMechant.setOnGetMoreListener(this);
		mLvMechant.setOnRefreshListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Merchant.MerchantInfo merchantInfo = (Merchant.MerchantInfo) parent.getItemAtPosition(position);
		// In followed mode getMerchants sets this flag true on every item, so those items always
		// open ServiceActivity.
		if (merchantInfo.isFollowed()) {
			intentData(ServiceActivity.class, JsonDecoder.objectToJson(merchantInfo));
		} else {
			intentData(MerchantDetailActivity.class, JsonDecoder.objectToJson(merchantInfo));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			// Reads the intent type again rather than mType; both come from getIntentType, so they
			// agree.
			if (getIntentType() == TYPE.TYPE_MERCHANT_ATTENTION) {
				intentType(SearchMechantActivity.class, TYPE.TYPE_SEARCH_MERCHANT);
			} else {
				// The map receives JSON of whatever pages the adapter currently holds.
				intentData(NearbyMapActivity.class, JsonDecoder.objectToJson(mMechantAdapter.getDatas()));
			}
			break;
		default:
			break;
		}
	}

	private void getMerchants(int page) {
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String json) {
				Merchant merchant = (Merchant) JsonDecoder.jsonToObject(json, Merchant.class);
				List<Merchant.MerchantInfo> infos = merchant.getMerchants();
				// Marks every item from this endpoint as followed, which routes its taps to
				// ServiceActivity in onItemClick.
				for (Merchant.MerchantInfo merchantInfo : infos) {
					merchantInfo.setFollowed(true);
				}
				int currentPage = merchant.getCurrent_page();
				int totalPages = merchant.getTotal_pages();
				// Sends 0 on the last page and the list page size otherwise, e.g. page 3 of 3
				// sends 0 and page 1 of 3 sends getPageSize(); failure also sends 0.
				if (currentPage == totalPages) {
					mLvMechant.sendHandle(0);
				} else {
					int pageSize = mLvMechant.getPageSize();
					mLvMechant.sendHandle(pageSize);
				}
				// Only page 1 passes false, so a refresh result is told apart from later pages,
				// which pass true.
				boolean isMore = (currentPage == 1) ? false : true;
				mMechantAdapter.setDatas(infos, isMore);
			}

			@Override
			public void failure(Throwable throwable, String message) {
				mLvMechant.sendHandle(0);
			}
		};

		Map<String, Object> params = new HashMap<>();
		params.put("page", page);
		api.requestGet("merchants/customer_index", params, String.class);
	}

	/**
	 * Same paging and handling as getMerchants against the merchants endpoint, except items keep
	 * the followed flag from the response.
	 */
	private void searchMerchants(int page) {
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String json) {
				Merchant merchant = (Merchant) JsonDecoder.jsonToObject(json, Merchant.class);
				List<Merchant.MerchantInfo> infos = merchant.getMerchants();
				int currentPage = merchant.getCurrent_page();
				int totalPages = merchant.getTotal_pages();
				if (currentPage == totalPages) {
					mLvMechant.sendHandle(0);
				} else {
					int pageSize = mLvMechant.getPageSize();
					mLvMechant.sendHandle(pageSize);
				}
				boolean isMore = (currentPage == 1) ? false : true;
				mMechantAdapter.setDatas(infos, isMore);
			}

			@Override
			public void failure(Throwable throwable, String message) {
				mLvMechant.sendHandle(0);
			}
		};

		Map<String, Object> params = new HashMap<>();
		params.put("page", page);
		api.requestGet("merchants", params, String.class);
	}

	@Override
	public void onGetMore() {
		// Incremented before the request, so the first load-more after a refresh asks for page 2;
		// a failed request still leaves mPage advanced.
		++mPage;
		if (mType == TYPE.TYPE_MERCHANT_ATTENTION) {
			getMerchants(mPage);
		} else {
			searchMerchants(mPage);
		}
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		if (mType == TYPE.TYPE_MERCHANT_ATTENTION) {
			getMerchants(mPage);
		} else {
			searchMerchants(mPage);
		}
	}

}
