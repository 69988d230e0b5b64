/*
 * Robolectric tests that drive the start-up, register, login, password reset, logout, agreement
 * and intro screens by typing into views and clicking them. Replies from the server arrive
 * asynchronously and are awaited with waitUntil. The helpers here wrap the repeated steps: typing,
 * reading text, clicking and checking the resulting toast, and launching from the launcher intent
 * with the splash delay run off. Tests share static state such as Constants.CACHES.USER and the
 * app's SharedPreferences, so several clear them before they start.
 */
package net.quanotec.app.happilitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.tencent.android.tpush.service.XGPushService;
import com.velrivex.happilitt.android.R;

import java.time.Duration;

import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.base.utils.ShortcutUtil;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start-up and account, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

	/**
	 * setText triggers the field's text watchers just as typing would.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * For checks the screen makes before sending any request, so the toast must exist right after
	 * the click. Resetting first stops a toast from an earlier step from passing the assertion.
	 */
	static void clickFor(Activity a, int id, int toast) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The toast follows a server reply, so the test waits for any toast and then compares its
	 * text. The reset ensures the wait only sees this click's toast.
	 */
	static void clickForServer(Activity a, int id, String message) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	static SharedPreferences prefs(String name) {
		// Opens the same private preference files the app uses, by name.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Taps the launcher icon and lets the splash timer run out. */
	static LauncherActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package manager's launch intent starts the app the way the home screen would.
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
		// Advances the main looper four seconds so that delayed messages posted during setup, such
		// as the splash timer, run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return launcher;
	}

	static Dialog shownDialog() {
		// Waits until a dialog has been created and is showing.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Requests an SMS code through the screen's "get code" button and returns the code the server sent. */
	static String getCode(Activity a, String phone) {
		a.findViewById(R.id.btn_get_verify).performClick();
		// The button is disabled once the request succeeds, so its state marks the reply; the
		// toast is read only after that.
		waitUntil(() -> !a.findViewById(R.id.btn_get_verify).isEnabled());
		assertEquals(a.getString(R.string.lable_verify_send_success_prompt, phone), ShadowToast.getTextOfLatestToast());
		return console("SMS code for " + phone + ": ");
	}

	@Test
	public void startsAppWithNobodyLoggedIn() {
		LauncherActivity launcher = launch();
		// First start sends a broadcast to install a launcher shortcut.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> ShortcutUtil.ACTION_INSTALL_SHORTCUT.equals(i.getAction())));
		// A push token is already stored in the xg_push preferences.
		assertNotNull(prefs("xg_push").getString("token", null));
		assertEquals(XGPushService.class.getName(), shadowOf(launcher).getNextStartedService().getComponent().getClassName());
		started(launcher, IntroduceActivity.class); // a new version shows the intro on top of the choice
		// The launcher finishes once it has handed over to the choice screen.
		ChooseActivity choose = next(launcher, ChooseActivity.class);
		assertTrue(launcher.isFinishing());
		assertEquals(View.VISIBLE, choose.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void startsAppLoggingTheCachedUserInAndFallsBackToLoginOnAWrongPassword() {
		User user = signUp();
		user.setNick_name("as cached");
		// The cached copy differs from the server's only in its nickname, which shows whether
		// sign-in replaced the cache.
		prefs("data").edit().putString("USER_CACHES", JsonDecoder.objectToJson(user)).commit();
		// Storing the current version code marks the intro as seen, so the launch goes straight to
		// sign-in.
		prefs("first_start").edit().putInt("VERSION", QuanotecUtils.getVersionCode(RuntimeEnvironment.getApplication())).commit();
		LauncherActivity launcher = launch();
		waitUntil(() -> "".equals(Constants.CACHES.USER.getNick_name())); // signed in: as the server has it
		assertEquals("secret1", Constants.CACHES.USER.getPassword());
		started(launcher, MainActivity.class);
		// MainActivity is the only screen started.
		assertNull(shadowOf(launcher).getNextStartedActivity());

		// The same cache, now with a password the server rejects.
		user.setPassword("not-mine");
		prefs("data").edit().putString("USER_CACHES", JsonDecoder.objectToJson(user)).commit();
		// The static cache outlives the first launch; clearing it makes the second launch rely on
		// the preferences alone.
		Constants.CACHES.USER = null;
		LauncherActivity again = launch();
		waitUntil(() -> Constants.CACHES.USER == null);
		// The test expects LoginActivity and then ChooseActivity to be started after the rejected
		// password.
		started(again, LoginActivity.class);
		started(again, ChooseActivity.class);
	}

	@Test
	public void registersFromChooseScreenAndOpensMain() {
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		choose.findViewById(R.id.btn_register).performClick();
		RegisterActivity register = next(choose, RegisterActivity.class);
		String phone = newPhone();
		type(register, R.id.et_phone, phone);
		type(register, R.id.et_verify, getCode(register, phone));
		type(register, R.id.et_password, "secret1");
		type(register, R.id.et_reput_password, "secret1");
		// Every field is filled with valid input, including the code just issued, so registration
		// reaches the server.
		register.findViewById(R.id.btn_register).performClick();
		Dialog dialog = shownDialog();
		assertEquals(register.getString(R.string.lable_bind_success_propmt, 200), text(dialog.findViewById(R.id.tv_message)));
		dialog.findViewById(R.id.btn_sure).performClick();
		// Runs the work posted by the confirm button before the next screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
		started(register, MainActivity.class);
		assertTrue(register.isFinishing());
		assertEquals(phone, Constants.CACHES.USER.getPhone());
		// The new user is cached in memory and in the data preferences together with the password,
		// which later launches use to sign in again.
		assertEquals("secret1", ((User) JsonDecoder.jsonToObject(prefs("data").getString("USER_CACHES", null), User.class)).getPassword());
	}

	@Test
	public void logsInWithPhoneAndPasswordFromChooseScreen() {
		User user = signUp();
		// Clearing both caches makes this a login with nothing remembered.
		Constants.CACHES.USER = null;
		prefs("data").edit().clear().commit();
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		choose.findViewById(R.id.btn_login).performClick();
		LoginActivity login = next(choose, LoginActivity.class);
		type(login, R.id.et_phone, user.getPhone());
		type(login, R.id.et_password, "secret1");
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishes only after the server replies, so finishing is the signal to
		// wait for.
		waitUntil(login::isFinishing);
		started(login, MainActivity.class);
		assertEquals(user.getPhone(), Constants.CACHES.USER.getPhone());
		assertEquals("secret1", Constants.CACHES.USER.getPassword());
	}

	@Test
	public void socialLoginIsCancelledAndStaysOnLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each social button is clicked in turn; none of them may open a screen, finish the login
		// or cache a user.
		for (int id : new int[] { R.id.ib_wechat, R.id.ib_qq, R.id.ib_weibo }) {
			login.findViewById(id).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(Constants.CACHES.USER);
	}

	@Test
	public void resetsForgottenPasswordOnFreshInstall() {
		User user = signUp();
		Constants.CACHES.USER = null;
		prefs("data").edit().clear().commit();
		// Keeping the controller lets the test pause and resume LoginActivity later.
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		type(login, R.id.et_phone, user.getPhone());
		login.findViewById(R.id.btn_forget).performClick();
		ResetPwdActivity reset = next(login, ResetPwdActivity.class);
		// The reset screen takes over the phone typed on the login screen.
		assertEquals(user.getPhone(), text(reset.findViewById(R.id.et_phone)));
		type(reset, R.id.et_verify, getCode(reset, user.getPhone()));
		type(reset, R.id.et_password, "newpass1");
		type(reset, R.id.et_reput_password, "newpass1");
		reset.findViewById(R.id.btn_complete).performClick();
		waitUntil(reset::isFinishing);
		assertEquals(reset.getString(R.string.toast_reset_success), ShadowToast.getTextOfLatestToast());
		// Resuming the login screen fills in the new password, which the next login then uses.
		controller.pause().resume();
		assertEquals("newpass1", text(login.findViewById(R.id.et_password)));
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(login::isFinishing);
		started(login, MainActivity.class);
	}

	@Test
	public void logsOutFromSettings() throws Exception {
		signUp();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switches to the me tab first so its settings button can be clicked; idle runs the tab
		// change.
		main.findViewById(R.id.ib_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_install).performClick();
		InstallActivity install = next(main, InstallActivity.class);
		settle();
		install.findViewById(R.id.btn_exit).performClick();
		Dialog dialog = shownDialog();
		assertEquals(install.getString(R.string.lable_are_you_sure_logout), text(dialog.findViewById(R.id.tv_message)));
		dialog.findViewById(R.id.btn_sure).performClick();
		started(install, ChooseActivity.class);
		assertTrue(install.isFinishing());
		assertTrue(main.isFinishing());
		assertNull(Constants.CACHES.USER);
		// After logout the cached user JSON stays in the preferences, but without its password.
		assertNull(((User) JsonDecoder.jsonToObject(prefs("data").getString("USER_CACHES", null), User.class)).getPassword());
	}

	@Test
	public void readsServiceAgreementFromRegister() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView link = register.findViewById(R.id.tv_agreement);
		Spanned text = (Spanned) link.getText();
		// The agreement link is a clickable span inside the text view; the first span must cover
		// exactly the service agreement label.
		ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(register.getString(R.string.lable_service_agreement),
				text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		// Calling onClick directly does what a tap on the span would.
		spans[0].onClick(link);
		AgreementActivity agreement = next(register, AgreementActivity.class);
		assertEquals(agreement.getString(R.string.title_agreement_service), text(agreement.findViewById(R.id.tv_title)));
		assertEquals(View.VISIBLE, agreement.findViewById(R.id.content_view).getVisibility());
	}

	@Test
	public void introSlidesEndWithAButtonAndShowOncePerVersion() {
		LauncherActivity first = launch();
		IntroduceActivity intro = next(first, IntroduceActivity.class);
		started(first, ChooseActivity.class);
		ViewPager pager = intro.findViewById(R.id.vp_start);
		View button = intro.findViewById(R.id.btn_experience);
		// Four slides, with the experience button hidden until the last one.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(View.GONE, button.getVisibility());
		// Back does not leave the intro.
		intro.onBackPressed();
		assertFalse(intro.isFinishing());
		// Index 3 is the last of the four pages.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertTrue(intro.isFinishing());
		// The first launch recorded the version, so a second launch starts only ChooseActivity.
		LauncherActivity again = launch();
		started(again, ChooseActivity.class);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void registerRejectsEmptyOrBadFieldsAnUnissuedCodeAndAKnownPhone() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each step fills one more field so that the next local check fails. The toasts follow the
		// order in which the screen checks: phone present, phone well formed, code, password,
		// matching passwords.
		clickFor(register, R.id.btn_get_verify, R.string.toast_input_phone);
		clickFor(register, R.id.btn_register, R.string.toast_input_phone);
		// Seven digits is not an accepted phone number.
		type(register, R.id.et_phone, "1234567");
		clickFor(register, R.id.btn_get_verify, R.string.toast_input_phone_error);
		clickFor(register, R.id.btn_register, R.string.toast_input_phone_error);
		type(register, R.id.et_phone, newPhone());
		clickFor(register, R.id.btn_register, R.string.toast_input_sms_token);
		type(register, R.id.et_verify, "123456");
		clickFor(register, R.id.btn_register, R.string.toast_set_login_password);
		type(register, R.id.et_password, "secret1");
		type(register, R.id.et_reput_password, "secret2");
		clickFor(register, R.id.btn_register, R.string.toast_reset_login_password);
		// A password mismatch empties both password fields.
		assertEquals("", text(register.findViewById(R.id.et_password)) + text(register.findViewById(R.id.et_reput_password)));
		type(register, R.id.et_password, "secret1");
		type(register, R.id.et_reput_password, "secret1");
		// Every local check passes, so the server rejects a code it never issued.
		clickForServer(register, R.id.btn_register, "wrong or expired SMS code");
		assertNull(Constants.CACHES.USER);
		assertFalse(register.isFinishing());

		// Typing a phone the server already knows raises the dialog with no click, so this check
		// runs on text change.
		type(register, R.id.et_phone, "13800000001");
		Dialog dialog = shownDialog();
		assertEquals(register.getString(R.string.lable_registed_prompt), text(dialog.findViewById(R.id.tv_message)));
		dialog.findViewById(R.id.btn_sure).performClick();
		// Confirming moves to login and closes the register screen.
		started(register, LoginActivity.class);
		assertTrue(register.isFinishing());
	}

	@Test
	public void loginRejectsEmptyOrBadFieldsAndAWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clickFor(login, R.id.btn_login, R.string.toast_input_phone);
		// Ten digits fails the local format check, while the eleven digits on the next line pass
		// it.
		type(login, R.id.et_phone, "2380000000");
		clickFor(login, R.id.btn_login, R.string.toast_input_phone_error);
		type(login, R.id.et_phone, "13800000002");
		clickFor(login, R.id.btn_login, R.string.toast_set_login_password);
		type(login, R.id.et_password, "654321");
		// A well-formed phone and password reach the server, which refuses them.
		clickForServer(login, R.id.btn_login, "wrong phone number or password");
		// After the refusal the password field is emptied and no screen opens.
		assertEquals("", text(login.findViewById(R.id.et_password)));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(Constants.CACHES.USER);
	}

	@Test
	public void resetRejectsEmptyOrMismatchedFieldsAndAnUnissuedCode() {
		User user = signUp();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_forget).performClick();
		ResetPwdActivity reset = next(login, ResetPwdActivity.class);
		// Empties whatever phone the reset screen was given, so the empty check runs.
		type(reset, R.id.et_phone, "");
		clickFor(reset, R.id.btn_get_verify, R.string.toast_input_phone);
		// Six digits fails the format check.
		type(reset, R.id.et_phone, "139123");
		clickFor(reset, R.id.btn_get_verify, R.string.toast_input_phone_error);
		type(reset, R.id.et_phone, user.getPhone());
		clickFor(reset, R.id.btn_complete, R.string.toast_input_sms_token);
		type(reset, R.id.et_verify, "123456");
		clickFor(reset, R.id.btn_complete, R.string.toast_set_login_password);
		type(reset, R.id.et_password, "newpass1");
		type(reset, R.id.et_reput_password, "newpass2");
		clickFor(reset, R.id.btn_complete, R.string.toast_reset_login_password);
		assertEquals("", text(reset.findViewById(R.id.et_password)) + text(reset.findViewById(R.id.et_reput_password)));
		type(reset, R.id.et_password, "newpass1");
		type(reset, R.id.et_reput_password, "newpass1");
		// After the server refuses the code, both password fields are emptied again and the screen
		// stays open.
		clickForServer(reset, R.id.btn_complete, "wrong or expired SMS code");
		assertEquals("", text(reset.findViewById(R.id.et_password)) + text(reset.findViewById(R.id.et_reput_password)));
		assertFalse(reset.isFinishing());
	}
}
