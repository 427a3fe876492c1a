package com.rc.mobile.ui.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Footer of PullToRefreshListView. Pulling stretches it by a bottom margin; setState picks the
 * hint: 0 load more, 1 release to load, 2 loading.
 */
public class PullToRefreshViewFooter extends LinearLayout {
	private TextView content;

	public PullToRefreshViewFooter(Context context) {
		super(context);
		content = new TextView(context);
		content.setGravity(Gravity.CENTER);
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		content.setPadding(0, padding, 0, padding);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(0);
	}

	public void setState(int state) {
		content.setText(state == 0 ? "查看更多" : state == 1 ? "松开载入更多" : "正在加载...");
	}

	public void setBottomMargin(int height) {
		if (height >= 0) {
			LayoutParams lp = (LayoutParams) content.getLayoutParams();
			lp.bottomMargin = height;
			content.setLayoutParams(lp);
		}
	}

	public int getBottomMargin() {
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	public void hide() {
		setContentHeight(0);
	}

	public void show() {
		setContentHeight(LayoutParams.WRAP_CONTENT);
	}

	private void setContentHeight(int height) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = height;
		content.setLayoutParams(lp);
	}
}
