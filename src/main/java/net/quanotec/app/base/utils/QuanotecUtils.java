/*
 * Independent static helpers. They read the app's version name and code from its own PackageInfo,
 * check a mobile number, report the active network's connection state, give a length that counts
 * CJK ideographs as two, and return pixel sizes of the status bar and of an unmeasured view.
 */
package net.quanotec.app.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * Small helpers: app version, phone number format, network state, text length and view sizes.
 */
public class QuanotecUtils {

	/** versionName of the app, "" if unknown. */
	public static String getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** versionCode of the app, 0 if unknown. */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 ask for no extra package data; a lookup failure yields null, which the
			// callers turn into "" or 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Mainland mobile number: 11 digits, 1 then 3-9, e.g. 13812345678. */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string to fit, so spaces, a +86 prefix or a 12th digit all fail.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as unavailable.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Length with each Chinese character counted as 2. */
	public static int chineseLength(String value) {
		int length = 0;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// The range U+4E00 to U+9FA5 covers the common CJK ideographs, so "ab中" gives 1 + 1 +
			// 2 = 4.
			length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
		}
		return length;
	}

	/** Height of the status bar in px, 0 if the system names none. */
	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when no such resource exists.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/** {width, height} the view wants when measured without limits. */
	public static int[] getWidgetWidthAndHeight(View view) {
		// Size 0 with UNSPECIFIED lets the view report its natural size, e.g. a wrap_content
		// TextView gives the width of its text.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
	}
}
