package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;

/** Stand-in for the runtime's JSON parser/generator, over org.json. Objects become Maps (MyMap), arrays java.util.Lists. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class JSONParser {
	private JSONTokener tokener;

	public void Initialize(String text) {
		tokener = new JSONTokener(text);
	}

	// Only NextObject exists in this stub, so the top level must be an object; the runtime's
	// JSONParser also has NextArray and NextValue for a top-level array or plain value.
	public Map NextObject() throws JSONException {
		Map m = new Map();
		m.setObject((java.util.Map) fromJson(tokener.nextValue()));
		return m;
	}

	private static Object fromJson(Object o) throws JSONException {
		if (o instanceof JSONObject) {
			JSONObject jo = (JSONObject) o;
			Map.MyMap m = new Map.MyMap();
			for (Iterator<String> it = jo.keys(); it.hasNext();) {
				String k = it.next();
				m.put(k, fromJson(jo.get(k)));
			}
			return m;
		}
		if (o instanceof JSONArray) {
			JSONArray ja = (JSONArray) o;
			ArrayList<Object> l = new ArrayList<>();
			for (int i = 0; i < ja.length(); i++)
				l.add(fromJson(ja.get(i)));
			return l;
		}
		return o == JSONObject.NULL ? null : o;
	}

	/** Writes a Map (values: maps, lists, arrays, wrappers, strings, numbers, booleans, null) as compact JSON. */
	public static class JSONGenerator {
		private JSONObject root;

		/**
		 * Only a Map root is accepted here; the runtime's JSONGenerator also has Initialize2 for a
		 * List root and ToPrettyString for indented output.
		 */
		public void Initialize(Map map) throws JSONException {
			root = (JSONObject) toJson(map.getObject());
		}

		@Override
		public String toString() {
			return ToString();
		}

		public String ToString() {
			return root.toString();
		}

		private static Object toJson(Object o) throws JSONException {
			if (o instanceof AbsObjectWrapper)
				o = ((AbsObjectWrapper) o).getObject();
			if (o == null)
				return JSONObject.NULL;
			if (o instanceof java.util.Map) {
				JSONObject jo = new JSONObject();
				for (java.util.Map.Entry e : ((java.util.Map<?, ?>) o).entrySet())
					jo.put(String.valueOf(e.getKey()), toJson(e.getValue()));
				return jo;
			}
			if (o instanceof java.util.List) {
				JSONArray ja = new JSONArray();
				for (Object x : (java.util.List) o)
					ja.put(toJson(x));
				return ja;
			}
			if (o.getClass().isArray()) {
				JSONArray ja = new JSONArray();
				for (int i = 0; i < java.lang.reflect.Array.getLength(o); i++)
					ja.put(toJson(java.lang.reflect.Array.get(o, i)));
				return ja;
			}
			if (o instanceof Number || o instanceof Boolean || o instanceof String)
				return o;
			return String.valueOf(o);
		}
	}
}
