/*
 * Extends ViewPager so it can page either sideways or up and down. For vertical mode,
 * setOrientation installs a page transformer that moves each page from the horizontal track onto a
 * vertical one. The touch handlers then swap each event's x and y before ViewPager sees it, so a
 * vertical drag is read as a horizontal one.
 */
package net.quanotec.app.base.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages horizontally (0, the default) or vertically (1). Vertical paging turns
 * the pages with a transformer and swaps the touch axes.
 */
public class DirectionalViewPager extends ViewPager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	private int mOrientation = HORIZONTAL;

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
		setPageTransformer(false, orientation == VERTICAL ? new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// ViewPager lays a page at the given position one full width per step to the
				// right, so minus position times width undoes that shift; the next line then moves
				// it down one height per step (position 1 sits one page below).
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(page.getHeight() * position);
			}
		} : null);
	}

	/** Swaps x and y (scaled to the view's size); a second call restores the event. */
	private MotionEvent swapXY(MotionEvent event) {
		float width = getWidth(), height = getHeight();
		if (width > 0 && height > 0) {
			// Scales each axis into the other's range. In a 1080x1920 view, (108, 960) becomes
			// (540, 192), and a second swap gives back (108, 960). A view with no size yet is left
			// alone, which avoids a division by zero.
			event.setLocation(event.getY() / height * width, event.getX() / width * height);
		}
		return event;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mOrientation != VERTICAL) {
			return super.onInterceptTouchEvent(event);
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
		// The event is changed in place and the caller keeps using it after interception, so its
		// own coordinates are swapped back.
		swapXY(event);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(mOrientation == VERTICAL ? swapXY(event) : event);
	}
}
