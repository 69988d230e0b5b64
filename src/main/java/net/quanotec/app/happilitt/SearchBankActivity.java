/*
 * Shows a bank search screen: a list with a search box as its header, filled page by page from the
 * "banks" endpoint. initViews creates the views and the adapter, and initDatas then wires them
 * together, so initViews has to run first. Every edit of the search text and every resume calls
 * onRefresh, which requests page 1. Pull-for-more calls onGetMore, which requests the next page.
 * Each response decides what value goes to the list's sendHandle and whether the prompt view in
 * the header is shown.
 */
package net.quanotec.app.happilitt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.BankAdapter;
import net.quanotec.app.happilitt.entitys.BankCard;

public class SearchBankActivity extends BaseActivity implements RTPullListView.OnRefreshListener,
        RTPullListView.OnGetMoreListener, TextWatcher, View.OnTouchListener {

    /**
     * Assigned in onCreate, so it points at the most recently created instance; nothing here
     * clears it.
     */
    public static SearchBankActivity instance;
    private RTPullListView mLvBank;
    private View mSearchEditText;
    private EditText mEtSearch;
    private View mTvPrompt;
    private BankAdapter mBankAdapter;
    /**
     * The current search text, copied from the edit field on each change; it stays null until the
     * first edit.
     */
    private String mSearch;
    /**
     * Page of the latest request: onRefresh resets it to 1 and onGetMore adds one before each
     * request.
     */
    private int mPage;
    private IOSDialog mIOSDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_search_bank);
    }

    @Override
    protected void initViews() {
        this.mLvBank = (RTPullListView) findViewById(R.id.lv_message);
        // Inflated with no parent so that initDatas can attach it as a list header instead of
        // placing it in the activity layout.
        this.mSearchEditText = View.inflate(mContext, R.layout.view_search_edittext, null);
        this.mEtSearch = (EditText) this.mSearchEditText.findViewById(R.id.et_search);
        this.mTvPrompt = this.mSearchEditText.findViewById(R.id.tv_prompt);

        this.mBankAdapter = new BankAdapter(this);
        this.mIOSDialog = new IOSDialog(mContext);
    }

    @Override
    protected void initDatas() {
        setTitle(R.string.title_search_bank);

        // The false flag makes the header non-selectable; it is added before setAdapter, which
        // older ListView versions require.
        this.mLvBank.addHeaderView(this.mSearchEditText, null, false);
        this.mLvBank.setAdapter(this.mBankAdapter);

        this.mTvPrompt.setVisibility(View.VISIBLE);
        this.mEtSearch.setHint(R.string.title_search_bank);
        this.mEtSearch.requestFocus();
        showKeyboard();

        this.mIOSDialog.setTitle(R.string.lable_auth);
        this.mIOSDialog.setMessage(R.string.lable_user_auth_bank_prompt);
        this.mIOSDialog.setNegativeButton(R.string.btn_i_know, null);
        // Shown every time initDatas runs, before any search result arrives.
        this.mIOSDialog.show();
    }

    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 with the current text; on first start mSearch is still null,
        // so that request carries a null search value.
        this.onRefresh();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListeners() {
        this.mLvBank.setOnRefreshListener(this);
        this.mLvBank.setOnGetMoreListener(this);

        this.mEtSearch.addTextChangedListener(this);

        this.mLvBank.setOnTouchListener(this);
    }

    public void searchBanks(int page, String search) {
        API<String> api = new API<String>(mContext) {

            @Override
            public void successToString(String json) {
                BankCard bankCard = (BankCard) JsonDecoder.jsonToObject(json, BankCard.class);
                List<BankCard.CardInfo> banks = bankCard.getBanks();
                int currentPage = bankCard.getCurrent_page();
                int totalPages = bankCard.getTotal_pages();
                // Example: current_page 3 of total_pages 3 sends 0, while page 2 of 3 sends the
                // list's page size instead.
                if (currentPage == totalPages) {
                    mLvBank.sendHandle(0);
                } else {
                    int pageSize = mLvBank.getPageSize();
                    mLvBank.sendHandle(pageSize);
                }
                // False only for page 1 and true for any later page, e.g. page 2 gives true; the
                // adapter gets this flag together with the rows.
                boolean isMore = currentPage != 1;
                mBankAdapter.setDatas(banks, isMore);

                // The prompt in the header is visible only while the adapter holds no rows.
                int count = mBankAdapter.getCount();
                if (count == 0) {
                    mTvPrompt.setVisibility(View.VISIBLE);
                } else {
                    mTvPrompt.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(Throwable throwable, String message) {
                // On failure the adapter is left untouched, so rows from an earlier success stay
                // and still decide whether the prompt shows.
                mLvBank.sendHandle(0);

                int count = mBankAdapter.getCount();
                if (count == 0) {
                    mTvPrompt.setVisibility(View.VISIBLE);
                } else {
                    mTvPrompt.setVisibility(View.GONE);
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("search", search);
        api.requestGet("banks", params, String.class);
    }

    @Override
    public void onGetMore() {
        this.mPage++;
        this.searchBanks(this.mPage, this.mSearch);
    }

    @Override
    public void onRefresh() {
        this.mPage = 1;
        this.searchBanks(this.mPage, this.mSearch);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change to the text, including clearing it, restarts the search from page 1, so each
        // keystroke sends its own request.
        this.mSearch = getText(this.mEtSearch);
        this.onRefresh();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        // Returning false leaves the touch unconsumed, so the list still scrolls after the
        // keyboard is hidden.
        return false;
    }

}
