/*
 * Drives the app's bank-card and member-card screens under Robolectric against the server API
 * reached through the base class's request helper, and checks both what each screen shows and what
 * the API reports afterwards. Each test first calls signUp. It then either builds a screen
 * directly with a JSON intent_data extra, or walks from screen to screen by tapping views and
 * picking up the activity that was started. The static helpers share one Random, the main looper
 * and Robolectric's dialog and toast shadows. Every tap is therefore followed by idling the
 * looper, and the waits poll until the expected dialog, toast or row appears.
 */
package net.quanotec.app.happilitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.card.payment.DataEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.quanotec.app.happilitt.adapter.TabsAdapter;
import net.quanotec.app.happilitt.entitys.CardInfo;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.Vip;
import net.quanotec.app.happilitt.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bank cards and member cards, from the app's own screens to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardTest extends ServerTestBase {
	/**
	 * Typed into every form that asks for an identity number. bankCardAndIdNumberChecks shows the
	 * form also accepts it in lower case.
	 */
	static final String ID = "11010519491231002X";
	/**
	 * Unseeded, so every run builds different card numbers; the tests depend only on the prefixes
	 * and on the check digits.
	 */
	static final Random RND = new Random();

	// ---- helpers ----

	/** A fresh card number with a valid check digit, starting with the prefix. */
	static String card(String prefix) {
		// Pads the prefix with random digits to 18 characters. It then tries 0, 1, 2 and so on as
		// a 19th digit and returns the first number Utils.checkBankCard accepts. For example,
		// prefix 625330 gets 12 random digits and then the first passing check digit. A prefix of
		// 18 or more characters is not padded, and the method returns only once some digit passes.
		StringBuilder s = new StringBuilder(prefix);
		while (s.length() < 18) s.append(RND.nextInt(10));
		for (int d = 0;; d++) if (Utils.checkBankCard(s.toString() + d)) return s.toString() + d;
	}

	/**
	 * Pairs alternating arguments into a map, so params("page", 1) gives {page=1}. Keys must be
	 * Strings, a repeated key keeps its last value, and an odd count throws
	 * ArrayIndexOutOfBoundsException when the last key is read.
	 */
	static Map<String, Object> params(Object... kv) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * Runs every task queued on the main looper, so that UI work posted by a tap has happened
	 * before the next assertion reads the screen.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger tap: down and up in the middle of the view, as a disabled view would ignore it. */
	static void tap(View v) {
		// Sends real down and up events rather than calling performClick, so the view's own
		// enabled and click handling decides the outcome. The isShown check fails the test early
		// instead of tapping a hidden view.
		assertTrue("not shown", v.isShown());
		long t = SystemClock.uptimeMillis();
		// Centre of the view in its own coordinates; a view that has no layout size is touched at
		// 0,0.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, which is read as a click and not as a long
		// press.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * Sets the text directly: text watchers fire, but no key events are sent. The cast fails if
	 * the id does not belong to an EditText.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of the view with the id in a screen, dialog or view. */
	static String text(Object in, int id) {
		// Uses the findViewById of whichever container is passed. Anything that is neither an
		// Activity nor a Dialog is cast to View, and the view that is found must be a TextView.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Taps the view and waits for a new dialog to show. */
	static Dialog dialogAfter(View v) {
		// Remembering the latest dialog from before the tap lets the wait tell a newly shown
		// dialog from one left over by an earlier step.
		Dialog before = ShadowDialog.getLatestDialog();
		tap(v);
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the view and waits for a toast. */
	static String toastAfter(View v) {
		// Clearing earlier toasts first means only a toast raised after this tap can end the wait.
		ShadowToast.reset();
		tap(v);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The row at the position (after headers) once the list shows it. */
	static View row(ListView lv, int position) {
		// Child views are numbered from getFirstVisiblePosition, so the adapter index is shifted
		// before it is used. With one header and position 0, the index is 1, which is child 1 when
		// the list starts at the top. The wait also needs the adapter to have that index before
		// its footers, so a list that is still loading is not read too early.
		int index = lv.getHeaderViewsCount() + position;
		waitUntil(() -> lv.getChildCount() > index - lv.getFirstVisiblePosition()
				&& lv.getAdapter().getCount() - lv.getFooterViewsCount() > index);
		return lv.getChildAt(index - lv.getFirstVisiblePosition());
	}

	static int rows(ListView lv) {
		// Counts data rows only: 5 adapter items with one header and one footer give 3.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The view of a tab's fragment in a screen of two tabs, after tapping the tab. */
	static View tab(Activity a, int index) {
		// club_tabs holds a single child whose children are the tab views, which is why getChildAt
		// is called twice. The pager must have moved to the tapped page, and the view returned
		// belongs to the fragment that TabsAdapter.getItem gives for that index.
		tap(((ViewGroup) ((ViewGroup) a.findViewById(R.id.club_tabs)).getChildAt(0)).getChildAt(index));
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_club);
		assertEquals(index, pager.getCurrentItem());
		return ((TabsAdapter) pager.getAdapter()).getItem(index).getView();
	}

	static CardInfo joinPlan(int merchantId) {
		// Joins the merchant's plan through the API with the shared name and ID, then reads the
		// newest card back as the one just made.
		request("POST", "member_cards/bind", params("member_card[merchant_id]", merchantId, "member_card[user_name]", "Li Lei",
				"member_card[passwd]", ID));
		return myCard();
	}

	/** The user's last member card as the server lists it now. */
	static CardInfo myCard() {
		// Decodes page 1 of the member-card list and takes the last element; an empty list makes
		// get(-1) throw.
		List<CardInfo> cards = ((Vip) JsonDecoder.jsonToObject(request("GET", "member_cards", params("page", 1)), Vip.class))
				.getMember_cards();
		return cards.get(cards.size() - 1);
	}

	static Intent withData(Class<?> cls, Object data) {
		// Puts the data as a string under intent_data, the extra these tests pass JSON in;
		// String.valueOf turns a null into the text "null".
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("intent_data", String.valueOf(data));
	}

	// ---- what the user does ----

	@Test
	public void bindsBankCardFromMyCards() {
		signUp();
		MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		// iv_right on My cards opens the bank search, which shows a prompt dialog at once; the
		// dialog is cancelled before the list is used.
		tap(cards.findViewById(R.id.iv_right));
		NewSearchBankActivity search = next(cards, NewSearchBankActivity.class);
		assertEquals(search.getString(R.string.lable_user_auth_bank_prompt), text(ShadowDialog.getLatestDialog(), R.id.tv_message));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
		ListView credit = (ListView) tab(search, 1).findViewById(R.id.lv_bank);
		assertEquals("ICBC", text(row(credit, 0), R.id.tv_name));
		assertEquals(search.getString(R.string.lable_total_auth, 2), text(row(credit, 0), R.id.tv_intro));
		tap(row(credit, 0).findViewById(R.id.btn_bind));
		AuthBankActivity auth = next(search, AuthBankActivity.class);
		type(auth, R.id.et_name, "Li Lei");
		type(auth, R.id.et_id_code, ID);
		// With the name and ID typed but no card number, the agree button stays disabled, and tap
		// would respect that.
		assertFalse(auth.findViewById(R.id.btn_agree).isEnabled());
		String no = card("625330");
		type(auth, R.id.et_bank_code, no);
		// A valid 625330 number leads to the success dialog, whose message joins the 500-jajin
		// reward text and the personal-account text.
		Dialog d = dialogAfter(auth.findViewById(R.id.btn_agree));
		assertEquals(auth.getString(R.string.lable_auth_success), text(d, R.id.tv_title));
		assertEquals(auth.getString(R.string.lable_get_jajin_success, 500) + auth.getString(R.string.lable_create_persion_account),
				text(d, R.id.tv_message));
		tap(d.findViewById(R.id.btn_sure));
		// Confirming returns to My cards and finishes the auth screen.
		started(auth, MyCardActivity.class);
		assertTrue(auth.isFinishing());
		// The server list must hold the number together with the bank picked on the tab and its
		// credit-card type name.
		assertTrue(request("GET", "bank_cards", null).contains("\"bankcard_no\":\"" + no + "\",\"bank_name\":\"ICBC\",\"card_type_name\":\"信用卡\""));
	}

	@Test
	public void listsMyBankCards() {
		signUp();
		String no = card("622202");
		// Verifies a debit card straight through the API with bank_id 1 and bank_card_type 0, so
		// My cards opens with one card bound.
		request("POST", "bank_cards/verify", params("card", no, "name", "Li Lei", "id_card", ID, "bank_id", 1, "bank_card_type", 0));
		MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		ListView lv = (ListView) cards.findViewById(R.id.lv_bank_card);
		View row = row(lv, 0);
		assertEquals("ICBC", text(row, R.id.tv_title));
		// The intro line shows the type name and the last four digits of the number.
		assertEquals(cards.getString(R.string.lable_bank_card_intro, "借记卡", no.substring(no.length() - 4)), text(row, R.id.tv_intro));
		assertEquals(1, rows(lv));
		// Once a card is bound, the add-card area is hidden.
		assertFalse(cards.findViewById(R.id.ll_add_bank_card).isShown());
	}

	@Test
	public void joinsMerchantPlanFromGetPension() {
		signUp();
		GetPensionActivity pension = Robolectric.buildActivity(GetPensionActivity.class).setup().get();
		// TYPE_BIND_VIP is used here as a view id on the get-pension screen.
		tap(pension.findViewById(GetPensionActivity.TYPE_BIND_VIP));
		SearchMechantActivity search = next(pension, SearchMechantActivity.class);
		// The merchant search also opens with a dialog that has to be cancelled first.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
		ListView lv = (ListView) search.findViewById(R.id.lv_message);
		View row = row(lv, 0);
		assertEquals("Sunrise Coffee", text(row, R.id.tv_name));
		assertEquals(search.getString(R.string.btn_join_plan), text(row, R.id.btn_bind));
		tap(row.findViewById(R.id.btn_bind));
		AuthVipActivity auth = next(search, AuthVipActivity.class);
		type(auth, R.id.et_name, "Li Lei");
		type(auth, R.id.et_id_code, ID);
		Dialog d = dialogAfter(auth.findViewById(R.id.btn_agree));
		assertEquals(auth.getString(R.string.lable_add_success), text(d, R.id.tv_title));
		// Only the start of the message is fixed: the member-plan reward text for 500 jajin.
		assertTrue(text(d, R.id.tv_message).startsWith(auth.getString(R.string.lable_get_jajin_success_vip, 500)));
		tap(d.findViewById(R.id.btn_sure));
		// The success path opens My cards with intent_type 1; rewardIsGrantedOnce expects the
		// same.
		assertEquals("1", started(auth, MyCardActivity.class).getStringExtra("intent_type"));
		assertTrue(request("GET", "member_cards", null).contains("\"merchant_name\":\"Sunrise Coffee\""));
	}

	@Test
	public void showsMemberCardsAndPoints() {
		signUp();
		// Merchant 3's plan starts at 200 points, which the detail screen shows. Tab 1 of My cards
		// is the member-card list.
		joinPlan(3);
		MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		ListView lv = (ListView) tab(cards, 1).findViewById(R.id.lv_vip_card);
		View row = row(lv, 0);
		assertEquals("Bookworm Books", text(row, R.id.tv_title));
		tap(row);
		VipCardDetailActivity detail = next(cards, VipCardDetailActivity.class);
		assertEquals("200", text(detail, R.id.tv_point));
		assertEquals(detail.getString(R.string.lable_id, "Li Lei"), text(detail, R.id.tv_user_info));
		assertEquals(detail.getString(R.string.title_vip_detail, "Bookworm Books"), text(detail, R.id.tv_title));
		assertTrue(detail.findViewById(R.id.btn_exchange).isEnabled());
	}

	@Test
	public void exchangesCardPointsForJajin() {
		signUp();
		// Merchant 1's plan starts the card at 350 points.
		joinPlan(1);
		MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		ListView lv = (ListView) tab(cards, 1).findViewById(R.id.lv_vip_card);
		tap(row(lv, 0).findViewById(R.id.btn_exchange));
		ExchangeActivity exchange = next(cards, ExchangeActivity.class);
		assertEquals(exchange.getString(R.string.lable_current_integral__, 350), text(exchange, R.id.tv_integral));
		// Exchanging 100 points gives 10 jajin in the success message and leaves 250 points on the
		// card.
		type(exchange, R.id.et_exchange_integral, "100");
		Dialog d = dialogAfter(exchange.findViewById(R.id.btn_exchange));
		assertEquals(exchange.getString(R.string.lable_exhcange_success), text(d, R.id.tv_title));
		assertEquals(exchange.getString(R.string.lable_exhcange_success_unauth, 10), text(d, R.id.tv_message));
		// On an account that is not yet verified, the dialog's cancel button leads to real-name
		// authentication.
		tap(d.findViewById(R.id.btn_cancel));
		started(exchange, RealAuthActivity.class);
		assertTrue(request("GET", "member_cards", null).contains("\"point\":250.0"));
	}

	@Test
	public void showsCardExchangeLog() {
		signUp();
		CardInfo card = joinPlan(2);
		// A point log of -300 is shown as 30 jajin, the same 10 points per jajin as in the
		// exchange test.
		request("POST", "member_card_point_log", params("member_card[merchant_id]", 2, "member_card_point_log[member_card_id]", card.getId(),
				"member_card_point_log[point]", "-300"));
		// The detail screen is built from the card as listed after the log was posted, not from
		// the copy joinPlan returned.
		VipCardDetailActivity detail = Robolectric.buildActivity(VipCardDetailActivity.class,
				withData(VipCardDetailActivity.class, JsonDecoder.objectToJson(myCard()))).setup().get();
		tap(detail.findViewById(R.id.btn_exchange_detail));
		ExchangeDetailActivity log = next(detail, ExchangeDetailActivity.class);
		assertEquals("30", text(log, R.id.tv_total_jajin));
		View row = row((ListView) log.findViewById(R.id.lv_detail), 0);
		assertEquals("-300", text(row, R.id.tv_point));
		assertEquals(log.getString(R.string.lable_exchange_jajin, 30), text(row, R.id.tv_jajin));
	}

	@Test
	public void addsBankCardByNumberWithSms() {
		signUp();
		AddBankActivity add = Robolectric.buildActivity(AddBankActivity.class).setup().get();
		type(add, R.id.et_cardholder_name, "Li Lei");
		// The info button explains the cardholder field in a dialog, which ib_close closes.
		Dialog info = dialogAfter(add.findViewById(R.id.ib_info));
		assertEquals(add.getString(R.string.lable_cardholder_prompt), text(info, R.id.tv_message));
		tap(info.findViewById(R.id.ib_close));
		tap(add.findViewById(R.id.ib_camera));
		Intent scan = started(add, CardIOActivity.class);
		// no camera here: card.io goes on to its own manual entry, which is cancelled
		CardIOActivity cardIO = Robolectric.buildActivity(CardIOActivity.class, scan).setup().get();
		Intent entry = started(cardIO, DataEntryActivity.class);
		DataEntryActivity manual = Robolectric.buildActivity(DataEntryActivity.class, entry).setup().get();
		// Backing out of manual entry gives card.io a result, which it passes on before finishing.
		// Each screen here is built on its own, so every result is relayed by hand with
		// receiveResult.
		manual.onBackPressed();
		shadowOf(cardIO).receiveResult(entry, shadowOf(manual).getResultCode(), shadowOf(manual).getResultIntent());
		assertTrue(cardIO.isFinishing());
		shadowOf(add).receiveResult(scan, shadowOf(cardIO).getResultCode(), shadowOf(cardIO).getResultIntent());
		// A cancelled scan raises the scan-cancelled toast.
		assertEquals(add.getString(R.string.toast_scan_bank_cancel), ShadowToast.getTextOfLatestToast());
		// A 600000 number passes the check digit but is refused on next with the card-type toast.
		type(add, R.id.et_bank_card, card("600000"));
		assertEquals(add.getString(R.string.toast_bank_card_type_error), toastAfter(add.findViewById(R.id.btn_next)));
		String no = card("622202");
		tap(add.findViewById(R.id.ib_camera));
		// A successful scan returns a CreditCard with the number. The field shows the number with
		// spaces, which are removed before comparing.
		shadowOf(add).receiveResult(started(add, CardIOActivity.class), Activity.RESULT_OK,
				new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard(no, 0, 0, "", "", "")));
		assertEquals(no, text(add, R.id.et_bank_card).replace(" ", ""));
		tap(add.findViewById(R.id.btn_next));
		FillBankActivity fill = next(add, FillBankActivity.class);
		// For the 622202 prefix, the fill screen names the bank and the debit type on its own.
		assertEquals("ICBC 借记卡", text(fill, R.id.et_bank_type));
		String phone = newPhone();
		type(fill, R.id.et_bank_phone, phone);
		tap(fill.findViewById(R.id.btn_next));
		PhoneVerificationActivity verify = next(fill, PhoneVerificationActivity.class);
		assertEquals(verify.getString(R.string.lable_verification_code_prompt, phone), text(verify, R.id.tv_sms_prompt));
		// The value console gives for this card is the SMS code. With an x in front it is refused
		// with a toast, and the field is cleared for the next try.
		type(verify, R.id.et_sms_verify, "x" + console("SMS code for card " + no + ": "));
		assertEquals(verify.getString(R.string.toast_input_verify_error), toastAfter(verify.findViewById(R.id.btn_next)));
		assertEquals("", text(verify, R.id.et_sms_verify));
		type(verify, R.id.et_sms_verify, console("SMS code for card " + no + ": "));
		Dialog d = dialogAfter(verify.findViewById(R.id.btn_next));
		assertEquals(verify.getString(R.string.lable_bank_card_verified), text(d, R.id.tv_message));
		tap(d.findViewById(R.id.btn_sure));
		started(verify, MyCardActivity.class);
		assertTrue(request("GET", "bank_cards", null).contains(no));
	}

	@Test
	public void quickBindsMemberCards() {
		signUp();
		BindVipSelectActivity select = Robolectric.buildActivity(BindVipSelectActivity.class).setup().get();
		tap(select.findViewById(R.id.et_search));
		// Tapping search starts the merchant search with intent_type 15 and starts nothing else.
		assertEquals("15", started(select, SearchMechantActivity.class).getStringExtra("intent_type"));
		assertNull(shadowOf(select).getNextStartedActivity());
		tap(select.findViewById(R.id.rl_all_bind));
		BindVipAllActivity all = next(select, BindVipAllActivity.class);
		ListView lv = (ListView) all.findViewById(R.id.lv_membership_card);
		// The bind-all screen lists five merchants' cards. Binding them all grants 500 jajin, and
		// confirming returns to the main screen.
		assertEquals(5, rows(lv));
		assertEquals("联华超市", text(row(lv, 0), R.id.tv_name));
		Dialog d = dialogAfter(all.findViewById(R.id.btn_all_bind));
		assertEquals(all.getString(R.string.lable_bind_success_propmt, 500), text(d, R.id.tv_message));
		tap(d.findViewById(R.id.btn_sure));
		started(all, MainActivity.class);
		assertTrue(all.isFinishing());
	}

	@Test
	public void bindsMemberCardByNumberAndPassword() {
		signUp();
		// Looks up the merchant through the API with search "green" and passes its JSON as the
		// screen's input.
		Merchant.MerchantInfo merchant = ((Merchant) JsonDecoder.jsonToObject(request("GET", "merchants", params("page", 1, "search", "green")),
				Merchant.class)).getMerchants().get(0);
		BindVipDetailActivity bind = Robolectric.buildActivity(BindVipDetailActivity.class,
				withData(BindVipDetailActivity.class, JsonDecoder.objectToJson(merchant))).setup().get();
		// An empty card id gets one toast; "A 12" gets the format toast, formatted with 4.
		assertEquals(bind.getString(R.string.toast_bind_vip_card_id), toastAfter(bind.findViewById(R.id.btn_bind)));
		type(bind, R.id.et_user_info, "A 12");
		assertEquals(bind.getString(R.string.toast_bind_vip_card_id_error, 4), toastAfter(bind.findViewById(R.id.btn_bind)));
		type(bind, R.id.et_user_info, "A1234");
		type(bind, R.id.et_password, "pw");
		// A valid id and password bind a card holding 1000 points; cancelling the dialog opens the
		// exchange screen with that balance.
		Dialog d = dialogAfter(bind.findViewById(R.id.btn_bind));
		assertEquals(bind.getString(R.string.lable_current_vip_card_integral, 1000), text(d, R.id.tv_message));
		tap(d.findViewById(R.id.btn_cancel));
		ExchangeActivity exchange = next(bind, ExchangeActivity.class);
		assertEquals(exchange.getString(R.string.lable_current_integral__, 1000), text(exchange, R.id.tv_integral));
		BindVipDetailActivity later = Robolectric.buildActivity(BindVipDetailActivity.class,
				withData(BindVipDetailActivity.class, JsonDecoder.objectToJson(merchant))).setup().get();
		// On a fresh screen, the later button raises the attention-success toast and finishes the
		// screen.
		assertEquals(later.getString(R.string.toast_attention_success), toastAfter(later.findViewById(R.id.btn_later)));
		assertTrue(later.isFinishing());
	}

	@Test
	public void searchesBanks() {
		signUp();
		SearchBankActivity search = Robolectric.buildActivity(SearchBankActivity.class).setup().get();
		ListView lv = (ListView) search.findViewById(R.id.lv_message);
		// The search filters the loaded list as text is typed: more than one row at first, one row
		// for "merchants", and no rows plus the empty prompt for "nothing".
		waitUntil(() -> rows(lv) > 1);
		type(search, R.id.et_search, "merchants");
		waitUntil(() -> rows(lv) == 1);
		assertEquals("China Merchants Bank", text(row(lv, 0), R.id.tv_name));
		type(search, R.id.et_search, "nothing");
		waitUntil(() -> rows(lv) == 0);
		assertTrue(search.findViewById(R.id.tv_prompt).isShown());
	}

	@Test
	public void showsMemberCardDetailAndPoints() {
		signUp();
		CardInfo card = joinPlan(4);
		MyVIPCardDetailActivity detail = Robolectric.buildActivity(MyVIPCardDetailActivity.class,
				withData(MyVIPCardDetailActivity.class, JsonDecoder.objectToJson(card))).setup().get();
		// This detail screen puts the merchant name in tv_user_info and the member's name in
		// tv_code.
		assertEquals("Pearl Noodle House", text(detail, R.id.tv_user_info));
		assertEquals("Li Lei", text(detail, R.id.tv_code));
		tap(detail.findViewById(R.id.btn_detail));
		VIPCardIntegralDetailedActivity points = next(detail, VIPCardIntegralDetailedActivity.class);
		// The rate text is the string resource rendered as HTML, so the expected value strips its
		// markup in the same way.
		assertEquals(Html.fromHtml(points.getString(R.string.lable_integral_exchange_rate)).toString(), text(points, R.id.tv_rate));
	}

	// ---- rules these rest on ----

	@Test
	public void bankCardAndIdNumberChecks() {
		signUp();
		// The screen gets a bank object as JSON directly, instead of one picked on the search
		// tabs.
		AuthBankActivity auth = Robolectric.buildActivity(AuthBankActivity.class,
				withData(AuthBankActivity.class, "{\"id\":1,\"name\":\"ICBC\",\"bankType\":0}")).setup().get();
		// bad keeps the first 18 digits and replaces the check digit d with (d + 1) mod 10, so a 9
		// becomes 0. The format check is expected to refuse it.
		String good = card("622202"), bad = good.substring(0, 18) + (char) ('0' + (good.charAt(18) - '0' + 1) % 10);
		type(auth, R.id.et_name, "Li Lei");
		type(auth, R.id.et_id_code, ID);
		type(auth, R.id.et_bank_code, bad);
		assertEquals(auth.getString(R.string.toast_bank_card_format_error), toastAfter(auth.findViewById(R.id.btn_agree)));
		type(auth, R.id.et_bank_code, good);
		// Two other ID numbers are each refused with the ID format toast. The shared ID in lower
		// case is accepted and binds the card.
		type(auth, R.id.et_id_code, "110105194912310021");
		assertEquals(auth.getString(R.string.toast_id_code_format_error), toastAfter(auth.findViewById(R.id.btn_agree)));
		type(auth, R.id.et_id_code, "110105194913310027");
		assertEquals(auth.getString(R.string.toast_id_code_format_error), toastAfter(auth.findViewById(R.id.btn_agree)));
		type(auth, R.id.et_id_code, ID.toLowerCase());
		dialogAfter(auth.findViewById(R.id.btn_agree));
		assertTrue(request("GET", "bank_cards", null).contains(good));
	}

	@Test
	public void pointsOverTheBalanceOrAtZero() {
		signUp();
		ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class,
				withData(ExchangeActivity.class, JsonDecoder.objectToJson(joinPlan(1)))).setup().get();
		View send = exchange.findViewById(R.id.btn_exchange);
		// Sending with an empty field raises a toast whose text equals the field's hint.
		assertEquals(((EditText) exchange.findViewById(R.id.et_exchange_integral)).getHint().toString(), toastAfter(send));
		type(exchange, R.id.et_exchange_integral, "0");
		assertEquals(exchange.getString(R.string.toast_integral_not_min), toastAfter(send));
		// 351 is one more than the 350 points that merchant 1's card starts with.
		type(exchange, R.id.et_exchange_integral, "351");
		assertEquals(exchange.getString(R.string.toast_integral_not_enough), toastAfter(send));
		// One-key exchange spends all 350 points for 35 jajin.
		Dialog d = dialogAfter(exchange.findViewById(R.id.btn_onekey_exchange));
		assertEquals(exchange.getString(R.string.lable_exhcange_success_unauth, 35), text(d, R.id.tv_message));
		// Read after the exchange, the card has 0 points. The exchange screen then hides both
		// buttons, and the detail screen shows 0 with exchange disabled.
		String empty = JsonDecoder.objectToJson(myCard());
		ExchangeActivity again = Robolectric.buildActivity(ExchangeActivity.class, withData(ExchangeActivity.class, empty)).setup().get();
		assertFalse(again.findViewById(R.id.btn_exchange).isShown());
		assertFalse(again.findViewById(R.id.btn_onekey_exchange).isShown());
		VipCardDetailActivity detail = Robolectric.buildActivity(VipCardDetailActivity.class,
				withData(VipCardDetailActivity.class, empty)).setup().get();
		assertEquals("0", text(detail, R.id.tv_point));
		assertFalse(detail.findViewById(R.id.btn_exchange).isEnabled());
	}

	@Test
	public void wrongSmallAmountTwiceThenThirdEndsIt() {
		signUp();
		AddBankActivity add = Robolectric.buildActivity(AddBankActivity.class).setup().get();
		String no = card("621700");
		type(add, R.id.et_cardholder_name, "Li Lei");
		type(add, R.id.et_bank_card, no);
		tap(add.findViewById(R.id.btn_next));
		FillBankActivity fill = next(add, FillBankActivity.class);
		// For the 621700 prefix, the fill screen hides the phone row and leads to small-amount
		// verification instead of SMS.
		assertFalse(fill.findViewById(R.id.rl_phone).isShown());
		tap(fill.findViewById(R.id.btn_next));
		SmallAmountActivity amount = next(fill, SmallAmountActivity.class);
		View sure = amount.findViewById(R.id.btn_sure);
		// An empty amount only raises a toast and is not counted. After it, two wrong amounts each
		// raise a toast, and the third ends verification.
		assertEquals(amount.getString(R.string.toast_input_small_amount), toastAfter(sure));
		for (int i = 0; i < 2; i++) {
			type(amount, R.id.et_sms_verify, "9.99");
			assertEquals(amount.getString(R.string.toast_input_amount_error), toastAfter(sure));
		}
		type(amount, R.id.et_sms_verify, "9.99");
		Dialog d = dialogAfter(sure);
		assertEquals(amount.getString(R.string.lable_verify_count_overrun), text(d, R.id.tv_message));
		tap(d.findViewById(R.id.btn_cancel));
		// Cancelling finishes the screen, and the card stays unbound.
		assertTrue(amount.isFinishing());
		assertFalse(request("GET", "bank_cards", null).contains(no));
	}

	@Test
	public void cardBoundToAnotherAccountFailsWithoutVerification() {
		signUp();
		String no = card("622202");
		// Binds the card by SMS through the API for the first user. The second signUp then acts as
		// a new user who tries the same number.
		request("POST", "bank_cards", params("card", no, "name", "Li Lei", "mobile", newPhone(), "auth_type", 1));
		request("POST", "bank_cards/send_msg", params("card", no, "answer", console("SMS code for card " + no + ": ")));
		assertTrue(request("GET", "bank_cards", null).contains(no));
		signUp();
		AddBankActivity add = Robolectric.buildActivity(AddBankActivity.class).setup().get();
		type(add, R.id.et_cardholder_name, "Han Meimei");
		type(add, R.id.et_bank_card, no);
		tap(add.findViewById(R.id.btn_next));
		FillBankActivity fill = next(add, FillBankActivity.class);
		type(fill, R.id.et_bank_phone, newPhone());
		Dialog d = dialogAfter(fill.findViewById(R.id.btn_next));
		assertEquals(fill.getString(R.string.lable_bind_verify_failure), text(d, R.id.tv_message));
		// The failure dialog stands in place of the next step: no screen is started.
		assertNull(shadowOf(fill).getNextStartedActivity());
	}

	@Test
	public void rewardIsGrantedOnce() {
		signUp();
		AuthBankActivity bank = Robolectric.buildActivity(AuthBankActivity.class,
				withData(AuthBankActivity.class, "{\"id\":2,\"name\":\"CCB\",\"bankType\":0}")).setup().get();
		type(bank, R.id.et_name, "Li Lei");
		type(bank, R.id.et_id_code, ID);
		type(bank, R.id.et_bank_code, card("621700"));
		// The first verification pays 500 jajin. Joining a cinema plan afterwards reports 0, and
		// the jajin total stays at 500.
		assertTrue(text(dialogAfter(bank.findViewById(R.id.btn_agree)), R.id.tv_message).startsWith(bank.getString(R.string.lable_get_jajin_success, 500)));
		Merchant.MerchantInfo merchant = ((Merchant) JsonDecoder.jsonToObject(request("GET", "merchants", params("page", 1, "search", "cinema")),
				Merchant.class)).getMerchants().get(0);
		AuthVipActivity vip = Robolectric.buildActivity(AuthVipActivity.class,
				withData(AuthVipActivity.class, JsonDecoder.objectToJson(merchant))).setup().get();
		type(vip, R.id.et_name, "Li Lei");
		type(vip, R.id.et_id_code, ID);
		Dialog second = dialogAfter(vip.findViewById(R.id.btn_agree));
		assertTrue(text(second, R.id.tv_message).startsWith(vip.getString(R.string.lable_get_jajin_success_vip, 0)));
		tap(second.findViewById(R.id.btn_sure));
		assertEquals("1", started(vip, MyCardActivity.class).getStringExtra("intent_type"));
		assertEquals("Sparkle Cinema", myCard().getMerchant_name());
		assertTrue(request("GET", "jajin", null).contains("\"got\":500.0"));
	}
}
