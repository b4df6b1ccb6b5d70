/*
 * Drives a settings screen where a device is registered against a server, switched to serverless
 * mode, or force locked, and forwards every Android lifecycle, menu and key callback into named
 * B4A event subs through a process-wide BA object. Creation runs in stages: onCreate builds
 * processBA once per process, WaitForLayout polls until the root layout has a size, and
 * afterFirstLayout builds the per-instance BA, runs the globals, then raises activity_create and
 * activity_resume. Static state (mostCurrent, processBA, afterFirstLayout, isFirst) is shared
 * across recreated instances, and the static event subs reach views through mostCurrent.
 * Registration runs a chain of awaited server calls, each resumed by a "complete" event, before
 * anything is saved. A QR scan can fill the four input fields instead of typing them.
 */
package com.jalnevan.launcher;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example3.customlistview;

import de.amberhome.objects.appcompat.ACActionBar;
import de.amberhome.objects.appcompat.ACEditTextWrapper;
import de.amberhome.objects.appcompat.ACMenuItemWrapper;
import de.amberhome.objects.appcompat.ACMenuWrapper;
import de.amberhome.objects.appcompat.ACToolbarDarkWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance is live at a time, tracked in mostCurrent; the static event subs below read
 * and write views through that instance, so they assume it has been created and not paused away.
 */
public class act_settings extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; stale posted
	 * runnables compare against it and do nothing when another instance or null is current.
	 */
	public static act_settings mostCurrent;
	/**
	 * Weak reference to an instance that paused without finishing; a later onCreate finishes it so
	 * two copies never stay alive, and onDestroy clears it.
	 */
	public static WeakReference<Activity> previousOne;
	/**
	 * When true, onPause still raises activity_pause but leaves processBA marked active and keeps
	 * mostCurrent; only read in the shown code.
	 */
	public static boolean dontPause;
    /**
     * Created once per process on the first onCreate and kept across activity recreation, so sub
     * lookups, events and hooks all go through the same object.
     */
    public static BA processBA;
    /**
     * Reset in each onCreate and set by WaitForLayout, so first-layout work runs once per creation
     * even though the runnable reposts itself.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create has been raised in this process; passed to it as the
     * FirstTime flag and then cleared.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun;
    public static final boolean includeTitle = true;

    /**
     * Root view set as the content view; its measured width is what WaitForLayout polls for.
     */
    BALayout layout;
    /**
     * Per-instance BA bound to this activity and layout; stays null until afterFirstLayout, which
     * onResume uses to tell first creation from a later resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem and turned into real menu entries in onCreateOptionsMenu; null means
     * no items were added.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	
    @Override
	 public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		mostCurrent = this;
		// First creation in this process: builds the shared BA, loads the table of event subs for
		// this class, and records the screen density used for layout scaling.
		if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.act_settings");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (act_settings).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout raises activity_resume, so anything checking
        // IsPaused during creation sees the activity as not yet running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the link to the previous instance's BA before the new one is built in
        // afterFirstLayout.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Re-arms the layout wait for this creation even if an earlier instance already completed
        // it.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The starter helper receives the layout waiter; only when it returns true is the first
        // poll scheduled here, 5 ms later, otherwise this method leaves wl unscheduled.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then fixes its layout params to
	 * the measured size and runs the first-layout work on whichever instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            // The activity may have paused between posts, leaving mostCurrent null; polling then
            // simply stops.
            if (mostCurrent == null)
                return;
          
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params so the root keeps these
			// pixel dimensions for the views loaded into it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance BA and wrapper, runs process and activity globals, then raises
	 * activity_create followed by activity_resume; this order is what lets activity_create load
	 * views into wrappers that already exist.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; the older one
        // then does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.jalnevan.launcher", "com.jalnevan.launcher.act_settings");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering before any layout is loaded into this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell-mode runtime: raises SHELL once per process and CREATE with the objects the shell
        // needs, then reattaches the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.jalnevan.launcher.act_settings", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must come first: initializeGlobals runs _globals, which creates the view
        // wrappers that activity_create then fills from the layout.
        initializeProcessGlobals();		
        initializeGlobals();
            
        BA.LogInfo("** Activity (act_settings) Create " + (isFirst ? "(first time)" : "") + " **");
        // Raised synchronously with the current isFirst value, which is then cleared so later
        // creations report FirstTime false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish this activity or let another instance become current; resume
		// is then skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_settings) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu through reflection now that views exist, so
        // activity_createmenu sees the loaded layout; failures are only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    @Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
            // Reflection keeps this working on builds without the call; any failure is printed and
            // menu building continues.
            if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
						getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {			
			e.printStackTrace();
		}
        // A hook that returns true has built the menu itself, so the stored items are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged for the bar are shown as action buttons when there is room;
                    // the rest go to the overflow menu.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with the runtime's culture so the click raises the
			// matching <name>_click sub.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
		processBA.raiseEvent(null, "activity_actionbarhomeclick");
		return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
}
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
 /**
  * Raises activity_windowfocuschanged only when that sub exists, passing the new focus state.
  */
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	/**
	 * Raises the stored event name plus _click, passing the item title as the sender, and always
	 * reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * The class object serves as this module's identity for IsPaused and service or sub calls.
     */
    public static Class<?> getObject() {
		return act_settings.class;
	}
	/**
	 * Null means not looked up yet; each is resolved once per instance by subExists and then
	 * reused on every key press.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				// Back is handled on the next message-loop turn rather than inside onKeyDown; the
				// event is already consumed, so the sub's answer can only decide whether
				// runDirectly finishes the activity.
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs activity_keypress and maps its answer: null or true means consumed, false on Back
	 * finishes the activity, false on any other key lets default handling run; with this module's
	 * keypress sub, Back returns True after starting main, so finish is not reached.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
 	 public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
    		return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
        // Any open message box is dismissed before the pause event runs.
        anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (act_settings) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (act_settings) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks processBA paused and clears mostCurrent; with dontPause the
        // instance stays current.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is pausing but not finishing is remembered so the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// The instance is gone, so there is nothing left for a future onCreate to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override 			
	public void onResume() {
		super.onResume();
        // Becomes current again before anything is posted, so ResumeMessage accepts this instance.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised here, so it runs after onResume
        	// returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent); 
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume for the instance it was created with, but only if that instance is
     * still current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_settings) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);		
		}
    	
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The runtime handles the result first; the hook receives only the request and result
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Runs the _globals sub, which creates this instance's view wrappers and sets _sme.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // One activity_permissionresult event is raised per permission, in order.
            Object[] res = new Object[] {permissions[i], (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, res);
        }
            
    }

    /**
     * Process globals live in the main_2 class and are reached by reflection; any failure is
     * rethrown unchecked, which aborts the creation that called it.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static B4XViewWrapper.XUI _xui = null;
/**
 * Fallbacks set by _process_globals and written into the host and port fields on resume when the
 * stored values are empty.
 */
