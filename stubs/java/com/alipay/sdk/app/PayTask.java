// Stand-in for the Alipay SDK's PayTask (the SDK is not available here). It charges nothing: pay()
// answers "cancelled by the user" (status 6001) unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String answer = "resultStatus={6001};memo={用户取消};result={}";
	public static String lastOrder;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		lastOrder = orderInfo;
		return answer;
	}
}
