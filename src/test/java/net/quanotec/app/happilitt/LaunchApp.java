/*
 * Boots the launcher activity from the package's own launch intent, advances the main looper four
 * seconds of virtual time so delayed handlers fire, then rebuilds whichever activity the launcher
 * started and prints its visible text. print walks the decor view depth-first, skips any view that
 * is not VISIBLE together with its whole subtree, and prints each non-empty TextView's text in
 * brackets.
 */
package net.quanotec.app.happilitt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as a user starts it (not a test: surefire runs it only when named, see README): starts the
 * backend stand-in, taps the launcher icon, lets the splash timer run and prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends ServerTestBase {

	@Test
	public void launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
		// idleFor runs every task posted within four virtual seconds; a splash delay longer than
		// that would leave no started intent, and the launcher itself would be reported.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent top = shadowOf(activity).getNextStartedActivity(); // the last one started is on top
		if (top != null) {
			try {
				// The started activity is built from its own intent so its extras reach onCreate;
				// without a started intent the launcher's screen is the one printed.
				activity = Robolectric.buildActivity(Class.forName(top.getComponent().getClassName()).asSubclass(Activity.class), top).setup().get();
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		System.out.println("Screen reached: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
