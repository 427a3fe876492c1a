package com.rc.mobile.ui.refresh;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh around an existing ListView: the one normalListener hands over when the
 * wrapper is constructed, so set normalListener just before each construction.
 */
public class PullToRefreshListViewNormal extends PullToRefreshBase<ListView> {
	public interface OnPullToRefreshListViewNormalListener {
		public ListView onGetDataListViewWithRefresh();
	}

	public static OnPullToRefreshListViewNormalListener normalListener;

	public PullToRefreshListViewNormal(Context context) {
		super(context);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = normalListener.onGetDataListViewWithRefresh();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
					onScrolledToEnd();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0
				|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		int count = list.getChildCount();
		return count == 0 || list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
