/*
 * Sends synthetic touch events to a view through dispatchTouchEvent, so tests can drive gestures
 * the way a finger would, in down, move, up order.
 */
package com.rc.mobile.ui;

import android.view.MotionEvent;
import android.view.View;

public class Gestures {
	private static void send(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A finger put down at (x0, y0), moved half way and then to (x1, y1), and lifted there.
	 */
	public static void drag(View view, float x0, float y0, float x1, float y1) {
		send(view, MotionEvent.ACTION_DOWN, x0, y0);
		send(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		send(view, MotionEvent.ACTION_MOVE, x1, y1);
		send(view, MotionEvent.ACTION_UP, x1, y1);
	}
}
