/*
 * Walks checkout end to end on the local server. shopper seeds the customer's addresses, coupons
 * and card, checkout fills the basket from the first shop tab and opens the order form, and pick
 * drives a coupon or card picker and answers the form when the picker closes. The tests check
 * address, time, coupon, card and fee totals against the stored order, the unpaid order left by an
 * online pay type, and the three rows that open the address picker.
 */
package com.rc.mobile.ixiyi;

import static com.rc.mobile.ixiyi.MainActivityTest.answer;
import static com.rc.mobile.ixiyi.MainActivityTest.next;
import static com.rc.mobile.ixiyi.MainActivityTest.text;
import static com.rc.mobile.ixiyi.MeirongMainActivityTest.page;
import static com.rc.mobile.ixiyi.MeirongMainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.rc.mobile.ServerTest;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.ixiyi.model.YouhuiquanmingxiOut;
import com.rc.mobile.ixiyi.ui.XiyikaListView;
import com.rc.mobile.ixiyi.ui.YouhuiquanListView;
import com.rc.mobile.ui.Gestures;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import stub.server.Store;

public class ServiceSubmitDingdanActivityTest extends ServerTest {
	static final String PHONE = "13800000001";

	/** A customer with saved addresses (the last one is the default), coupons of the batches and the card. */
	static Store shopper(Store store, String[] batches, String card, String... addresses) {
		for (String line : addresses) {
			Store.Address a = new Store.Address();
			String[] f = line.split(",");
			// Ids follow the store's current size, so addresses added across calls stay distinct.
			a.objid = "a" + store.addresses.size();
			a.owner = PHONE;
			a.personname = f[0];
			a.phoneno = f[1];
			a.address = f[2];
			store.addresses.add(a);
		}
		for (String batch : batches) {
			Store.Coupon c = new Store.Coupon();
			c.objid = "c" + batch;
			c.owner = PHONE;
			c.batch = batch;
			store.coupons.add(c);
		}
		store.cards.stream().filter(k -> k.objid.equals(card)).findFirst().get().owner = PHONE;
		return store;
	}

	/** Fills the basket on the first tab and checks out. */
	private ServiceSubmitDingdanActivity checkout(String service, int count) {
		MeirongMainActivity shop = MeirongMainActivityTest.browse(0);
		tap(page(shop), service, count);
		shop.findViewById(R.id.btn_submit).performClick();
		// next returns the intent the shop started on submit, which opens the order form.
		return Robolectric.buildActivity(ServiceSubmitDingdanActivity.class, next(shop)).setup().get();
	}

	/** Taps a row of the order that opens a picker for a result. */
	static IntentForResult open(Activity order, int row) {
		order.findViewById(row).performClick();
		return shadowOf(order).getNextStartedActivityForResult();
	}

	/** Opens the coupon (or card) picker, waits for its list and taps the row, returning the picker. */
	static Activity pick(Activity order, int row, Class<? extends Activity> picker, Class<? extends ListView> listType, int count, int index) {
		// The picker is built from the exact intent the form started, so its result can be routed
		// back to that request.
		IntentForResult started = open(order, row);
		Activity screen = Robolectric.buildActivity(picker, started.intent).setup().get();
		ListView list = ListRows.find(screen.getWindow().getDecorView(), listType);
		waitFor(() -> list.getAdapter().getCount() == count);
		list.performItemClick(null, index, index);
		// A picker that refuses the tap stays open, and then nothing is answered to the order
		// form.
		if (screen.isFinishing()) {
			answer(order, started, screen);
		}
		return screen;
	}

	@Test
	public void anOrderTakesAddressTimeCouponCardAndFeeAndTheServerStoresTheSameTotals() {
		customer(PHONE, "secret1");
		Store store = shopper(server.store(), new String[] {"q1", "q3"}, "k4", "张三,13800000002,北京市朝阳区1号");
		ServiceSubmitDingdanActivity order = checkout("衬衫", 2);
		// Two shirts at 12.00 plus the 10.00 fee give 34.00 before any coupon or card; the default
		// address is filled once loaded.
		waitFor(() -> text(order, R.id.dingdan_lianxiren).equals("张三") && text(order, R.id.dingdan_serviceprice_pay).equals("还需支付￥34.00元"));
		assertEquals("13800000002", text(order, R.id.dingdan_phoneno));
		assertEquals("北京市朝阳区1号", text(order, R.id.dingdan_address));

		order.findViewById(R.id.layout_dingdan_time).performClick();
		// Dragging each wheel 2000 pixels upward runs it to its last entry: the day six days ahead
		// and time slot "6".
		Gestures.drag(order.findViewById(R.id.wheel_left), 50, 2000, 50, 0);
		Gestures.drag(order.findViewById(R.id.wheel_right), 50, 2000, 50, 0);
		order.findViewById(R.id.btn_ok).performClick();
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DATE, 6);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(last.getTime());
		assertEquals(day + " " + ServiceDingdanOut.getTimeShow("6"), text(order, R.id.dingdan_time));

