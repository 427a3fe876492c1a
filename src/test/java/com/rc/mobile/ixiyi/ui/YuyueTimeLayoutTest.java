/*
 * Checks the booking-time picker. Each test builds the layout on the application context with a
 * listener that stores the four values it receives. ok shows the layout, taps OK, checks that it
 * hides and returns the values. drag moves one wheel, and pick builds the four values expected for
 * a day and a slot.
 */
package com.rc.mobile.ixiyi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.rc.mobile.ixiyi.R;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.ui.Gestures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YuyueTimeLayoutTest {
	private YuyueTimeLayout layout;
	private List<String> picked;

	@Before
	public void setUp() {
		layout = new YuyueTimeLayout(RuntimeEnvironment.getApplication());
		layout.yuyueTimeLayoutListener = new YuyueTimeLayout.YuyueTimeLayoutListener() {
			@Override
			public void onYuyueTimeSelectOver(String date, String time, String dateshow, String timeshow) {
				picked = Arrays.asList(date, time, dateshow, timeshow);
			}
		};
	}

	/**
	 * Drags vertically at x 50: from 2000 to 0 moves the wheel to its last entry, and from 0 to
	 * 2000 back to its first, as the assertions show.
	 */
	private void drag(int wheel, float fromY, float toY) {
		Gestures.drag(layout.findViewById(wheel), 50, fromY, 50, toY);
	}

	private List<String> ok() {
		// Cleared first, so a null return means the listener was not called.
		picked = null;
		layout.setVisibility(View.VISIBLE);
		layout.findViewById(R.id.btn_ok).performClick();
		assertEquals(View.GONE, layout.getVisibility());
		return picked;
	}

	private static List<String> pick(Calendar day, String slot) {
		return Arrays.asList(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), slot,
				new SimpleDateFormat("M月d日").format(day.getTime()), ServiceDingdanOut.getTimeShow(slot));
	}

	@Test
	public void todayOffersTheSlotsFromTheCurrentHourOnAndTheOtherDaysAllSix() {
		layout.cleanAllData();
		Calendar day = Calendar.getInstance();
		int hour = day.get(Calendar.HOUR_OF_DAY);
		if (hour > 19) {
			day.add(Calendar.DATE, 1);
		}
		// After 19:00 the first choice is tomorrow's slot 1; otherwise the slot is (max(9, hour) -
		// 9) / 2 + 1, e.g. hour 8 gives 1, hour 13 gives 3 and hour 19 gives 6.
		String firstSlot = hour > 19 ? "1" : (Math.max(9, hour) - 9) / 2 + 1 + "";
		assertEquals(pick(day, firstSlot), ok());
		drag(R.id.wheel_right, 2000, 0);
		assertEquals(pick(day, "6"), ok());

		Calendar lastDay = Calendar.getInstance();
		// The left wheel's last day is six days after today, even when the first day was moved to
		// tomorrow.
		lastDay.add(Calendar.DATE, 6);
		// Moves to the last day, then drags the right wheel to its end and back, so it rests on
		// slot 1 whatever it held.
		drag(R.id.wheel_left, 2000, 0);
		drag(R.id.wheel_right, 2000, 0);
		drag(R.id.wheel_right, 0, 2000);
		assertEquals(pick(lastDay, "1"), ok());
		drag(R.id.wheel_right, 2000, 0);
		assertEquals(pick(lastDay, "6"), ok());
	}

	@Test
	public void cancelOnlyHides() {
		layout.cleanAllData();
		// Cancel hides the layout without calling the listener.
		layout.findViewById(R.id.btn_cancel).performClick();
		assertEquals(View.GONE, layout.getVisibility());
		assertNull(picked);
	}
}
