/*
 * Extends ListView with a header that the user pulls down to refresh and a footer that loads more.
 * init inflates both views, hides the header behind a negative top padding equal to its measured
 * height, and registers the list as its own scroll listener. onTouchEvent turns the finger's
 * distance into header padding and moves through the PULL, RELEASE and REFRESHING states, calling
 * onRefresh on release. Reaching the end of the list or tapping the footer calls getMore. Each
 * request ends when the caller calls sendHandle, which posts to the main thread and returns the
 * header and footer to their idle look.
 */
package net.quanotec.app.base.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.quanotec.app.base.common.QuanotecConstants;

/**
 * A ListView with a pull-down header and a get-more footer.
 * <p>
 * Pulling the top of the list down past the header's height and releasing calls
 * {@link OnRefreshListener#onRefresh()} (only while refreshable and a refresh listener is set).
 * The footer shows only while more pages are known to exist and a get-more listener is set;
 * tapping it, or scrolling to the end of the list, calls {@link OnGetMoreListener#onGetMore()}
 * once. The listeners never run on their own otherwise: callers make their first request themselves.
 * <p>
 * {@link #sendHandle(int)} ends the refresh or load: count &gt; 0 means more pages exist (footer
 * shown), 0 means none (last page, failure or a one-page list: footer hidden).
 */
