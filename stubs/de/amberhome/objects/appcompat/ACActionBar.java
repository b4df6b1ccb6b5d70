// Stand-in for the AppCompat library's action-bar helper: title and up indicator of the
// activity's support action bar (the toolbar after InitMenuListener), else of its Toolbar view.
package de.amberhome.objects.appcompat;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import anywheresoftware.b4a.BA;

public class ACActionBar {
	private BA ba;

	public void Initialize(BA activityBA) {
		ba = activityBA;
	}

	private ActionBar bar() {
		Activity a = ba.activity;
		return a instanceof AppCompatActivity ? ((AppCompatActivity) a).getSupportActionBar() : null;
	}

	private static Toolbar find(View v) {
		if (v instanceof Toolbar)
			return (Toolbar) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Toolbar t = find(((ViewGroup) v).getChildAt(i));
				if (t != null)
					return t;
			}
		return null;
	}

	private Toolbar toolbar() {
		return find(ba.activity.findViewById(android.R.id.content));
	}

	public void setTitle(CharSequence title) {
		ActionBar b = bar();
		if (b != null)
			b.setTitle(title);
		else if (toolbar() != null)
			toolbar().setTitle(title);
	}

	public void setShowUpIndicator(boolean show) {
		ActionBar b = bar();
		if (b != null) {
			b.setDisplayHomeAsUpEnabled(show);
			return;
		}
		Toolbar t = toolbar();
		if (t == null)
			return;
		if (!show) {
			t.setNavigationIcon(null);
			return;
		}
		t.setNavigationOnClickListener(v -> {
			if (ba.processBA != null && ba.processBA.subExists("activity_actionbarhomeclick"))
				ba.processBA.raiseEvent(null, "activity_actionbarhomeclick");
		});
	}

	public void setUpIndicatorDrawable(Drawable d) {
		ActionBar b = bar();
		if (b != null)
			b.setHomeAsUpIndicator(d);
		else if (toolbar() != null)
			toolbar().setNavigationIcon(d);
	}
}
