/*
 * Shares a web page to WeChat and turns WeChat's reply into a toast and, on success, a message to
 * native code. The constructor builds one IWXAPI bound to the DDD activity and APP_ID, which
 * shareWebPage uses to send its request. Replies reach onResp after WXEntryActivity passes its
 * intent to handleIntent with this object. If WeChat is not installed, shareWebPage only sends
 * WX_Not_Ready through DDD.sendMessage.
 */
package com.dalsalio.ddd.wxapi;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dalsalio.ddd.DDD;
import com.dalsalio.ddd.R;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * The WX entry that native code gets through DDD.getWXEntry(): shares a web page to WeChat and
 * handles WeChat's reply, which WXEntryActivity hands on.
 */
public class WXUtils implements IWXAPIEventHandler {

	/** DDD's WeChat app id. */
	static final String APP_ID = "YOUR_WX_APP_ID";

	private DDD ddd;
	private IWXAPI api;

	public WXUtils(DDD ddd) {
		this.ddd = ddd;
		api = WXAPIFactory.createWXAPI(ddd, APP_ID, false);
	}

	public void shareWebPage(String url, String title, String description) {
		if (!api.isWXAppInstalled()) {
			DDD.sendMessage(DDD.WX_Not_Ready);
			return;
		}
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
		message.title = title;
		message.description = description;
		// The thumbnail is decoded from the resource again on every share.
		message.setThumbImage(BitmapFactory.decodeResource(ddd.getResources(), R.drawable.wx_send_img));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Tags the request with the send time in milliseconds, as a decimal string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		api.sendReq(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Failure is the default, so any errCode other than ERR_OK (0) and ERR_USER_CANCEL (-2),
		// for example -1, shows the failure text.
		int text = R.string.wx_share_fail;
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			text = R.string.wx_share_success;
			// Only a successful share is reported to native code.
			ddd.sendToCpp(DDD.WX_Share_Success);
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			text = R.string.wx_share_cancle;
		}
		Toast.makeText(ddd, text, Toast.LENGTH_LONG).show();
	}
}
