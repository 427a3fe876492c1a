/*
 * Places a bag-wash order end to end: a customer with an address logs in, the order starts from
 * the home grid, and the test checks that the coupon and then the wash card are applied to the
 * total. The amounts trace from 89.00: a 20.00 coupon leaves 69.00 to pay, the card then covers
 * those 69.00, and 0.00 remains. The stored order must carry each of these amounts.
 */
package com.rc.mobile.ixiyi;

import static com.rc.mobile.ixiyi.MainActivityTest.next;
import static com.rc.mobile.ixiyi.MainActivityTest.text;
import static com.rc.mobile.ixiyi.ServiceSubmitDingdanActivityTest.PHONE;
import static com.rc.mobile.ixiyi.ServiceSubmitDingdanActivityTest.pick;
import static org.junit.Assert.assertEquals;

import com.rc.mobile.ServerTest;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.ixiyi.ui.XiyikaListView;
import com.rc.mobile.ixiyi.ui.YouhuiquanListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import stub.server.Store;

public class AndaixiDingdanSubmitActivityTest extends ServerTest {
	@Test
	public void aBagOrderCostsTheCitysBagPriceLessCouponAndCappedCard() {
		customer(PHONE, "secret1");
		Store store = ServiceSubmitDingdanActivityTest.shopper(server.store(), new String[] {"q3"}, "k3", "张三,13800000002,上海市徐汇区2号");
		MainActivity home = MainActivityTest.home();
		waitFor(() -> text(home, MainActivityTest.CITY).length() > 0);
		// The city is switched after the home screen has shown one and before the grid tap, so the
		// order screen opened next prices the bag for shanghai.
		new CommonBo(app).updateConfig("cityposition", "shanghai");
		MainActivityTest.tapCell(home, 4);
		AndaixiDingdanSubmitActivity order = Robolectric.buildActivity(AndaixiDingdanSubmitActivity.class, next(home)).setup().get();
		// Waits until the total and the contact name from the customer's address are both shown.
		waitFor(() -> text(order, R.id.dingdan_serviceprice_all).equals("合计￥89.00元") && text(order, R.id.dingdan_lianxiren).equals("张三"));
		assertEquals(SelectAddressActivity.class.getName(), ServiceSubmitDingdanActivityTest.open(order, R.id.layout_dingdan_address).intent.getComponent().getClassName());

		pick(order, R.id.dingdan_youhuiquan_layout, SelectYouhuiquanActivity.class, YouhuiquanListView.class, 1, 0);
		assertEquals("还需支付￥69.00元", text(order, R.id.dingdan_serviceprice_pay));
		// The card is picked after the coupon, so the card amount shown is the 69.00 still due
		// rather than the full 89.00.
		pick(order, R.id.dingdan_card_layout, SelectXiyikaActivity.class, XiyikaListView.class, 1, 0);
		assertEquals("洗衣卡金额￥69.00元", text(order, R.id.dingdan_card));
		assertEquals("还需支付￥0.00元", text(order, R.id.dingdan_serviceprice_pay));
		order.findViewById(R.id.btn_submit).performClick();
		waitFor(order::isFinishing);
		Store.Order d = store.orders.get(0);
		// Order type, payment type, total, coupon, card amount, amount paid and address, as the
		// server stored them.
		assertEquals(Arrays.asList("1", "moneypay", "89.00", "20.00", "69.00", "0.00", "上海市徐汇区2号"),
				Arrays.asList(d.dingdanleixing, d.zhifuleixing, d.dingdanjine, d.youhuiquanjine, d.xiyikaprice, d.zhifujine, d.lianxidizhi));
	}
}
