/*
 * Builds a basket on the shop screen with two 衬衫 and one 西装, then opens YilanActivity with the
 * intent the shop started for a result. It checks the rows, the two totals and the item count on
 * the button. Checkout goes to login until a customer logs in, and emptying the basket closes the
 * screen. Helpers come from MainActivityTest and MeirongMainActivityTest.
 */
package com.rc.mobile.ixiyi;

import static com.rc.mobile.ixiyi.MainActivityTest.next;
import static com.rc.mobile.ixiyi.MainActivityTest.screen;
import static com.rc.mobile.ixiyi.MainActivityTest.text;
import static com.rc.mobile.ixiyi.MeirongMainActivityTest.page;
import static com.rc.mobile.ixiyi.MeirongMainActivityTest.rows;
import static com.rc.mobile.ixiyi.MeirongMainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.rc.mobile.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class YilanActivityTest extends ServerTest {
	@Test
	public void theBasketListsTheChosenItemsChecksOutAfterLoginAndClosesWhenEmptied() {
		MeirongMainActivity shop = MeirongMainActivityTest.browse(0);
		tap(page(shop), "衬衫", 2);
		tap(page(shop), "西装", 1);
		shop.findViewById(R.id.imgvi_main_header_back_rightbutton).performClick();
		ActivityController<YilanActivity> controller = Robolectric.buildActivity(YilanActivity.class,
				shadowOf(shop).getNextStartedActivityForResult().intent).setup();
		YilanActivity basket = controller.get();
		ListView list = (ListView) basket.findViewById(R.id.service_listview);
		List<String> shown = rows(list);
		// The order of the rows is not fixed, so they are sorted before comparing.
		Collections.sort(shown);
		assertEquals(Arrays.asList("衬衫 2", "西装 1"), shown);
		// The total is 59.00 against an original 75.00, and the button counts 3, the sum of the
		// quantities 2 + 1.
		assertEquals("总计：￥59.00元", text(basket, R.id.txtvi_allprice));
		assertEquals("原价：￥75.00元", MeirongMainActivityTest.oldTotal(basket));
		assertEquals("去结算(3)", text(basket, R.id.btn_submit));

		basket.findViewById(R.id.btn_submit).performClick();
		assertEquals(LoginActivity.class.getName(), screen(next(basket)));
		customer("13800000001", "secret1");
		// After login, the same button opens ServiceSubmitDingdanActivity.
		basket.findViewById(R.id.btn_submit).performClick();
		assertEquals(ServiceSubmitDingdanActivity.class.getName(), screen(next(basket)));

		// A negative count lowers that item's quantity; the rows are checked after a pause and
		// resume of the screen.
		tap(list, "衬衫", -2);
		controller.pause().resume();
		assertEquals(Arrays.asList("西装 1"), rows(list));
		assertFalse(basket.isFinishing());
		tap(list, "西装", -1);
		controller.pause().resume();
		// Once the last item is removed, the screen finishes.
		assertTrue(basket.isFinishing());
	}
}
