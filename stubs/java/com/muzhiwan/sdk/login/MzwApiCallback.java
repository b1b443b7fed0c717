package com.muzhiwan.sdk.login;

/** Stand-in for the login and pay SDK's callback: the SDK's answer code and its data. */
public interface MzwApiCallback {
	void onResult(int code, Object data);
}