public static String _default_serverurl = "";
public static String _default_port = "";
public ACActionBar _abhelper = null;
public ACToolbarDarkWrapper _toolbar = null;
public XmlLayoutBuilder _xml = null;
/**
 * Starts as a fresh object from _globals and is replaced in activity_create by the starter's
 * instance, so every read and write here goes to that shared settings object.
 */
public com.jalnevan.launcher.cls_app_settings _appsettings = null;
public b4a.example3.customlistview _clvsettings = null;
public ACEditTextWrapper _txthost = null;
public ACEditTextWrapper _txtport = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtpin = null;
public ACEditTextWrapper _txtimei = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmessage = null;
public anywheresoftware.b4a.objects.LabelWrapper _btnregister = null;
public anywheresoftware.b4a.objects.LabelWrapper _btnserverless = null;
public anywheresoftware.b4a.objects.LabelWrapper _btnforcelock = null;
public anywheresoftware.b4a.objects.LabelWrapper _btncancel = null;
public anywheresoftware.b4a.objects.Accessibility _access = null;
public qrcodereaderviewwrapper.qrCodeReaderViewWrapper _qrcr = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblqrclose = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlqrsettings = null;
/**
 * Module name used as the source tag in log calls; set in _globals.
 */
public static String _sme = "";
/**
 * References to the other modules of the program; the shown code never assigns them and only calls
 * members through them.
 */
public com.jalnevan.launcher.main_2 _main = null;
public com.jalnevan.launcher.act_about _act_about = null;
public com.jalnevan.launcher.act_dimmer _act_dimmer = null;
public com.jalnevan.launcher.act_lockscreen _act_lockscreen = null;
public com.jalnevan.launcher.act_password _act_password = null;
public com.jalnevan.launcher.emptyactivity _emptyactivity = null;
public com.jalnevan.launcher.kioskservice _kioskservice = null;
public com.jalnevan.launcher.mod_common _mod_common = null;
public com.jalnevan.launcher.mod_const _mod_const = null;
public com.jalnevan.launcher.mod_dbutils _mod_dbutils = null;
public com.jalnevan.launcher.mod_functions _mod_functions = null;
public com.jalnevan.launcher.mod_log _mod_log = null;
public com.jalnevan.launcher.mod_notes _mod_notes = null;
public com.jalnevan.launcher.rcv_appmessages _rcv_appmessages = null;
public com.jalnevan.launcher.reboot _reboot = null;
public com.jalnevan.launcher.starter _starter = null;
public com.jalnevan.launcher.statusbarmanager _statusbarmanager = null;
public com.jalnevan.launcher.svc_collect_pings _svc_collect_pings = null;
public com.jalnevan.launcher.svc_package_replaced _svc_package_replaced = null;
public com.jalnevan.launcher.svc_receive_location _svc_receive_location = null;
public com.jalnevan.launcher.svc_send_logs _svc_send_logs = null;
public com.jalnevan.launcher.svc_sos_pincode _svc_sos_pincode = null;
public com.jalnevan.launcher.svc_startatboot _svc_startatboot = null;
public anywheresoftware.b4a.phone.Phone _p = null;
public b4a.example.dateutils _dateutils = null;
public com.jalnevan.launcher.b4xcollections _b4xcollections = null;
public com.jalnevan.launcher.httputils2service _httputils2service = null;
public com.jalnevan.launcher.xuiviewsutils _xuiviewsutils = null;
/**
 * Closes this screen and starts the main screen.
 */
public static String  _activity_actionbarhomeclick() throws Exception{
mostCurrent._activity.Finish();
mostCurrent._mod_functions._startmain(mostCurrent.activityBA);
return "";
}
/**
 * Loads the settings layout into the view wrappers, initialises toolbar and action bar with an up
 * arrow and title, switches to the starter's shared settings, builds the list, then shrinks the
 * four input fields' text.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("settings",mostCurrent.activityBA);
mostCurrent._toolbar.InitMenuListener();
mostCurrent._abhelper.Initialize(mostCurrent.activityBA);
mostCurrent._abhelper.setShowUpIndicator(Common.True);
mostCurrent._abhelper.setTitle(BA.ObjectToCharSequence("Settings"));
// Must come before the resume event, which reads link, port, id and state from this object.
mostCurrent._appsettings = mostCurrent._starter._appsettings;
_buildsettingsclv();
// undo the user's font scale on the input fields
mostCurrent._txthost.setTextSize((float)(mostCurrent._txthost.getTextSize()/(double)mostCurrent._access.GetUserFontScale()));
// Worked example: with a user font scale of 1.25, a 20 px size becomes 20 / 1.25 = 16 px, so the
// field renders as if no scale were applied.
mostCurrent._txtport.setTextSize((float)(mostCurrent._txtport.getTextSize()/(double)mostCurrent._access.GetUserFontScale()));
mostCurrent._txtpin.setTextSize((float)(mostCurrent._txtpin.getTextSize()/(double)mostCurrent._access.GetUserFontScale()));
mostCurrent._txtimei.setTextSize((float)(mostCurrent._txtimei.getTextSize()/(double)mostCurrent._access.GetUserFontScale()));
return "";
}
/**
 * Returns without touching the menu when this activity is paused or the device is not interactive;
 * otherwise replaces the menu with one QR item, id 20, always shown in the bar, and records any
 * exception instead of throwing it.
 */
