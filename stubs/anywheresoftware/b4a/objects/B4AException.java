/*
 * The message skips reflection wrappers and causes with no message; with no exception set it is an
 * empty string.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

// Stand-in for the runtime's exception wrapper returned by LastException.
public class B4AException extends AbsObjectWrapper<Exception> {
	public String getMessage() {
		Throwable t = getObject();
		if (t == null)
			return "";
		while (t.getCause() != null && (t instanceof java.lang.reflect.InvocationTargetException || t.getMessage() == null))
			t = t.getCause();
		return t.getMessage() != null ? t.getMessage() : t.toString();
	}
}
