package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's web page media. */
public class WXWebpageObject {
	public String webpageUrl;

	public WXWebpageObject(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}
}
