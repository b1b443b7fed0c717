package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's receiver of WeChat's replies. */
public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
