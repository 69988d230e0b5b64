/*
 * Shows the notifications for one merchant as a list. initDatas decodes them from the intent JSON
 * that MainActivity builds, and setNotifications lets other code replace them through the static
 * instance. Each refresh titles the screen with the merchant name from the first notification,
 * scrolls to the last row and marks the list as read in NotificationService. Back and the left
 * title button both start MainActivity before closing.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.quanotec.app.base.views.RTPullListView;
import net.quanotec.app.happilitt.adapter.ServiceAdapter;
import net.quanotec.app.happilitt.entitys.Message;
import net.quanotec.app.happilitt.entitys.XGNotification;
import net.quanotec.app.happilitt.service.NotificationService;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate, and cleared when this screen is destroyed, so other code can push a new list
	 * through setNotifications.
	 */
	public static MessageDetailActivity instance;
	private RTPullListView mLvMessageDetail;
	private List<XGNotification> mNotifications;
	private ServiceAdapter mServiceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_message_detail);

	}

	@Override
	protected void initViews() {
		mLvMessageDetail = (RTPullListView) findViewById(R.id.lv_message_detail);
		mServiceAdapter = new ServiceAdapter(this);
	}

	@Override
	protected void initDatas() {
		mLvMessageDetail.setAdapter(mServiceAdapter);
		// The TypeToken keeps the element type, so the JSON decodes to XGNotification objects
		// rather than plain maps.
		mNotifications = (List<XGNotification>) JsonDecoder.jsonToObject(getIntentData(), new TypeToken<List<XGNotification>>() {}.getType());
		refreshNotifications(mNotifications);
	}

	/**
	 * If this is called before initViews has run, the list is only stored, because
	 * refreshNotifications needs the list view and adapter.
	 */
	public void setNotifications(List<XGNotification> notifications) {
		mNotifications = notifications;
		refreshNotifications(mNotifications);
	}

	private void refreshNotifications(List<XGNotification> notifications) {
		// A null or empty list changes nothing and marks nothing as read.
		if (notifications != null && mLvMessageDetail != null && mServiceAdapter != null) {
			if (notifications != null && notifications.size() > 0) {
				XGNotification xgNotification = notifications.get(0);
				String customerContent = xgNotification.getCustomer_content();
				// The title comes from the first notification's customer_content, a JSON Message;
				// when it is missing or does not decode, the previous title stays.
				if (customerContent != null && !customerContent.isEmpty()) {
					Message message = (Message) JsonDecoder.jsonToObject(customerContent, Message.class);
					if (message != null) {
						setTitle(message.getMerchant_name());
					}
				}
				mServiceAdapter.setDatas(notifications);
				int count = mServiceAdapter.getCount();
				if (count > 0) {
					// Jumps to the newest entry: with 5 rows the selection is index 4.
					mLvMessageDetail.setSelection(count - 1);
				}
				updateStatusToReaded();
			}
		}
	}

	private void updateStatusToReaded() {
		// Passes mNotifications, which both callers set to the list just shown.
		NotificationService.getInstance(mContext).update(mNotifications);
	}

	@Override
	protected void initListeners() {
		getIbLeft().setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Starts MainActivity first, then lets the default back handling close this screen.
		intent(MainActivity.class);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				onBackPressed();
				break;
		}
	}
}
