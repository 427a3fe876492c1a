/*
 * Checks that PullToRefreshListViewNormal wraps the ListView handed over by its static listener.
 * It also checks that a downward drag counts as a refresh and an upward drag as a load.
 * normalListener is set before the wrapper is built, and the test then expects the list's parent
 * to be the wrapper.
 */
package com.rc.mobile.ui.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rc.mobile.ui.Gestures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewNormalTest {
	@Test
	public void pullingDownAtTheTopAndUpAtTheEndReachTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return list;
			}
		};
		PullToRefreshListViewNormal wrapper = new PullToRefreshListViewNormal(activity);
		// Turns on loading by pulling up, which the second drag relies on.
		wrapper.setPullLoadEnabled(true);
		final List<String> calls = new ArrayList<String>();
		wrapper.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
				// Each handler ends its own refresh at once, before the next drag begins.
				refreshView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
				refreshView.onPullUpRefreshComplete();
			}
		});
		activity.setContentView(wrapper);
		// Runs everything queued on the main looper before the view is touched.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(wrapper, list.getParent());

		// With only two rows the list is both at its top and at its end, so the same list serves
		// both the downward and the upward drag.
		Gestures.drag(wrapper, 100, 100, 100, 400);
		Gestures.drag(wrapper, 100, 400, 100, 100);
		assertEquals(Arrays.asList("down", "up"), calls);
	}
}
