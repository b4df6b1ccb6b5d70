/*
 * Robolectric tests of the kiosk service. Every test calls start with a settings string, then
 * drives the service through broadcasts, accessibility events, usage statistics and main-looper
 * time. start writes the settings, grants the settings actions and runtime permissions, makes
 * main_2 the preferred HOME activity and starts the host. startedDuring is how the tests see the
 * app react: it runs the looper for a span and drains the activities started meanwhile, so each
 * call sees only starts since the last drain. Tests read static state on starter and kioskservice,
 * and one swaps Build.VERSION.SDK_INT and restores it in a finally block.
 */
package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KioskServiceTest {
	/**
	 * Set by start and read by every helper, so start must run before any of them.
	 */
	private Host host;

	/**
	 * Splitting on both ';' and '=' turns "state=2;pin=1234" into the flat array state, 2, pin,
	 * 1234, the key/value form Host.writeSettings takes; null skips writing.
	 */
	private Host start(String settings) throws Exception {
		host = new Host();
		if (settings != null)
			Host.writeSettings(settings.split("[;=]"));
		for (String a : new String[] {"android.app.action.ADD_DEVICE_ADMIN", "android.settings.USAGE_ACCESS_SETTINGS",
				"android.settings.action.MANAGE_OVERLAY_PERMISSION", "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
				"android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"})
			host.grant(a);
		// Below SDK 33 the accessibility settings action is granted as well; from 33 on it is left
		// out.
		if (Build.VERSION.SDK_INT < 33)
			host.grant("android.settings.ACCESSIBILITY_SETTINGS");
		host.shadowApp.grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.POST_NOTIFICATIONS");
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// Seventy seconds pass on the main looper before the host starts, so start-up happens with
		// over a minute already on the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
		host.used(host.app.getPackageName());
		ComponentName me = new ComponentName(host.app, main_2.class);
		// main_2 becomes the preferred activity for MAIN/HOME, so the launcher is the chosen home
		// app when it starts.
		host.app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {me}, me);
		host.start();
		// Two seconds of host time let start-up work run before the test acts.
		host.advance(Duration.ofSeconds(2));
		return host;
	}

	/**
	 * The service instance the app started, taken from the host's service map; only valid after
	 * start.
	 */
	private kioskservice service() {
		return (kioskservice) host.services.get(kioskservice.class).get();
	}

	/** Lets time pass without the host acting, and returns the activities the app asked for. */
	private List<String> startedDuring(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
		List<String> out = new ArrayList<>();
		Intent i;
		while ((i = host.shadowApp.getNextStartedActivity()) != null)
			out.add(i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getClassName());
		return out;
	}

	/**
	 * Replaces all usage statistics with one entry that makes pkg the app last used at now, in a
	 * window from 20 seconds before to 10 minutes after; the reset drops the previous entry so an
	 * earlier package no longer counts.
	 */
	private void used(String pkg) {
		long now = anywheresoftware.b4a.keywords.DateTime.getNow();
		ShadowUsageStatsManager.reset();
		ShadowUsageStatsManager u = shadowOf(host.app.getSystemService(UsageStatsManager.class));
		u.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(pkg)
				.setFirstTimeStamp(now - 20000).setLastTimeStamp(now + 600000).setLastTimeUsed(now).build());
	}

	/**
	 * Runs the looper until idle after broadcasting, so the receivers have handled the intent when
	 * send returns.
	 */
	private void send(Intent i) {
		host.app.sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A window-state-changed event, the type that reports a window coming to the front, for the
	 * given package and class.
	 */
	private AccessibilityEvent event(String pkg, String cls) {
		AccessibilityEvent e = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		e.setPackageName(pkg);
		e.setClassName(cls);
		return e;
	}

	/**
	 * String.valueOf yields "null" for a missing text instead of throwing.
	 */
	private static String text(Notification n) {
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/**
	 * With no locked key the service still runs in the foreground with notification id 1, and
	 * tapping that notification opens main_2.
	 */
	@Test
	public void startsInForegroundWithNotificationAndHomeScreen() throws Exception {
		start("state=2;pin=1234");
		Notification n = shadowOf(service()).getLastForegroundNotification();
		assertEquals(1, shadowOf(service()).getLastForegroundNotificationId());
		assertEquals("Kiosk mode is off", text(n));
		assertEquals(main_2.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(host.current() instanceof main_2);
	}

	@Test
	public void usageStatsBringHomeOverBlockedAppOnly() throws Exception {
		start("state=2;pin=1234;locked=true");
		host.install("com.jalnevan.hello");
		host.install("com.example.game");
		// Pausing and stopping the top activity puts the app in the background, so only the usage
		// statistics say what is in front.
		host.top().pause().stop();
		used("com.example.game");
		// Compared as a set because main_2 may be started more than once within the 1.1 seconds.
		assertEquals(java.util.Set.of(main_2.class.getName()), new java.util.HashSet<>(startedDuring(Duration.ofMillis(1100))));
		used("com.jalnevan.hello");
		// Three seconds with com.jalnevan.hello in front must start nothing, so only the game is
		// bounced.
		assertEquals(List.of(), startedDuring(Duration.ofSeconds(3)));
	}

	@Test
	public void accessibilityEventsKeepToAllowedApps() throws Exception {
		start("state=2;pin=1234;locked=true");
		host.install("com.jalnevan.hello");
		host.install("com.example.game");
		service().onAccessibilityEvent(event("com.example.game", "com.example.game.Main"));
		assertEquals(List.of(main_2.class.getName()), startedDuring(Duration.ofMillis(100)));
		service().onAccessibilityEvent(event("com.jalnevan.hello", "com.jalnevan.hello.Main"));
		// The app's own act_settings window must not be bounced either.
		service().onAccessibilityEvent(event(host.app.getPackageName(), act_settings.class.getName()));
		assertEquals(List.of(), startedDuring(Duration.ofMillis(100)));
	}

	private View find(String tag) {
		return host.current().getWindow().getDecorView().findViewWithTag(tag);
	}

	/**
	 * Picks menu entry 22 through the host, types pin and confirms; the overlay test calls it once
	 * to lock and again to unlock.
	 */
	private void lockMenu(String pin) {
		host.menu(22);
		((android.widget.EditText) find("txtpassword")).setText(pin);
		find("btnpassword").performClick();
		host.pump();
		host.advance(Duration.ofSeconds(1));
	}

	/**
	 * Returns the first TextView among the views added to the WindowManager, or null when none is
	 * attached.
	 */
	private View overlay() {
		WindowManager wm = (WindowManager) host.app.getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (v instanceof android.widget.TextView)
				return v;
		return null;
	}

	/**
	 * Counts pixels in columns x0 to x1-1 whose lowest byte, the blue channel of the ARGB value,
	 * is above 200; a count above zero means something light was drawn there.
	 */
	private static int bright(Bitmap b, int x0, int x1) {
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = 0; y < b.getHeight(); y++)
				n += (b.getPixel(x, y) & 0xff) > 200 ? 1 : 0;
		return n;
	}

	/**
	 * True when any intent in host.foreign targets com.jalnevan.vpn/.svc_controller with a
	 * matching method extra.
	 */
	private boolean vpn(String method) {
		for (Intent i : host.foreign)
			if (i.getComponent() != null && i.getComponent().flattenToShortString().equals("com.jalnevan.vpn/.svc_controller")
					&& method.equals(i.getStringExtra("method")))
				return true;
		return false;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void lockAddsStatusBarOverlayDrawnEachTickAndUnlockRemovesIt() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// a device below the usage-stats SDK, where the overlay is used
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
		try {
			start("state=2;pin=1234;locked=false");
			host.install("com.jalnevan.vpn");
			lockMenu("1234");
			send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
			View bar = overlay();
			// The bar is 48 pixels tall, which is 24dp at the xhdpi density of 2 set by the
			// qualifier.
			assertEquals(48, bar.getLayoutParams().height);
			// Locking also sends the vpn controller a start request.
			assertTrue(vpn("start"));
			// After 1.5 seconds the bar must have been drawn by at least one tick, giving it a
			// background.
			host.advance(Duration.ofMillis(1500));
			assertNotNull(bar.getBackground());
			Bitmap b = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
			bar.draw(new Canvas(b));
			// The PNG under target/ is for inspection only; the asserts use the in-memory bitmap.
			try (FileOutputStream o = new FileOutputStream("target/kiosk-statusbar.png")) {
				b.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			// Light pixels must appear in the left third and the rightmost tenth; on a
			// 720-pixel-wide bar those are columns 0 to 239 and 648 to 719.
			assertTrue(bright(b, 0, b.getWidth() / 3) > 0);
			assertTrue(bright(b, b.getWidth() * 9 / 10, b.getWidth()) > 0);
			lockMenu("1234");
			assertNull(overlay());
			// The vpn stop is only expected after 61 more seconds, so it lags the unlock by up to
			// a minute.
			host.advance(Duration.ofSeconds(61));
			assertTrue(vpn("stop"));
		} finally {
			// SDK_INT is static, so it is restored even when an assert fails; otherwise the value
			// would carry over to later tests.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void screenOffForgetsAndScreenOnShowsLockScreen() throws Exception {
		start("state=1;host=127.0.0.1;port=9;id=ABC;pin=1111;LockScreenPin=2222;LockScreenState=1;UserID=u1");
		// Sixty-one seconds let start-up work finish before the log count is taken.
		host.advance(Duration.ofSeconds(61));
		host.shadowApp.clearNextStartedActivities();
		// Screen off must add exactly one log entry and queue Task_RequestEvents, while screen on
		// must add none.
		int logs = starter._typedb._getlogentries().getSize();
		assertFalse(StarterTest.queued("Task_RequestEvents"));
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(starter._screenoff);
		assertEquals(logs + 1, starter._typedb._getlogentries().getSize());
		assertTrue(StarterTest.queued("Task_RequestEvents"));
		send(new Intent(Intent.ACTION_SCREEN_ON));
		assertFalse(starter._screenoff);
		// With LockScreenState 1, screen on starts act_lockscreen and the unlock PIN becomes
		// LockScreenPin 2222 rather than the device pin 1111.
		assertEquals(List.of(act_lockscreen.class.getName()), startedDuring(Duration.ofMillis(100)));
		assertEquals("2222", starter._appsettings._unlockscreenpin);
		assertEquals(logs + 1, starter._typedb._getlogentries().getSize());
	}

	@Test
	public void screenOffWithOnlyUsInFrontWaitsForTheNextTick() throws Exception {
		start("state=2;pin=1234;locked=true");
		host.install("com.example.game");
		// Screen off arrives while main_2 is still on top, and only then is it paused.
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		host.top().pause();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs pending tasks one at a time until the looper is idle, capped at 1000 so a task that
		// keeps reposting cannot hang the test.
		for (int n = 0; n < 1000 && !looper.isIdle(); n++)
			looper.runOneTask();
		assertTrue(looper.isIdle());
		used("com.example.game");
		// The next 1.1-second stretch, with the game as the last used app, must bring main_2 back
		// exactly once.
		assertEquals(List.of(main_2.class.getName()), startedDuring(Duration.ofMillis(1100)));
	}

	@Test
	public void ringingPausesTasksAndBatteryConnectivityAreRecorded() throws Exception {
		start("state=2;pin=1234;locked=false");
		// RINGING sets the ringing flag and enables the serial processor's pause timer; IDLE
		// clears both.
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, "RINGING"));
		assertTrue(starter._appsettings._isringing);
		assertTrue(starter._serialprocessor._pausetimer.getEnabled());
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, "IDLE"));
		assertFalse(starter._appsettings._isringing);
		assertFalse(starter._serialprocessor._pausetimer.getEnabled());
		// A plugged value of 1, BatteryManager.BATTERY_PLUGGED_AC, must count as charging.
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
		assertEquals(42, starter._statusinfo.BatteryLevel);
		assertTrue(starter._statusinfo.Charging);
		// A connected Wi-Fi NetworkInfo; mTypeName is set by reflection so its type name reads
		// WIFI, the key looked up in ConnectionStatus.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// Before the broadcast the WIFI entry already reads DISCONNECTED, so the change to
		// CONNECTED comes from the broadcast.
		assertEquals("DISCONNECTED", starter._statusinfo.ConnectionStatus.Get("WIFI"));
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
		assertEquals("CONNECTED", starter._statusinfo.ConnectionStatus.Get("WIFI"));
	}
}
