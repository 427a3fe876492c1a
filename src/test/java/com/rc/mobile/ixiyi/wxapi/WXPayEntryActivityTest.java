package com.rc.mobile.ixiyi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rc.mobile.ixiyi.global.Global;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
	private final int cancelled = WXAPIFactory.payErrCode;

	@After
	public void restoreAnswer() {
		WXAPIFactory.payErrCode = cancelled;
	}

	private boolean payAnswered(int errCode) {
		// Reset first, so that a true left over from an earlier call can't pass for this answer.
		Global.weixinpayok = false;
		WXAPIFactory.payErrCode = errCode;
		Application app = RuntimeEnvironment.getApplication();
		WXAPIFactory.createWXAPI(app, "YOUR_WX_APP_ID").sendReq(new PayReq());
		Intent callback = shadowOf(app).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), callback.getComponent().getClassName());
		// The activity is expected to finish itself once it has handled the answer.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup().get().isFinishing());
		return Global.weixinpayok;
	}

	@Test
	public void setsWeixinpayokOnASuccessfulPayOnly() {
		assertTrue(payAnswered(BaseResp.ErrCode.ERR_OK));
		assertEquals(false, payAnswered(BaseResp.ErrCode.ERR_USER_CANCEL));
	}
}
