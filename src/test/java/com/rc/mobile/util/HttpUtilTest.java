/*
 * Checks how SettingBo.youhuiquanList passes the server's paging and its errors on to the
 * callback, using the server that ServerTest provides. coupons makes one request, waits until the
 * callback has run and leaves the results in got.
 */
package com.rc.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rc.mobile.ServerTest;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.ixiyi.Bo.SettingBo;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.model.YouhuiquanmingxiOut;
import com.rc.mobile.model.Page;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.Store;

public class HttpUtilTest extends ServerTest {
	/**
	 * Slot 0 holds the list, slot 1 the page, and slot 2 is set once the callback has run. Slot 2
	 * is cleared for each request so that waitFor can't see an earlier answer.
	 */
	private final Object[] got = new Object[3];

	private void coupons(Page page) {
		got[2] = null;
		new SettingBo(app).youhuiquanList("0", null, page, new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(List<YouhuiquanmingxiOut> list, Page next) {
				got[0] = list;
				got[1] = next;
				got[2] = true;
			}
		});
		waitFor(() -> got[2] != null);
	}

	@Test
	public void pagedListHandsOnTheServersPage() {
		login(Store.COURIER_PHONE, Store.COURIER_PASSWORD);
		Page page = new Page();
		page.setSize(2);
		coupons(page);
		// With a size of 2 and 3 coupons, the first answer is page 1 holding 2 items. Passing that
		// page back gives page 2, which holds the third coupon, q3. The Page that was sent keeps
		// its own index of 0.
		assertEquals(0, page.getIndex());
		assertEquals(2, ((List<?>) got[0]).size());
		Page next = (Page) got[1];
		assertEquals(1, next.getIndex());
		assertEquals(3, next.getTotal());

		coupons(next);
		List<?> second = (List<?>) got[0];
		assertEquals(1, second.size());
		assertEquals("q3", ((YouhuiquanmingxiOut) second.get(0)).getObjid());
		assertEquals(2, ((Page) got[1]).getIndex());
	}

	@Test
	public void errorReplyAndUnreachableServerReachOnError() {
		Page page = new Page();
		coupons(page);
		// Without a login the server answers with an error. The callback then gets a null list and
		// the same page it was given, and the error text shows as a toast.
		assertNull(got[0]);
		assertEquals(page, got[1]);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// Nothing listens on port 1 of this host, so the request can't connect and the callback
		// again gets no list.
		Global.serverurl = "http://127.0.0.1:1/";
		coupons(null);
		assertNull(got[0]);
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
