/*
 * Shows a merchant search screen. It works the same way as the bank search, but it queries the
 * "merchants" endpoint and lets the user open a merchant from the list. initViews builds the list,
 * the header search box and the adapter, and initDatas uses them, so initViews has to run first.
 * The type read from the launching intent is passed to the adapter before the adapter is attached.
 * Text edits and resumes both reload page 1, and pull-for-more loads the next page. Tapping a
 * merchant opens one of two screens depending on whether it is followed, with the merchant
 * serialized to JSON as the intent data.
 */
package net.quanotec.app.happilitt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.MechantAdapter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Merchant;

public class SearchMechantActivity extends BaseActivity implements RTPullListView.OnRefreshListener,
        RTPullListView.OnGetMoreListener, TextWatcher, AdapterView.OnItemClickListener, View.OnTouchListener {

    /**
     * Assigned in onCreate to the newest instance and never cleared in this class.
     */
    public static SearchMechantActivity instance;
    private RTPullListView mLvMechant;
    private MechantAdapter mMechantAdapter;
    private EditText mEtSearch;
    private View mSearchEditText;
    private View mTvPrompt;
    /**
     * The current query text; it is null until the first text change, so the first resume sends a
     * null search value.
     */
    private String mSearch;
    /**
     * The page last requested: 1 after onRefresh, then one higher for each onGetMore.
     */
    private int mPage;
    /**
     * The default value applies only until initDatas replaces it with the type from the intent.
     */
    private int mType = Constants.TYPE.TYPE_SEARCH_MERCHANT;
    private IOSDialog mIOSDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_search_mechant);
    }

    @Override
    protected void initViews() {
        this.mLvMechant = (RTPullListView) findViewById(R.id.lv_message);
        this.mSearchEditText = View.inflate(mContext, R.layout.view_search_edittext, null);
        this.mEtSearch = (EditText) this.mSearchEditText.findViewById(R.id.et_search);
        this.mTvPrompt = this.mSearchEditText.findViewById(R.id.tv_prompt);

        this.mMechantAdapter = new MechantAdapter(this);
        this.mIOSDialog = new IOSDialog(mContext);
    }

    @Override
    protected void initDatas() {
        this.mType = getIntentType();
        // Set before setAdapter so the adapter already has its type when it first renders rows.
        this.mMechantAdapter.setType(this.mType);
        setTitle(R.string.title_search_mechant);
        // The false flag makes the search header non-selectable; it is attached before the
        // adapter, as older ListView versions require.
        this.mLvMechant.addHeaderView(this.mSearchEditText, null, false);
        this.mLvMechant.setAdapter(this.mMechantAdapter);

        this.mTvPrompt.setVisibility(View.VISIBLE);
        this.mEtSearch.setHint(R.string.title_search_mechant);
        this.mEtSearch.requestFocus();
        showKeyboard();

        this.mIOSDialog.setTitle(R.string.lable_new_happilit_bank_auth_agreement);
        this.mIOSDialog.setMessage(R.string.lable_new_user_auth_prompt);
        this.mIOSDialog.setNegativeButton(R.string.btn_i_know ,null);
        // The notice appears each time initDatas runs, on top of the search screen.
        this.mIOSDialog.show();
    }

    public void onResume() {
        super.onResume();
        // Each resume restarts from page 1 with whatever text is in the box.
        this.onRefresh();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListeners() {
        this.mLvMechant.setOnRefreshListener(this);
        this.mLvMechant.setOnGetMoreListener(this);
        this.mLvMechant.setOnItemClickListener(this);

        this.mEtSearch.addTextChangedListener(this);

        this.mLvMechant.setOnTouchListener(this);
    }

    public void searchMerchants(int page, String search) {
        API<String> api = new API<String>(mContext) {

            @Override
            public void successToString(String json) {
                Merchant merchant = (Merchant) JsonDecoder.jsonToObject(json, Merchant.class);
                List<Merchant.MerchantInfo> merchants = merchant.getMerchants();
                int currentPage = merchant.getCurrent_page();
                int totalPages = merchant.getTotal_pages();
                // Example: page 5 of 5 sends 0 to the list, while page 4 of 5 sends the list's
                // page size.
                if (currentPage == totalPages) {
                    mLvMechant.sendHandle(0);
                } else {
                    int pageSize = mLvMechant.getPageSize();
                    mLvMechant.sendHandle(pageSize);
                }
                // Only the first page gives false, e.g. page 1 gives false and page 3 gives true;
                // the flag goes to the adapter with the rows.
                boolean isMore = currentPage != 1;
                mMechantAdapter.setDatas(merchants, isMore);

                // The header prompt stays visible while the adapter is empty and is hidden once it
                // has any row.
                int count = mMechantAdapter.getCount();
                if (count == 0) {
                    mTvPrompt.setVisibility(View.VISIBLE);
                } else {
                    mTvPrompt.setVisibility(View.GONE);
                }

            }

            @Override
            public void failure(Throwable throwable, String message) {
                // A failed request keeps whatever rows the adapter already has and re-evaluates
                // the prompt from them.
                mLvMechant.sendHandle(0);

                int count = mMechantAdapter.getCount();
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
        api.requestGet("merchants", params, String.class);
    }

    @Override
    public void onGetMore() {
        this.mPage++;
        this.searchMerchants(this.mPage, this.mSearch);
    }

    @Override
    public void onRefresh() {
        this.mPage = 1;
        this.searchMerchants(this.mPage, this.mSearch);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, clearing included, stores the new text and requests page 1 again.
        this.mSearch = getText(this.mEtSearch);
        this.onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the list, so it counts the header view as well; the item is
        // looked up through the parent, not the adapter.
        Merchant.MerchantInfo merchantInfo = (Merchant.MerchantInfo) parent.getItemAtPosition(position);
        // Followed merchants open ServiceActivity and all others open MerchantDetailActivity; both
        // receive the same JSON form of the merchant.
        if (merchantInfo.isFollowed()) {
            intentData(ServiceActivity.class, JsonDecoder.objectToJson(merchantInfo));
        } else {
            intentData(MerchantDetailActivity.class, JsonDecoder.objectToJson(merchantInfo));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        // False lets the list handle the touch too, so scrolling still works while the keyboard
        // closes.
        return false;
    }

}
