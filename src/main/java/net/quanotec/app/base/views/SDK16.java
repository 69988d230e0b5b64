/*
 * Static wrapper that hands a runnable to ViewCompat to run on the view's next animation frame.
 */
package net.quanotec.app.base.views;

import android.annotation.TargetApi;
import android.support.v4.view.ViewCompat;
import android.view.View;

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		ViewCompat.postOnAnimation(view, r);
	}
}
