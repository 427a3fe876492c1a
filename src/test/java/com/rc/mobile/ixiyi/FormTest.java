/*
 * Gives screen tests a user's view of the app on top of ServerTest. Screens are started through
 * their full setup, text fields are filled and read, views are clicked, and the latest toast and
 * started-for-result requests are read through Robolectric shadows. In a result flow,
 * startedForResult takes the caller's request and returnResult delivers the finished screen's
 * answer back to it.
 */
package com.rc.mobile.ixiyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rc.mobile.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Opens screens as a user starts them and fills in and clicks their controls. */
public abstract class FormTest extends ServerTest {
	protected static <T extends Activity> ActivityController<T> start(Class<T> c, Intent intent) {
		// setup takes the screen from creation to visible, and settle is then called before the
		// controller is returned.
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		settle();
		return controller;
	}

	protected <T extends Activity> T open(Class<T> c) {
		// Uses an explicit intent naming the class, built on the application context, as a launch
		// from elsewhere in the app would.
		return start(c, new Intent(app, c)).get();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static IntentForResult startedForResult(Activity a) {
		// Takes the next queued request, so successive calls return different requests.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Hands the result the started screen finished with back to the screen that started it. */
	protected static void returnResult(Activity caller, IntentForResult started, Activity done) {
		// Forwards the result code and data intent exactly as the finished screen set them; done
		// must have called setResult for a real answer to arrive.
		shadowOf(caller).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}
}
