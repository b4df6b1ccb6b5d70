// Stand-in for the runtime's XML resource helper: looks up app resources by name.
package anywheresoftware.b4a.object;

import android.content.Context;

import androidx.core.content.ContextCompat;

import anywheresoftware.b4a.BA;

public class XmlLayoutBuilder {
	/** The drawable res/drawable/<resourceName>, or null when there is none. */
	public android.graphics.drawable.Drawable GetDrawable(String resourceName) {
		Context c = BA.applicationContext;
		int id = c.getResources().getIdentifier(resourceName, "drawable", c.getPackageName());
		return id == 0 ? null : ContextCompat.getDrawable(c, id);
	}
}
