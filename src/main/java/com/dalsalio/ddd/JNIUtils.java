/*
 * Helpers that let the game query and act on the device through the running DDD activity: MAC
 * address, opening links, app version and local notifications. Every method reaches the system
 * through DDD.getInstance(), so the activity must have been created first. Notifications take ids
 * 1 to 5 from notifyID; notifyPhone stops posting once all five are used, and cancleNotify clears
 * them and starts again at 1.
 */
package com.dalsalio.ddd;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.RemoteViews;

public class JNIUtils {

	private static final int InitNotify = 1;
	private static final int MaxNotify = 5;
	/**
	 * Id for the next notification; it rises by one per post and is reset only by cancleNotify.
	 */
	private int notifyID = InitNotify;

	public String getMac() {
		String macAdd = "";
		WifiManager wifi = (WifiManager) DDD.getInstance().getSystemService(
				Context.WIFI_SERVICE);

		WifiInfo info = wifi.getConnectionInfo();

		String address = info.getMacAddress();
		// Colons are dropped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a null address yields
		// "".
		String[] s = address == null ? new String[0] : address.split(":");
		for (int i = 0; i < s.length; i++) {
			macAdd += s[i];
		}
		Log.d("main", macAdd);
		return macAdd;
	}

	public void openURL(String str) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(str));
			// If the view intent throws, the error is printed and the call returns normally.
			DDD.getInstance().startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getAppVersion() {
		int version = 0;
		try {
			PackageInfo info = DDD
					.getInstance()
					.getPackageManager()
					.getPackageInfo(DDD.getInstance().getPackageName(), 0);
			// Stays 0 if the package lookup throws.
			version = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public String getStrAppVersion() {
		String version = "";
		try {
			PackageInfo info = DDD
					.getInstance()
					.getPackageManager()
					.getPackageInfo(DDD.getInstance().getPackageName(), 0);
			// Stays "" if the package lookup throws.
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;

	}

	@SuppressLint("NewApi")
	public void notifyPhone(String title, String text,int offsetSeconds) {

		// Example: after five posts notifyID is 6, so the sixth call returns without posting
		// anything.
		if(notifyID > MaxNotify) return;
		
		NotificationManager notificationManager = (NotificationManager) DDD
				.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(DDD.getInstance())
				.setContentTitle(title).setContentText(text)
				.setSmallIcon(R.drawable.icon);
		Notification notification = builder.build();
		notification.defaults = Notification.DEFAULT_SOUND;
		// Stamped with the time offsetSeconds from now.
		notification.when = System.currentTimeMillis() + offsetSeconds * 1000L;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews remoteViews = new RemoteViews(DDD.getInstance()
				.getPackageName(), R.layout.notify_view);
		remoteViews.setImageViewResource(R.id.image, R.drawable.icon);

		Intent notificationIntent = new Intent(DDD.getInstance(), DDD.class);
		// Tapping the notification opens DDD; FLAG_ONE_SHOT lets the pending intent be used once.
		PendingIntent contentIntent = PendingIntent.getActivity(
				DDD.getInstance(), 0, notificationIntent,
				PendingIntent.FLAG_ONE_SHOT);

		notification.contentIntent = contentIntent;

		// Posts under the current id, then advances it toward the MaxNotify limit.
		notificationManager.notify(notifyID++, notification);
	}

	public void cancleNotify() {
		NotificationManager notificationManager = (NotificationManager) DDD
				.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		for(int i=InitNotify;i <= MaxNotify;i++)
		{
			notificationManager.cancel(i);
		}
		// Restarts numbering so notifyPhone can post again after the limit was reached.
		notifyID =InitNotify;
	}
}
