/*
 * Lists paginated "jajin_logs" records, filtered between "out" and "in" by a drop-down opened from
 * the title bar, and shows an empty-state prompt when no records are loaded. Each filter choice
 * swaps in a prompt from NoneDataView, hides it and reloads from page 1. After every response or
 * failure, the prompt is shown only if the adapter holds no items. For "out", the prompt depends
 * on the cached user's verify state: it links to RealAuthActivity when Utils marks it visible, and
 * to GetPensionActivity otherwise. The "in" prompt always links to GetPensionActivity.
 */
package net.quanotec.app.happilitt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.JajinRecordAdapter;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.JajinLog;
import net.quanotec.app.happilitt.utils.Utils;
import net.quanotec.app.happilitt.views.FilterRecord;
import net.quanotec.app.happilitt.views.NoneDataView;

public class JajinRecordActivity extends BaseActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, RTPullListView.OnRefreshListener,
        RTPullListView.OnGetMoreListener {

    private RTPullListView mLvAccount;

    private Drawable mDrawDown;
    private Drawable mDrawUp;
    private FilterRecord mFilterPopup;
    private int mPage;
    private JajinRecordAdapter mAccountAdapter;
    /**
     * Defaults to "in", and the simulated selection in initDatas sets it again.
     */
    private String mSearch = "in";
    private NoneDataView mNoneDataView;
    /**
     * Replaced on every filter selection. The response callbacks dereference it, so a filter must
     * have been selected before any request returns.
     */
    private View mPromptView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_record);
    }

    @Override
    protected void initViews() {
        mLvAccount = (RTPullListView) findViewById(R.id.lv_pension_record);
        mAccountAdapter = new JajinRecordAdapter(this);
        mDrawUp = ViewDrawable.getDrawable(mContext,
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
        mDrawDown = ViewDrawable.getDrawable(mContext,
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance);
        mFilterPopup = new FilterRecord(this);
        // Builds prompt views over this activity's content view, one per filter choice.
        mNoneDataView = new NoneDataView(this, getContentView());
    }

    @Override
    protected void initDatas() {
        mLvAccount.setAdapter(mAccountAdapter);
        mFilterPopup.setAdapter(getResources().getStringArray(com.baidu.navisdk.R.id.left_div));
        // Simulates picking entry 1, which sets the title and mSearch to "in", creates mPromptView
        // and starts a page-1 load. It must follow the popup's setAdapter so item 1 exists, and
        // precede any response that touches mPromptView.
        onItemClick(mFilterPopup.getListView(), null, 1, 0);
        getTvTitle().setTextColor(
                getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_southeast));
        getTvTitle().setCompoundDrawables(null, null, mDrawDown, null);
        onRefresh();
    }

    @Override
    protected void initListeners() {
        getTvTitle().setOnClickListener(this);
        mFilterPopup.setOnDismissListener(this);
        mFilterPopup.setOnItemClickListener(this);
        mLvAccount.setOnRefreshListener(this);
        mLvAccount.setOnGetMoreListener(this);
    }

    /**
     * The filter is passed in rather than read from the field, so callers choose which filter the
     * request uses.
     */
    public void getJajinLogs(int page, String search) {
        API<String> api = new API<String>(mContext) {

            @Override
            public void successToString(String json) {
                JajinLog jajinLog = (JajinLog) JsonDecoder.jsonToObject(json, JajinLog.class);
                List<JajinLog.Log> jajinLogs = jajinLog.getJajin_logs();
                int current_page = jajinLog.getCurrent_page();
                int total_pages = jajinLog.getTotal_pages();

                // The last page sends 0 to the list and any earlier page sends its page size; for
                // example, page 1 of 3 sends the page size.
                if (current_page == total_pages) {
                    mLvAccount.sendHandle(0);
                } else {
                    int pageSize = mLvAccount.getPageSize();
                    mLvAccount.sendHandle(pageSize);
                }
                // A page-1 response is passed with isGetMore false, and later pages with true.
                boolean isGetMore = true;
                if (current_page == 1) {
                    isGetMore = false;
                }
                mAccountAdapter.setDatas(jajinLogs, isGetMore);
                int count = mAccountAdapter.getCount();
                // The count is taken after setDatas, so an empty page-1 result shows the prompt,
                // while data already held keeps it hidden.
                int visible = count == 0 ? View.VISIBLE : View.GONE;
                mPromptView.setVisibility(visible);
            }

            @Override
            public void failure(Throwable t, String error) {
                mLvAccount.sendHandle(0);
                // Failure reuses the current count, so a failed load with earlier records keeps
                // the prompt hidden, and a failure with nothing loaded shows it.
                int count = mAccountAdapter.getCount();
                int visible = count == 0 ? View.VISIBLE : View.GONE;
                mPromptView.setVisibility(visible);
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("search", search);
        api.requestGet("jajin_logs", params, String.class);
    }

    @Override
    public void onGetMore() {
        // Advanced before the request and not rolled back on failure.
        mPage++;
        getJajinLogs(mPage, mSearch);
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1 with the current filter.
        mPage = 1;
        getJajinLogs(mPage, mSearch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                getTvTitle().setCompoundDrawables(null, null, mDrawUp, null);
                mFilterPopup.showAsDropDown(getTitleBar());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        getTvTitle().setCompoundDrawables(null, null, mDrawDown, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mFilterPopup.dismiss();
        String title = (String) parent.getItemAtPosition(position);
        setTitle(title);
        if (position == 0) {
            mSearch = "out";
            // Reads the cached user's verify state, so Constants.CACHES.USER must already be set
            // when entry 0 is chosen.
            String verifyState = Constants.CACHES.USER.getVerify_state();
            int visible = Utils.getPromptViewVisible(verifyState);
            if (visible == View.VISIBLE) {
                mPromptView = mNoneDataView.getPromptView(
                        R.string.lable_none_real_prompt,
                        R.string.lable_none_real_prompt_click, RealAuthActivity.class);
                mPromptView.setVisibility(View.VISIBLE);
            } else {
                mPromptView = mNoneDataView.getPromptView(
                        R.string.lable_none_pension_record_prompt,
                        R.string.lable_none_pension_record_prompt_click,
                        GetPensionActivity.class);
            }
        } else {
            mSearch = "in";
            mPromptView = mNoneDataView.getPromptView(R.string.lable_none_jajin_prompt,
                    R.string.lable_none_message_prompt_click, GetPensionActivity.class);
        }
        // Whatever prompt was chosen above, it is hidden here until the refresh response checks
        // the adapter count.
        mPromptView.setVisibility(View.GONE);
        onRefresh();
    }
}