		Activity coupons = pick(order, R.id.dingdan_youhuiquan_layout, SelectYouhuiquanActivity.class, YouhuiquanListView.class, 2, 0);
		assertEquals("20.00", ((YouhuiquanmingxiOut) ListRows.find(coupons.getWindow().getDecorView(), YouhuiquanListView.class).getAdapter().getItem(0)).getYouhuiquanjine());
		// The 20.00 coupon is refused because it is more than half of the 24.00 washing cost (24 /
		// 2 = 12), so the picker stays open.
		assertEquals("您好，优惠券金额不能大于洗护费用的二分之一", ShadowToast.getTextOfLatestToast());
		assertFalse(coupons.isFinishing());
		pick(order, R.id.dingdan_card_layout, SelectXiyikaActivity.class, XiyikaListView.class, 1, 0);
		pick(order, R.id.dingdan_youhuiquan_layout, SelectYouhuiquanActivity.class, YouhuiquanListView.class, 2, 1);
		assertEquals("洗衣卡金额￥19.00元", text(order, R.id.dingdan_card));
		// Both choices are cleared so the coupon-then-card order below can be checked from a clean
		// form.
		order.findViewById(R.id.btn_clean_xiyika).performClick();
		order.findViewById(R.id.btn_clean_youhuiquan).performClick();
		pick(order, R.id.dingdan_youhuiquan_layout, SelectYouhuiquanActivity.class, YouhuiquanListView.class, 2, 1);
		assertEquals("优惠券金额￥5.00元", text(order, R.id.dingdan_youhuiquan));
		// 34.00 − 5.00 coupon = 29.00.
		assertEquals("还需支付￥29.00元", text(order, R.id.dingdan_serviceprice_pay));
		pick(order, R.id.dingdan_card_layout, SelectXiyikaActivity.class, XiyikaListView.class, 1, 0);
		assertEquals("洗衣卡金额￥19.00元", text(order, R.id.dingdan_card));
		// 29.00 − 19.00 card = 10.00, while the total before discounts stays 34.00.
		assertEquals("还需支付￥10.00元", text(order, R.id.dingdan_serviceprice_pay));
		assertEquals("合计￥34.00元", text(order, R.id.dingdan_serviceprice_all));

		order.findViewById(R.id.btn_submit).performClick();
		// Submitting without a pay type is refused with a toast.
		assertEquals("请选择支付类型", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.dingdan_moneypay).performClick();
		order.findViewById(R.id.btn_submit).performClick();
		waitFor(order::isFinishing);
		Store.Order d = store.orders.get(0);
		// The server stores the same figures: 24.00 goods + 10.00 fee − 5.00 coupon − 19.00 card =
		// 10.00 to pay, along with the chosen day and slot.
		assertEquals(Arrays.asList("0", "moneypay", "24.00", "5.00", "10.00", "19.00", "10.00", "张三", day, "6"),
				Arrays.asList(d.dingdanleixing, d.zhifuleixing, d.dingdanjine, d.youhuiquanjine, d.kuaidifei, d.xiyikaprice, d.zhifujine,
						d.lianxiren, d.donedate, d.donetime));
		assertEquals("s101 2", d.listMingxi.get(0).serviceid + " " + d.listMingxi.get(0).buycount);
		// A successful submit leaves the basket empty.
		assertEquals(0, Global.calAllCount());
	}

	@Test
	public void anOnlinePayTypeGoesToItsStandInAndTheOrderStaysUnpaid() {
		customer(PHONE, "secret1");
		Store store = shopper(server.store(), new String[0], "k4", "张三,13800000002,北京市朝阳区1号");
		// Cleared so the wait below only sees the order string from this submit.
		PayTask.lastOrder = null;
		ServiceSubmitDingdanActivity order = checkout("西装", 1);
		waitFor(() -> text(order, R.id.dingdan_lianxiren).equals("张三"));
		order.findViewById(R.id.dingdan_zhifubao).performClick();
		order.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> PayTask.lastOrder != null);
		settle();
		Store.Order d = store.orders.get(0);
		// One suit gives a total_fee of 35.00, and the string handed to PayTask carries the stored
		// order number.
		assertTrue(PayTask.lastOrder.contains(d.dingdannumber) && PayTask.lastOrder.contains("total_fee=\"35.00\""));
		assertEquals(0, d.shifouyizhifu);
		// With payment not confirmed, the order stays unpaid and the form stays open.
		assertFalse(order.isFinishing());
		PayTask.lastOrder = null;
		order.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> PayTask.lastOrder != null);
		// Submitting again reaches PayTask again without creating a second order in the store.
		assertEquals(1, store.orders.size());
	}

	@Test
	public void thePersonPhoneAndAddressRowsPickASavedAddress() {
		customer(PHONE, "secret1");
		shopper(server.store(), new String[0], "k4", "李四,13800000003,上海市徐汇区2号", "张三,13800000002,北京市朝阳区1号");
		ServiceSubmitDingdanActivity order = checkout("衬衫", 1);
		// The last saved address, 张三, is the default that fills the form.
		waitFor(() -> text(order, R.id.dingdan_lianxiren).equals("张三"));
		IntentForResult started = null;
		for (int row : new int[] {R.id.layout_dingdan_person, R.id.layout_dingdan_phone, R.id.layout_dingdan_address}) {
			started = open(order, row);
			assertEquals(SelectAddressActivity.class.getName(), started.intent.getComponent().getClassName());
			// All three rows start the same picker with request code 107, so only the last started
			// intent is kept for the picker.
			assertEquals(107, started.requestCode);
		}
		Activity picker = Robolectric.buildActivity(SelectAddressActivity.class, started.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.list_normaladdress);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The picker lists newest first, so position 1 is 李四, whose person, phone and address must
		// all replace the defaults.
		list.performItemClick(null, 1, 1);
		answer(order, started, picker);
		assertEquals(Arrays.asList("李四", "13800000003", "上海市徐汇区2号"), Arrays.asList(text(order, R.id.dingdan_lianxiren),
				text(order, R.id.dingdan_phoneno), text(order, R.id.dingdan_address)));
	}
}