public static String  _activity_createmenu(ACMenuWrapper _menu) throws Exception{
ACMenuItemWrapper _itm = null;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,act_settings.getObject())) {
if (true) return "";};
if (Common.Not(mostCurrent._mod_functions._isinteractive(mostCurrent.activityBA))) {
if (true) return "";};
_itm = new ACMenuItemWrapper();
try {
_menu.Clear();
_itm = _menu.Add2((int) (20),(int) (1),BA.ObjectToCharSequence("QR Setting"),(android.graphics.drawable.Drawable)(mostCurrent._xml.GetDrawable("ic_qrcode_scan_white_24dp")));
_itm.setShowAsAction(_itm.SHOW_AS_ACTION_ALWAYS);
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
 }
return "";
}
/**
 * Back opens the main screen and returns True, which makes HandleKeyDelayed consume the key
 * without finishing; any other key returns False and gets default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode == KeyEvent.KEYCODE_BACK) {
mostCurrent._mod_functions._startmain(mostCurrent.activityBA);
return Common.True;
}
return Common.False;
}
/**
 * Logs the close reason and, on SDK versions at or above the settings threshold, queues a
 * CheckActiveApp call to the kiosk service that runs after the current event.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"Activity_Pause","UserClosed: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_userclosed)));
if (mostCurrent._p.getSdkVersion()>=mostCurrent._appsettings._minusagestatssdk) { 
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I46",_sme,"Activity_Pause","Calling KioskService CheckActiveApp");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._kioskservice.getObject()),"CheckActiveApp");
 };
return "";
}
/**
 * Starts the kiosk service if it is paused (SDK threshold permitting), fills the fields from
 * stored settings with defaults for empty host and port, sets input types, and recomputes which
 * buttons are enabled.
 */
public static String  _activity_resume() throws Exception{
if (mostCurrent._p.getSdkVersion()>=mostCurrent._appsettings._minusagestatssdk) { 
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._kioskservice.getObject())) { 
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I46",_sme,"Activity_Resume","Starting KioskService");
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._kioskservice.getObject()));
 };
 };
// The stored link wins; the default host only fills an empty value.
mostCurrent._txthost.setText(BA.ObjectToCharSequence(mostCurrent._appsettings._getlink()));
if (mostCurrent._txthost.getText().equals("")) {
mostCurrent._txthost.setText(BA.ObjectToCharSequence(_default_serverurl));};
// text class | no suggestions | visible password variation
mostCurrent._txthost.setInputType(Bit.Or(Bit.Or(1,524288),144));
// number class
mostCurrent._txtport.setInputType(2);
mostCurrent._txtport.setText(BA.ObjectToCharSequence(mostCurrent._appsettings._getport()));
if (mostCurrent._txtport.getText().equals("")) {
mostCurrent._txtport.setText(BA.ObjectToCharSequence(_default_port));};
// The PIN is never prefilled; it has to be entered or scanned after each resume.
mostCurrent._txtpin.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtimei.setInputType(Bit.Or(Bit.Or(1,524288),144));
mostCurrent._txtimei.setText(BA.ObjectToCharSequence(mostCurrent._appsettings._getid()));
mostCurrent._txthost.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtport.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtpin.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtimei.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnregister.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Serverless mode is offered only when one specific package is installed on the device.
mostCurrent._btnserverless.setEnabled(mostCurrent._mod_functions._isinstalled(mostCurrent.activityBA,"com.is.vitllinkSOS"));
// Force lock is enabled when the device is unregistered, when the host is blank and serverless is
// unavailable, or when it is already force locked; e.g. a registered device with a host set and
// serverless available gets it disabled.
mostCurrent._btnforcelock.setEnabled(mostCurrent._appsettings._isunregistered() || (mostCurrent._txthost.getText().trim().equals("") && Common.Not(mostCurrent._btnserverless.getEnabled())) || mostCurrent._appsettings._isforcelocked());
// Cancel is available only once the device is not in the unregistered state.
mostCurrent._btncancel.setEnabled(Common.Not(mostCurrent._appsettings._isunregistered()));
return "";
}
public static String  _btncancel_click() throws Exception{
mostCurrent._mod_functions._startmain(mostCurrent.activityBA);
return "";
}
/**
 * Each action button runs the same flow, chosen by the settings state constant it passes.
 */
public static String  _btnforcelock_click() throws Exception{
_processsettings(mostCurrent._appsettings._state_forcelocked);
return "";
}
public static String  _btnregister_click() throws Exception{
_processsettings(mostCurrent._appsettings._state_registered);
return "";
}
public static String  _btnserverless_click() throws Exception{
_processsettings(mostCurrent._appsettings._state_serverless);
return "";
}
/**
 * Empties the list and adds one full-width panel loaded from the settingsItem layout, with its
 * height taken from the panel's first child view.
 */
public static String  _buildsettingsclv() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
mostCurrent._clvsettings._clear();
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = _xui.CreatePanel(processBA,"");
_pnl.LoadLayout("settingsItem",mostCurrent.activityBA);
// Width is 100 percent of the activity width; the height read assumes the loaded layout has at
// least one child view.
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_pnl.GetView((int) (0)).getHeight());
mostCurrent._clvsettings._add(_pnl,anywheresoftware.b4a.keywords.Common.Null);
return "";
}
/**
 * Starts the resumable sub at once on processBA; this call returns when the sub first waits or
 * ends.
 */
