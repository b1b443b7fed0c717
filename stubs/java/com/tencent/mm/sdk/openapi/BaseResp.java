package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's reply, read from WeChat's intent. */
public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
}
