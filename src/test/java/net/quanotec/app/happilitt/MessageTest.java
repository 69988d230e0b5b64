/*
 * Drives the message flow end to end under Robolectric. push() fires an incoming push broadcast,
 * and the app's receiver stores it and posts a notification. The helpers then read the Messages
 * tab's list and unread badges, the detail screen, and what tapping a notification starts. Most
 * tests begin with messagesTab(), so pushes arrive while MainActivity is live on that tab. Unread
 * state is held by the NotificationService singleton, and the tests read the main screen's badges
 * again after a pause and resume. Whenever a click starts a screen, the test takes the recorded
 * intent and builds that activity itself.
 */
package net.quanotec.app.happilitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.time.Duration;
import java.util.Arrays;

import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends ServerTestBase {

	/**
	 * Builds the custom_content JSON the receiver reads. Messages with the same merchant_id share
	 * one row in the list. The amount 25.5 is later shown as "Amount: 25" in the detail.
	 */
	private static String custom(int merchantId, String name) {
		return "{\"merchant_id\":" + merchantId + ",\"merchant_name\":\"" + name + "\",\"merchant_logo\":\"\","
				+ "\"title\":\"Pension rebate\",\"trade_time\":\"2015-03-01 12:30\",\"amount\":25.5,\"company\":\"" + name + " Ltd\"}";
	}

	/** A message arriving as the XG broadcast, delivered to the receiver the manifest declares; its tap opens the merchant's messages. */
	private static void push(int merchantId, String name) {
		push(merchantId, name, MessageDetailActivity.class);
	}

	/** As above, its tap opening the given screen (null: the launch screen). */
	private static void push(int merchantId, String name, Class<?> opens) {
		// The receiver declared in the manifest filters on this action. The title and content
		// extras become the notification's title and text, which tap() matches on.
		Intent intent = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE");
		intent.putExtra("title", "Rebate");
		intent.putExtra("content", "You earned pension at " + name);
		intent.putExtra("custom_content", custom(merchantId, name));
		intent.putExtra("activity", opens == null ? null : opens.getName());
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// sendBroadcast only queues delivery on the main looper. Idling runs the receiver and
		// anything it posts, so the list and badge are already updated when the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ActivityController<MainActivity> messagesTab() {
		// Sign-up must come before MainActivity is built so the screen starts with a user. The
		// click switches to the Messages tab, and idling lets that switch finish.
		signUp();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.ib_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static ListView list(MainActivity main) {
		return laidOut((ListView) main.findViewById(R.id.lv_message));
	}

	private static ListView laidOut(ListView list) {
		// Robolectric gives a ListView no child rows until it is measured and laid out. An exact
		// 480x800 size leaves room for the few rows these tests create.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/** The merchant row (after the search header) at the adapter position. */
	private static View row(MainActivity main, int position) {
		// Child 0 is the search header, so adapter position 0 is child 1. This mapping holds only
		// while the header is the first visible child.
		return list(main).getChildAt(position + 1);
	}

	private static String text(View parent, int id) {
		TextView view = (TextView) parent.findViewById(id);
		// A hidden count view reads as "", so a zero unread count, whose badge is hidden, compares
		// as empty.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	/** The unread badge on the Messages tab button (rows hold views with the same id). */
	private static String badge(MainActivity main) {
		// Searching from the button's parent finds the badge beside the button instead of the
		// first row's view with the same id.
		return text((View) main.findViewById(R.id.ib_message).getParent(), R.id.tv_unread_count);
	}

	private static int rows(MainActivity main) {
		// Subtracts the search header. For example, an adapter count of 3 means 2 merchant rows.
		return list(main).getAdapter().getCount() - 1;
	}

	@Test
	public void pushedMessagesShowWithBadgeSearchAndDetail() {
		ActivityController<MainActivity> controller = messagesTab();
		MainActivity main = controller.get();
		// With no messages stored, the tagged empty-data prompt is shown.
		View prompt = main.getContentView().findViewWithTag("view_none_data_prompt");
		assertEquals(View.VISIBLE, prompt.getVisibility());
		// Two pushes from one merchant give a single row. Its count and the tab badge both read 2,
		// and its intro is the push content.
		push(7, "Tea House");
		push(7, "Tea House");

		assertEquals(View.GONE, prompt.getVisibility());
		assertEquals("2", badge(main));
		assertEquals(1, rows(main));
		assertEquals("Tea House", text(row(main, 0), R.id.tv_title));
		assertEquals("You earned pension at Tea House", text(row(main, 0), R.id.tv_intro));
		assertEquals("2", text(row(main, 0), R.id.tv_unread_count));

		EditText search = (EditText) main.findViewById(R.id.et_search);
		search.setText("Bakery");
		// The search filter does not apply at once, so the test waits for the row count instead of
		// asserting right after setText.
		waitUntil(() -> rows(main) == 0);
		search.setText("Tea");
		waitUntil(() -> rows(main) == 1);

		// Position 1 is passed because position 0 is the search header.
		list(main).performItemClick(row(main, 0), 1, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
		assertEquals("Tea House", title(detail));
		ListView rows = laidOut((ListView) detail.findViewById(R.id.lv_message_detail));
		// Headers and footers are excluded, leaving the two stored Tea House messages.
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// A child index is the adapter position minus the first visible position, so this picks
		// the first message after the headers.
		View first = rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
		assertEquals("Pension rebate", text(first, R.id.tv_title));
		assertEquals("Merchant: Tea House", text(first, R.id.tv_merchanr_name));
		assertEquals("Amount: 25", text(first, R.id.tv_rebate_amount));
		assertEquals("Time: 2015-03-01 12:30", text(first, R.id.tv_trade_time));
		// Opening the detail marks that merchant's messages read, taking the total from 2 to 0.
		assertEquals(0, NotificationService.getInstance(detail).getUnreadCount());

		detail.onBackPressed();
		// Pressing back in the detail starts MainActivity again instead of only finishing.
		assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The badge is checked only after the main screen goes through pause and resume.
		controller.pause().resume();
		assertEquals("", badge(main));
	}

	@Test
	public void unreadCountsArePerMerchantAndReadingOneLeavesTheOthers() {
		ActivityController<MainActivity> controller = messagesTab();
		MainActivity main = controller.get();
		push(7, "Tea House");
		push(7, "Tea House");
		push(8, "Noodle Bar");
		// The badge sums all merchants (2 + 1 = 3), while each row shows only its own merchant's
		// count.
		assertEquals("3", badge(main));
		assertEquals("2", text(row(main, 0), R.id.tv_unread_count));
		assertEquals("1", text(row(main, 1), R.id.tv_unread_count));

		list(main).performItemClick(row(main, 0), 1, 0);
		Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		controller.pause().resume();
		// Reading Tea House's two messages leaves only Noodle Bar's one: 3 - 2 = 1.
		assertEquals("1", badge(main));
		assertEquals("", text(row(main, 0), R.id.tv_unread_count));
		assertEquals("1", text(row(main, 1), R.id.tv_unread_count));
	}

	@Test
	public void swipeDeleteRemovesOnlyThatMerchantsMessages() {
		MainActivity main = messagesTab().get();
		push(7, "Tea House");
		push(8, "Noodle Bar");
		push(8, "Noodle Bar");
		assertEquals(2, rows(main));

		// The row's swipe menu sits beside its content; its first item is the delete button.
		ViewGroup menu = (ViewGroup) ((ViewGroup) row(main, 1)).getChildAt(1);
		assertEquals(main.getString(R.string.btn_delete), ((TextView) menu.getChildAt(0)).getText().toString());
		menu.getChildAt(0).performClick();
		// Idling lets the delete and the list refresh run before the counts are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, rows(main));
		assertEquals("Tea House", text(row(main, 0), R.id.tv_title));
		// The badge now counts only Tea House's single unread message.
		assertEquals("1", badge(main));
		NotificationService service = NotificationService.getInstance(main);
		// The deletion reaches the stored messages in NotificationService, not just the list rows.
		assertEquals(0, service.getNotificationByMerchantId(8).size());
		assertEquals(1, service.getNotificationByMerchantId(7).size());
	}

	/** Taps the shown notification whose text names the merchant; returns the screen it opens, set up. */
	private static ActivityController<MessageDetailActivity> tap(String name) throws Exception {
		return tap(name, MessageDetailActivity.class);
	}

	private static <T extends Activity> ActivityController<T> tap(String name, Class<T> opens) throws Exception {
		// Fires the content intent of the first posted notification whose text names the merchant,
		// after checking its title. Robolectric records the activity that PendingIntent starts on
		// the application instead of launching it, so the intent is taken from there and built
		// into a running screen.
		Application app = RuntimeEnvironment.getApplication();
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			if (("You earned pension at " + name).equals(n.extras.getString(Notification.EXTRA_TEXT))) {
				assertEquals("Rebate", n.extras.getString(Notification.EXTRA_TITLE));
				n.contentIntent.send();
				// Stops after the first match, so only one content intent is sent.
				break;
			}
		}
		return Robolectric.buildActivity(opens, shadowOf(app).getNextStartedActivity()).setup();
	}

	/** The app's task is running, with the main screen in it. */
	private static void appRunning(MainActivity main) {
		// Registers one task whose top and base are the main screen. Code that asks
		// ActivityManager for running tasks then finds the app open.
		RunningTaskInfo task = new RunningTaskInfo();
		task.topActivity = task.baseActivity = main.getComponentName();
		shadowOf(main.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void tappingANotificationWithTheAppOpenShowsThatMerchantsMessages() throws Exception {
		ActivityController<MainActivity> controller = messagesTab();
		MainActivity main = controller.get();
		push(7, "Tea House");
		push(8, "Noodle Bar");
		push(8, "Noodle Bar");
		assertEquals("3", badge(main));
		appRunning(main);

		ActivityController<MessageDetailActivity> tapped = tap("Noodle Bar");
		MessageDetailActivity detail = tapped.get();
		assertEquals("Noodle Bar", title(detail));
		// Only Noodle Bar's two messages are marked read, so Tea House's single unread message
		// remains.
		assertEquals(1, NotificationService.getInstance(detail).getUnreadCount());
		controller.pause().resume();
		assertEquals("1", badge(main));
		// the receiver got the same click, and the screen gets it once
		MessageDetailActivity fromReceiver = next(detail, MessageDetailActivity.class);
		assertEquals("Noodle Bar", title(fromReceiver));
		tapped.pause().resume();
		// Once the detail has resumed it starts nothing more, so the click it took in does not
		// open another screen.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aClosedMessageScreenIsNotRefilledByALaterTap() throws Exception {
		MainActivity main = messagesTab().get();
		push(7, "Tea House");
		push(7, "Tea House");
		// A null target makes this notification's tap open the launch screen.
		push(8, "Noodle Bar", null);
		appRunning(main);
		list(main).performItemClick(row(main, 0), 1, 0);
		ActivityController<MessageDetailActivity> closed = Robolectric.buildActivity(MessageDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		closed.get().onBackPressed();
		// The detail is taken all the way to destroy, so no message screen is open when the tap
		// arrives.
		closed.pause().stop().destroy();

		// the tap opens the launch screen, which gets the click while no message screen is open
		LauncherActivity launcher = tap("Noodle Bar", LauncherActivity.class).get();
		// The destroyed screen keeps Tea House's title. The click is served by a new detail that
		// the launcher starts.
		assertEquals("Tea House", title(closed.get()));
		assertEquals("Noodle Bar", title(next(launcher, MessageDetailActivity.class)));
	}

	@Test
	public void tappingANotificationWithTheAppClosedStartsItOnThatMerchantsMessages() throws Exception {
		signUp();
		// Stores the current version code in the first_start preferences before any screen runs.
		// The launch then leads to the main screen, as the next() calls below expect.
		AccountTest.prefs("first_start").edit().putInt("VERSION", QuanotecUtils.getVersionCode(RuntimeEnvironment.getApplication())).commit();
		push(7, "Tea House");
		push(8, "Noodle Bar");
		Constants.CACHES.USER = null; // nothing in memory, the user cached

		// appRunning() is not called here, so the detail built from the tap finishes at once
		// instead of showing the messages.
		MessageDetailActivity tapped = tap("Noodle Bar").get();
		assertTrue(tapped.isFinishing());
		started(tapped, MessageDetailActivity.class); // the receiver's
		LauncherActivity launcher = next(tapped, LauncherActivity.class);
		// Advancing the clock four seconds runs the launcher's delayed move to MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		MainActivity main = next(launcher, MainActivity.class);
		assertEquals("Noodle Bar", title(next(main, MessageDetailActivity.class)));
		// After Noodle Bar's messages open on the main screen, only Tea House's message is still
		// unread.
		assertEquals(1, NotificationService.getInstance(main).getUnreadCount());
	}
}
