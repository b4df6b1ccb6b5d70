package anywheresoftware.b4a;

// Stand-in for the runtime's central object: one BA per module process, activity instance or class instance.
// Subs are `_name` methods found by reflection (htSubs); events are raised by name, resume WaitFor waiters
// first, and otherwise call the sub. Also holds the static conversion helpers the generated code uses.

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import anywheresoftware.b4a.keywords.Common;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static String packageName;
	public static Locale cul = Locale.US;
	public static Handler handler = new Handler(Looper.getMainLooper());
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	public static String debugLine;
	public static int debugLineNum;

	public Context context;
	public Activity activity;
	public BA processBA;
	public String className;
	public Object owner;
	public HashMap<String, Method> htSubs;
	public Service service;
	public SharedProcessBA sharedProcessBA;
	/** Module class (activity/service/receiver) or class-module class; set by loadHtSubs. */
	public Class<?> moduleClass;
	BALayout layout;
	private boolean paused = true;
	private final boolean classBA;
	private static volatile Exception lastException;
	private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();
	private static final HashMap<Class<?>, ArrayList<Runnable>> pending = new HashMap<Class<?>, ArrayList<Runnable>>();
	private static final HashMap<Integer, IOnActivityResult> resultCallbacks = new HashMap<Integer, IOnActivityResult>();
	private static int nextRequestCode = 1000;

	/** Process BA (processBA null) or activity BA (context = the Activity, processBA = its module's process BA). */
	public BA(Context context, BALayout layout, BA processBA, String packageName, String className) {
		this.context = context;
		this.layout = layout;
		this.processBA = processBA;
		this.className = className;
		this.classBA = false;
		if (context instanceof Activity)
			activity = (Activity) context;
		if (processBA != null) {
			sharedProcessBA = processBA.sharedProcessBA;
			htSubs = processBA.htSubs;
			moduleClass = processBA.moduleClass;
			owner = activity;
		} else
			sharedProcessBA = new SharedProcessBA();
		initStatics(context, packageName);
	}

	/** Receiver process BA. */
	public BA(Context context, BALayout layout, BA processBA, SharedProcessBA.ModuleType type, String className) {
		this(context, layout, processBA, (String) null, className);
	}

	/** Class-module BA: inherits context, activity and process BA from the parent. */
	public BA(BA parentBA, Object owner, HashMap<String, Method> htSubs, String className) {
		this.classBA = true;
		this.owner = owner;
		this.htSubs = htSubs;
		this.className = className;
		this.moduleClass = owner.getClass();
		if (parentBA != null) {
			context = parentBA.context;
			activity = parentBA.activity;
			processBA = parentBA.processBA != null ? parentBA.processBA : parentBA;
			sharedProcessBA = parentBA.sharedProcessBA;
		} else
			sharedProcessBA = new SharedProcessBA();
		if (context == null)
			context = applicationContext;
		paused = false;
	}

	private static void initStatics(Context context, String pkg) {
		if (context != null) {
			applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			Common.Density = context.getResources().getDisplayMetrics().density;
		}
		if (packageName == null)
			packageName = pkg != null ? pkg : (context != null ? context.getPackageName() : null);
	}

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;

		public enum ModuleType {
			RECEIVER
		}
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public interface IterableList {
		Object Get(int index);

		int getSize();
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	// ---------- subs and events ----------

	public void loadHtSubs(Class<?> cls) {
		moduleClass = cls;
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_") && !m.isSynthetic()) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
		}
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** Resumes the WaitFor waiters of the event; when there are none, calls the sub (null if it does not exist). */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwIfMissing, Object... params) {
		// This stub ignores allowDuringPause and throwIfMissing, so events reach the sub even
		// while the activity is paused. The runtime instead skips an event raised during a pause,
		// logging that it was ignored, unless allowDuringPause is set.
		String ev = event.toLowerCase(cul);
		Object result = null;
		if (!resumeWaiters(ev, getEventKey(), sender, params))
			result = callSubByName(ev, sender, params);
		if (processBA == null && !classBA && moduleClass != null && (ev.equals("service_create") || ev.equals("activity_resume")))
			flushPending(moduleClass);
		return result;
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event, boolean b, final Object[] params) {
		raiseEventFromUI(sender, event, params);
	}

	private Object callSubByName(String sub, Object sender, Object[] params) {
		if (params == null)
			params = new Object[0];
		Object prev = senderHolder.get();
		senderHolder.set(sender);
		try {
			if (classBA && owner instanceof SubDelegator) {
				Object r = ((SubDelegator) owner).callSub(sub, sender, params);
				if (r != SubDelegator.SubNotFound)
					return r;
			}
			Method m = htSubs == null ? null : htSubs.get(sub);
			if (m == null)
				return null;
			Object target = null;
			if (!Modifier.isStatic(m.getModifiers())) {
				target = owner != null ? owner : currentActivity();
				if (target == null || !m.getDeclaringClass().isInstance(target))
					return null;
			}
			return m.invoke(target, fitArgs(m, params));
		} catch (InvocationTargetException e) {
			RuntimeException r = uncaught(e.getCause());
			if (r == null)
				return null;
			throw r;
		} catch (Exception e) {
			throw asRuntime(e);
		} finally {
			senderHolder.set(prev);
		}
	}

	/** Adapts the argument list to the sub's parameters (missing ones get defaults, numbers are converted). */
	private static Object[] fitArgs(Method m, Object[] params) {
		Class<?>[] types = m.getParameterTypes();
		Object[] a = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			Object v = i < params.length ? params[i] : null;
			Class<?> t = types[i];
			if (t.isPrimitive()) {
				if (v == null)
					v = t == boolean.class ? Boolean.FALSE : t == char.class ? (Object) (char) 0 : (Object) 0;
				if (v instanceof Number || v instanceof Character) {
					double d = v instanceof Number ? ((Number) v).doubleValue() : (double) (Character) v;
					if (t == int.class) v = (int) d;
					else if (t == long.class) v = v instanceof Long ? v : (long) d;
					else if (t == double.class) v = d;
					else if (t == float.class) v = (float) d;
					else if (t == short.class) v = (short) d;
					else if (t == byte.class) v = (byte) d;
				} else if (t == boolean.class && !(v instanceof Boolean))
					v = ObjectToBoolean(v);
			} else if (t == String.class && v != null && !(v instanceof String))
				v = ObjectToString(v);
			a[i] = v;
		}
		return a;
	}

	private static Throwable reported;
	private static boolean inAppError;

	/** An exception leaving a sub is uncaught: the Starter's Application_Error(error, stack) sees it once; False from it drops the error (null). */
	static RuntimeException uncaught(Throwable t) {
		RuntimeException r = asRuntime(t);
		if (r == reported || inAppError || (packageName == null && applicationContext == null))
			return r;
		reported = r;
		BA s = findTargetBA("Starter");
		if (s == null || !s.subExists("application_error"))
			return r;
		anywheresoftware.b4a.objects.B4AException e = new anywheresoftware.b4a.objects.B4AException();
		e.setObject(r.getCause() instanceof Exception && r.getClass() == RuntimeException.class ? (Exception) r.getCause() : r);
		inAppError = true;
		try {
			return Boolean.FALSE.equals(s.raiseEvent(null, "application_error", e, Log.getStackTraceString(r))) ? null : r;
		} finally {
			inAppError = false;
		}
	}

	static RuntimeException asRuntime(Throwable t) {
		while (t instanceof InvocationTargetException && t.getCause() != null)
			t = t.getCause();
		return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
	}

	private static final HashMap<String, Method> hooks = new HashMap<String, Method>();

	/** Calls `_<hook>` (case-insensitive, same arity) on the module instance; returns its boolean or false. */
	public boolean runHook(String hook, Object instance, Object[] args) {
		if (instance == null)
			return false;
		int n = args == null ? 0 : args.length;
		String k = instance.getClass().getName() + "/" + hook + "/" + n;
		Method hm;
		synchronized (hooks) {
			if (!hooks.containsKey(k)) {
				hm = null;
				for (Method m : instance.getClass().getDeclaredMethods())
					if (m.getName().equalsIgnoreCase("_" + hook) && m.getParameterTypes().length == n) {
						m.setAccessible(true);
						hm = m;
					}
				hooks.put(k, hm);
			}
			hm = hooks.get(k);
		}
		if (hm == null)
			return false;
		try {
			Object r = hm.invoke(Modifier.isStatic(hm.getModifiers()) ? null : instance, args == null ? new Object[0] : args);
			return r instanceof Boolean && (Boolean) r;
		} catch (InvocationTargetException e) {
			throw asRuntime(e.getCause());
		} catch (IllegalAccessException e) {
			throw asRuntime(e);
		}
	}

	public void setActivityPaused(boolean value) {
		(processBA != null && !classBA ? processBA : this).paused = value;
	}

	public boolean isActivityPaused() {
		return (processBA != null && !classBA ? processBA : this).paused;
	}

	public void setLastException(Exception e) {
		lastException = e;
		if (e != null)
			Log.w("B4A", "setLastException: " + e);
	}

	public static Exception getLastException() {
		return lastException;
	}

	/** The activity shown by this BA's module (its current activity BA first), or null. */
	public Activity currentActivity() {
		BA a = sharedProcessBA == null || sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
		if (a != null && a.activity != null && !a.activity.isFinishing())
			return a.activity;
		return activity;
	}

	/** The root layout of this BA's activity (activity BAs and the BAs sharing their process BA), or null. */
	public BALayout getLayout() {
		if (layout != null)
			return layout;
		BA a = sharedProcessBA == null || sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
		return a == null ? null : a.layout;
	}

	/** Identity events and waiters are matched on: the instance for class BAs, else the module class. */
	public Object getEventKey() {
		if (classBA)
			return owner;
		BA root = processBA != null ? processBA : this;
		return root.moduleClass != null ? root.moduleClass : root;
	}

	// ---------- WaitFor / resumable subs ----------

	private static final class Waiter {
		String event;
		Object key;
		Object sender;
		BA ba;
		ResumableSub rs;
	}

	static Object unwrap(Object o) {
		while (o instanceof AbsObjectWrapper)
			o = ((AbsObjectWrapper<?>) o).getObject();
		return o;
	}

	/** Registers rs to be resumed with the params of the next `event` raised for ba's module/instance (or from sender). */
	public static void registerWaitFor(String event, BA ba, ResumableSub rs, Object sender) {
		Waiter w = new Waiter();
		w.event = event.toLowerCase(cul);
		w.key = ba.getEventKey();
		w.sender = unwrap(sender);
		w.ba = ba;
		w.rs = rs;
		synchronized (waiters) {
			for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();)
				if (it.next().rs == rs)
					it.remove();
			waiters.add(w);
		}
	}

	/** True when a waiter for this event and key exists (regardless of sender). */
	public static boolean hasWaiter(String event, Object key) {
		synchronized (waiters) {
			for (Waiter w : waiters)
				if (w.event.equals(event) && w.key == key)
					return true;
		}
		return false;
	}

	private static boolean resumeWaiters(String event, Object key, Object sender, Object[] params) {
		Object s = unwrap(sender);
		ArrayList<Waiter> hit = new ArrayList<Waiter>();
		synchronized (waiters) {
			for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
				Waiter w = it.next();
				boolean keyOk = event.equals("complete") ? w.sender != null || w.key == key : w.key == key;
				if (w.event.equals(event) && keyOk && (w.sender == null || w.sender == s || w.sender.equals(s))) {
					hit.add(w);
					it.remove();
				}
			}
		}
		for (Waiter w : hit)
			resume(w.rs, w.ba, params == null ? new Object[0] : params);
		return !hit.isEmpty();
	}

	/** Delivers "complete"(value) to the waiters whose sender filter is rs (after unwrapping). */
	public static void completeResumable(ResumableSub rs, Object value) {
		resumeWaiters("complete", null, rs, new Object[] {value});
	}

	public static void resume(ResumableSub rs, BA ba, Object[] result) {
		try {
			rs.resume(ba, result);
		} catch (Exception e) {
			Log.e("B4A", "Error in resumable sub " + rs.getClass().getName(), e);
			RuntimeException r = uncaught(e);
			if (r != null)
				throw r;
		}
	}

	// ---------- calls to other modules ----------

	/** BA that receives calls for target: a class instance, module Class, module name ("Starter") or a BA. */
	public static BA findTargetBA(Object target) {
		target = unwrap(target);
		if (target instanceof BA)
			return (BA) target;
		if (target instanceof B4AClass)
			return ((B4AClass) target).getBA();
		Class<?> c = moduleClassOf(target);
		return c == null ? null : processBAOf(c);
	}

	public static Class<?> moduleClassOf(Object target) {
		target = unwrap(target);
		if (target instanceof Class)
			return (Class<?>) target;
		if (target instanceof String) {
			String pkg = packageName != null ? packageName : applicationContext.getPackageName();
			try {
				return Class.forName(pkg + "." + ((String) target).toLowerCase(cul));
			} catch (ClassNotFoundException e) {
				Log.w("B4A", "Module not found: " + target);
			}
		}
		return null;
	}

	public static BA processBAOf(Class<?> c) {
		Object v = staticField(c, "processBA");
		return v instanceof BA ? (BA) v : null;
	}

	static Object staticField(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (Exception e) {
			return null;
		}
	}

	/** Queues a call for a module that is not running; it runs once the module raises service_create / activity_resume. */
	public static void addPending(Class<?> c, Runnable r) {
		synchronized (pending) {
			ArrayList<Runnable> l = pending.get(c);
			if (l == null)
				pending.put(c, l = new ArrayList<Runnable>());
			l.add(r);
		}
	}

	private static void flushPending(Class<?> c) {
		final ArrayList<Runnable> l;
		synchronized (pending) {
			l = pending.remove(c);
		}
		if (l != null)
			for (Runnable r : l)
				handler.post(r);
	}

	// ---------- activity results ----------

	public void startActivityForResult(IOnActivityResult callback, Intent intent) {
		Activity a = currentActivity();
		if (a == null) {
			Log.w("B4A", "startActivityForResult: no activity");
			return;
		}
		int code = nextRequestCode++;
		resultCallbacks.put(code, callback);
		a.startActivityForResult(intent, code);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IOnActivityResult cb = resultCallbacks.remove(requestCode);
		if (cb != null)
			cb.ResultArrived(resultCode, data);
	}

	// ---------- static helpers ----------

	public static boolean isShellModeRuntimeCheck(BA ba) {
		// This stub always answers false. The runtime answers true when the BA runs under its
		// debug shell.
		return false;
	}

	public static void Log(String msg) {
		Log.i("B4A", String.valueOf(msg));
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", String.valueOf(msg));
	}

	public static void submitRunnable(Runnable r, Object container, int taskId) {
		// Each call here starts a new thread, and container and taskId serve only in its name. The
		// runtime instead submits the runnable to its shared thread pool.
		new Thread(r, "b4a-task-" + taskId).start();
	}

	public static boolean fastSubCompare(String sub, String upperName) {
		if (sub.startsWith("_"))
			sub = sub.substring(1);
		return sub.equalsIgnoreCase(upperName);
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}

	public static String NumberToString(int v) {
		return Integer.toString(v);
	}

	public static String NumberToString(long v) {
		return Long.toString(v);
	}

	public static String NumberToString(float v) {
		return NumberToString((double) v);
	}

	public static String NumberToString(double v) {
		if (v == Math.rint(v) && !Double.isInfinite(v) && Math.abs(v) < 1e15)
			return Long.toString((long) v);
		return Double.toString(v);
	}

	public static String ObjectToString(Object o) {
		if (o == null)
			return "null";
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return o.toString();
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
	}

	public static double ObjectToNumber(Object o) {
		o = unwrap(o);
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		if (o instanceof Boolean)
			throw new NumberFormatException("Boolean is not a number: " + o);
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		o = unwrap(o);
		if (o instanceof Number)
			return ((Number) o).longValue();
		String s = String.valueOf(o).trim();
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return (long) Double.parseDouble(s);
		}
	}

	public static boolean ObjectToBoolean(Object o) {
		o = unwrap(o);
		if (o instanceof Boolean)
			return (Boolean) o;
		return "true".equalsIgnoreCase(String.valueOf(o).trim());
	}

	public static int switchObjectToInt(Object test, Object... cases) {
		test = unwrap(test);
		for (int i = 0; i < cases.length; i++) {
			Object c = cases[i];
			if (test instanceof Number && c instanceof Number) {
				if (((Number) test).doubleValue() == ((Number) c).doubleValue())
					return i;
			} else if (test == null ? c == null : test.equals(c))
				return i;
		}
		return -1;
	}

	/** Text of a record type: [field=value, ...] over its public instance fields. */
	public static String TypeToString(Object o, boolean b) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			if (sb.length() > 1)
				sb.append(", ");
			Object v;
			try {
				v = f.get(o);
			} catch (IllegalAccessException e) {
				v = "?";
			}
			sb.append(f.getName()).append('=').append(v == o ? "(self)" : ObjectToString(v));
		}
		return sb.append(']').toString();
	}
}