public static void  _do_qr_settings() throws Exception{
ResumableSub_do_qr_settings rsub = new ResumableSub_do_qr_settings(null);
rsub.resume(processBA, null);
}
/**
 * Checks the camera permission and opens the scanner right away when it is granted; otherwise
 * requests it, waits for the activity_permissionresult event, and opens the scanner only if the
 * answer is granted.
 */
public static class ResumableSub_do_qr_settings extends BA.ResumableSub {
public ResumableSub_do_qr_settings(com.jalnevan.launcher.act_settings parent) {
this.parent = parent;
}
com.jalnevan.launcher.act_settings parent;
anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
if (true) break;

case 1:
//if
this.state = 10;
if (Common.Not(_rp.Check("android.permission.CAMERA"))) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
//C
this.state = 4;
// Shows the system permission request; the answer arrives through onRequestPermissionsResult as an
// activity_permissionresult event.
_rp.CheckAndRequest(processBA,"android.permission.CAMERA");
// Suspends here; the next activity_permissionresult event resumes at state 11 with its permission
// name and granted flag in result.
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 11;
return;
case 11:
//C
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 4:
//if
this.state = 7;
// A denied permission goes straight to the end without opening the scanner.
if (_result) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
_qr_settings_open();
 if (true) break;

case 7:
//C
this.state = 10;
if (true) break;

case 9:
//C
this.state = 10;
_qr_settings_open();
 if (true) break;

case 10:
//C
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Creates fresh wrappers for this instance's views and helpers; they are empty until
 * activity_create loads the layout into them.
 */
public static String  _globals() throws Exception{
mostCurrent._abhelper = new ACActionBar();
mostCurrent._toolbar = new ACToolbarDarkWrapper();
mostCurrent._xml = new XmlLayoutBuilder();
mostCurrent._appsettings = new cls_app_settings();
mostCurrent._clvsettings = new customlistview();
mostCurrent._txthost = new ACEditTextWrapper();
mostCurrent._txtport = new ACEditTextWrapper();
mostCurrent._txtpin = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtimei = new ACEditTextWrapper();
mostCurrent._lblmessage = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnregister = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnserverless = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnforcelock = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btncancel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._access = new anywheresoftware.b4a.objects.Accessibility();
mostCurrent._qrcr = new qrcodereaderviewwrapper.qrCodeReaderViewWrapper();
mostCurrent._lblqrclose = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlqrsettings = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._p = new anywheresoftware.b4a.phone.Phone();
_sme = "act_settings";
return "";
}
public static String  _lblqrclose_click() throws Exception{
_qr_settings_close();
return "";
}
/**
 * Runs once per process through initializeProcessGlobals and sets the default host and port.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_default_serverurl = "NAME.NAME.example";
_default_port = "2021";
return "";
}
/**
 * Starts the save flow immediately; the call returns as soon as the flow first waits for a server
 * reply.
 */
public static void  _processsettings(int _settingsstate) throws Exception{
ResumableSub_ProcessSettings rsub = new ResumableSub_ProcessSettings(null,_settingsstate);
rsub.resume(processBA, null);
}
/**
 * Snapshots the four buttons' enabled states, disables every input, and treats the attempt as
 * failed until a branch explicitly succeeds. Registration runs server calls 0 to 7 in order, each
 * awaited; the first failure shows a message and leaves the loop. On failure the inputs and the
 * snapshot come back; on success the allow list is updated, a force lock also sets the locked
 * flag, and after 2 s the main screen opens.
 */
public static class ResumableSub_ProcessSettings extends BA.ResumableSub {
public ResumableSub_ProcessSettings(com.jalnevan.launcher.act_settings parent,int _settingsstate) {
this.parent = parent;
this._settingsstate = _settingsstate;
}
com.jalnevan.launcher.act_settings parent;
int _settingsstate;
boolean[] _settings = null;
boolean _failed = false;
String _tmphost = "";
String _tmpport = "";
String _tmpaccesscode = "";
String _tmppincode = "";
String _tmpstatushost = "";
String _tmpstatusport = "";
String _tmplockscreenpin = "";
String _tmpuserid = "";
String _tmpwhoami = "";
boolean _exitfornext = false;
int _servercall = 0;
com.jalnevan.launcher.cls_wsh_handler_verifyhost _ws_verifyhost = null;
boolean _success = false;
com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_pincode = null;
com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_statusreporthost = null;
com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_statusreportport = null;
com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_lockpincode = null;
com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_whoami_userid = null;
com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_whoami = null;
com.jalnevan.launcher.cls_sos_pincode _sosrequest = null;
String _pincode = "";
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
int limit27;
int step27;


@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// Index order is register, serverless, force lock, cancel; the failure path restores the buttons
// in this same order.
_settings = new boolean[(int) (4)];
_settings[(int) (0)] = mostCurrent._btnregister.getEnabled();
_settings[(int) (1)] = mostCurrent._btnserverless.getEnabled();
_settings[(int) (2)] = mostCurrent._btnforcelock.getEnabled();
_settings[(int) (3)] = mostCurrent._btncancel.getEnabled();
mostCurrent._txthost.setEnabled(Common.False);
mostCurrent._txtport.setEnabled(Common.False);
mostCurrent._txtpin.setEnabled(Common.False);
mostCurrent._txtimei.setEnabled(Common.False);
mostCurrent._btnregister.setEnabled(Common.False);
mostCurrent._btnserverless.setEnabled(Common.False);
mostCurrent._btnforcelock.setEnabled(Common.False);
mostCurrent._btncancel.setEnabled(Common.False);
// Only a completed registration, a fetched serverless PIN, or force lock clears this.
_failed = Common.True;
if (true) break;

case 1:
//select
this.state = 95;
// switchObjectToInt returns the position of the matching constant: registered 0, serverless 1,
// force locked 2; an unmatched state keeps state 95 with _failed still true, which restores the
// controls.
switch (BA.switchObjectToInt(_settingsstate,mostCurrent._appsettings._state_registered,mostCurrent._appsettings._state_serverless,mostCurrent._appsettings._state_forcelocked)) {
case 0:
this.state = 3;
break;
case 1:
this.state = 80;
break;
case 2:
this.state = 94;
break;
}
 if (true) break;

case 3:
//C
this.state = 4;
_tmphost = mostCurrent._txthost.getText();
_tmpport = mostCurrent._txtport.getText();
// The access code is trimmed and upper-cased before every request and before storing; host and
// port are sent as typed.
_tmpaccesscode = mostCurrent._txtimei.getText().trim().toUpperCase();
_tmppincode = "";
_tmpstatushost = "";
_tmpstatusport = "";
_tmplockscreenpin = "";
_tmpuserid = "";
_tmpwhoami = "";
_exitfornext = Common.False;
if (true) break;

case 4:
//for
// server calls 0..7; call 7 marks the verification as complete
this.state = 71;
// The For loop is kept in states: 107 tests the counter, 6 and 7 run one call, 108 adds the step;
// with step 1 and limit 7 the body runs for at most 8 counter values.
this.step27 = 1;
this.limit27 = (int) (7);
_servercall = (int) (0) ;
this.state = 107;
if (true) break;

case 6:
//C
this.state = 7;
if (true) break;

case 7:
//select
this.state = 65;
// The counter picks which server request this pass makes; each request suspends the sub until its
// "complete" event.
switch (_servercall) {
case 0:
this.state = 9;
break;
case 1:
this.state = 15;
break;
case 2:
this.state = 24;
break;
case 3:
this.state = 32;
break;
case 4:
this.state = 40;
break;
case 5:
this.state = 48;
break;
case 6:
this.state = 56;
break;
case 7:
this.state = 64;
break;
}
 if (true) break;

case 9:
//C
this.state = 10;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Verifying Server Host Address"));
_ws_verifyhost = new com.jalnevan.launcher.cls_wsh_handler_verifyhost();
_ws_verifyhost._initialize(processBA,mostCurrent._mod_const._ws_verifyhost,_tmphost,_tmpport);
_ws_verifyhost._processrequest();
// Suspends until the handler's result raises "complete"; the sub resumes at state 109 with the
// success flag in result[0].
Common.WaitFor("complete", processBA, this, _ws_verifyhost._result());
this.state = 109;
return;
case 109:
//C
this.state = 10;
_success = (Boolean) result[0];
if (true) break;

case 10:
//if
this.state = 13;
// A failed step sets the exit flag, so the loop ends with _failed still true and nothing is saved.
if (Common.Not(_success)) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Server Host Address Verifiation Failed"));
_exitfornext = Common.True;
 if (true) break;

case 13:
//C
this.state = 65;
 if (true) break;

case 15:
//C
this.state = 16;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Verifying PIN"));
_ws_get_pincode = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_pincode._initialize(processBA,mostCurrent._mod_const._ws_get_pincode,_tmphost,_tmpport);
// Every whitelist request except the account-name one sends the access code as its id.
_ws_get_pincode._id /*String*/  = _tmpaccesscode;
_ws_get_pincode._processrequest();
Common.WaitFor("complete", processBA, this, _ws_get_pincode._result());
this.state = 110;
return;
case 110:
//C
this.state = 16;
_success = (Boolean) result[0];
if (true) break;

case 16:
//if
this.state = 19;
if (_success) { 
this.state = 18;
}if (true) break;

case 18:
//C
this.state = 19;
_tmppincode = BA.ObjectToString(_ws_get_pincode._output /*Object*/ );
// A reply alone is not enough: the returned PIN must equal the typed PIN ignoring case, e.g.
// server "ab12" and typed "AB12" pass, "AB13" fails.
_success = _tmppincode.equalsIgnoreCase(mostCurrent._txtpin.getText());
 if (true) break;

case 19:
//if
this.state = 22;
if (Common.Not(_success)) { 
this.state = 21;
}if (true) break;

case 21:
//C
this.state = 22;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("PIN Verification Failed"));
_exitfornext = Common.True;
 if (true) break;

case 22:
//C
this.state = 65;
 if (true) break;

case 24:
//C
this.state = 25;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Requesting Status Report Server Host"));
_ws_get_statusreporthost = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_statusreporthost._initialize(processBA,mostCurrent._mod_const._ws_get_statusreporthost,_tmphost,_tmpport);
_ws_get_statusreporthost._id /*String*/  = _tmpaccesscode;
_ws_get_statusreporthost._processrequest();
Common.WaitFor("complete", processBA, this, _ws_get_statusreporthost._result());
this.state = 111;
return;
case 111:
//C
this.state = 25;
_success = (Boolean) result[0];
if (true) break;

case 25:
//if
this.state = 30;
if (_success) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
//C
this.state = 30;
_tmpstatushost = BA.ObjectToString(_ws_get_statusreporthost._output /*Object*/ );
 if (true) break;

case 29:
//C
this.state = 30;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Requesting Status Report Server Host Failed"));
_exitfornext = Common.True;
 if (true) break;

case 30:
//C
this.state = 65;
 if (true) break;

case 32:
//C
this.state = 33;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Requesting Status Report Server Port"));
_ws_get_statusreportport = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_statusreportport._initialize(processBA,mostCurrent._mod_const._ws_get_statusreportport,_tmphost,_tmpport);
_ws_get_statusreportport._id /*String*/  = _tmpaccesscode;
_ws_get_statusreportport._processrequest();
Common.WaitFor("complete", processBA, this, _ws_get_statusreportport._result());
this.state = 112;
return;
case 112:
//C
this.state = 33;
_success = (Boolean) result[0];
if (true) break;

case 33:
//if
this.state = 38;
if (_success) { 
this.state = 35;
}else {
this.state = 37;
}if (true) break;

case 35:
//C
this.state = 38;
_tmpstatusport = BA.ObjectToString(_ws_get_statusreportport._output /*Object*/ );
 if (true) break;

case 37:
//C
this.state = 38;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Requesting Status Report Server Port Failed"));
_exitfornext = Common.True;
 if (true) break;

case 38:
//C
this.state = 65;
 if (true) break;

case 40:
//C
this.state = 41;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Requesting User Lock Pin Code"));
_ws_get_lockpincode = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_lockpincode._initialize(processBA,mostCurrent._mod_const._ws_get_lockpincode,_tmphost,_tmpport);
_ws_get_lockpincode._id /*String*/  = _tmpaccesscode;
_ws_get_lockpincode._processrequest();
Common.WaitFor("complete", processBA, this, _ws_get_lockpincode._result());
this.state = 113;
return;
case 113:
//C
this.state = 41;
_success = (Boolean) result[0];
if (true) break;

case 41:
//if
this.state = 46;
if (_success) { 
this.state = 43;
}else {
this.state = 45;
}if (true) break;

case 43:
//C
this.state = 46;
_tmplockscreenpin = BA.ObjectToString(_ws_get_lockpincode._output /*Object*/ );
 if (true) break;

case 45:
//C
this.state = 46;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Requesting User Lock Pin Code Failed"));
_exitfornext = Common.True;
 if (true) break;

case 46:
//C
this.state = 65;
 if (true) break;

case 48:
//C
this.state = 49;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Requesting User ID"));
_ws_get_whoami_userid = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_whoami_userid._initialize(processBA,mostCurrent._mod_const._ws_get_whoami_userid,_tmphost,_tmpport);
_ws_get_whoami_userid._id /*String*/  = _tmpaccesscode;
_ws_get_whoami_userid._processrequest();
Common.WaitFor("complete", processBA, this, _ws_get_whoami_userid._result());
this.state = 114;
return;
case 114:
//C
this.state = 49;
_success = (Boolean) result[0];
if (true) break;

case 49:
//if
this.state = 54;
if (_success) { 
this.state = 51;
}else {
this.state = 53;
}if (true) break;

case 51:
//C
this.state = 54;
_tmpuserid = BA.ObjectToString(_ws_get_whoami_userid._output /*Object*/ );
 if (true) break;

case 53:
//C
this.state = 54;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Requesting User ID Failed"));
_exitfornext = Common.True;
 if (true) break;

case 54:
//C
this.state = 65;
 if (true) break;

case 56:
//C
this.state = 57;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Requesting User Account Name"));
_ws_get_whoami = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_whoami._initialize(processBA,mostCurrent._mod_const._ws_get_whoami,_tmphost,_tmpport);
// This request sends the user id returned by call 5 rather than the access code, so it depends on
// call 5 having run first.
_ws_get_whoami._id /*String*/  = _tmpuserid;
_ws_get_whoami._processrequest();
Common.WaitFor("complete", processBA, this, _ws_get_whoami._result());
this.state = 115;
return;
case 115:
//C
this.state = 57;
_success = (Boolean) result[0];
if (true) break;

case 57:
//if
this.state = 62;
if (_success) { 
this.state = 59;
}else {
this.state = 61;
}if (true) break;

case 59:
//C
this.state = 62;
_tmpwhoami = BA.ObjectToString(_ws_get_whoami._output /*Object*/ );
 if (true) break;

case 61:
//C
this.state = 62;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Requesting User Account Name Failed"));
_exitfornext = Common.True;
 if (true) break;

case 62:
//C
this.state = 65;
 if (true) break;

case 64:
//C
this.state = 65;
// The only place the registration path clears _failed; the exit flag then ends the loop before the
// counter moves past 7.
_failed = Common.False;
_exitfornext = Common.True;
 if (true) break;

case 65:
//if
this.state = 70;
// Leaving goes to state 71 and skips the increment; otherwise state 108 adds the step and 107
// retests the limit.
if (_exitfornext) { 
this.state = 67;
}if (true) break;

case 67:
//C
this.state = 70;
this.state = 71;
if (true) break;

case 70:
//C
this.state = 108;
 if (true) break;

case 71:
//if
this.state = 78;
// Reached both by an early exit and by the last pass; values are saved only when no step failed.
if (Common.Not(_failed)) { 
this.state = 73;
}if (true) break;

case 73:
//C
this.state = 74;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Settings successfully verified, saving..."));
// Host, port and verified PIN are stored first, then the remaining values fetched from the server.
mostCurrent._appsettings._register(_tmphost,_tmpport,_tmppincode);
if (true) break;

case 74:
//if
this.state = 77;
// Compared before setid runs, so it checks against the previously stored id; a different access
// code clears the stored status log entries.
if (Common.Not(mostCurrent._appsettings._getid().equals(_tmpaccesscode))) { 
this.state = 76;
}if (true) break;

case 76:
//C
this.state = 77;
mostCurrent._starter._typedb._clearstatuslogentries();
 if (true) break;

case 77:
//C
this.state = 78;
mostCurrent._appsettings._setid(_tmpaccesscode);
mostCurrent._appsettings._setstatushost(_tmpstatushost);
mostCurrent._appsettings._setstatusport(_tmpstatusport);
mostCurrent._appsettings._setlockscreenpin(_tmplockscreenpin);
mostCurrent._appsettings._setuserid(_tmpuserid);
mostCurrent._appsettings._setwhoami(_tmpwhoami);
 if (true) break;

case 78:
//C
this.state = 95;
 if (true) break;

case 80:
//C
this.state = 81;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Activating serverless mode"));
if (true) break;

case 81:
//if
this.state = 92;
// The required package is checked again at click time; without it a message is shown and _failed
// stays true.
if (mostCurrent._mod_functions._isinstalled(mostCurrent.activityBA,"com.is.vitllinkSOS")) { 
this.state = 83;
}else {
this.state = 91;
}if (true) break;

case 83:
//C
this.state = 84;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Fetching pin from Atlas SOS"));
_sosrequest = new com.jalnevan.launcher.cls_sos_pincode();
_sosrequest._initialize(processBA);
// Waits for the PIN fetch; result[0] holds the PIN string, and an empty string means the fetch
// failed.
Common.WaitFor("complete", processBA, this, _sosrequest._fetch_sospincode());
this.state = 116;
return;
case 116:
//C
this.state = 84;
_pincode = (String) result[0];
if (true) break;

case 84:
//if
this.state = 89;
if (_pincode.equals("")) { 
this.state = 86;
}else {
this.state = 88;
}if (true) break;

case 86:
//C
this.state = 89;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Pin retrieval from Atlas SOS failed!"));
 if (true) break;

case 88:
//C
this.state = 89;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Serverless configuration succeeded. Saving settings..."));
mostCurrent._appsettings._makeserverless(_pincode);
_failed = Common.False;
 if (true) break;

case 89:
//C
this.state = 92;
 if (true) break;

case 91:
//C
this.state = 92;
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Atlas SOS required for serverless mode"));
 if (true) break;

case 92:
//C
this.state = 95;
 if (true) break;

case 94:
//C
this.state = 95;
// Force lock makes no server call and always counts as a success.
mostCurrent._lblmessage.setText(BA.ObjectToCharSequence("Force locking app"));
mostCurrent._appsettings._forcelock();
_failed = Common.False;
 if (true) break;

case 95:
//if
this.state = 106;
if (_failed) { 
this.state = 97;
}else {
this.state = 99;
}if (true) break;

case 97:
//C
this.state = 106;
mostCurrent._txthost.setEnabled(Common.True);
mostCurrent._txtport.setEnabled(Common.True);
mostCurrent._txtpin.setEnabled(Common.True);
mostCurrent._txtimei.setEnabled(Common.True);
// Buttons go back to their enabled states from before the click rather than being recomputed.
mostCurrent._btnregister.setEnabled(_settings[(int) (0)]);
mostCurrent._btnserverless.setEnabled(_settings[(int) (1)]);
mostCurrent._btnforcelock.setEnabled(_settings[(int) (2)]);
mostCurrent._btncancel.setEnabled(_settings[(int) (3)]);
 if (true) break;

case 99:
//C
this.state = 100;
_rs = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
// Runs the starter's Task_UpdateAllowList as a resumable sub and waits for it to complete; the
// flow below goes on whatever its success value is.
_rs = (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), (BA.ResumableSub) anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._starter.getObject()),"Task_UpdateAllowList","",new Object[0]));
Common.WaitFor("complete", processBA, this, _rs);
this.state = 117;
return;
case 117:
//C
this.state = 100;
_success = (Boolean) result[0];
if (true) break;

