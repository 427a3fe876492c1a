/*
 * Extends ListView with a pull-down header and a pull-up footer that stretch as the finger drags,
 * fire refresh or load-more callbacks when released past a threshold, then animate back.
 * onTouchEvent turns each move into a damped delta, grows the header's visible height or the
 * footer's bottom margin, and on release decides whether to trigger. resetHeaderHeight and
 * resetFooterHeight start the shared Scroller, and computeScroll applies it frame by frame to
 * whichever view scrollBack names. The list installs itself as its own scroll listener to record
 * totalItemCount and forward events, and callers must call stopRefresh or stopLoadMore when their
 * work ends.
 */
package com.rc.mobile.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;

public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Raw screen Y of the previous touch event; -1 means no gesture is in progress, and it is set
	 * back to -1 after every up or cancel.
	 */
	private float lastY = -1;
	/**
	 * Divisor on finger movement so the header and footer stretch slower than the drag: a 90 px
	 * drag grows them by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Caller's listener; setOnScrollListener stores it here instead of installing it, because this
	 * list is the listener actually installed.
	 */
	private OnScrollListener scrollListener;
	private IXListViewListener listViewListener;

	private PullToRefreshListViewHeader headerView;
	private RelativeLayout headerViewContent;
	private TextView headerTimeView;
	/**
	 * Full height of the header content, measured once after the first layout; it is zero until
	 * then, so any visible header counts as past the threshold before layout.
	 */
	private int headerViewHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private PullToRefreshViewFooter footerView;
	private boolean enablePullLoad;
	private boolean pullLoading;
	private boolean isFooterReady = false;

	/**
	 * Item count from the most recent onScroll, compared with the last visible position to tell
	 * whether the footer end is on screen.
	 */
	private int totalItemCount;

	private static final int SCROLL_DURATION = 400;
	/**
	 * Footer bottom margin, in pixels, beyond which a release starts a load.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	private Scroller scroller;
	/**
	 * Tells computeScroll which view the running animation drives; set just before each
	 * startScroll.
	 */
	private int scrollBack;

	public PullToRefreshListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// One Scroller serves both header and footer, so starting one reset animation replaces any
		// that is still running.
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// 初始化头部信息
		headerView = new PullToRefreshListViewHeader(context);
		headerViewContent = (RelativeLayout) headerView
				.findViewById(R.id.xlistview_header_content);
		headerTimeView = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		// Added before any adapter is set, so it sits at position 0; the pull logic treats first
		// visible position 0 as the header being on screen.
		addHeaderView(headerView);

		// 初始化底部信息
		footerView = new PullToRefreshViewFooter(context);

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Measures the inner content rather than the header wrapper, whose visible
						// height is what dragging changes.
						headerViewHeight = headerViewContent.getHeight();
						// Removed after the first call so later layouts don't overwrite the
						// measured height.
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// add the footer view only once.
		if (isFooterReady == false) {
			isFooterReady = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enablePullRefresh) { // disable, hide the content
			// INVISIBLE rather than GONE keeps the content's layout size, so headerViewHeight
			// stays meaningful.
			headerViewContent.setVisibility(View.INVISIBLE);
		} else {
			headerViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enablePullLoad) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			// Clears any load still marked as running so the footer can trigger again.
			pullLoading = false;
			footerView.show();
			footerView.setState(0); // normal
			// both "pull up" and "click" will invoke load more.
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running; once pullRefreshing is false,
		// resetHeaderHeight animates the header down to 0.
		if (pullRefreshing == true) {
			pullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (pullLoading == true) {
			pullLoading = false;
			footerView.setState(0); // normal
		}
	}

	/**
	 * 设置刷新时间
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	private void invokeOnScrolling() {
		if (scrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) scrollListener;
			l.onXScrolling(this);
		}
	}

	/**
	 * Adds the damped delta to the header's visible height and flips the arrow state as it crosses
	 * headerViewHeight; setSelection(0) keeps the list at the top while the header grows.
	 */
	private void updateHeaderHeight(float delta) {
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());
		if (enablePullRefresh && !pullRefreshing) { // 未处于刷新状态，更新箭头
			if (headerView.getVisiableHeight() > headerViewHeight) {
				headerView.setState(1); // ready
			} else {
				headerView.setState(0); // normal
			}
		}
		setSelection(0); // 滚动到第一项
	}

	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0) // 未处于可见状态
			return;
		// While refreshing and not over-pulled, the header is already at or below its resting
		// height, so no animation starts.
		if (pullRefreshing && height <= (headerViewHeight)) {
			return;
		}
		int finalHeight = 0; // 默认保持0
		// Refreshing and over-pulled means it settles at the full header height; otherwise it
		// collapses to 0. For example, with height 200 and headerViewHeight 120 while refreshing,
		// the scroll delta is -80.
		if (pullRefreshing && height > headerViewHeight) {
			finalHeight = headerViewHeight;
		}
		scrollBack = SCROLLBACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The footer grows through its bottom margin; delta is positive when the finger moves up,
		// since onTouchEvent negates it.
		int height = footerView.getBottomMargin() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			// For example, a margin of 40 plus a delta of 15 gives 55, which is past 50, so the
			// footer shows ready.
			if (height > PULL_LOAD_MORE_DELTA) {
				footerView.setState(1); // ready
			} else {
				footerView.setState(0); // normal
			}
		}
		footerView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		// Animates only when stretched, sliding the margin back to 0.
		if (bottomMargin > 0) {
			scrollBack = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Set before the listener runs, so a stopLoadMore called synchronously inside onLoadMore
		// still sees a load in progress.
		pullLoading = true;
		footerView.setState(2); // loading
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY from whatever event arrives first, even when it is not ACTION_DOWN.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header branch wins when both ends are visible, as in a short list; once the
			// header is open, upward moves keep shrinking it through this branch.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 重置头部高度和更新头部高度
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// 重置底部高度和更新底部高度
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than down and move, such as up or cancel, ends the gesture: it may
		// trigger a refresh or load, then animates the header and footer back.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// 触发刷新，头部超出头部高度
				if (enablePullRefresh
						&& headerView.getVisiableHeight() > headerViewHeight) {
					// For example, with headerViewHeight 120, a header released at 150 starts a
					// refresh, and resetHeaderHeight then settles it at 120.
					pullRefreshing = true;
					headerView.setState(2); // refreshing
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// 触发加载，底部超出底部高度
				if (enablePullLoad
						&& footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					// Runs before resetFooterHeight, so the footer shows loading while its margin
					// retracts.
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The base list still gets every event, so normal scrolling and item clicks keep working
		// alongside the stretch.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while a reset animation runs; each frame writes the current value, and
		// postInvalidate schedules the next frame.
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLLBACK_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Keeps the caller's listener for onScroll and onScrollStateChanged to forward to, instead
		// of replacing this list as the installed listener.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		listViewListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * Also called on each move that stretches the header, not only during scroll-back.
		 */
		public void onXScrolling(View view);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
