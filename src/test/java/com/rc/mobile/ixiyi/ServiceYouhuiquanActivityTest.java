/*
 * Checks the coupon screen's four tabs against coupons the test adds to the server store. It also
 * checks that claiming from tab 0 creates a new coupon owned by the customer and moves one entry
 * out of tab 0.
 */
package com.rc.mobile.ixiyi;

import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.list;
import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.rows;
import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.tab;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.rc.mobile.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.server.Store;

public class ServiceYouhuiquanActivityTest extends ServerTest {
	private static final String PHONE = "13800000004";

	/**
	 * Selects tab i, waits until list i holds exactly count rows, and returns their names; the tab
	 * index and the list index are the same here.
	 */
	private static List<String> shown(ServiceYouhuiquanActivity a, int i, int count) {
		tab(a, R.id.activity_youhuiquan_tab, i);
		ListView l = list(a, i);
		waitFor(() -> l.getAdapter().getCount() == count);
		return rows(l, R.id.txtvi_name);
	}

	@Test
	public void tabsListTheCouponsByStateAndClaimingMovesOneToUnused() {
		customer(PHONE, "abc123");
		// Adds two coupons owned by the customer: c1 with status 1 and batch q4, and c3 with
		// status 3 and batch q3.
		for (int status : new int[] {1, 3}) {
			Store.Coupon c = new Store.Coupon();
			c.objid = "c" + status;
			c.owner = PHONE;
			c.batch = status == 1 ? "q4" : "q3";
			c.status = status;
			server.store().coupons.add(c);
		}
		ServiceYouhuiquanActivity a = Robolectric.buildActivity(ServiceYouhuiquanActivity.class).setup().get();
		ListView open = list(a, 0);
		waitFor(() -> open.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("5.00元优惠券", "10.00元优惠券"), rows(open, R.id.txtvi_name));
		// Tapping the button on row 1 claims that coupon; the new record is read at index 2, after
		// the two added above.
		open.getAdapter().getView(1, null, open).findViewById(R.id.imgvi_button).performClick();
		waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		Store.Coupon claimed = server.store().coupons.get(2);
		// The claimed coupon belongs to the customer, comes from batch q2, and has status 1.
		assertEquals(Arrays.asList(PHONE, "q2", 1), Arrays.asList(claimed.owner, claimed.batch, claimed.status));

		// replyLate gets the switch to tab 3, the switch to tab 1, and a check that list 1 is
		// still empty.
		replyLate(() -> tab(a, R.id.activity_youhuiquan_tab, 3), () -> tab(a, R.id.activity_youhuiquan_tab, 1),
				() -> assertEquals(0, list(a, 1).getAdapter().getCount()));
		assertEquals(Arrays.asList("10.00元优惠券"), shown(a, 1, 1));
		assertEquals(Arrays.asList("8.00元优惠券"), shown(a, 2, 1));
		assertEquals(Arrays.asList("20.00元优惠券"), shown(a, 3, 1));
		// After the claim, tab 0 shows one row where it showed two before.
		assertEquals(Arrays.asList("5.00元优惠券"), shown(a, 0, 1));
	}
}
