package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

// Stand-in for the runtime's service helper and start-up ordering around the starter service.
// Rule: the starter module's service_create must have run before other modules do their work.
// - An activity's onCreate calls StarterHelper.startFromActivity: when the starter is not ready yet, the
//   activity's layout wait is queued and the starter is started with Context.startService.
// - Other services defer service_create/service_start (onStartCommand -> addWaitForLayout) until then.
// - The starter's onCreate raises service_create and calls runWaitForLayouts, which marks it ready and runs
//   everything that was queued.
// Host contract (Robolectric creates no service by itself): whatever the app passes to startService must be
// created by the host, e.g. by reading ShadowApplication's started-service intents and running
// Robolectric.buildService(cls, intent).create().startCommand(0, id), then idling the main looper. Creating
// the starter first (as the process start) works too: its first creation always counts as asked for.
public class ServiceHelper {
	public int AutomaticForegroundMode;
	private final Service service;
	private static boolean initialized;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	/** One-time process setup when the first service module builds its process BA. */
	public static void init() {
		if (!initialized) {
			initialized = true;
			BA.LogInfo("service runtime ready, package " + BA.packageName);
		}
	}

	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
	}

	/** Leaves the foreground state (and removes its notification). */
	public void StopAutomaticForeground() {
		service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
	}

	public static class StarterHelper {
		private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();
		private static Runnable running;
		private static boolean starterReady, starterRequested;

		private static void startStarter(Context ctx) {
			if (starterRequested)
				return;
			starterRequested = true;
			try {
				Class<?> c = Class.forName(BA.packageName + ".starter");
				ctx.startService(new Intent(ctx, c));
			} catch (ClassNotFoundException e) {
				Log.w("B4A", "no starter service");
				starterReady = true;
			}
		}

		/** True: the activity may go on (caller posts waitForLayout); false: it is posted once the starter is ready. */
		public static boolean startFromActivity(Activity activity, BA processBA, final Runnable waitForLayout, boolean b) {
			if (starterReady)
				return true;
			addWaitForLayout(new Runnable() {
				public void run() {
					BA.handler.postDelayed(waitForLayout, 5);
					removeWaitForLayout();
				}
			});
			startStarter(activity);
			return starterReady;
		}

		/** True: the service may raise service_create now. */
		public static boolean startFromServiceCreate(BA processBA, boolean b) {
			if (!starterReady)
				startStarter(processBA.context);
			return starterReady;
		}

		/** Runs handleStart now and returns true when the starter is ready; otherwise false (caller queues). */
		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			if (!starterReady) {
				startStarter(processBA.context);
				return false;
			}
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waiting.add(r);
		}

		/** Called by a queued runnable when its work is done: drops it from the queue. */
		public static void removeWaitForLayout() {
			if (running != null)
				waiting.remove(running);
			running = null;
		}

		/** Starter onCreate: the starter is ready; runs the queued work. False ("spontaneous" re-creation) when the
		 * starter was up before and nothing asked for it since. */
		public static boolean runWaitForLayouts() {
			boolean asked = !starterReady || starterRequested || !waiting.isEmpty();
			starterReady = true;
			starterRequested = false;
			while (!waiting.isEmpty()) {
				Runnable r = waiting.get(0);
				running = r;
				try {
					r.run();
				} finally {
					waiting.remove(r);
					running = null;
				}
			}
			return asked;
		}

		/** Intent for service_start: the original intent a *_BR receiver wrapped in "b4a_internal_intent", else intent. */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
			if (intent != null && intent.hasExtra("b4a_internal_intent")) {
				Intent inner = intent.getParcelableExtra("b4a_internal_intent");
				if (inner != null)
					intent = inner;
			}
			IntentWrapper iw = new IntentWrapper();
			iw.setObject(intent);
			return iw;
		}

		public static void startServiceFromReceiver(Context context, Intent serviceIntent, boolean isStarter, Class<?> baClass) {
			if (isStarter)
				starterRequested = true;
			context.startService(serviceIntent);
		}
	}
}
