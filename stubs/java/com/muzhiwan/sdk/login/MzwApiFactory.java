package com.muzhiwan.sdk.login;

import android.content.Context;

import com.muzhiwan.sdk.pay.domain.Order;

import java.util.UUID;

/**
 * Stand-in for the login and pay SDK (sign-in and billing are not rebuilt): init succeeds (1),
 * every login succeeds (1) with a new token, and every order stays unpaid (2).
 */
public class MzwApiFactory {
	private static MzwApiFactory instance = new MzwApiFactory();

	public static MzwApiFactory getInstance() {
		return instance;
	}

	public void init(Context context, int mode, MzwApiCallback callback) {
		callback.onResult(1, null);
	}

	public void doLogin(Context context, MzwApiCallback callback) {
		callback.onResult(1, UUID.randomUUID().toString());
	}

	public void doPay(Context context, Order order, MzwApiCallback callback) {
		order.setOrderid(UUID.randomUUID().toString());
		callback.onResult(2, order);
	}

	public void destroy(Context context) {
	}
}
