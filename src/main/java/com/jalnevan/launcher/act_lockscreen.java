/*
 * Keeps the user on a PIN prompt until the entry matches one of two PINs in starter._appsettings,
 * chosen by the home-disabled setting. _activity_resume picks the prompt text and clears the entry
 * and message each time the screen returns. _btnpassword_click trims and compares the entry. On a
 * mismatch it counts the failure and stays; on a match it records success, turns the lock screen
 * off, calls kioskservice's LockScreenOff, then closes and starts main. Lifecycle handling matches
 * act_about, and the subs reach views through mostCurrent.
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
 * Lock screen started by kioskservice (LockScreenOn, accessibility events) and by main's resume. It shows
 * the lock-screen message and asks for the unlock PIN kioskservice chose (device PIN when home is
 * disabled, else the lock-screen PIN). Back is swallowed; only the right PIN leaves.
 */
public class act_lockscreen extends AppCompatActivity implements B4AActivity{
	/**
	 * The visible instance; _activity_resume and _btnpassword_click reach the PIN field and labels
	 * through it.
	 */
	public static act_lockscreen mostCurrent;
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
		    processBA = new BA(this.getApplicationContext(), null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.act_lockscreen");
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
	 * _globals creates the PIN field and labels before _activity_create and _activity_resume use
	 * them.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.jalnevan.launcher", "com.jalnevan.launcher.act_lockscreen");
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
        BA.LogInfo("** Activity (act_lockscreen) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_lockscreen) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// this screen has no menu
	}
    public static Class<?> getObject() {
		return act_lockscreen.class;
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With _activity_keypress present, back is consumed here and handled on a later pass; see
		// that sub for the result.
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
        BA.LogInfo("** Activity (act_lockscreen) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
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
        // A returning lock screen gets its resume posted, which refreshes the prompt and message.
        if (activityBA != null) { //null during activity create (which waits for AfterLayout)
        	final WeakReference<act_lockscreen> me = new WeakReference<act_lockscreen>(this);
        	BA.handler.post(new Runnable() {
				public void run() {
					if (mostCurrent == null || mostCurrent != me.get())
						return;
		            processBA.setActivityPaused(false);
		            BA.LogInfo("** Activity (act_lockscreen) Resume **");
		            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
				}
			});
        }
        processBA.runHook("onresume", this, null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public ACActionBar _abhelper = null;
public ACToolbarDarkWrapper _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpasswordtype = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtpassword = null;
public anywheresoftware.b4a.objects.LabelWrapper _btnpassword = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmessage = null;
public static String _sme = "";
/**
 * Target of the LockScreenOff call after a correct PIN.
 */
public com.jalnevan.launcher.kioskservice _kioskservice = null;
public com.jalnevan.launcher.mod_functions _mod_functions = null;
public com.jalnevan.launcher.mod_log _mod_log = null;
public com.jalnevan.launcher.starter _starter = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("lockscreen",mostCurrent.activityBA);
mostCurrent._toolbar.InitMenuListener();
mostCurrent._abhelper.Initialize(mostCurrent.activityBA);
mostCurrent._abhelper.setTitle(BA.ObjectToCharSequence("Locked"));
return "";
}
// The back key does not leave the lock screen.
public static boolean  _activity_keypress(int _keycode) throws Exception{
// The true result means onKeyDown's posted runnable never calls finish().
return Common.True;
}
public static String  _activity_resume() throws Exception{
// Checked on every resume, so the prompt follows the current home-disabled setting; the same
// condition picks the PIN in _btnpassword_click.
if (mostCurrent._starter._appsettings._gethomedisabled()) { 
mostCurrent._lblpasswordtype.setText(BA.ObjectToCharSequence("Enter the device PIN"));
 }else {
mostCurrent._lblpasswordtype.setText(BA.ObjectToCharSequence("Enter the lock screen PIN"));
 };
// Clears any earlier entry, and replaces a previous wrong-PIN notice with the plain stored
// message.
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence(mostCurrent._starter._appsettings._getlockscreenmessage()));
return "";
}
public static String  _btnpassword_click() throws Exception{
String _pin = "";
String _typed = "";
// Same choice as kioskservice.LockScreenOn.
if (mostCurrent._starter._appsettings._gethomedisabled()) { 
_pin = mostCurrent._starter._appsettings._getpin();
 }else {
_pin = mostCurrent._starter._appsettings._getlockscreenpin();
 };
// The field is cleared before the compare, so a rejected entry does not stay on screen. Trim drops
// surrounding spaces: " 1234 " matches a PIN of 1234.
_typed = mostCurrent._txtpassword.getText().trim();
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(""));
// An empty entry is rejected even when the stored PIN is empty too.
if (_typed.equals("") || Common.Not(_typed.equals(_pin))) { 
// the failure count is persisted and reported to the server
mostCurrent._starter._appsettings._pinfailure();
// Logs the running failure count after it has been increased.
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"btnPassword_Click","Wrong PIN. Failures: "+Common.SmartStringFormatter("",(Object)(mostCurrent._starter._appsettings._getpinfailures())));
// The stored lock-screen message is shown again under the notice, after a line break.
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Wrong PIN. Please try again."+Common.CRLF+mostCurrent._starter._appsettings._getlockscreenmessage()));
return "";
 };
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"btnPassword_Click","Lock screen unlocked");
// Success is recorded before the lock screen is disabled and the screen is closed.
mostCurrent._starter._appsettings._pinsuccess();
// Without this, main's resume and the next accessibility event would open the lock screen again;
// kioskservice.LockScreenOn turns it back on (next screen on).
mostCurrent._starter._appsettings._disablelockscreen();
// kioskservice is told only after the setting is saved. This screen then finishes and main is
// started with this activity's BA.
Common.CallSubNew(processBA,(Object)(mostCurrent._kioskservice.getObject()),"LockScreenOff");
mostCurrent._activity.Finish();
mostCurrent._mod_functions._startmain(mostCurrent.activityBA);
return "";
}
public static String  _globals() throws Exception{
mostCurrent._abhelper = new ACActionBar();
mostCurrent._toolbar = new ACToolbarDarkWrapper();
mostCurrent._lblpasswordtype = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtpassword = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnpassword = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmessage = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// Names this screen in log lines.
_sme = "act_lockscreen";
return "";
}
}
