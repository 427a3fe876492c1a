// Stand-in for the WeChat Open SDK's response base type (the SDK is not available here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/**
	 * Only two codes exist here; the SDK's ErrCode defines more, such as ERR_COMM.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
}
