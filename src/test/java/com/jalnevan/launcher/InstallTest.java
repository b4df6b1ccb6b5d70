/*
 * Robolectric tests of how the app gets a package installed after starter._doappupdate is called.
 * With the install agent present, the app broadcasts to the agent's receiver and follows the
 * agent's status messages back. Without the agent, the app opens the download URL in another app.
 * Each test builds a fresh Host, which clears earlier static state, optionally installs the agent,
 * starts the app, and then moves the looper's fake clock forward to reach queued and timed steps.
 */
package com.jalnevan.launcher;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import java.time.Duration;
import mgmtserver.ManagementServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
	static final String AGENT = "com.jalnevan.homeinstallagent", PKG = "com.example.app", URL = "https://127.0.0.1/app.apk";

	/**
	 * Runs before each test, so the network already reports validated internet when a Host is
	 * created and started.
	 */
	@Before
	public void online() throws Exception {
		Host.online();
	}

	/**
	 * The agent has to be installed before start(), so that it is on the device when the starter
	 * service and launcher activity first run.
	 */
	private static Host host(boolean agent) throws Exception {
		Host h = new Host();
		if (agent)
			h.install(AGENT);
		return h.start();
	}

	/**
	 * Returns, oldest first, every broadcast sent explicitly to the agent's rcv_cnc receiver in
	 * this process; broadcasts without a component are skipped.
	 */
	private static java.util.List<Intent> agentCalls(Host h) {
		java.util.List<Intent> l = new java.util.ArrayList<>();
		for (Intent i : h.shadowApp.getBroadcastIntents())
			if (i.getComponent() != null && i.getComponent().getClassName().equals(AGENT + ".rcv_cnc"))
				l.add(i);
		return l;
	}

	private static int calls(Host h) {
		return agentCalls(h).size();
	}

	/**
	 * Returns the newest agent call, or null when there is none; with three calls it returns the
	 * one at index 2.
	 */
	private static Intent agentCall(Host h) {
		return calls(h) == 0 ? null : agentCalls(h).get(calls(h) - 1);
	}

	/**
	 * Acts as a message from caller: a broadcast limited to the app's package that carries caller,
	 * method and payload extras, then a pump so the app's receiver runs.
	 */
	private static void agentSays(Host h, String caller, String method, String payload) {
		h.app.sendBroadcast(new Intent(AGENT + ".MESSAGE").setPackage(h.app.getPackageName()).putExtra("caller", caller)
				.putExtra("method", method).putExtra("payload", payload));
		h.pump();
	}

	/**
	 * Acts as the system's package-added announcement, with data such as package:com.example.app.
	 */
	private static void added(Host h, String pkg) {
		h.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		h.pump();
	}

	/**
	 * Returns the last recorded intent aimed outside the app that has this action, or null when
	 * there is none.
	 */
	private static Intent last(Host h, String action) {
		Intent found = null;
		for (Intent i : h.foreign)
			found = action.equals(i.getAction()) ? i : found;
		return found;
	}

	/**
	 * Returns the spinner colour the starter keeps for pkg, or null when it has no entry.
	 */
	private static Object spinner(String pkg) {
		return starter._pbspinnercolor.GetDefault(pkg, null);
	}

	@Test
	public void agentInstallsMissingApp() throws Exception {
		Host h = host(true);
		starter._doappupdate("42", URL, PKG);
		h.advance(Duration.ofSeconds(1));
		Intent call = agentCall(h);
		assertNotNull(call);
		assertEquals("install", call.getStringExtra("method"));
		// The install payload is the app id, the URL and the package, separated by tabs.
		assertEquals("42\t" + URL + "\t" + PKG, call.getStringExtra("payload"));
		// A status payload is the package and a state separated by a tab; Downloading sets yellow
		// and Installing sets green.
		agentSays(h, AGENT, "status", PKG + "\tDownloading");
		assertEquals(anywheresoftware.b4a.keywords.Common.Colors.Yellow, spinner(PKG));
		agentSays(h, AGENT, "status", PKG + "\tInstalling");
		assertEquals(anywheresoftware.b4a.keywords.Common.Colors.Green, spinner(PKG));
		added(h, PKG);
		h.advance(Duration.ofSeconds(1));
		// Once the package is added and a second passes, the spinner entry is gone and the update
		// queue is idle.
		assertNull(spinner(PKG));
		assertEquals("Application package " + PKG + " installed successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(0, starter._appupdatequeue.getSize());
		assertFalse(starter._appupdating);
	}

	@Test
	public void queueRunsOwnPackageFirstThenSpaced() throws Exception {
		Host h = host(true);
		String own = h.app.getPackageName();
		// The duplicate request for com.example.a collapses into one queue entry, and the app's
		// own package moves to the front, so the size is 2 with own at index 0.
		starter._doappupdate("1", URL, "com.example.a");
		starter._doappupdate("1", URL, "com.example.a");
		starter._doappupdate("9", URL, own);
		assertEquals(2, starter._appupdatequeue.getSize());
		assertEquals(own, starter._appupdatequeue.Get(0));
		h.advance(Duration.ofSeconds(1));
		assertEquals("9\t" + URL + "\t" + own, agentCall(h).getStringExtra("payload"));
		added(h, own);
		// After the add, 55 seconds still show only the first call and 10 more bring the second,
		// so the requests are spaced by more than 55 and at most 65 seconds.
		h.advance(Duration.ofSeconds(55));
		assertEquals(1, calls(h));
		h.advance(Duration.ofSeconds(10));
		assertEquals("1\t" + URL + "\tcom.example.a", agentCall(h).getStringExtra("payload"));
	}

	@Test
	public void agentFailureTimeoutAndVpnRequest() throws Exception {
		Host h = host(true);
		starter._doappupdate("1", URL, "com.example.a");
		h.advance(Duration.ofSeconds(1));
		int toasts = ShadowToast.shownToastCount();
		agentSays(h, AGENT, "status", "com.example.a\tFailed");
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Failed to install application package com.example.a", ShadowToast.getTextOfLatestToast());
		assertEquals(0, starter._appupdatequeue.getSize());
		assertFalse(starter._appupdating);
		starter._doappupdate("2", URL, "com.example.b");
		// With no reply from the agent, the request is still pending at 110 seconds and counts as
		// failed by 125 seconds.
		h.advance(Duration.ofSeconds(110));
		assertTrue(starter._appupdating);
		h.advance(Duration.ofSeconds(15));
		assertEquals("Failed to install application package com.example.b", ShadowToast.getTextOfLatestToast());
		assertFalse(starter._appupdating);
		// A message from the vpn package starts that package's main activity with the same method
		// extra, and the Host records it as a foreign intent.
		agentSays(h, "com.jalnevan.vpn", "requestpermissionandstart", null);
		Intent vpn = last(h, Intent.ACTION_MAIN);
		assertEquals(new ComponentName("com.jalnevan.vpn", "com.jalnevan.vpn.main"), vpn.getComponent());
		assertEquals("requestpermissionandstart", vpn.getStringExtra("method"));
	}

	@Test
	public void browserInstallWithoutAgent() throws Exception {
		Host h = host(false);
		main_2._appentry e = starter._typedb._createappentry(mod_const._whitelist_white_app_invisible, "C", "com.example.c", mod_const._identifier_type_apk_atlas);
		e.app_id = "5";
		starter._typedb._allowlist.Add(e);
		starter._dbclass._addeventqueueentries(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {anywheresoftware.b4a.keywords.Common.createMap(new Object[] {
				"created", 1L, "task_id", 1, "event_id", "E1", "event_type", 1, "event_parameter_string", "5", "event_status", 0}).getObject()}));
		starter._doappupdate("5", URL, "com.example.c");
		h.advance(Duration.ofSeconds(3));
		Intent view = last(h, Intent.ACTION_VIEW);
		assertNotNull(view);
		assertEquals(URL, view.getDataString());
		assertEquals(anywheresoftware.b4a.keywords.Common.Colors.Green, spinner("com.example.c"));
		h.install("com.example.c");
		assertFalse(phoneApp("com.example.c"));
		added(h, "com.example.c");
		assertEquals("Application package com.example.c installed successfully", ShadowToast.getTextOfLatestToast());
		// The event for app id 5 moves to status 2 once the package is added.
		assertEquals(2, starter._dbclass._geteventqueueappidstatus("5"));
		h.advance(Duration.ofSeconds(3));
		assertTrue(phoneApp("com.example.c"));
		// The http URL yields no new ACTION_VIEW intent, only a failure toast.
		starter._doappupdate("6", "http://127.0.0.1/d.apk", "com.example.d");
		h.advance(Duration.ofSeconds(3));
		assertEquals(view, last(h, Intent.ACTION_VIEW));
		assertEquals("Failed to install application package com.example.d", ShadowToast.getTextOfLatestToast());
	}

	private static boolean phoneApp(String pkg) {
		for (Object o : starter._typedb._phoneapps.getObject())
			if (((main_2._appentry) o).identifier.equals(pkg))
				return true;
		return false;
	}

	@Test
	public void eventQueueAutoUpdateRetriesFiveTimes() throws Exception {
		ManagementServer server = new ManagementServer(0, 0);
		server.addAllowListEntry("App", PKG, 3, "42", 1, URL);
		server.addEvent("E1", "8", "42", "0");
		server.start();
		Host.registered(server);
		Host h = host(true);
		try {
			// Each of five attempts gets a Failed status; after the fifth, three more minutes
			// bring no sixth call, and only E1 is reported to the server.
			for (int n = 1; n <= 5; n++) {
				int before = calls(h);
				assertTrue("attempt " + n, until(h, () -> calls(h) > before));
				assertEquals("42\t" + URL + "\t" + PKG, agentCall(h).getStringExtra("payload"));
				agentSays(h, AGENT, "status", PKG + "\tFailed");
			}
			assertEquals(2, starter._dbclass._geteventqueueappidstatus("42"));
			h.advanceAnswered(Duration.ofMinutes(3));
			assertEquals(5, calls(h));
			assertEquals(java.util.List.of("E1"), server.updatedEventIds);
			// An entry that already carries 5 attempts does not stay unprocessed after a list
			// update.
			starter._dbclass._addeventqueueentries(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {anywheresoftware.b4a.keywords.Common.createMap(new Object[] {
					"created", 2L, "task_id", 1, "event_id", "E2", "event_type", 8, "event_parameter_string", "42", "event_status", 0, "event_attempts", 5}).getObject()}));
			starter._schedule_updateclv();
			h.advance(Duration.ofSeconds(2));
			assertFalse(starter._dbclass._hasunprocessedeventqueueentry("42"));
		} finally {
			server.stop();
		}
	}

	/**
	 * Alternates waits of up to 300 ms of real time with 5 s clock steps, for up to 60 rounds,
	 * then returns the condition's final value.
	 */
	private static boolean until(Host h, java.util.function.BooleanSupplier cond) throws Exception {
		for (int t = 0; t < 60 && !h.await(cond, 300); t++)
			h.advanceAnswered(Duration.ofSeconds(5));
		return cond.getAsBoolean();
	}
}
