// Stand-in for the WeChat Open SDK's Build constants (the SDK is not available here).
package com.tencent.mm.sdk.constants;

public final class Build {
	public static final int PAY_SUPPORTED_SDK_INT = 570425345;
}
