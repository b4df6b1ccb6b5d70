package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
	static final String AGENT = "com.jalnevan.homeinstallagent", PKG = "com.example.app", URL = "https://127.0.0.1/app.apk";

	@Before
	public void online() {
		android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
		android.net.NetworkCapabilities nc = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
		shadowOf(nc).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(nc).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
	}

	private static Host host(boolean agent) throws Exception {
		Host h = new Host();
		if (agent) {
			ComponentName c = new ComponentName(AGENT, AGENT + ".main");
			shadowOf(h.app.getPackageManager()).addActivityIfNotPresent(c);
			IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
			f.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(h.app.getPackageManager()).addIntentFilterForActivity(c, f);
		}
		ShadowLog.stream = System.out;
		h.start();
		mod_log._tickets.Add("AH1-I22");
		return h;
	}

	private static Intent agentCall(Host h) {
		Intent last = null;
		for (Intent i : h.shadowApp.getBroadcastIntents())
			if (i.getComponent() != null && i.getComponent().getClassName().equals(AGENT + ".rcv_cnc"))
				last = i;
		return last;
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
}
