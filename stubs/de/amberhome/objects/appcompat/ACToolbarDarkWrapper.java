// Stand-in for the AppCompat library's dark Toolbar wrapper (androidx Toolbar): InitMenuListener
// makes the toolbar the activity's action bar (so its options menu is built by the activity's
// _onCreateOptionsMenu) and raises <name>_MenuItemClick(ACMenuItemWrapper) on item clicks.
package de.amberhome.objects.appcompat;

import android.app.Activity;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ACToolbarDarkWrapper extends ViewWrapper<Toolbar> {
	public void InitMenuListener() {
		final Toolbar tb = getObject();
		final Activity act = ba.activity;
		boolean actionBar = false;
		if (act instanceof AppCompatActivity) {
			try {
				((AppCompatActivity) act).setSupportActionBar(tb);
				actionBar = true;
			} catch (RuntimeException e) {
				BA.Log("Toolbar not set as action bar: " + e);
			}
		}
		final String event = eventName + "_menuitemclick";
		tb.setOnMenuItemClickListener(item -> {
			ACMenuItemWrapper w = new ACMenuItemWrapper();
			w.setObject(item);
			raise(ba, this, event, w);
			return true;
		});
		if (!actionBar && act != null) // build the toolbar menu directly, once the activity is running
			BA.handler.post(() -> {
				try {
					act.getClass().getMethod("_onCreateOptionsMenu", Menu.class).invoke(act, tb.getMenu());
				} catch (Exception e) {
					BA.Log("Toolbar menu: " + e);
				}
			});
	}
}
