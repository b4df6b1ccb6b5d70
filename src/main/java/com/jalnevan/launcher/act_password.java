/*
 * Confirms a lock or unlock of the kiosk with the device PIN. _activity_resume reads the direction
 * from the _lockme flag and sets the title and button text. _btnpassword_click compares the
 * trimmed entry with _getpin. On a match it saves the new state and its change time, closes and
 * starts main; on a mismatch it clears the field and shows a notice. Cancel and back both close
 * the screen and start main without touching the settings. Lifecycle handling matches act_about,
 * with views reached through mostCurrent.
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
 * Lock/unlock screen opened from the main menu. starter._appsettings._lockme says which way; both
 * ways need the device PIN. The result is stored with setlocked/setlockchangetime and main's resume
 * then locks or unlocks the kiosk.
 */
public class act_password extends AppCompatActivity implements B4AActivity{
	/**
	 * The visible instance; every sub reaches the field, labels and action bar through it.
	 */
	public static act_password mostCurrent;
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
		// Set up once per process, as in act_about.
		if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.act_password");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Same 5 ms layout polling as in act_about.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * _globals runs before _activity_create, so the action bar and field wrappers exist when
	 * create and resume use them.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.jalnevan.launcher", "com.jalnevan.launcher.act_password");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        BA.LogInfo("** Activity (act_password) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_password) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// this screen has no menu
	}
    public static Class<?> getObject() {
		return act_password.class;
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to _activity_keypress on a later pass, where it acts as cancel.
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
        // Only a current, fully created instance raises activity_pause.
        if (_activity == null || this != mostCurrent)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (act_password) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        processBA.runHook("onpause", this, null);
	}
	@Override 			
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // A returning instance gets its resume posted, which re-reads _lockme.
        if (activityBA != null) { //null during activity create (which waits for AfterLayout)
        	final WeakReference<act_password> me = new WeakReference<act_password>(this);
        	BA.handler.post(new Runnable() {
				public void run() {
					if (mostCurrent == null || mostCurrent != me.get())
						return;
		            processBA.setActivityPaused(false);
		            BA.LogInfo("** Activity (act_password) Resume **");
		            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
				}
			});
        }
        processBA.runHook("onresume", this, null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public ACActionBar _abhelper = null;
public ACToolbarDarkWrapper _toolbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlpincode = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtpassword = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllock = null;
public anywheresoftware.b4a.objects.LabelWrapper _btnpwdcancel = null;
public anywheresoftware.b4a.objects.LabelWrapper _btnpassword = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmessage = null;
/**
 * Names this screen in log lines.
 */
public static String _sme = "";
public com.jalnevan.launcher.mod_functions _mod_functions = null;
public com.jalnevan.launcher.mod_log _mod_log = null;
public com.jalnevan.launcher.starter _starter = null;
/**
 * Sets up only the layout, toolbar and action bar; the title depends on _lockme and is set in
 * _activity_resume.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("password",mostCurrent.activityBA);
mostCurrent._toolbar.InitMenuListener();
mostCurrent._abhelper.Initialize(mostCurrent.activityBA);
return "";
}
// Back = cancel: main is shown again and nothing changes.
public static boolean  _activity_keypress(int _keycode) throws Exception{
// The true result stops onKeyDown's posted runnable from finishing the screen, since
// _btnpwdcancel_click has already finished it.
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_btnpwdcancel_click();
return Common.True;
 };
return Common.False;
}
public static String  _activity_resume() throws Exception{
// Read on every resume, so the screen can be reopened for the other direction. True shows "Lock"
// and false shows "Unlock", on both the title and the button.
boolean _lockme = mostCurrent._starter._appsettings._lockme;
mostCurrent._abhelper.setTitle(BA.ObjectToCharSequence((_lockme ? "Lock" : "Unlock")));
mostCurrent._lbllock.setVisible(Common.False);
mostCurrent._btnpassword.setText(BA.ObjectToCharSequence((_lockme ? "Lock" : "Unlock")));
// The entry and any earlier notice are cleared, so a previous attempt does not show.
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence(""));
return "";
}
public static String  _btnpassword_click() throws Exception{
boolean _lockme = mostCurrent._starter._appsettings._lockme;
String _pin = mostCurrent._starter._appsettings._getpin();
// Surrounding spaces are dropped before the compare.
String _typed = mostCurrent._txtpassword.getText().trim();
// Both ways need the device PIN (the one entered in Settings); an empty PIN never matches.
if (_typed.equals("") || Common.Not(_typed.equals(_pin))) { 
// A wrong entry is only logged and cleared; this screen keeps no failure count.
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"btnPassword_Click","Wrong PIN");
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Wrong PIN. Please try again."));
return "";
 };
// The log names the target state; locking writes "setLocked(true)".
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"btnPassword_Click","setLocked("+Common.SmartStringFormatter("",(Object)(_lockme))+")");
// The state and its change time are saved before startmain, so main sees the new values when it
// resumes.
mostCurrent._starter._appsettings._setlocked(_lockme);
mostCurrent._starter._appsettings._setlockchangetime();
mostCurrent._activity.Finish();
mostCurrent._mod_functions._startmain(mostCurrent.activityBA);
return "";
}
public static String  _btnpwdcancel_click() throws Exception{
// Nothing is saved. The screen finishes and main is started, just as after a correct entry.
mostCurrent._activity.Finish();
mostCurrent._mod_functions._startmain(mostCurrent.activityBA);
return "";
}
public static String  _globals() throws Exception{
// Creates the wrappers used by resume and the click handlers, afresh for each instance.
mostCurrent._abhelper = new ACActionBar();
mostCurrent._toolbar = new ACToolbarDarkWrapper();
mostCurrent._pnlpincode = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._txtpassword = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lbllock = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnpwdcancel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnpassword = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmessage = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// The name used by the log calls in _btnpassword_click.
_sme = "act_password";
return "";
}
}
