/*
 * Robolectric tests that boot the launcher on a simulated device and drive its home screen, menu,
 * permission walk and crash handling. device builds a Host with installed packages, a default
 * dialer and SMS app and a usage record, and can grant every permission. host also writes the
 * registration settings, starts the program and advances three seconds before a test inspects
 * main_2.mostCurrent. The helpers find views by text or tag, search the intents held in h.foreign,
 * and read the log and counter files. The Launcher shadow applies to every test, so LauncherApps
 * launches become real activity starts.
 */
package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenTest.Launcher.class)
public class HomeScreenTest {
	/**
	 * Package names used on the test device; device does not install PTT, so its row starts as
	 * missing.
	 */
	static final String HELLO = "com.jalnevan.hello", SOS = "com.is.vitllinkSOS", PTT = "com.jalnevan.pushtotalk",
			DIALER = "com.example.dialer", SMS = "com.example.sms";

	/** LauncherApps starts the app's main activity as the system does. */
	@Implements(LauncherApps.class)
	public static class Launcher extends ShadowLauncherApps {
		@Implementation
		protected void startMainActivity(ComponentName c, UserHandle u, Rect r, Bundle b) {
			// NEW_TASK is needed because the start is issued from the application context rather
			// than an activity.
			RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER).setComponent(c).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/** A device with Hello, SOS, a dialer and an SMS app, usage history; granted: every permission (accessibility off). */
	static Host device(boolean grant) throws Exception {
		Host h = new Host();
		if (grant)
			h.grantAll();
		// Accessibility is set to off even when every permission is granted.
		android.provider.Settings.Secure.putInt(h.app.getContentResolver(), "accessibility_enabled", 0);
		for (String p : new String[] {HELLO, SOS, DIALER, SMS})
			h.install(p);
		shadowOf(h.app.getSystemService(android.telecom.TelecomManager.class)).setDefaultDialerPackage(DIALER);
		org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage(SMS);
		// One usage record for Hello, running from two minutes to one minute before now.
		long now = System.currentTimeMillis();
		shadowOf(h.app.getSystemService(android.app.usage.UsageStatsManager.class)).addUsageStats(4, org.robolectric.shadows.ShadowUsageStatsManager
				.UsageStatsBuilder.newBuilder().setPackageName(HELLO).setFirstTimeStamp(now - 120000).setLastTimeStamp(now - 60000).build());
		return h;
	}

	/** Starts the program on a granted device; settings (key, value, ...) registered to a server, null: unregistered. */
	static Host host(String... settings) throws Exception {
		Host h = device(true);
		if (settings != null) {
			// Base registration pairs; the caller's key/value pairs are appended after them in the
			// written settings.
			String[] base = {"state", "1", "host", "127.0.0.1", "port", "1", "id", "dev1", "pin", "1234", "UserID", "u1", "WhoAmI", "Alice"};
			// The word locked anywhere in the arguments, as key or value, also makes main_2 the
			// preferred HOME activity.
			if (java.util.Arrays.asList(settings).contains("locked"))
				h.app.getPackageManager().addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, null, new ComponentName(h.app, main_2.class));
			Host.writeSettings(java.util.stream.Stream.concat(java.util.Arrays.stream(base), java.util.Arrays.stream(settings)).toArray(String[]::new));
		}
		h.start();
		// Set after start, so any level chosen during startup is overwritten before the
		// three-second advance.
		mod_log._level = 0;
		h.advance(Duration.ofSeconds(3));
		return h;
	}

