/*
 * Checks that PullToRefreshListView calls onRefresh for a downward drag, and onLoadMore for an
 * upward one once pull-up loading is on. pull builds a fresh activity and list for each drag, so
 * the calls made during one drag can't mix with the other's.
 */
package com.rc.mobile.ui.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.rc.mobile.ui.Gestures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	private static List<String> pull(float fromY, float toY) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		// Turns on loading by pulling up, which the upward drag in the test relies on.
		list.setPullLoadEnable(true);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		final List<String> calls = new ArrayList<String>();
		list.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		activity.setContentView(list);
		// Runs the main looper's queue so that the list is in place before it is dragged.
		shadowOf(Looper.getMainLooper()).idle();
		Gestures.drag(list, 100, fromY, 100, toY);
		return calls;
	}

	@Test
	public void pullingDownRefreshesAndPullingUpAtTheEndLoadsMore() {
		assertEquals(Arrays.asList("refresh"), pull(100, 400));
		assertEquals(Arrays.asList("more"), pull(400, 100));
	}
}
