/*
 * Tests the starter service and what it owns: stores and timers, settings that survive a restart,
 * import of an old database, the watchdog's reboot and relock, signal tracking, partner-app pings,
 * default dialer and SMS apps, external calls, package-install listeners, and the log file. Each
 * test starts a Host, lets simulated time pass with run, and then reads starter's static fields,
 * files in the app's directory or Host.foreign, the intents sent to other packages. The helpers
 * list SQLite table names, filter the allow list by app type, and look for a task still waiting in
 * the serial queue.
 */
package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.PowerManager;
import android.telecom.TelecomManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import anywheresoftware.b4a.keywords.DateTime;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class StarterTest {
	static final String S = "com.jalnevan.launcher";

	/** Lets time pass in 5 s steps (the app's schedules run in minutes). */
	static void run(Host h, long seconds) {
		// Advances in 5 s steps and pumps after each, so seconds is rounded up to a multiple of 5.
		// For example, 62 runs 13 steps, which is 65 s.
		for (long s = 0; s < seconds; s += 5) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			h.pump();
		}
	}

	static List<Intent> sent(Host h, String action) {
		List<Intent> r = new ArrayList<>();
		for (Intent i : h.foreign)
			if (action.equals(i.getAction()))
				r.add(i);
		return r;
	}

	static long count(Host h, String action, String pkg) {
		// Expects every intent with that action to carry a component.
		return sent(h, action).stream().filter(i -> i.getComponent().getPackageName().equals(pkg)).count();
	}

	static List<String> tables(File db) {
		List<String> r = new ArrayList<>();
		// Opens the database read-only and collects every table name from sqlite_master.
		SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = d.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
			while (c.moveToNext())
				r.add(c.getString(0));
		}
		d.close();
		return r;
	}

	static List<String> allowed(int type) throws Exception {
		List<String> r = new ArrayList<>();
		// Works on a clone of the allow list and keeps identifiers whose app_type equals type, in
		// list order.
		anywheresoftware.b4a.objects.collections.List l = starter._typedb._allowlist_clone();
		for (int i = 0; i < l.getSize(); i++) {
			main_2._appentry e = (main_2._appentry) l.Get(i);
			if (e.app_type == type)
				r.add(e.identifier);
		}
		return r;
	}

	static boolean queued(String task) throws Exception {
		// A non-empty result means the starter still has at least one task of this name waiting.
		return starter._serialprocessor._getcallerqueuedtasks(starter.getObject(), task, true).getSize() > 0;
	}

	@Test
	public void freshInstallMakesStoresStartsTimersAndQueuesSettledTasks() throws Exception {
		Host host = new Host().start();
		File dir = host.app.getFilesDir();
		assertTrue(tables(new File(dir, "whitelist.db")).containsAll(Arrays.asList("events", "eventqueue")));
		assertTrue(new File(dir, "allowlist.ser").exists());
		assertTrue(allowed(mod_const._whitelist_white_app_visible).containsAll(Arrays.asList("com.is.vitllinkSOS",
				"com.is.vitllinkTPA", "com.jalnevan.pushtotalk", "com.jalnevan.hello", "com.jalnevan.criticalmessenger",
				"com.jalnevan.aspectsmsgateway")));
		// The update-DB timer starts disabled while the other three run.
		assertTrue(starter._statuslogtimer.getEnabled() && starter._servicehelpertimer.getEnabled()
				&& starter._tmrexternalcalls.getEnabled() && !starter._updatedbtimer.getEnabled());
		assertTrue(starter._isstarted && starter._serialprocessor._started && main_2._apphassettled);
		for (String t : new String[] {"Task_UpdateAllowList", "Task_RequestEvents", "Task_SendStatusReports"})
			assertTrue(t, queued(t));
		// After 65 s the allow-list and events tasks have run and left the queue. The status
		// report has been tried once, so its retry count is 1.
		run(host, 65);
		assertFalse(queued("Task_UpdateAllowList") || queued("Task_RequestEvents"));
		assertEquals(1, starter._sendstatusreportretrycount);
	}

	@Test
	public void restartRestoresStoredSettingsAndDropsABrokenRegistration() throws Exception {
		new Host().start();
		starter._appsettings._register("127.0.0.1", "2021", "4321");
		starter._appsettings._setstatushost("status.example");
		starter._appsettings._enablescheduledreboot("03:30");
		starter._typedb._addallowedappentry("org.example.extra", "Extra", "4");
		// A second Host stands in for a restart. No toast appears, and the registration, status
		// host, reboot time and extra allow-list entry all come back.
		Host again = new Host().start();
		assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
		assertTrue(starter._appsettings._isregistered());
		assertEquals("127.0.0.1", starter._appsettings._getlink());
		assertEquals("4321", starter._appsettings._getpin());
		assertEquals("status.example", starter._appsettings._getstatushost());
		assertTrue(starter._appsettings._shouldphonereboot(at(3, 30)));
		assertTrue(allowed(mod_const._whitelist_white_app_invisible).contains("org.example.extra"));
		// An empty PIN breaks the stored registration: the next start leaves the device
		// unregistered and deletes settings.txt.
		starter._appsettings._setpin("");
		new Host().start();
		assertTrue(starter._appsettings._isunregistered());
		assertFalse(new File(again.app.getFilesDir(), "settings.txt").exists());
	}

	@Test
	public void upgradeImportsTheOldDatabasePastAnUnreadableRow() throws Exception {
		Host host = new Host();
		// Builds the old schema by hand: whitelist and applist tables, each holding one row whose
		// alias is a one-byte blob instead of text.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(host.app.getFilesDir(), "whitelist.db"), null);
		old.execSQL("CREATE TABLE whitelist (alias TEXT, identifier TEXT, type INTEGER)");
		old.execSQL("INSERT INTO whitelist VALUES ('A', 'org.example.a', 4), (x'00', 'org.example.bad', 4), ('C', 'org.example.c', 4)");
		old.execSQL("CREATE TABLE applist (alias TEXT, identifier TEXT)");
		old.execSQL("INSERT INTO applist VALUES (x'00', 'org.example.bad'), ('D', 'org.example.d')");
		old.close();
		// the starter alone, as at boot: the home screen gives an unregistered device the default list
		host.app.startService(new Intent(host.app, starter.class));
		host.pump();
		// The import keeps the readable rows in their order and skips the blob rows. The one
		// surviving applist row becomes the only phone app.
		assertEquals(Arrays.asList("org.example.a", "org.example.c"), allowed(mod_const._whitelist_white_app_invisible));
		assertEquals(1, starter._typedb._phoneapps.getSize());
		assertEquals("org.example.d", ((main_2._appentry) starter._typedb._phoneapps.Get(0)).identifier);
	}

	static long at(int hour, int minute) {
		// Today's date with the given hour and minute; seconds and milliseconds are kept from now.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(DateTime.getNow());
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c.getTimeInMillis();
	}

	@Test
	public void watchdogRebootsAtTheScheduledMinuteAndRelocksAfterATemporaryUnlock() throws Exception {
		Host host = new Host().start();
		Calendar due = Calendar.getInstance();
		// The reboot minute is taken from now + 150 s, so it begins between 90 and 150 s from now,
		// within the 220 s the test lets pass.
		due.setTimeInMillis(DateTime.getNow() + 150_000);
		starter._appsettings._enablescheduledreboot(String.format("%02d:%02d", due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE)));
		// Unlocked for one minute: still unlocked at 50 s, relocked by 70 s with the
		// unlocked-until time reset to 0, and no reboot before the scheduled minute.
		starter._appsettings._setunlockfortheseminutes(1);
		PowerManager pm = (PowerManager) host.app.getSystemService(Context.POWER_SERVICE);
		run(host, 50);
		assertFalse(starter._appsettings._getlocked());
		run(host, 20);
		assertTrue(starter._appsettings._getlocked());
		assertEquals(0, starter._appsettings._getunlockeduntil());
		assertEquals(0, shadowOf(pm).getTimesRebooted());
		run(host, 150);
		assertTrue(shadowOf(pm).getTimesRebooted() > 0);
	}

	@Test
	public void signalChangesReachTheStatusSnapshot() throws Exception {
		Host host = new Host().start();
		TelephonyManager tm = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
		SignalStrength ss = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays.asList(
				CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).setRssi(-60).setRsrq(-5).setRssnr(300).build())).build();
		// The level is set to -1 first, so the assertion proves that the callback overwrote it.
		starter._statusinfo.SignalLevel = -1;
		shadowOf(tm).setSignalStrength(ss);
		host.pump();
		assertEquals(ss.getLevel(), starter._statusinfo.SignalLevel);
	}

	@Test
	public void installedPartnerAppsArePingedEveryMinuteThenEveryQuarterHour() throws Exception {
		Host host = new Host();
		host.install("com.jalnevan.hello", ".svc_app_running");
		host.install("com.is.vitllinkSOS", ".svc_app_running");
		host.start();
		// No ping goes out in the first 55 s; by 65 s the first one has been sent.
		run(host, 55);
		assertEquals(0, sent(host, "com.jalnevan.APP_RUNNING").size());
		run(host, 10);
		Intent ping = sent(host, "com.jalnevan.APP_RUNNING").get(0);
		assertEquals("com.jalnevan.hello/.svc_app_running", ping.getComponent().flattenToShortString());
		assertEquals(S + "/.svc_collect_pings", ping.getStringExtra("Caller"));
		assertTrue(ping.hasCategory(Intent.CATEGORY_DEFAULT));
		// Pings start once a minute: the SOS app has 5 after about six minutes. Then the gap
		// widens: the other app still has 5 thirteen minutes later and 6 after three more. The
		// push-to-talk package is not installed and gets none.
		run(host, 5 * 60);
		assertEquals(5, count(host, "com.jalnevan.APP_RUNNING", "com.is.vitllinkSOS"));
		run(host, 13 * 60);
		assertEquals(5, count(host, "com.jalnevan.APP_RUNNING", "com.jalnevan.hello"));
		run(host, 3 * 60);
		assertEquals(6, count(host, "com.jalnevan.APP_RUNNING", "com.jalnevan.hello"));
		assertEquals(0, count(host, "com.jalnevan.APP_RUNNING", "com.jalnevan.pushtotalk"));
	}

	@Test
	public void defaultDialerAndSmsAppsJoinTheAllowListInvisibly() throws Exception {
		Host host = new Host();
		// The default dialer and SMS packages are set before start.
		shadowOf((TelecomManager) host.app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage("org.example.dialer");
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("org.example.sms");
		host.start();
		run(host, 5);
		assertTrue(new File(host.app.getFilesDir(), "phoneapps.ser").exists());
		assertTrue(allowed(mod_const._whitelist_white_app_invisible).containsAll(Arrays.asList("org.example.dialer", "org.example.sms")));
		assertFalse(allowed(mod_const._whitelist_white_app_visible).contains("org.example.dialer"));
	}

	@Test
	public void externalCallsAskForALocationAndSwitchTheVpnEachMinute() throws Exception {
		Host host = new Host();
		host.install("com.jalnevan.location", ".svc_app_running");
		host.start();
		// After 65 s one location request has gone out, asking for gps and naming the reply
		// service, along with a VPN control using method stop. Another 60 s brings a second
		// location request.
		run(host, 65);
		Intent loc = sent(host, "com.jalnevan.location.REQUEST").get(0);
		assertEquals("com.jalnevan.location/.svc_request_location", loc.getComponent().flattenToShortString());
		assertEquals(S + "/.svc_receive_location", loc.getStringExtra("Caller"));
		assertEquals("gps", loc.getStringExtra("method"));
		Intent vpn = sent(host, "com.jalnevan.vpn.CONTROL").get(0);
		assertEquals("stop", vpn.getStringExtra("method"));
		run(host, 60);
		assertEquals(2, sent(host, "com.jalnevan.location.REQUEST").size());
	}

	@Test
	public void onePackageInstallListenerPerPackageRemovableOnlyByItsOwner() throws Exception {
		new Host().start();
		Object a = new Object(), b = new Object();
		// The first owner to register a package wins and the second is refused. Only that owner
		// can query or remove the listener, and removing it clears it.
		assertTrue(starter._addpackageinstalllistener("org.example.app", a));
		assertFalse(starter._addpackageinstalllistener("org.example.app", b));
		assertTrue(starter._haspackageinstalllistener("org.example.app", a));
		assertFalse(starter._haspackageinstalllistener("org.example.app", b));
		assertFalse(starter._removepackageinstalllistener("org.example.app", b));
		assertTrue(starter._removepackageinstalllistener("org.example.app", a));
		assertFalse(starter._haspackageinstalllistener("org.example.app", a));
	}

	static File log(String name) throws Exception {
		// The log is in the external safe directory when external storage is writable, otherwise
		// in the internal directory.
		String dir = anywheresoftware.b4a.objects.streams.File.getExternalWritable()
				? new anywheresoftware.b4a.objects.RuntimePermissions().GetSafeDirDefaultExternal("")
				: anywheresoftware.b4a.objects.streams.File.getDirInternal();
		return new File(dir, name);
	}

	@Test
	public void logKeepsItsLevelTicketsMirrorAndRollsOverPastTwoMegabytes() throws Exception {
		Host host = new Host().start();
		anywheresoftware.b4a.BA ba = starter.processBA;
		File f = log("atlashome.log");
		assertTrue(new String(Files.readAllBytes(f.toPath())).contains("Package Name \t " + S));
		// At the starting level, INFO is dropped and WARN is kept. A ticket line is kept only for
		// a listed ticket id and is written as INFO.
		mod_log._info(ba, "T", "m", "info-below-level");
		mod_log._warn(ba, "T", "m", "warn-at-level");
		mod_log._logt(ba, "AH1-I49", "T", "m", "ticket-listed");
		mod_log._logt(ba, "AH1-I1", "T", "m", "ticket-unlisted");
		String text = new String(Files.readAllBytes(f.toPath()));
		assertFalse(text.contains("info-below-level") || text.contains("ticket-unlisted"));
		assertTrue(text.contains("WARN: T->m->warn-at-level") && text.contains("Ticket: AH1-I49 (INFO): T->m->ticket-listed"));
		// With debug level and mirroring on, filling the file with 2 MiB of zeros makes the next
		// write roll it over. The file starts again small, header first and then the new line, and
		// the line also goes to the mirror file.
		mod_log._level = mod_log._log_debug;
		mod_log._mirrorlog = true;
		Files.write(f.toPath(), new byte[2 * 1024 * 1024]);
		mod_log._debug(ba, "T", "m", "after-rollover");
		text = new String(Files.readAllBytes(f.toPath()));
		assertTrue(f.length() < 10_000);
		assertTrue(text.indexOf("Package Name") < text.indexOf("DEBUG: T->m->after-rollover"));
		assertTrue(new String(Files.readAllBytes(log("atlashome.log.mirror").toPath())).contains("after-rollover"));
		host.pump();
	}
}
