/*
 * Tests the settings screen of a new kiosk device: defaults, registering against a local
 * ManagementServer, failed attempts, serverless PIN retrieval from the SOS app, force lock,
 * leaving the screen, and QR setup. device builds a Host with every permission granted and
 * accessibility off, installs any named packages, starts it, and lets the app open settings by
 * itself. server starts a management server with fixed credentials and two allow-list entries.
 * Views are found by tag on the current activity's decor view. until interleaves simulated looper
 * time with short real sleeps, so answers coming from the server's threads can arrive. The After
 * hook stops any server a test started.
 */
package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import mgmtserver.ManagementServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Package of the SOS app that supplies the PIN in serverless mode.
	 */
	static final String SOS = "com.is.vitllinkSOS";
	Host host;
	ManagementServer server;

	@After
	public void stop() throws Exception {
		if (server != null)
			server.stop();
	}

	/** A new (unregistered) kiosk device: all permissions, accessibility off; the app opens Settings by itself. */
	Host device(String... installed) throws Exception {
		host = new Host().grantAll();
		// Before start, accessibility is turned off, the app's own package is marked as used, and
		// Host.online is called, so the app sees this state at launch.
		android.provider.Settings.Secure.putInt(host.app.getContentResolver(), "accessibility_enabled", 0);
		host.used(host.app.getPackageName());
		Host.online();
		// Packages named by the test are installed before start, so the app finds them on launch.
		for (String pkg : installed)
			host.install(pkg);
		host.start();
		// One simulated second lets the app settle on its first screen.
		host.advance(Duration.ofSeconds(1));
		return host;
	}

	ManagementServer server() throws Exception {
		server = new ManagementServer(0, 0);
		// A registration succeeds only with access code DEV42 and PIN 1234. userId, lockPin and
		// whoAmI are the values the app is expected to store afterwards.
		server.accessCode = "DEV42";
		server.userId = "U7";
		server.pin = "1234";
		server.lockPin = "9999";
		server.whoAmI = "Alice";
		server.addAllowListEntry("Alpha", "com.example.alpha", 1, "11", 1, null);
		server.addAllowListEntry("Beta", "com.example.beta", 1, "12", 1, null);
		server.start();
		server.trustAsDefault();
		return server;
	}

	View v(String tag) {
		// Returns null when no view in the current activity carries the tag.
		return host.current().getWindow().getDecorView().findViewWithTag(tag);
	}

	String text(String tag) {
		return ((TextView) v(tag)).getText().toString();
	}

	void fill(String hostName, int port, String pin, String code) {
		((TextView) v("txthost")).setText(hostName);
		((TextView) v("txtport")).setText(String.valueOf(port));
		((TextView) v("txtpin")).setText(pin);
		((TextView) v("txtimei")).setText(code);
	}

	void tap(String tag) {
		// Fails the test if the control is disabled, then clicks it and pumps so the handler's
		// follow-up work runs.
		assertTrue(tag, v(tag).isEnabled());
		v(tag).performClick();
		host.pump();
	}

	/** Lets looper time pass along with real time (server answers, timers) until cond holds. */
	boolean until(BooleanSupplier cond, int seconds) throws Exception {
		// Runs at most seconds × 20 rounds of 50 ms looper time plus a 20 ms real sleep. For
		// example, 40 gives 800 rounds: 40 s simulated and about 16 s real. The condition is
		// evaluated once more at the end, so the result reflects the final state.
		for (int i = 0; i < seconds * 20 && !cond.getAsBoolean(); i++) {
			host.advance(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		return cond.getAsBoolean();
	}

	String settingsFile() throws Exception {
		File f = new File(host.app.getFilesDir(), "settings.txt");
		// Returns an empty string when the file is absent, so contains checks simply fail.
		return f.exists() ? Files.readString(f.toPath()) : "";
	}

	boolean controlsBack() {
		// True once the host and PIN fields and the register and force-lock buttons are all
		// enabled again, which marks the end of a registration attempt.
		return v("txthost").isEnabled() && v("txtpin").isEnabled() && v("btnregister").isEnabled() && v("btnforcelock").isEnabled();
	}

	@Test
	public void newDeviceOpensSettingsWithDefaultsAndRegisterNeedsAHost() throws Exception {
		device();
		assertTrue(host.current() instanceof act_settings);
		assertEquals("NAME.NAME.example", text("txthost"));
		assertEquals("2021", text("txtport"));
		assertEquals("", text("txtpin") + text("txtimei"));
		assertTrue(v("btnregister").isEnabled() && v("btnforcelock").isEnabled());
		// On a fresh, unregistered device, serverless and cancel start disabled.
		assertFalse(v("btnserverless").isEnabled() || v("btncancel").isEnabled());
		View list = v("clvsettings");
		// The settings list starts below the top of its parent and ends exactly at the parent's
		// bottom.
		assertTrue(list.getTop() > 0 && list.getTop() + list.getHeight() == ((View) list.getParent()).getHeight());
		((TextView) v("txthost")).setText("  ");
		assertFalse(v("btnregister").isEnabled());
		((TextView) v("txthost")).setText("127.0.0.1");
		assertTrue(v("btnregister").isEnabled());
	}

	@Test
	public void registerAgainstTheServerStoresItAndShowsTheAllowList() throws Exception {
		device();
		server();
		// The code is typed in lower case with spaces. The stored settings and every request carry
		// DEV42, so the input is trimmed and upper-cased.
		fill("127.0.0.1", server.tlsPort(), "1234", " dev42 ");
		tap("btnregister");
		// The input fields lock as soon as registration starts.
		assertFalse(v("txthost").isEnabled());
		assertTrue(until(() -> host.current() instanceof main_2, 40));
		String s = settingsFile();
		assertTrue(s, s.contains("127.0.0.1") && s.contains(String.valueOf(server.tlsPort())) && s.contains("DEV42") && s.contains("U7"));
		assertTrue(starter._appsettings._isregistered());
		assertEquals("Alice", starter._appsettings._getwhoami());
		assertEquals("9999", starter._appsettings._getlockscreenpin());
		List<String> asked = new ArrayList<>();
		// The request list is copied before iterating, since the server may still be adding to it.
		// Each request is reduced to "event:imei".
		for (ManagementServer.Request r : new ArrayList<>(server.requests))
			asked.add(r.event() + ":" + r.params().get("imei"));
		// These are the first seven requests, in order. The imei parameter switches from the
		// access code to the user id once the user-id request has been answered.
		assertEquals(List.of("Login_Credentials:DEV42", "request_sslstatushost:DEV42", "Login_Credentials:DEV42",
				"request_lockpincode:DEV42", "request_whoami_userid:DEV42", "request_whoami:U7", "Login_Credentials:U7"),
				asked.subList(0, 7));
		// Two more simulated seconds let the allow list appear on the home screen.
		host.advance(Duration.ofSeconds(2));
		String screen = host.describe(host.current());
		assertTrue(screen, screen.contains("Alpha") && screen.contains("Beta"));
	}

	@Test
	public void failedRegistrationsShowTheirMessageStoreNothingAndGiveTheControlsBack() throws Exception {
		device();
		server();
		// With the wrong PIN the server refuses: its message is shown, nothing is saved and the
		// device stays unregistered.
		fill("127.0.0.1", server.tlsPort(), "4321", "DEV42");
		tap("btnregister");
		assertTrue(until(() -> text("lblmessage").equals("PIN Verification Failed"), 20));
		assertTrue(controlsBack());
		assertFalse(settingsFile().contains("DEV42"));
		assertTrue(starter._appsettings._isunregistered());
		int dead;
		// An ephemeral loopback socket is bound and closed at once, giving a port where nothing
		// listens, so the connection is refused immediately.
		try (java.net.ServerSocket ss = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			dead = ss.getLocalPort();
		}
		fill("127.0.0.1", dead, "1234", "DEV42");
		tap("btnregister");
		assertTrue(until(() -> controlsBack(), 5));
		assertEquals("Server Host Address Verifiation Failed", text("lblmessage"));
		// This socket is bound but never accepts. The backlog lets the connection complete, so the
		// app waits for an answer that never comes.
		try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())) {
			fill("127.0.0.1", silent.getLocalPort(), "1234", "DEV42");
			((TextView) v("lblmessage")).setText("");
			tap("btnregister");
			// Half a second in, the controls are still locked while the app waits.
			host.await(() -> false, 500);
			assertFalse(controlsBack());
			// After eleven simulated seconds the attempt has ended with the host-verification
			// message, and the device is still unregistered on the settings screen.
			host.advance(Duration.ofSeconds(11));
			assertTrue(controlsBack());
			assertEquals("Server Host Address Verifiation Failed", text("lblmessage"));
		}
		assertTrue(host.current() instanceof act_settings && starter._appsettings._isunregistered());
	}

	@Test
	public void serverlessTakesThePinFromTheSosApp() throws Exception {
		// A bare PackageInfo makes the SOS package present without its service, so the first
		// request fails right away.
		android.content.pm.PackageInfo bare = new android.content.pm.PackageInfo();
		bare.packageName = SOS;
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bare);
		device();
		tap("btnserverless");
		host.advance(Duration.ofSeconds(1));
		assertEquals("Pin retrieval from Atlas SOS failed!", text("lblmessage"));
		assertTrue(controlsBack());
		// With the package installed properly, the request goes out but gets no answer: at 9.5 s
		// the screen still says it is fetching, and by 11 s the attempt has failed.
		host.install(SOS);
		tap("btnserverless");
		host.advance(Duration.ofMillis(9500));
		assertEquals("Fetching pin from Atlas SOS", text("lblmessage"));
		host.advance(Duration.ofMillis(1500));
		assertEquals("Pin retrieval from Atlas SOS failed!", text("lblmessage"));
		// The sent intents are cleared, so the next request is the first one addressed to the SOS
		// package.
		host.foreign.clear();
		tap("btnserverless");
		Intent ask = host.foreign.stream().filter(i -> SOS.equals(i.getComponent().getPackageName())).findFirst().get();
		assertEquals("com.jalnevan.launcher/.svc_sos_pincode", ask.getStringExtra("Caller"));
		// Replies as the SOS app through the launcher's PIN service with PIN 5555, which makes the
		// device serverless with that PIN.
		host.app.startService(new Intent("com.jalnevan.launcher.PINCODE").setClassName(host.app, svc_sos_pincode.class.getName())
				.putExtra("Caller", SOS).putExtra("Pin", "5555"));
		assertTrue(until(() -> host.current() instanceof main_2, 30));
		assertTrue(starter._appsettings._isserverless());
		assertEquals("5555", starter._appsettings._getpin());
	}

	@Test
	public void forceLockLocksWithoutAServer() throws Exception {
		device();
		tap("btnforcelock");
		assertTrue(until(() -> host.current() instanceof main_2, 30));
		assertTrue(starter._appsettings._isforcelocked() && starter._appsettings._getlocked());
		// A fresh Host stands in for an app restart, which must come up locked.
		host = new Host().grantAll().start();
		host.advance(Duration.ofSeconds(2));
		host.menu("Lock/Unlock");
		((TextView) v("txtpassword")).setText("006671");
		tap("btnpassword");
		assertTrue(host.current() instanceof main_2);
		assertEquals("false", Host.setting("locked"));
	}

	@Test
	public void registeredDeviceShowsItsSettingsAndLeavesByCancelBackOrUp() throws Exception {
		// Registered settings are written before start, so the device opens on main_2.
		Host.writeSettings("state", "1", "locked", "false", "host", "127.0.0.1", "port", "7443", "id", "DEV9", "pin", "1234", "UserID", "U9", "WhoAmI", "Bob");
		device();
		// Each round opens settings from the menu, then leaves a different way: round 0 uses the
		// cancel button, round 1 the back key, round 2 the toolbar's home item. Every round must
		// return to main_2 with the registration intact.
		for (int way = 0; way < 3; way++) {
			assertTrue(host.current() instanceof main_2);
			host.menu(main_2._menu_appsettings);
			host.advance(Duration.ofMillis(500));
			act_settings a = (act_settings) host.current();
			// The PIN field is shown empty even though a PIN is stored.
			assertEquals("127.0.0.1|7443||DEV9", text("txthost") + "|" + text("txtport") + "|" + text("txtpin") + "|" + text("txtimei"));
			assertTrue(v("btncancel").isEnabled());
			if (way == 0)
				tap("btncancel");
			else if (way == 1)
				a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			else
				a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
			host.advance(Duration.ofMillis(500));
		}
		assertTrue(host.current() instanceof main_2 && starter._appsettings._isregistered());
	}

	@Test
	public void qrCodeAsksForTheCameraAndFillsTheFields() throws Exception {
		device();
		// The camera permission is denied first, so the QR menu has to ask for it.
		host.shadowApp.denyPermissions(android.Manifest.permission.CAMERA);
		act_settings a = (act_settings) host.current();
		// Refusing the permission keeps the QR panel hidden; granting it shows the panel.
		qrMenu(a, false);
		assertEquals(View.GONE, v("pnlqrsettings").getVisibility());
		qrMenu(a, true);
		// Comma-separated host, port, PIN and code fill the four fields, and the panel closes
		// again.
		qr(a, "127.0.0.1,7443,1234,DEV42", "QR settings applied");
		assertEquals("127.0.0.1|7443|1234|DEV42", text("txthost") + "|" + text("txtport") + "|" + text("txtpin") + "|" + text("txtimei"));
		assertEquals(View.GONE, v("pnlqrsettings").getVisibility());
		// The permission is now held, so no request is made. Text in a foreign format gives the
		// refusal toast.
		qrMenu(a, null);
		qr(a, "https://shop.example/menu", "** QR Code does not belong to this application com.jalnevan.launcher");
	}

	/** Menu "QR Setting"; granted = the user's answer when the camera permission is asked, null when it is held. */
	void qrMenu(act_settings a, Boolean granted) throws Exception {
		assertEquals("QR Setting", host.toolbar().getMenu().findItem(20).getTitle().toString());
		host.menu(20);
		host.advance(Duration.ofMillis(100));
		if (granted != null) {
			ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
			assertArrayEquals(new String[] {android.Manifest.permission.CAMERA}, req.requestedPermissions);
			if (granted)
				host.shadowApp.grantPermissions(req.requestedPermissions);
			// The permission is granted before the callback, so a check inside the result handler
			// sees it. In the result array, 0 marks granted and -1 denied.
			a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {granted ? 0 : -1});
			host.advance(Duration.ofMillis(100));
		}
	}

	void qr(act_settings a, String code, String toast) throws Exception {
		ShadowToast.reset();
		assertEquals(View.VISIBLE, v("pnlqrsettings").getVisibility());
		// Feeds the text to the reader as if the camera had decoded it; the call must return true.
		assertTrue(a._qrcr.deliverDecodedText(code));
		host.advance(Duration.ofMillis(100));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
