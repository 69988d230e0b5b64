/*
 * Builds a launcher intent for the calling activity's own class and broadcasts it inside an
 * INSTALL_SHORTCUT request, together with the shortcut's label and icon; the launcher, not this
 * code, decides whether to add it.
 */
package net.quanotec.app.base.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Home-screen shortcut through the launcher's INSTALL_SHORTCUT broadcast.
 */
public class ShortcutUtil {
	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * Asks the launcher for a shortcut that opens the given activity; "duplicate" false keeps the
	 * repeated calls from adding more than one.
	 */
	public static void createShortCut(Activity activity, int iconResId, int nameResId) {
		// ACTION_MAIN with CATEGORY_LAUNCHER makes the shortcut start the activity the way a
		// launcher icon would.
		Intent launch = new Intent(activity, activity.getClass());
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(nameResId));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, iconResId));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra("duplicate", false);
		activity.sendBroadcast(shortcut);
	}
}