	static IntentFilter homeFilter() {
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_HOME);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		return f;
	}

	static main_2 home() {
		return main_2.mostCurrent;
	}

	static View row(String label) {
		ArrayList<View> out = new ArrayList<>();
		// findViewsWithText matches views whose text contains the label, ignoring case. The first
		// match's parent is taken as the row, and a missing label fails with the label as the
		// message.
		home().getWindow().getDecorView().findViewsWithText(out, label, View.FIND_VIEWS_WITH_TEXT);
		assertFalse(label, out.isEmpty());
		return (View) out.get(0).getParent();
	}

	static boolean shown(View row, String tag) {
		// The tag must exist in the row, since the result is dereferenced directly.
		View v = row.findViewWithTag(tag);
		return v.getVisibility() == View.VISIBLE;
	}

	static Intent foreign(Host h, String what) {
		// A match on the action, the explicit package or the component's package counts; the first
		// hit in recorded order wins, and null means no match.
		for (Intent i : h.foreign)
			if (what.equals(i.getAction()) || what.equals(i.getPackage())
					|| (i.getComponent() != null && i.getComponent().getPackageName().equals(what)))
				return i;
		return null;
	}

	static boolean logged(String text) {
		for (ShadowLog.LogItem li : ShadowLog.getLogs())
			if (li.msg != null && li.msg.contains(text))
				return true;
		return false;
	}

	static Toolbar toolbar() {
		return home().getWindow().getDecorView().findViewWithTag("toolbar");
	}

	static List<Integer> menuIds() {
		List<Integer> ids = new ArrayList<>();
		Menu m = toolbar().getMenu();
		for (int i = 0; i < m.size(); i++)
			ids.add(m.getItem(i).getItemId());
		return ids;
	}

	static void menu(Host h, int id) {
		// Clears older intents so foreign only sees what this menu action sends, then allows one
		// second for delayed work.
		h.foreign.clear();
		h.menu(id);
		h.advance(Duration.ofSeconds(1));
	}

	static void backHome(Host h) {
		// Finishes top activities one at a time, pumping after each, until main_2's current
		// instance is on top.
		while (h.current() != home()) {
			h.current().finish();
			h.pump();
		}
	}

	static String read(File f) throws Exception {
		return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath())) : "";
	}

	static File log(Host h) {
		// Looks for atlashome.log in the external files dir when external storage is mounted,
		// otherwise in the internal files dir.
		return new File(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())
				? h.app.getExternalFilesDir(null) : h.app.getFilesDir(), "atlashome.log");
	}

	@Test
	public void homeShowsToolbarAndAllowListApps() throws Exception {
		Host h = host();
		assertTrue(h.services.containsKey(starter.class) && starter._isstarted && h.current() == home());
		assertEquals("Launcher", String.valueOf(toolbar().getTitle()));
		assertNotNull(toolbar().getNavigationIcon());
		TextView who = home().getWindow().getDecorView().findViewWithTag("lblwhoami");
		assertEquals("Alice", who.getText().toString());
		assertEquals(0xFFC0040D, ((android.graphics.drawable.ColorDrawable) who.getBackground()).getColor());
		// After a clean start the crash counter file holds 0.
		assertEquals("0", read(new File(home().getFilesDir(), "CrashCounter")));
		for (String installed : new String[] {"Atlas Hello", "Atlas SOS"}) {
			assertFalse(installed, shown(row(installed), "lblupdate"));
			assertNotNull(row(installed).findViewWithTag("ivclv").getBackground());
		}
		for (String missing : new String[] {"Atlas PTT", "Atlas CM", "Atlas TPA", "Atlas SMS Gateway"})
			assertTrue(missing, shown(row(missing), "lblupdate"));
		// The list has eight rows in all, more than the six rows checked above.
		assertEquals(8, home()._clvapps._getsize());
	}

	@Test
	public void unregisteredDeviceOpensSettings() throws Exception {
		Host h = host((String[]) null);
		assertTrue(h.current() instanceof act_settings);
		// Without registration the program stops at settings, before the main activity's resume
		// status log.
		assertFalse(logged("SendStatusLog: Main Activity Resume"));
	}

	@Test
	public void tapLaunchesInstalledAppAndInstallsMissingOne() throws Exception {
		Host h = host();
		mod_log._tickets.Add("AH1-I22");
		row("Atlas Hello").performClick();
		h.pump();
		Intent launch = foreign(h, HELLO);
		assertEquals(HELLO + ".Main", launch.getComponent().getClassName());
		View ptt = row("Atlas PTT");
		assertFalse(shown(ptt, "pbinstalling"));
		ptt.performClick();
		// The progress bar shows at once on click, before any time is advanced.
		assertTrue(shown(ptt, "pbinstalling"));
		assertTrue(logged("doAppUpdate->appID=, appURL=, appPkgName=" + PTT));
		View cm = row("Atlas CM");
		cm.findViewWithTag("lblupdate").performClick();
		assertTrue(shown(cm, "pbinstalling"));
		// turnoffprogressbar hides the bar and updateprogressbarcolor shows it again; each needs a
		// pump before the view reflects it.
		starter._turnoffprogressbar(PTT);
		h.pump();
		assertFalse(shown(ptt, "pbinstalling"));
		starter._updateprogressbarcolor(PTT, 0xFFFFFF00);
		h.pump();
		assertTrue(shown(ptt, "pbinstalling"));
	}

	@Test
	public void menuItemsDoTheirActions() throws Exception {
		Host h = host();
		// Toolbar menu ids in display order; the calls below select items by these ids.
		assertEquals(List.of(22, 1, 20, 2, 21, 3, 23, 4, 6, 7, 8, 9, 10, 12, 13, 14, 15, 30, 90, 93), menuIds());
		menu(h, 1);
		assertNotNull(foreign(h, "android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS"));
		menu(h, 2);
		assertNotNull(foreign(h, "android.settings.SETTINGS"));
		File log = log(h), crashes = new File(h.app.getFilesDir(), "CrashCounter");
		menu(h, 3);
		assertTrue(read(log).contains("INFO: mod_functions->updateMe\n"));
		h.install(PTT);
		// The counter is seeded with 2 so the check after item 4 shows a reset to 0 along with the
		// refreshed list.
		java.nio.file.Files.write(crashes.toPath(), "2".getBytes());
		menu(h, 4);
		assertFalse(shown(row("Atlas PTT"), "lblupdate"));
		assertEquals("0", read(crashes));
		menu(h, 21);
		assertEquals("android.intent.action.DIAL", foreign(h, DIALER).getAction());
		menu(h, 20);
		assertNotNull(foreign(h, SMS));
		menu(h, 90);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Me: UserHandle{0}"));
		menu(h, 30);
		assertEquals(1, shadowOf(h.app.getSystemService(android.os.PowerManager.class)).getTimesRebooted());
		// Each id must open its paired screen; returning home between them keeps h.current()
		// pointing at the screen just opened.
		Object[][] screens = {{12, act_settings.class}, {23, act_dimmer.class}, {13, act_about.class}, {22, act_password.class}};
		for (Object[] s : screens) {
			menu(h, (Integer) s[0]);
			assertEquals(s[1], h.current().getClass());
			backHome(h);
		}
		// After the screen round trips, the settings report _lockme as true.
		assertTrue(starter._appsettings._lockme);
		// An old line is appended before item 15, so the confirmed action can be seen to clear the
		// log file.
		java.nio.file.Files.write(log.toPath(), "OLD LINE\n".getBytes(), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
		menu(h, 15);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		h.pump();
		assertFalse(read(log).contains("OLD LINE"));
		menu(h, 14);
		// The send-logs service is not running before confirmation; after the positive button the
		// upload to the configured address fails within ten seconds.
		assertFalse(h.services.containsKey(svc_send_logs.class));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(h.await(() -> "Error uploading file".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void logoTapShowsLockScreenMessage() throws Exception {
		Host h = host("lockScreenMsg", "Call 555");
		home().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
		h.advance(Duration.ofMillis(1500));
		assertEquals("Call 555", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyIsConsumedAndPauseChecksActiveApp() throws Exception {
		Host h = host("locked", "true");
		// Back is reported as handled, and the home activity does not finish.
		assertTrue(home().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		h.pump();
		assertFalse(home().isFinishing());
		// Another app becomes the latest used; pausing the top activity with the kiosk flag set
		// must clear the flag and start main_2 again.
		h.install("com.example.game").used("com.example.game");
		kioskservice._eventoccurred_ = true;
		h.top().pause();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(kioskservice._eventoccurred_);
		assertEquals(main_2.class.getName(), h.shadowApp.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void installedAppsListIsLogged() throws Exception {
		Host h = host();
		menu(h, 93);
		assertTrue(h.await(() -> "Logged all packages / launchable packages".equals(ShadowToast.getTextOfLatestToast()), 10000));
		String launchable = read(log(h)).split("Launchable app list:")[1];
		assertTrue(launchable, read(log(h)).contains("All apps list:") && launchable.contains(HELLO) && launchable.contains(SOS));
	}

	@Test
	public void crashesRestartHomeThenShowTheError() throws Exception {
		Host h = host();
		View stale = row("Atlas PTT").findViewWithTag("lblupdate");
		menu(h, 4);
		ShadowAlarmManager alarms = shadowOf(h.app.getSystemService(android.app.AlarmManager.class));
		for (int crash = 1; crash <= 3; crash++) {
			// A view taken before the list refresh throws on click; each of the first three
			// crashes increments CrashCounter and schedules an alarm that restarts main_2 with the
			// error in its Crash extra.
			assertThrows(IndexOutOfBoundsException.class, stale::performClick);
			assertEquals(String.valueOf(crash), read(new File(h.app.getFilesDir(), "CrashCounter")));
			Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
			assertEquals(main_2.class.getName(), restart.getComponent().getClassName());
			assertTrue(restart.getStringExtra("Crash").contains("IndexOutOfBounds"));
		}
		// A fourth crash leaves the counter at 3 and schedules no restart.
		assertThrows(IndexOutOfBoundsException.class, stale::performClick);
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals("3", read(new File(h.app.getFilesDir(), "CrashCounter")));
	}

	@Test
	public void permissionWalkOpensEachSettingsScreenInTurn() throws Exception {
		Host h = device(false);
		// Package installs and usage access are denied, so their screens join the walk.
		shadowOf(h.app.getPackageManager()).setCanRequestPackageInstalls(false);
		shadowOf(h.app.getSystemService(android.app.AppOpsManager.class)).setMode("android:get_usage_stats", Process.myUid(),
				h.app.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
		h.start();
		String[] steps = {"android.app.action.ADD_DEVICE_ADMIN", "android.settings.USAGE_ACCESS_SETTINGS",
				"android.settings.action.MANAGE_OVERLAY_PERMISSION", "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
				"android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"};
		// Each special-permission screen must be the last intent sent; granting it and returning
		// to the app brings up the next one in this order.
		for (String step : steps) {
			assertEquals(step, h.foreign.get(h.foreign.size() - 1).getAction());
			h.foreign.clear();
			h.grant(step);
			h.backToApp();
		}
		// Runtime permissions are requested one at a time, and denying each one with -1 leads to
		// the next request.
		for (String asked : new String[] {"READ_PHONE_STATE", "CALL_PHONE", "ACCESS_FINE_LOCATION"}) {
			org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(home()).getLastRequestedPermission();
			assertEquals("android.permission." + asked, req.requestedPermissions[0]);
			home().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {-1});
			h.pump();
		}
		// After the last denial, the dialog's positive button opens the app details settings
		// screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		h.pump();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", h.foreign.get(h.foreign.size() - 1).getAction());
	}
}