case 100:
//if
this.state = 105;
// After a force lock the locked flag is also set before leaving the screen.
if (mostCurrent._appsettings._isforcelocked()) { 
this.state = 102;
}if (true) break;

case 102:
//C
this.state = 105;
mostCurrent._appsettings._setlocked(Common.True);
 if (true) break;

case 105:
//C
this.state = 106;
// Waits 2000 ms with the last status message on screen, then opens the main screen.
Common.Sleep(mostCurrent.activityBA,this,(int) (2000));
this.state = 118;
return;
case 118:
//C
this.state = 106;
mostCurrent._mod_functions._startmain(mostCurrent.activityBA);
 if (true) break;

case 106:
//C
this.state = -1;
 if (true) break;

case 107:
//if
this.state = 71;
// With step 1 this continues while the counter is at most 7; the negative-step branch cannot apply
// here, since the step is fixed at 1.
if ((step27 > 0 && _servercall <= limit27) || (step27 < 0 && _servercall >= limit27)) this.state = 6;
if (true) break;

case 108:
//C
this.state = 107;
_servercall = ((int)(0 + _servercall + step27)) ;
if (true) break;

            }
        }
    }
}
/**
 * Stops scanning, closes the camera driver and hides the reader and its panel, yielding with
 * Sleep(0) between steps; any exception is logged with the last exception's message instead of
 * propagating.
 */
