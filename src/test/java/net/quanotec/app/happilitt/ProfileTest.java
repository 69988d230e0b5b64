/*
 * Walks the Find and Me tabs and the settings screens under Robolectric, against the server used
 * by ServerTestBase. The helpers chain navigation. tab() signs up and opens MainActivity on a tab,
 * fromMe() clicks an entry on the Me tab, and fromSettings() goes one more screen through
 * InstallActivity. Each recorded intent is built into a live activity with next(). photo() and
 * cropped() answer for the camera, gallery and crop apps by sending results back through
 * receiveResult. Many assertions read Constants.CACHES.USER and Constants.SETTING, the in-memory
 * state these screens update.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.velrivex.happilitt.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.entity.QuanotecHotAddress;
import net.quanotec.app.base.utils.LoadAddress;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTestBase {

	/**
	 * An identity number the checks accept. Entering it in lowercase still stores this uppercase
	 * form.
	 */
	private static final String ID = "11010519491231002X";

	@Before
	public void mountStorage() {
		// Runs before every test, so any storage-state check in the screens sees media mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A signed-in user on the main screen with the given tab chosen. */
	private static MainActivity tab(int id) {
		signUp();
		return main(id);
	}

	private static MainActivity main(int id) {
		// Builds the main screen without signing up. realNameStatusShowsReviewAndAccountOpening
		// uses it after it has already signed up and changed server data.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static <T extends Activity> T fromMe(int id, Class<T> cls) {
		MainActivity main = tab(R.id.ib_me);
		main.findViewById(id).performClick();
		return next(main, cls);
	}

	private static PersonalInfoActivity personalInfo() {
		return fromMe(R.id.rl_info, PersonalInfoActivity.class);
	}

	private static <T extends Activity> T fromSettings(int id, Class<T> cls) {
		// The settings screen is InstallActivity, reached from the Me tab's btn_install.
		InstallActivity install = fromMe(R.id.btn_install, InstallActivity.class);
		install.findViewById(id).performClick();
		return next(install, cls);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int rows(ListView list) {
		// Counts data rows only, excluding header and footer views.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Picks a photo through the popup the view opens (camera or gallery) up to the crop it starts; returns the crop request. */
	private static Intent photo(Activity activity, View opener, boolean camera) {
		opener.performClick();
		// The popup is taken from the application's shadow because the activity does not hand it
		// back.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(camera ? R.id.btn_camera : R.id.btn_photo).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		Intent picked = null;
		// The camera path expects a capture intent with an output location and answers with no
		// data. The gallery path expects a pick from external images and answers with a content
		// URI.
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
			assertNotNull(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		} else {
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData()); // the user's photos
			picked = new Intent().setData(Uri.parse("content://media/external/images/media/3"));
		}
		// Delivers the picker's result as onActivityResult, after which the screen starts a crop
		// request.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop asks for 80 pixels of width, which matches the bitmap cropped() returns.
		assertEquals(80, crop.getIntExtra("outputX", 0));
		if (!camera) {
			// On the gallery path the crop works on the picked image's URI.
			assertEquals(picked.getData(), crop.getData());
		}
		return crop;
	}

	private static void cropped(Activity activity, Intent crop) {
		// Returns the cropped image as a bitmap in the "data" extra, the form the screen reads it
		// from.
		Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
	}

	private static IOSDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails unless the newest dialog is a showing IOSDialog.
		assertTrue(dialog instanceof IOSDialog && dialog.isShowing());
		return (IOSDialog) dialog;
	}

	// ---- Find ----

	@Test
	public void dynamicCircleChoosesACityBySearchAndIndex() {
		MainActivity main = tab(R.id.ib_find);
		main.findViewById(R.id.btn_dynamic_circle).performClick();
		DynamicCircleActivity circle = next(main, DynamicCircleActivity.class);
		// The server's dynamic-circle data fills ten rows.
		assertEquals(10, rows((ListView) circle.findViewById(R.id.lv_dynamic_circle)));
		Button city = (Button) circle.findViewById(R.id.btn_right);
		// Before any city is chosen, the right button shows the unknown label.
		assertEquals(circle.getString(R.string.lable_unknown), city.getText().toString());

		city.performClick();
		Intent request = shadowOf(circle).getNextStartedActivity();
		ActivityController<CityActivity> controller = Robolectric.buildActivity(CityActivity.class, request).setup();
		CityActivity cities = controller.get();
		// Gives the window focus so the side index has a measured height to turn touches into
		// letters.
		controller.windowFocusChanged(true);
		ListView list = (ListView) cities.findViewById(R.id.lv_hot_address);
		assertTrue(rows(list) > 30);

		// The side index: touching the row of "S" brings the cities under S into view.
		ViewGroup index = (ViewGroup) cities.findViewById(R.id.layout);
		assertEquals(LoadAddress.INDEXS.length, index.getChildCount());
		int s = Arrays.asList(LoadAddress.INDEXS).indexOf("S");
		// Aims at the middle of the letter's slot. The height is integer-divided by the letter
		// count first. For example, a height of 520 with 26 letters gives 20 per slot, and s = 18
		// gives y = 20 * 18.5 = 370.
		float y = index.getMeasuredHeight() / LoadAddress.INDEXS.length * (s + 0.5f);
		long now = SystemClock.uptimeMillis();
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The touched letter is shown in the overlay at once.
		assertEquals("S", text(cities, R.id.tv));
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the first visible item is the S group's heading entry, whose name is the
		// letter.
		QuanotecHotAddress first = (QuanotecHotAddress) list.getItemAtPosition(list.getFirstVisiblePosition());
		assertEquals("S", first.getName());

		((EditText) cities.findViewById(R.id.et_search)).setText("hang");
		// The search filter applies synchronously here, so "hang" leaves exactly one city.
		assertEquals(1, rows(list));
		shadowOf(Looper.getMainLooper()).idle(); // laid out: the scroll index reads the results
		// The scroll index tracks the first visible result, which is only known after layout.
		assertEquals("H", text(cities, R.id.indexTv));
		// A null view is enough for the item click. Choosing the only result finishes the screen
		// with the city name in "address".
		list.performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());
		assertEquals("杭州", shadowOf(cities).getResultIntent().getStringExtra("address"));

		// Hands the city screen's result back to the circle screen, which puts the name on its
		// button.
		shadowOf(circle).receiveResult(request, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("杭州", city.getText().toString());
	}

	@Test
	public void friendRankOpensPensionDetails() {
		MainActivity main = tab(R.id.ib_find);
		main.findViewById(R.id.btn_rank).performClick();
		RankActivity rank = next(main, RankActivity.class);
		assertEquals(rank.getString(R.string.title_friend_rank), text(rank, R.id.tv_title));
		assertEquals(10, rows((ListView) rank.findViewById(R.id.lv_rank)));
		// The icon on the rank screen's right opens the pension-source details.
		rank.findViewById(R.id.iv_right).performClick();
		PensionDetailsActivity details = next(rank, PensionDetailsActivity.class);
		assertEquals(details.getString(R.string.title_source_of_pension_details), text(details, R.id.tv_title));
		assertEquals(10, rows((ListView) details.findViewById(R.id.lv_pension_details)));
	}

	// ---- Me ----

	@Test
	public void personalInfoShowsTheUser() {
		PersonalInfoActivity info = personalInfo();
		User user = Constants.CACHES.USER;
		assertEquals(user.getPhone(), text(info, R.id.tv_phone));
		// A new user has no opened account, and the name row cannot be tapped.
		assertEquals(info.getString(R.string.lable_unopen_account), text(info, R.id.tv_verify_status));
		assertFalse(info.findViewById(R.id.rl_name).isEnabled());
	}

	@Test
	public void avatarFromCameraOrGalleryIsUploaded() {
		PersonalInfoActivity info = personalInfo();
		View avatar = info.findViewById(R.id.rl_avatar);
		// The gallery path is checked only up to its crop request. Only the camera path's crop is
		// answered.
		photo(info, avatar, false);
		cropped(info, photo(info, avatar, true));
		// The upload finishes in the background, so the test waits for the user's image to be set.
		waitUntil(() -> !Constants.CACHES.USER.getImage().isEmpty());
		assertTrue(Constants.CACHES.USER.getImage().startsWith(server.baseUrl()));
		// The server's record of the user holds the same uploaded image URL.
		assertTrue(request("GET", "customer_reg_info", null).contains(Constants.CACHES.USER.getImage()));
	}

	@Test
	public void nicknameIsEditedAndShown() {
		PersonalInfoActivity info = personalInfo();
		info.findViewById(R.id.rl_nickname).performClick();
		EditActivity edit = next(info, EditActivity.class);
		((EditText) edit.findViewById(R.id.et_nickname)).setText("Tea Lover");
		edit.findViewById(R.id.btn_right).performClick();
		// The save goes to the server, and the edit screen finishes only when it succeeds.
		waitUntil(edit::isFinishing);
		assertEquals("Tea Lover", Constants.CACHES.USER.getNick_name());
		// Calls onResume directly to make the info screen reload the nickname field from the
		// cached user.
		info.onResume();
		assertEquals("Tea Lover", text(info, R.id.tv_nickname));
	}

	@Test
	public void realNameAuthenticationWithIdPhotoOpensItsStatus() {
		PersonalInfoActivity info = personalInfo();
		info.findViewById(R.id.rl_real_name).performClick();
		RealAuthActivity auth = next(info, RealAuthActivity.class);
		cropped(auth, photo(auth, auth.findViewById(R.id.ib_front_img), true));
		// The cropped ID photo shows at once as the front-image preview.
		assertNotNull(((ImageView) auth.findViewById(R.id.iv_front_img)).getDrawable());
		((EditText) auth.findViewById(R.id.et_name)).setText("李雷");
		((EditText) auth.findViewById(R.id.et_card_number)).setText(ID);
		auth.findViewById(R.id.btn_submit).performClick();
		waitUntil(auth::isFinishing);
		assertEquals(auth.getString(R.string.toast_real_info_commit_success), ShadowToast.getTextOfLatestToast());
		// After submitting, the user waits for review, and the status screen opens with the name
		// masked.
		assertEquals("wait_verify", Constants.CACHES.USER.getVerify_state());
		RealAuthedActivity authed = next(auth, RealAuthedActivity.class);
		assertEquals("*雷", text(authed, R.id.tv_name));
	}

	@Test
	public void idNumberIsCheckedBeforeSending() {
		PersonalInfoActivity info = personalInfo();
		info.findViewById(R.id.rl_real_name).performClick();
		RealAuthActivity auth = next(info, RealAuthActivity.class);
		EditText name = (EditText) auth.findViewById(R.id.et_name);
		EditText card = (EditText) auth.findViewById(R.id.et_card_number);
		View submit = auth.findViewById(R.id.btn_submit);
		// An empty field gets its own hint as the toast, so the name is checked before the card
		// number.
		submit.performClick();
		assertEquals(name.getHint().toString(), ShadowToast.getTextOfLatestToast());
		name.setText("李雷");
		submit.performClick();
		assertEquals(card.getHint().toString(), ShadowToast.getTextOfLatestToast());
		String error = auth.getString(R.string.toast_id_code_format_error);
		// wrong check digit, birth date in the future, impossible date, too short
		for (String bad : new String[] { "110105194912310021", "11010520991231002X", "11010519491331002X", "1101051949123100" }) {
			// Resets the toast record so each bad number's toast is checked on its own. The number
			// is also the failure message.
			ShadowToast.reset();
			card.setText(bad);
			submit.performClick();
			assertEquals(bad, error, ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		// The lowercase form passes the checks and is saved in uppercase.
		card.setText(ID.toLowerCase());
		submit.performClick();
		waitUntil(auth::isFinishing);
		assertEquals(ID, Constants.CACHES.USER.getId_card());
	}

	@Test
	public void realNameStatusShowsReviewAndAccountOpening() {
		signUp();
		Map<String, Object> params = new HashMap<>();
		params.put("identity_verify[name]", "韩梅梅");
		params.put("identity_verify[id_card]", ID);
		// Posts the verification straight to the server, so the app learns of it only when it
		// reloads the user.
		request("POST", "identity_verifies", params);
		MainActivity main = main(R.id.ib_me);
		// Starting the main screen reloads the user, which brings in the wait_verify state.
		waitUntil(() -> "wait_verify".equals(Constants.CACHES.USER.getVerify_state()));
		main.findViewById(R.id.rl_info).performClick();
		PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
		info.findViewById(R.id.rl_real_name).performClick();
		RealAuthedActivity authed = next(info, RealAuthedActivity.class);
		waitUntil(() -> "*梅梅".equals(text(authed, R.id.tv_name)));
		// Only the first and last characters of the 18-character number are kept, with 16
		// asterisks between them.
		assertEquals("1****************X", text(authed, R.id.tv_card_number));
		assertEquals(authed.getString(R.string.lable_examine_wait_verify), text(authed, R.id.tv_status));
		assertEquals(authed.getString(R.string.lable_wait_opening_account), text(authed, R.id.tv_pension_account));
	}

	@Test
	public void myQrCodeShowsThePhoneAsQrCode() {
		PersonalInfoActivity info = personalInfo();
		info.findViewById(R.id.rl_qr_code).performClick();
		MyQRCodeActivity qr = next(info, MyQRCodeActivity.class);
		// The QR image is generated off the main thread, so the test waits for a drawable.
		waitUntil(() -> ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable() != null);
		assertEquals(Constants.CACHES.USER.getPhone(), text(qr, R.id.tv_nickname));
	}

	// ---- Settings ----

	@Test
	public void notificationSettingIsToggled() {
		MessageNotifyActivity notify = fromSettings(R.id.btn_message_notify, MessageNotifyActivity.class);
		CheckBox sound = (CheckBox) notify.findViewById(R.id.cb_sound);
		// Sound is on by default. Tapping the row flips the checkbox, the in-memory flag and the
		// "data" preference together.
		assertTrue(sound.isChecked());
		notify.findViewById(R.id.rl_notify_sound).performClick();
		assertFalse(sound.isChecked());
		assertFalse(Constants.SETTING.isSettingSound);
		assertFalse(notify.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("SETTING_SOUND", true));
	}

	@Test
	public void privacySettingIsToggled() {
		PrivacyActivity privacy = fromSettings(R.id.btn_privacy, PrivacyActivity.class);
		CheckBox qq = (CheckBox) privacy.findViewById(R.id.cb_qq);
		// Tapping the row, not the checkbox, toggles the setting off.
		privacy.findViewById(R.id.rl_qq_account).performClick();
		assertFalse(qq.isChecked());
		assertFalse(Constants.SETTING.isSettingQQ);
		assertFalse(privacy.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("SETTING_QQ", true));
	}

	@Test
	public void settingsAreKeptAfterARestart() {
		MessageNotifyActivity notify = fromSettings(R.id.btn_message_notify, MessageNotifyActivity.class);
		notify.findViewById(R.id.rl_notify_vibration).performClick();
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		privacy.findViewById(R.id.rl_wechat_account).performClick();
		// Sets the in-memory flags back to true, so only the reload in onCreate can make them
		// false again.
		Constants.SETTING.isSettingVibration = true;
		Constants.SETTING.isSettingWechat = true;
		// A new process reads the settings back when the application starts.
		((HappilittApplication) RuntimeEnvironment.getApplication()).onCreate();
		notify = Robolectric.buildActivity(MessageNotifyActivity.class).setup().get();
		assertFalse(((CheckBox) notify.findViewById(R.id.cb_vibration)).isChecked());
		// Settings that were never touched stay at their default of true.
		assertTrue(((CheckBox) notify.findViewById(R.id.cb_sound)).isChecked());
		privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		assertFalse(((CheckBox) privacy.findViewById(R.id.cb_wechat)).isChecked());
		assertTrue(((CheckBox) privacy.findViewById(R.id.cb_qq)).isChecked());
	}

	@Test
	public void clearCacheReportsTheFilesCleared() throws Exception {
		InstallActivity install = fromMe(R.id.btn_install, InstallActivity.class);
		File cached = new File(install.getCacheDir(), "old.tmp");
		// Puts an empty file in both the cache and files directories, and clearing must remove
		// both.
		new FileOutputStream(cached).close();
		File file = new File(install.getFilesDir(), "saved.png");
		new FileOutputStream(file).close();
		install.findViewById(R.id.btn_clear_caches).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof IOSDialog);
		String message = ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString();
		// The message must read "N files cleared" with N at least 2, so the two files are counted
		// even if others are cleared too.
		assertTrue(message, message.matches("\\d+ files cleared") && Integer.parseInt(message.split(" ")[0]) >= 2);
		assertFalse(cached.exists() || file.exists());
	}

	@Test
	public void aboutShowsVersionAndChecksForUpdates() {
		AboutActivity about = fromSettings(R.id.btn_about, AboutActivity.class);
		// The current version is shown through the lable_now_version format.
		assertEquals(about.getString(R.string.lable_now_version, "1.0"), text(about, R.id.tv_version));
		about.findViewById(R.id.btn_update_version).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no newer version reported, the check only shows a toast.
		assertEquals(about.getString(R.string.toast_update_promp), ShadowToast.getTextOfLatestToast());

		// The update agent reads this property as the latest version. It is cleared in finally so
		// later tests report no update.
		System.setProperty(UmengUpdateAgent.VERSION_PROPERTY, "1.1");
		try {
			about.findViewById(R.id.btn_update_version).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.clearProperty(UmengUpdateAgent.VERSION_PROPERTY);
		}
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		// A newer version brings up an AlertDialog naming it instead of the toast.
		assertEquals("New version: 1.1", shadowOf((android.app.AlertDialog) update).getMessage().toString());
	}

	@Test
	public void customerServiceIsCalledAfterConfirming() {
		AboutActivity about = fromSettings(R.id.btn_about, AboutActivity.class);
		about.findViewById(R.id.lv_call).performClick();
		IOSDialog confirm = dialog();
		assertEquals("Call 4000000000?", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
		// The call intent is started only after the confirm button in the dialog is pressed.
		confirm.findViewById(R.id.btn_sure).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void feedbackIsSentOnlyWithText() {
		AboutActivity about = fromSettings(R.id.btn_about, AboutActivity.class);
		about.findViewById(R.id.btn_feedback).performClick();
		FeedbackActivity feedback = next(about, FeedbackActivity.class);
		ShadowToast.reset();
		// Submitting with empty text shows no toast at all.
		feedback.findViewById(R.id.btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		EditText content = (EditText) feedback.findViewById(R.id.et_content);
		content.setText("Please add more merchants");
		feedback.findViewById(R.id.btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(feedback.getString(R.string.toast_feedback_success), ShadowToast.getTextOfLatestToast());
		// A successful submission clears the text field.
		assertEquals("", content.getText().toString());
	}
}
