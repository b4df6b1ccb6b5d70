/*
 * Previews a brightness percentage on this activity's window only, then either writes it as the
 * system setting or puts the window's starting value back. _activity_create saves the window's
 * starting value in _oldbrightness, turns the effective level into a percent with _currentpercent,
 * and primes the seek bar through _initseekbar. Each bar change goes through
 * _sbdimmer_valuechanged to _setwindowbrightness and updates _value. Accept scales _value to the
 * system's 0..255 range; cancel and back restore _oldbrightness. Lifecycle handling matches
 * act_about, and all subs reach views and state through mostCurrent.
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
 * Brightness screen (main menu "Adjust Brightness"): the seek bar sets this window's brightness at once;
 * accept keeps it (also as the system brightness when the app may write settings), cancel restores it.
 */
public class act_dimmer extends AppCompatActivity implements B4AActivity{
	/**
	 * The visible instance; every sub below reads _oldbrightness, _value and the views through it.
	 */
	public static act_dimmer mostCurrent;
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
		    processBA = new BA(this.getApplicationContext(), null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.act_dimmer");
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
	 * Same 5 ms polling as in act_about: it waits for a non-zero width, then creates the screen
	 * once.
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
	 * _globals runs before _activity_create, so the seek bar and label wrappers exist when create
	 * reads the window and primes the bar.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.jalnevan.launcher", "com.jalnevan.launcher.act_dimmer");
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
        BA.LogInfo("** Activity (act_dimmer) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_dimmer) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// this screen has no menu
	}
    public static Class<?> getObject() {
		return act_dimmer.class;
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reaches _activity_keypress on a later pass. That sub returns true, so this runnable
		// never calls finish() itself.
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
        // Skips an instance that never finished creating or is no longer current.
        if (_activity == null || this != mostCurrent)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (act_dimmer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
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
        // A returning instance gets its resume event posted; a new one gets it from
        // afterFirstLayout.
        if (activityBA != null) { //null during activity create (which waits for AfterLayout)
        	final WeakReference<act_dimmer> me = new WeakReference<act_dimmer>(this);
        	BA.handler.post(new Runnable() {
				public void run() {
					if (mostCurrent == null || mostCurrent != me.get())
						return;
		            processBA.setActivityPaused(false);
		            BA.LogInfo("** Activity (act_dimmer) Resume **");
		            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
				}
			});
        }
        processBA.runHook("onresume", this, null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public ACActionBar _abhelper = null;
public ACToolbarDarkWrapper _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _btndimaccept = null;
public anywheresoftware.b4a.objects.LabelWrapper _btndimcancel = null;
public anywheresoftware.b4a.objects.SeekBarWrapper _sbdimmer = null;
/**
 * The window's value when the screen opened: a fraction from 0 to 1, or negative. Cancel and back
 * write it back unchanged.
 */
public float _oldbrightness = 0f;
/**
 * The last percent set, from 0 to 100, either by _initseekbar or by a bar change; accept writes
 * this value.
 */
public int _value = 0;
/**
 * Source name for this screen's log lines, set in _process_globals.
 */
public static String _sme = "";
public com.jalnevan.launcher.mod_log _mod_log = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("dimmer",mostCurrent.activityBA);
mostCurrent._toolbar.InitMenuListener();
mostCurrent._abhelper.Initialize(mostCurrent.activityBA);
mostCurrent._abhelper.setTitle(BA.ObjectToCharSequence("Adjust Brightness"));
// -1 = the window follows the system brightness
mostCurrent._oldbrightness = (float) (BA.ObjectToNumber(_getwindow().RunMethodJO("getAttributes",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).GetField("screenBrightness")));
// _currentpercent reads _oldbrightness, so the window value must be captured first. For example, a
// window value of 0.4 opens the bar at 40.
_initseekbar(_currentpercent());
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// The true result stops onKeyDown's posted runnable from finishing the screen again, since cancel
// has already finished it.
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_btndimcancel_click();
return Common.True;
 };
return Common.False;
}
public static String  _btndimaccept_click() throws Exception{
anywheresoftware.b4j.object.JavaObject _settings = null;
anywheresoftware.b4j.object.JavaObject _ctx = null;
Object _cr = null;
_settings = new anywheresoftware.b4j.object.JavaObject();
// Settings.System is reached through static JavaObject calls: canWrite takes the context, and
// putInt takes the content resolver.
_settings.InitializeStatic("android.provider.Settings.System");
_ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(mostCurrent.activityBA);
_cr = _ctx.RunMethod("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// The window setting lasts only while this screen is shown, so the value is also written as the
// system brightness when the app is allowed to.
if (BA.ObjectToBoolean(_settings.RunMethod("canWrite",new Object[]{_ctx.getObject()}))) { 
// Switches to manual mode before writing, because in automatic mode the system sets the level
// itself. The percent is scaled to 0..255 and truncated: 60 gives 60*255/100 = 153, and 100 gives
// 255.
_settings.RunMethod("putInt",new Object[]{_cr,_settings.GetField("SCREEN_BRIGHTNESS_MODE"),_settings.GetField("SCREEN_BRIGHTNESS_MODE_MANUAL")});
_settings.RunMethod("putInt",new Object[]{_cr,_settings.GetField("SCREEN_BRIGHTNESS"),(Object)((int) (mostCurrent._value*255/(double)100))});
 }else {
// Without the permission, only the log entry is made; the window keeps the chosen value until this
// screen closes.
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"btnDimAccept_Click","No WRITE_SETTINGS permission: brightness kept for this window only");
 };
mostCurrent._activity.Finish();
return "";
}
public static String  _btndimcancel_click() throws Exception{
// Writes back the saved value even when it is negative, so a window that followed the system
// brightness does so again.
_setwindowbrightness(mostCurrent._oldbrightness);
mostCurrent._activity.Finish();
return "";
}
// The current brightness in percent: the window's own value, else the system's (0..255).
public static int  _currentpercent() throws Exception{
// A non-negative window value is already a fraction and is used as is: 0.4 gives 40.
float _b = 0f;
anywheresoftware.b4j.object.JavaObject _settings = null;
anywheresoftware.b4j.object.JavaObject _ctx = null;
_b = mostCurrent._oldbrightness;
if (_b<0) { 
_settings = new anywheresoftware.b4j.object.JavaObject();
_settings.InitializeStatic("android.provider.Settings.System");
_ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(mostCurrent.activityBA);
// The system value falls back to 128 when unset, which gives 50 percent. A stored 191 gives
// 191/255 = 0.749, which rounds to 75.
_b = (float) (BA.ObjectToNumber(_settings.RunMethod("getInt",new Object[]{_ctx.RunMethod("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)),_settings.GetField("SCREEN_BRIGHTNESS"),(Object)(128)}))/(double)255);};
return (int) (Math.round(_b*100));
}
public static anywheresoftware.b4j.object.JavaObject  _getwindow() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(mostCurrent.activityBA);
// Fetches the activity's window on each call through a context JavaObject; nothing is cached.
return _jo.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
}
public static String  _globals() throws Exception{
mostCurrent._abhelper = new ACActionBar();
mostCurrent._toolbar = new ACToolbarDarkWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btndimaccept = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btndimcancel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._sbdimmer = new anywheresoftware.b4a.objects.SeekBarWrapper();
// This -1 is only a start value; _activity_create overwrites it with the window's real value.
mostCurrent._oldbrightness = -1f;
mostCurrent._value = 0;
return "";
}
public static String  _initseekbar(int _v) throws Exception{
// Stores and shows the percent: 75 shows as "75%". setMax comes before setValue, so any value up
// to 100 fits the bar's range.
mostCurrent._value = _v;
mostCurrent._label1.setText(BA.ObjectToCharSequence(BA.NumberToString(_v)+"%"));
mostCurrent._sbdimmer.setMax((int) (100));
mostCurrent._sbdimmer.setValue(_v);
// Setting the value raises sbDimmer_ValueChanged, which sets the window brightness: the window
// keeps its own brightness until the bar is moved.
_setwindowbrightness(mostCurrent._oldbrightness);
return "";
}
public static String  _process_globals() throws Exception{
// Names this screen in log lines, as _sme.
_sme = "act_dimmer";
return "";
}
public static String  _sbdimmer_valuechanged(int _v,boolean _userchanged) throws Exception{
// _value follows every change, made by the user or by code, so accept writes the percent the label
// shows.
mostCurrent._value = _v;
// The label shows the raw value, so 0 reads "0%" even though the window gets 1/100 = 0.01; 60
// gives 0.6.
mostCurrent._label1.setText(BA.ObjectToCharSequence(BA.NumberToString(_v)+"%"));
// 0 would turn the screen off on some devices
_setwindowbrightness((float) (Math.max(_v,1)/(double)100));
return "";
}
public static String  _setwindowbrightness(float _b) throws Exception{
anywheresoftware.b4j.object.JavaObject _w = null;
anywheresoftware.b4j.object.JavaObject _lp = null;
_w = _getwindow();
_lp = _w.RunMethodJO("getAttributes",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// Setting the field only changes the params object; setAttributes is what applies it to the
// window.
_lp.SetField("screenBrightness",(Object)(_b));
_w.RunMethod("setAttributes",new Object[]{_lp.getObject()});
return "";
}
}