public static void  _qr_settings_close() throws Exception{
ResumableSub_qr_settings_close rsub = new ResumableSub_qr_settings_close(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_qr_settings_close extends BA.ResumableSub {
public ResumableSub_qr_settings_close(com.jalnevan.launcher.act_settings parent) {
this.parent = parent;
}
com.jalnevan.launcher.act_settings parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
if (true) break;

case 1:
//try
this.state = 6;
// catchState 5 sends an exception raised in states 3, 7 or 8 to the logging state; state 6 resets
// it to 0 so later exceptions are rethrown.
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
//C
this.state = 6;
this.catchState = 5;
mostCurrent._qrcr.setScanNow(Common.False);
mostCurrent._qrcr.stopScan();
// Sleep(0) returns to the message loop so the stop takes effect before the driver is closed.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 7;
return;
case 7:
//C
this.state = 6;
mostCurrent._qrcr.closeDriver();
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 8;
return;
case 8:
//C
this.state = 6;
mostCurrent._qrcr.setVisible(Common.False);
mostCurrent._pnlqrsettings.setVisible(Common.False);
 if (true) break;

case 5:
//C
this.state = 6;
this.catchState = 0;
Common.LogImpl("7340043","main::qr_settings_close, error - "+Common.LastException(mostCurrent.activityBA).getMessage(),0);
 if (true) break;

case 6:
//C
this.state = -1;
this.catchState = 0;
if (true) break;

            }
        }
        catch (Exception e0) {
            // Outside a protected region the exception is rethrown; inside one it is recorded as
            // the last exception and the machine jumps to the catch state.
            if (this.catchState == 0)
                throw e0;
            this.state = this.catchState;
            processBA.setLastException(e0);
        }
    }
}
}
/**
 * Logs the reader's camera values, shows the panel and reader, selects the back camera, starts
 * scanning and only then turns on live scanning, yielding between steps; errors are logged the
 * same way as in close.
 */
