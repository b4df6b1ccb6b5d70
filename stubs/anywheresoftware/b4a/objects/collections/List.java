package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Collections;

/** Stand-in for the runtime's List wrapper: a java.util.List behind the calls the app makes. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class List extends AbsObjectWrapper<java.util.List> implements BA.IterableList {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	/** Shares the underlying list of the given List. */
	public void Initialize2(List other) {
		setObject(other.getObject());
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public void AddAll(List other) {
		getObject().addAll(other.getObject());
	}

	public void InsertAt(int index, Object item) {
		getObject().add(index, item);
	}

	@Override
	public Object Get(int index) {
		return getObject().get(index);
	}

	@Override
	public int getSize() {
		return getObject().size();
	}

	public int IndexOf(Object item) {
		return getObject().indexOf(item);
	}

	public void RemoveAt(int index) {
		getObject().remove(index);
	}

	/** Sorts numbers by value and anything else by its text. */
	public void Sort(boolean ascending) {
		Collections.sort(getObject(), (a, b) -> {
			int c;
			if (a instanceof Number && b instanceof Number)
				c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
			else
				c = String.valueOf(a).compareTo(String.valueOf(b));
			return ascending ? c : -c;
		});
	}
}
