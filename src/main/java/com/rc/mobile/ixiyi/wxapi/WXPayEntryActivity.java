package com.rc.mobile.ixiyi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.rc.mobile.ixiyi.global.Global;
import com.rc.mobile.util.MobileUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: WeChat calls this back after a pay request. A successful payment sets
 * Global.weixinpayok, which the order screens read in onResume.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Global.weixinpayok = true;
			MobileUtil.showToastText(this, "支付成功");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			MobileUtil.showToastText(this, "用户取消了支付");
		} else {
			MobileUtil.showToastText(this, "支付失败");
		}
		finish();
	}
}
