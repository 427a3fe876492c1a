/*
 * Runs registration from the login screen. Register opens the sign-up form for a result, and the
 * form must reject a short password, a mismatched repeat, an unchecked agreement and a missing
 * code, in that order. Once it succeeds, handing its result back to the login screen must log the
 * new user in, with the server mapping the session token to the phone.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rc.mobile.ixiyi.global.Global;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class RegisterActivityTest extends FormTest {
	private static final String PHONE = "13800000002";

	@Test
	public void registersWithTheSmsCodeAndTheLoginScreenLogsIn() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.btn_login_register);
		IntentForResult started = startedForResult(login);
		// The login screen starts registration with request code 113.
		assertEquals(113, started.requestCode);
		ActivityController<RegisterActivity> c = start(RegisterActivity.class, started.intent);
		RegisterActivity r = c.get();
		type(r, R.id.edittext_login_username, PHONE);
		click(r, R.id.btn_login_smscode);
		// After the code is sent, the button counts down, starting at "59秒".
		waitFor(() -> "59秒".equals(text(r, R.id.btn_login_smscode)) && server.store().smsCode(PHONE) != null);
		type(r, R.id.edittext_login_password, "12345");
		type(r, R.id.edittext_login_password2, "12345");
		click(r, R.id.btn_register_submit);
		// Five characters fails the length check before the repeat is compared.
		assertEquals("请输入6到20位长度的密码", toast());
		type(r, R.id.edittext_login_password, "123456");
		click(r, R.id.btn_register_submit);
		assertEquals("两次输入密码不一致", toast());
		type(r, R.id.edittext_login_password2, "123456");
		// The agreement starts accepted: one click clears it so submit complains, and the second
		// click restores it.
		click(r, R.id.btn_xieyi_change);
		click(r, R.id.btn_register_submit);
		assertEquals("必须同意服务协议才可以注册", toast());
		click(r, R.id.btn_xieyi_change);
		click(r, R.id.btn_register_submit);
		// The code field is still empty at this point, so the server refuses the registration and
		// the form stays open.
		waitFor(() -> "注册失败，稍后重试".equals(toast()));
		assertFalse(r.isFinishing());
		type(r, R.id.edittext_login_smscode, server.store().smsCode(PHONE));
		click(r, R.id.btn_register_submit);
		waitFor(r::isFinishing);
		c.destroy();
		assertTrue(server.store().user(PHONE) != null);
		// Handing the form's result to the login screen is what triggers the automatic login.
		returnResult(login, started, r);
		waitFor(login::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals(PHONE, Global.username);
		// The store's token map must point the client's current token at the new phone.
		assertEquals(PHONE, server.store().tokens.get(Global.token));
	}
}
