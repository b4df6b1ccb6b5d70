/*
 * Shows read-only app and device facts on a toolbar screen, and refreshes them every time the
 * screen comes to the front. onCreate installs an empty BALayout. Once that layout has a real
 * size, afterFirstLayout builds the activity-level BA, runs the process and screen globals, then
 * raises activity_create and activity_resume. Every event sub reaches the instance through the
 * static mostCurrent. _globals must run before _activity_create, because it creates the toolbar,
 * action bar and label wrappers that the create and resume subs call into. The data host and
 * device id come from starter._appsettings; version, package, API level and model come from the
 * platform.
 */
package com.jalnevan.launcher;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import de.amberhome.objects.appcompat.ACActionBar;
import de.amberhome.objects.appcompat.ACToolbarDarkWrapper;

import java.lang.ref.WeakReference;

/**
 * About screen (main menu "About"): app version and package, API level, device id (the settings
 * access code), data host and device model.
 */
public class act_about extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance the static subs act on, and the one WaitForLayout checks. It is set in onCreate
	 * and onResume and cleared in onPause.
	 */
	public static act_about mostCurrent;
    public static BA processBA;
    static boolean afterFirstLayout;
    static boolean isFirst = true;

    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;

    @Override
	 public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is static and outlives instances, so the process-level BA, its sub table and
		// the device scale are set up only by the first instance in the process.
		if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.act_about");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset for each new instance so that WaitForLayout runs the create sequence again. wl is
        // handed to startFromActivity, and the first size check is posted 5 ms later only when
        // that call returns true.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then runs the create sequence once.
	 * It stops silently when creation has already run or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Replaces the layout params with the first measured pixel height and width, so the
			// layout keeps that fixed size from here on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become current between the post and this run; only the current
        // one builds its BA.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.jalnevan.launcher", "com.jalnevan.launcher.act_about");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        try {
            // Calls initializeProcessGlobals on main_2 by reflection. Any failure, such as a
            // missing class or method, is rethrown unchecked and ends creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        BA.LogInfo("** Activity (act_about) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current while activity_create ran, this one does not raise
		// its resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_about) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// this screen has no menu
	}
    public static Class<?> getObject() {
		return act_about.class;
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hook that returns true consumes the key. With an activity_keypress sub present, back
		// is always reported handled and the sub runs on a later handler pass; only a false result
		// finishes the screen, and a null result does nothing. With no such sub, back goes to the
		// default handling, which closes the screen.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (keyCode == KeyEvent.KEYCODE_BACK && processBA.subExists("activity_keypress")) {
			// handled on a later pass, as the other activities do from API 18
			BA.handler.post(new Runnable() {
				public void run() {
					Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, KeyEvent.KEYCODE_BACK);
					if (res != null && !res)
						finish();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Only the current, fully created instance raises activity_pause; _activity stays null
        // until afterFirstLayout has run.
        if (_activity == null || this != mostCurrent)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing is passed as UserClosed: true when the screen is closing, false when it is
        // only going to the background.
        BA.LogInfo("** Activity (act_about) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes pending WaitForLayout runs and posted resume runnables skip
        // this instance.
        mostCurrent = null;
        processBA.runHook("onpause", this, null);
	}
	@Override 			
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The resume event is posted rather than raised here. The weak reference does not keep a
        // finished instance alive, and the check drops the event if a different instance, or none,
        // is current when it runs.
        if (activityBA != null) { //null during activity create (which waits for AfterLayout)
        	final WeakReference<act_about> me = new WeakReference<act_about>(this);
        	BA.handler.post(new Runnable() {
				public void run() {
					if (mostCurrent == null || mostCurrent != me.get())
						return;
		            processBA.setActivityPaused(false);
		            BA.LogInfo("** Activity (act_about) Resume **");
		            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
				}
			});
        }
        processBA.runHook("onresume", this, null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public ACActionBar _abhelper = null;
public ACToolbarDarkWrapper _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblappversiondata = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapppackage = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapidata = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldeviceimeidata = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldatahost = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldevicemodeldata = null;
public anywheresoftware.b4a.phone.Phone _p = null;
public com.jalnevan.launcher.starter _starter = null;
/**
 * Loads the about layout and sets up the toolbar listener and the action bar title. The labels are
 * filled by _activity_resume, which follows every creation.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("about",mostCurrent.activityBA);
mostCurrent._toolbar.InitMenuListener();
mostCurrent._abhelper.Initialize(mostCurrent.activityBA);
mostCurrent._abhelper.setTitle(BA.ObjectToCharSequence("About"));
return "";
}
public static String  _activity_resume() throws Exception{
// The host is rebuilt on every resume, so setting changes show up on return. The port is appended
// only when it is non-empty: link "srv" with port "8080" gives "srv:8080", and an empty port
// leaves "srv".
String _host = mostCurrent._starter._appsettings._getlink();
if (Common.Not(mostCurrent._starter._appsettings._getport().equals(""))) { 
_host = _host+":"+mostCurrent._starter._appsettings._getport();};
mostCurrent._lblappversiondata.setText(BA.ObjectToCharSequence(Common.Application.getVersionName()));
mostCurrent._lblapppackage.setText(BA.ObjectToCharSequence("Package: "+Common.Application.getPackageName()));
// The API level is an int, shown as plain digits; for example, 33 shows as "33".
mostCurrent._lblapidata.setText(BA.ObjectToCharSequence(BA.NumberToString(anywheresoftware.b4a.phone.Phone.getSdkVersion())));
mostCurrent._lbldeviceimeidata.setText(BA.ObjectToCharSequence(mostCurrent._starter._appsettings._getid()));
mostCurrent._lbldatahost.setText(BA.ObjectToCharSequence("Data host: "+_host));
mostCurrent._lbldevicemodeldata.setText(BA.ObjectToCharSequence(mostCurrent._p.getManufacturer()+" "+mostCurrent._p.getModel()));
return "";
}
/**
 * Creates fresh wrapper objects for each instance through the globals event; _activity_create
 * would fail on a null _toolbar or _abhelper without them.
 */
public static String  _globals() throws Exception{
mostCurrent._abhelper = new ACActionBar();
mostCurrent._toolbar = new ACToolbarDarkWrapper();
mostCurrent._lblappversiondata = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblapppackage = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblapidata = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldeviceimeidata = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldatahost = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldevicemodeldata = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._p = new anywheresoftware.b4a.phone.Phone();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
