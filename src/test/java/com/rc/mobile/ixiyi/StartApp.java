/*
 * Starts the server, points Global.serverurl at its address, and builds MainActivity. It then
 * builds whatever activity MainActivity started over itself, waits for replies, prints the title,
 * city, grid titles, banner count and basket badge, and stops the server.
 */
package com.rc.mobile.ixiyi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rc.mobile.ServerTest;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.model.ScratchableLatex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.LaundryServer;

/**
 * The start command (see README; not part of the test run): does the host's part – runs
 * stubs/server on a free loopback port, points the app at it, launches MainActivity as Android
 * would, with the screen it puts over itself – and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		LaundryServer server = LaundryServer.start(0);
		// Must be set before MainActivity is built, so that the screen's requests reach this
		// server.
		Global.serverurl = server.baseUrl();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent over = shadowOf(main).getNextStartedActivity();
		// The started activity's class is loaded by name and built with the same intent, so any
		// extras reach it.
		Robolectric.buildActivity(Class.forName(over.getComponent().getClassName())
				.asSubclass(android.app.Activity.class), over).setup();
		// settle waits for pending replies, so the home screen is filled before its views are
		// read.
		ServerTest.settle();
		System.out.println("server: " + server.baseUrl());
		System.out.println("over home: " + over.getComponent().getShortClassName());
		System.out.println("title: " + text(main, R.id.txtvi_main_header_back_title));
		System.out.println("city: " + text(main, R.id.btn_main_header_back_back));
		GridView grid = (GridView) main.findViewById(R.id.layout_ninegrid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each grid item is cast to ScratchableLatex to read its title.
			System.out.println("grid " + (i + 1) + ": " + ((ScratchableLatex) grid.getAdapter().getItem(i)).getTitle());
		}
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.layout_top);
		// Counts the children of the banner layout's first child.
		System.out.println("banners: " + ((ViewGroup) banner.getChildAt(0)).getChildCount());
		TextView badge = (TextView) main.findViewById(R.id.yilan_count);
		// Prints the badge text only when the badge is shown, and "hidden" otherwise.
		System.out.println("basket badge: " + (badge.isShown() ? badge.getText() : "hidden"));
		server.stop();
	}

	private static CharSequence text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText();
	}
}
