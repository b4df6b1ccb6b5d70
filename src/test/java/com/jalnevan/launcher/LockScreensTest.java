package com.jalnevan.launcher;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {
	static void settings(String... kv) throws Exception {
		Properties p = new Properties();
		for (int i = 0; i < kv.length; i += 2)
			p.setProperty(kv[i], kv[i + 1]);
		try (FileWriter w = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.txt"))) {
			p.store(w, null);
		}
	}

	static void makeDefaultLauncher() {
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_HOME);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName me = new ComponentName(RuntimeEnvironment.getApplication(), main_2.class);
		RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(f, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {me}, me);
	}

	static Toolbar toolbar(View v) {
		if (v instanceof Toolbar) return (Toolbar) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				Toolbar t = toolbar(((android.view.ViewGroup) v).getChildAt(i));
				if (t != null) return t;
			}
		return null;
	}

	static String menu(Host host) {
		host.current().invalidateOptionsMenu();
		host.pump();
		Menu m = toolbar(host.current().getWindow().getDecorView()).getMenu();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m.size(); i++) sb.append(m.getItem(i).getTitle()).append(';');
		return sb.toString();
	}

	static void click(Host host, String title) {
		Menu m = toolbar(host.current().getWindow().getDecorView()).getMenu();
		for (int i = 0; i < m.size(); i++)
			if (m.getItem(i).getTitle().toString().equals(title)) {
				m.performIdentifierAction(m.getItem(i).getItemId(), 0);
				host.pump();
				return;
			}
		fail("no menu item " + title);
	}

	static View view(Host host, String tag) {
		return host.current().getWindow().getDecorView().findViewWithTag(tag);
	}

	static void enter(Host host, String pin) {
		((TextView) view(host, "txtpassword")).setText(pin);
		view(host, "btnpassword").performClick();
		host.pump();
	}

	@Test
	public void probe2() throws Exception {
		mgmtserver.ManagementServer server = new mgmtserver.ManagementServer(0, 0);
		server.accessCode = "DEV1"; server.userId = "U1"; server.pin = "1234"; server.lockPin = "5678";
		server.start();
		server.trustAsDefault();
		try {
		settings("state", "1", "locked", "false", "id", "DEV1", "pin", "1234", "host", "127.0.0.1", "port", "" + server.tlsPort(),
				"statusHost", "127.0.0.1", "statusPort", "" + server.plainPort(), "statusLogInterval", "300000", "UserID", "U1",
				"WhoAmI", "Tester", "LockScreenState", "1", "LockScreenPin", "5678", "lockScreenMsg", "Call the office");
		ShadowLog.stream = System.out;
		Host host = new Host().grantAll();
		host.used(host.app.getPackageName());
		android.provider.Settings.Secure.putInt(host.app.getContentResolver(), "accessibility_enabled", 0);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		host.start();
		mod_log._level = mod_log._log_info;
		host.await(() -> false, 2000);
		host.advance(Duration.ofSeconds(2));
		System.out.println(host.describe(host.current()));
		server.addEvent("7", "5", "", "0");
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		for (int k = 0; k < 10; k++) { host.await(() -> false, 300); host.advance(Duration.ofSeconds(1)); }
		System.out.println(host.describe(host.current()) + " stack=" + host.stack.size() + " " + server.updatedEventIds);
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		host.pump();
		System.out.println(host.describe(host.current()) + " stack=" + host.stack.size());
		enter(host, "5678");
		System.out.println(host.describe(host.current()) + starter._appsettings._getpinfailures());
		enter(host, "1234");
		host.advance(Duration.ofSeconds(2));
		System.out.println(host.describe(host.current()) + " stack=" + host.stack.size());
		server.addEvent("8", "6", "", "0");
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		for (int k = 0; k < 10; k++) { host.await(() -> false, 300); host.advance(Duration.ofSeconds(1)); }
		System.out.println(host.describe(host.current()) + " stack=" + host.stack.size() + " " + server.updatedEventIds);
		enter(host, "1111");
		System.out.println(host.describe(host.current()) + starter._appsettings._getpinfailures());
		enter(host, "5678");
		host.advance(Duration.ofSeconds(2));
		System.out.println(host.describe(host.current()) + starter._appsettings._getpinfailures());
		for (File f : new File[] {RuntimeEnvironment.getApplication().getFilesDir(), RuntimeEnvironment.getApplication().getExternalFilesDir(null)})
			if (f != null && new File(f, "atlashome.log").exists()) System.out.println("LOGFILE\n" + new String(java.nio.file.Files.readAllBytes(new File(f, "atlashome.log").toPath())));
		} finally { server.stop(); }
	}

	@Test
	public void lockAndUnlockWithDevicePin() throws Exception {
		ShadowLog.stream = System.out;
		settings("state", "2", "pin", "1234", "id", "DEV1", "locked", "false");
		makeDefaultLauncher();
		Host host = new Host().grantAll();
		host.used(host.app.getPackageName());
		android.provider.Settings.Secure.putInt(host.app.getContentResolver(), "accessibility_enabled", 0);
		host.start();
		mod_log._level = mod_log._log_info;
		host.advance(Duration.ofSeconds(3));
		System.out.println("MENU " + menu(host));
		click(host, "Lock/Unlock");
		System.out.println(host.describe(host.current()));
		enter(host, "9999");
		System.out.println(host.describe(host.current()));
		enter(host, "1234");
		host.advance(Duration.ofSeconds(3));
		System.out.println(host.describe(host.current()));
		System.out.println("MENU " + menu(host)+ " "+kioskservice._islocked+" "+starter._appsettings._getlocked()+" main="+main_2._islocked+" svcs="+host.services.keySet()+" "+kioskservice.processBA+" "+starter._appsettings._ignoremainresumestatus);
		click(host, "Lock/Unlock");
		System.out.println(host.describe(host.current()));
		enter(host, "1234");
		host.advance(Duration.ofSeconds(3));
		System.out.println("MENU " + menu(host)+ " "+kioskservice._islocked+" "+starter._appsettings._getlocked()+" main="+main_2._islocked+" svcs="+host.services.keySet()+" "+kioskservice.processBA+" "+starter._appsettings._ignoremainresumestatus);
		for (File f : new File[] {RuntimeEnvironment.getApplication().getFilesDir(), RuntimeEnvironment.getApplication().getExternalFilesDir(null)})
			if (f != null && new File(f, "atlashome.log").exists()) System.out.println("LOGFILE\n" + new String(java.nio.file.Files.readAllBytes(new File(f, "atlashome.log").toPath())));
	}
}
