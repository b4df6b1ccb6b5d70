package com.jalnevan.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part under Robolectric: does what Android does for the app and no more. It starts the
 * starter service and the launcher activity, and keeps creating the app's own services and activities
 * that the app asks Android to start; intents for other apps are only recorded.
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	public final ShadowApplication shadowApp = shadowOf(app);
	/** Activities on the back stack, the top last. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	/** Intents for other apps' services and activities, and for system screens. */
	public final List<Intent> foreign = new ArrayList<>();
	private int startId;

	/** Each Host is a new process: the app's and the runtime's static state from an earlier test is cleared. */
	public Host() {
		try {
			java.io.File dir = new java.io.File(ClassLoader.getSystemResource("com/jalnevan/launcher/main_2.class").toURI());
			for (String f : dir.getParentFile().list()) {
				if (!f.endsWith(".class"))
					continue;
				Class<?> c = Class.forName("com.jalnevan.launcher." + f.replace(".class", "").replace('/', '.'), false,
						getClass().getClassLoader());
				for (java.lang.reflect.Field fd : c.getDeclaredFields()) {
					int m = fd.getModifiers();
					if (!java.lang.reflect.Modifier.isStatic(m) || java.lang.reflect.Modifier.isFinal(m))
						continue;
					fd.setAccessible(true);
					if (fd.getName().equals("processBA") || (fd.getName().equals("mostCurrent")
							&& !fd.getType().getName().startsWith("com.jalnevan.launcher.mod_")))
						fd.set(null, null);
					else if (fd.getName().equals("isFirst"))
						fd.set(null, true);
					else if (fd.getName().equals("afterFirstLayout") || fd.getName().equals("processGlobalsRun"))
						fd.set(null, false);
				}
			}
			for (Class<?> c : new Class<?>[] {anywheresoftware.b4a.BA.class, anywheresoftware.b4a.objects.ServiceHelper.class,
					anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class, androidx.core.content.FileProvider.class})
				for (java.lang.reflect.Field fd : c.getDeclaredFields()) {
					if (!java.lang.reflect.Modifier.isStatic(fd.getModifiers()))
						continue;
					fd.setAccessible(true);
					Object v = fd.get(null);
					if (v instanceof java.util.Collection)
						((java.util.Collection<?>) v).clear();
					else if (v instanceof java.util.Map && !fd.getName().equals("hooks"))
						((java.util.Map<?, ?>) v).clear();
					else if (fd.getType() == boolean.class)
						fd.set(null, false);
					else if (fd.getType() == Runnable.class || fd.getType() == Exception.class || fd.getType() == android.content.Context.class)
						fd.set(null, null);
				}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the program as Android would: the starter service, then the launcher activity. */
	public Host start() {
		app.startService(new Intent(app, starter.class));
		pump();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(app, main_2.class));
		app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		pump();
		return this;
	}

	/** Runs the main looper and starts what the app asked for, until nothing more is asked. */
	public void pump() {
		for (int round = 0; round < 200; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean did = false;
			Intent i;
			while ((i = shadowApp.getNextStartedService()) != null) {
				startService(i);
				did = true;
			}
			while ((i = shadowApp.getNextStoppedService()) != null)
				did |= stopService(i);
			while ((i = shadowApp.getNextStartedActivity()) != null) {
				startActivity(i);
				did = true;
			}
			did |= finishTop();
			if (!did)
				return;
		}
	}

	/** Lets time pass in steps, pumping after each. */
	public void advance(Duration d) {
		long steps = Math.max(1, d.toMillis() / 500);
		for (long s = 0; s < steps; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(d.toMillis() / steps));
			pump();
		}
	}

	/** Advances the clock a second at a time, first waiting (up to 5 s of real time) for an open websocket exchange to end, so that no request's kill timer runs ahead of a server that answers. */
	public void advanceAnswered(Duration d) throws InterruptedException {
		for (long ms = 0; ms < d.toMillis(); ms += 1000) {
			await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("WebSocketConnectReadThread")), 5000);
			advance(Duration.ofSeconds(1));
		}
	}

	/** Pumps while waiting up to ms of real time for cond (answers from sockets or threads). */
	public boolean await(java.util.function.BooleanSupplier cond, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			pump();
			if (cond.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		pump();
		return cond.getAsBoolean();
	}

	private Class<?> ownClass(Intent i) {
		ComponentName c = i.getComponent();
		if (c == null || !c.getPackageName().equals(app.getPackageName()))
			return null;
		try {
			return Class.forName(c.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent i) {
		Class<?> c = ownClass(i);
		if (c == null) {
			foreign.add(i);
			return;
		}
		ServiceController<? extends Service> sc = services.get(c);
		if (sc == null || sc.get() == null) {
			sc = Robolectric.buildService((Class<? extends Service>) c, i).create();
			services.put(c, sc);
		}
		sc.withIntent(i).startCommand(0, ++startId);
	}

	/** A stopped service is destroyed, as Android does; a later start creates it anew. */
	private boolean stopService(Intent i) {
		ServiceController<? extends Service> sc = services.remove(ownClass(i));
		if (sc != null)
			sc.destroy();
		return sc != null;
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent i) {
		Class<?> c = ownClass(i);
		if (c == null) {
			foreign.add(i);
			return;
		}
		int at = -1;
		for (int k = 0; k < stack.size(); k++)
			if (stack.get(k).get().getClass() == c)
				at = k;
		if (at >= 0 && (singleTask(c) || (i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
			// a single-task activity (the manifest's launch mode) or a clear-top start brings the existing one to the front
			boolean wasTop = at == stack.size() - 1;
			while (stack.size() > at + 1)
				stack.remove(stack.size() - 1).pause().stop().destroy();
			ActivityController<? extends Activity> ac = stack.get(at);
			if (wasTop)
				ac.pause().newIntent(i).resume();
			else
				ac.newIntent(i).restart().resume().visible();
			return;
		}
		if (top() != null)
			top().pause().stop();
		stack.add(Robolectric.buildActivity((Class<? extends Activity>) c, i).setup());
		used(app.getPackageName());
	}

	private boolean singleTask(Class<?> c) {
		try {
			return app.getPackageManager().getActivityInfo(new ComponentName(app, c), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Destroys a finishing top activity and resumes the one under it. */
	private boolean finishTop() {
		ActivityController<? extends Activity> top = top();
		if (top == null || !top.get().isFinishing())
			return false;
		stack.remove(stack.size() - 1);
		top.pause().stop().destroy();
		ActivityController<? extends Activity> under = top();
		if (under != null)
			under.restart().resume().visible();
		return true;
	}

	/** Android's usage record of an app coming to the foreground now. */
	public void used(String pkg) {
		long now = anywheresoftware.b4a.keywords.DateTime.getNow();
		org.robolectric.shadows.ShadowUsageStatsManager usm = shadowOf((android.app.usage.UsageStatsManager) app.getSystemService("usagestats"));
		usm.addUsageStats(android.app.usage.UsageStatsManager.INTERVAL_BEST, org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
				.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
		usm.addEvent(pkg, now, android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED);
	}

	/** A device registered with the started management server stand-in: settings.txt as registration leaves it (write before start), the network online. */
	public static void registered(mgmtserver.ManagementServer server) throws Exception {
		server.accessCode = "DEV1";
		server.userId = "U1";
		server.pin = "1234";
		server.trustAsDefault();
		writeSettings("state", "1", "locked", "false", "id", "DEV1", "pin", "1234", "host", "127.0.0.1", "port",
				"" + server.tlsPort(), "statusHost", "127.0.0.1", "statusPort", "" + server.plainPort(), "statusLogInterval",
				"300000", "UserID", "U1", "WhoAmI", "Tester", "LockScreenState", "1", "lastUpdateSuccess", "true");
		online();
	}

	private static java.nio.file.Path settingsPath() {
		return new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.txt").toPath();
	}

	/** settings.txt as the app's File.WriteMap leaves it (java.util.Properties), from keys and values in turn (a later key wins); write before start. */
	public static void writeSettings(String... keysAndValues) throws java.io.IOException {
		java.util.Properties p = new java.util.Properties();
		for (int i = 0; i < keysAndValues.length; i += 2)
			p.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		try (java.io.Writer w = java.nio.file.Files.newBufferedWriter(settingsPath())) {
			p.store(w, null);
		}
	}

	/** A value of settings.txt as the app's File.ReadMap reads it back; null when the key or the file is missing. */
	public static String setting(String key) {
		java.util.Properties p = new java.util.Properties();
		try (java.io.Reader r = java.nio.file.Files.newBufferedReader(settingsPath())) {
			p.load(r);
		} catch (java.io.IOException e) {
			return null;
		}
		return p.getProperty(key);
	}

	/** Another app on the device: a launcher activity pkg.Main (also in LauncherApps) and these services (names after pkg, e.g. ".svc_app_running"). */
	public Host install(String pkg, String... services) throws ReflectiveOperationException {
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
		android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new android.content.pm.ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pm.installPackage(pi);
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		android.content.pm.ActivityInfo ai = pm.addActivityIfNotPresent(c);
		android.content.IntentFilter f = new android.content.IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(c, f);
		for (String s : services)
			pm.addServiceIfNotPresent(new ComponentName(pkg, pkg + s));
		Class<?> inc = Class.forName("android.content.pm.IncrementalStatesInfo"), in = Class.forName("android.content.pm.LauncherActivityInfoInternal");
		Object internal = in.getConstructor(android.content.pm.ActivityInfo.class, inc, android.os.UserHandle.class)
				.newInstance(ai, inc.getConstructor(boolean.class, float.class, long.class).newInstance(false, 1f, 0L), android.os.Process.myUserHandle());
		java.lang.reflect.Constructor<android.content.pm.LauncherActivityInfo> k = android.content.pm.LauncherActivityInfo.class
				.getDeclaredConstructor(android.content.Context.class, in);
		k.setAccessible(true);
		shadowOf(app.getSystemService(android.content.pm.LauncherApps.class)).addActivity(android.os.Process.myUserHandle(), k.newInstance(app, internal));
		return this;
	}

	/** The current screen's toolbar. */
	public Toolbar toolbar() {
		return current().getWindow().getDecorView().findViewWithTag("toolbar");
	}

	/** The user picks the options-menu item with this id from the current screen's toolbar; the app's answer runs. */
	public void menu(int id) {
		if (!toolbar().getMenu().performIdentifierAction(id, 0))
			throw new AssertionError("item " + id);
		pump();
	}

	/** The user picks the options-menu item with this title from the current screen's toolbar. */
	public void menu(String title) {
		android.view.Menu m = toolbar().getMenu();
		for (int i = 0; i < m.size(); i++)
			if (title.equals(String.valueOf(m.getItem(i).getTitle()))) {
				menu(m.getItem(i).getItemId());
				return;
			}
		throw new AssertionError("no menu item " + title);
	}

	/** The network is up with validated internet. */
	public static void online() {
		android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
		android.net.NetworkCapabilities nc = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
		shadowOf(nc).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(nc).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
	}

	/** The user grants each permission the app asks for, as on a device set up for the kiosk (accessibility stays off: SDK 35 uses usage stats). */
	public Host grantAll() {
		for (String action : new String[] {"android.app.action.ADD_DEVICE_ADMIN", "android.settings.USAGE_ACCESS_SETTINGS", "android.settings.action.MANAGE_OVERLAY_PERMISSION",
				"android.settings.MANAGE_UNKNOWN_APP_SOURCES", "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"})
			grant(action);
		shadowApp.grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CALL_PHONE,
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA,
				android.Manifest.permission.POST_NOTIFICATIONS);
		return this;
	}

	/** What the user's yes on the system screen for action changes; false for a screen that is no permission. */
	public boolean grant(String action) {
		String pkg = app.getPackageName();
		switch (action) {
		case "android.app.action.ADD_DEVICE_ADMIN":
			shadowOf((android.app.admin.DevicePolicyManager) app.getSystemService("device_policy"))
					.setActiveAdmin(new ComponentName(pkg, "anywheresoftware.b4a.objects.AdminManager$AdminReceiver"));
			return true;
		case "android.settings.ACCESSIBILITY_SETTINGS": // the user flips the kiosk service's switch, as the app asks
			boolean on = android.provider.Settings.Secure.getInt(app.getContentResolver(), "accessibility_enabled", 0) == 1;
			android.provider.Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", on ? 0 : 1);
			android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
					on ? "" : pkg + "/" + pkg + ".kioskservice");
			return true;
		case "android.settings.USAGE_ACCESS_SETTINGS":
			shadowOf((android.app.AppOpsManager) app.getSystemService("appops")).setMode("android:get_usage_stats",
					android.os.Process.myUid(), pkg, android.app.AppOpsManager.MODE_ALLOWED);
			return true;
		case "android.settings.action.MANAGE_OVERLAY_PERMISSION":
			org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
			return true;
		case "android.settings.MANAGE_UNKNOWN_APP_SOURCES":
			shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
			return true;
		case "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
			shadowOf((android.os.PowerManager) app.getSystemService("power")).setIgnoringBatteryOptimizations(pkg, true);
			return true;
		default:
			return false;
		}
	}

	/** The system screen the app opened closes: the app's top activity comes back. */
	public void backToApp() {
		ActivityController<? extends Activity> top = top();
		if (top != null)
			top.pause().stop().restart().resume();
		used(app.getPackageName());
		pump();
	}

	public ActivityController<? extends Activity> top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public Activity current() {
		return top() == null ? null : top().get();
	}

	/** The visible views of the current screen, one a line, with their texts. */
	public String describe(Activity a) {
		StringBuilder sb = new StringBuilder();
		if (a != null) {
			sb.append("== ").append(a.getClass().getSimpleName()).append('\n');
			describe(a.getWindow().getDecorView(), 0, sb);
		}
		return sb.toString();
	}

	private void describe(View v, int depth, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String text = v instanceof TextView ? String.valueOf(((TextView) v).getText())
				: v instanceof Toolbar ? "title=" + ((Toolbar) v).getTitle() : null;
		if (v.getTag() != null || (text != null && !text.isEmpty()))
			sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName())
					.append(v.getTag() != null ? " [" + v.getTag() + "]" : "")
					.append(text != null ? " \"" + text + "\"" : "").append('\n');
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				describe(((ViewGroup) v).getChildAt(k), depth + 1, sb);
	}
}
