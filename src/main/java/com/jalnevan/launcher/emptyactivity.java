package com.jalnevan.launcher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;

/**
 * Empty HOME activity. cls_app_settings.resetPreferredLauncherAndOpenChooser enables and disables it
 * so that Android forgets the preferred launcher and shows the HOME chooser; if it is ever picked it
 * just closes.
 */
public class emptyactivity extends AppCompatActivity implements B4AActivity{
	public static emptyactivity mostCurrent;

    @Override
	 public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		mostCurrent = this;
        BA.LogInfo("** Activity (emptyactivity) Create **");
		finish();
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		if (mostCurrent == this)
			mostCurrent = null;
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return emptyactivity.class;
	}
public static String  _process_globals() throws Exception{
return "";
}
}
