package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * Stand-in for the runtime's JavaObject: calls methods, constructors and fields by name over Java
 * reflection. A Class target (InitializeStatic) reaches static members; the overload is chosen by
 * argument count and runtime types (boxed values match primitives, numeric widening allowed).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class JavaObject extends AbsObjectWrapper<Object> {

	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(findClass(className));
		return this;
	}

	public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		Class<?> c = findClass(className);
		Constructor<?> best = (Constructor<?>) pick(new ArrayList<Executable>(java.util.Arrays.asList(c.getDeclaredConstructors())), args);
		if (best == null)
			throw new NoSuchMethodException(className + ".<init> with " + args.length + " matching args");
		accessible(best);
		try {
			setObject(best.newInstance(convert(best, args)));
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
		return this;
	}

	/** Target = the Context behind the BA: its (current) Activity when there is one, else its context. */
	public JavaObject InitializeContext(BA ba) {
		setObject(contextOf(ba));
		return this;
	}

	public static Object contextOf(BA ba) {
		if (ba.activity != null)
			return ba.activity;
		if (ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null) {
			BA a = ba.sharedProcessBA.activityBA.get();
			if (a != null && a.activity != null)
				return a.activity;
		}
		return ba.context != null ? ba.context : BA.applicationContext;
	}

	public Object RunMethod(String method, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		Object target = getObject();
		Method m = null;
		Object inst = target;
		if (target instanceof Class) {
			m = findMethod((Class<?>) target, method, args, true);
			if (m != null)
				inst = null;
		}
		if (m == null)
			m = findMethod(target.getClass(), method, args, false);
		if (m == null)
			throw new NoSuchMethodException(target.getClass().getName() + "." + method + " with " + args.length + " matching args");
		accessible(m);
		try {
			return m.invoke(inst, convert(m, args));
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
	}

	public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(method, args));
		return jo;
	}

	public Object GetField(String field) throws Exception {
		Object target = getObject();
		Field f = findField(field);
		return f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
	}

	public JavaObject GetFieldJO(String field) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(GetField(field));
		return jo;
	}

	public void SetField(String field, Object value) throws Exception {
		Field f = findField(field);
		f.set(Modifier.isStatic(f.getModifiers()) ? null : getObject(), value);
	}

	/**
	 * A proxy implementing interfaceName; each call raises `<eventPrefix>_event(methodName, args)` on
	 * ba and returns defaultReturn.
	 */
	public Object CreateEvent(BA ba, String interfaceName, String eventPrefix, Object defaultReturn) throws ClassNotFoundException {
		Class<?> iface = findClass(interfaceName);
		final String event = eventPrefix.toLowerCase(java.util.Locale.ROOT) + "_event";
		final JavaObject sender = this;
		InvocationHandler h = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method m, Object[] a) {
				if (m.getDeclaringClass() == Object.class) {
					switch (m.getName()) {
					case "equals": return proxy == a[0];
					case "hashCode": return System.identityHashCode(proxy);
					default: return interfaceName + " proxy";
					}
				}
				ba.raiseEvent(sender, event, m.getName(), a == null ? new Object[0] : a);
				// Every interface call returns defaultReturn, whatever the event sub returns. In
				// the JavaObject library, the sub's own return value is passed back, and
				// defaultReturn is used only when the sub returns none.
				return defaultReturn;
			}
		};
		return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, h);
	}

	/** Loads a class; nested classes may be written with '.' instead of '$'. */
	private static Class<?> findClass(String name) throws ClassNotFoundException {
		String n = name;
		while (true) {
			try {
				return Class.forName(n);
			} catch (ClassNotFoundException e) {
				int dot = n.lastIndexOf('.');
				if (dot < 0)
					throw new ClassNotFoundException(name);
				n = n.substring(0, dot) + "$" + n.substring(dot + 1);
			}
		}
	}

	private Field findField(String name) throws NoSuchFieldException {
		Object target = getObject();
		if (target instanceof Class) {
			Field f = searchField((Class<?>) target, name);
			if (f != null && Modifier.isStatic(f.getModifiers()))
				return f;
		}
		Field f = searchField(target.getClass(), name);
		if (f == null)
			throw new NoSuchFieldException(name);
		return f;
	}

	private static Field searchField(Class<?> c, String name) {
		try {
			return c.getField(name);
		} catch (NoSuchFieldException e) {
			for (; c != null; c = c.getSuperclass())
				for (Field f : c.getDeclaredFields())
					if (f.getName().equals(name)) {
						accessible(f);
						return f;
					}
			return null;
		}
	}

	private static Method findMethod(Class<?> c, String name, Object[] args, boolean staticOnly) {
		ArrayList<Executable> cands = new ArrayList<>();
		for (Method m : c.getMethods())
			if (m.getName().equals(name))
				cands.add(m);
		for (Class<?> k = c; k != null; k = k.getSuperclass())
			for (Method m : k.getDeclaredMethods())
				if (m.getName().equals(name) && !Modifier.isPublic(m.getModifiers()))
					cands.add(m);
		if (staticOnly)
			cands.removeIf(m -> !Modifier.isStatic(m.getModifiers()));
		return (Method) pick(cands, args);
	}

	/** The candidate whose parameters best fit the arguments, or null. */
	private static Executable pick(ArrayList<Executable> cands, Object[] args) {
		Executable best = null;
		int bestScore = -1;
		for (Executable e : cands) {
			Class<?>[] p = e.getParameterTypes();
			if (p.length != args.length)
				continue;
			int score = 0;
			for (int i = 0; i < p.length && score >= 0; i++) {
				int s = fit(p[i], args[i]);
				score = s < 0 ? -1 : score + s;
			}
			if (score > bestScore) {
				best = e;
				bestScore = score;
			}
		}
		return best;
	}

	/** How well arg fits type: 3 exact, 2 assignable, 1 widened/unwrapped/null, -1 no fit. */
	private static int fit(Class<?> type, Object arg) {
		if (arg == null)
			return type.isPrimitive() ? -1 : 1;
		Class<?> boxed = box(type);
		if (arg.getClass() == boxed)
			return 3;
		if (boxed.isInstance(arg))
			return 2;
		if (type.isPrimitive() && widen(type, arg) != null)
			return 1;
		if (arg instanceof AbsObjectWrapper)
			return fit(type, ((AbsObjectWrapper) arg).getObject()) < 0 ? -1 : 1;
		return -1;
	}

	private static Object[] convert(Executable e, Object[] args) {
		Class<?>[] p = e.getParameterTypes();
		Object[] out = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			if (a instanceof AbsObjectWrapper && !box(p[i]).isInstance(a))
				a = ((AbsObjectWrapper) a).getObject();
			if (a != null && p[i].isPrimitive() && !box(p[i]).isInstance(a))
				a = widen(p[i], a);
			out[i] = a;
		}
		return out;
	}

	private static Object widen(Class<?> t, Object a) {
		if (a instanceof Character && t != char.class && t != boolean.class && t != byte.class && t != short.class)
			a = (int) (Character) a;
		if (!(a instanceof Number) || a instanceof Double && t != double.class)
			return null;
		Number n = (Number) a;
		int rank = a instanceof Byte ? 0 : a instanceof Short ? 1 : a instanceof Integer ? 2 : a instanceof Long ? 3 : a instanceof Float ? 4 : 5;
		if (t == short.class && rank <= 0) return n.shortValue();
		if (t == int.class && rank <= 2) return n.intValue();
		if (t == long.class && rank <= 3) return n.longValue();
		if (t == float.class && rank <= 4) return n.floatValue();
		if (t == double.class) return n.doubleValue();
		return null;
	}

	private static Class<?> box(Class<?> t) {
		if (!t.isPrimitive()) return t;
		if (t == int.class) return Integer.class;
		if (t == long.class) return Long.class;
		if (t == boolean.class) return Boolean.class;
		if (t == double.class) return Double.class;
		if (t == float.class) return Float.class;
		if (t == short.class) return Short.class;
		if (t == byte.class) return Byte.class;
		if (t == char.class) return Character.class;
		return Void.class;
	}

	private static void accessible(AccessibleObject o) {
		try {
			o.setAccessible(true);
		} catch (RuntimeException e) {
			// a public member of an exported package still works without it
		}
	}

	private static Exception unwrap(InvocationTargetException e) {
		Throwable c = e.getCause();
		if (c instanceof Error)
			throw (Error) c;
		return c instanceof Exception ? (Exception) c : e;
	}
}
