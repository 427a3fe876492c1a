/*
 * Tests the category screen reached from the home grid: four tabs of services whose rows have +
 * and − buttons, with per-tab badges, a header badge, and a total shown beside the original price.
 * The static helpers find the list on the page currently shown, render each row as "name count"
 * text and tap a named row's buttons, and other tests reuse them to fill a basket. The main test
 * counts items across two tabs and checks that a tab reloads prices from the server when shown
 * again. It then follows the submit button to login and, once a customer is logged in, to the
 * order screen.
 */
package com.rc.mobile.ixiyi;

import static com.rc.mobile.ixiyi.MainActivityTest.next;
import static com.rc.mobile.ixiyi.MainActivityTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.ServerTest;
import com.rc.mobile.ixiyi.ui.ServiceListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeirongMainActivityTest extends ServerTest {
	/** Starts the app and taps the grid cell of the category tab, as the user does. */
	static MeirongMainActivity browse(int tab) {
		MainActivity home = MainActivityTest.home();
		// Waits for a city on the home screen before tapping the cell, then waits until the shown
		// list has rows.
		waitFor(() -> MainActivityTest.text(home, MainActivityTest.CITY).length() > 0);
		MainActivityTest.tapCell(home, tab);
		MeirongMainActivity shop = Robolectric.buildActivity(MeirongMainActivity.class, next(home)).setup().get();
		waitFor(() -> page(shop).getAdapter().getCount() > 0);
		return shop;
	}

	/** The list on the page shown. */
	static ServiceListView page(MeirongMainActivity shop) {
		try {
			// viewListList is private, so reflection reads it; it holds one list per tab, indexed
			// by the pager's current item. A reflection failure becomes an IllegalStateException.
			Field pages = MeirongMainActivity.class.getDeclaredField("viewListList");
			pages.setAccessible(true);
			int shown = ((ViewPager) shop.findViewById(R.id.vp_activity_content)).getCurrentItem();
			return ((List<ServiceListView>) pages.get(shop)).get(shown);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** "name count" of each row of a service list. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows come from fresh adapter views, so the counts read here reflect the adapter's
			// data after earlier taps.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(cell(row, R.id.txtvi_left_1) + " " + cell(row, R.id.info_numId));
		}
		return rows;
	}

	/** Taps + (or − for a negative count) on the row of the named service. */
	static void tap(ListView list, String name, int times) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A count of zero clicks nothing, and every row whose name matches is tapped.
			for (int n = 0; cell(row, R.id.txtvi_left_1).equals(name) && n < Math.abs(times); n++) {
				row.findViewById(times > 0 ? R.id.info_addNumId : R.id.info_cutId).performClick();
			}
		}
	}

	static String cell(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The struck-through total under the total (rows have their own txtvi_oldprice). */
	static String oldTotal(android.app.Activity a) {
		// The original total is found by position, as the second child of the total's parent.
		return ((TextView) ((android.view.ViewGroup) a.findViewById(R.id.txtvi_allprice).getParent()).getChildAt(1)).getText().toString();
	}

	private static String badge(MeirongMainActivity shop, int id) {
		View badge = shop.findViewById(id);
		// A hidden badge reads as empty text.
		return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
	}

	private static void showTab(MeirongMainActivity shop, int tab, String... names) {
		((View) shop.findViewById(new int[] {R.id.txtvi_number0, R.id.txtvi_number1, R.id.txtvi_number2, R.id.txtvi_number3}[tab]).getParent()).performClick();
		// The tab's list fills after the click, so this waits until the first row is the expected
		// first service; names must not be empty.
		waitFor(() -> rows(page(shop)).toString().startsWith("[" + names[0] + " "));
		List<String> shown = new ArrayList<String>();
		for (String row : rows(page(shop))) {
			shown.add(row.split(" ")[0]);
		}
		assertEquals(Arrays.asList(names), shown);
	}

	@Test
	public void eachTabListsItsServicesAndPlusMinusChangeCountsBadgesAndTotals() {
		MeirongMainActivity shop = browse(0);
		assertEquals(Arrays.asList("衬衫 0", "西装 0", "羽绒服 0"), rows(page(shop)));
		// With nothing chosen, submit only shows a toast and the header button starts nothing.
		shop.findViewById(R.id.btn_submit).performClick();
		assertEquals("您还没有选择洗护服务", ShadowToast.getTextOfLatestToast());
		shop.findViewById(R.id.imgvi_main_header_back_rightbutton).performClick();
		assertNull(next(shop));

		// Changing a price on the server before returning to tab 0 checks that the tab refreshes
		// its prices when shown again.
		server.store().services.get(0).dianmianjiage = "13.00";
		showTab(shop, 1, "运动鞋", "皮鞋");
		tap(page(shop), "皮鞋", 1);
		showTab(shop, 0, "衬衫", "西装", "羽绒服");
		waitFor(() -> cell(page(shop).getAdapter().getView(0, null, page(shop)), R.id.txtvi_jiage).equals("￥13.00元"));
		// 衬衫 goes 0, 2, 1, while 羽绒服 stays at 0 after two minus taps, so minus never drops a count
		// below zero.
		tap(page(shop), "衬衫", 2);
		tap(page(shop), "西装", 1);
		tap(page(shop), "衬衫", -1);
		tap(page(shop), "羽绒服", -2);
		assertEquals(Arrays.asList("衬衫 1", "西装 1", "羽绒服 0"), rows(page(shop)));
		// Tab 0 shows 2 for its two items, tab 1 shows 1, tabs 2 and 3 hide their badges, and the
		// header shows all 3 items.
		assertEquals(Arrays.asList("2", "1", "", "", "3"), Arrays.asList(badge(shop, R.id.txtvi_number0), badge(shop, R.id.txtvi_number1),
				badge(shop, R.id.txtvi_number2), badge(shop, R.id.txtvi_number3), badge(shop, R.id.btn_main_header_back_rightbutton)));
		// The totals and the submit label cover all three items across tabs 0 and 1.
		assertEquals("总计：￥68.00元", MainActivityTest.text(shop, R.id.txtvi_allprice));
		assertEquals("原价：￥85.00元", oldTotal(shop));
		assertEquals("去结算(3)", MainActivityTest.text(shop, R.id.btn_submit));
		showTab(shop, 2, "被罩", "窗帘");
		showTab(shop, 3, "皮包护理", "皮衣护理");

		// Once items are chosen, the header button opens YilanActivity for a result.
		shop.findViewById(R.id.imgvi_main_header_back_rightbutton).performClick();
		assertEquals(YilanActivity.class.getName(), screen(shadowOf(shop).getNextStartedActivityForResult().intent));
		shop.findViewById(R.id.btn_submit).performClick();
		// Submit leads to login until a customer is logged in, and to the order screen afterwards.
		assertEquals(LoginActivity.class.getName(), screen(next(shop)));
		customer("13800000001", "secret1");
		shop.findViewById(R.id.btn_submit).performClick();
		assertEquals(ServiceSubmitDingdanActivity.class.getName(), screen(next(shop)));
	}
}
