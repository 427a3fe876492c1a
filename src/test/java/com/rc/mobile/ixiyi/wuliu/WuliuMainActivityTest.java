/*
 * Tests the courier side. orders places n orders as a customer, clears the cached user and logs in
 * as the courier; flags sets order flags to 1 in the store to move orders between states. The
 * tests cover tab counts, lists and a scanned code opening its order; pick-up then delivery once
 * washed; and printing, which needs a connected printer. Helpers come from
 * ServiceDingdanActivityTest.
 */
package com.rc.mobile.ixiyi.wuliu;

import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.detail;
import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.list;
import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.order;
import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.press;
import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.rows;
import static com.rc.mobile.ixiyi.ServiceDingdanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lvrenyang.myprinter.WorkService;
import com.rc.mobile.ReadQRCodeActivity;
import com.rc.mobile.ServerTest;
import com.rc.mobile.ixiyi.R;
import com.rc.mobile.ixiyi.ServicDingdanDetailActivity;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.ServiceDingdanOut;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.Store;

public class WuliuMainActivityTest extends ServerTest {
	/**
	 * Every order is placed by the same customer with moneypay and the items s101 and s102; the
	 * cached user is cleared before the courier logs in.
	 */
	private ServiceDingdanOut[] orders(int n) {
		customer("13800000005", "abc123");
		ServiceDingdanOut[] d = new ServiceDingdanOut[n];
		for (int i = 0; i < n; i++) {
			d[i] = order(app, "moneypay", "s101", "s102");
		}
		Global.cleanCacheUserInfo(app);
		login(Store.COURIER_PHONE, Store.COURIER_PASSWORD);
		return d;
	}

	private void flags(ServiceDingdanOut d, String... names) {
		for (String f : names) {
			server.store().setOrderFlag(d.getObjid(), f, 1);
		}
	}

	@Test
	public void tabsListTheOrdersOfEachStateWithCountsAndAScannedCodeOpensItsOrder() {
		ServiceDingdanOut[] d = orders(6);
		// d[1] is picked up, sorted and washed; d[2] to d[4] carry all five flags; d[0] and d[5]
		// carry none.
		flags(d[1], "shifouyishouhuo", "shifouyifenjian", "shifouyiqingxi");
		for (int i = 2; i < 5; i++) {
			flags(d[i], "shifouyishouhuo", "shifouyifenjian", "shifouyiqingxi", "shifousonghuo", "shifouyiwancheng");
		}
		WuliuMainActivity a = Robolectric.buildActivity(WuliuMainActivity.class).setup().get();
		// Count 0 is 2 (d[0] and d[5]), count 1 is hidden because none match, count 2 is 1 (d[1])
		// and count 3 is 3 (d[2] to d[4]).
		waitFor(() -> text(a, R.id.txtvi_number0).equals("2"));
		assertEquals(Arrays.asList(View.GONE, "1", "3"), Arrays.asList(a.findViewById(R.id.txtvi_number1).getVisibility(),
				text(a, R.id.txtvi_number2), text(a, R.id.txtvi_number3)));
		ListView waiting = list(a, 0);
		assertEquals(Arrays.asList("订单号:" + d[0].getDingdannumber(), "订单号:" + d[5].getDingdannumber()), rows(waiting, R.id.txtvi_dingdannumber));
		// replyLate gets a tap on title 3's parent, a tap on title 2's parent, and a check that
		// list 2 is still empty.
		replyLate(() -> ((View) a.findViewById(R.id.txtvi_title3).getParent()).performClick(),
				() -> ((View) a.findViewById(R.id.txtvi_title2).getParent()).performClick(), () -> assertEquals(0, list(a, 2).getAdapter().getCount()));
		ListView washed = list(a, 2);
		waitFor(() -> washed.getAdapter().getCount() == 1);
		assertEquals("已清洗待送货", rows(washed, R.id.txtvi_dingdanstatus_detail).get(0));

		a.findViewById(R.id.imgvi_main_header_back_rightbutton).performClick();
		Intent scan = shadowOf(a).getNextStartedActivity();
		assertEquals(ReadQRCodeActivity.class.getName(), scan.getComponent().getClassName());
		// The scan result carries d[1]'s dingdanliushui under "qrcode"; the screen answers by
		// opening d[1]'s detail with isselfdingdan set.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrcode", d[1].getDingdanliushui()));
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ServicDingdanDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(d[1].getObjid(), open.getStringExtra("dingdanid"));
		assertTrue(open.getBooleanExtra("isselfdingdan", false));
	}

	@Test
	public void pickUpThenDeliverOnceTheShopHasWashedIt() {
		ServiceDingdanOut d = orders(1)[0];
		// The store's record is held for the whole test, and its fields are read after each
		// action.
		Store.Order o = server.store().order(d.getObjid());
		ServicDingdanDetailActivity a = detail(app, d.getObjid(), true).get();
		// Pick-up records the courier's phone as shouhuopersonid, and the finish button stays
		// hidden at that stage.
		press(a, R.id.btn_dingdan_shouhuo);
		waitFor(() -> text(a, R.id.dingdan_zhuangtai).equals("已取衣待分拣"));
		assertEquals(Arrays.asList(1, Store.COURIER_PHONE), Arrays.asList(o.shifouyishouhuo, o.shouhuopersonid));
		assertEquals(View.GONE, a.findViewById(R.id.btn_dingdan_over).getVisibility());

		flags(d, "shifouyifenjian", "shifouyiqingxi");
		// A fresh detail screen is opened after the flags are set, so it shows the washed state
		// and the finish button.
		ServicDingdanDetailActivity b = detail(app, d.getObjid(), true).get();
		press(b, R.id.btn_dingdan_over);
		// Waits for both the toast and the completion flag, since the test does not rely on either
		// arriving first.
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && o.shifouyiwancheng == 1);
		// Completing the order also sets the delivery and payment flags.
		assertEquals(Arrays.asList(1, 1), Arrays.asList(o.shifousonghuo, o.shifouyizhifu));
	}

	@Test
	public void printAsksForAPrinterUntilOneIsConnectedThenPrintsTheReceipt() {
		// The service is created so that WorkService.workThread exists, and it is destroyed in
		// finally even when an assertion fails.
		ServiceController<WorkService> printer = Robolectric.buildService(WorkService.class).create();
		try {
			ServiceDingdanOut d = orders(1)[0];
			ServicDingdanDetailActivity a = detail(app, d.getObjid(), true).get();
			press(a, R.id.btn_dingdan_print);
			// With no printer connected, print opens ConnectBTPairedActivity and shows a toast.
			assertEquals(ConnectBTPairedActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertEquals("打印机未连接", ShadowToast.getTextOfLatestToast());
			// Connects on workThread directly instead of going through the picker screen.
			WorkService.workThread.connectBt("00:11:22:33:44:01");
			press(a, R.id.btn_dingdan_print);
			String printed = WorkService.workThread.printed.toString();
			for (String line : new String[] {"[barcode " + d.getDingdanliushui() + "]", "客户：王丽", "送回付款(47.00元)", "衬衫，1件", "合计：2件"}) {
				// Each line is also the assertion message, so a failure names the missing receipt
				// line.
				assertTrue(line, printed.contains(line));
			}
		} finally {
			printer.destroy();
		}
	}
}
