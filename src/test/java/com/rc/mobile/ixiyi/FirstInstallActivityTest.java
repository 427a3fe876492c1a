/*
 * Checks the first-install intro: a pager of three pages where a click on either of the first two
 * leaves the screen open and a swipe moves on, while a click on the last page finishes it.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstInstallActivityTest {
	/** A finger drawn from the right edge to the left one. */
	private static void swipeLeft(ViewPager pager) {
		int[][] steps = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 280}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}};
		for (int i = 0; i < steps.length; i++) {
			// Events are 20 ms apart at y 200 and move x from 300 to 280 and then to 20, a long,
			// fast left drag that the pager takes as a page change.
			MotionEvent event = MotionEvent.obtain(0, i * 20, steps[i][0], steps[i][1], 200, 0);
			pager.dispatchTouchEvent(event);
			event.recycle();
		}
		// Idling the main looper lets the pager finish its scroll before the current item is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void threePagesAndATapOnTheLastCloses() {
		FirstInstallActivity intro = Robolectric.buildActivity(FirstInstallActivity.class).setup().get();
		ViewPager pager = intro.findViewById(R.id.vp_activity_content);
		assertEquals(3, pager.getAdapter().getCount());
		for (int page = 0; page < 2; page++) {
			// Pages are addressed by child index, which relies on the pager holding its children
			// in page order.
			pager.getChildAt(page).performClick();
			assertFalse(intro.isFinishing());
			swipeLeft(pager);
			assertEquals(page + 1, pager.getCurrentItem());
		}
		pager.getChildAt(2).performClick();
		assertTrue(intro.isFinishing());
	}
}
