/*
 * Exercises the personal-centre screen. Without a login it finishes at once. For a customer it
 * shows the profile the server holds and reloads it on resume. For a courier it also shows the
 * courier row, and every row opens its screen. Logout clears the cached session, and a scanned
 * code sent to the server shows the server's message. click returns the intent each tap starts, so
 * each row's target can be compared by class name.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rc.mobile.ReadQRCodeActivity;
import com.rc.mobile.ServerTest;
import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.ixiyi.global.Setting;
import com.rc.mobile.ixiyi.wuliu.WuliuMainActivity;
import com.rc.mobile.util.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

public class SelfCenterActivityTest extends ServerTest {
	private static final String PHONE = "13800000001";

	private static String name(Activity a) {
		return ((TextView) a.findViewById(R.id.person_name)).getText().toString();
	}

	/**
	 * Returns the next intent started after the tap, or null if the tap started nothing.
	 */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void opensOnlyLoggedInAndShowsTheProfileFromTheServer() {
		// Nobody is logged in yet, so the screen closes itself during setup.
		assertTrue(Robolectric.buildActivity(SelfCenterActivity.class).setup().get().isFinishing());

		customer(PHONE, "abc123");
		ActivityController<SelfCenterActivity> c = Robolectric.buildActivity(SelfCenterActivity.class).setup();
		SelfCenterActivity a = c.get();
		settle();
		// The user has no cnname yet, and the name field shows the phone instead.
		assertEquals(PHONE, name(a));
		assertEquals(View.GONE, a.findViewById(R.id.line_settings_processfuwudingdan_layout).getVisibility());

		Store.User u = server.store().user(PHONE);
		u.cnname = "小丽";
		u.headurl = server.baseUrl() + "files/blue.png";
		// Pausing and resuming is what makes the screen fetch the edited profile again.
		c.pause().resume();
		waitFor(() -> "小丽".equals(name(a)));
		Intent edit = click(a, R.id.layout_header_info);
		assertEquals(ChangeSelfInfoActivity.class.getName(), edit.getComponent().getClassName());
		// The header image is expected at IMAGESAVEPATH plus the MD5 of its URL, and that path is
		// passed on to the edit screen.
		assertEquals(Setting.IMAGESAVEPATH + Md5Util.getMD5(u.headurl), edit.getStringExtra("headerpath"));
	}

	@Test
	public void rowsOpenTheirScreensForACourierAndLogoutEndsTheSession() {
		login(Store.COURIER_PHONE, Store.COURIER_PASSWORD);
		SelfCenterActivity a = Robolectric.buildActivity(SelfCenterActivity.class).setup().get();
		waitFor(() -> "配送员".equals(name(a)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_settings_processfuwudingdan_layout).getVisibility());
		// rows and screens are paired by index, so the two arrays must keep the same length and
		// order.
		int[] rows = {R.id.line_settings_xiyika_layout, R.id.line_settings_youhuiquan_layout, R.id.line_settings_fuwudingdan_layout,
				R.id.line_settings_processfuwudingdan_layout, R.id.line_settings_address_layout, R.id.line_settings_email_layout,
				R.id.line_settings_modifypassword_layout};
		Class<?>[] screens = {ServiceXiyikaActivity.class, ServiceYouhuiquanActivity.class, ServiceDingdanActivity.class,
				WuliuMainActivity.class, NormalAddressActivity.class, BangdingEmailActivity.class, ModifyPasswordActivity.class};
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i].getName(), click(a, rows[i]).getComponent().getClassName());
		}

		a.findViewById(R.id.line_settings_outme_layout).performClick();
		assertTrue(a.isFinishing());
		// Reloads the session from storage, so hasLogin being false shows that the stored copy was
		// cleared, not just the in-memory fields.
		Global.readCacheUserInfo(app);
		assertFalse(Global.hasLogin());
	}

	@Test
	public void scannedCodeGoesToTheServerAndItsMessageIsShown() {
		customer(PHONE, "abc123");
		SelfCenterActivity a = Robolectric.buildActivity(SelfCenterActivity.class).setup().get();
		// The same code is scanned twice: the first time grants the coupon, and the second gets
		// the already-claimed message.
		for (String msg : new String[] {"已领取20.00元优惠券", "已领取过该优惠券"}) {
			Intent scan = click(a, R.id.line_settings_qrcode_layout);
			assertEquals(ReadQRCodeActivity.class.getName(), scan.getComponent().getClassName());
			shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrcode", "QR-COUPON-20"));
			waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
		}
		// Only one coupon of batch q3 may exist for the phone after both scans.
		assertEquals(1, server.store().coupons.stream().filter(q -> q.owner.equals(PHONE) && q.batch.equals("q3")).count());
	}
}
