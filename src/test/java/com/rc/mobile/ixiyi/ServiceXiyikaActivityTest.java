/*
 * Drives the card-purchase screen against the test server inherited from ServerTest. The first
 * test sets a city, logs a customer in, and waits for the four prices to load. It then buys twice:
 * once with the default payment, where the order text reaches PayTask, and once with the bank-card
 * payment, where an activity is started for a result. Each time it checks the card order the
 * server stored. The second test reassigns the store's cards so the screen's two lists differ,
 * then goes through BangdingXiyikaActivity and checks that the usable list reloads. The list, tab,
 * text and rows helpers come from ServiceDingdanActivityTest.
 */
package com.rc.mobile.ixiyi;

import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.list;
import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.rows;
import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.tab;
import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.rc.mobile.ServerTest;
import com.rc.mobile.bo.CommonBo;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.Store;

public class ServiceXiyikaActivityTest extends ServerTest {
	private static final String PHONE = "13800000003";

	@Test
	public void buyingACardCreatesItsOrderAndStartsThePayTypesStandIn() {
		// Written to the config before the activity is built, so the city is already set when the
		// screen starts.
		new CommonBo(app).updateConfig("cityposition", "shanghai");
		customer(PHONE, "abc123");
		ServiceXiyikaActivity a = Robolectric.buildActivity(ServiceXiyikaActivity.class).setup().get();
		int[] prices = {R.id.txtvi_xiyikayouhui0, R.id.txtvi_xiyikayouhui1, R.id.txtvi_xiyikayouhui2, R.id.txtvi_xiyikayouhui3};
		// The prices arrive asynchronously, so the test waits on the fourth field and only then
		// reads the first three.
		waitFor(() -> text(a, prices[3]).equals("优惠价900.00元"));
		assertEquals(Arrays.asList("优惠价98.00元", "优惠价290.00元", "优惠价470.00元"),
				Arrays.asList(text(a, prices[0]), text(a, prices[1]), text(a, prices[2])));

		// PayTask.lastOrder is static, so it is cleared first; otherwise the wait below could end
		// on a value left by an earlier run.
		PayTask.lastOrder = null;
		a.findViewById(R.id.btn_buyxiyika_submit).performClick();
		waitFor(() -> PayTask.lastOrder != null);
		// The first purchase is read from index 0 of the store's card orders; it carries the first
		// price, 98.00, and the zhifubao pay type.
		Store.CardOrder first = server.store().cardOrders.get(0);
		assertEquals(Arrays.asList("98.00", "zhifubao", PHONE), Arrays.asList(first.xiyikayouhuijine, first.zhifuleixing, first.owner));
		// The order text handed to PayTask must carry the stored order number and the same 98.00
		// amount.
		assertTrue(PayTask.lastOrder.contains("out_trade_no=\"" + first.dingdanhao + "\"") && PayTask.lastOrder.contains("total_fee=\"98.00\""));

		// btn_xiyikatype2 selects the card priced 470.00 (the third price field), and
		// dingdan_yinhangka switches the pay type to yinlian.
		a.findViewById(R.id.btn_xiyikatype2).performClick();
		a.findViewById(R.id.dingdan_yinhangka).performClick();
		a.findViewById(R.id.btn_buyxiyika_submit).performClick();
		// This payment starts an activity for a result instead of calling PayTask, so the wait
		// watches the started-for-result queue.
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Store.CardOrder second = server.store().cardOrders.get(1);
		assertEquals(Arrays.asList("500.00", "470.00", "yinlian"), Arrays.asList(second.xiyikajine, second.xiyikayouhuijine, second.zhifuleixing));
		Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(second.zhifuxinxi, pay.getStringExtra("tn"));
		// PayActivity is built from the very intent the screen sent, and its result code and
		// intent are fed back; the screen must show the cancel toast and stay open.
		PayActivity unionpay = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		shadowOf(a).receiveResult(pay, shadowOf(unionpay).getResultCode(), shadowOf(unionpay).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void tabsListTheUsersCardsAndBindingOneReloadsTheUsableList() {
		customer(PHONE, "abc123");
		for (Store.Card k : server.store().cards) {
			// Every card except k1 gets this customer as owner; k1 has no owner and must not
			// appear.
			k.owner = k.objid.equals("k1") ? null : PHONE;
		}
		// Card 2 is given a zero balance and card 3 an expiry date in the past, so both belong in
		// the second list.
		server.store().cards.get(2).xianyouyue = "0.00";
		server.store().cards.get(3).guoqishijian = "2020-12-31";
		ServiceXiyikaActivity a = Robolectric.buildActivity(ServiceXiyikaActivity.class).setup().get();
		// The usable list is list 0, reached by tab 1; the other list is list 1, reached by tab 2.
		// replyLate gets the switch to tab 1, the switch to tab 2, and a check that list 1 is
		// still empty.
		replyLate(() -> tab(a, R.id.activity_tab, 1), () -> tab(a, R.id.activity_tab, 2), () -> assertEquals(0, list(a, 1).getAdapter().getCount()));
		ListView gone = list(a, 1);
		waitFor(() -> gone.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("500.00元洗衣卡", "100.00元洗衣卡"), rows(gone, R.id.txtvi_name));
		// Row 0 of the second list must show the time-over image.
		assertEquals(View.VISIBLE, gone.getAdapter().getView(0, null, gone).findViewById(R.id.imgvi_time_over).getVisibility());

		tab(a, R.id.activity_tab, 1);
		ListView usable = list(a, 0);
		// Before binding, the customer has exactly one usable card.
		waitFor(() -> usable.getAdapter().getCount() == 1);
		// The header's right button starts the bind screen for a result; the test builds
		// BangdingXiyikaActivity from that same intent.
		a.findViewById(R.id.btn_main_header_back_rightbutton).performClick();
		Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
		BangdingXiyikaActivity bind = Robolectric.buildActivity(BangdingXiyikaActivity.class, add).setup().get();
		((EditText) bind.findViewById(R.id.edittext_personname)).setText("88000001");
		((EditText) bind.findViewById(R.id.edittext_phone)).setText("111111");
		bind.findViewById(R.id.btn_submit).performClick();
		waitFor(bind::isFinishing);
		// Only the result code goes back; after it the screen reloads the usable list, which must
		// then hold two cards.
		shadowOf(a).receiveResult(add, shadowOf(bind).getResultCode(), null);
		waitFor(() -> usable.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("100.00元洗衣卡", "300.00元洗衣卡"), rows(usable, R.id.txtvi_name));
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
	}
}
