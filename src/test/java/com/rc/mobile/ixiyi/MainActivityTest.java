/*
 * Tests the home screen and shares its helpers with other screen tests. A fresh start shows the
 * intro, then fills the banner strip, the city label and the eight-cell grid from the stub server.
 * A second start with an older installed version shows the splash and an update prompt, and a
 * start with an unreachable server still shows the cached banners. The other tests cover choosing
 * the city from a location reading and checking where each grid cell, bottom bar button and the
 * city header lead, including the login screen while nobody is logged in. next, screen, tapCell
 * and answer let a test follow each launch from one screen into the next.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.ServerTest;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.ixiyi.global.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.Store;

public class MainActivityTest extends ServerTest {
	/**
	 * The header's left button shows the current city name and opens the city picker when clicked.
	 */
	static final int CITY = R.id.btn_main_header_back_back;

	static MainActivity home() {
		// Builds a new MainActivity through setup on every call, with no intent extras.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen last started, forgetting any others. */
	static Intent next(Activity a) {
		// Returns null when nothing was started, which the bottom bar checks rely on. Clearing
		// afterwards keeps an extra launch from being read by a later next call.
		Intent intent = shadowOf(a).getNextStartedActivity();
		shadowOf(a).clearNextStartedActivities();
		return intent;
	}

	static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Clicks with a null view, passing the cell position as both position and id.
	 */
	static void tapCell(MainActivity home, int cell) {
		((GridView) home.findViewById(R.id.layout_ninegrid)).performItemClick(null, cell, cell);
	}

	/** Builds the screen a caller started for a result and hands its answer back to the caller. */
	static void answer(Activity caller, IntentForResult started, Activity callee) {
		// Forwards the callee's result code and intent to the caller as if the callee had
		// returned; the callee must already have set its result.
		shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	private static List<String> banners(MainActivity home) {
		List<String> urls = new ArrayList<String>();
		ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.layout_top)).getChildAt(0);
		// The visibility check sits in the loop condition, so a hidden strip gives an empty list
		// however many children it holds.
		for (int i = 0; home.findViewById(R.id.layout_top).getVisibility() == View.VISIBLE && i < strip.getChildCount(); i++) {
			// Each banner view's tag carries its image URL, which is compared with the server's
			// imageurl list.
			urls.add((String) strip.getChildAt(i).getTag());
		}
		return urls;
	}

	@Test
	public void startShowsIntroThenSplashOverTheGridCachedBannersTheCityAndAnUpdatePrompt() {
		Store store = server.store();
		List<String> served = new ArrayList<String>();
		for (Store.Banner b : store.banners) {
			served.add(b.imageurl);
		}
		MainActivity home = home();
		assertEquals(FirstInstallActivity.class.getName(), screen(next(home)));
		waitFor(() -> banners(home).equals(served) && text(home, CITY).equals("北京市"));
		GridView grid = (GridView) home.findViewById(R.id.layout_ninegrid);
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			cells.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txtvi_title)).getText().toString());
		}
		assertEquals(Arrays.asList("日常洗衣", "鞋靴皮革", "家纺家居", "奢护保养", "按袋洗", "爱吧", "服务范围", "语音下单"), cells);
		// The device id is created on the first start, and the second start must reuse it.
		String device = new CommonBo(app).getConfigValue("deviceid");
		assertFalse(device.isEmpty());
		// Settling first lets a version check complete before the test asserts that no dialog
		// appeared.
		settle();
		assertNull("same version, no prompt", ShadowAlertDialog.getLatestAlertDialog());

		// Moving the first server city to the end checks that the label still shows 北京市, so the
		// shown city does not follow the list's first entry.
		store.cities.add(store.cities.remove(0));
		store.version.put("version", "1.10");
		// An installed 1.9 against a server 1.10 is what brings up the prompt below.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		MainActivity again = home();
		Intent splash = next(again);
		// The second start opens the splash instead of the intro.
		assertEquals(SplashScreenActivity.class.getName(), screen(splash));
		Activity shown = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
		// Two seconds of main-looper time are enough for the splash to finish itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(shown.isFinishing());
		settle();
		assertEquals("北京市", text(again, CITY));
		assertEquals(device, new CommonBo(app).getConfigValue("deviceid"));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本1.10请先更新!", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button starts a view intent aimed outside the app.
		assertEquals(Intent.ACTION_VIEW, next(again).getAction());

		// Points the app at an address where no server answers, so the banners seen afterwards can
		// only come from the cache.
		Global.serverurl = "http://127.0.0.1:1/";
		MainActivity offline = home();
		assertEquals(served, banners(offline));
	}

	@Test
	public void aLocationFixSendsItsCoordinatesAndPicksTheNearestListedCity() {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MainActivity home = home();
		waitFor(() -> text(home, CITY).equals("北京市"));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// The reading is placed near Shanghai; the screen must pick the nearest listed city and
		// store its config key.
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		shadowOf(manager).simulateLocation(fix);
		waitFor(() -> text(home, CITY).equals("上海市"));
		// Global.jingdu holds the longitude as text.
		assertEquals("121.5", Global.jingdu);
		assertEquals("shanghai", new CommonBo(app).getConfigValue("cityposition"));
		// These globals are static and would otherwise carry into later tests.
		Global.jingdu = Global.weidu = Global.locationcity = Global.locationaddress = null;
	}

	@Test
	public void theGridBottomBarAndHeaderOpenTheirScreens() {
		MainActivity home = home();
		waitFor(() -> text(home, CITY).equals("北京市"));
		// Cells 0 to 3 all open the same category screen, with dataDisplayType telling it which
		// tab to show.
		for (int tab = 0; tab < 4; tab++) {
			tapCell(home, tab);
			Intent intent = next(home);
			assertEquals(MeirongMainActivity.class.getName(), screen(intent));
			assertEquals(tab, intent.getIntExtra("dataDisplayType", -1));
		}
		// While nobody is logged in the bag-wash cell leads to login; after customer runs, the
		// same cell opens the order form.
		tapCell(home, 4);
		assertEquals(LoginActivity.class.getName(), screen(next(home)));
		tapCell(home, 5);
		Intent link = next(home);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// Having no component, this is an implicit view intent for an outside app.
		assertNull(link.getComponent());
		tapCell(home, 6);
		Activity page = Robolectric.buildActivity(WebViewActivity.class, next(home)).setup().get();
		assertEquals("服务范围", text(page, R.id.txtvi_main_header_back_title));
		// The page URL is the server base URL plus sucaifenlei/4.
		assertEquals(Global.serverurl + "sucaifenlei/4", shadowOf((WebView) page.findViewById(R.id.webview_webdetail)).getLastLoadedUrl());
		tapCell(home, 7);
		assertEquals("tel:" + Global.kefudianhua, next(home).getDataString());

		home.findViewById(R.id.bottombar_yilan).performClick();
		assertEquals("您还没有选择洗护服务", ShadowToast.getTextOfLatestToast());
		// With nothing selected the overview button only shows a toast and starts no screen, so
		// next returns null.
		assertNull(next(home));
		home.findViewById(R.id.bottombar_selfcenter).performClick();
		assertEquals(LoginActivity.class.getName(), screen(next(home)));
		customer("13800000001", "secret1");
		home.findViewById(R.id.bottombar_selfcenter).performClick();
		assertEquals(SelfCenterActivity.class.getName(), screen(next(home)));
		tapCell(home, 4);
		assertEquals(AndaixiDingdanSubmitActivity.class.getName(), screen(next(home)));
		home.findViewById(R.id.bottombar_more).performClick();
		assertEquals(SettingActivity.class.getName(), screen(next(home)));

		home.findViewById(CITY).performClick();
		IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// The picker is built from the exact intent home sent, and row 1 of its city list is
		// chosen.
		Activity picker = Robolectric.buildActivity(SelectPositionActivity.class, started.intent).setup().get();
		ListView cities = (ListView) picker.findViewById(R.id.single_split_datalist);
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		// Returning the picker's result makes home show the chosen row's city.
		answer(home, started, picker);
		assertEquals("上海市", text(home, CITY));
	}
}
