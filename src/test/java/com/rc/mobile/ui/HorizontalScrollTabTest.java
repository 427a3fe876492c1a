/*
 * Checks that updateItemDisplayNumber writes a tab's count into its badge and hides the badge when
 * the count is zero.
 */
package com.rc.mobile.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HorizontalScrollTabTest {
	@Test
	public void aTabsNumberShowsOnItsBadgeAndZeroHidesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalScrollTab tabs = new HorizontalScrollTab(activity);
		tabs.initTabs(activity, Arrays.asList("进行中", "已完成"));
		tabs.updateItemDisplayNumber(1, 3);
		// Walks the view tree: the tab bar's child 0 holds the tabs, its child 1 is the second tab
		// (index 1, as passed to updateItemDisplayNumber), and that tab's child 1 is the badge.
		// Any change to HorizontalScrollTab's layout breaks this path.
		TextView badge = (TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getChildAt(1);
		assertEquals("3", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		tabs.updateItemDisplayNumber(1, 0);
		assertEquals(View.GONE, badge.getVisibility());
	}
}
