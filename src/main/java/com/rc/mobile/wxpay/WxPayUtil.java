/*
 * Starts a WeChat payment from a JSON order returned by the server. It checks that the installed
 * client supports payment, copies the order fields into a PayReq and sends it. activity must be
 * set before startPay is called, and errors appear only as toasts or printed stack traces.
 */
package com.rc.mobile.wxpay;

import android.app.Activity;

import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.util.MobileUtil;
import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WxPayUtil {

	private static final String TAG = "MicroMsg.SDKSample.PayActivity";

	public Activity activity;

	private IWXAPI api;

	public boolean startPay(String serverJson){
		
		// Reset at the start of every attempt, including attempts that stop at the version check.
		Global.weixinpayok = false;
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
		// Compares the API level the installed client supports with the minimum the SDK needs for
		// payment.
		boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
		if (!isPaySupported) {
			MobileUtil.showToastText(activity,"微信版本太低，不支持支付接口");
		}
		else {
			try {
				JSONObject json = new JSONObject(serverJson);

				// A missing retcode or order field throws JSONException, which the catch below
				// handles with a stack trace and no toast.
				if (json != null && json.getInt("retcode") == 0) { // 请求成功
					PayReq req = new PayReq();
					req.appId = "YOUR_WX_APP_ID";
					req.partnerId = "YOUR_WX_PARTNER_ID";
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.packageValue = json.getString("package");
					req.sign = json.getString("sign");

					// 在支付之前，如果应用没有注册到微信，应该先调用registerApp将应用注册到微信
					api.registerApp("YOUR_WX_APP_ID");
					api.sendReq(req);
				} else {
					MobileUtil.showToastText(activity,"微信支付错误：" + json.getString("retmsg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns false on every path, so the value doesn't report whether the request was sent.
		return false;
	}
}
