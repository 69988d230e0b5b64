// Stand-in for Umeng update's UmengUpdateAgent (not served by any registry): the newest version is the one
// the system property umeng.update.version names (none by default, so no update); it is compared with
// the installed versionName and the result is posted on the main looper.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	public static final String VERSION_PROPERTY = "umeng.update.version";

	private static boolean sAutoPopup = true;
	private static UmengUpdateListener sListener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	/**
	 * Ignored here; in Umeng's update SDK it limits checking to Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	/**
	 * Only shows the version with buttons that do nothing, unlike Umeng's dialog, which offers to
	 * download the update.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle(android.R.string.dialog_alert_title)
				.setMessage("New version: " + response.version)
				.setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).show();
	}

	private static void check(final Context context) {
		String installed = null;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String newest = System.getProperty(VERSION_PROPERTY);
		final boolean yes = newest != null && compare(newest, installed) > 0;
		final UpdateResponse response = new UpdateResponse(newest, yes);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sListener != null)
					sListener.onUpdateReturned(yes ? UpdateStatus.Yes : UpdateStatus.No, response);
				if (yes && sAutoPopup)
					showUpdateDialog(context, response);
			}
		});
	}

	/** Compares dotted versions part by part, numerically where both parts are numbers. */
	private static int compare(String a, String b) {
		if (b == null)
			return 1;
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0", y = i < pb.length ? pb[i] : "0";
			int c;
			try {
				c = Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0)
				return c;
		}
		return 0;
	}
}
