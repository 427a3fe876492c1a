/*
 * Checks the two binding forms of a logged-in customer. An email address is refused while empty
 * and saved once entered, and a wash card is bound only when its serial and password match. Each
 * success finishes the screen with RESULT_OK and is verified in the stub store.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;

import stub.server.Store;

public class BangdingActivityTest extends FormTest {
	private static final String PHONE = "13800000006";

	/**
	 * Every test in this class runs as the same logged-in customer.
	 */
	@Before
	public void logIn() {
		customer(PHONE, "abc123");
	}

	@Test
	public void bindsAnEmail() {
		BangdingEmailActivity a = open(BangdingEmailActivity.class);
		click(a, R.id.btn_submit);
		// The empty check shows its toast at once, without waiting for the server.
		assertEquals("请输入邮箱地址", toast());
		type(a, R.id.edittext_content, "me@mail.cn");
		click(a, R.id.btn_submit);
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("me@mail.cn", server.store().user(PHONE).email);
	}

	@Test
	public void bindsAWashCardWithItsPasswordOnly() {
		BangdingXiyikaActivity a = open(BangdingXiyikaActivity.class);
		// The card is the store's own object, so its owner field reflects what the server recorded
		// after each submit.
		Store.Card card = server.store().cards.stream().filter(c -> c.xuliehao.equals("88000001")).findFirst().get();
		type(a, R.id.edittext_personname, "88000001");
		type(a, R.id.edittext_phone, "222222");
		click(a, R.id.btn_submit);
		// A wrong password leaves the screen open and the card unowned; the same serial with the
		// right password then binds it to PHONE.
		waitFor(() -> "绑定失败，请稍后重试".equals(toast()));
		assertFalse(a.isFinishing());
		assertNull(card.owner);
		type(a, R.id.edittext_phone, "111111");
		click(a, R.id.btn_submit);
		waitFor(a::isFinishing);
		assertEquals("绑定成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(PHONE, card.owner);
	}
}
