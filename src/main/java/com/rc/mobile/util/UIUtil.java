package com.rc.mobile.util;

import android.widget.ListView;

public class UIUtil {
	/**
	 * Scrolls the list on by offset pixels, so rows just appended below show that there is more.
	 */
	public static void sendScroll(ListView listView, int offset) {
		listView.smoothScrollBy(offset, 300);
	}
}
