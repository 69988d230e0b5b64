/*
 * Shows the user's member cards in a pull-to-refresh list that loads more pages on demand, and
 * shows an add-card entry when the list is empty. Resuming or pulling to refresh resets the page
 * to 1, and loading more increments it. Both go through one request whose callbacks update the
 * adapter, tell the list how many items arrived and toggle the add-card view.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.SearchMechantActivity;
import net.quanotec.app.happilitt.adapter.VipCardAdapter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.CardInfo;
import net.quanotec.app.happilitt.entitys.Vip;

public class VIPCardFragment extends BaseFragment implements
		RTPullListView.OnRefreshListener, RTPullListView.OnGetMoreListener, View.OnClickListener {

	private RTPullListView mLvVIPCard;
	private VipCardAdapter mCardAdapter;
	/**
	 * Page last requested; onRefresh resets it to 1 and onGetMore increments it before each
	 * request.
	 */
	private int mPage;
	private View mLLAddCard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_vip_card, container, false);
	}

	@Override
	public void initView() {
		mLvVIPCard = (RTPullListView) findViewById(R.id.lv_vip_card);
		mCardAdapter = new VipCardAdapter(getBase());
		mLLAddCard = findViewById(R.id.ll_add_vip_card);
	}

	@Override
	public void initListener() {
		mLvVIPCard.setOnRefreshListener(this);
		mLvVIPCard.setOnGetMoreListener(this);
		mLLAddCard.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		mLvVIPCard.setAdapter(mCardAdapter);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Both are only assigned in initView, so the refresh waits until the views exist.
		if (mLvVIPCard != null && mCardAdapter != null) {
			onRefresh();
		}
	}
	
	private void getVipCards(int page) {
		API<String> api = new API<String>(getActivity()) {

			@Override
			public void failure(Throwable t, String strMsg) {
				mLvVIPCard.sendHandle(0);
				int count = mCardAdapter.getCount();
				if (count == 0)
					mLLAddCard.setVisibility(View.VISIBLE);
				else
					mLLAddCard.setVisibility(View.GONE);
			}

			@Override
			public void successToString(String json) {
				Vip vipCard = (Vip) JsonDecoder.jsonToObject(json,
						Vip.class);
				List<CardInfo> cardInfos = vipCard.getMember_cards();
				int totalPages = vipCard.getTotal_pages();
				int currentPages = vipCard.getCurrent_page();
				// False only for page 1, so the adapter can tell a first page from a later one.
				boolean isUp = false;
				if (currentPages == 1) {
					isUp = false;
				} else {
					isUp = true;
				}
				mCardAdapter.setVipDatas(cardInfos, isUp);
				// The list gets 0 on the last page and the received count otherwise; for example
				// page 2 of 3 with 10 cards sends 10, while page 3 of 3 sends 0.
				if (totalPages == currentPages) {
					mLvVIPCard.sendHandle(0);
				} else {
					mLvVIPCard.sendHandle(cardInfos.size());
				}
				// The add-card view appears only when the adapter holds no cards, the same check
				// the failure path makes.
				int count = mCardAdapter.getCount();
				if (count == 0)
					mLLAddCard.setVisibility(View.VISIBLE);
				else
					mLLAddCard.setVisibility(View.GONE);
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		api.requestGet("member_cards", params, String.class);
	}

	@Override
	public void onGetMore() {
		mPage++;
		getVipCards(mPage);
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		getVipCards(mPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the merchant search in its bind-merchant mode.
		case R.id.ll_add_vip_card:
			getBase().intentType(SearchMechantActivity.class, Constants.TYPE.TYPE_SEARCH_BIND_MERCHANT);
			break;
		}
	}

}
