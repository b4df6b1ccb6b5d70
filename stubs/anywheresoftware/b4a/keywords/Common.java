/*
 * Supplies the generated code's B4A keywords as static methods that call Android directly:
 * logging, formatting, dialogs, timers, calls between modules and starting components. Delayed
 * calls, Sleep and resumable-sub completion are posted through BA.handler.
 */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

// Stand-in for the runtime's keyword class. Every member is static: the generated code reaches it through
// a never-assigned `__c` field. Keyword objects (File, DateTime, ...) are null fields typed as their classes,
// whose members are all static.
public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static final String TAB = "\t";
	/**
	 * Starts at 1 and is not read from the display metrics. B4A's Density is the device scale (1
	 * at 160 dpi), so DipToCurrent stays unscaled until something assigns this field.
	 */
	public static float Density = 1;
	public static final B4AApplication Application = null;
	public static final anywheresoftware.b4a.objects.streams.File File = null;
	public static final DateTime DateTime = null;
	public static final Bit Bit = null;
	public static final Regex Regex = null;
	public static final anywheresoftware.b4a.keywords.constants.Colors Colors = null;
	public static final anywheresoftware.b4a.keywords.constants.KeyCodes KeyCodes = null;

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	// ---------- simple keywords ----------

	public static boolean Not(boolean b) {
		return !b;
	}

	public static char Chr(int codePoint) {
		return (char) codePoint;
	}

	public static boolean IsNumber(String s) {
		if (s == null || s.trim().length() == 0 || Character.isLetter(s.trim().charAt(s.trim().length() - 1)))
			return false;
		try {
			Double.parseDouble(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static void LogImpl(String logId, String message, int color) {
		// The logId and color arguments are ignored, and every message goes to logcat at info
		// level under the tag B4A. B4A's LogColor also passes the color on to the IDE log.
		Log.i("B4A", String.valueOf(message));
	}

	/** "" = plain text (integral doubles without ".0"); "datetime" = ticks as date and time; "N[.M]" = number
	 * with at least N integer digits and at most M (default 0) fraction digits. */
	public static String SmartStringFormatter(String format, Object value) {
		if (format == null || format.length() == 0)
			return BA.ObjectToString(value);
		if (format.equalsIgnoreCase("datetime")) {
			long t = BA.ObjectToLongNumber(value);
			return anywheresoftware.b4a.keywords.DateTime.Date(t) + " " + anywheresoftware.b4a.keywords.DateTime.Time(t);
		}
		// Only plain, "datetime" and "N.M" formats are handled. B4A smart strings also accept
		// date, time and xml, which reach Integer.parseInt here and throw NumberFormatException.
		String[] p = format.split("\\.");
		java.text.DecimalFormat df = new java.text.DecimalFormat();
		df.setGroupingUsed(false);
		df.setMinimumIntegerDigits(Integer.parseInt(p[0].trim()));
		df.setMaximumFractionDigits(p.length > 1 ? Integer.parseInt(p[1].trim()) : 0);
		return df.format(BA.ObjectToNumber(value));
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(BA.getLastException());
		return e;
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static anywheresoftware.b4a.objects.collections.Map createMap(Object[] keyValues) {
		anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		m.Initialize();
		for (int i = 0; i + 1 < keyValues.length; i += 2)
			m.Put(keyValues[i], keyValues[i + 1]);
		return m;
	}

	public static anywheresoftware.b4a.objects.collections.List ArrayToList(Object[] items) {
		return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), new ArrayList<Object>(Arrays.asList(items)));
	}

	public static void ToastMessageShow(final CharSequence text, final boolean longDuration) {
		Runnable r = new Runnable() {
			public void run() {
				Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			BA.handler.post(r);
	}

	// ---------- screen ----------

	public static int DipToCurrent(int dip) {
		return Math.round(dip * Density);
	}

	private static int layoutSize(BA ba, boolean width) {
		BALayout l = ba == null ? null : ba.getLayout();
		if (l != null && (width ? l.getWidth() : l.getHeight()) > 0)
			return width ? l.getWidth() : l.getHeight();
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		return width ? dm.widthPixels : dm.heightPixels;
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return Math.round(percent / 100f * layoutSize(ba, true));
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return Math.round(percent / 100f * layoutSize(ba, false));
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		return new LayoutValues();
	}

	// ---------- bitmaps ----------

	private static Bitmap decode(String dir, String fileName) throws java.io.IOException {
		InputStream in = dir.equals(anywheresoftware.b4a.objects.streams.File.getDirAssets())
				? BA.applicationContext.getAssets().open(fileName.toLowerCase(BA.cul))
				: new java.io.FileInputStream(new java.io.File(dir, fileName));
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null)
				throw new java.io.IOException("Cannot decode bitmap: " + fileName);
			return b;
		} finally {
			in.close();
		}
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), decode(dir, fileName));
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws java.io.IOException {
		Bitmap b = decode(dir, fileName);
		int w = width, h = height;
		if (keepAspectRatio) {
			double s = Math.min(width / (double) b.getWidth(), height / (double) b.getHeight());
			w = Math.max(1, (int) Math.round(b.getWidth() * s));
			h = Math.max(1, (int) Math.round(b.getHeight() * s));
		}
		return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Bitmap.createScaledBitmap(b, Math.max(1, w), Math.max(1, h), true));
	}

	// ---------- dialogs ----------

	/** Shows a dialog on ba's activity; the click raises "msgbox_result"(int) on ba with the returned dialog as
	 * sender (Android button codes; cancel/back = BUTTON_NEUTRAL). Without an activity the result is NEUTRAL at once. */
	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
		Activity a = ba.currentActivity();
		if (a == null || a.isFinishing()) {
			final Object handle = new Object();
			ba.raiseEventFromUI(handle, "msgbox_result", DialogInterface.BUTTON_NEUTRAL);
			return handle;
		}
		final boolean[] answered = new boolean[1];
		final AlertDialog[] holder = new AlertDialog[1];
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				if (answered[0])
					return;
				answered[0] = true;
				ba.raiseEventFromUI(holder[0], "msgbox_result", which);
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(a).setMessage(message).setTitle(title).setCancelable(cancelable);
		if (positive != null && positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel != null && cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative != null && negative.length() > 0)
			b.setNegativeButton(negative, click);
		Object bmp = icon == null ? null : icon.getObject();
		if (bmp instanceof Bitmap)
			b.setIcon(new BitmapDrawable(a.getResources(), (Bitmap) bmp));
		final AlertDialog d = b.create();
		holder[0] = d;
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface di) {
				Msgbox.untrack(d);
				if (!answered[0]) {
					answered[0] = true;
					ba.raiseEventFromUI(d, "msgbox_result", DialogInterface.BUTTON_NEUTRAL);
				}
			}
		});
		Msgbox.track(d);
		d.show();
		return d;
	}

	// ---------- resumable subs ----------

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
		BA.registerWaitFor(event, ba, rs, sender);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				BA.resume(rs, ba, null);
			}
		}, Math.max(0, milliseconds));
	}

	/** Completes rs: its waiters (WaitFor "complete" with rs or its wrapper as sender) get (value), posted. */
	public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
		BA.handler.post(new Runnable() {
			public void run() {
				BA.completeResumable(rs, value);
			}
		});
	}

	// ---------- calls to other modules ----------

	private static Object callerOf(BA ba) {
		return ba != null && ba.owner instanceof B4AClass ? ba.owner : null;
	}

	/** Synchronous call; null when the target is not running or has no such sub. Resumable results are unwrapped. */
	private static Object callNow(BA ba, Object target, String sub, Object[] args) {
		BA t = BA.findTargetBA(target);
		if (t == null || (!(t.owner instanceof B4AClass) && t.isActivityPaused())) {
			Log.w("B4A", "CallSub: target not running: " + target + " / " + sub);
			return null;
		}
		Object r = t.raiseEvent(callerOf(ba), sub, args);
		return r instanceof ResumableSubWrapper ? ((ResumableSubWrapper) r).getObject() : r;
	}

	public static Object CallSubNew(BA ba, Object target, String sub) {
		return callNow(ba, target, sub, new Object[0]);
	}

	public static Object CallSubNew2(BA ba, Object target, String sub, Object arg) {
		return callNow(ba, target, sub, new Object[] {arg});
	}

	public static Object CallSubNew3(BA ba, Object target, String sub, Object arg1, Object arg2) {
		return callNow(ba, target, sub, new Object[] {arg1, arg2});
	}

	public static void CallSubDelayed(BA ba, Object target, String sub) {
		callLater(ba, target, sub, new Object[0]);
	}

	public static void CallSubDelayed2(BA ba, Object target, String sub, Object arg) {
		callLater(ba, target, sub, new Object[] {arg});
	}

	public static void CallSubDelayed3(BA ba, Object target, String sub, Object arg1, Object arg2) {
		callLater(ba, target, sub, new Object[] {arg1, arg2});
	}

	private static void callLater(BA ba, final Object target, final String sub, final Object[] args) {
		final Object sender = callerOf(ba);
		BA.handler.post(new Runnable() {
			public void run() {
				deliver(target, sub.toLowerCase(BA.cul), args, sender);
			}
		});
	}

	/** Runs a delayed call: a module that is not running (or a paused activity) is started and the call waits
	 * until it raises service_create / activity_resume (unless a WaitFor is already waiting for the event). */
	private static void deliver(final Object target, final String sub, final Object[] args, final Object sender) {
		final Class<?> c = target instanceof B4AClass ? null : BA.moduleClassOf(target);
		if (c == null) {
			BA t = BA.findTargetBA(target);
			if (t == null)
				Log.w("B4A", "CallSubDelayed: no target for " + sub + ": " + target);
			else
				t.raiseEvent(sender, sub, args);
			return;
		}
		BA p = BA.processBAOf(c);
		if (p != null && (!p.isActivityPaused() || BA.hasWaiter(sub, p.getEventKey()))) {
			p.raiseEvent(sender, sub, args);
			return;
		}
		BA.addPending(c, new Runnable() {
			public void run() {
				deliver(target, sub, args, sender);
			}
		});
		Context ctx = BA.applicationContext;
		if (Service.class.isAssignableFrom(c)) {
			if (p == null || p.service == null)
				ctx.startService(new Intent(ctx, c));
		} else if (Activity.class.isAssignableFrom(c)) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField("mostCurrent");
				f.setAccessible(true);
				if (f.get(null) == null)
					ctx.startActivity(new Intent(ctx, c).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (Exception e) {
				Log.w("B4A", "CallSubDelayed: cannot start " + c, e);
			}
		}
	}

	public static boolean SubExists(BA ba, Object target, String sub) {
		BA t = BA.findTargetBA(target);
		if (t != null)
			return t.subExists(sub);
		Class<?> c = BA.moduleClassOf(target);
		if (c != null)
			for (java.lang.reflect.Method m : c.getDeclaredMethods())
				if (m.getName().equalsIgnoreCase("_" + sub))
					return true;
		return false;
	}

	public static boolean IsPaused(BA ba, Object component) {
		Class<?> c = BA.moduleClassOf(component);
		BA p = c == null ? null : BA.processBAOf(c);
		return p == null || p.isActivityPaused();
	}

	// ---------- starting components ----------

	private static Intent intentFor(Context ctx, Object target) {
		target = target instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) target).getObject() : target;
		if (target instanceof Intent)
			return (Intent) target;
		Class<?> c = BA.moduleClassOf(target);
		if (c == null)
			throw new IllegalArgumentException("Unknown component: " + target);
		return new Intent(ctx, c);
	}

	public static void StartActivity(BA ba, Object target) {
		Activity a = ba == null ? null : ba.currentActivity();
		Context ctx = a != null ? a : BA.applicationContext;
		Intent i = intentFor(ctx, target);
		if (a == null)
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	public static void StartService(BA ba, Object target) {
		BA.applicationContext.startService(intentFor(BA.applicationContext, target));
	}

	public static void StopService(BA ba, Object target) {
		BA.applicationContext.stopService(intentFor(BA.applicationContext, target));
	}

	public static void StartReceiver(BA ba, Object target) {
		BA.applicationContext.sendBroadcast(intentFor(BA.applicationContext, target));
	}
}
