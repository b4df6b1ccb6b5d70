package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Stand-in for the runtime's Map wrapper: an insertion-ordered java.util.Map (MyMap). */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Map extends AbsObjectWrapper<java.util.Map> {
	/** The map class behind an initialized Map. */
	public static class MyMap extends LinkedHashMap<Object, Object> {
		private static final long serialVersionUID = 1L;
	}

	public void Initialize() {
		setObject(new MyMap());
	}

	// Returns nothing in this stub, unlike the runtime's Map.Put, which returns the value the key
	// held before.
	public void Put(Object key, Object value) {
		getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public Object GetDefault(Object key, Object defaultValue) {
		java.util.Map m = getObject();
		return m.containsKey(key) ? m.get(key) : defaultValue;
	}

	public boolean ContainsKey(Object key) {
		return getObject().containsKey(key);
	}

	// Returns nothing in this stub, unlike the runtime's Map.Remove, which returns the removed
	// value.
	public void Remove(Object key) {
		getObject().remove(key);
	}

	public int getSize() {
		return getObject().size();
	}

	public Object GetKeyAt(int index) {
		return new ArrayList<Object>(getObject().keySet()).get(index);
	}

	public Object GetValueAt(int index) {
		return new ArrayList<Object>(getObject().values()).get(index);
	}

	public BA.IterableList Keys() {
		return snapshot(getObject().keySet());
	}

	public BA.IterableList Values() {
		return snapshot(getObject().values());
	}

	private static List snapshot(java.util.Collection c) {
		List l = new List();
		l.setObject(new ArrayList<Object>(c));
		return l;
	}
}
