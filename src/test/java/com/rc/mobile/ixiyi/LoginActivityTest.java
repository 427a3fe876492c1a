/*
 * Logs in through the login screen and checks that the session survives the in-memory globals
 * being cleared.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rc.mobile.ixiyi.global.Global;

import org.junit.Test;

public class LoginActivityTest extends FormTest {
	@Test
	public void logsInWithTheRightPasswordAndKeepsTheSession() {
		customer("13800000001", "secret1");
		// Clearing the cached user makes the screen start without a session even though customer
		// created the account.
		Global.cleanCacheUserInfo(app);
		LoginActivity a = open(LoginActivity.class);
		click(a, R.id.btn_login_submit);
		assertEquals("手机号不能为空", toast());
		type(a, R.id.edittext_login_user_name, "13800000001");
		type(a, R.id.edittext_login_password, "secret2");
		click(a, R.id.btn_login_submit);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		// A rejected password neither finishes the screen nor leaves a session behind.
		assertFalse(a.isFinishing() || Global.hasLogin());
		type(a, R.id.edittext_login_password, "secret1");
		click(a, R.id.btn_login_submit);
		waitFor(a::isFinishing);
		assertEquals("登录成功", toast());
		String token = Global.token;
		assertEquals("13800000001", server.store().tokens.get(token));
		// Emptying the globals and reading the cache back shows that the token and user name were
		// persisted on login.
		Global.token = Global.username = null;
		Global.readCacheUserInfo(app);
		assertEquals(token, Global.token);
		assertEquals("13800000001", Global.username);
	}
}
