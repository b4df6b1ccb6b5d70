package anywheresoftware.b4a;

/**
 * Stand-in for the runtime's wrapper base class: every wrapper (List, Map, JavaObject, views, ...)
 * holds one underlying object, reached through getObject/setObject.
 */
public abstract class AbsObjectWrapper<T> {
	private Object object;

	@SuppressWarnings("unchecked")
	public T getObject() {
		return (T) object;
	}

	public T getObjectOrNull() {
		return getObject();
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	/** Points the wrapper at raw (unwrapping another wrapper) and returns it. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <W> W ConvertToWrapper(W wrapper, Object raw) {
		if (raw instanceof AbsObjectWrapper)
			raw = ((AbsObjectWrapper) raw).getObject();
		((AbsObjectWrapper) wrapper).object = raw;
		return wrapper;
	}

	@Override
	public String toString() {
		return object == null ? "(" + getClass().getSimpleName() + ") Not initialized" : String.valueOf(object);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof AbsObjectWrapper)
			o = ((AbsObjectWrapper<?>) o).object;
		return object == null ? o == null : object.equals(o);
	}

	@Override
	public int hashCode() {
		return object == null ? 0 : object.hashCode();
	}
}
