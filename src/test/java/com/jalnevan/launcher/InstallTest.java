package com.jalnevan.launcher;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import mgmtserver.ManagementServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
	static final String AGENT = "com.jalnevan.homeinstallagent", PKG = "com.example.app", URL = "https://127.0.0.1/app.apk";

	@Before
	public void online() throws Exception {
		Host.online();
	}

	private static Host host(boolean agent) throws Exception {
		Host h = new Host();
		if (agent)
			h.install(AGENT);
		return h.start();
	}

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

	private static Intent agentCall(Host h) {
		return calls(h) == 0 ? null : agentCalls(h).get(calls(h) - 1);
	}

	private static void agentSays(Host h, String caller, String method, String payload) {
		h.app.sendBroadcast(new Intent(AGENT + ".MESSAGE").setPackage(h.app.getPackageName()).putExtra("caller", caller)
				.putExtra("method", method).putExtra("payload", payload));
		h.pump();
	}

	private static void added(Host h, String pkg) {
		h.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		h.pump();
	}

	private static Intent last(Host h, String action) {
		Intent found = null;
		for (Intent i : h.foreign)
			found = action.equals(i.getAction()) ? i : found;
		return found;
	}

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
		assertEquals("42\t" + URL + "\t" + PKG, call.getStringExtra("payload"));
		agentSays(h, AGENT, "status", PKG + "\tDownloading");
		assertEquals(anywheresoftware.b4a.keywords.Common.Colors.Yellow, spinner(PKG));
		agentSays(h, AGENT, "status", PKG + "\tInstalling");
		assertEquals(anywheresoftware.b4a.keywords.Common.Colors.Green, spinner(PKG));
		added(h, PKG);
		h.advance(Duration.ofSeconds(1));
		assertNull(spinner(PKG));
		assertEquals("Application package " + PKG + " installed successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(0, starter._appupdatequeue.getSize());
		assertFalse(starter._appupdating);
	}

	@Test
	public void queueRunsOwnPackageFirstThenSpaced() throws Exception {
		Host h = host(true);
		String own = h.app.getPackageName();
		starter._doappupdate("1", URL, "com.example.a");
		starter._doappupdate("1", URL, "com.example.a");
		starter._doappupdate("9", URL, own);
		assertEquals(2, starter._appupdatequeue.getSize());
		assertEquals(own, starter._appupdatequeue.Get(0));
		h.advance(Duration.ofSeconds(1));
		assertEquals("9\t" + URL + "\t" + own, agentCall(h).getStringExtra("payload"));
		added(h, own);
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
		agentSays(h, AGENT, "status", "com.example.a\tFailed");
		assertEquals("Failed to install application package com.example.a", ShadowToast.getTextOfLatestToast());
		assertEquals(0, starter._appupdatequeue.getSize());
		assertFalse(starter._appupdating);
		starter._doappupdate("2", URL, "com.example.b");
		h.advance(Duration.ofSeconds(110));
		assertTrue(starter._appupdating);
		h.advance(Duration.ofSeconds(15));
		assertEquals("Failed to install application package com.example.b", ShadowToast.getTextOfLatestToast());
		assertFalse(starter._appupdating);
		agentSays(h, "com.jalnevan.vpn", "requestpermissionandstart", null);
		Intent vpn = last(h, Intent.ACTION_MAIN);
		assertEquals(new ComponentName("com.jalnevan.vpn", "com.jalnevan.vpn.main"), vpn.getComponent());
		assertEquals("requestpermissionandstart", vpn.getStringExtra("method"));
	}

	@Test
	public void browserInstallWithoutAgent() throws Exception {
		Host h = host(false);
		starter._doappupdate("5", URL, "com.example.c");
		h.advance(Duration.ofSeconds(3));
		Intent view = last(h, Intent.ACTION_VIEW);
		assertNotNull(view);
		assertEquals(URL, view.getDataString());
		assertEquals(anywheresoftware.b4a.keywords.Common.Colors.Green, spinner("com.example.c"));
		added(h, "com.example.c");
		assertEquals("Application package com.example.c installed successfully", ShadowToast.getTextOfLatestToast());
		starter._doappupdate("6", "http://127.0.0.1/d.apk", "com.example.d");
		h.advance(Duration.ofSeconds(3));
		assertEquals(view, last(h, Intent.ACTION_VIEW));
		assertEquals("Failed to install application package com.example.d", ShadowToast.getTextOfLatestToast());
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
			for (int n = 1; n <= 5; n++) {
				int before = calls(h);
				assertTrue("attempt " + n, until(h, () -> calls(h) > before));
				assertEquals("42\t" + URL + "\t" + PKG, agentCall(h).getStringExtra("payload"));
				agentSays(h, AGENT, "status", PKG + "\tFailed");
			}
			assertEquals(2, starter._dbclass._geteventqueueappidstatus("42"));
			h.advance(Duration.ofMinutes(3));
			assertEquals(5, calls(h));
			assertEquals(java.util.List.of("E1"), server.updatedEventIds);
		} finally {
			server.stop();
		}
	}

	private static boolean until(Host h, java.util.function.BooleanSupplier cond) throws Exception {
		for (int t = 0; t < 60 && !h.await(cond, 300); t++)
			h.advance(Duration.ofSeconds(5));
		return cond.getAsBoolean();
	}

	private static HttpsServer web(ManagementServer keys, byte[] body) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys.trustStorePath())) {
			ks.load(in, keys.trustStorePassword().toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, keys.trustStorePassword().toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ctx));
		s.createContext("/app.apk", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		s.start();
		return s;
	}

	private static Intent installer(Host h, String apk) {
		for (Intent i : h.foreign)
			if ("android.intent.action.INSTALL_PACKAGE".equals(i.getAction()) && i.getData() != null && i.getData().getPath().endsWith(apk))
				return i;
		return null;
	}

	@Test
	public void downloadInstallStartsInstallerWithContentUri() throws Exception {
		Host h = host(false);
		ManagementServer keys = new ManagementServer(0, 0);
		keys.start();
		keys.trustAsDefault();
		byte[] apk = "PK apk body".getBytes();
		HttpsServer web = web(keys, apk);
		try {
			String base = "https://127.0.0.1:" + web.getAddress().getPort();
			cls_std_installapp inst = new cls_std_installapp();
			inst._initialize(starter.processBA, starter.getObject(), "install_update", "77", "com.example.dl", base + "/app.apk");
			inst._install();
			h.pump();
			assertEquals(anywheresoftware.b4a.keywords.Common.Colors.Yellow, spinner("com.example.dl"));
			assertTrue(until(h, () -> installer(h, "77.apk") != null));
			Uri u = installer(h, "77.apk").getData();
			assertEquals("content", u.getScheme());
			assertEquals("com.jalnevan.launcher.provider", u.getAuthority());
			assertTrue((installer(h, "77.apk").getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			assertArrayEquals(apk, Files.readAllBytes(new File(inst._provider._sharedfolder, "77.apk").toPath()));
			assertEquals(anywheresoftware.b4a.keywords.Common.Colors.Green, spinner("com.example.dl"));
			cls_std_installapp bad = new cls_std_installapp();
			bad._initialize(starter.processBA, starter.getObject(), "install_update", "78", "com.example.bad", base + "/missing.apk");
			bad._install();
			assertTrue(until(h, () -> ("Failed to install application package com.example.bad").equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(new File(bad._provider._sharedfolder, "78.apk").exists());
		} finally {
			web.stop(0);
			keys.stop();
		}
	}

	@Test
	public void apkManagerInstallsAndRefusesHttp() throws Exception {
		Host h = host(false);
		ManagementServer keys = new ManagementServer(0, 0);
		keys.start();
		keys.trustAsDefault();
		HttpsServer web = web(keys, new byte[] {1, 2, 3});
		try {
			cls_apk_manager m = new cls_apk_manager();
			m._initialize(starter.processBA, "88", "com.example.m", "https://127.0.0.1:" + web.getAddress().getPort() + "/app.apk");
			m._download();
			assertTrue(until(h, () -> m._isdownloaded));
			assertTrue(m._startinstall());
			h.pump();
			assertEquals("com.jalnevan.launcher.provider", installer(h, "88.apk").getData().getAuthority());
			m._hasinstalled();
			added(h, "com.example.m");
			assertEquals(m._install_success, m._installstatus);
			cls_apk_manager http = new cls_apk_manager();
			http._initialize(starter.processBA, "89", "com.example.h", "http://127.0.0.1/app.apk");
			http._download();
			h.pump();
			assertFalse(http._startinstall());
			assertNull(installer(h, "89.apk"));
			String log = new String(Files.readAllBytes(new File(h.app.getFilesDir(), "atlashome.log").toPath()));
			assertTrue(log, log.contains("URL missing or does not start with https://"));
		} finally {
			web.stop(0);
			keys.stop();
		}
	}
}
