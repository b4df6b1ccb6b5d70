package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Properties;
import mgmtserver.ManagementServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	private ManagementServer server;

	@Before
	public void setUp() throws Exception {
		server = new ManagementServer(0, 0);
		server.accessCode = "DEV1";
		server.userId = "U1";
		server.pin = "1234";
		server.addAllowListEntry("Calc", "com.example.calc", 0, "11", 0, null);
		server.addAllowListEntry("Notes", "com.example.notes", 0, "12", 0, null);
		server.addAllowListEntry("Maps", "com.example.maps", 0, "13", 0, null);
		server.start();
		server.trustAsDefault();
		Properties p = new Properties();
		String[] kv = {"state", "1", "locked", "false", "id", "DEV1", "pin", "1234", "host", "127.0.0.1", "port",
				"" + server.tlsPort(), "statusHost", "127.0.0.1", "statusPort", "" + server.plainPort(), "statusLogInterval",
				"300000", "UserID", "U1", "WhoAmI", "Tester", "LockScreenState", "1", "lastUpdateSuccess", "true"};
		for (int i = 0; i < kv.length; i += 2)
			p.setProperty(kv[i], kv[i + 1]);
		android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
		android.net.NetworkCapabilities nc = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
		shadowOf(nc).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(nc).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		try (FileWriter w = new FileWriter(new File(dir, "settings.txt"))) {
			p.store(w, null);
		}
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void probe() throws Exception {
		ShadowLog.stream = System.out;
		mod_log._level = 0;
		server.verbose = true;
		Host host = new Host().grantAll().start();
		host.await(() -> false, 5000);
		host.advance(Duration.ofSeconds(70));
		host.await(() -> false, 5000);
		System.out.println(host.describe(host.current()));
	}
}
