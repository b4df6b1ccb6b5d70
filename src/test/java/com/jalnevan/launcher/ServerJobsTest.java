/*
 * Robolectric tests of the jobs the app runs against a local ManagementServer: the allow-list
 * fetch, server events, account and organization profiles, host verification, status reports and
 * the PIN/port/host request. setUp seeds three allow-list entries, starts the server and registers
 * the device with it; tearDown stops it. started brings up a fully granted host, waits for the
 * logins and lets the first minute run until the home screen lists Calc. The server answers on
 * real threads while the app runs on Robolectric's looper, so until alternates short real-time
 * waits with one-second looper advances. Request counts are read while holding the lock on
 * server.requests.
 */
package com.jalnevan.launcher;

import static org.junit.Assert.*;

import java.io.File;
import java.time.Duration;
import mgmtserver.ManagementServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	private ManagementServer server;

	@Before
	public void setUp() throws Exception {
		server = new ManagementServer(0, 0);
		// Each entry carries a name, package and download link; the other values are passed on
		// unchanged.
		server.addAllowListEntry("Calc", "com.example.calc", 3, "11", 1, "https://apps.example/calc.apk");
		server.addAllowListEntry("Notes", "com.example.notes", 3, "12", 1, "https://apps.example/notes.apk");
		server.addAllowListEntry("Maps", "com.example.maps", 3, "13", 1, "https://apps.example/maps.apk");
		server.start();
		Host.registered(server);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private Host host;

	/** Lets looper time pass a second at a time, giving the loopback server real time to answer, until cond. */
	private boolean until(java.util.function.BooleanSupplier cond, int seconds) throws Exception {
		for (int s = 0; s < seconds; s++) {
			if (host.await(cond, 300))
				return true;
			host.advance(Duration.ofSeconds(1));
		}
		// After the looper steps run out, one last wait of up to 2 seconds of real time.
		return host.await(cond, 2000);
	}

	private String screen() {
		return host.describe(host.current());
	}

	private long requests(String event) {
		// Locked on the list because server threads may append to it while the test counts.
		synchronized (server.requests) {
			return server.requests.stream().filter(r -> r.event().equals(event)).count();
		}
	}

	private boolean asked(String param) {
		synchronized (server.requests) {
			return server.requests.stream().anyMatch(r -> r.params().containsKey(param));
		}
	}

	/**
	 * Reads homestatus.ser, the reports the app still holds, and returns the size of its data
	 * list; a missing or unreadable file gives -1, so 0 means a file with an empty list.
	 */
	private int storedReports() {
		try {
			byte[] b = java.nio.file.Files.readAllBytes(new File(host.app.getFilesDir(), "homestatus.ser").toPath());
			return ((java.util.List<?>) ((java.util.Map<?, ?>) new anywheresoftware.b4a.randomaccessfile.B4XSerializator().ConvertBytesToObject(b)).get("data")).size();
		} catch (Exception e) {
			return -1;
		}
	}

	private Host started() throws Exception {
		host = new Host().grantAll().start();
		// Waits up to 10 seconds of real time for two logins.
		host.await(() -> requests("Login_Credentials") >= 2, 10000);
		// A half-second real-time pause that never ends early, giving the server time to finish
		// answering.
		host.await(() -> false, 500);
		// Fifty-eight seconds of looper time let the app's timed jobs run before the home screen
		// is checked.
		host.advance(Duration.ofSeconds(58));
		assertTrue(until(() -> screen().contains("\"Calc\""), 30));
		return host;
	}

	@Test
	public void allowListFromServerShowsOnHomeAndMenuRefreshesIt() throws Exception {
		started();
		assertTrue(screen().contains("\"Maps\"") && screen().contains("\"Notes\"") && !screen().contains("Atlas"));
		host.install("com.jalnevan.vpn");
		// On the server, Calc is dropped and Radio added; the menu refresh must show Radio and
		// lose Calc.
		server.allowList.remove(0);
		server.addAllowListEntry("Radio", "com.example.radio", 3, "14", 1, "https://apps.example/radio.apk");
		// Clearing leaves only intents sent by this refresh, among them the vpn update.
		host.foreign.clear();
		host.menu("Get Approved App List");
		assertTrue(until(() -> screen().contains("\"Radio\""), 30));
		assertFalse(screen().contains("\"Calc\""));
		android.content.Intent vpn = host.foreign.stream().filter(i -> "update".equals(i.getStringExtra("method"))).findFirst().get();
		assertEquals("com.jalnevan.vpn", vpn.getComponent().getPackageName());
		// The payload is MIME Base64 of a B4XSerializator object whose text lists the allowed
		// packages.
		Object pkgs = new anywheresoftware.b4a.randomaccessfile.B4XSerializator().ConvertBytesToObject(
				java.util.Base64.getMimeDecoder().decode(vpn.getStringExtra("payload")));
		assertTrue(pkgs.toString().contains("com.example.radio"));
	}

	@Test
	public void failedAllowListFetchKeepsTheListAndRetriesSooner() throws Exception {
		started();
		long period = starter._updatedbtimer.getInterval();
		// With the server's user id changed from the one the app sends, the fetch fails.
		server.userId = "U9";
		host.menu("Get Approved App List");
		assertTrue(until(() -> requests("Login_Credentials") >= 5 && starter._updatedbtimer.getInterval() < period, 30));
		// After a failure the update timer runs at a quarter of its period, so 60 minutes would
		// become 15, and the old list stays on screen.
		assertEquals(period / 4, starter._updatedbtimer.getInterval());
		assertEquals("false", Host.setting("lastUpdateSuccess"));
		assertTrue(screen().contains("\"Calc\"") && screen().contains("\"Maps\""));
	}

	@Test
	public void serverEventsLockThenUnlockForAMinuteAndAResentEventStopsNoLaterOne() throws Exception {
		server.addEvent("501", "2", "", "0");
		server.addEvent("502", "1", "", "1");
		// While update_event is unanswered, only the first event id is recorded; clearing it lets
		// the second through.
		server.unanswered = "update_event";
		started();
		assertTrue(until(() -> server.updatedEventIds.size() == 1, 60));
		server.unanswered = null;
		assertTrue(until(() -> server.updatedEventIds.size() == 2, 90));
		assertEquals(java.util.List.of("501", "502"), server.updatedEventIds);
		assertEquals("false", Host.setting("locked"));
		assertTrue(Long.parseLong(Host.setting("lockTS")) > 0 && Long.parseLong(Host.setting("unlockTS")) > 0);
		// After 502, locked is false and UnlockPhoneUntil lies in the future.
		assertTrue(Long.parseLong(Host.setting("UnlockPhoneUntil")) > anywheresoftware.b4a.keywords.DateTime.getNow());
		// 503 comes with a fetch in the run's last pause (stored; the run is already enqueued), then again with the next fetch
		server.addEvent("503", "13", "", "0");
		long fetches = requests("request_events");
		host.app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF));
		// Advances 50 ms at a time, up to 15 times, until the screen-off fetch reaches the server.
		for (int i = 0; i < 15 && !host.await(() -> requests("request_events") > fetches, 300); i++)
			host.advance(Duration.ofMillis(50));
		host.await(() -> false, 1000);
		host.advance(Duration.ofSeconds(2));
		// Another screen off makes the next fetch deliver 503 again, and that resent event must
		// still lead to locked true.
		screenOff(1);
		assertTrue(until(() -> server.updatedEventIds.contains("503"), 30));
		assertTrue(until(() -> "true".equals(Host.setting("locked")), 70));
	}

	@Test
	public void profilesSetRebootMessageOverlayAdminCodeAndOrgPin() throws Exception {
		// Tab-separated profiles: account field 5 (03:30) becomes reboot hour 3 and minutes 30,
		// field 6 the reboot flag, field 8 the lock message and field 9 the overlay type; the
		// organization fields become admCode and orgPinCode.
		server.accountProfile = "A\tB\tC\tD\t03:30\t1\tG\tCall the help desk\t1";
		server.orgProfile = "ADM42\t87654321";
		started();
		host.menu("Get Account Profile");
		host.menu("Get Organization Profile");
		assertTrue(until(() -> "87654321".equals(Host.setting("orgPinCode")) && "1".equals(Host.setting("overlayType")), 20));
		assertEquals("1", Host.setting("scheduledRebootActive"));
		assertEquals("3", Host.setting("scheduledRebootHour"));
		assertEquals("30", Host.setting("scheduledRebootMinutes"));
		assertEquals("Call the help desk", Host.setting("lockScreenMsg"));
		assertEquals("ADM42", Host.setting("admCode"));
		server.orgProfile = "ADM43\t123";
		server.accountProfile = "A\tB\tC\tD\t03:30\t0";
		host.menu("Get Organization Profile");
		host.menu("Get Account Profile");
		assertTrue(until(() -> "ADM43".equals(Host.setting("admCode")) && "0".equals(Host.setting("scheduledRebootActive")), 20));
		// The three-digit organization PIN 123 is not stored; orgPinCode ends up as 12345678.
		assertEquals("12345678", Host.setting("orgPinCode"));
	}

	@Test
	public void verifyHostSaysSuccessfulAndFailedWithTheServerStoppedOrSilent() throws Exception {
		started();
		int port = server.tlsPort();
		host.menu("Verify Host");
		assertTrue(until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("Successful"), 20));
		server.stop();
		host.menu("Verify Host");
		assertTrue(until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("Failed"), 5));
		try (java.net.ServerSocket silent = new java.net.ServerSocket()) {	// takes connections and never answers
			// Address reuse lets the socket bind the port the stopped server has just released.
			silent.setReuseAddress(true);
			silent.bind(new java.net.InetSocketAddress("127.0.0.1", port));
			// Clearing toasts keeps the earlier Failed toast from passing this check.
			org.robolectric.shadows.ShadowToast.reset();
			host.menu("Verify Host");
			assertTrue(until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("Failed"), 15));
		}
	}

	/**
	 * Each broadcast gets 200 ms of looper time before the next one.
	 */
	private void screenOff(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			host.app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF));
			host.advance(Duration.ofMillis(200));
		}
	}

	@Test
	public void statusLogsReachTheServerDecryptedAndPartialSendsRetry() throws Exception {
		// reportFrequency 2 ends as statusLogInterval 120000, so it is read as minutes: 2 × 60000
		// ms.
		server.reportFrequency = "2";
		started();
		assertTrue(until(() -> asked("statusreportfrequency"), 10));
		// With a report limit of 0 the server accepts nothing; at limit 2 it accepts two of the
		// three reports and one stays stored; unlimited sends the last one and empties the file.
		server.reportLimit = 0;
		screenOff(3);
		assertTrue(until(() -> requests("Status_Report_AES") >= 1, 10));
		server.reportLimit = 2;
		assertTrue(until(() -> server.statusReports.size() == 2 && storedReports() == 1, 40));
		server.reportLimit = Integer.MAX_VALUE;
		assertTrue(until(() -> server.statusReports.size() == 3, 60));
		for (Object o : server.statusObjects)
			assertEquals("DEV1", ((main_2._homestat) o).imei);
		assertTrue(until(() -> storedReports() == 0, 5));
		assertEquals("120000", Host.setting("statusLogInterval"));
		assertEquals("" + server.plainPort(), Host.setting("statusPort"));
	}

	@Test
	public void getPinPortHostStoresThemAndReportsStillGoToTheStatusHostAfterARestart() throws Exception {
		server.pin = "5678";
		server.statusHost = "localhost";
		started();
		host.menu("Get PIN\u2502PORT\u2502HOST");
		assertTrue(until(() -> asked("pincode"), 20));
		assertTrue(until(() -> "5678".equals(Host.setting("pin")), 10));
		assertEquals("localhost", Host.setting("statusHost"));
		// A new Host restarts the app on the same settings, so the stored statusHost must survive
		// the restart.
		host = new Host().grantAll().start();
		screenOff(1);
		assertTrue(until(() -> server.statusReports.size() >= 1, 90));
		// Every report after the restart went to localhost, the status host sent by the server.
		assertEquals(java.util.List.of("localhost"), server.statusReportHosts);
	}
}
