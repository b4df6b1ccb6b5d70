// Stand-in for the AppCompat library's menu wrapper (android.view.Menu).
package de.amberhome.objects.appcompat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ACMenuWrapper extends AbsObjectWrapper<Menu> {
	public ACMenuWrapper(Menu menu) {
		setObject(menu);
	}

	public ACMenuItemWrapper Add(int itemId, int order, CharSequence title, Bitmap icon) {
		return Add2(itemId, order, title, icon == null ? null : new BitmapDrawable(BA.applicationContext.getResources(), icon));
	}

	public ACMenuItemWrapper Add2(int itemId, int order, CharSequence title, Drawable icon) {
		MenuItem mi = getObject().add(Menu.NONE, itemId, order, title);
		if (icon != null)
			mi.setIcon(icon);
		ACMenuItemWrapper w = new ACMenuItemWrapper();
		w.setObject(mi);
		return w;
	}

	public void Clear() {
		getObject().clear();
	}
}
