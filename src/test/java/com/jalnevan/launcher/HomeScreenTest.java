package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenTest.Launcher.class)
public class HomeScreenTest {
	static final String HELLO = "com.jalnevan.hello", SOS = "com.is.vitllinkSOS", PTT = "com.jalnevan.pushtotalk";

	/** LauncherApps starts the app's main activity as the system does. */
	@Implements(LauncherApps.class)
	public static class Launcher extends ShadowLauncherApps {
		@Implementation
		protected void startMainActivity(ComponentName c, UserHandle u, Rect r, Bundle b) {
			RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER).setComponent(c).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	private static void install(Host h, String pkg) throws Exception {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new android.content.pm.ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		shadowOf(h.app.getPackageManager()).installPackage(pi);
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		ActivityInfo ai = shadowOf(h.app.getPackageManager()).addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(h.app.getPackageManager()).addIntentFilterForActivity(c, f);
		Object internal = Class.forName("android.content.pm.LauncherActivityInfoInternal")
				.getConstructor(ActivityInfo.class, Class.forName("android.content.pm.IncrementalStatesInfo"), UserHandle.class)
				.newInstance(ai, Class.forName("android.content.pm.IncrementalStatesInfo")
						.getConstructor(boolean.class, float.class, long.class).newInstance(false, 1f, 0L), Process.myUserHandle());
		java.lang.reflect.Constructor<LauncherActivityInfo> k = LauncherActivityInfo.class
				.getDeclaredConstructor(android.content.Context.class, internal.getClass());
		k.setAccessible(true);
		Launcher la = (Launcher) org.robolectric.shadow.api.Shadow.extract(h.app.getSystemService(LauncherApps.class));
		la.addActivity(Process.myUserHandle(), k.newInstance(h.app, internal));
	}

	/** A device set up for the kiosk (all permissions, accessibility off) with Hello and SOS installed. */
	static Host host(boolean registered, String... settings) throws Exception {
		Host h = new Host().grantAll();
		android.provider.Settings.Secure.putInt(h.app.getContentResolver(), "accessibility_enabled", 0);
		install(h, HELLO);
		install(h, SOS);
		if (registered) {
			java.util.Properties p = new java.util.Properties();
			p.setProperty("state", "1");
			p.setProperty("host", "127.0.0.1");
			p.setProperty("port", "1");
			p.setProperty("id", "dev1");
			p.setProperty("UserID", "u1");
			p.setProperty("WhoAmI", "Alice");
			for (int i = 0; i < settings.length; i += 2)
				p.setProperty(settings[i], settings[i + 1]);
			try (java.io.Writer w = new java.io.FileWriter(new File(h.app.getFilesDir(), "settings.txt"))) {
				p.store(w, null);
			}
		}
		h.start();
		mod_log._level = 0;
		h.advance(Duration.ofSeconds(3));
		return h;
	}

	static main_2 home() {
		return main_2.mostCurrent;
	}

	static View row(String label) {
		List<View> out = new ArrayList<>();
		home().getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) out, label, View.FIND_VIEWS_WITH_TEXT);
		assertFalse(label, out.isEmpty());
		return (View) out.get(0).getParent();
	}

	static View in(View row, String tag) {
		return row.findViewWithTag(tag);
	}

	static Intent foreign(Host h, String what) {
		for (Intent i : h.foreign)
			if (what.equals(i.getAction()) || (i.getComponent() != null && i.getComponent().getPackageName().equals(what)))
				return i;
		return null;
	}

	@Test
	public void probe() throws Exception {
		ShadowLog.stream = System.out;
		Host host = host(true);
		for (Activity a : host.stack.stream().map(c -> (Activity) c.get()).toList())
			System.out.println(host.describe(a));
		for (Intent i : host.foreign)
			System.out.println("FOREIGN " + i + " " + i.getExtras());
		Toolbar tb = home().getWindow().getDecorView().findViewWithTag("toolbar");
		Menu m = tb.getMenu();
		for (int i = 0; i < m.size(); i++)
			System.out.println("MENU " + m.getItem(i).getItemId() + " " + m.getItem(i).getTitle());
	}
}
