/*
 * Holds order helpers used by other tests, plus tests of the order list and order detail. order
 * fills the basket through Global and submits an order through MeirongServiceBo. list reaches each
 * tab's ListView, tab switches tabs, and detail opens an order's detail and waits until it has
 * loaded. The tests cover paging through in-progress orders and the done tab, opening and deleting
 * an order so the list reloads, and which pay type a pay-now button leads to.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.ServerTest;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.Bo.MeirongServiceBo;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;
import com.rc.mobile.ixiyi.model.ServiceDingdanSubmit;
import com.rc.mobile.ixiyi.wxapi.WXPayEntryActivity;
import com.rc.mobile.ui.Gestures;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceDingdanActivityTest extends ServerTest {
	/** Puts the services in the basket and submits the order as the logged-in user, as the order screen does. */
	public static ServiceDingdanOut order(Context app, String pay, String... services) {
		// Each call adds one of the service to the basket, so passing "s101" twice orders two of
		// it.
		for (String s : services) {
			Global.upSelect(s);
		}
		ServiceDingdanSubmit in = new ServiceDingdanSubmit();
		in.setLianxiren("王丽");
		in.setLianxiphone("13811112222");
		in.setAddress("朝阳路1号");
		// LocalDate.toString gives the yyyy-MM-dd form, here for the next day.
		in.setDonedate(LocalDate.now().plusDays(1).toString());
		in.setDonetime("2");
		in.setPaytype(pay);
		in.setCityid("beijing");
		// The map is copied before initSelectItems, so whatever that call does to
		// Global.selectItems cannot change the submitted items.
		in.setSelectItem(new HashMap<String, Integer>(Global.selectItems));
		Global.initSelectItems();
		// A one-element array lets the anonymous callback store its result, since captured locals
		// must be effectively final.
		ServiceDingdanOut[] out = new ServiceDingdanOut[1];
		new MeirongServiceBo(app).submitServiceDingdan(in, new CallbackMethod("callback") {
			// Nothing in this code calls callback directly; CallbackMethod is given its name as a
			// string.
			@SuppressWarnings("unused")
			public void callback(ServiceDingdanOut d) {
				out[0] = d;
			}
		});
		waitFor(() -> out[0] != null);
		return out[0];
	}

	/** The text of view id in each row the list shows. */
	public static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return texts;
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Taps a button the user can see. */
	public static void press(Activity a, int id) {
		// performClick runs the listener even on a hidden view, so visibility is asserted first to
		// keep a hidden button from passing.
		assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		a.findViewById(id).performClick();
	}

	public static void tab(Activity a, int tabs, int i) {
		((ViewGroup) ((ViewGroup) ((HorizontalScrollView) a.findViewById(tabs)).getChildAt(0)).getChildAt(i)).getChildAt(0).performClick();
	}

	public static <T extends ListView> T list(Activity a, int i) {
		// Reads the activity's private viewListList field, which holds one list per tab in tab
		// order.
		return ReflectionHelpers.<List<T>>getField(a, "viewListList").get(i);
	}

	/** Opens the order's detail as the order list (courier false) or the courier's list does, once it has loaded. */
	public static ActivityController<ServicDingdanDetailActivity> detail(Context app, String dingdanid, boolean courier) {
		return detail(new Intent(app, ServicDingdanDetailActivity.class).putExtra("dingdanid", dingdanid).putExtra("isselfdingdan", courier));
	}

	static ActivityController<ServicDingdanDetailActivity> detail(Intent intent) {
		ActivityController<ServicDingdanDetailActivity> c = Robolectric.buildActivity(ServicDingdanDetailActivity.class, intent).setup();
		// The status field is empty until the order has loaded, so non-empty text marks the detail
		// as ready.
		waitFor(() -> text(c.get(), R.id.dingdan_zhuangtai).length() > 0);
		return c;
	}

	@Test
	public void tabsListTheOrdersInProgressAndDonePageByPage() {
		customer("13800000002", "abc123");
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < 13; i++) {
			// Inserting at 0 keeps numbers newest-first, so index 0 is the thirteenth order
			// submitted.
			numbers.add(0, "订单号:" + order(app, "moneypay", "s101").getDingdannumber());
		}
		for (int i = 11; i < 13; i++) {
			// Store indexes 11 and 12 are the last two submitted, which are numbers 0 and 1, so
			// those two move to the done tab.
			server.store().orders.get(i).shifouyiwancheng = 1;
		}
		ServiceDingdanActivity a = Robolectric.buildActivity(ServiceDingdanActivity.class).setup().get();
		ListView going = list(a, 0);
		waitFor(() -> going.getAdapter().getCount() == 10);
		// The first page holds 10 orders: numbers 2 to 11.
		assertEquals(numbers.subList(2, 12), rows(going, R.id.txtvi_dingdannumber));
		going.setSelection(9);
		settle();
		// Drags the pull-to-refresh parent upward from y 400 to 100 at the bottom of the list,
		// which loads the eleventh in-progress order.
		Gestures.drag((PullToRefreshListViewNormal) going.getParent(), 100, 400, 100, 100);
		waitFor(() -> going.getAdapter().getCount() == 11);
		assertEquals(numbers.subList(2, 13), rows(going, R.id.txtvi_dingdannumber));

		// A pull on the in-progress list, a switch to the done tab and a check that the done list
		// is still empty are passed to replyLate together.
		replyLate(() -> ListRows.pull(going, false), () -> tab(a, R.id.activity_servicedingdan_tab, 1),
				() -> assertEquals(0, list(a, 1).getAdapter().getCount()));
		ListView done = list(a, 1);
		waitFor(() -> done.getAdapter().getCount() == 2);
		assertEquals(numbers.subList(0, 2), rows(done, R.id.txtvi_dingdannumber));
		assertEquals("已结束", rows(done, R.id.txtvi_dingdanstatus_detail).get(0));
	}

	@Test
	public void anOrderOpensItsDetailAndDeletingItBeforePickupReloadsTheList() {
		customer("13800000002", "abc123");
		ServiceDingdanOut shirts = order(app, "zhifubao", "s101", "s101");
		ServiceDingdanOut suits = order(app, "moneypay", "s102", "s103");
		ServiceDingdanActivity a = Robolectric.buildActivity(ServiceDingdanActivity.class).setup().get();
		ListView list = list(a, 0);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Position 1 is shirts, the first of the two orders, as the dingdanid extra confirms.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(shirts.getObjid(), open.getStringExtra("dingdanid"));
		ServicDingdanDetailActivity d = detail(open).get();
		assertEquals("待支付", text(d, R.id.dingdan_zhuangtai));
		assertEquals("支付宝支付", text(d, R.id.dingdan_zhifufangshi));
		// 34.00 is two shirts at 12.00 plus the 10.00 pickup fee listed as the second item row.
		assertEquals("￥34.00元(2件)", text(d, R.id.dingdan_serviceprice_pay));
		assertEquals("没有使用优惠券", text(d, R.id.dingdan_youhuiquan));
		ViewGroup items = d.findViewById(R.id.layout_dingdan_listview);
		assertEquals(2, items.getChildCount());
		assertEquals("衬衫2件￥12.00元", text(items.getChildAt(0), R.id.txtvi_left_1) + text(items.getChildAt(0), R.id.info_numId)
				+ text(items.getChildAt(0), R.id.txtvi_jiage));
		assertEquals("上门费￥10.00元", text(items.getChildAt(1), R.id.txtvi_left_1) + text(items.getChildAt(1), R.id.txtvi_jiage));

		press(d, R.id.btn_dingdan_delete);
		waitFor(d::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		// Deleting keeps the order in the store but sets shifouyouxiao to 0.
		assertEquals(0, server.store().order(shirts.getObjid()).shifouyouxiao);
		// Passing RESULT_OK back is what makes the list reload, leaving only suits.
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, null);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("订单号:" + suits.getDingdannumber(), rows(list, R.id.txtvi_dingdannumber).get(0));
	}

	@Test
	public void payNowOnAnUnpaidOnlineOrderGoesToItsPayTypeOnly() {
		customer("13800000002", "abc123");
		ServicDingdanDetailActivity cash = detail(app, order(app, "moneypay", "s102").getObjid(), false).get();
		// A cash-on-return order shows its amount in the pay-type field and has no pay-now button.
		assertEquals("送回付款(35.00元)", text(cash, R.id.dingdan_zhifufangshi));
		assertEquals(View.GONE, cash.findViewById(R.id.btn_dingdan_paynow).getVisibility());

		ActivityController<ServicDingdanDetailActivity> c = detail(app, order(app, "weixin", "s102").getObjid(), false);
		ServicDingdanDetailActivity d = c.get();
		assertEquals("微信支付", text(d, R.id.dingdan_zhifufangshi));
		press(d, R.id.btn_dingdan_paynow);
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		// The detail activity must still be open after the WeChat pay screen is set up and the
		// detail is paused and resumed.
		Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup();
		c.pause().resume();
		assertFalse(d.isFinishing());
	}
}
