/*
 * Hosts the game activity and links it to native code, the MzwApiFactory login and payment SDK,
 * and the IWXAPI sharing API. Any thread can post a message id with sendMessage, which stores it
 * in the static msg slot. A Timer task polls that slot every 20 ms, hands the id to the
 * main-thread handler and clears it. The handler acts on each id and answers native code through
 * sendToCpp, which wraps nativeSendMessage. Login runs as SDK init, then doLogin, then
 * LoginCallback storing the token and posting Enter_Game, which sends Send_Token with that token
 * to native code.
 */
package com.dalsalio.ddd;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.muzhiwan.sdk.login.MzwApiCallback;
import com.muzhiwan.sdk.login.MzwApiFactory;
import com.muzhiwan.sdk.pay.domain.Order;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalsalio.ddd.wxapi.WXUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DDD extends Cocos2dxActivity {

	/**
	 * Ids passed to native code through sendToCpp; Send_Token carries the login token and
	 * Pay_Success carries the order's extern string.
	 */
	public static final int Game_Quit = 100;
	public static final int Send_Login_Address = 101;
	public static final int Send_Token = 102;
	public static final int SDKNet_Init_Err = 103;
	public static final int Pay_Success = 104;
	public static final int WX_Share_Success = 105;
	public static final int Enter_Game = 200;

	/**
	 * Ids handled by the handler after being posted through sendMessage; they must be above zero,
	 * since 0 in msg means nothing is pending.
	 */
	public static final int WX_Not_Ready = 201;
	public static final int Game_Init_End = 1000;
	public static final int Login_3Platform = 1001;

	/**
	 * Set in onCreate, so getInstance returns null until the activity has been created.
	 */
	private static DDD context = null;
	private ImageView logo;
	private WXUtils wxEntry;
	private JNIUtils jniUtils;
	private IWXAPI api;

	/**
	 * Single pending slot guarded by the DDD.class monitor; because it holds one id, a second
	 * sendMessage before the next tick replaces the first.
	 */
	private static int msg = 0;
	private ProgressDialog pd;
	private Timer timer;

	/**
	 * Written by LoginCallback on the UI thread before Enter_Game is posted, so enterGame reads
	 * the value just received.
	 */
	private String token;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Example: sendMessage(1000) makes the next tick post 1000 here, which hides the logo
			// and sends id 101 with the login address string.
			case Game_Init_End:
				logo.setVisibility(View.GONE);
				sendToCpp(Send_Login_Address, "auth.muzhiwan.auth");
				break;
			case Enter_Game:
				enterGame(token);
				break;
			case WX_Not_Ready:
				Toast.makeText(DDD.getContext(),
						R.string.wx_uninstall, Toast.LENGTH_LONG).show();
				break;
			case Login_3Platform:
				loginPlatform();
				break;
			case SDKNet_Init_Err:
				Toast.makeText(getApplicationContext(), "网络初始化出错", Toast.LENGTH_LONG).show();
				sendToCpp(SDKNet_Init_Err);
				break;
			}
		}
	};

	public native static void nativeSendMessage(int id, String str);

	static {
		System.loadLibrary("game");
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("main", "onCreate");
		timer = new Timer();
		// polls the pending message every 20 ms and forwards it to the UI handler
		TimerTask task = new TimerTask() {
			public void run() {
				// Same monitor as the static synchronized sendMessage, so reading and clearing msg
				// cannot interleave with a write.
				synchronized (DDD.class) {
					if (msg > 0) {
						handler.sendEmptyMessage(msg);
						msg = 0;
					}
				}
			}
		};
		// No initial delay and a 20 ms period, so a posted id reaches the handler within about one
		// period.
		timer.schedule(task, 0, 20);
		createLogo();
		context = this;
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		wxEntry = new WXUtils(this);
		jniUtils = new JNIUtils();
	}

	public static DDD getInstance() {
		return context;
	}

	public WXUtils getWXEntry() {
		return wxEntry;
	}

	public JNIUtils getJNIUtils() {
		return jniUtils;
	}

	protected void onRestart() {
		super.onRestart();
	}

	private void createLogo() {
		logo = new ImageView(this);
		logo.setImageResource(R.drawable.logo);
		// The logo fills the content area until Game_Init_End hides it.
		addContentView(logo, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
	}

	private void enterGame(String token) {
		sendToCpp(Send_Token, token);
	}

	public static synchronized void sendMessage(int what) {
		msg = what;
		Log.d("main", "sendMessage : " + what);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is consumed (true) whether or not the player confirms; only the positive
		// button sends Game_Quit and then finishes the activity.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("退出")
					.setMessage("是否退出游戏")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									sendToCpp(Game_Quit);
									DDD.this.finish();
								}
							}).setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	public void sendToCpp(int what) {
		// Native code receives an empty string when no payload applies.
		sendToCpp(what, "");
	}

	public void sendToCpp(int what, String str) {
		nativeSendMessage(what, str);
	}

	private void loginPlatform() {
		pd = new ProgressDialog(this);
		pd.setTitle("提示");
		pd.setMessage("正在初始化资源");
		pd.show();
		MzwApiFactory.getInstance().init(this, 0, new MzwApiCallback() {

			@Override
			public void onResult(int flags, Object arg1) {
				// Dismisses only while the activity is not finishing and the dialog is still
				// showing.
				if (!DDD.this.isFinishing() && pd.isShowing()) {
					pd.dismiss();
				}
				// flags 1 means init succeeded; any other value goes through sendMessage so the
				// handler shows the error toast and notifies native code.
				if (flags == 1) {
					doLogin();
				} else {
					sendMessage(SDKNet_Init_Err);
				}
			}
		});
	}

	private void doLogin() {
		MzwApiFactory.getInstance().doLogin(this, new LoginCallback());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling task so it no longer posts ids after the activity is destroyed.
		timer.cancel();
		MzwApiFactory.getInstance().destroy(this);
	}

	/**
	 * 登陆结果回调
	 * 
	 */
	private class LoginCallback implements MzwApiCallback {

		@Override
		public void onResult(final int code, final Object data) {
			Log.i("mzw_net_modify", "data:" + data);
			// The token is stored and the toast shown on the UI thread; on success Enter_Game
			// travels through the msg slot before enterGame runs.
			DDD.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (code == 1) {
						token = (String) data;
						sendMessage(Enter_Game);
					} else {
						Toast.makeText(getApplicationContext(), "login error",
								Toast.LENGTH_LONG).show();
						sendToCpp(SDKNet_Init_Err);
					}
				}
			});

		}
	}

	public void pay(int productId, int productCount, String productName, String extern) {
		Order newOrder = new Order();
		newOrder.setExtern(extern);
		// productCount becomes the order's money value; for example pay(3, 6, name, ext) builds an
		// order with product id "3" and money 6.
		newOrder.setMoney(productCount);
		newOrder.setProductid(String.valueOf(productId));
		newOrder.setProductname(productName);

		MzwApiFactory.getInstance().doPay(this, newOrder,
				new PayCallback());
	}

	/**
	 * 购买结果回调
	 * 
	 */
	private class PayCallback implements MzwApiCallback {

		@Override
		public void onResult(final int code, final Object data) {
			DDD.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					System.out.println(code);
					Log.d("mzw_sdk_pay","code: " +code);
					// Code 1 is success and is the only case that reaches native code, sending the
					// extern back; 3 means processing, 2 cancelled, any other value an error.
					if (code == 1) {
						Order order = (Order) data;
						Log.d("Pay_Success orderID",order.getOrderid());
						Log.i("Pay_Success", "orderName:"+order.getProductname());
						Log.d("Pay_Success orderExtern",order.getExtern());
						sendToCpp(Pay_Success, order.getExtern());
					
					} else if (code == 3) {
						Toast.makeText(getApplicationContext(), "processing",
								Toast.LENGTH_LONG).show();
					} else if (code == 2) {
						Toast.makeText(getApplicationContext(), "pay cancel",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), "pay error",
								Toast.LENGTH_LONG).show();
					}

				}
			});
		}
	}

}
