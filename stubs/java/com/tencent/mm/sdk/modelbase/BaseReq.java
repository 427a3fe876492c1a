// Stand-in for the WeChat Open SDK's request base type (the SDK is not available here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
