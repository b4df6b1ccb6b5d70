// Stand-in for the runtime's layout loader: inflates res/layout/<name>.xml into a parent, binds each
// view (designer name in android:tag) to the module's `_<name>` field, wires events, builds custom
// views and runs designerscripts.LS_<name>.LS_general.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
	private static double scaleRate = 0.3;

	/** A view as the designer scripts see it. */
	public static class ViewWrapperAndAnchor {
		public ViewWrapper<View> vw;

		public ViewWrapperAndAnchor(ViewWrapper<View> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales positions and sizes by the device-size factor 1 + rate * (screen dp size / 320x480 - 1). */
	public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
		DisplayMetrics dm = BA.applicationContext != null ? BA.applicationContext.getResources().getDisplayMetrics() : null;
		if (dm == null)
			return;
		double f = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / dm.density / 800.0 - 1);
		if (Math.abs(f - 1) < 0.01)
			return;
		for (ViewWrapperAndAnchor a : views.values()) {
			ViewWrapper<View> v = a.vw;
			v.setLeft((int) Math.round(v.getLeft() * f));
			v.setTop((int) Math.round(v.getTop() * f));
			v.setWidth((int) Math.round(v.getWidth() * f));
			v.setHeight((int) Math.round(v.getHeight() * f));
		}
	}

	/** Layout params a FrameLayout places at (leftMargin, topMargin). */
	public static FrameLayout.LayoutParams frameParams(ViewGroup.LayoutParams p) {
		if (p instanceof FrameLayout.LayoutParams)
			return (FrameLayout.LayoutParams) p;
		FrameLayout.LayoutParams f = new FrameLayout.LayoutParams(p == null ? 0 : p.width, p == null ? 0 : p.height);
		if (p instanceof ViewGroup.MarginLayoutParams) {
			f.leftMargin = ((ViewGroup.MarginLayoutParams) p).leftMargin;
			f.topMargin = ((ViewGroup.MarginLayoutParams) p).topMargin;
		}
		return f;
	}

	/** Size of a parent about to receive a layout; a parent not sized yet takes the screen area. */
	private static int[] parentSize(ViewGroup parent, BA ba) {
		ViewGroup.LayoutParams p = parent.getLayoutParams();
		int w = parent.getWidth(), h = parent.getHeight();
		if (p != null && p.width > 0 && p.height > 0) {
			w = p.width;
			h = p.height;
		}
		if (w <= 0 || h <= 0) {
			View content = ba != null && ba.activity != null ? ba.activity.findViewById(android.R.id.content) : null;
			if (content != null && content.getWidth() > 0) {
				w = content.getWidth();
				h = content.getHeight();
			} else {
				DisplayMetrics dm = parent.getResources().getDisplayMetrics();
				w = dm.widthPixels;
				h = dm.heightPixels;
			}
		}
		return new int[] {w, h};
	}

	/** Turns match_parent / wrap_content into exact sizes, top-down. */
	private static void resolve(View v, int pw, int ph) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		int lm = 0, tm = 0;
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			lm = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
			tm = ((ViewGroup.MarginLayoutParams) lp).topMargin;
		}
		if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT || lp.height == ViewGroup.LayoutParams.WRAP_CONTENT)
			v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT)
			lp.width = Math.max(0, pw - lm);
		else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT)
			lp.width = v.getMeasuredWidth();
		if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT)
			lp.height = Math.max(0, ph - tm);
		else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT)
			lp.height = v.getMeasuredHeight();
		if (v.getClass() == FrameLayout.class) // designer panels only, not widgets' own children
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				resolve(((ViewGroup) v).getChildAt(i), lp.width, lp.height);
	}

	private static void collect(View v, ArrayList<View> out) {
		if (v.getTag() instanceof String)
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	private static Field findField(Class<?> c, String name) {
		try {
			return c.getField(name);
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	/**
	 * Loads layout `name` (lower-cased) into parent. Fields are set on ba.owner (class instance or
	 * activity), else ba.activity, else as static fields of the class ba.className.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		String lower = name.toLowerCase(Locale.ROOT);
		Activity act = ba.activity;
		Context ctx = act != null ? act : parent.getContext();
		// The layout is looked up among Android layout resources, whereas B4A's LoadLayout reads
		// .bal files from the assets.
		int id = ctx.getResources().getIdentifier(lower, "layout", ctx.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + name);
		ViewGroup root = (ViewGroup) LayoutInflater.from(ctx).inflate(id, null, false);
		int[] size = parentSize(parent, ba);
		ArrayList<View> tops = new ArrayList<>();
		while (root.getChildCount() > 0) {
			View c = root.getChildAt(0);
			root.removeViewAt(0);
			tops.add(c);
		}
		for (View c : tops) {
			c.setLayoutParams(frameParams(c.getLayoutParams()));
			resolve(c, size[0], size[1]);
			parent.addView(c, c.getLayoutParams());
		}
		ArrayList<View> tagged = new ArrayList<>();
		for (View c : tops)
			collect(c, tagged);
		Object target = ba.owner != null ? ba.owner : act;
		Class<?> cls = target != null ? target.getClass() : Class.forName(ba.className);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		for (View v : tagged) {
			String tag = ((String) v.getTag()).toLowerCase(Locale.ROOT);
			ViewWrapper<View> pos = new ViewWrapper<>();
			pos.setObject(v);
			views.put(tag, new ViewWrapperAndAnchor(pos));
			Field f = findField(cls, "_" + tag);
			Class<?> ft = f == null ? null : f.getType();
			Object value = null;
			if (ft != null && AbsObjectWrapper.class.isAssignableFrom(ft)) {
				AbsObjectWrapper w = (AbsObjectWrapper) ft.getDeclaredConstructor().newInstance();
				AbsObjectWrapper.ConvertToWrapper(w, v);
				if (w instanceof ViewWrapper)
					((ViewWrapper) w).bind(ba, tag);
				value = w;
			} else if (ft != null && hasMethod(ft, "_designercreateview")) {
				value = ft.getDeclaredConstructor().newInstance();
				ft.getMethod("_initialize", BA.class, String.class).invoke(value, ba, tag);
				LabelWrapper lbl = new LabelWrapper();
				lbl.setObject(new TextView(ctx));
				// The custom view gets an empty properties map and a blank label. In B4A,
				// DesignerCreateView receives the properties set in the designer and a label
				// carrying the designer's text and font settings.
				ft.getMethod("_designercreateview", Object.class, LabelWrapper.class, Object.class).invoke(value, v, lbl, new HashMap<String, Object>());
			} else {
				pos.bind(ba, tag);
			}
			if (value != null)
				f.set(Modifier.isStatic(f.getModifiers()) ? null : target, value);
		}
		String pkg = BA.packageName != null ? BA.packageName : ba.className.substring(0, ba.className.lastIndexOf('.'));
		Class<?> script;
		try {
			script = Class.forName(pkg + ".designerscripts.LS_" + lower);
		} catch (ClassNotFoundException e) {
			script = null;
		}
		if (script != null) {
			Method m = script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class);
			m.invoke(null, ba, parent, new LayoutValues(), new HashMap<String, Object>(), views, size[0], size[1],
					ctx.getResources().getDisplayMetrics().density);
		}
		parent.requestLayout();
	}

	private static boolean hasMethod(Class<?> c, String name) {
		for (Method m : c.getMethods())
			if (m.getName().equals(name))
				return true;
		return false;
	}
}
