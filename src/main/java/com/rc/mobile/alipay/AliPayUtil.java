/*
 * Builds an order string from the public fields, runs the Alipay SDK's PayTask on a new thread and
 * maps its result to a code. All fields must be set before pay() is called. acitvity serves both
 * PayTask and the hop back to the UI thread.
 */
package com.rc.mobile.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.rc.mobile.bo.CallbackMethod;

/**
 * 支付宝支付. pay() hands the callback 0 (paid), 1 (waiting for Alipay's confirmation) or 2
 * (failed or cancelled), on the UI thread.
 */
public class AliPayUtil {

	public Activity acitvity;
	public String paytype;
	public String digndansubject;
	public String dingdancontent;
	public String dingdanprice;
	public String signinfo;
	public String traceno;

	public void pay(final CallbackMethod callback) {
		// Each value is wrapped in double quotes and the pairs are joined with &, e.g.
		// out_trade_no="A1"&subject="...".
		final String order = "out_trade_no=\"" + traceno + "\"&subject=\"" + digndansubject
				+ "\"&body=\"" + dingdancontent + "\"&total_fee=\"" + dingdanprice
				+ "\"&paytype=\"" + paytype + "\"&sign=\"" + signinfo + "\"&sign_type=\"RSA\"";
		// PayTask.pay waits for the payment to end, so it runs off the UI thread.
		new Thread() {
			public void run() {
				String result = new PayTask(acitvity).pay(order);
				// Any status other than 9000 or 8000, a cancelled payment included, becomes 2.
				final int code = result.contains("resultStatus={9000}") ? 0
						: result.contains("resultStatus={8000}") ? 1 : 2;
				acitvity.runOnUiThread(new Runnable() {
					public void run() {
						callback.invoke(code);
					}
				});
			}
		}.start();
	}
}
