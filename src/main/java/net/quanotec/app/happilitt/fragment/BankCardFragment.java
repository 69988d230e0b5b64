/*
 * Lists the user's saved bank cards and offers an add-card row that opens the bank search screen.
 * Each onResume after setup fetches bank_cards with no parameters and decodes the reply as a list
 * of Bank. The list goes to CardAdapter in bank-card mode, and the add-card row shows only when
 * the adapter holds no cards. A failed fetch keeps the current data and applies the same
 * visibility rule.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.NewSearchBankActivity;
import net.quanotec.app.happilitt.adapter.CardAdapter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Bank;

public class BankCardFragment extends BaseFragment implements View.OnClickListener {

	private CardAdapter	mCardAdapter;
	private RTPullListView mLvBankCard;
	private View mLLAddCard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bank_card, container, false);
	}

	@Override
	public void initView() {
		mLvBankCard = (RTPullListView) findViewById(R.id.lv_bank_card);
		mCardAdapter = new CardAdapter(getBase());
		mLLAddCard = findViewById(R.id.ll_add_bank_card);

	}

	@Override
	public void initDatas() {
		mLvBankCard.setAdapter(mCardAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is null when BaseFragment skipped its setup hooks, so no request is sent then.
		if (mLvBankCard == null) {
			return;
		}
		getBankCards();
	}

	@Override
	public void initListener() {
		mLLAddCard.setOnClickListener(this);
	}

	/****************************************************************************
	 * 适用Api: bank_cards [ GET ]
	 * 
	 * ************************************************************************/
	private void getBankCards() {
		API<String> api = new API<String>(getActivity()) {
			@Override
			public void successToString(String result) {
				// The TypeToken keeps the List<Bank> element type, which a plain class literal
				// cannot carry for a generic list.
				List<Bank> datas = (List<Bank>) JsonDecoder
						.jsonToObject(
								result,
								new TypeToken<List<Bank>>() {}.getType());

				// Set before the data is passed, so the adapter treats the rows as bank cards.
				mCardAdapter.setDataType(Constants.TYPE.TYPE_BANK_CARD);
				// The whole list arrives in one response with no paging, so false is passed.
				mCardAdapter.setBankDatas(datas, false);

				int count = mCardAdapter.getCount();
				if (count == 0) {
					mLLAddCard.setVisibility(View.VISIBLE);
				} else {
					mLLAddCard.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void failure(Throwable t, String result) {
				int count = mCardAdapter.getCount();
				if (count == 0) {
					mLLAddCard.setVisibility(View.VISIBLE);
				} else {
					mLLAddCard.setVisibility(View.GONE);
				}
			}
		};
		api.requestGet("bank_cards", new HashMap<String, Object>(), String.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_bank_card:
			getBase().intent(NewSearchBankActivity.class);
			break;
		}
	}

}
