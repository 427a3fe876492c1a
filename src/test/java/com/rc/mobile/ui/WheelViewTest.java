/*
 * Drags a three-item WheelView from the bottom to the top and back, then checks the final values
 * and every change the listener was told about. Each step reports an index call first and then a
 * value call.
 */
package com.rc.mobile.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	@Test
	public void aDragMovesTheSelectionAndTellsTheListener() {
		Context context = RuntimeEnvironment.getApplication();
		WheelView wheel = new WheelView(context, null);
		new FrameLayout(context).addView(wheel);
		wheel.setData(context, new String[] {"a", "b", "c"});
		final List<String> steps = new ArrayList<String>();
		wheel.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				steps.add(oldValue + ">" + newValue);
			}

			@Override
			public void onChanged(WheelView w, String oldValue, String newValue) {
				steps.add(oldValue + ">" + newValue);
			}
		});
		// A 2000-pixel upward drag runs past the list, so the wheel stops at the last item; the
		// reverse drag stops at the first. Each drag passes through b one step at a time, which
		// gives the eight expected entries.
		Gestures.drag(wheel, 50, 2000, 50, 0);
		assertEquals("c", wheel.getCurrentValue());
		Gestures.drag(wheel, 50, 0, 50, 2000);
		assertEquals("a", wheel.getCurrentValue());
		assertEquals(Arrays.asList("0>1", "a>b", "1>2", "b>c", "2>1", "c>b", "1>0", "b>a"), steps);
	}
}
