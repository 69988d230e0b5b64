/*
 * Gives the app's screens a shared base. Each subclass gets a portrait window with no title, a
 * process-wide image loader, preference access, and a setup sequence that setContentView triggers.
 * Every created activity is registered by class name in QUANOTEC_CACHES.ACTIVITY_MAP, and the
 * double-press exit flow finishes every activity in that map. Navigation helpers put values into
 * string extras under intent_data and intent_type and a bundle under intent_bundle, and the
 * getIntent readers decode them in the started activity. The remaining members are helpers for
 * toasts, dialogs, progress popups, logging, keyboard control and picture picking.
 */
package net.quanotec.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.common.QuanotecConstants;
import net.quanotec.app.base.reader.activity.ChoosePictureActivity;
import net.quanotec.app.base.reader.activity.LookPictureActivity;
import com.android.google.JsonDecoder;
import net.quanotec.app.base.utils.LocationUtils;
import net.quanotec.app.base.views.Progress;

/**
 * Subclasses implement onUserCreateViews, initViews, initDatas and initListeners. These run in
 * that order from setContentView, not from onCreate.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public abstract class ApplicationBaseActivity extends FragmentActivity {

	/** 倒计时定时器间隔时间 */
	public static final long COUNT_DOWN_INTERVAL = 1000;
	/** 倒计时定时器持续时间 */
	public static final long MILLIS_IN_FUTURE = 2000;
	/** 日期默认格式 */
	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
	/** 页面跳转默认类型 */
	public static final String DEF_INTENT_TYPE = "-1";

	// Root view stored by setContentView. showLoad anchors its popup on it, so it stays null until
	// setContentView has run.
	private View mContentView;
	private Progress mProgress;
	public Context mContext;
	public String mTag = "BaseActivity";
	private SimpleDateFormat mDateFormat;
	private Toast mToast;
	// Static, so one LocationUtils is shared by all instances. The first setContentView in the
	// process creates it, and setLocationUtils replaces it for every activity.
	public static LocationUtils mLocationUtils;
	public SharedPreferences mPreferences;
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	// Read from the default display in setContentView before the hooks run, so the hooks can use
	// it. It is 0 until then.
	public int mScreenWidth;
	public int mScreenHeight;
	// Holds the last options built by getOptions; each call replaces it.
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mContext = this;
		// Keyed by class name, so a second live instance of the same class overwrites the first
		// one's entry.
		QuanotecConstants.QUANOTEC_CACHES.ACTIVITY_MAP.put(getClass().getName(), this);

		// Window features must be requested before content is added, which is why this runs before
		// any setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The ImageLoader singleton is process-wide. Only the first activity created initializes
		// it, with three loading threads and a weak-reference memory cache.
		if (!mImageLoader.isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3).memoryCache(new WeakMemoryCache()).build();
			mImageLoader.init(config);
		}
		mPreferences = getSharedPreferences("data", Context.MODE_APPEND);
		// mTag holds this activity's simple name. The logging and analytics calls use that name.
		mTag = this.getClass().getSimpleName();
		mProgress = new Progress();
	}

	// Builds rounded-corner options that sample images down, decode as RGB_565 and cache on disc.
	// A 0 for the empty-URI or failure image is replaced by a library drawable, but a 0 for the
	// loading image is passed through unchanged.
	public final DisplayImageOptions getOptions(int roundedPixels, int showImageForOnLoading, int showImageForEmptyUri, int showImageForOnFail) {
		if (showImageForEmptyUri == 0) {
			showImageForEmptyUri = R.drawable.nsdk_drawable_rg_ic_turn_back_s;
		}
		if (showImageForOnFail == 0) {
			showImageForOnFail = R.drawable.nsdk_drawable_rg_ic_turn_back_s;
		}
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(showImageForOnLoading).showImageForEmptyUri(showImageForEmptyUri).showImageOnFail(showImageForOnFail).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(roundedPixels)).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true).build();
		return mOptions;
	}

	// Uses one id for all three states. For example, getOptions(8, 0) gives the default drawable
	// for empty and failed loads and 0 for loading.
	public final DisplayImageOptions getOptions(int roundedPixels, int showImageForEmpty) {
		return getOptions(roundedPixels, showImageForEmpty, showImageForEmpty, showImageForEmpty);
	}

	@Override
	public final void setContentView(int layoutResID) {
		// Inflates with no parent and routes through setContentView(View), so both overloads run
		// the same setup and hooks.
		setContentView(LayoutInflater.from(this.mContext).inflate(layoutResID, null));
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		mContentView = view;
		if (mLocationUtils == null) {
			mLocationUtils = new LocationUtils(mContext);
		}
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		mScreenWidth = size.x;
		mScreenHeight = size.y;
		// Runs the hooks in a fixed order, and calling setContentView again reruns all four.
		onUserCreateViews();
		initViews();
		initDatas();
		initListeners();
	}

	protected abstract void onUserCreateViews();

	public final View getContentView() {
		return mContentView;
	}

	// Returns an empty string for a null view instead of throwing.
	public final String getText(TextView view) {
		return (view != null ? view.getText().toString() : "");
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	protected abstract void initListeners();

	public final LocationUtils getLocationUtils() {
		return mLocationUtils;
	}

	public final void setLocationUtils(LocationUtils locationUtils) {
		mLocationUtils = locationUtils;
	}

	// A null or empty pattern falls back to PATTERN. A new SimpleDateFormat is built on each call
	// and also stored in mDateFormat.
	public final SimpleDateFormat getDateFormat(String pattern) {
		if (pattern == null || pattern.isEmpty())
			pattern = PATTERN;
		return mDateFormat = new SimpleDateFormat(pattern);
	}

	public final SimpleDateFormat getDatsFormat() {
		return getDateFormat(PATTERN);
	}

	public final void setDateFormat(SimpleDateFormat pDateFormat) {
		mDateFormat = pDateFormat;
	}

	// Shows the popup only when a context is given and the activity is not finishing. Any
	// exception is printed and swallowed. The same Progress is returned either way, so callers can
	// still dismiss it later.
	public final Progress showLoad(Context context, CharSequence message) {
		try {
			if (context != null) {
				if (!this.isFinishing()) {
					mProgress.createProgressPopup(context, mContentView, Gravity.CENTER, message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mProgress;
	}

	public final Progress showLoad(Context context, int message) {
		try {
			if (context != null) {
				if (!this.isFinishing()) {
					mProgress.createProgressPopup(context, mContentView, Gravity.CENTER, message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mProgress;
	}

	public final Progress showLoad(final Context context) {
		// A bare null cannot match the int overload, so this resolves to the CharSequence version
		// with no message.
		return showLoad(context, null);
	}

	public final void loadDismiss() {
		// Skipped while finishing, matching the check in showLoad.
		if (mProgress != null && !this.isFinishing()) {
			mProgress.dismiss();
		}
	}

	// Starts cls for a result with the bundle under intent_bundle, which getIntentBundle reads. A
	// null bundle adds no extra.
	public final ApplicationBaseActivity intentForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(getApplicationContext(), cls);
		if (bundle != null) {
			intent.putExtra("intent_bundle", bundle);
		}
		startActivityForResult(intent, requestCode);
		return this;
	}

	// Both values go through String.valueOf, so the target reads them as strings. For
	// getIntentType to parse type it must be an integer, for example 3, which becomes "3".
	public final ApplicationBaseActivity intentForResult(Class<?> cls, Object data, Object type, int requestCode) {
		Intent intent = new Intent(getApplicationContext(), cls);
		if (data != null) {
			intent.putExtra("intent_data", String.valueOf(data));
		}
		if (type != null) {
			intent.putExtra("intent_type", String.valueOf(type));
		}
		startActivityForResult(intent, requestCode);
		return this;
	}

	public final ApplicationBaseActivity intentDataForResult(Class<?> cls, Object data, int requestCode) {
		return intentForResult(cls, data, null, requestCode);
	}

	public final ApplicationBaseActivity intentTypeForResult(Class<?> cls, Object type, int requestCode) {
		return intentForResult(cls, null, type, requestCode);
	}

	public final ApplicationBaseActivity intentForResult(Class<?> cls, int requestCode) {
		return intentForResult(cls, null, null, requestCode);
	}

	// Same extras as intentForResult, but the activity is started without waiting for a result.
	public final ApplicationBaseActivity intent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getApplicationContext(), cls);
		if (bundle != null) {
			intent.putExtra("intent_bundle", bundle);
		}
		startActivity(intent);
		return this;
	}

	public final ApplicationBaseActivity intent(Class<?> cls, Object data, Object type) {
		Intent intent = new Intent(getApplicationContext(), cls);
		if (data != null) {
			intent.putExtra("intent_data", String.valueOf(data));
		}
		if (type != null) {
			intent.putExtra("intent_type", String.valueOf(type));
		}
		startActivity(intent);
		return this;
	}

	public final ApplicationBaseActivity intentData(Class<?> cls, Object data) {
		return intent(cls, data, null);
	}

	public final ApplicationBaseActivity intentType(Class<?> cls, Object type) {
		return intent(cls, null, type);
	}

	public final ApplicationBaseActivity intent(Class<?> cls) {
		return intent(cls, null, null);
	}

	public final String getIntentData() {
		return this.getIntent().getStringExtra("intent_data");
	}

	// A missing or empty intent_type gives DEF_INTENT_TYPE, so -1, while "5" gives 5. A
	// non-numeric value makes Integer.valueOf throw NumberFormatException.
	public final int getIntentType() {
		String type = this.getIntent().getStringExtra("intent_type");
		if (type == null || type.isEmpty()) {
			type = DEF_INTENT_TYPE;
		}
		return Integer.valueOf(type);
	}

	public final Bundle getIntentBundle() {
		return this.getIntent().getBundleExtra("intent_bundle");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the getIntent readers see the newest extras when a running
		// instance is started again.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end use the same tag, so each onResume is paired with the onPause
		// that follows it.
		MobclickAgent.onPageStart(mTag);
		MobclickAgent.onResume(this.mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mTag);
		MobclickAgent.onPause(this.mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A later live instance of the same class keeps its entry.
		if (QuanotecConstants.QUANOTEC_CACHES.ACTIVITY_MAP.get(getClass().getName()) == this) {
			QuanotecConstants.QUANOTEC_CACHES.ACTIVITY_MAP.remove(getClass().getName());
		}
	}

	public final Toast showText(CharSequence message) {
		// A null or empty message shows nothing and returns the previous toast, which may be null.
		// The previous toast is cancelled first so only the latest one is visible.
		if (message != null && !message.toString().isEmpty()) {
			if (mToast != null) {
				mToast.cancel();
			}
			mToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
			mToast.show();
		}
		return mToast;
	}

	public final ApplicationBaseActivity showText(int message) {
		// Passes one empty format argument, which getString ignores when the resource has no
		// placeholders.
		return showText(message, "");
	}

	public final ApplicationBaseActivity showText(int message, Object... args) {
		showText(getString(message, args));
		return this;
	}

	// Encodes as UTF-8 form data, so "a b&c" becomes "a+b%26c". It returns null only if the
	// encoding throws.
	public final String getURLEncoder(String str) {
		String s = null;
		try {
			s = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	public final ApplicationBaseActivity showTextDailog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The single button has no listener, so clicking it only dismisses the dialog.
		builder.setTitle(title).setMessage(message).setNegativeButton(getString(com.velrivex.happilitt.android.R.string.btn_sure), null);
		builder.create().show();
		return this;
	}

	// Logs under mTag and drops null messages; d and e below work the same way.
	public final void i(Object message) {
		if (message != null) {
			Log.i(mTag, message.toString());
		}
	}

	public final void d(Object message) {
		if (message != null) {
			Log.d(mTag, message.toString());
		}
	}

	public final void e(Object message) {
		if (message != null) {
			Log.e(mTag, message.toString());
		}
	}

	// Only reaches 0 or 1, because it is incremented only from 0 and reset by the timer.
	private int mExitPresses;
	/** 定时器,用于计算退出时间间隔。 */
	private CountDownTimer mCountDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {

		// The 1000 ms ticks are ignored; only the end of the 2000 ms run matters.
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			mExitPresses = 0;
		}
	};

	public final ApplicationBaseActivity showExitDailog() {
		return showExitDailog(null);
	}

	public final ApplicationBaseActivity showExitDailog(Handler.Callback callback) {
		// Uses mContext as the context.
		return showExitDailog(mContext, callback);
	}

	/**
	 * 提示退出程序对话框
	 * 
	 * @param callback
	 *            回调函数，退出程序时使用
	 * @return
	 */
	public final ApplicationBaseActivity showExitDailog(Context context, Handler.Callback callback) {
		// Exit needs two presses within MILLIS_IN_FUTURE (2000 ms). The first press sets mExitPresses to
		// 1, shows the prompt and starts the timer, whose onFinish resets mExitPresses to 0. A second
		// press before then exits: through the callback if one is given, otherwise by finishing
		// every registered activity.
		if (mExitPresses == 0) {
			mExitPresses++;
			showText(getString(com.velrivex.happilitt.android.R.string.toast_exit_prompt));
			mCountDownTimer.start();
		} else {
			if (callback != null) {
				callback.handleMessage(new Message());
			} else {
				Map<String, Activity> map = QuanotecConstants.QUANOTEC_CACHES.ACTIVITY_MAP;
				for (String key : map.keySet()) {
					Activity activity = map.get(key);
					if (activity != null) {
						activity.finish();
					}
				}
				// Called before killProcess because nothing in this process runs after that call.
				MobclickAgent.onKillProcess(mContext);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		return this;
	}

	/**
	 * 隐藏键盘
	 */
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a focused view with a window token, otherwise the call is skipped. HIDE_NOT_ALWAYS
		// leaves open a keyboard that was shown with SHOW_FORCED.
		if (imm != null && getCurrentFocus() != null && getCurrentFocus().getApplicationWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 显示键盘
	 */
	public final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Acts only on the focused view; with no focus nothing happens.
		if (imm != null && getCurrentFocus() != null) {
			imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 请求图片资源
	 * 
	 * @param imagePaths
	 *            已选择的图片资源列表
	 */
	public final void intentForPicture(List<String> imagePaths, int maxCount) {
		// A maxCount below 1 throws IllegalAccessError before any intent is built.
		if (maxCount < 1) {
			throw new IllegalAccessError("maxCount min is 1!");
		}
		Intent intent = new Intent();
		if (imagePaths == null) {
			imagePaths = new ArrayList<String>();
		}
		// The chosen paths go as a string from JsonDecoder.objectToJson, and maxCount goes as a
		// string under intent_type. These are the keys that getIntentData and getIntentType read.
		intent.putExtra("intent_data", JsonDecoder.objectToJson(imagePaths));
		intent.putExtra("intent_type", String.valueOf(maxCount));
		intent.setClass(getApplicationContext(), ChoosePictureActivity.class);
		startActivityForResult(intent, QuanotecConstants.QUANOTEC_REQUSET_CODE.REQUSET_PICTURE);
		// Called right after starting the activity so the fade applies to that transition.
		overridePendingTransition(R.anim.nsdk_anim_fade_in, R.anim.nsdk_anim_fade_out);
	}

	/**
	 * @param type
	 *            类型
	 * @param imagePaths
	 *            所有照片
	 * @param choosedImageList
	 *            已选择的图片资源列表
	 * @param index
	 *            序号
	 * @param maxSelectCount
	 *            最大选择
	 */
	public final void intentForPicture(int type, List<String> imagePaths, List<String> choosedImageList, int index, int maxSelectCount) {
		// The lists are serialized with no null check. index travels as a string under
		// intent_type, while maxSelectCount is an int extra, so the receiver must read each with
		// the matching type.
		Intent intent = new Intent(getApplicationContext(), LookPictureActivity.class);
		intent.putExtra("OpenType", type);
		intent.putExtra("intent_data", JsonDecoder.objectToJson(imagePaths));
		intent.putExtra("intent_type", String.valueOf(index));
		intent.putExtra("intent_data_addition", JsonDecoder.objectToJson(choosedImageList));
		intent.putExtra("intent_type_addition", maxSelectCount);
		// REQUSET_LOOK and REQUSET_PICTURE are the request codes that onActivityResult in subclasses
		// tells apart.
		startActivityForResult(intent, QuanotecConstants.QUANOTEC_REQUSET_CODE.REQUSET_LOOK);
		overridePendingTransition(R.anim.nsdk_anim_fade_in, R.anim.nsdk_anim_fade_out);
	}

	// Adds nothing beyond the superclass; handling the picture results is left to subclass
	// overrides.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
