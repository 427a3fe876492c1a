/*
 * Builds DateTimeSelectView in a bare activity with a default value. A tap opens the dialog and
 * the positive button confirms it. The test checks that the listener's string, the formatted Date
 * and the shown text all equal the default.
 */
package com.rc.mobile.ixiyi.ui.selecter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateTimeSelectViewTest {
	@Test
	public void aTapOpensThePickerAtTheShownMomentAndOkSetsItBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DateTimeSelectView view = new DateTimeSelectView(activity);
		view.defaultvalue = "2024-03-05 14:30";
		// loadData runs after defaultvalue is set, so the view shows it; the listener is attached
		// before the tap.
		view.loadData();
		final Object[] got = new Object[2];
		view.dateTimeSelectViewListener = new DateTimeSelectView.DateTimeSelectViewListener() {
			@Override
			public void onDateTimeSelectViewChange(DateTimeSelectView v, String dateTimeString, Date date) {
				got[0] = dateTimeString;
				// The Date is formatted with the same pattern as the string, so both can be
				// compared with the default.
				got[1] = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
			}
		};
		view.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper by the click before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-03-05 14:30", got[0]);
		assertEquals("2024-03-05 14:30", got[1]);
		assertEquals("2024-03-05 14:30", view.getText().toString());
	}
}
