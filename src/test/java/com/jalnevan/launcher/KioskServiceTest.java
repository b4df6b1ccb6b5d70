package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import androidx.appcompat.widget.Toolbar;
import java.io.File;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.util.ReflectionHelpers;

// App statics live per sandbox, so each test gets its own sandbox (instrumentedPackages differs).
@RunWith(RobolectricTestRunner.class)
public class KioskServiceTest {
	private Host host;

	private Host start(String settings) throws Exception {
		host = new Host();
		if (settings != null)
			try (FileOutputStream o = new FileOutputStream(new File(host.app.getFilesDir(), "settings.txt"))) {
				o.write(settings.replace(';', '\n').getBytes());
			}
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		ComponentName me = new ComponentName(host.app, main_2.class);
		host.app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {me}, me);
		host.start();
		host.advance(Duration.ofSeconds(2));
		return host;
	}

	private ShadowPackageManager pm() {
		return shadowOf(host.app.getPackageManager());
	}

	private void install(String pkg) throws Exception {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new android.content.pm.ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pm().installPackage(pi);
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		pm().addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		pm().addIntentFilterForActivity(c, f);
	}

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

	private void used(String pkg) {
		long now = anywheresoftware.b4a.keywords.DateTime.getNow();
		ShadowUsageStatsManager.reset();
		ShadowUsageStatsManager u = shadowOf(host.app.getSystemService(UsageStatsManager.class));
		u.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(pkg)
				.setFirstTimeStamp(now - 20000).setLastTimeStamp(now + 600000).setLastTimeUsed(now).build());
	}

	private void send(Intent i) {
		host.app.sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AccessibilityEvent event(String pkg) {
		AccessibilityEvent e = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		e.setPackageName(pkg);
		e.setClassName(pkg + ".Main");
		return e;
	}

	private static String text(Notification n) {
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	@Config(instrumentedPackages = "kiosk.start")
	public void startsInForegroundWithNotificationAndHomeScreen() throws Exception {
		start(null);
		Notification n = shadowOf(service()).getLastForegroundNotification();
		assertEquals(1, shadowOf(service()).getLastForegroundNotificationId());
		assertEquals("Kiosk mode is off", text(n));
		assertEquals(main_2.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(host.current() instanceof main_2);
	}

	@Test
	@Config(instrumentedPackages = "kiosk.usage")
	public void usageStatsBringHomeOverBlockedAppOnly() throws Exception {
		start("state=2;pin=1234;locked=true");
		install("com.jalnevan.hello");
		install("com.example.game");
		host.top().pause().stop();
		used("com.example.game");
		assertEquals(List.of(main_2.class.getName()), startedDuring(Duration.ofMillis(1100)));
		used("com.jalnevan.hello");
		assertEquals(List.of(), startedDuring(Duration.ofSeconds(3)));
	}

	@Test
	@Config(instrumentedPackages = "kiosk.access")
	public void accessibilityEventsKeepToAllowedApps() throws Exception {
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.example.dialer");
		start("state=2;pin=1234;locked=true");
		for (String p : new String[] {"com.jalnevan.hello", "com.example.game", "com.example.dialer"})
			install(p);
		service().onAccessibilityEvent(event("com.example.game"));
		assertEquals(List.of(main_2.class.getName()), startedDuring(Duration.ofMillis(100)));
		service().onAccessibilityEvent(event("com.jalnevan.hello"));
		service().onAccessibilityEvent(event("com.example.dialer"));
		assertEquals(List.of(main_2.class.getName()), startedDuring(Duration.ofMillis(100)));
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, "OFFHOOK"));
		service().onAccessibilityEvent(event("com.jalnevan.hello"));
		service().onAccessibilityEvent(event("com.example.dialer"));
		assertEquals(List.of(), startedDuring(Duration.ofMillis(100)));
	}
}
