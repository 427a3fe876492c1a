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

/**
 * Wraps ListView so that pulling down at the top grows the header and pulling up at the end grows
 * the footer. Releasing past a threshold fires onRefresh or onLoadMore.
 */
public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Last raw Y of the current touch stream. -1 means no gesture is in progress, so the next
	 * event seeds it.
	 */
	private float LastY = -1;
	/**
	 * Finger travel is divided by this ratio. A 90 px drag moves the header or footer by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private OnScrollListener ScrollListener;
	private IXListViewListener ListViewListener;

	private PullToRefreshListViewHeader HeaderView;
	private RelativeLayout HeaderViewContent;
	private TextView HeaderTimeView;
	private int HeaderViewHeight;
	private boolean EnablePullRefresh = true;
	private boolean PullRefreshing = false;

	private PullToRefreshViewFooter FooterView;
	private boolean EnablePullLoad;
	private boolean PullLoading;
	private boolean IsFooterReady = false;

	private int TotalItemCount;

	private static final int SCROLL_DURATION = 400;
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	private Scroller Scroller;
	private int ScrollBack;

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
		Scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// 初始化头部信息
		HeaderView = new PullToRefreshListViewHeader(context);
		HeaderViewContent = (RelativeLayout) HeaderView
				.findViewById(R.id.xlistview_header_content);
		HeaderTimeView = (TextView) HeaderView
				.findViewById(R.id.xlistview_header_time);
		addHeaderView(HeaderView);

		// 初始化底部信息
		FooterView = new PullToRefreshViewFooter(context);

		// init header height
		HeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// This is the refresh threshold. It stays 0 until the first layout pass,
						// so before that any visible header already counts as past it.
						HeaderViewHeight = HeaderViewContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// add the footer view only once.
		if (IsFooterReady == false) {
			// The footer goes in before super.setAdapter so the adapter set on ListView includes
			// it.
			IsFooterReady = true;
			addFooterView(FooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		EnablePullRefresh = enable;
		if (!EnablePullRefresh) { // disable, hide the content
			HeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			HeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		EnablePullLoad = enable;
		if (!EnablePullLoad) {
			FooterView.hide();
			FooterView.setOnClickListener(null);
		} else {
			// Enabling clears any pending load flag so the footer starts in its normal state.
			PullLoading = false;
			FooterView.show();
			FooterView.setState(0); // normal
			// both "pull up" and "click" will invoke load more.
			FooterView.setOnClickListener(new OnClickListener() {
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
		// Only the first call after a refresh starts resets the header; later calls do nothing.
		if (PullRefreshing == true) {
			PullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (PullLoading == true) {
			PullLoading = false;
			FooterView.setState(0); // normal
		}
	}

	/**
	 * 设置刷新时间
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		HeaderTimeView.setText(time);
	}

	private void invokeOnScrolling() {
		if (ScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) ScrollListener;
			l.onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// The int cast drops the fraction of each scaled move delta.
		HeaderView.setVisiableHeight((int) delta
				+ HeaderView.getVisiableHeight());
		if (EnablePullRefresh && !PullRefreshing) { // 未处于刷新状态，更新箭头
			if (HeaderView.getVisiableHeight() > HeaderViewHeight) {
				HeaderView.setState(1); // ready
			} else {
				HeaderView.setState(0); // normal
			}
		}
		// Keeps the list pinned to the first row while the header is stretched.
		setSelection(0); // 滚动到第一项
	}

	private void resetHeaderHeight() {
		int height = HeaderView.getVisiableHeight();
		if (height == 0) // 未处于可见状态
			return;
		// While refreshing, a header at or below its full height stays where it is.
		if (PullRefreshing && height <= (HeaderViewHeight)) {
			return;
		}
		int finalHeight = 0; // 默认保持0
		// Refreshing and over-pulled means it settles at the full header height; otherwise it
		// collapses to 0. For example, with height 200 and HeaderViewHeight 120 while refreshing,
		// the scroll delta is -80.
		if (PullRefreshing && height > HeaderViewHeight) {
			finalHeight = HeaderViewHeight;
		}
		// computeScroll reads this to pick which view the Scroller drives.
		ScrollBack = SCROLLBACK_HEADER;
		Scroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// Footer stretch is its bottom margin. A positive delta (finger moving up) increases it.
		int height = FooterView.getBottomMargin() + (int) delta;
		if (EnablePullLoad && !PullLoading) {
			// A margin above 50 px arms load-more for release.
			if (height > PULL_LOAD_MORE_DELTA) {
				FooterView.setState(1); // ready
			} else {
				FooterView.setState(0); // normal
			}
		}
		FooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = FooterView.getBottomMargin();
		// A margin of 0 needs no animation.
		if (bottomMargin > 0) {
			ScrollBack = SCROLLBACK_FOOTER;
			Scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		PullLoading = true;
		FooterView.setState(2); // loading
		if (ListViewListener != null) {
			ListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds LastY from whatever event arrives first, even when it is not ACTION_DOWN.
		if (LastY == -1) {
			LastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - LastY;
			LastY = ev.getRawY();
			// The header wins when the first row is visible and the header is already open or the
			// finger moves down. Otherwise the footer takes the move when the last row is visible
			// and the footer is open or the finger moves up.
			if (getFirstVisiblePosition() == 0
					&& (HeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 重置头部高度和更新头部高度
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (getLastVisiblePosition() == TotalItemCount - 1
					&& (FooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 重置底部高度和更新底部高度
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any other action ends the gesture.
		default:
			LastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// 触发刷新，头部超出头部高度
				if (EnablePullRefresh
						&& HeaderView.getVisiableHeight() > HeaderViewHeight) {
					// The flag is set before resetHeaderHeight, so the header settles at full
					// height instead of collapsing.
					PullRefreshing = true;
					HeaderView.setState(2); // refreshing
					if (ListViewListener != null) {
						ListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// There is no else here: when every row fits on screen, both header and footer
			// handling run.
			if (getLastVisiblePosition() == TotalItemCount - 1) {
				// 触发加载，底部超出底部高度
				if (EnablePullLoad
						&& FooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Every event still reaches ListView for normal scrolling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Advances the scroll-back animation one frame. postInvalidate requests the next frame
		// until the Scroller finishes.
		if (Scroller.computeScrollOffset()) {
			if (ScrollBack == SCROLLBACK_HEADER) {
				HeaderView.setVisiableHeight(Scroller.getCurrY());
			} else {
				FooterView.setBottomMargin(Scroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener instead of installing it. This view stays the real listener
		// and forwards each call.
		ScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (ScrollListener != null) {
			ScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		TotalItemCount = totalItemCount;
		if (ScrollListener != null) {
			ScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		ListViewListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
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
