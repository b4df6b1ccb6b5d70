/*
 * Exposes only creating, appending and reading text; B4A's StringBuilder also inserts and removes.
 */
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Stand-in for the runtime's StringBuilder wrapper. */
public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
	public void Initialize() {
		setObject(new StringBuilder());
	}

	public StringBuilderWrapper Append(String text) {
		getObject().append(text);
		return this;
	}

	public String ToString() {
		return getObject().toString();
	}

	@Override
	public String toString() {
		return ToString();
	}
}
