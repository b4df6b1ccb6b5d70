package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;

/** Stand-in for the runtime's Reflection helper: method calls by name on the object in Target. */
public class Reflection {
	public Object Target;

	/** The application Context. */
	public Object GetContext(BA ba) {
		return BA.applicationContext != null ? BA.applicationContext : ba.context;
	}

	/** The current Activity of the BA's module (null when none is shown). */
	public Object GetActivity(BA ba) {
		Object o = JavaObject.contextOf(ba);
		return o instanceof android.app.Activity ? o : null;
	}

	public Object RunMethod(String method) throws Exception {
		return jo().RunMethod(method, null);
	}

	/** One-argument call; argType is the parameter's class name (e.g. "java.lang.String"). */
	public Object RunMethod2(String method, Object arg, String argType) throws Exception {
		Class<?> t = Class.forName(argType);
		Class<?> c = Target instanceof Class ? (Class<?>) Target : Target.getClass();
		java.lang.reflect.Method m = null;
		for (Class<?> k = c; k != null && m == null; k = k.getSuperclass()) {
			try {
				m = k.getDeclaredMethod(method, t);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		if (m == null)
			m = c.getMethod(method, t);
		try {
			m.setAccessible(true);
		} catch (RuntimeException e) {
			// public members work without it
		}
		try {
			return m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : Target, arg);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	private JavaObject jo() {
		JavaObject jo = new JavaObject();
		jo.setObject(Target);
		return jo;
	}
}
