package com.rc.mobile.ui.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;

/**
 * Header of PullToRefreshListView. Only its bottom visible-height pixels show; setState picks
 * the hint: 0 pull to refresh, 1 release to refresh, 2 refreshing.
 */
public class PullToRefreshListViewHeader extends LinearLayout {
	private LinearLayout container;
	private TextView hintView;
	private ProgressBar progressBar;

	public PullToRefreshListViewHeader(Context context) {
		super(context);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		setState(0);
	}

	public void setState(int state) {
		hintView.setText(state == 0 ? "下拉刷新" : state == 1 ? "松开刷新数据" : "正在加载...");
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return container.getLayoutParams().height;
	}
}
