/*
 * Shows one row per merchant that has stored notifications, using the last notification in that
 * merchant's list, with a search box as a non-selectable list header that filters rows as its text
 * changes. refresh rebuilds the rows from the NotificationService snapshot kept in
 * mNotificationSparse. onItemClick later reads that snapshot to pass a merchant's whole list as
 * JSON to the detail screen. Swiping a row reveals a delete button that removes every notification
 * of that merchant, refreshes, and asks MainActivity to update its unread count. initView must run
 * before refresh can load anything, since refresh returns early until the adapter, prompt view and
 * search box exist.
 */
package net.quanotec.app.happilitt.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.google.JsonDecoder;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.GetPensionActivity;
import net.quanotec.app.happilitt.MainActivity;
import net.quanotec.app.happilitt.MessageDetailActivity;
import net.quanotec.app.happilitt.adapter.MessageAdapter;
import net.quanotec.app.happilitt.entitys.XGNotification;
import net.quanotec.app.happilitt.service.NotificationService;
import net.quanotec.app.happilitt.views.NoneDataView;

public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Red background of the swipe delete button; DELETE_ITEM_BG is static, so one drawable
     * instance is shared by every delete item created.
     */
    public static final int DELETE_ITEM_COLOR = Color.rgb(0xF9, 0x3F, 0x25);

    public static final ColorDrawable DELETE_ITEM_BG = new ColorDrawable(DELETE_ITEM_COLOR);

    /**
     * Passed as-is to SwipeMenuItem.setWidth and setTitleSize below.
     */
    public static final int DELETE_ITEM_WIDTH = 100;

    public static final int DELETE_ITEM_TEXT_SIZE = 18;

    private View mSearchEditText;

    private SwipeMenuListView mLvMessage;

    private MessageAdapter mMessageAdapter;

    private EditText mEtSearch;

    private NoneDataView mNoneDataView;

    private View mPromptView;

    /**
     * Backing list handed to the adapter when it is built; refresh changes the shown rows through
     * setDatas, not through this field.
     */
    private List<XGNotification> mNotifications = new ArrayList<XGNotification>();

    /**
     * Maps a merchant id to that merchant's notifications; replaced on each refresh and read by
     * onItemClick.
     */
    private SparseArray<List<XGNotification>> mNotificationSparse;

    /**
     * Hides the soft keyboard on any touch of the list; returning false leaves the event to the
     * list, so scrolling, clicks and swipes still work.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            getBase().hideKeyboard();
            return false;
        }
    };

    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit re-runs the adapter's filter with the full text; refresh also calls this
            // directly, so rebuilt data stays filtered by the current query.
            mMessageAdapter.getFilter().filter(s);
        }
    };

    private SwipeMenuCreator mCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // Called by the list to build a row's menu; it holds a single delete button, so index
            // 0 is the only menu index onMenuItemClick can receive.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackground(DELETE_ITEM_BG);
            deleteItem.setWidth(DELETE_ITEM_WIDTH);
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitle(R.string.btn_delete);
            deleteItem.setTitleSize(DELETE_ITEM_TEXT_SIZE);
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void initView() {
        mLvMessage = (SwipeMenuListView) findViewById(R.id.lv_message);
        mMessageAdapter = new MessageAdapter(getBase(), mNotifications);
        // Inflated without a parent and later added as the list header, so the search box scrolls
        // with the rows.
        mSearchEditText = View.inflate(getActivity(), R.layout.view_search_edittext, null);
        mEtSearch = (EditText) mSearchEditText.findViewById(R.id.et_search);

        // Empty-state prompt whose action opens GetPensionActivity; refresh toggles its
        // visibility.
        mNoneDataView = new NoneDataView(getActivity(), getView());
        mPromptView = mNoneDataView.getPromptView(R.string.lable_none_message_prompt,
                R.string.lable_none_message_prompt_click, GetPensionActivity.class);
    }

    @Override
    public void initDatas() {
        // The header is non-selectable (false), so tapping the search box never reaches
        // onItemClick.
        mLvMessage.addHeaderView(mSearchEditText, null, false);
        mLvMessage.setAdapter(mMessageAdapter);
        mLvMessage.setMenuCreator(mCreator);
        refresh();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        mLvMessage.setOnItemClickListener(this);
        mLvMessage.setOnMenuItemClickListener(this);
        mLvMessage.setOnTouchListener(mOnTouchListener);
        mEtSearch.addTextChangedListener(mWatcher);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for the header, so the clicked row's notification comes back
        // rather than the search view.
        XGNotification notification = (XGNotification) parent.getItemAtPosition(position);
        // Takes the merchant's whole list from the snapshot of the last refresh and hands it,
        // serialized to JSON, to the detail screen.
        List<XGNotification> xgNotifications = mNotificationSparse.get(notification.getMerchant_id());
        getBase().intentData(MessageDetailActivity.class, JsonDecoder.objectToJson(xgNotifications));
    }

    @Override
    public void refresh() {
        super.refresh();
        // Returns without loading when called before initView has created these views.
        if (mMessageAdapter == null || mPromptView == null || mEtSearch == null) {
            return;
        }
        // 初始化消息体
        mNotificationSparse = NotificationService.getInstance(getActivity()).getNotifications();
        List<XGNotification> newNotifications = new ArrayList<XGNotification>();

        int mapSize = mNotificationSparse.size();
        // Example: keys 7→[a, b] and 9→[] give a single row, b; null or empty lists are skipped.
        // Rows follow SparseArray key order, which is ascending.
        for (int i = 0; i < mapSize; i++) {
            int key = mNotificationSparse.keyAt(i);
            List<XGNotification> notifications = mNotificationSparse.get(key);
            int size = notifications == null ? 0 : notifications.size();
            if (size > 0) {
                XGNotification notification = notifications.get(size - 1);
                newNotifications.add(notification);
            }
        }
        mMessageAdapter.setDatas(newNotifications);

        int size = newNotifications.size();
        // The prompt shows only when no merchant has notifications; the search filter does not
        // change this.
        int visibility = size == 0 ? View.VISIBLE : View.GONE;
        mPromptView.setVisibility(visibility);
        // Reapplies the current search text to the freshly set data.
        mWatcher.afterTextChanged(mEtSearch.getText());
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        XGNotification notification = mMessageAdapter.getItem(position);
        int merchantId = notification.getMerchant_id();
        NotificationService service = NotificationService.getInstance(getActivity());
        // Deletes every notification of the swiped row's merchant, not only the one shown, before
        // the rows are rebuilt.
        service.deleteByMerchantId(merchantId);
        refresh();
        // The host must be MainActivity; the unread count is updated after deletion so it matches
        // the service.
        MainActivity activity = (MainActivity) getActivity();
        activity.refreshUnreadCount();
    }
}
