package com.rc.mobile.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.rc.mobile.bo.CallbackMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliPayUtilTest {
	private final String cancelled = PayTask.answer;

	@After
	public void restoreAnswer() {
		PayTask.answer = cancelled;
	}

	private Integer pay(String status) throws InterruptedException {
		PayTask.answer = "resultStatus={" + status + "};memo={};result={}";
		AliPayUtil util = new AliPayUtil();
		util.acitvity = Robolectric.buildActivity(Activity.class).create().get();
		util.traceno = "D100";
		util.dingdanprice = "29.00";
		util.signinfo = "SIG";
		final Integer[] code = new Integer[1];
		util.pay(new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(int result) {
				code[0] = result;
			}
		});
		for (int i = 0; code[0] == null && i < 500; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return code[0];
	}

	@Test
	public void mapsResultStatusesToCallbackCodes() throws InterruptedException {
		assertEquals(Integer.valueOf(0), pay("9000"));
		assertTrue(PayTask.lastOrder.contains("out_trade_no=\"D100\"") && PayTask.lastOrder.contains("total_fee=\"29.00\"")
				&& PayTask.lastOrder.contains("sign=\"SIG\""));
		assertEquals(Integer.valueOf(1), pay("8000"));
		assertEquals(Integer.valueOf(2), pay("6001"));
		assertEquals(Integer.valueOf(2), pay("4000"));
	}
}