public static void  _qr_settings_open() throws Exception{
ResumableSub_qr_settings_open rsub = new ResumableSub_qr_settings_open(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_qr_settings_open extends BA.ResumableSub {
public ResumableSub_qr_settings_open(com.jalnevan.launcher.act_settings parent) {
this.parent = parent;
}
com.jalnevan.launcher.act_settings parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
if (true) break;

case 1:
//try
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
//C
this.state = 6;
this.catchState = 5;
Common.LogImpl("7208965",BA.NumberToString(mostCurrent._qrcr.getBackFacingCamera()),0);
Common.LogImpl("7208966",BA.NumberToString(mostCurrent._qrcr.getFrontFacingCamera()),0);
Common.LogImpl("7208968",BA.NumberToString(mostCurrent._qrcr.CAMERA_BACK),0);
Common.LogImpl("7208969",BA.NumberToString(mostCurrent._qrcr.CAMERA_FRONT),0);
mostCurrent._pnlqrsettings.setVisible(Common.True);
mostCurrent._qrcr.setVisible(Common.True);
mostCurrent._qrcr.setCameraId(mostCurrent._qrcr.CAMERA_BACK);
// Yields after choosing the camera so the view change is processed before scanning starts.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 7;
return;
case 7:
//C
this.state = 6;
mostCurrent._qrcr.startScan();
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 8;
return;
case 8:
//C
this.state = 6;
mostCurrent._qrcr.setScanNow(Common.True);
 if (true) break;

case 5:
//C
this.state = 6;
this.catchState = 0;
Common.LogImpl("7208980","main::qr_settings_open, error - "+Common.LastException(mostCurrent.activityBA).getMessage(),0);
 if (true) break;

case 6:
//C
this.state = -1;
this.catchState = 0;
if (true) break;

            }
        }
        catch (Exception e0) {
            if (this.catchState == 0)
                throw e0;
            this.state = this.catchState;
            processBA.setLastException(e0);
        }
    }
}
}
/**
 * Beeps through playTone, closes the scanner, then splits the scanned text on commas and writes
 * the parts into host, port, PIN and access code in that order.
 */
