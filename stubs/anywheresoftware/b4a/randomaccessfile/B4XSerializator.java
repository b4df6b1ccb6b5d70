package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Stand-in for the runtime's object serializer, with its own binary format (big-endian): one tag
 * byte per value, then its data. Wrappers are stored as their underlying object. Type records
 * (public static nested `_name` classes of the app) are stored as class name + public fields and
 * rebuilt by reflection (wrapper-typed fields get a new wrapper around the stored object).
 * Async forms raise `<event>_objecttobytes(success, bytes)` / `<event>_bytestoobject(success, object)`.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class B4XSerializator {
	private static final int NULL = 0, STRING = 1, INT = 2, LONG = 3, DOUBLE = 4, FLOAT = 5, BOOL = 6, BYTES = 7,
			LIST = 8, MAP = 9, ARRAY = 10, RECORD = 11, SHORT = 12, BYTE = 13, CHAR = 14;

	public byte[] ConvertObjectToBytes(Object o) throws IOException, IllegalAccessException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		write(out, o);
		out.flush();
		return bos.toByteArray();
	}

	public Object ConvertBytesToObject(byte[] bytes) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		Object o = read(in);
		if (in.available() > 0)
			throw new IOException("Trailing data after serialized object");
		return o;
	}

	// This stub converts on the calling thread before returning and only posts the _objecttobytes
	// event to the main looper. The runtime's Async forms do the conversion in the background
	// instead, so a large object blocks the caller here.
	public void ConvertObjectToBytesAsync(BA ba, Object o, String eventName) {
		byte[] b;
		boolean ok = true;
		try {
			b = ConvertObjectToBytes(o);
		} catch (Exception e) {
			BA.Log("B4XSerializator: " + e);
			b = new byte[0];
			ok = false;
		}
		post(ba, eventName + "_objecttobytes", ok, b);
	}

	// As with ConvertObjectToBytesAsync, parsing runs on the calling thread in this stub rather
	// than in the background as in the runtime. Only the _bytestoobject event is deferred to the
	// main looper.
	public void ConvertBytesToObjectAsync(BA ba, byte[] bytes, String eventName) {
		Object o = null;
		boolean ok = true;
		try {
			o = ConvertBytesToObject(bytes);
		} catch (Exception e) {
			BA.Log("B4XSerializator: " + e);
			ok = false;
		}
		post(ba, eventName + "_bytestoobject", ok, o);
	}

	private void post(BA ba, String event, boolean ok, Object result) {
		final String ev = event.toLowerCase(java.util.Locale.ROOT);
		BA.handler.post(() -> ba.raiseEvent(this, ev, ok, result));
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}

	private static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	private static void write(DataOutputStream out, Object o) throws IOException, IllegalAccessException {
		if (o instanceof AbsObjectWrapper)
			o = ((AbsObjectWrapper) o).getObject();
		if (o == null) {
			out.writeByte(NULL);
		} else if (o instanceof String) {
			out.writeByte(STRING);
			writeString(out, (String) o);
		} else if (o instanceof Integer) {
			out.writeByte(INT);
			out.writeInt((Integer) o);
		} else if (o instanceof Long) {
			out.writeByte(LONG);
			out.writeLong((Long) o);
		} else if (o instanceof Double) {
			out.writeByte(DOUBLE);
			out.writeDouble((Double) o);
		} else if (o instanceof Float) {
			out.writeByte(FLOAT);
			out.writeFloat((Float) o);
		} else if (o instanceof Boolean) {
			out.writeByte(BOOL);
			out.writeBoolean((Boolean) o);
		} else if (o instanceof Short) {
			out.writeByte(SHORT);
			out.writeShort((Short) o);
		} else if (o instanceof Byte) {
			out.writeByte(BYTE);
			out.writeByte((Byte) o);
		} else if (o instanceof Character) {
			out.writeByte(CHAR);
			out.writeChar((Character) o);
		} else if (o instanceof byte[]) {
			byte[] b = (byte[]) o;
			out.writeByte(BYTES);
			out.writeInt(b.length);
			out.write(b);
		} else if (o instanceof java.util.List) {
			java.util.List l = (java.util.List) o;
			out.writeByte(LIST);
			out.writeInt(l.size());
			for (Object x : l)
				write(out, x);
		} else if (o instanceof java.util.Map) {
			java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
			out.writeByte(MAP);
			out.writeInt(m.size());
			for (java.util.Map.Entry e : m.entrySet()) {
				write(out, e.getKey());
				write(out, e.getValue());
			}
		} else if (o.getClass().isArray()) {
			int n = Array.getLength(o);
			out.writeByte(ARRAY);
			writeString(out, o.getClass().getComponentType().getName());
			out.writeInt(n);
			for (int i = 0; i < n; i++)
				write(out, Array.get(o, i));
		} else if (isRecord(o.getClass())) {
			ArrayList<Field> fields = recordFields(o.getClass());
			out.writeByte(RECORD);
			writeString(out, o.getClass().getName());
			out.writeInt(fields.size());
			for (Field f : fields) {
				writeString(out, f.getName());
				write(out, f.get(o));
			}
		} else {
			throw new IllegalArgumentException("Cannot serialize " + o.getClass().getName());
		}
	}

	/** A generated type record: a public static nested class named `_xxx`. */
	private static boolean isRecord(Class<?> c) {
		return c.getEnclosingClass() != null && Modifier.isStatic(c.getModifiers()) && c.getSimpleName().startsWith("_");
	}

	private static ArrayList<Field> recordFields(Class<?> c) {
		ArrayList<Field> l = new ArrayList<>();
		for (Field f : c.getFields())
			if (!Modifier.isStatic(f.getModifiers()))
				l.add(f);
		return l;
	}

	private static Object read(DataInputStream in) throws Exception {
		int tag = in.readByte();
		switch (tag) {
		case NULL:
			return null;
		case STRING:
			return readString(in);
		case INT:
			return in.readInt();
		case LONG:
			return in.readLong();
		case DOUBLE:
			return in.readDouble();
		case FLOAT:
			return in.readFloat();
		case BOOL:
			return in.readBoolean();
		case SHORT:
			return in.readShort();
		case BYTE:
			return in.readByte();
		case CHAR:
			return in.readChar();
		case BYTES: {
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			return b;
		}
		case LIST: {
			int n = in.readInt();
			ArrayList<Object> l = new ArrayList<>(n);
			for (int i = 0; i < n; i++)
				l.add(read(in));
			return l;
		}
		case MAP: {
			int n = in.readInt();
			Map.MyMap m = new Map.MyMap();
			for (int i = 0; i < n; i++) {
				Object k = read(in);
				m.put(k, read(in));
			}
			return m;
		}
		case ARRAY: {
			Class<?> comp = classFor(readString(in));
			int n = in.readInt();
			Object a = Array.newInstance(comp, n);
			for (int i = 0; i < n; i++)
				Array.set(a, i, read(in));
			return a;
		}
		case RECORD: {
			Class<?> c = classFor(readString(in));
			Object rec = c.getDeclaredConstructor().newInstance();
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				String name = readString(in);
				Object v = read(in);
				Field f;
				try {
					f = c.getField(name);
				} catch (NoSuchFieldException e) {
					continue; // field dropped from the class since it was stored
				}
				if (AbsObjectWrapper.class.isAssignableFrom(f.getType()))
					v = AbsObjectWrapper.ConvertToWrapper(f.getType().getDeclaredConstructor().newInstance(), v);
				f.set(rec, v);
			}
			return rec;
		}
		default:
			throw new IOException("Unknown serializer tag " + tag);
		}
	}

	private static Class<?> classFor(String name) throws ClassNotFoundException {
		switch (name) {
		case "int": return int.class;
		case "long": return long.class;
		case "double": return double.class;
		case "float": return float.class;
		case "boolean": return boolean.class;
		case "short": return short.class;
		case "byte": return byte.class;
		case "char": return char.class;
		default: return Class.forName(name);
		}
	}
}
