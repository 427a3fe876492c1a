/*
 * Drives a fixed row of four tabs inside a layout passed in by the caller; each tab has a title
 * TextView and a count badge TextView. init must run first to collect the views and hide every tab
 * container. initTabs then fills the titles, shows one tab per title, resets the counts to zero
 * and marks tab 0 selected. A click on a container reads its index from the tag, restyles the tabs
 * and passes the index to horizontalScrollTabListener.
 */
package com.rc.mobile.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ScrollTab implements View.OnClickListener {
	public interface ScrollTabListener {
		public void onSelectHorizontalScrollTab(int index);
	}

	public ScrollTabListener horizontalScrollTabListener;
	private List<String> titles = new ArrayList<String>();
	private List<Integer> numbers = new ArrayList<Integer>();
	private LinearLayout lin_item;
	private Activity activity;
	private List<TextView> badgeViews = new ArrayList<TextView>();
	private List<TextView> textViews = new ArrayList<TextView>();

	public void init(Context contex, LinearLayout layout) {
		lin_item = layout;
		badgeViews.add((TextView) lin_item.findViewById(R.id.txtvi_number0));
		badgeViews.add((TextView) lin_item.findViewById(R.id.txtvi_number1));
		badgeViews.add((TextView) lin_item.findViewById(R.id.txtvi_number2));
		badgeViews.add((TextView) lin_item.findViewById(R.id.txtvi_number3));

		textViews.add((TextView) lin_item.findViewById(R.id.txtvi_title0));
		textViews.add((TextView) lin_item.findViewById(R.id.txtvi_title1));
		textViews.add((TextView) lin_item.findViewById(R.id.txtvi_title2));
		textViews.add((TextView) lin_item.findViewById(R.id.txtvi_title3));

		// Each badge's parent RelativeLayout becomes the click target. It is tagged with its index
		// as a string, such as "2", which onClick parses back.
		int i = 0;
		for (TextView tv : textViews) {
			RelativeLayout parentLayout = (RelativeLayout) badgeViews.get(i)
					.getParent();
			parentLayout.setOnClickListener(this);
			parentLayout.setTag(i + "");
			parentLayout.setVisibility(View.GONE);
			i++;
		}
	}

	// 取得某一项标题
	public String getItemTitle(int index) {
		return titles.get(index);
	}

	// 更新数字
	public void updateItemDisplayNumber(int index, int number) {
		// numbers only has entries after initTabs, one per title, so index must be below the title
		// count. A count of 0 or less hides the badge.
		numbers.set(index, number);
		if (number > 0) {
			badgeViews.get(index).setText(number + "");
			badgeViews.get(index).setVisibility(View.VISIBLE);
		} else {
			badgeViews.get(index).setVisibility(View.GONE);
			badgeViews.get(index).setText("0");
		}
	}

	public void selectIndex(int tabindex) {
		if (tabindex < titles.size()) {
			selectIndexStyle(tabindex);
		}
	}

	/**
	 * Every title first gets the plain style and the empty underline drawable, then only the
	 * chosen one gets the selected style. activity comes from initTabs, so this works only after
	 * that call.
	 */
	private void selectIndexStyle(int tabindex) {
		if (tabindex < titles.size()) {
			for (int i = 0; i < textViews.size(); i++) {
				textViews.get(i).setTextAppearance(activity,
						R.style.skin_tabtext_item);
				textViews.get(i).setBackgroundDrawable(
						activity.getResources().getDrawable(
								R.drawable.skin_img_tabbottomline_img_null));
			}
			if (textViews.size() > tabindex) {
				textViews.get(tabindex).setTextAppearance(activity,
						R.style.skin_tabtext_select);
				textViews.get(tabindex).setBackgroundDrawable(
						activity.getResources().getDrawable(
								R.drawable.skin_img_tabbottomline_img));
			}
		}
	}

	public void initTabs(Activity at, List<String> arrTitles) {
		activity = at;
		// The caller's list is kept as is; selectIndex later compares against its size.
		titles = arrTitles;
		numbers.clear();
		int i = 0;
		for (String tagstr : arrTitles) {
			numbers.add(0);
			textViews.get(i).setText(tagstr);
			RelativeLayout parentLayout = (RelativeLayout) textViews.get(i)
					.getParent();
			parentLayout.setVisibility(View.VISIBLE);
			i++;
		}
		// 更新选中效果
		selectIndexStyle(0);
	}

	@Override
	public void onClick(View v) {
		int index = Integer.parseInt(v.getTag().toString());
		selectIndex(index);
		if (horizontalScrollTabListener != null)
			horizontalScrollTabListener.onSelectHorizontalScrollTab(index);
	}
}
