/*
 * Attaches touch listeners that tint a view while a finger is on it. filterForeground tints an
 * ImageView's image, and filterBackground tints any view's background drawable. Both set PRESSED
 * on ACTION_DOWN and clear it on ACTION_UP or ACTION_CANCEL. getInstance creates one shared
 * instance on its first call.
 */
package net.quanotec.app.base.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Press feedback: darkens a view's image (foreground) or its background while it is touched. The
 * touch is not consumed, so click listeners still fire.
 */
public class ClickFilter {
	/**
	 * Black at alpha 0x55 out of 0xFF, drawn with SRC_ATOP so only the drawable's opaque pixels
	 * darken.
	 */
	private static final int PRESSED = Color.argb(0x55, 0, 0, 0);
	private static ClickFilter sInstance;

	public static ClickFilter getInstance() {
		if (sInstance == null) {
			sInstance = new ClickFilter();
		}
		return sInstance;
	}

	@SuppressLint("ClickableViewAccessibility")
	public void filterForeground(View view) {
		// setOnTouchListener replaces any touch listener already on the view, so applying both
		// filters to one view leaves only the second.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The foreground filter ignores views that are not ImageViews.
				if (v instanceof ImageView) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						((ImageView) v).setColorFilter(PRESSED, PorterDuff.Mode.SRC_ATOP);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						((ImageView) v).clearColorFilter();
					}
				}
				return false;
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	public void filterBackground(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Drawable background = v.getBackground();
				if (background != null) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						background.setColorFilter(PRESSED, PorterDuff.Mode.SRC_ATOP);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						background.clearColorFilter();
					}
					// Invalidating redraws the view at once with the tinted or cleared background.
					v.invalidate();
				}
				return false;
			}
		});
	}
}
