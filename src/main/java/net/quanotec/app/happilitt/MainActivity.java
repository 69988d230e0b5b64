/*
 * Runs the app's main tabbed screen. initViews builds five tab fragments and looks up the nav
 * buttons; initDatas starts the update check, registers the unread-count receiver and opens the
 * main tab; initListeners wires the buttons. initDatas depends on the fields that initViews sets.
 * Tab buttons go through onClick, which marks the pressed button through clickNavBar and swaps
 * fragments with showFragment. The unread badge is recomputed from NotificationService on every
 * resume and on each new-message broadcast. Static fields let other code reach the live activity
 * and queue a message whose details open on the next resume.
 */
package net.quanotec.app.happilitt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Message;
import net.quanotec.app.happilitt.entitys.XGNotification;
import net.quanotec.app.happilitt.fragment.FindFragment;
import net.quanotec.app.happilitt.fragment.MeFragment;
import net.quanotec.app.happilitt.fragment.MessageFragment;
import net.quanotec.app.happilitt.fragment.NewTopicFragment;
import net.quanotec.app.happilitt.fragment.SweepFragment;
import net.quanotec.app.happilitt.service.NotificationService;

public class MainActivity extends BaseActivity implements View.OnClickListener, UmengUpdateListener {

	/**
	 * Launch mode read by judgeLauncherMode; 1 is the idle value it is reset to after a
	 * message-detail request is consumed.
	 */
	public static int intentType = 1;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so an
	 * older activity being destroyed does not wipe a newer one's reference.
	 */
	public static MainActivity mInstance;
	/**
	 * Paired with intentType: holds the message to open on the next resume, and is cleared once
	 * read.
	 */
	public static Message receiverMessage;
	/**
	 * Nav button currently shown as selected; clickNavBar deselects it before selecting the new
	 * one.
	 */
	private ImageButton mBtnTempNav;

	private ImageButton mIbMain;

	private ImageButton mIbMessage;

	private ImageButton mIbFind;

	private ImageButton mIbSweep;

	private ImageButton mIbMe;

	private TextView mTvUnreadCount;

	private NewTopicFragment mMainFragment;

	private MessageFragment mMessageFragment;

	private FindFragment mFindFragment;

	private SweepFragment mSweepFragment;

	private MeFragment mMeFragment;

	/**
	 * Fragment currently shown in the container; showFragment hides it before showing the next
	 * one.
	 */
	private Fragment mTempFragment;

	private UpdateUnreadCountReceiver mRefreshReceiver;

	private NotificationService mNotificationService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void initViews() {
		mMainFragment = new NewTopicFragment();
		mMessageFragment = new MessageFragment();
		mFindFragment = new FindFragment();
		mSweepFragment = new SweepFragment();
		mMeFragment = new MeFragment();
		mIbMain = (ImageButton) findViewById(R.id.ib_main);
		mIbMessage = (ImageButton) findViewById(R.id.ib_message);
		mIbFind = (ImageButton) findViewById(R.id.ib_find);
		mIbSweep = (ImageButton) findViewById(R.id.ib_sweep);
		mIbMe = (ImageButton) findViewById(R.id.ib_me);
		mTvUnreadCount = (TextView) findViewById(R.id.tv_unread_count);
		mRefreshReceiver = new UpdateUnreadCountReceiver();
		mNotificationService = NotificationService.getInstance(mContext);
	}

	@Override
	protected void initDatas() {

		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// The update dialog pops up on its own and checks run on any network, not only Wi-Fi;
		// results also reach onUpdateReturned through the listener set in initListeners.
		UmengUpdateAgent.update(mContext);

		hasTitleBar(false);

		IntentFilter filter = new IntentFilter();
		filter.addAction(UpdateUnreadCountReceiver.ACTION_NEW_MESSAGE_BROADCAST);

		// Registered here and unregistered in onDestroy, so the receiver does not outlive the
		// activity.
		registerReceiver(mRefreshReceiver, filter);

		postDeviceInfo(null);
		// Acts as a press on the main tab, so the first screen has its button selected and its
		// fragment added.
		onClick(mIbMain);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both run on every return to the screen, so a badge change or a queued message set while
		// the activity was paused is picked up here.
		refreshUnreadCount();
		judgeLauncherMode();
	}

	/**
	 * Runs on every resume, but only acts when intentType is TYPE_MESSAGE_DETAIL and receiverMessage is set. Both
	 * are reset before the detail screen is launched, so a later resume won't open it again. They
	 * are reset even when no notifications are found for the merchant.
	 */
	private void judgeLauncherMode() {
		if (intentType == Constants.TYPE.TYPE_MESSAGE_DETAIL && receiverMessage != null) {
			int merchantId = receiverMessage.getMerchant_id();

			// Looks up the stored notifications for the message's merchant; the list is passed as
			// JSON to MessageDetailActivity, which decodes it back to a list.
			List<XGNotification> notifications = mNotificationService.getNotificationByMerchantId(merchantId);
			receiverMessage = null;
			intentType = 1;
			if (notifications != null) {
				intentData(MessageDetailActivity.class, JsonDecoder.objectToJson(notifications));
			}
		}
	}