public static String  _qrcr_result_found(String _result,Object _barcode) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
String[] _data = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
// playTone is called by name on the activity through JavaObject, which is why it is a public
// instance method.
_jo.RunMethod("playTone",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null));
_qr_settings_close();
// expected format: host,port,pin,access code
_data = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_result);
// Fields are written one at a time; any exception while indexing the split parts is recorded and
// shown as a toast naming this app's package, and fields already written keep their new text.
try {
if (_data.length>=0) { 
mostCurrent._txthost.setText(BA.ObjectToCharSequence(_data[(int) (0)]));};
if (_data.length>=1) { 
mostCurrent._txtport.setText(BA.ObjectToCharSequence(_data[(int) (1)]));};
if (_data.length>=2) { 
mostCurrent._txtpin.setText(BA.ObjectToCharSequence(_data[(int) (2)]));};
if (_data.length>=3) { 
mostCurrent._txtimei.setText(BA.ObjectToCharSequence(_data[(int) (3)]));};
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("QR settings applied"),Common.True);
 } 
       catch (Exception e18) {
			processBA.setLastException(e18);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("** QR Code does not belong to this application "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.Application.getPackageName()))),Common.True);
 };
return "";
}
public static String  _toolbar_menuitemclick(ACMenuItemWrapper _item) throws Exception{
// Id 20 is the QR item added in activity_createmenu; any other id is ignored.
switch (BA.switchObjectToInt(_item.getId(),(int) (20))) {
case 0: {
_do_qr_settings();
 break; }
}
;
return "";
}
/**
 * Register is enabled only while the host is not blank; force lock is recomputed from the
 * unregistered state, or a blank host with serverless unavailable.
 */
public static String  _txthost_textchanged(String _oldtext,String _newtext) throws Exception{
mostCurrent._btnregister.setEnabled(Common.Not(_newtext.trim().equals("")));
mostCurrent._btnforcelock.setEnabled(mostCurrent._appsettings._isunregistered() || (mostCurrent._txthost.getText().trim().equals("") && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._btnserverless.getEnabled())));
return "";
}
/**
 * Returns true with a warning when the menu or processBA is missing; otherwise raises
 * activity_createmenu with the menu wrapped and returns true, or returns false when that sub is
 * absent or raising it throws.
 */
public boolean _onCreateOptionsMenu(android.view.Menu menu) {
        try {
            if (menu == null) {
                Log.w("Main", "**!!** _onCreateOptionsMenu menu == null **!!**");
                return true;
            }
            else if (processBA == null) {
                Log.w("Main", "**!!** _onCreateOptionsMenu processBA == null **!!**");
                return true;
            }
            if (processBA.subExists("activity_createmenu")) {
                processBA.raiseEvent2(null, true, "activity_createmenu", false, new ACMenuWrapper(menu));
                return true;
            }
            return false;
        } catch (Exception e) {
            System.out.println("****!!!! _onCreateOptionsMenu crash: " + e.getMessage());
            return false;
        }
    }

/**
 * Public instance method so the QR handler can reach it by name through JavaObject.
 */
public void  playTone() {
 // Beeps at volume 100 on the notification stream and releases the generator once the beep is over.
 final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
 toneG.startTone(ToneGenerator.TONE_PROP_BEEP);
 BA.handler.postDelayed(new Runnable() { public void run() { toneG.release(); } }, 200);
}
/**
 * Empty bodies; the names match the events the resumable subs wait for, activity_permissionresult
 * and complete.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static void  _complete(boolean _success) throws Exception{
}
}
