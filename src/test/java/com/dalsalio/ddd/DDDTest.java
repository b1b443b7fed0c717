/*
 * Tests the DDD activity under Robolectric. Each test builds and sets up a fresh DDD, drives it by
 * posting codes through DDD.sendMessage or by calling its methods, and then checks toasts,
 * dialogs, views and the native messages logged under the tag "libgame". Posted codes reach the
 * handler only after a delay, so send and settle sleep and then idle the main looper before any
 * assertion. Tests that swap the MzwApiFactory singleton by reflection depend on destroy putting
 * back the instance captured in sdk when the test object was built.
 */
package com.dalsalio.ddd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsalio.ddd.wxapi.WXEntryActivity;
import com.muzhiwan.sdk.login.MzwApiCallback;
import com.muzhiwan.sdk.login.MzwApiFactory;
import com.muzhiwan.sdk.pay.domain.Order;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DDDTest {
	ActivityController<DDD> controller;
	DDD ddd;
	/**
	 * Captured before any test swaps the singleton, so destroy can restore it.
	 */
	private MzwApiFactory sdk = MzwApiFactory.getInstance();

	@Before
	public void start() {
		controller = Robolectric.buildActivity(DDD.class).setup();
		ddd = controller.get();
	}

	@After
	public void destroy() throws Exception {
		// destroyReleasesSdk already destroys the activity itself, so this avoids destroying it a
		// second time.
		if (!ddd.isDestroyed())
			controller.destroy();
		// The SDK instance is a static shared by later tests, so a replacement left in place would
		// change their answers.
		useSdk(sdk);
	}

	/** Lets the timer pass pending codes to the handler, then runs what the main looper holds. */
	static void settle() throws InterruptedException {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void send(int code) throws InterruptedException {
		DDD.sendMessage(code);
		settle();
	}

	/**
	 * String.matches needs the whole message to match, so "103 " accepts only exactly that text,
	 * while "102 .+" needs a non-empty token after the code.
	 */
	static boolean nativeGot(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("libgame"))
			if (item.msg.matches("nativeSendMessage " + message))
				return true;
		return false;
	}

	static void useSdk(MzwApiFactory sdk) throws Exception {
		// Overwrites the private static field that getInstance returns, so every later SDK call
		// goes to the replacement.
		Field instance = MzwApiFactory.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, sdk);
	}

	/** The SDK answering every call with code and, for a pay call, the order. */
	static MzwApiFactory sdkAnswering(final int code) {
		// Only init, doLogin and doPay are overridden, and destroy keeps the base behaviour.
		return new MzwApiFactory() {
			public void init(Context context, int mode, MzwApiCallback callback) {
				callback.onResult(code, null);
			}

			public void doLogin(Context context, MzwApiCallback callback) {
				callback.onResult(code, null);
			}

			public void doPay(Context context, Order order, MzwApiCallback callback) {
				callback.onResult(code, order);
			}
		};
	}

	@Test
	public void startShowsLogoAndRegistersWeChat() {
		ViewGroup content = ddd.findViewById(android.R.id.content);
		// The logo is expected to be the last child added to the content view.
		View logo = content.getChildAt(content.getChildCount() - 1);
		assertTrue(logo instanceof ImageView);
		assertEquals(View.VISIBLE, logo.getVisibility());
		// The first broadcast is the WeChat register intent, which carries the app id.
		Intent register = shadowOf(ddd.getApplication()).getBroadcastIntents().get(0);
		assertEquals("YOUR_WX_APP_ID", register.getStringExtra("appId"));
		assertNotNull(ddd.getWXEntry());
		assertNotNull(ddd.getJNIUtils());
	}

	@Test
	public void gameInitEndHidesLogoAndSendsLoginAddress() throws Exception {
		ViewGroup content = ddd.findViewById(android.R.id.content);
		send(DDD.Game_Init_End);
		assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
		assertTrue(nativeGot("101 auth.muzhiwan.auth"));
	}

	@Test
	public void loginSendsToken() throws Exception {
		send(DDD.Login_3Platform);
		// By the end of the first settle the login progress dialog exists but is no longer
		// showing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A second settle lets the login result reach native code as 102 followed by the token.
		settle();
		assertTrue(nativeGot("102 .+"));
	}

	@Test
	public void loginFailuresToastAndSend103() throws Exception {
		// An init answer of 0 is expected to give the network-init error toast and 103.
		useSdk(sdkAnswering(0));
		send(DDD.Login_3Platform);
		settle();
		assertEquals("网络初始化出错", ShadowToast.getTextOfLatestToast());
		assertTrue(nativeGot("103 "));

		ShadowLog.clear();
		// Only doLogin is overridden, so init keeps its base answer of 1 and the failure comes
		// from login alone.
		useSdk(new MzwApiFactory() {
			public void doLogin(Context context, MzwApiCallback callback) {
				callback.onResult(0, null);
			}
		});
		send(DDD.Login_3Platform);
		assertEquals("login error", ShadowToast.getTextOfLatestToast());
		assertTrue(nativeGot("103 "));
	}

	@Test
	public void nativeInitErrorAndWeChatMissingToast() throws Exception {
		send(DDD.SDKNet_Init_Err);
		assertEquals("网络初始化出错", ShadowToast.getTextOfLatestToast());
		assertTrue(nativeGot("103 "));
		send(DDD.WX_Not_Ready);
		assertEquals(ddd.getString(R.string.wx_uninstall), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyAsksBeforeQuitting() throws Exception {
		// onKeyUp returning true means the back key is consumed and a confirm dialog is shown
		// instead of quitting.
		assertTrue(ddd.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// The negative button must neither finish the activity nor send 100.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(ddd.isFinishing());
		assertFalse(nativeGot("100 "));

		ddd.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(nativeGot("100 "));
		assertTrue(ddd.isFinishing());
	}

	@Test
	public void payAnswers() throws Exception {
		// The default SDK answers a pay call with 2, which is expected to toast "pay cancel".
		// Answers 1, 3 and 5 are expected to give 104 with the extern "player-1", "processing" and
		// "pay error".
		ddd.pay(7, 6, "gems", "player-1");
		assertEquals("pay cancel", ShadowToast.getTextOfLatestToast());

		useSdk(sdkAnswering(1));
		ddd.pay(7, 6, "gems", "player-1");
		assertTrue(nativeGot("104 player-1"));

		useSdk(sdkAnswering(3));
		ddd.pay(7, 6, "gems", "player-1");
		assertEquals("processing", ShadowToast.getTextOfLatestToast());

		useSdk(sdkAnswering(5));
		ddd.pay(7, 6, "gems", "player-1");
		assertEquals("pay error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destroyReleasesSdk() throws Exception {
		final boolean[] released = { false };
		useSdk(new MzwApiFactory() {
			public void destroy(Context context) {
				released[0] = true;
			}
		});
		// Destroying the activity must call the SDK's destroy and stop later codes from reaching
		// native code.
		controller.destroy();
		assertTrue(released[0]);
		send(DDD.Game_Init_End);
		assertFalse(nativeGot("101 .*"));
		// This has no assertion: the test passes as long as posting a code after destroy does not
		// throw.
		DDD.sendMessage(0);
	}

	@Test
	public void weChatShare() throws Exception {
		// With no WeChat package installed, the share is expected to end in the wx_uninstall toast
		// instead of a request.
		ddd.getWXEntry().shareWebPage("http://example.com/", "title", "text");
		settle();
		assertEquals(ddd.getString(R.string.wx_uninstall), ShadowToast.getTextOfLatestToast());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Registering a package named com.tencent.mm makes isWXAppInstalled return true, so the
		// next share starts an activity.
		shadowOf(ddd.getPackageManager()).installPackage(weChat);
		ddd.getWXEntry().shareWebPage("http://example.com/", "title", "text");
		Intent request = shadowOf(ddd.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", request.getPackage());
		assertEquals("http://example.com/", request.getStringExtra("url"));
		assertEquals("title", request.getStringExtra("title"));
		byte[] thumb = request.getByteArrayExtra("thumb");
		// The thumbnail goes through a PNG round trip, so only the top-left pixel is compared with
		// the resource.
		assertEquals(BitmapFactory.decodeResource(ddd.getResources(), R.drawable.wx_send_img).getPixel(0, 0),
				BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getPixel(0, 0));

		// Codes 0, -2 and -1 map to success, cancel and failure in that order, and only code 0
		// should log 105.
		int[] codes = { 0, -2, -1 };
		int[] texts = { R.string.wx_share_success, R.string.wx_share_cancle, R.string.wx_share_fail };
		for (int i = 0; i < codes.length; i++) {
			ShadowLog.clear();
			Intent reply = new Intent(ddd, WXEntryActivity.class).putExtra("errCode", codes[i]);
			// The reply activity must finish right after handing its intent on.
			assertTrue(Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get().isFinishing());
			assertEquals(ddd.getString(texts[i]), ShadowToast.getTextOfLatestToast());
			assertEquals(i == 0, nativeGot("105 "));
		}
	}
}
