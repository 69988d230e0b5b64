/*
 * Lets the user search bank card types by name in a paged pull-to-refresh list, with a search box
 * as the list header. Each text edit, each onResume and each setType call after setup restarts at
 * page 1 through onRefresh, and pulling for more raises mPage. searchBanks sends the page, search
 * text and mType to bank_card_types, stamps each returned card with the type it asked for and
 * fills BankAdapter. The prompt view shows only while the adapter is empty, and touching the list
 * hides the keyboard.
 */
package net.quanotec.app.happilitt.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.adapter.BankAdapter;
import net.quanotec.app.happilitt.entitys.BankCard;
import net.quanotec.app.happilitt.entitys.NewBankCard;

public class AuthBankFragment extends BaseFragment implements
		RTPullListView.OnRefreshListener, RTPullListView.OnGetMoreListener, TextWatcher, View.OnTouchListener {
	private RTPullListView mLvBank;
	private View mSearchEditText;

	private int mPage;
	private BankAdapter mBankAdapter;
	private EditText mEtSearch;
	private View mTvPrompt;
	/**
	 * Null until the first text change, so the first refresh sends a null search value.
	 */
	private String mSearch;
	/**
	 * Sent as bank_card_type, and stays 0 unless setType changes it.
	 */
	private int mType = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_auth_bank, container, false);
	}

	@Override
	public void initView() {
		mLvBank = (RTPullListView) findViewById(R.id.lv_bank);

		mSearchEditText = View.inflate(getActivity(), R.layout.view_search_edittext, null);

		mEtSearch = (EditText) mSearchEditText.findViewById(R.id.et_search);
		mTvPrompt = mSearchEditText.findViewById(R.id.tv_prompt);

		mBankAdapter = new BankAdapter((BaseActivity) getActivity());
	}

	@Override
	public void initDatas() {
		mLvBank.addHeaderView(mSearchEditText, null, false);
		mLvBank.setAdapter(mBankAdapter);

		// Visible at start, so the prompt stays up until a response leaves rows in the adapter.
		mTvPrompt.setVisibility(View.VISIBLE);
		mEtSearch.setHint(R.string.title_search_bank);
		// Focus and the keyboard go to the search box at once, so typing can start without a tap.
		mEtSearch.requestFocus();

		getBase().showKeyboard();
	}

	@Override
	public void onResume() {
		super.onResume();

		onRefresh();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initListener() {
		mLvBank.setOnRefreshListener(this);
		mLvBank.setOnGetMoreListener(this);
		mEtSearch.addTextChangedListener(this);
		
		// onTouch returns false, so hiding the keyboard does not stop the list from scrolling or
		// taking clicks.
		mLvBank.setOnTouchListener(this);
	}

	/****************************************************************************
	 * 适用Api: bank_card_types
	 * 
	 * 参数: page : 页码, search : 搜索内容, bank_card_type : 银行卡类型
	 * 
	 * ************************************************************************/
	public void searchBanks(int page, final String search, final int type) {
		API<String> api = new API<String>(getActivity()) {
			@Override
			public void successToString(String result) {
				NewBankCard pojo = (NewBankCard) JsonDecoder.jsonToObject(result, NewBankCard.class);
				List<BankCard.CardInfo> banks = pojo.getBanks();
				int current_page = pojo.getCurrent_page();
				int total_pages = pojo.getTotal_pages();
				if (current_page == total_pages) {
					mLvBank.sendHandle(0);
				} else {
					int pageSize = mLvBank.getPageSize();
					mLvBank.sendHandle(pageSize);
				}

				boolean isMore = current_page != 1;
				
				// Uses the type captured when the request was made, not the current mType, so a
				// late response is still tagged with the type it was asked for.
				for (BankCard.CardInfo cardInfo : banks) {
					cardInfo.setBankType(type);
				}
				// 设置适配器
				mBankAdapter.setDatas(banks, isMore);
				
				mBankAdapter.setType(type);

				// Counted after setDatas, so the prompt reflects what the adapter holds after this
				// page, not only this response.
				int count = mBankAdapter.getCount();
				if (count == 0) {
					mTvPrompt.setVisibility(View.VISIBLE);
				} else {
					mTvPrompt.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void failure(Throwable t, String result) {
				mLvBank.sendHandle(0);

				// A failed page keeps whatever rows were shown, and the prompt stays hidden if any
				// remain.
				int count = mBankAdapter.getCount();
				if (count == 0) {
					mTvPrompt.setVisibility(View.VISIBLE);
				} else {
					mTvPrompt.setVisibility(View.GONE);
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("search", search);
		params.put("bank_card_type", type);

		api.requestGet("bank_card_types", params, String.class);
	}

	@Override
	public void onGetMore() {
		mPage++;
		searchBanks(mPage, mSearch, mType);
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		searchBanks(mPage, mSearch, mType);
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
		// Runs on every edit, so each keystroke starts a new page-1 search with the latest text.
		mSearch = getBase().getText(mEtSearch);
		onRefresh();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		getBase().hideKeyboard();
		return false;
	}

	public AuthBankFragment setType(int type) {
		mType = type;
		
		// Before initView the views are null and no request is sent; the refresh in onResume then
		// uses the stored mType. Returns this so the call can be chained after construction.
		if (mLvBank != null && mBankAdapter != null) {
			onRefresh();
		}
		
		return this;
	}
}