	@Override
	protected void initListeners() {
		mIbMain.setOnClickListener(this);
		mIbMessage.setOnClickListener(this);
		mIbFind.setOnClickListener(this);
		mIbSweep.setOnClickListener(this);
		mIbMe.setOnClickListener(this);
		getIbRight().setOnClickListener(this);
		UmengUpdateAgent.setUpdateListener(this);
	}

	@Override
	public void onBackPressed() {
		super.showExitDailog();
	}

	/**
	 * Does nothing for null or an already visible fragment. Each fragment is added to the
	 * container once and is then only shown and hidden, so its state survives tab switches. For
	 * example, going from Me to the main tab hides MeFragment and shows NewTopicFragment. Because
	 * that type falls to the last branch, the title bar is dropped and the right button hidden.
	 */
	public void showFragment(Fragment fragment) {
		if (fragment != null && !fragment.isVisible()) {
			FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
			if (!fragment.isAdded()) {
				tran.add(R.id.fl_main_container, fragment);
			}
			if (mTempFragment != null) {
				tran.hide(mTempFragment);
			}
			tran.show(fragment).commit();
			mTempFragment = fragment;

			boolean hasTitleBar = true;
			if (fragment instanceof FindFragment) {
				setTitle(R.string.title_find);
				getIbRight().setImageResource(R.drawable.selector_search_blue);
				getIbRight().setVisibility(View.VISIBLE);
			} else if (fragment instanceof MeFragment) {
				setTitle(R.string.title_me);
				getIbRight().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_set_point_white);
				getIbRight().setVisibility(View.GONE);
			} else if (fragment instanceof MessageFragment) {
				setTitle(R.string.title_message);
				getIbRight().setVisibility(View.GONE);
			} else if (fragment instanceof SweepFragment) {
				setTitle(R.string.title_scan_and_scan);
				getIbRight().setVisibility(View.GONE);
			} else {
				hasTitleBar = false;
			}
			hasTitleBar(hasTitleBar);
			if (hasTitleBar) {
				// Every title-bar tab hides both left buttons; only the find tab leaves the right
				// button visible.
				getBtnLeft().setVisibility(View.GONE);
				getIbLeft().setVisibility(View.GONE);
			} else {
				getIbRight().setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the nav buttons and the title bar's right button alike, since initListeners
		// gives all of them this listener.
		switch (v.getId()) {
			case R.id.ib_main:
				clickNavBar(v);
				showFragment(mMainFragment);
				break;
			case R.id.ib_message:
				clickNavBar(v);
				showFragment(mMessageFragment);
				break;
			case R.id.ib_find:
				clickNavBar(v);
				showFragment(mFindFragment);
				break;
			case R.id.ib_sweep:
				// The scan button opens the scanner for a result instead of switching tabs, so the
				// nav selection and the shown fragment stay unchanged.
				intentForResult(MipcaActivity.class, Constants.REQUEST_CODE.REQUEST_CODE_SCAN_QRCODE);
				break;
			case R.id.ib_me:
				clickNavBar(v);
				showFragment(mMeFragment);
				break;
			case R.id.iv_right:
				// Opens the QR code screen only while the Me tab is visible.
				if (mMeFragment != null && mMeFragment.isVisible()) {
					intent(MyQRCodeActivity.class);
				} else
					if (mFindFragment != null && mFindFragment.isVisible()) {
						// no action for the find page
					}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mInstance == this) {
			mInstance = null;
		}
		if (mRefreshReceiver != null) {
			unregisterReceiver(mRefreshReceiver);
		}
	}

	private void clickNavBar(View v) {
		if (mBtnTempNav != null) {
			mBtnTempNav.setSelected(false);
		}
		v.setSelected(true);
		mBtnTempNav = (ImageButton) v;
	}

	public void refreshUnreadCount() {
		if (mTvUnreadCount != null) {
			int unreadCount = mNotificationService.getUnreadCount();
			// Zero hides the badge but keeps its space (INVISIBLE, not GONE); any other count,
			// e.g. 3, is shown as the text "3".
			if (unreadCount == 0) {
				mTvUnreadCount.setVisibility(View.INVISIBLE);
			} else {
				mTvUnreadCount.setText(String.valueOf(unreadCount));
				mTvUnreadCount.setVisibility(View.VISIBLE);
			}
		}
		if (mMessageFragment != null) {
			// The message list reloads as well, so it stays in step with the badge.
			mMessageFragment.refresh();
		}
	}

	/**
	 * Inner, non-static receiver: it calls the activity's refreshUnreadCount directly, so it only
	 * works while a live activity has it registered.
	 */
	public class UpdateUnreadCountReceiver extends BroadcastReceiver {

		public static final String ACTION_NEW_MESSAGE_BROADCAST = "NewMessageBroadcastAction";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares against the one action in the filter; any sender of this action string
			// triggers a recount.
			if (intent.getAction().equals(ACTION_NEW_MESSAGE_BROADCAST)) {
				refreshUnreadCount();
			}
		}
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
		// Caches the latest version and update flag in Constants.CACHES; a null response leaves
		// earlier values in place.
		if (updateResponse != null) {
			Constants.CACHES.VERSION = updateResponse.version;
			Constants.CACHES.hasNewVersion = updateResponse.hasUpdate;
		}
	}

}
