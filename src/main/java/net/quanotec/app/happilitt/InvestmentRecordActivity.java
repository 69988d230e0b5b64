/*
 * Lists paginated "jajin_logs" records in a pull-to-refresh list, filtered through a drop-down
 * opened from the title bar. Picking filter entry 0 requests "out" records; any other entry
 * requests "in". Refresh resets to page 1, and get-more asks for the next page. Both go through
 * getJajinLogs, whose response handler tells the list whether more pages remain and hands the
 * records to the adapter. The arrow beside the title flips up while the drop-down is open and back
 * down when it closes.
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
import net.quanotec.app.happilitt.adapter.RainbowRecordAdapter;
import net.quanotec.app.happilitt.entitys.JajinLog;
import net.quanotec.app.happilitt.views.FilterRecord;

public class InvestmentRecordActivity extends BaseActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, RTPullListView.OnRefreshListener,
        RTPullListView.OnGetMoreListener {

    private RTPullListView mLvPensionRecord;

    /**
     * Arrow drawables swapped onto the title's right side to show whether the filter drop-down is
     * open.
     */
    private Drawable mDrawDown;
    private Drawable mDrawUp;
    private FilterRecord mFilterPopup;
    /**
     * The page last requested: set to 1 on refresh and incremented on get-more.
     */
    private int mPage;
    private RainbowRecordAdapter mRecordAdapter;
    /**
     * Sent as the "search" parameter on every request. It stays null until a filter entry is
     * picked, so the first refresh from initDatas sends a null value.
     */
    private String mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_record);
    }

    @Override
    protected void initViews() {
        mLvPensionRecord = (RTPullListView) findViewById(R.id.lv_pension_record);
        mRecordAdapter = new RainbowRecordAdapter(this);
        mDrawUp = ViewDrawable.getDrawable(mContext,
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
        mDrawDown = ViewDrawable.getDrawable(mContext,
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance);
        mFilterPopup = new FilterRecord(this);
    }

    @Override
    protected void initDatas() {
        mFilterPopup.setAdapter(getResources().getStringArray(com.baidu.navisdk.R.id.left_div));
        // The title starts as the first filter entry, but mSearch is not set to match until an
        // entry is clicked.
        setTitle(mFilterPopup.getAdapter().getItem(0));
        getTvTitle().setTextColor(getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_nav_gps_exit));
        getTvTitle().setCompoundDrawables(null, null, mDrawDown, null);
        mLvPensionRecord.setAdapter(mRecordAdapter);
        // Starts the first load for page 1.
        onRefresh();
    }

    @Override
    protected void initListeners() {
        getTvTitle().setOnClickListener(this);
        mFilterPopup.setOnDismissListener(this);
        mFilterPopup.setOnItemClickListener(this);
        mLvPensionRecord.setOnRefreshListener(this);
        mLvPensionRecord.setOnGetMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                // The up arrow shows while the drop-down is open; onDismiss puts the down arrow
                // back.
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
        // Entry 0 maps to "out" and any other position to "in", then the list reloads from page 1.
        mSearch = position == 0 ? "out" : "in";
        onRefresh();
    }

    public void getJajinLogs(int page) {
        API<String> api = new API<String>(mContext) {

            @Override
            public void successToString(String json) {
                JajinLog jajinLog = (JajinLog) JsonDecoder.jsonToObject(json, JajinLog.class);
                List<JajinLog.Log> logs = jajinLog.getJajin_logs();
                int current_page = jajinLog.getCurrent_page();
                int total_pages = jajinLog.getTotal_pages();

                // The list gets 0 when the server reports the last page and its page size
                // otherwise; for example, page 2 of 5 sends the page size, and page 5 of 5 sends
                // 0.
                if (current_page == total_pages) {
                    mLvPensionRecord.sendHandle(0);
                } else {
                    int pageSize = mLvPensionRecord.getPageSize();
                    mLvPensionRecord.sendHandle(pageSize);
                }
                boolean isGetMore = true;
                // Only a page-1 response is passed with isGetMore false; every later page is
                // passed with true.
                if (current_page == 1) {
                    isGetMore = false;
                }
                mRecordAdapter.setDatas(logs, isGetMore);
            }

            @Override
            public void failure(Throwable t, String error) {
                // On failure the list gets 0 and the adapter's data is left as it was.
                mLvPensionRecord.sendHandle(0);
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("search", mSearch);
        api.requestGet("jajin_logs", params, String.class);
    }

    @Override
    public void onGetMore() {
        // The page is advanced before the request and is not rolled back if the request fails.
        mPage++;
        getJajinLogs(mPage);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getJajinLogs(mPage);
    }
}
