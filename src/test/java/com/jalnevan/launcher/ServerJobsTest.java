package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.Properties;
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
		return host.await(cond, 2000);
	}

	private String screen() {
		return host.describe(host.current());
	}

	private void menu(String title) {
		androidx.appcompat.widget.Toolbar tb = host.current().getWindow().getDecorView().findViewWithTag("toolbar");
		android.view.Menu m = tb.getMenu();
		for (int i = 0; i < m.size(); i++)
			if (title.equals(String.valueOf(m.getItem(i).getTitle()))) {
				m.performIdentifierAction(m.getItem(i).getItemId(), 0);
				host.pump();
				return;
			}
		fail("no menu item " + title);
	}

	private long requests(String event) {
		synchronized (server.requests) {
			return server.requests.stream().filter(r -> r.event().equals(event)).count();
		}
	}

	private boolean asked(String param) {
		synchronized (server.requests) {
			return server.requests.stream().anyMatch(r -> r.params().containsKey(param));
		}
	}

	private String setting(String key) {
		Properties p = new Properties();
		try (java.io.FileReader r = new java.io.FileReader(new File(host.app.getFilesDir(), "settings.txt"))) {
			p.load(r);
		} catch (java.io.IOException e) {
			return null;
		}
		return p.getProperty(key);
	}

	private int storedReports() {
		try {
			byte[] b = java.nio.file.Files.readAllBytes(new File(host.app.getFilesDir(), "homestatus.ser").toPath());
			return ((java.util.List<?>) ((java.util.Map<?, ?>) new anywheresoftware.b4a.randomaccessfile.B4XSerializator().ConvertBytesToObject(b)).get("data")).size();
		} catch (Exception e) {
			return -1;
		}
	}

	private void install(String pkg) {
		android.content.ComponentName cn = new android.content.ComponentName(pkg, pkg + ".main");
		org.robolectric.shadows.ShadowPackageManager spm = shadowOf(host.app.getPackageManager());
		spm.addActivityIfNotPresent(cn);
		android.content.IntentFilter f = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
		f.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
		spm.addIntentFilterForActivity(cn, f);
	}

	private Host started() throws Exception {
		host = new Host().grantAll().start();
		host.await(() -> requests("Login_Credentials") >= 2, 10000);
		host.await(() -> false, 500);
		host.advance(Duration.ofSeconds(58));
		assertTrue(until(() -> screen().contains("\"Calc\""), 30));
		return host;
	}

	@Test
	public void allowListFromServerShowsOnHomeAndMenuRefreshesIt() throws Exception {
		started();
		assertTrue(screen().contains("\"Maps\"") && screen().contains("\"Notes\"") && !screen().contains("Atlas"));
		install("com.jalnevan.vpn");
		server.allowList.remove(0);
		server.addAllowListEntry("Radio", "com.example.radio", 3, "14", 1, "https://apps.example/radio.apk");
		host.foreign.clear();
		menu("Get Approved App List");
		assertTrue(until(() -> screen().contains("\"Radio\""), 30));
		assertFalse(screen().contains("\"Calc\""));
		android.content.Intent vpn = host.foreign.stream().filter(i -> "update".equals(i.getStringExtra("method"))).findFirst().get();
		assertEquals("com.jalnevan.vpn", vpn.getComponent().getPackageName());
		Object pkgs = new anywheresoftware.b4a.randomaccessfile.B4XSerializator().ConvertBytesToObject(
				java.util.Base64.getMimeDecoder().decode(vpn.getStringExtra("payload")));
		assertTrue(pkgs.toString().contains("com.example.radio"));
	}

	@Test
	public void failedAllowListFetchKeepsTheListAndRetriesSooner() throws Exception {
		started();
		long period = starter._updatedbtimer.getInterval();
		server.userId = "U9";
		menu("Get Approved App List");
		assertTrue(until(() -> requests("Login_Credentials") >= 5 && starter._updatedbtimer.getInterval() < period, 30));
		assertEquals(period / 4, starter._updatedbtimer.getInterval());
		assertEquals("false", setting("lastUpdateSuccess"));
		assertTrue(screen().contains("\"Calc\"") && screen().contains("\"Maps\""));
	}

	@Test
	public void serverEventsLockThenUnlockForAMinute() throws Exception {
		server.addEvent("501", "2", "", "0");
		server.addEvent("502", "1", "", "1");
		started();
		assertTrue(until(() -> server.updatedEventIds.size() == 2, 90));
		assertEquals(java.util.List.of("501", "502"), server.updatedEventIds);
		assertEquals("false", setting("locked"));
		assertTrue(Long.parseLong(setting("lockTS")) > 0 && Long.parseLong(setting("unlockTS")) > 0);
		assertTrue(Long.parseLong(setting("UnlockPhoneUntil")) > anywheresoftware.b4a.keywords.DateTime.getNow());
		assertTrue(until(() -> "true".equals(setting("locked")), 70));
	}

	@Test
	public void profilesSetRebootMessageOverlayAdminCodeAndOrgPin() throws Exception {
		server.accountProfile = "A\tB\tC\tD\t03:30\t1\tG\tCall the help desk\t1";
		server.orgProfile = "ADM42\t87654321";
		started();
		menu("Get Account Profile");
		menu("Get Organization Profile");
		assertTrue(until(() -> "87654321".equals(setting("orgPinCode")) && "1".equals(setting("overlayType")), 20));
		assertEquals("1", setting("scheduledRebootActive"));
		assertEquals("3", setting("scheduledRebootHour"));
		assertEquals("30", setting("scheduledRebootMinutes"));
		assertEquals("Call the help desk", setting("lockScreenMsg"));
		assertEquals("ADM42", setting("admCode"));
		server.orgProfile = "ADM43\t123";
		server.accountProfile = "A\tB\tC\tD\t03:30\t0";
		menu("Get Organization Profile");
		menu("Get Account Profile");
		assertTrue(until(() -> "ADM43".equals(setting("admCode")) && "0".equals(setting("scheduledRebootActive")), 20));
		assertEquals("12345678", setting("orgPinCode"));
	}

	@Test
	public void verifyHostSaysSuccessfulAndFailedWithTheServerStopped() throws Exception {
		started();
		menu("Verify Host");
		assertTrue(until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("Successful"), 20));
		server.stop();
		menu("Verify Host");
		assertTrue(until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("Failed"), 30));
	}

	private void screenOff(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			host.app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF));
			host.advance(Duration.ofMillis(200));
		}
	}

	@Test
	public void statusLogsReachTheServerDecryptedAndPartialSendsRetry() throws Exception {
		server.reportFrequency = "2";
		started();
		assertTrue(until(() -> asked("statusreportfrequency"), 10));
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
		assertEquals("120000", setting("statusLogInterval"));
		assertEquals("" + server.plainPort(), setting("statusPort"));
	}

	@Test
	public void getPinPortHostStoresThemAndReportsStillGoToTheStatusHostAfterARestart() throws Exception {
		server.pin = "5678";
		server.statusHost = "localhost";
		started();
		menu("Get PIN\u2502PORT\u2502HOST");
		assertTrue(until(() -> asked("pincode"), 20));
		assertTrue(until(() -> "5678".equals(setting("pin")), 10));
		assertEquals("localhost", setting("statusHost"));
		host = new Host().grantAll().start();
		screenOff(1);
		assertTrue(until(() -> server.statusReports.size() >= 1, 90));
		assertEquals(java.util.List.of("localhost"), server.statusReportHosts);
	}
}
