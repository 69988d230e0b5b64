/*
 * Keeps a horizontally scrollable row of text tabs in step with a ViewPager. setViewPager builds
 * one TextView per adapter page and registers the strip as the pager's page listener.
 * onPageScrolled stores the current position and fractional offset that onDraw uses to slide the
 * indicator between tabs, and it scrolls the row to keep that tab in view. onPageSelected changes
 * which tab gets the selected text colour. Style fields start from built-in defaults, are
 * overridden by XML attributes in the constructor, and can be changed later by setters that
 * restyle the tabs or redraw.
 */
package net.quanotec.app.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

/**
 * One text tab per page of a ViewPager (titles from the adapter's getPageTitle), with an
 * indicator under the current tab that follows the paging, an underline across the bottom and
 * dividers between tabs. Tapping a tab shows its page. Styled by the psts* attributes or the setters.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private LinearLayout mTabsContainer;
	private ViewPager mPager;
	/**
	 * Page at the left edge of the scroll, and how far (0 to 1) it has moved toward the next page,
	 * as reported by onPageScrolled; onDraw reads both.
	 */
	private int mCurrentPosition;
	private float mCurrentOffset;
	/**
	 * Page last reported by onPageSelected; only this tab gets mSelectedTextColor.
	 */
	private int mSelectedPosition;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mIndicatorColor = 0xFF666666;
	private int mUnderlineColor = 0x1A000000;
	private int mDividerColor = 0x1A000000;
	private int mIndicatorHeight;
	private int mUnderlineHeight;
	private int mDividerPadding;
	private int mDividerWidth;
	private int mTabPadding;
	/**
	 * How far from the left edge, in pixels, the current tab is kept when the row scrolls.
	 */
	private int mScrollOffset;
	private int mTabBackground;
	private boolean mShouldExpand;
	private boolean mTextAllCaps = true;
	private int mTextSize;
	private int mTextColor = 0xFF666666;
	private int mSelectedTextColor = 0xFF666666;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the tab container to at least the strip's width, which weighted tabs need to
		// share the space.
		setFillViewport(true);
		// A ViewGroup normally skips onDraw. The indicator, underline and dividers are drawn
		// there, so drawing is turned back on.
		setWillNotDraw(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Built-in sizes are set before the attributes are read, because each attribute read falls
		// back to the current field value.
		mIndicatorHeight = dp(3);
		mUnderlineHeight = dp(2);
		mDividerPadding = dp(12);
		mDividerWidth = dp(1);
		mTabPadding = dp(24);
		mScrollOffset = dp(52);
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		mIndicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, mIndicatorColor);
		mUnderlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, mUnderlineColor);
		mDividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, mDividerColor);
		mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, mIndicatorHeight);
		mUnderlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, mUnderlineHeight);
		mDividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, mDividerPadding);
		mTabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, mTabPadding);
		mScrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, mScrollOffset);
		mTabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, mTabBackground);
		mShouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, mShouldExpand);
		mTextAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, mTextAllCaps);
		// TypedArray instances are pooled and must be recycled after reading.
		a.recycle();
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Builds the tabs from the pager's adapter and follows its paging (replacing its page listener). */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// setOnPageChangeListener keeps a single listener, so any page listener set on the pager
		// before this is replaced.
		pager.setOnPageChangeListener(this);
		mTabsContainer.removeAllViews();
		// The pager must already have an adapter; its count fixes the tab list, and later adapter
		// changes are not picked up until this is called again.
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// The click listener captures this copy, because the loop variable changes on every
			// pass.
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null page title gives an empty tab rather than a null text.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab);
		}
		// Before any paging callback arrives, the indicator sits under the pager's current page
		// and that tab is coloured as selected.
		mCurrentPosition = mSelectedPosition = pager.getCurrentItem();
		mCurrentOffset = 0;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			// With expand on, each tab gets width 0 and weight 1, so all tabs share the row
			// equally. Otherwise each tab is as wide as its text plus padding.
			tab.setLayoutParams(mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			// Resource id 0 clears the background.
			tab.setBackgroundResource(mTabBackground);
			// mTextSize is already in pixels, so it is applied as PX rather than being scaled
			// again.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setAllCaps(mTextAllCaps);
			tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mTabsContainer.getChildCount();
		// Without tabs there is nothing to measure the indicator against; the layout editor is
		// skipped as well.
		if (isInEditMode() || count == 0) {
			return;
		}
		int height = getHeight();
		// mCurrentPosition is always a valid tab index once setViewPager has run, because the
		// pager only reports positions of its own pages.
		View current = mTabsContainer.getChildAt(mCurrentPosition);
		float left = current.getLeft(), right = current.getRight();
		// Blends the current and next tab edges by the page offset. With the current tab at 0–100,
		// the next at 100–250 and an offset of 0.4, the indicator spans 40 to 160. The last tab
		// has no next tab, so the blend is skipped.
		if (mCurrentOffset > 0 && mCurrentPosition < count - 1) {
			View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
			left = mCurrentOffset * next.getLeft() + (1 - mCurrentOffset) * left;
			right = mCurrentOffset * next.getRight() + (1 - mCurrentOffset) * right;
		}
		mPaint.setColor(mIndicatorColor);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
		mPaint.setColor(mUnderlineColor);
		// The underline spans the whole container, including tabs scrolled out of view, not just
		// the visible width.
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
		mPaint.setColor(mDividerColor);
		// One divider after each tab except the last, inset from the top and bottom by
		// mDividerPadding.
		for (int i = 0; i < count - 1; i++) {
			View tab = mTabsContainer.getChildAt(i);
			canvas.drawRect(tab.getRight(), mDividerPadding, tab.getRight() + mDividerWidth, height - mDividerPadding, mPaint);
		}
	}

	private void scrollToChild(int position, int offset) {
		View child = mTabsContainer.getChildAt(position);
		if (child != null) {
			int scrollX = child.getLeft() + offset;
			// The first tab at offset 0 keeps the row at scroll 0. Any other place is shifted back
			// by mScrollOffset so part of the previous tab stays visible. For example, a child at
			// left 300 with offset 50 and mScrollOffset 156 gives scrollX 194.
			if (position > 0 || offset > 0) {
				scrollX -= mScrollOffset;
			}
			scrollTo(scrollX, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPosition = position;
		mCurrentOffset = positionOffset;
		View child = mTabsContainer.getChildAt(position);
		// Converts the page fraction into pixels of the current tab's width, so the row scrolls as
		// smoothly as the indicator moves.
		scrollToChild(position, child == null ? 0 : (int) (positionOffset * child.getWidth()));
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mSelectedPosition = position;
		// Only the text colours depend on the selection, but every tab is restyled, which also
		// invalidates the view.
		updateTabStyles();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// When paging settles, the row snaps to the final page with no leftover fractional offset.
		if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
			scrollToChild(mPager.getCurrentItem(), 0);
		}
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		// Takes a colour resource id and resolves it, unlike setIndicatorColor and
		// setDividerColor, which take colour values.
		mUnderlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setDividerColor(int color) {
		mDividerColor = color;
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		mIndicatorHeight = px;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		mUnderlineHeight = px;
		invalidate();
	}

	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		updateTabStyles();
	}

	/** Text size in px. */
	public void setTextSize(int px) {
		mTextSize = px;
		updateTabStyles();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		mSelectedTextColor = color;
		updateTabStyles();
	}

	/** A drawable resource behind each tab; 0 for none. */
	public void setTabBackground(int resId) {
		mTabBackground = resId;
		updateTabStyles();
	}
}
