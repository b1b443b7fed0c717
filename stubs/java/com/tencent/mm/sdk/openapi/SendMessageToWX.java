package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the WeChat SDK's request that shares a message; it goes to WeChat as intent extras. */
public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;

		void toIntent(Intent intent) {
			intent.putExtra("transaction", transaction).putExtra("title", message.title)
					.putExtra("description", message.description).putExtra("thumb", message.thumbData)
					.putExtra("url", message.mediaObject.webpageUrl);
		}
	}
}