public class RTPullListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	/** Header states. */
	private static final int DONE = 0;
	/**
	 * Pulled, but not yet far enough to refresh on release.
	 */
	private static final int PULL_TO_REFRESH = 1;
	/**
	 * Pulled at least the full header height; releasing starts a refresh.
	 */
	private static final int RELEASE_TO_REFRESH = 2;
	/**
	 * Waiting for sendHandle. New pulls and get-more requests are refused until it arrives.
	 */
	private static final int REFRESHING = 3;
	/** Finger travel per pixel of header. */
	private static final int RATIO = 2;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnGetMoreListener {
		void onGetMore();
	}

	private View mHeadView;
	private ImageView mIvArrow;
	private ProgressBar mPbHead;
	private TextView mTvTips;
	private TextView mTvLastUpdated;
	/**
	 * Natural header height. It is both the hidden offset and the pull distance needed to refresh.
	 */
	private int mHeadHeight;
	private int mState = DONE;
	/**
	 * Touch y where the current pull started, or -1 when no pull is being tracked.
	 */
	private float mStartY = -1;

	private View mFootContent;
	private ProgressBar mPbFoot;
	private TextView mTvFoot;
	/**
	 * Set from the last sendHandle count; the footer and getMore both require it.
	 */
	private boolean mHasMore;
	/**
	 * True from a get-more request until sendHandle. While true, the footer shows its progress
	 * text and pulling is ignored.
	 */
	private boolean mLoadingMore;

	private boolean mRefreshable = true;
	private OnRefreshListener mOnRefreshListener;
	private OnGetMoreListener mOnGetMoreListener;

	/**
	 * Bound to the main looper, so sendHandle can be called from a worker thread and onHandle
	 * still touches views on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onHandle(msg.arg1);
		}
	};

	public RTPullListView(Context context) {
		super(context);
		init(context);
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RTPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.quanotec_pulllist_head, this, false);
		mIvArrow = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mPbHead = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTvTips = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mTvLastUpdated = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// The header has not been laid out yet, so it is measured unconstrained to learn its
		// height before it is hidden.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		setHeadPadding(-mHeadHeight);
		// Header and footer are added as non-selectable items. The header is item 0, which the
		// pull logic relies on.
		addHeaderView(mHeadView, null, false);

		View footView = inflater.inflate(R.layout.quanotec_list_footview, this, false);
		mFootContent = footView.findViewById(R.id.list_footview);
		mPbFoot = (ProgressBar) footView.findViewById(R.id.footer_progress);
		mTvFoot = (TextView) footView.findViewById(R.id.text_view);
		mFootContent.setOnClickListener(this);
		addFooterView(footView, null, false);
		// The footer starts hidden because mHasMore is false until the first sendHandle.
		updateFoot();

		// Registered through super. A later setOnScrollListener call on this list replaces it, and
		// scroll-end loading would then stop.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnGetMoreListener(OnGetMoreListener listener) {
		mOnGetMoreListener = listener;
		updateFoot();
	}

	/** Turns pull-to-refresh on or off. */
	public void setRefreshable(boolean refreshable) {
		mRefreshable = refreshable;
	}

	/** The page size whose arrival means "more may follow". */
	public int getPageSize() {
		return QuanotecConstants.PAGE_SIZE;
	}

	/**
	 * Ends a refresh or load (posted to the main thread): count &gt; 0 means more pages exist, 0
	 * that there are none.
	 */
	public void sendHandle(int count) {
		// The count travels in arg1 of the posted message.
		mHandler.obtainMessage(0, count, 0).sendToTarget();
	}

	private void onHandle(int count) {
		// Only a finished pull refresh stamps the last-updated time; ending a get-more request
		// leaves the header text as it was.
		if (mState == REFRESHING) {
			mTvLastUpdated.setText(getContext().getString(R.string.lable_updating,
					new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date())));
			mTvLastUpdated.setVisibility(View.VISIBLE);
		}
		setState(DONE);
		// Any positive count counts as more pages. For example, sendHandle(20) keeps the footer
		// and sendHandle(0) hides it.
		mHasMore = count > 0;
		mLoadingMore = false;
		updateFoot();
	}

	private void updateFoot() {
		// The footer item stays in the list. Only its content is hidden, and the scroll check
		// below still counts the item.
		mFootContent.setVisibility(mHasMore && mOnGetMoreListener != null ? View.VISIBLE : View.GONE);
		mPbFoot.setVisibility(mLoadingMore ? View.VISIBLE : View.GONE);
		mTvFoot.setText(mLoadingMore ? R.string.lable_loading : R.string.btn_get_more);
	}

	private void getMore() {
		// A single guard stops duplicate loads while one is running, loads during a refresh, and
		// loads when no more pages were reported.
		if (mHasMore && !mLoadingMore && mOnGetMoreListener != null && mState != REFRESHING) {
			mLoadingMore = true;
			updateFoot();
			mOnGetMoreListener.onGetMore();
		}
	}

	@Override
	public void onClick(View v) {
		getMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer items, so this fires when the footer item, and
		// thus the end of the list, is visible once scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			getMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pull handling is off while refreshing or loading more, so only one request is in flight
		// at a time; the touch still reaches super below.
		if (mRefreshable && mOnRefreshListener != null && mState != REFRESHING && !mLoadingMore) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can only begin when the header item is the first visible item.
				mStartY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// If the list reaches the top during the drag, the pull starts from that point
				// instead of from ACTION_DOWN.
				if (mStartY < 0 && getFirstVisiblePosition() == 0) {
					mStartY = event.getY();
				}
				if (mStartY >= 0) {
					// Finger travel is halved. With a 120 px header, moving 300 px gives 150 and
					// RELEASE with top padding 30; moving 100 px gives 50 and PULL with padding
					// -70.
					int distance = (int) ((event.getY() - mStartY) / RATIO);
					if (distance > 0) {
						setState(distance >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						setHeadPadding(distance - mHeadHeight);
						// Keeps the growing header pinned at the top while its padding changes.
						setSelection(0);
					} else if (mState != DONE) {
						// Dragging back above the start point hides the header again.
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			// A cancelled gesture is treated like a release, so a pull that was far enough still
			// refreshes.
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				if (mState == RELEASE_TO_REFRESH) {
					// The state changes before the listener runs. Because sendHandle only posts,
					// even a listener that calls it at once is handled after REFRESHING is set.
					setState(REFRESHING);
					mOnRefreshListener.onRefresh();
				} else if (mState == PULL_TO_REFRESH) {
					setState(DONE);
				}
				break;
			}
		}
		// Every event still reaches ListView, so the list keeps scrolling normally during and
		// after a pull.
		return super.onTouchEvent(event);
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			mIvArrow.setVisibility(View.VISIBLE);
			// The arrow turns over once the pull is far enough to refresh on release.
			mIvArrow.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			mPbHead.setVisibility(View.GONE);
			mTvTips.setText(state == RELEASE_TO_REFRESH ? R.string.lable_release_to_refresh : R.string.lable_pull_to_refresh);
			break;
		case REFRESHING:
			// Zero top padding holds the whole header in view while refreshing.
			setHeadPadding(0);
			mIvArrow.setVisibility(View.GONE);
			mPbHead.setVisibility(View.VISIBLE);
			mTvTips.setText(R.string.lable_refreshing);
			break;
		default:
			// DONE and any unknown state hide the header by its full height.
			setHeadPadding(-mHeadHeight);
			mIvArrow.setRotation(0);
			mPbHead.setVisibility(View.GONE);
			mTvTips.setText(R.string.lable_pull_to_refresh);
			break;
		}
	}

	private void setHeadPadding(int top) {
		mHeadView.setPadding(0, top, 0, 0);
	}
}
