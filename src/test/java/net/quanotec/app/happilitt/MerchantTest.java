/*
 * Drives the merchant screens under Robolectric against the server set up by ServerTestBase:
 * search, following, detail tabs, sharing, calling, likes, contact matching and pushed messages.
 * Contacts is registered under both the contacts authority and "icc" and answers every query from
 * the static PHONE or SIM lists, which setUp empties before each test. Helpers open screens with
 * the extras the app reads, unwrap list adapters from their header wrapper, find the visible
 * detail tab and poll with waitUntil until asynchronous replies have landed. Most tests call
 * signUp first, then follow merchants through request so each screen loads with a known follow
 * state.
 */
package net.quanotec.app.happilitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.baidu.mapapi.map.MapView;
import com.velrivex.happilitt.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Active;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.User;
import net.quanotec.app.happilitt.entitys.XGNotification;
import net.quanotec.app.happilitt.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/**
 * Every test idles or polls the main looper itself, because server replies arrive asynchronously
 * and views change only after they are handled.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest extends ServerTestBase {

	/** Phone contacts (ContactsContract) and SIM contacts (content://icc/adn) the app reads. */
	static final List<String[]> PHONE = new ArrayList<>(), SIM = new ArrayList<>();

	/**
	 * Provider serving both authorities; query ignores the selection and sort order and returns
	 * every stored pair, so any matching by number is left to the app.
	 */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// c[0] and c[1] fill the first two requested columns and 0 and 1 the next two;
			// MatrixCursor.addRow throws if the projection does not have exactly four columns.
			for (String[] c : "icc".equals(uri.getAuthority()) ? SIM : PHONE)
				cursor.addRow(new Object[] { c[0], c[1], 0, 1 });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not supported: insert, delete and update change nothing and report null or
		 * zero.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The lists are static, so clearing them here keeps one test's contacts out of the next; query
	 * tells the two registrations apart by authority.
	 */
	@Before
	public void setUp() {
		PHONE.clear();
		SIM.clear();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Contacts.class, "icc");
	}

	/**
	 * Builds an explicit intent for cls; a null data or type leaves that extra out, and type is
	 * sent as text via String.valueOf, so a Constants.TYPE value arrives in its string form. setup
	 * runs create, start and resume before the activity is returned.
	 */
	static <T extends Activity> T open(Class<T> cls, String data, Object type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (data != null) intent.putExtra("intent_data", data);
		if (type != null) intent.putExtra("intent_type", String.valueOf(type));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The intent the activity started last, checked to open cls. */
	static Intent started(Activity from, String className) {
		// Polls because the start may follow an asynchronous reply; peek leaves the intent queued
		// so the next line can take it, and taking it lets a later call see the next start.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Explicit intents are matched by component class name, implicit ones such as chooser,
		// call or settings by action, so className may be an action string.
		assertEquals(className, intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
		return intent;
	}

	/**
	 * The lists carry header and footer views, so getAdapter returns the HeaderViewListAdapter
	 * wrapper; counts and indexes here exclude headers, so index 0 is the first data row.
	 */
	static BaseAdapter rows(ListView list) {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static View row(ListView list, int i) {
		// Inflates a fresh row with no convertView, so it reflects the item's current state; views
		// taken earlier go stale after an update.
		return rows(list).getView(i, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void follow(int merchantId) {
		// Follows through the server API without touching the UI; a reply starting with "!" fails
		// the assert.
		assertFalse(request("POST", "merchants/" + merchantId + "/follow", new HashMap<String, Object>()).startsWith("!"));
	}

	/** The visible tab of the merchant detail screen. */
	static View tab(MerchantDetailActivity detail) {
		// Idles first so a tab switch posted by a click has run; the tabs share one container and
		// are swapped by visibility, so the first visible child is the shown tab.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = (ViewGroup) detail.findViewById(R.id.fl_mechant_container);
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) return container.getChildAt(i);
		throw new AssertionError("no tab shown");
	}

	static ListView tabList(MerchantDetailActivity detail, int listId, int rows) {
		ListView list = (ListView) tab(detail).findViewById(listId);
		// Tab lists fill from asynchronous requests, so the list is returned only once it holds
		// exactly the expected number of rows.
		waitUntil(() -> rows(list).getCount() == rows);
		return list;
	}

	/** Opens the detail screen of a merchant the way the search list does. */
	static MerchantDetailActivity detail(int merchantId) {
		// Goes through the search screen so the detail intent carries what a row click puts in it,
		// rather than hand-built extras.
		SearchMechantActivity search = open(SearchMechantActivity.class, null, Constants.TYPE.TYPE_SEARCH_MERCHANT);
		ListView list = (ListView) search.findViewById(R.id.lv_message);
		// Waits for at least five rows, then scans the loaded items until one has merchantId.
		waitUntil(() -> rows(list).getCount() >= 5);
		int i = 0;
		while (((Merchant.MerchantInfo) rows(list).getItem(i)).getMerchant_id() != merchantId) i++;
		row(list, i).performClick();
		MerchantDetailActivity detail = next(search, MerchantDetailActivity.class);
		HashMap<String, Object> params = new HashMap<>();
		params.put("id", merchantId);
		request("GET", "merchant", params); // a later round trip: the screen's own GET merchant has answered
		return detail;
	}

	/** The popup the title bar's right button opens on a followed merchant. */
	static PopupWindow menu(MerchantDetailActivity detail) {
		// On a followed merchant the right button opens this popup; on one not followed it goes
		// straight to the share chooser, as sharesMerchantAndApp shows.
		detail.findViewById(R.id.iv_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static Intent chooserText(Activity from) {
		// Sharing goes through a chooser intent, whose wrapped intent in EXTRA_INTENT holds the
		// shared text.
		Intent chooser = started(from, Intent.ACTION_CHOOSER);
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static void push(int merchantId, String title) {
		// title is spliced into the JSON unescaped, so it must hold no quote; merchant_id ties the
		// message to that merchant, which readsAMerchantsMessages relies on to find it in the
		// chat.
		Intent intent = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").putExtra("title", title).putExtra("content", title)
				.putExtra("custom_content", "{\"merchant_id\":" + merchantId + ",\"merchant_name\":\"m\",\"title\":\"" + title
						+ "\",\"trade_time\":\"2015-06-01 12:00\",\"amount\":12.9,\"company\":\"c\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idles so the broadcast is handled before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The app asks the package manager, which under Robolectric grants the app every permission its manifest
	 * requests (denyPermissions does not reach it): READ_CONTACTS is denied by taking it off that list.
	 */
	static void denyContacts() {
		Application app = RuntimeEnvironment.getApplication();
		// The package info obtained here is the one later permission checks read, so the removal
		// below holds for the rest of the test.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Arrays.asList is fixed-size; the ArrayList copy makes remove possible.
		List<String> requested = new ArrayList<>(java.util.Arrays.asList(info.requestedPermissions));
		requested.remove(Manifest.permission.READ_CONTACTS);
		info.requestedPermissions = requested.toArray(new String[0]);
	}

	@Test
	public void searchesMerchantsAndFollowsOne() {
		signUp();
		AttentionMechantActivity followed = open(AttentionMechantActivity.class, null, Constants.TYPE.TYPE_MERCHANT_ATTENTION);
		followed.findViewById(R.id.iv_right).performClick();
		SearchMechantActivity search = next(followed, SearchMechantActivity.class);
		// Checked right after the search screen opens, while its first page is still being
		// fetched.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) search.findViewById(R.id.lv_message);
		waitUntil(() -> rows(list).getCount() >= 5);
		((EditText) list.findViewById(R.id.et_search)).setText("coffee");
		waitUntil(() -> rows(list).getCount() == 1);
		assertEquals("Sunrise Coffee", text(row(list, 0), R.id.tv_name));
		assertEquals("Follow", text(row(list, 0), R.id.btn_bind));
		row(list, 0).findViewById(R.id.btn_bind).performClick();
		// Waits on the item's model flag, then inflates the row again, because the earlier view
		// does not show the change.
		waitUntil(() -> ((Merchant.MerchantInfo) rows(list).getItem(0)).isFollowed());
		View row = row(list, 0);
		assertEquals("Following", text(row, R.id.btn_bind));
		assertFalse(row.findViewById(R.id.btn_bind).isEnabled());
		row.performClick();
		ServiceActivity service = next(search, ServiceActivity.class);
		assertEquals("Sunrise Coffee", text(service.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void listsFollowedMerchants() {
		signUp();
		follow(2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ib_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_attention_mechant).performClick();
		AttentionMechantActivity followed = next(main, AttentionMechantActivity.class);
		assertEquals("Followed merchants", text(followed.getWindow().getDecorView(), R.id.tv_title));
		ListView list = (ListView) followed.findViewById(R.id.lv_mechant);
		waitUntil(() -> rows(list).getCount() == 1);
		assertEquals("Green Leaf Market", text(row(list, 0), R.id.tv_name));
		// performItemClick counts header views in its position, so getHeaderViewsCount() targets
		// the first data row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		next(followed, ServiceActivity.class);
	}

	@Test
	public void showsNearbyMerchantsOnTheMap() {
		signUp();
		follow(1);
		follow(4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ib_find).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_nearby_merchant).performClick();
		AttentionMechantActivity nearby = next(main, AttentionMechantActivity.class);
		assertEquals("Nearby merchants", text(nearby.getWindow().getDecorView(), R.id.tv_title));
		ListView list = (ListView) nearby.findViewById(R.id.lv_mechant);
		View more = list.findViewById(R.id.list_footview);
		waitUntil(() -> rows(list).getCount() == 12 && more.getVisibility() == View.VISIBLE);
		more.performClick();
		waitUntil(() -> rows(list).getCount() == 13);
		nearby.findViewById(R.id.iv_right).performClick();
		NearbyMapActivity map = next(nearby, NearbyMapActivity.class);
		// 13 loaded rows, 13 overlays; the map takes the rows already loaded, not a new page.
		assertEquals(13, ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().size());
		map.findViewById(R.id.iv_right).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void showsMerchantDetailAndItsTabs() {
		signUp();
		MerchantDetailActivity detail = detail(1);
		View head = tab(detail);
		assertEquals("Sunrise Coffee", text(detail.getWindow().getDecorView(), R.id.tv_title));
		assertTrue(text(head, R.id.tv_send_pension).contains("5.00"));
		// The follow button shows because merchant 1 is not followed in this test.
		assertEquals(View.VISIBLE, head.findViewById(R.id.btn_attention).getVisibility());
		head.findViewById(R.id.ib_location).performClick();
		View location = tab(detail);
		assertEquals("1 Chang'an AvenueDongcheng", text(location, R.id.tv_addr));
		assertEquals(1, ((MapView) location.findViewById(R.id.bmapView)).getMap().getOverlays().size());
		location.findViewById(R.id.ib_list).performClick();
		assertEquals("Autumn latte week", text(row(tabList(detail, R.id.lv_mechant_product, 2), 0), R.id.tv_name));
		tab(detail).findViewById(R.id.ib_cell_phone).performClick();
		assertEquals("Sunrise Coffee Wangfujing", text(row(tabList(detail, R.id.lv_cell_phone, 2), 0), R.id.tv_name));
		tab(detail).findViewById(R.id.ib_member).performClick();
		assertNotNull(tab(detail).findViewById(R.id.lv_mechant_member));
	}

	@Test
	public void followsFromTheChatButton() {
		signUp();
		MerchantDetailActivity detail = detail(4);
		tab(detail).findViewById(R.id.ib_chat).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(detail.getString(R.string.lable_attention_mechant_prompt), text(dialog.getWindow().getDecorView(), R.id.tv_message));
		dialog.findViewById(R.id.btn_sure).performClick();
		ServiceActivity service = next(detail, ServiceActivity.class);
		assertEquals("Pearl Noodle House", text(service.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(View.GONE, tab(detail).findViewById(R.id.btn_attention).getVisibility());
		// Checks the server's record, not just the screen.
		assertTrue(request("GET", "merchants/customer_index", new HashMap<String, Object>()).contains("Pearl Noodle House"));
	}

	@Test
	public void unfollowsFromTheMenu() {
		signUp();
		MerchantDetailActivity detail = detail(5);
		tab(detail).findViewById(R.id.btn_attention).performClick();
		waitUntil(() -> tab(detail).findViewById(R.id.btn_attention).getVisibility() == View.GONE);
		PopupWindow popup = menu(detail);
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.btn_cancel_attention).performClick();
		assertFalse(popup.isShowing());
		waitUntil(() -> tab(detail).findViewById(R.id.btn_attention).getVisibility() == View.VISIBLE);
		assertFalse(request("GET", "merchants/customer_index", new HashMap<String, Object>()).contains("Sparkle Cinema"));
	}

	@Test
	public void sharesMerchantAndApp() {
		signUp();
		MerchantDetailActivity detail = detail(2);
		String text = detail.getString(R.string.share_text) + " " + detail.getString(R.string.share_url);
		detail.findViewById(R.id.iv_right).performClick();
		assertEquals(text, chooserText(detail).getStringExtra(Intent.EXTRA_TEXT));
		tab(detail).findViewById(R.id.btn_attention).performClick();
		waitUntil(() -> tab(detail).findViewById(R.id.btn_attention).getVisibility() == View.GONE);
		menu(detail).getContentView().findViewById(R.id.btn_share_merchant).performClick();
		assertEquals(text, chooserText(detail).getStringExtra(Intent.EXTRA_TEXT));
		AboutActivity about = open(AboutActivity.class, null, null);
		about.findViewById(R.id.ib_right).performClick();
		assertEquals(text, chooserText(about).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void showsContactsWhoFollowTheMerchant() {
		User friend = signUp();
		follow(3);
		signUp();
		PHONE.add(new String[] { "Friend", friend.getPhone() });
		PHONE.add(new String[] { "Stranger", newPhone() });
		MerchantDetailActivity detail = detail(3);
		ListView list = tabList(detail, R.id.lv_mechant_member, 1);
		assertEquals(friend.getPhone(), text(row(list, 0), R.id.tv_phone));
	}

	@Test
	public void likesAndOpensMerchantActivities() {
		signUp();
		MerchantDetailActivity detail = detail(2);
		tab(detail).findViewById(R.id.ib_list).performClick();
		ListView list = tabList(detail, R.id.lv_mechant_product, 1);
		Active.ActiveInfo active = (Active.ActiveInfo) rows(list).getItem(0);
		int likes = active.getLike_count();
		row(list, 0).findViewById(R.id.btn_praise).performClick();
		// isLiked is set on the same item object once the like reply is handled.
		waitUntil(active::isLiked);
		assertEquals(String.valueOf(likes + 1), text(row(list, 0), R.id.btn_praise));
		assertTrue(row(list, 0).findViewById(R.id.btn_praise).isSelected());
		row(list, 0).performClick();
		ActiveDetailActivity open = next(detail, ActiveDetailActivity.class);
		assertEquals("Weekend fruit sale", text(open.getWindow().getDecorView(), R.id.tv_subtitle));
		assertEquals("20% off all fruit on Saturday.", text(open.getWindow().getDecorView(), R.id.tv_message));
	}

	@Test
	public void callsAShop() {
		signUp();
		MerchantDetailActivity detail = detail(1);
		tab(detail).findViewById(R.id.ib_cell_phone).performClick();
		ListView list = tabList(detail, R.id.lv_cell_phone, 2);
		row(list, 1).findViewById(R.id.ib_cell_phone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Call the shop at 010-65000002?", text(dialog.getWindow().getDecorView(), R.id.tv_message));
		dialog.findViewById(R.id.btn_cancel).performClick();
		Intent call = started(detail, Intent.ACTION_CALL);
		assertEquals("tel:010-65000002", call.getDataString());
	}

	@Test
	public void readsAMerchantsMessages() {
		signUp();
		follow(2);
		push(2, "Rebate 31");
		AttentionMechantActivity followed = open(AttentionMechantActivity.class, null, Constants.TYPE.TYPE_MERCHANT_ATTENTION);
		ListView merchants = (ListView) followed.findViewById(R.id.lv_mechant);
		waitUntil(() -> rows(merchants).getCount() == 1);
		merchants.performItemClick(null, merchants.getHeaderViewsCount(), 0);
		ServiceActivity service = next(followed, ServiceActivity.class);
		ListView list = (ListView) service.findViewById(R.id.lv_message);
		// New messages come last, so the pushed one is at count - 1.
		int last = rows(list).getCount() - 1;
		assertEquals("Rebate 31", text(row(list, last), R.id.tv_title));
		TextView prompt = (TextView) row(list, last).findViewById(R.id.tv_real_prompt);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		((Spanned) prompt.getText()).getSpans(0, prompt.length(), ClickableSpan.class)[0].onClick(prompt);
		started(service, RealAuthActivity.class.getName());
		NotificationService notifications = NotificationService.getInstance(service);
		// Done once no stored notification for merchant 2 still has status 0; an empty result
		// passes at once.
		waitUntil(() -> {
			for (XGNotification n : notifications.getNotificationByMerchantId(2))
				if (n.getStatus() == 0) return false;
			return true;
		});
		service.findViewById(R.id.iv_right).performClick();
		next(service, MerchantDetailActivity.class);
	}

	@Test
	public void opensReceiveMerchant() {
		signUp();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ib_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_receive_merchant).performClick();
		ReceiveMerchantActivity receive = next(main, ReceiveMerchantActivity.class);
		assertEquals("Merchant application", text(receive.getWindow().getDecorView(), R.id.tv_title));
		receive.findViewById(R.id.btn_share).performClick();
		assertNotNull(chooserText(receive));
		receive.findViewById(R.id.btn_submit).performClick();
		started(receive, FeedbackActivity.class.getName());
	}

	@Test
	public void listsATopicsMerchants() {
		signUp();
		TopicMerchantActivity topic = open(TopicMerchantActivity.class, "{\"id\":1,\"title\":\"Food and drink\"}", null);
		assertEquals("Food and drink", text(topic.getWindow().getDecorView(), R.id.tv_title));
		ListView list = (ListView) topic.findViewById(R.id.lv_mechant);
		waitUntil(() -> rows(list).getCount() == 2);
		assertEquals("Pearl Noodle House", text(row(list, 1), R.id.tv_name));
		// One past the header count is the second data row, matching id 1.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
		MerchantDetailActivity detail = next(topic, MerchantDetailActivity.class);
		assertEquals("Pearl Noodle House", text(detail.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void detailOpensWithoutMerchantData() {
		signUp();
		MerchantDetailActivity detail = open(MerchantDetailActivity.class, null, null);
		assertNotNull(tab(detail).findViewById(R.id.lv_mechant_member));
	}

	@Test
	public void followStateDecidesWhereRowsAndChatOpen() {
		signUp();
		follow(1);
		SearchMechantActivity search = open(SearchMechantActivity.class, null, Constants.TYPE.TYPE_SEARCH_MERCHANT);
		ListView list = (ListView) search.findViewById(R.id.lv_message);
		waitUntil(() -> rows(list).getCount() >= 5);
		assertFalse(row(list, 0).findViewById(R.id.btn_bind).isEnabled());
		row(list, 0).performClick();
		// started() takes the queued intent, so the next call sees row 1's start.
		started(search, ServiceActivity.class.getName());
		row(list, 1).performClick();
		started(search, MerchantDetailActivity.class.getName());
		TopicMerchantActivity topic = open(TopicMerchantActivity.class, "{\"id\":1,\"title\":\"Food and drink\"}", null);
		ListView merchants = (ListView) topic.findViewById(R.id.lv_mechant);
		waitUntil(() -> rows(merchants).getCount() == 2);
		merchants.performItemClick(null, merchants.getHeaderViewsCount(), 0);
		MerchantDetailActivity detail = next(topic, MerchantDetailActivity.class);
		// The tab view may not exist yet while the detail loads, hence the null check inside the
		// wait.
		waitUntil(() -> tab(detail).findViewById(R.id.btn_attention) != null && tab(detail).findViewById(R.id.btn_attention).getVisibility() == View.GONE);
		assertEquals("Gave you 0.00 pension", text(tab(detail), R.id.tv_send_pension));
		tab(detail).findViewById(R.id.ib_chat).performClick();
		started(detail, ServiceActivity.class.getName());
	}

	@Test
	public void mapTabOpenedAfterSigningOutLeavesForTheChooseScreen() {
		User user = signUp();
		MerchantDetailActivity detail = detail(1);
		user.setPassword(null); // signed out meanwhile: the cache as logout leaves it, nothing in memory
		AccountTest.prefs("data").edit().putString("USER_CACHES", JsonDecoder.objectToJson(user)).commit();
		Constants.CACHES.USER = null;
		tab(detail).findViewById(R.id.ib_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
		started(detail, ChooseActivity.class.getName());
	}

	@Test
	public void leavingAMerchantBeforeItsFollowersAnswer() throws Exception {
		signUp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtra("intent_data", "{\"merchant_id\":3}");
		Field api = BackendServer.class.getDeclaredField("api");
		api.setAccessible(true);
		synchronized (api.get(server)) { // the server answers only once the screen is left
			Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().pause().stop().destroy();
		}
		settle(); // GET merchants/3/get_followers answers
	}

	@Test
	public void likeCountGoesUpAndDownOnce() {
		signUp();
		MerchantDetailActivity detail = detail(4);
		tab(detail).findViewById(R.id.ib_list).performClick();
		ListView list = tabList(detail, R.id.lv_mechant_product, 1);
		Active.ActiveInfo active = (Active.ActiveInfo) rows(list).getItem(0);
		int likes = active.getLike_count();
		View praise = row(list, 0).findViewById(R.id.btn_praise);
		praise.performClick();
		praise.performClick();
		// Waits for both the toast and the flag, since the two replies can arrive in either order.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && active.isLiked());
		assertEquals("you already like this message", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(likes + 1), text(row(list, 0), R.id.btn_praise));
		assertEquals(likes + 1, serverLikes(4));
		row(list, 0).findViewById(R.id.btn_praise).performClick();
		waitUntil(() -> !active.isLiked());
		assertEquals(String.valueOf(likes), text(row(list, 0), R.id.btn_praise));
		assertFalse(row(list, 0).findViewById(R.id.btn_praise).isSelected());
		assertEquals(likes, serverLikes(4));
	}

	/**
	 * Reads page 1 of the merchant's messages from the server and returns the first one's like
	 * count, so the merchant needs at least one message.
	 */
	static int serverLikes(int merchantId) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("merchant_id", merchantId);
		params.put("page", 1);
		Active page = (Active) JsonDecoder.jsonToObject(request("GET", "merchant_messages", params), Active.class);
		return page.getMerchant_messages().get(0).getLike_count();
	}

	@Test
	public void contactsMatchExactNumbersFromPhoneAndSimOnlyWithPermission() {
		User onSim = signUp();
		follow(3);
		User spaced = signUp();
		follow(3);
		signUp();
		SIM.add(new String[] { "Sim friend", onSim.getPhone() });
		// A number abcdefg is stored as "abc defg", so only an exact match of the digits would
		// find it.
		PHONE.add(new String[] { "Spaced friend", spaced.getPhone().substring(0, 3) + " " + spaced.getPhone().substring(3) });
		MerchantDetailActivity detail = detail(3);
		// One row: the SIM entry matches, the spaced one does not.
		ListView list = tabList(detail, R.id.lv_mechant_member, 1);
		assertEquals(onSim.getPhone(), text(row(list, 0), R.id.tv_phone));
		denyContacts();
		MerchantDetailActivity denied = detail(3);
		assertEquals(View.GONE, tab(denied).findViewById(R.id.lv_mechant_member).getVisibility());
		assertEquals(View.VISIBLE, tab(denied).findViewById(R.id.ll_unpermission).getVisibility());
		tab(denied).findViewById(R.id.btn_read_contacts).performClick();
		started(denied, Settings.ACTION_SETTINGS);
	}

	@Test
	public void searchFiltersAndPagesMerchants() {
		signUp();
		SearchMechantActivity search = open(SearchMechantActivity.class, null, Constants.TYPE.TYPE_SEARCH_MERCHANT);
		ListView list = (ListView) search.findViewById(R.id.lv_message);
		View more = list.findViewById(R.id.list_footview);
		waitUntil(() -> rows(list).getCount() == 12 && more.getVisibility() == View.VISIBLE);
		more.performClick();
		waitUntil(() -> rows(list).getCount() == 13);
		assertEquals(View.GONE, more.getVisibility());
		EditText field = (EditText) list.findViewById(R.id.et_search);
		field.setText("no such shop");
		waitUntil(() -> rows(list).getCount() == 0);
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_prompt).getVisibility());
		field.setText("");
		waitUntil(() -> rows(list).getCount() == 12);
		assertEquals(View.GONE, list.findViewById(R.id.tv_prompt).getVisibility());
		assertEquals("Sunrise Coffee", text(row(list, 0), R.id.tv_name));
	}
}
