package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

// Stand-in for the runtime's options-menu item record (built by Activity.AddMenuItem, read by the activities).
public class B4AMenuItem {
	public CharSequence title;
	public Drawable drawable;
	public String eventName;
	public boolean addToBar;

	public B4AMenuItem(CharSequence title, Drawable drawable, String eventName, boolean addToBar) {
		this.title = title;
		this.drawable = drawable;
		this.eventName = eventName;
		this.addToBar = addToBar;
	}
}
