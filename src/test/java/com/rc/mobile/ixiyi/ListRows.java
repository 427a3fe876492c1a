/*
 * Helpers for reading and driving list views the way a user meets them.
 */
package com.rc.mobile.ixiyi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.ui.Gestures;

import java.util.ArrayList;
import java.util.List;

/** Reads list rows as the user sees them and pulls lists as the user does. */
class ListRows {
	/**
	 * Builds each row afresh from the adapter without a recycled view, so rows scrolled out of
	 * sight are read too; an empty adapter gives an empty list.
	 */
	static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/**
	 * A depth-first search that checks the view itself before its children and returns the first
	 * match, or null when nothing matches.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Scrolls the list to the top (up) or the end, then pulls it down (up) past the header (footer). */
	static void pull(ListView list, boolean up) {
		// Jumping to the far end and idling the looper lays the list out there before the drag
		// starts.
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The drag goes to the list's parent, and only the y coordinates swap with the direction:
		// 400 then 100 when pulling up, 100 then 400 when pulling down.
		Gestures.drag((View) list.getParent(), 100, up ? 400 : 100, 100, up ? 100 : 400);
	}
}
