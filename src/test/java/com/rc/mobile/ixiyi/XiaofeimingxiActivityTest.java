/*
 * Places eleven orders through MeirongServiceBo as a logged-in customer, waiting after each one
 * until the store records its expense. It then opens the expense list and checks a first page of
 * ten rows, newest first, and that loading more adds the eleventh.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.rc.mobile.ServerTest;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.Bo.MeirongServiceBo;
import com.rc.mobile.ixiyi.model.ServiceDingdanSubmit;
import com.rc.mobile.ixiyi.ui.XiaofeimingxiListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.List;

public class XiaofeimingxiActivityTest extends ServerTest {
	@Test
	public void listsTheOrdersExpensesAndLoadsMore() {
		customer("13800000002", "abc123");
		for (int i = 1; i <= 11; i++) {
			ServiceDingdanSubmit order = new ServiceDingdanSubmit();
			order.setDingdantype("1");
			order.setPaytype("moneypay");
			// Ten orders are in beijing and the last in shanghai; that one shows first at 89.00,
			// while the others show 99.00.
			order.setCityid(i < 11 ? "beijing" : "shanghai");
			order.setLianxiren("张三");
			order.setLianxiphone("13800000002");
			order.setAddress("北京市朝阳区1号");
			order.setDonedate(LocalDate.now().plusDays(1).toString());
			order.setDonetime("1");
			// The callback does nothing; progress is tracked through the store's expense count
			// instead.
			new MeirongServiceBo(app).submitServiceDingdan(order, new CallbackMethod("callback") {
				@SuppressWarnings("unused")
				public void callback(Object reply) {
				}
			});
			// Copied into a local because the lambda can only capture an effectively final
			// variable.
			int placed = i;
			// Waiting after each order keeps the expenses in the order placed, so order index 10
			// is the last one.
			waitFor(() -> server.store().expenses.size() == placed);
		}

		XiaofeimingxiActivity details = Robolectric.buildActivity(XiaofeimingxiActivity.class).setup().get();
		ListView list = ListRows.find(details.getWindow().getDecorView(), XiaofeimingxiListView.class);
		waitFor(() -> list.getAdapter().getCount() == 10);
		List<String> prices = ListRows.texts(list, R.id.txtvi_price);
		assertEquals("89.00元", prices.get(0));
		assertEquals("99.00元", prices.get(9));
		// Row 0's reason starts with the number of the last order placed, followed by a semicolon.
		assertTrue(ListRows.texts(list, R.id.txtvi_yuanyin).get(0).startsWith("订单号 " + server.store().orders.get(10).dingdannumber + ";"));

		ListRows.pull(list, true);
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("99.00元", ListRows.texts(list, R.id.txtvi_price).get(10));
	}
}
