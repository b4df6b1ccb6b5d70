/*
 * Robolectric tests of locking: the device-PIN lock and unlock through act_password, the lock
 * screen that takes LockScreenPin, a device deactivated and reactivated by server events, the
 * brightness dimmer and the about screen. Every test starts through start, which writes
 * settings.txt and starts a fully granted host. startRegistered first runs a local
 * ManagementServer with fixed account values and points the app at its TLS and plain ports;
 * tearDown stops it. Screens are driven through views found by tag and through toolbar menu
 * titles. Results are read from the settings file with Host.setting and from static fields of
 * kioskservice.
 */
package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import java.time.Duration;
import mgmtserver.ManagementServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {
	/**
	 * The exact toolbar menu a locked device shows, in the ';'-joined form menu() builds, so it
	 * can be compared whole.
	 */
	private static final String LOCKED_MENU = "Lock/Unlock;SMS;Phone;Adjust Brightness;";
	private Host host;
	/**
	 * Null unless startRegistered ran; tearDown stops it only when set.
	 */
	private ManagementServer server;

	@After
	public void tearDown() throws Exception {
		if (server != null)
			server.stop();
	}

	/** settings.txt as the app's own WriteMap leaves it, then the start on a device up for minutes, all granted. */
	private void start(String... kv) throws Exception {
		Host.writeSettings(kv);
		host = new Host().grantAll();
		// Accessibility is reported as off in secure settings before the app starts.
		Settings.Secure.putInt(host.app.getContentResolver(), "accessibility_enabled", 0);
		host.used(host.app.getPackageName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		host.start();
		host.advance(Duration.ofSeconds(2));
	}

	private void startServerless() throws Exception {
		// No server host or port is written, so these tests run without a server.
		start("state", "2", "pin", "1234", "id", "DEV1", "locked", "false");
	}

	private void startRegistered() throws Exception {
		// The ports the server actually listens on are read back through tlsPort and plainPort.
		server = new ManagementServer(0, 0);
		// Access code, user, device pin and lock pin match the id, UserID, pin and LockScreenPin
		// written below, so the app's requests fit the server's account.
		server.accessCode = "DEV1";
		server.userId = "U1";
		server.pin = "1234";
		server.lockPin = "5678";
		server.start();
		server.trustAsDefault();
		Host.online();
		// statusLogInterval 300000 ms is five minutes; LockScreenState 1 with LockScreenPin 5678
		// sets up the lock screen the registered tests expect.
		start("state", "1", "locked", "false", "id", "DEV1", "pin", "1234", "host", "127.0.0.1", "port", "" + server.tlsPort(),
				"statusHost", "127.0.0.1", "statusPort", "" + server.plainPort(), "statusLogInterval", "300000", "UserID", "U1",
				"WhoAmI", "Tester", "LockScreenState", "1", "LockScreenPin", "5678", "lockScreenMsg", "Call the office");
	}

	/** The user picked this app as the HOME app. */
	private static void makeDefaultLauncher() {
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_HOME);
		// This filter carries both HOME and DEFAULT categories before main_2 is registered as
		// preferred.
		f.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName me = new ComponentName(RuntimeEnvironment.getApplication(), main_2.class);
		RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(f, IntentFilter.MATCH_CATEGORY_EMPTY,
				new ComponentName[] {me}, me);
	}

	private View view(String tag) {
		return host.current().getWindow().getDecorView().findViewWithTag(tag);
	}

	private String text(String tag) {
		return ((TextView) view(tag)).getText().toString();
	}

	private void tap(String tag) {
		view(tag).performClick();
		host.pump();
	}

	private void enter(String pin) {
		((TextView) view("txtpassword")).setText(pin);
		tap("btnpassword");
	}

	private String title() {
		return String.valueOf(((Toolbar) view("toolbar")).getTitle());
	}

	/**
	 * Invalidating and pumping rebuilds the menu from the app's current state; without it, a lock
	 * change would still show the old items.
	 */
	private Menu toolbarMenu() {
		host.current().invalidateOptionsMenu();
		host.pump();
		return ((Toolbar) view("toolbar")).getMenu();
	}

	/**
	 * Each title is followed by ';', so the four locked items give exactly LOCKED_MENU.
	 */
	private String menu() {
		Menu m = toolbarMenu();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m.size(); i++)
			sb.append(m.getItem(i).getTitle()).append(';');
		return sb.toString();
	}

	private void menu(String title) {
		// Rebuilds the menu first so the host can find the item by its title.
		toolbarMenu();
		host.menu(title);
	}

	/**
	 * Alternates up to 120 rounds of waiting up to 300 ms of real time for the server with one
	 * second of looper time, then requires exactly n, so an extra update also fails.
	 */
	private void waitForEvents(int n) throws Exception {
		for (int s = 0; s < 120 && server.updatedEventIds.size() < n; s++) {
			host.await(() -> server.updatedEventIds.size() >= n, 300);
			host.advance(Duration.ofSeconds(1));
		}
		assertEquals(n, server.updatedEventIds.size());
	}

	@Test
	public void lockAndUnlockWithTheDevicePin() throws Exception {
		makeDefaultLauncher();
		HomeScreenTest.device(false);
		start("state", "1", "pin", "1234", "id", "DEV1", "locked", "false", "host", "127.0.0.1", "port", "1");
		// The unlocked menu includes Show App Settings; once locked it shrinks to LOCKED_MENU.
		assertTrue(menu().contains("Show App Settings"));
		menu("Lock/Unlock");
		assertTrue(host.current() instanceof act_password);
		assertEquals("Lock", title());
		// A wrong PIN keeps act_password open, shows Wrong PIN and leaves locked false.
		enter("9999");
		assertTrue(host.current() instanceof act_password);
		assertTrue(text("lblmessage").startsWith("Wrong PIN"));
		assertEquals("false", Host.setting("locked"));
		enter("1234");
		assertTrue(host.current() instanceof main_2);
		assertEquals("true", Host.setting("locked"));
		assertTrue(kioskservice._islocked);
		assertEquals(LOCKED_MENU, menu());
		menu("Lock/Unlock");
		assertEquals("Unlock", title());
		// Cancel on the unlock prompt returns to main_2 with the device still locked.
		tap("btnpwdcancel");
		assertTrue(host.current() instanceof main_2);
		assertEquals("true", Host.setting("locked"));
		assertEquals(LOCKED_MENU, menu());
		menu("Lock/Unlock");
		enter("1234");
		assertTrue(host.current() instanceof main_2);
		assertEquals("false", Host.setting("locked"));
		assertFalse(kioskservice._islocked);
		assertTrue(menu().contains("Show App Settings"));
		// Both timestamps are set, one by the lock and one by the unlock.
		assertTrue(Long.parseLong(Host.setting("lockTS")) > 0 && Long.parseLong(Host.setting("unlockTS")) > 0);
	}

	@Test
	public void lockingAsksToBecomeTheDefaultLauncher() throws Exception {
		startServerless();
		menu("Lock/Unlock");
		enter("1234");
		// Without being the default launcher, locking sends a request for the home role and does
		// not lock.
		assertEquals("android.app.role.action.REQUEST_ROLE", host.foreign.get(host.foreign.size() - 1).getAction());
		assertFalse(kioskservice._islocked);
		ComponentName empty = new ComponentName(host.app, emptyactivity.class);
		PackageManager pm = host.app.getPackageManager();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(empty));
		int sdk = Build.VERSION.SDK_INT;
		// With SDK_INT at 28, below API 29 where the role request exists, granting accessibility
		// and resuming the bottom activity must produce a HOME chooser and disable emptyactivity,
		// still without locking.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
		try {
			host.grant("android.settings.ACCESSIBILITY_SETTINGS");
			// Pausing and resuming the bottom of the stack runs the app's resume code as on a
			// return from settings.
			host.stack.get(0).pause().resume();
			host.pump();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		Intent chooser = host.foreign.get(host.foreign.size() - 1);
		assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(empty));
		assertEquals("false", Host.setting("locked"));
		assertFalse(kioskservice._islocked);
	}

	@Test
	public void lockScreenTakesTheLockScreenPin() throws Exception {
		startRegistered();
		assertTrue(host.current() instanceof main_2);
		// Screen on opens act_lockscreen, which shows lockScreenMsg.
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		host.pump();
		assertTrue(host.current() instanceof act_lockscreen);
		assertEquals("Call the office", text("lblmessage"));
		// Back is swallowed, so the lock screen stays.
		host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.pump();
		assertTrue(host.current() instanceof act_lockscreen);
		// The device pin 1234 is rejected here and counted in failedPins, while LockScreenPin 5678
		// unlocks and resets the count to 0.
		enter("1234");
		assertTrue(host.current() instanceof act_lockscreen);
		assertEquals("1", Host.setting("failedPins"));
		assertTrue(text("lblmessage").startsWith("Wrong PIN"));
		enter("5678");
		assertTrue(host.current() instanceof main_2);
		assertEquals("0", Host.setting("failedPins"));
		assertFalse(kioskservice._statelockscreenon);
	}

	@Test
	public void deactivatedDeviceAsksTheDevicePinUntilReactivated() throws Exception {
		startRegistered();
		server.addEvent("7", "5", "", "0");
		// Screen off makes the app fetch the event queued on the server; once it is processed,
		// LockScreenState is 2.
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		waitForEvents(1);
		assertTrue(host.current() instanceof act_lockscreen);
		assertEquals("2", Host.setting("LockScreenState"));
		// In state 2 the PINs swap roles: 5678 fails, and 1234 is accepted but the lock screen
		// stays.
		enter("5678");
		assertEquals("1", Host.setting("failedPins"));
		enter("1234");
		assertEquals("0", Host.setting("failedPins"));
		assertTrue(host.current() instanceof act_lockscreen);
		// A second event returns LockScreenState to 1, after which 1234 fails again and only 5678
		// leads to main_2.
		server.addEvent("8", "6", "", "0");
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		waitForEvents(2);
		assertEquals("1", Host.setting("LockScreenState"));
		enter("1234");
		assertTrue(host.current() instanceof act_lockscreen);
		enter("5678");
		assertTrue(host.current() instanceof main_2);
	}

	@Test
	public void brightnessFollowsTheSeekBarAndCancelRestoresIt() throws Exception {
		startServerless();
		menu("Adjust Brightness");
		assertTrue(host.current() instanceof act_dimmer);
		float before = host.current().getWindow().getAttributes().screenBrightness;
		((SeekBar) view("sbdimmer")).setProgress(30);
		// Progress 30 maps to a window brightness of 0.3 and the label 30%.
		assertEquals(0.3f, host.current().getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals("30%", text("label1"));
		android.app.Activity dimmer = host.current();
		tap("btndimcancel");
		// Cancel puts the dimmer window's brightness back to its value from before the slider
		// moved.
		assertEquals(before, dimmer.getWindow().getAttributes().screenBrightness, 0.001f);
		assertTrue(host.current() instanceof main_2);
		menu("Adjust Brightness");
		((SeekBar) view("sbdimmer")).setProgress(70);
		tap("btndimaccept");
		assertTrue(host.current() instanceof main_2);
		// Accept stores 70% on the 0-255 system scale: 70 × 255 / 100 = 178.5, kept as 178.
		assertEquals(178, Settings.System.getInt(host.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void aboutShowsVersionPackageAndDevice() throws Exception {
		startServerless();
		menu("About Atlas Home");
		assertTrue(host.current() instanceof act_about);
		assertEquals("1.0", text("lblappversiondata"));
		assertTrue(text("lblapppackage").contains("com.jalnevan.launcher"));
		assertEquals("DEV1", text("lbldeviceimeidata"));
		assertEquals("" + Build.VERSION.SDK_INT, text("lblapidata"));
	}
}
