package com.dalsalio.ddd.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalsalio.ddd.DDD;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Where WeChat's reply arrives: it goes to DDD's WX entry, and this activity finishes. */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, WXUtils.APP_ID, false).handleIntent(getIntent(),
				DDD.getInstance().getWXEntry());
		finish();
	}
}
