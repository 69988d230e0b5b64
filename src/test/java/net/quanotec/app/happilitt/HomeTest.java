/*
 * Tests the main screen, the account, jajin and pension screens, QR scanning and receipt photos
 * under Robolectric against the same server API as the base class. Each test seeds data through
 * the API first, through signUp, verifiedUser, tickets or direct posts. It then starts a screen or
 * reaches it by clicks, and polls until the loaded rows and texts match. Results from the scanner
 * and camera screens are fed back with receiveResult, so each flow's request and answer are paired
 * by hand.
 */
package net.quanotec.app.happilitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.loopj.android.http.RequestParams;
import com.velrivex.happilitt.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home, account, jajin and pension records, scanning, receipts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

	// ---- helpers ----

	/** Posts a receipt photo through the app's API, as BaseActivity.tickets does: 20 jajin each. */
	private static void tickets(int count) throws Exception {
		// Writes a tiny file that begins with the PNG signature and posts it count times under
		// ticket[customer_id]. A response that starts with ! fails the test and becomes the
		// assertion message.
		File photo = File.createTempFile("receipt", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		for (int i = 0; i < count; i++) {
			RequestParams params = new RequestParams();
			params.put("ticket[customer_id]", photo);
			String done = request(api -> api.requestPost("tickets", params, String.class));
			assertFalse(done, done.startsWith("!"));
		}
	}

	/** A new user who verified a bank card: identity verified, pension account opened with 10.00. */
	private static User verifiedUser() {
		// The card number is 6222, then the new phone number without its first digit, then 1234,
		// so it changes with each phone number. The verify call must answer {}. The returned User
		// is marked verified locally to match the server.
		User user = signUp();
		Map<String, Object> params = new HashMap<>();
		params.put("card", "6222" + newPhone().substring(1) + "1234");
		params.put("name", "Li Lei");
		params.put("id_card", "11010519491231002X");
		params.put("bank_id", 1);
		params.put("bank_card_type", 0);
		assertEquals("{}", request("POST", "bank_cards/verify", params));
		user.setVerify_state(Constants.STATUS.STATUS_VERIFIED);
		return user;
	}

	/** Waits until the text shows the expected value, reporting the last value seen. */
	private static void waitText(String expected, java.util.function.Supplier<CharSequence> actual) {
		// If the wait fails, assertEquals reads the value again and fails showing both the
		// expected and the actual text rather than a bare timeout.
		try {
			waitUntil(() -> expected.equals(String.valueOf(actual.get())));
		} catch (AssertionError e) {
			assertEquals(expected, String.valueOf(actual.get()));
		}
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the screen through create, start and resume until it is visible; a null
		// intent leaves the intent to Robolectric.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Rows of a list, without its header and footer views. */
	private static int rows(ListView list) {
		// Counts 0 while no adapter is set yet, so waits can call it before a list has loaded.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The home list's header: banners with the pension total and the account and get-pension buttons. */
	private static View homeHeader(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.lv_new_topic);
		// Position 0 of the list's adapter is the header; callers fetch it again inside their
		// waits.
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View prompt(Activity a) {
		// Searches the whole window by tag, not only the list.
		return a.getWindow().getDecorView().findViewWithTag("view_none_data_prompt");
	}

	private static void clickPromptLink(View prompt) {
		TextView tv = (TextView) prompt.findViewById(R.id.tv_prompt);
		// Calls the first ClickableSpan in the prompt text directly, as a tap on the link would;
		// the call throws if the text has no span.
		ClickableSpan[] spans = ((Spannable) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
		spans[0].onClick(tv);
	}

	private static MainActivity main() {
		MainActivity main = start(MainActivity.class, null);
		// Idling after setup lets work the main screen posts at start run before the test reads
		// it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the main bar's scan button and answers the scanner's request with the text, as MipcaActivity does. */
	private static void scanFrom(Activity activity, String text) {
		// Takes the next started activity, which must be the scanner, and answers it with
		// RESULT_OK and the text under the result key. The caller must already have clicked the
		// scan button.
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(MipcaActivity.class.getName(), request.getComponent().getClassName());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result", text));
	}

	// ---- the main screen ----

	@Test
	public void mainTabsSwitchPagesAndBadgeCountsPushedMessages() {
		signUp();
		MainActivity main = main();
		ImageButton home = (ImageButton) main.findViewById(R.id.ib_main);
		ImageButton message = (ImageButton) main.findViewById(R.id.ib_message);
		assertTrue(home.isSelected());
		assertTrue(main.findViewById(R.id.lv_new_topic).isShown());
		assertFalse(main.getTitleBar().isShown());

		// The drawable from before the click is kept to show that the button's image follows its
		// selected state.
		android.graphics.drawable.Drawable unselected = message.getDrawable().getCurrent();
		message.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(message.isSelected());
		assertFalse(home.isSelected());
		assertNotSame(unselected, message.getDrawable().getCurrent());
		assertEquals(main.getString(R.string.title_message), main.getTvTitle().getText().toString());
		assertFalse(main.findViewById(R.id.lv_new_topic).isShown());

		main.findViewById(R.id.ib_find).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.title_find), main.getTvTitle().getText().toString());
		main.findViewById(R.id.ib_me).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.title_me), main.getTvTitle().getText().toString());
		assertTrue(main.findViewById(R.id.rl_my_account).isShown());

		TextView badge = (TextView) ((View) message.getParent()).findViewById(R.id.tv_unread_count);
		// A push broadcast to the app's own package with a custom_content JSON. Once the looper
		// runs, the badge by the message tab must show a positive count.
		Intent push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.setPackage(main.getPackageName()).putExtra("title", "Hi").putExtra("content", "Offer")
				.putExtra("custom_content", "{\"merchant_id\":3,\"title\":\"Hi\"}");
		main.sendBroadcast(push);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
	}

	// ---- home, account and pension ----

	@Test
	public void homeBoardsOpenTheTappedArticle() {
		signUp();
		MainActivity main = main();
		ListView boards = (ListView) main.findViewById(R.id.lv_new_topic);
		// Three boards load, and the loaded list is also cached in preferences under NEW_TOPIC.
		waitUntil(() -> rows(boards) == 3);
		assertTrue(main.mPreferences.getString("NEW_TOPIC", "").contains("Turn shopping into pension"));
		// Row 1 after the header is the bank-card board; tapping its image opens a web screen
		// loaded with the article's HTML.
		View row = boards.getAdapter().getView(boards.getHeaderViewsCount() + 1, null, boards);
		assertEquals("Bind a bank card, get 500 jajin", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		row.findViewById(R.id.iv_people_topic).performClick();
		WebActivity web = next(main, WebActivity.class);
		WebView page = (WebView) web.findViewById(R.id.help_contents);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>Bind a bank card</h1>"));
	}

	@Test
	public void pensionTotalIsPensionPlusHundredthOfJajinOnHomeAndMe() throws Exception {
		// Verification opens the pension account with 10.00, and one receipt adds 20 jajin. At a
		// hundredth each that is 0.20, so the home header, the me page and the cached user all
		// show 10.20.
		verifiedUser();
		tickets(1);
		MainActivity main = main();
		waitText("10.20", () -> text(homeHeader(main), R.id.tv_pension));
		main.findViewById(R.id.ib_me).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		waitUntil(() -> text(main, R.id.tv_amount).contains("10.20"));
		assertEquals(10.2, Constants.CACHES.USER.getPensionTotal(), 1e-9);
	}

	@Test
	public void myAccountShowsJajinPensionAndLogs() throws Exception {
		verifiedUser();
		// Two receipts give 40 jajin and two +20 log rows, with 10.00 pension and a 10.40 total.
		tickets(2);
		MainActivity main = main();
		waitText("10.40", () -> text(homeHeader(main), R.id.tv_pension));
		homeHeader(main).findViewById(R.id.btn_account).performClick();
		MyAccountActivity account = next(main, MyAccountActivity.class);
		ListView logs = (ListView) account.findViewById(R.id.lv_account);
		waitUntil(() -> rows(logs) == 2);
		waitText("40", () -> text(account, R.id.tv_jajin));
		assertEquals("10.00", text(account, R.id.tv_pension));
		assertEquals("10.40", text(account, R.id.tv_total_amount));
		assertEquals(View.GONE, prompt(account).getVisibility());
		View row = logs.getAdapter().getView(logs.getHeaderViewsCount(), null, logs);
		assertEquals("+20", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
		account.findViewById(R.id.ib_jajin_help).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(account.getString(R.string.lable_jajin_explain),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
	}

	@Test
	public void jajinRecordsFilterIncomeAndExpense() throws Exception {
		signUp();
		tickets(1);
		MyAccountActivity account = start(MyAccountActivity.class, null);
		account.findViewById(R.id.ll_kim).performClick();
		JajinRecordActivity records = next(account, JajinRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lv_pension_record);
		waitUntil(() -> rows(list) == 1);
		settle(); // lets the screen's second page-1 request land
		assertEquals("Incoming records", records.getTvTitle().getText().toString());
		records.getTvTitle().performClick();
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView choices = (ListView) popup.getContentView().findViewById(R.id.lv_site_sreen);
		// Item 0 of the popup switches to outgoing records, which this user has none of, so the
		// prompt shows.
		choices.performItemClick(null, 0, 0);
		waitUntil(() -> rows(list) == 0 && prompt(records).getVisibility() == View.VISIBLE);
		assertFalse(popup.isShowing());
		assertEquals("Outgoing records", records.getTvTitle().getText().toString());
		assertTrue(((TextView) prompt(records).findViewById(R.id.tv_prompt)).getText().toString()
				.startsWith(records.getString(R.string.lable_none_real_prompt)));
	}

	@Test
	public void jajinRecordsPageToTheLastPage() throws Exception {
		signUp();
		// Thirteen receipts give 13 log rows. The first page shows 12 with the more footer, and
		// the click loads the last row and hides the footer.
		tickets(13);
		JajinRecordActivity records = start(JajinRecordActivity.class, null);
		ListView list = (ListView) records.findViewById(R.id.lv_pension_record);
		View more = records.findViewById(R.id.list_footview);
		waitUntil(() -> rows(list) == 12 && more.getVisibility() == View.VISIBLE);
		more.performClick();
		waitUntil(() -> rows(list) == 13);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void pensionScreenAndPensionRecords() throws Exception {
		User user = verifiedUser();
		MyAccountActivity account = start(MyAccountActivity.class, null);
		account.findViewById(R.id.ll_consumption_pension).performClick();
		PensionActivity pension = next(account, PensionActivity.class);
		ListView logs = (ListView) pension.findViewById(R.id.lv_pension);
		waitUntil(() -> rows(logs) == 1 && "10.00".equals(text(pension, R.id.tv_amount)));
		// The account number is PA followed by the customer id padded to eight digits, so id 42
		// gives PA00000042.
		assertEquals(pension.getString(R.string.lable_pension_account, String.format("PA%08d", user.getCustomer_id())),
				text(pension, R.id.tv_pension_account));
		pension.findViewById(R.id.rl_pension_details).performClick();
		PensionRecordActivity records = next(pension, PensionRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lv_pension_record);
		waitUntil(() -> rows(list) == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("10.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
		assertEquals("Pension account opening bonus", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		settle(); // lets the screen's second page-1 request land
		records.getTvTitle().performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_site_sreen)).performItemClick(null, 0, 0);
		waitUntil(() -> rows(list) == 0 && prompt(records).getVisibility() == View.VISIBLE);
		assertEquals(records.getString(R.string.lable_pension_out_none), text(records, R.id.tv_prompt));
	}

	@Test
	public void emptyListsShowTheirPrompts() {
		signUp();
		MyAccountActivity account = start(MyAccountActivity.class, null);
		waitUntil(() -> prompt(account).getVisibility() == View.VISIBLE);
		assertEquals(0, rows((ListView) account.findViewById(R.id.lv_account)));
		// The prompt joins the none-jajin line and the click line with a newline; its link starts
		// GetPensionActivity.
		assertEquals(account.getString(R.string.lable_none_jajin_prompt) + "\n" + account.getString(R.string.lable_none_message_prompt_click),
				text(account, R.id.tv_prompt));
		clickPromptLink(prompt(account));
		assertEquals(GetPensionActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		// Unverified: the pension screen asks for real-name authentication and loads no records.
		PensionActivity pension = start(PensionActivity.class, null);
		assertEquals(View.VISIBLE, prompt(pension).getVisibility());
		clickPromptLink(prompt(pension));
		assertEquals(RealAuthActivity.class.getName(), shadowOf(pension).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void getPensionOffersBankCardScanAndVip() {
		signUp();
		MainActivity main = main();
		homeHeader(main).findViewById(R.id.iv_get_pension).performClick();
		GetPensionActivity hub = next(main, GetPensionActivity.class);
		android.view.ViewGroup buttons = (android.view.ViewGroup) hub.findViewById(R.id.ll_container);
		// Three buttons in order: bank search, scan, member-card search. The scan button is
		// started for a result with the QR request code.
		assertEquals(3, buttons.getChildCount());
		buttons.getChildAt(0).performClick();
		Intent bank = shadowOf(hub).getNextStartedActivity();
		assertEquals(NewSearchBankActivity.class.getName(), bank.getComponent().getClassName());
		assertEquals("15", bank.getStringExtra("intent_type"));
		buttons.getChildAt(2).performClick();
		Intent vip = shadowOf(hub).getNextStartedActivity();
		assertEquals(SearchMechantActivity.class.getName(), vip.getComponent().getClassName());
		assertEquals("15", vip.getStringExtra("intent_type"));
		buttons.getChildAt(1).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals(MipcaActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(Constants.REQUEST_CODE.REQUEST_CODE_SCAN_QRCODE, scan.requestCode);
	}

	// ---- scanning and receipts ----

	@Test
	public void scanQrCodeReceivesJajin() {
		signUp();
		MainActivity main = main();
		main.findViewById(R.id.ib_sweep).performClick();
		Intent request = shadowOf(main).peekNextStartedActivity();
		// Starts the scanner with the intent main sent, then runs the preview surface's callbacks
		// so its camera setup happens before a frame arrives.
		MipcaActivity scanner = start(MipcaActivity.class, request);
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// One preview frame holding a QR code of a URL is enough for the scanner to set RESULT_OK
		// and finish.
		scanner.onPreviewFrame(qrFrame("http://pay.example/scan?verify_code=QR50001"), null);
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		// Takes the scanner's start off main's queue, so next below finds the success screen.
		shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		ScanSuccessActivity success = next(main, ScanSuccessActivity.class);
		// The code in the URL earns 100 jajin at the cinema merchant, and the account screen shows
		// the same 100.
		assertEquals("100", text(success, R.id.tv_jajin));
		assertEquals(success.getString(R.string.lable_gift_shop, "Sparkle Cinema"), text(success, R.id.tv_merchant));
		assertEquals(success.getString(R.string.lable_jajin_string_code, "QR50001"), text(success, R.id.tv_string_code));
		success.findViewById(R.id.btn_look_account).performClick();
		MyAccountActivity account = next(success, MyAccountActivity.class);
		waitText("100", () -> text(account, R.id.tv_jajin));
	}

	@Test
	public void qrCodeUsedTwiceFailsAndRescanPostsOnce() {
		signUp();
		MainActivity main = main();
		main.findViewById(R.id.ib_sweep).performClick();
		// An unknown code opens the failure screen with the server's message. Its rescan button
		// takes a bare code without the URL.
		scanFrom(main, "http://pay.example/scan?verify_code=NOPE1");
		ScanFailureActivity failure = next(main, ScanFailureActivity.class);
		assertEquals("unknown verify code NOPE1", text(failure, R.id.tv_error_message));
		failure.findViewById(R.id.btn_scan).performClick();
		scanFrom(failure, "QR40001");
		next(failure, ScanSuccessActivity.class);
		request("GET", "jajin", new HashMap<String, Object>()); // a second post of the code would have answered by now
		// The failure screen started no second screen, so the code was posted once.
		assertNull(shadowOf(failure).getNextStartedActivity());
		main.findViewById(R.id.ib_sweep).performClick();
		// Scanning the same code again from main is refused as already used.
		scanFrom(main, "http://pay.example/scan?verify_code=QR40001");
		ScanFailureActivity again = next(main, ScanFailureActivity.class);
		assertEquals("this code has already been used", text(again, R.id.tv_error_message));
	}

	/** Stands in for the media store: a taken picture's content Uri resolves to its file path. */
	public static class FakeMediaProvider extends android.content.ContentProvider {
		/**
		 * The file path returned for any query; null yields a row whose path is null.
		 */
		static String path;
		/**
		 * The last Uri queried, which the test's wait polls.
		 */
		static volatile Uri queried;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the projection and selection and answers every query with one DATA row.
			queried = uri;
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void photographedReceiptCreditsJajin() throws Exception {
		signUp();
		File photo = File.createTempFile("receipt", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		FakeMediaProvider.path = photo.getPath();
		Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = main();
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		main.startActivityForResult(capture, 1282);
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The toast carries the 20.0 jajin credited, and the server total becomes 20.
		String expected = main.getString(R.string.toast_camera_success, 20.0);
		waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(request("GET", "jajin", new HashMap<String, Object>()).contains("\"got\":20.0"));

		// a second photo is read anew: this one has no file path, so nothing is uploaded
		FakeMediaProvider.path = null;
		Uri second = Uri.parse("content://media/external/images/media/8");
		main.startActivityForResult(capture, 1282);
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(second));
		// Waits until the provider has seen the second Uri and at least 500 ms have passed, then
		// settles, so any upload would already show in the total.
		long loaded = System.currentTimeMillis() + 500;
		waitUntil(() -> second.equals(FakeMediaProvider.queried) && System.currentTimeMillis() > loaded);
		settle();
		assertTrue(request("GET", "jajin", new HashMap<String, Object>()).contains("\"got\":20.0"));
	}

	// ---- screens started by their intent ----

	@Test
	public void investmentRecordsLoadJajinLogs() throws Exception {
		signUp();
		tickets(13);
		InvestmentRecordActivity records = start(InvestmentRecordActivity.class, null);
		assertEquals("Outgoing records", records.getTvTitle().getText().toString());
		// With 13 logs, the first page holds 10 rows and shows the footer.
		waitUntil(() -> records.findViewById(R.id.list_footview).getVisibility() == View.VISIBLE);
		assertEquals(10, rows((ListView) records.findViewById(R.id.lv_pension_record)));
		// all 13 logs are incoming: the outgoing filter has a single, empty page
		records.getTvTitle().performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_site_sreen)).performItemClick(null, 0, 0);
		waitUntil(() -> records.findViewById(R.id.list_footview).getVisibility() == View.GONE);
	}

	@Test
	public void custodyRecordsListUnionPayTrades() {
		verifiedUser();
		Map<String, Object> params = new HashMap<>();
		params.put("jajin_verify_log[verify_code]", "QR20001");
		// Verifying code QR20001 records one trade at a merchant, which the custody screen lists
		// with an amount of 230.00.
		assertTrue(request("POST", "jajin_verify_logs/verify", params).contains("Green Leaf Market"));
		CustodyRecordActivity records = start(CustodyRecordActivity.class, null);
		assertEquals(records.getString(R.string.title_icbc_custody_details), records.getTvTitle().getText().toString());
		ListView list = (ListView) records.findViewById(R.id.lv_pension_record);
		waitUntil(() -> rows(list) == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Green Leaf Market", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("230.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
	}

	/** An NV21 preview frame of the camera's preview size showing a QR code of the text. */
	private static byte[] qrFrame(String text) {
		// Opens the camera only to read its preview size, and releases it at once.
		android.hardware.Camera camera = android.hardware.Camera.open();
		android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
		camera.release();
		// NV21 holds width*height luma bytes followed by half as many chroma bytes, so 640x480
		// gives 460800. Filling with 255 makes the luma plane white; only luma is drawn on.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		try {
			// The code is square, 40 pixels smaller than the shorter side, and centred: for
			// 640x480, a 440 side starts at 100,20.
			int side = Math.min(size.width, size.height) - 40;
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			int left = (size.width - side) / 2, top = (size.height - side) / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (qr.get(x, y)) {
						// Each dark module sets the luma byte at row top+y, column left+x to 0.
						frame[(top + y) * size.width + left + x] = 0;
					}
				}
			}
		} catch (com.google.zxing.WriterException e) {
			throw new RuntimeException(e);
		}
		return frame;
	}
}
