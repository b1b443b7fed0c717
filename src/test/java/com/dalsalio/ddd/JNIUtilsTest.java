/*
 * Tests JNIUtils, the helper that DDD exposes, under Robolectric. Each test builds a fresh DDD and
 * takes its JNIUtils, then checks the Android services that it uses: the Wi-Fi MAC address, view
 * intents, the package version and notifications. The last test checks the stream sound that plays
 * once the game init ends.
 */
package com.dalsalio.ddd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.lib.StreamSound;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class JNIUtilsTest {
	private ActivityController<DDD> controller;
	private DDD ddd;
	private JNIUtils jni;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(DDD.class).setup();
		ddd = controller.get();
		jni = ddd.getJNIUtils();
	}

	@After
	public void destroy() {
		controller.destroy();
	}

	@Test
	public void macWithoutColons() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("00:11:22:aa:bb:cc");
		shadowOf((WifiManager) ddd.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// Colons are stripped from the MAC address, and a null address must give an empty string,
		// not null.
		assertEquals("001122aabbcc", jni.getMac());
		shadowOf(info).setMacAddress(null);
		assertEquals("", jni.getMac());
	}

	@Test
	public void openURLStartsViewIntent() {
		// A null URL must start nothing.
		jni.openURL(null);
		assertNull(shadowOf(ddd).getNextStartedActivity());
		jni.openURL("http://example.com/");
		Intent view = shadowOf(ddd).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.com/"), view.getData());
	}

	@Test
	public void appVersionFromManifest() {
		// Expects version code 1 and version name "1.0", as read from the package info.
		assertEquals(1, jni.getAppVersion());
		assertEquals("1.0", jni.getStrAppVersion());
	}

	@Test
	public void fiveNotificationsThenCancel() {
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) ddd.getSystemService(Context.NOTIFICATION_SERVICE));
		// Six calls leave five notifications, and id 1 still holds the first title.
		for (int i = 1; i <= 6; i++)
			jni.notifyPhone("title " + i, "text", 30);
		assertEquals(5, notifications.size());
		Notification first = notifications.getNotification(1);
		assertEquals("title 1", first.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("text", first.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, first.getSmallIcon().getResId());
		// A delay of 30 seconds must put the notification time more than 29000 ms past now.
		assertTrue(first.when > System.currentTimeMillis() + 29000);
		assertEquals(Notification.FLAG_AUTO_CANCEL, first.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(DDD.class.getName(),
				shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

		// Cancelling removes every notification, and the next notify reuses id 1.
		jni.cancleNotify();
		assertEquals(0, notifications.size());
		jni.notifyPhone("again", "text", 30);
		assertEquals("again", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void streamSoundPlaysTheTone() throws Exception {
		// Thread-safe containers, so the assertions read the results safely whichever thread makes
		// the track calls.
		final List<String> track = new CopyOnWriteArrayList<>();
		final AtomicInteger written = new AtomicInteger();
		// Puts a recording AudioTrack into StreamSound's static field before playback starts, so
		// no real audio is played.
		Field field = StreamSound.class.getDeclaredField("sAudioTrack");
		field.setAccessible(true);
		field.set(null, new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM) {
			public void play() {
				track.add("play");
			}

			public void stop() {
				track.add("stop");
			}

			public int write(short[] data, int offset, int size) {
				track.add("write");
				written.addAndGet(size);
				return size;
			}
		});
		// Game_Init_End starts the tone, and the 500 ms sleep gives it time to finish.
		DDDTest.send(DDD.Game_Init_End);
		Thread.sleep(500);
		assertEquals("play", track.get(0));
		assertEquals("stop", track.get(track.size() - 1));
		// 44100 shorts in total; with this track's stereo format that is 22050 frames, or half a
		// second at 44100 Hz.
		assertEquals(44100, written.get());
	}
}
