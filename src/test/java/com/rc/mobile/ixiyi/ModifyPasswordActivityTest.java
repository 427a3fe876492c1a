/*
 * Drives the password-change screen twice against the local server. The first pass resets the
 * password with the texted code, and logging in with the new password must then succeed. The
 * second pass resets through the email address bound to the account, and the stored password must
 * then differ.
 */
package com.rc.mobile.ixiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.rc.mobile.ixiyi.global.Global;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ModifyPasswordActivityTest extends FormTest {
	private static final String PHONE = "13800000003";

	@Test
	public void resetsByPhoneCodeThenByTheBoundEmail() {
		customer(PHONE, "old123");
		ActivityController<ModifyPasswordActivity> c = start(ModifyPasswordActivity.class, null);
		ModifyPasswordActivity a = c.get();
		click(a, R.id.btn_login_smscode);
		// The code exists in the store only after the request lands, so this wait keeps the
		// request, the read and the typing in order.
		waitFor(() -> server.store().smsCode(PHONE) != null);
		type(a, R.id.edittext_smscode, server.store().smsCode(PHONE));
		type(a, R.id.edittext_password, "new123");
		type(a, R.id.edittext_password2, "new123");
		click(a, R.id.btn_modify_submit);
		waitFor(a::isFinishing);
		c.destroy();
		assertEquals("密码修改成功，请使用新密码登录", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Drops the cached session so the login below has to go through the new password.
		Global.cleanCacheUserInfo(app);
		login(PHONE, "new123");

		// The email tab is checked against the address bound to the user, so it is set directly in
		// the store first.
		server.store().user(PHONE).email = "me@mail.cn";
		// Kept so the email flow can be judged by any change to the stored value.
		String before = server.store().user(PHONE).password;
		ModifyPasswordActivity b = open(ModifyPasswordActivity.class);
		// The tab whose tag is "1" is the email form.
		b.findViewById(R.id.activity_modifypassword_tab).findViewWithTag("1").performClick();
		type(b, R.id.edittext_emailaddress, "me@mail.cn");
		click(b, R.id.btn_email_submit);
		waitFor(b::isFinishing);
		assertEquals("邮件发送完成，请登录邮箱进行验证", toast());
		assertNotEquals(before, server.store().user(PHONE).password);
	}
}
