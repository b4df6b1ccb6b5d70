// Stand-in for the runtime's Intent wrapper: builds, reads and wraps android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
	public static final String ACTION_MAIN = Intent.ACTION_MAIN;

	/** New intent with the action and, unless empty, the data URI. */
	public void Initialize(String action, String uri) {
		if (uri == null || uri.length() == 0)
			setObject(new Intent(action));
		else
			setObject(new Intent(action, Uri.parse(uri)));
	}

	/** The action, "" when the intent has none (callers compare with ""). */
	public String getAction() {
		String a = getObject().getAction();
		return a == null ? "" : a;
	}

	public int getFlags() {
		return getObject().getFlags();
	}

	public void setFlags(int flags) {
		getObject().setFlags(flags);
	}

	public void AddCategory(String category) {
		getObject().addCategory(category);
	}

	/** "pkg/.Class" or "pkg/full.Class"; a bare package name limits the intent to that package. */
	public void SetComponent(String component) {
		ComponentName cn = ComponentName.unflattenFromString(component);
		if (cn != null)
			getObject().setComponent(cn);
		else
			getObject().setPackage(component);
	}

	/** Sets the MIME type and keeps the data URI (Intent.setType alone would clear it). */
	public void SetType(String type) {
		Intent i = getObject();
		i.setDataAndType(i.getData(), type);
	}

	public void PutExtra(Object extraName, Object value) {
		Intent i = getObject();
		String name = String.valueOf(extraName);
		if (value == null || value instanceof String)
			i.putExtra(name, (String) value);
		else if (value instanceof Integer)
			i.putExtra(name, (Integer) value);
		else if (value instanceof Long)
			i.putExtra(name, (Long) value);
		else if (value instanceof Boolean)
			i.putExtra(name, (Boolean) value);
		else if (value instanceof Double)
			i.putExtra(name, (Double) value);
		else if (value instanceof Float)
			i.putExtra(name, (Float) value);
		else if (value instanceof byte[])
			i.putExtra(name, (byte[]) value);
		else if (value instanceof String[])
			i.putExtra(name, (String[]) value);
		else if (value instanceof Parcelable)
			i.putExtra(name, (Parcelable) value);
		else if (value instanceof Serializable)
			i.putExtra(name, (Serializable) value);
		else
			i.putExtra(name, String.valueOf(value));
	}

	public Object GetExtra(String name) {
		Bundle b = getObject().getExtras();
		return b == null ? null : b.get(name);
	}

	public boolean HasExtra(String name) {
		return getObject().hasExtra(name);
	}
}
