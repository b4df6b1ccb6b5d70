/*
 * Runs the launcher's kiosk mode as an Android accessibility service hosted in the B4A service
 * runtime. It watches which app or activity comes to the front and sends the user back to the lock
 * screen or the main launcher when that app is not allowed. Foreground changes arrive from
 * onAccessibilityEvent or, at or above the UsageStats SDK level, from a one-second timer that
 * polls UsageStatsManager. Both paths pass a list of package, class and short name to
 * _accessibility_event, which applies the settings and type database rules. Locking turns on the
 * filter flags, adds a status-bar overlay that the timer repaints, and can start a companion VPN;
 * unlocking reverses these steps. Most state lives in static fields shared with other modules
 * through mostCurrent, and phone, screen, battery and package events update it.
 */
package com.jalnevan.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

/**
 * Acts both as the accessibility service the system binds to and as the B4A service whose static
 * subs the rest of the app calls. The instance fields at the bottom serve the accessibility
 * callbacks, and the static fields serve the subs.
 */
public class kioskservice extends android.accessibilityservice.AccessibilityService {
	/**
	 * Static, so it is shared by every instance in the process: only the first onServiceConnected
	 * in a process starts the service through startService, and later connections just log and
	 * skip.
	 */
	private static boolean firstTime=true;

	/**
	 * Set in onCreate and cleared in onDestroy. The static subs reach the other modules through
	 * it, so calling them while it is null throws a NullPointerException.
	 */
	static kioskservice mostCurrent;
	/**
	 * Created by the first onCreate in the process and kept afterwards; raiseEvent, CallSubDelayed
	 * and logging in every sub go through it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    private PowerManager pm;
    public Common __c = null;
/**
 * Both flags are set on every accessibility event, and _eventoccurred_ is also set by a battery
 * change while _oneventactive_ is true; after Process_Globals only those two places write them.
 */
public static boolean _oneventactive_ = false;
public static boolean _eventoccurred_ = false;
/**
 * Incremented by each screen-on and each screen-off event, so it counts both kinds together and
 * does not tell which came last.
 */
public static long _screeneventcounter = 0L;
/**
 * Module name passed as the source to every log call; Process_Globals sets it to KioskService.
 */
public static String _sme = "";
/**
 * Packages whose foreground events Accessibility_Event drops. Service_Start fills it, and the
 * system settings package is included only on the pre-UsageStats path.
 */
public static anywheresoftware.b4a.objects.collections.List _filterignorelist = null;
public static anywheresoftware.b4a.phone.Phone _p = null;
public static int _nid = 0;
/**
 * Activities that count as the launcher being in front. It is filled only on the UsageStats path
 * of Service_Start, which is also the only path that reaches IsHomeActive, through CheckActiveApp
 * and UsageStats_Event.
 */
public static anywheresoftware.b4a.objects.collections.List _homeactivities = null;
public static anywheresoftware.b4a.phone.PhoneEvents _pe = null;
public static anywheresoftware.b4a.phone.Phone.PhoneId _phid = null;
/**
 * Last telephony state, IDLE, RINGING or OFFHOOK. pe_PhoneStateChanged records it only while the
 * filter is locked, and Accessibility_Event and LockScreenOn read it to leave calls alone.
 */
public static String _pe_laststate = "";
public static boolean _pe_isincoming = false;
/**
 * True from a successful addView in AddOverlay3 until removeView in RemoveOverlay; it guards
 * against adding the view twice and against removing a view that was never added.
 */
public static boolean _overlayactive = false;
/**
 * Overlay view handed in by SetOverlay. AddOverlay3, RemoveOverlay and the clock tick cast it to
 * TextView, so it must be one before any of them runs.
 */
public static Object _overlayobj = null;
/**
 * Static lock flag for the subs; AppFilterToggle keeps it in step with the instance field isLocked
 * through _nativeme.
 */
public static boolean _islocked = false;
/**
 * True when StartVPNService reported success. UnlockApp2 clears it only when the stop request goes
 * out, and the clock tick draws the key icon while this and _islocked are both true.
 */
public static boolean _isvpn = false;
/**
 * Package of the last foreground event that passed the filter. It is cleared on screen off and on
 * any blocked event, and LockScreenOn reads it to avoid covering an allowed visible app.
 */
public static String _lastallowedpackagename = "";
/**
 * Wraps the BA context, which onCreate set to this service instance, so RunMethod on it reaches
 * the instance methods setLocked and setStarting.
 */
public static JavaObject _nativeme = null;
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Ticks every 1000 ms once Service_Create initializes it. AppFilterToggle and OverlayTypeChanged
 * switch it on; the tick switches itself off when the overlay cannot be drawn or drawing throws.
 */
public static anywheresoftware.b4a.objects.Timer _tmrclock = null;
/**
 * Status-bar metrics, font and icon arrays. LoadStatusBarInformation fills them, and the icon
 * getters and the clock tick read them.
 */
public static kioskservice._statusbarinformation _sbinfo = null;
/**
 * Suffixes for the battery icon file names. The seven entries line up with the indexes 0 to 6 that
 * GetBatteryIcon picks.
 */
public static String[] _batterylevels = null;
/**
 * Suffixes for the Wi-Fi icon files. Indexes 0 to 4 match a five-level signal, and index 5, the
 * off icon, is the default in GetWifiSignalIcon.
 */
public static String[] _wifisignallevels = null;
/**
 * Maps the trimmed phone network type to a generation label; GetCellService returns X for any type
 * that is not a key.
 */
public static anywheresoftware.b4a.objects.collections.Map _networkclass = null;
public dateutils _dateutils = null;
public main_2 _main = null;
public act_about _act_about = null;
public act_dimmer _act_dimmer = null;
public act_lockscreen _act_lockscreen = null;
public act_password _act_password = null;
public act_settings _act_settings = null;
public emptyactivity _emptyactivity = null;
public mod_common _mod_common = null;
public mod_const _mod_const = null;
public mod_dbutils _mod_dbutils = null;
public mod_functions _mod_functions = null;
public mod_log _mod_log = null;
public mod_notes _mod_notes = null;
public rcv_appmessages _rcv_appmessages = null;
public reboot _reboot = null;
public starter _starter = null;
public statusbarmanager _statusbarmanager = null;
public svc_collect_pings _svc_collect_pings = null;
public svc_package_replaced _svc_package_replaced = null;
public svc_receive_location _svc_receive_location = null;
public svc_send_logs _svc_send_logs = null;
public svc_sos_pincode _svc_sos_pincode = null;
public svc_startatboot _svc_startatboot = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Window flags, cutout mode and window types used to build the overlay LayoutParams;
 * Process_Globals sets their values.
 */
public static int _flag_not_touch_modal = 0;
public static int _flag_not_focusable = 0;
public static int _flag_layout_in_screen = 0;
public static int _layout_in_display_cutout_mode_short_edges = 0;
public static int _type_system_error = 0;
public static int _type_application_overlay = 0;
public static long _overlaytimeonstartup = 0L;
/**
 * True once LockScreenOn has found a non-empty lock screen PIN. It keeps onAccessibilityEvent and
 * CheckActiveApp running even when the filter itself is unlocked.
 */
public static boolean _statelockscreenon = false;
/**
 * Last activity short name, or package, seen by onAccessibilityEvent. While no lock screen is on,
 * repeats of it only raise previousActivityCount and are not forwarded again.
 */
private String previousActivity = "";
private long previousActivityCount = 0L;
/**
 * Instance copy of the lock state, written only by setLocked; onAccessibilityEvent reads it rather
 * than the static _islocked.
 */
private boolean isLocked = false;
/**
 * Set true before the first startService in onServiceConnected; Service_Start sets it back to
 * false at its end through setStarting.
 */
private boolean isStarting = false;

/**
 * Returns the class object. GetBA turns its string form into the class name, and CallSubDelayed
 * uses it as the target for this module's own subs.
 */
public static Class<?> getObject() {
		return kioskservice.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Published first so that subs raised during creation can already reach mostCurrent.
		mostCurrent = this;
        // The runtime and the process globals are built only for the first instance in the
        // process; a recreated service reuses the existing processBA.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.kioskservice");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Loads every module's process globals by reflection on main_2. Any failure is
                // rethrown unchecked, so the service does not continue with half-initialized
                // globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Indexes this class's subs by name, so raiseEvent and the htSubs lookup in
            // handleStart can find them.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // Links the runtime to this instance; onDestroy sets it back to null.
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.jalnevan.launcher.kioskservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // Service_Create is raised here only when this returns true; the runnable queued in
        // onStartCommand is the other place it is raised.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (kioskservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
    
	/**
	 * Receiver that turns any broadcast into a start of this service. It passes the original
	 * intent as an extra so the start handling can unwrap it.
	 */
	public static class kioskservice_BR extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (kioskservice) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, kioskservice.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);

        }

    }
	
	/**
	 * Raises Service_Start with an IntentWrapper when the sub takes a parameter, or with no
	 * argument otherwise. When the sub is missing from htSubs, nothing happens.
	 */
	private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (kioskservice) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Older entry point, routed through onStartCommand with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the starter is ready, the start runs through the first runnable. Otherwise the
    	// second runnable waits for layout and then raises Service_Create, then Service_Start, in
    	// that order, before releasing the wait.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (kioskservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: if the process is killed, the system does not recreate the service to
		// redeliver a start.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (kioskservice) Destroy **");
		// Service_Destroy runs before mostCurrent is cleared, so it can still stop the phone event
		// listener through the module fields.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

/**
 * Decides what to do about one foreground change. _eventdata holds package, class and short name,
 * and only items 0 and 2 are read; on the UsageStats path item 2 is empty. The checks run in a
 * fixed order: lock screen PIN, early exit when nothing is locked, wake lock release during an
 * update, home-disabled handling, ignore list, active call, then the blocked or allowed test. Each
 * early return skips every later check.
 */
public static String  _accessibility_event(anywheresoftware.b4a.objects.collections.List _eventdata) throws Exception{
String _packagename = "";
String _activityname = "";
anywheresoftware.b4a.phone.Phone.PhoneWakeState _pws = null;
_packagename = BA.ObjectToString(_eventdata.Get((int)(0)));
_activityname = BA.ObjectToString(_eventdata.Get((int)(2)));
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","pe_LastState="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pe_laststate))+" packageName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+" activityName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_activityname)));
// The lock screen check runs first, even when the filter is unlocked. It does not return, so the
// rules below still run after the lock screen has been started.
if ((mostCurrent._main._systemrestart==anywheresoftware.b4a.keywords.Common.False) && (mostCurrent._starter._appsettings._islockscreenactive()==anywheresoftware.b4a.keywords.Common.True)) { 
// When home is disabled, the general PIN unlocks the lock screen; otherwise the dedicated lock
// screen PIN does. The choice is stored on AppSettings, where the later checks read it again.
if ((mostCurrent._starter._appsettings._gethomedisabled()==anywheresoftware.b4a.keywords.Common.True)) { 
mostCurrent._starter._appsettings._unlockscreenpin = mostCurrent._starter._appsettings._getpin();
 }else {
mostCurrent._starter._appsettings._unlockscreenpin = mostCurrent._starter._appsettings._getlockscreenpin();
 };
// An empty PIN means no lock screen applies, so nothing is started.
if ((mostCurrent._starter._appsettings._unlockscreenpin.equals("") == false)) { 
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","pe_LastState="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pe_laststate))+" packageName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+" activityName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_activityname)));
// Skipped while the phone rings, and when either the package or the short name is an allowed
// visible app.
if (((_pe_laststate.equals("RINGING") == false) && (mostCurrent._starter._typedb._isallowedvisibleapp(_packagename) == anywheresoftware.b4a.keywords.Common.False)) && (mostCurrent._starter._typedb._isallowedvisibleapp(_activityname) == anywheresoftware.b4a.keywords.Common.False)) { 
// Starts the lock screen for any other package, and for this app unless the short name already
// ends with act_lockscreen, so the lock screen does not restart itself. Example: this app's
// act_settings starts it, while this app's act_lockscreen is skipped.
if (((_packagename.equals(anywheresoftware.b4a.keywords.Common.Application.getPackageName()) && (_activityname.endsWith("act_lockscreen") == false)) || (_packagename.equals(anywheresoftware.b4a.keywords.Common.Application.getPackageName()) == false))) { 
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","StartActivity(act_lockscreen)#1");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_lockscreen.getObject()));
 }else {
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","Skipping calling act_lockscreen");
 };
 }else {
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","Skipping calling act_lockscreen");
 };
 };
 };
// With no restart pending, the filter unlocked and home enabled, no rule below applies and the
// event ends here.
if ((mostCurrent._main._systemrestart==anywheresoftware.b4a.keywords.Common.False) && (_islocked==anywheresoftware.b4a.keywords.Common.False) && (mostCurrent._starter._appsettings._gethomedisabled()==anywheresoftware.b4a.keywords.Common.False)) { 
if (true) return "";
 };
// While this app is updating, its own foreground event releases the keep-alive and partial wake
// locks.
if ((_packagename.equals(anywheresoftware.b4a.keywords.Common.Application.getPackageName()) && mostCurrent._starter._appupdating)) { 
_pws = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_pws.ReleaseKeepAlive();
_pws.ReleasePartialLock();
 };
// With home disabled, every foreground change gets the same answer, whatever the app: the lock
// screen if one is active, else the main launcher.
if ((mostCurrent._starter._appsettings._gethomedisabled()==anywheresoftware.b4a.keywords.Common.True)) { 
if ((mostCurrent._starter._appsettings._islockscreenactive()==anywheresoftware.b4a.keywords.Common.True)) { 
_lockscreenon();
 }else {
mostCurrent._mod_functions._startmain(processBA);
 };
if (true) return "";
 };
// The negated test is true when the package or the short name is on the ignore list; a match on
// either one drops the event.
if (((_filterignorelist.IndexOf((Object)(_packagename))==-1) && (_filterignorelist.IndexOf((Object)(_activityname))==-1)) == false) { 
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","==== ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+"]:or:["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_activityname))+"] is part of the filter ignore list");
if (true) return "";
 };
// Any state other than IDLE means a call is ringing or in progress, and the dialer app is then
// left in front.
if ((_pe_laststate.equals("IDLE") == false)) { 
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","AH1-I35: ---***---");
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","AH1-I35: ---***--- pe_LastState: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pe_laststate)));
// The dialer check needs the app manager. When it is not initialized, the event falls through to
// the blocked test even during a call.
if (mostCurrent._main._appmanager.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","AH1-I35: ---***--- DialerApp: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._main._appmanager._getdialerapp()))+" ");
if (_packagename.equalsIgnoreCase(mostCurrent._main._appmanager._getdialerapp())) { 
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","AH1-I35: ---***--- Dialer app during active call. Ignore event");
if (true) return "";
 }else if(_packagename.equalsIgnoreCase(mostCurrent._main._appmanager._getdialerapp())) { 
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","AH1-I35: ---***--- Dialer app during active call. Ignore event");
if (true) return "";
 };
 }else {
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","AH1-I35: ---***--- Main.AppManager not initialized");
 };
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","AH1-I35: ---***---");
 };
// A blocked match on either name, an allowed miss on both names, or a pending system restart all
// send the user away. Example: an allowed package whose activity is on the blocked list still
// counts as blocked.
if (mostCurrent._starter._typedb._isblockedapp(_packagename) || mostCurrent._starter._typedb._isblockedapp(_activityname) || (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._typedb._isallowedapp(_packagename)) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._typedb._isallowedapp(_activityname))) || mostCurrent._main._systemrestart) { 
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","===== ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+"]:or:["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_activityname))+"] is a non-allowed app/activity. =====");
// Cleared so that LockScreenOn does not treat the blocked app as an allowed visible one.
_lastallowedpackagename = "";
// The lock screen is used only when it is active and the PIN stored on AppSettings is non-empty.
// That PIN is the one stored by an earlier step or call, not a fresh lookup.
if (mostCurrent._starter._appsettings._islockscreenactive()==anywheresoftware.b4a.keywords.Common.True && mostCurrent._starter._appsettings._unlockscreenpin.equals("") == false) { 
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","StartActivity(act_lockscreen)#2");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_lockscreen.getObject()));
 }else {
mostCurrent._mod_functions._startmain(processBA);
 };
 }else {
mostCurrent._mod_log._info(processBA,_sme,"Accessibility_Event","----- ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+"]:or:["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_activityname))+"] is an allowed app/activity. -----");
// Remembered for the allowed-visible check in LockScreenOn.
_lastallowedpackagename = _packagename;
 };
return "";
}
/**
 * Adds the overlay TextView as a system window over the status bar while the filter is locked. It
 * is skipped at or above the UsageStats SDK level, when unlocked, or when the overlay is already
 * added. Failures inside the try are logged and leave _overlayactive false, so a later call can
 * try again.
 */
public static String  _addoverlay3(boolean _systemstart) throws Exception{
JavaObject _wl = null;
int _pxformat = 0;
anywheresoftware.b4a.objects.LabelWrapper _view = null;
JavaObject _wlmanager = null;
anywheresoftware.b4a.keywords.Common.LogImpl("28770306",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._starter._magicflag))+" KioskService AddOverlay3 Entry (systemStart: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_systemstart)),0);
mostCurrent._mod_log._info(processBA,_sme,"AddOverlay3","systemStart: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_systemstart)));
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=mostCurrent._starter._appsettings._minusagestatssdk) { 
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"AddOverlay3","Using UsageStats. No overlay handling");
if (true) return "";
 };
if (anywheresoftware.b4a.keywords.Common.Not(_islocked)) { 
mostCurrent._mod_log._info(processBA,_sme,"AddOverlay3","Not locked anymore");
if (true) return "";
 };
if (_overlayactive) { 
mostCurrent._mod_log._info(processBA,_sme,"AddOverlay3","Overlay already active!");
if (true) return "";
 };
// Loads the metrics whenever the IsInitialized flag of _sbinfo is false.
if (_sbinfo.IsInitialized==anywheresoftware.b4a.keywords.Common.False) { 
_loadstatusbarinformation();
 };
mostCurrent._mod_log._info(processBA,_sme,"AddOverlay","SB height  "+BA.NumberToString(_sbinfo.Height));
_view = new anywheresoftware.b4a.objects.LabelWrapper();
// The cast is outside the try block, so an overlay object that is not a TextView throws to the
// caller.
_view = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_overlayobj));
try {
_wl = new JavaObject();
// Opaque by default; only the phone overlay type switches to a transparent pixel format with a
// semi-transparent toolbar background.
_pxformat = android.graphics.PixelFormat.OPAQUE;
if (mostCurrent._starter._appsettings.IsInitialized()) { 
mostCurrent._mod_log._logt(processBA,"AH1-I41",_sme,"AddOverlay3","Overlay type is: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._starter._appsettings._getoverlaytype())));
if (mostCurrent._starter._appsettings._getoverlaytype()==mostCurrent._starter._appsettings._overlay_type_phone) { 
_view.setColor(mostCurrent._main._toolbarcolor);
try {
mostCurrent._mod_log._logt(processBA,"AH1-I41",_sme,"AddOverlay3","Setting mView's transparency to 150");
// Alpha 150 out of 255, applied to the toolbar colour set just above. If this fails, the failure
// is logged and the overlay is still added.
_makeviewbackgroundtransparent((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_view.getObject())),(int) (150));
 } 
       catch (Exception e90) {
			processBA.setLastException(e90);
mostCurrent._mod_log._logt(processBA,"AH1-I41",_sme,"AddOverlay3","Setting mView's transparency failed: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage())));
 };
_pxformat = android.graphics.PixelFormat.TRANSPARENT;
 };
mostCurrent._mod_log._logt(processBA,"AH1-I41",_sme,"AddOverlay3","pixelFormat is: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pxformat)));
 };
// Below API 26 the window is TYPE_SYSTEM_ERROR; from 26 on, apps must use
// TYPE_APPLICATION_OVERLAY. The width is MATCH_PARENT and the height is the system status bar
// height. Not focusable and not touch modal, so input outside the strip still reaches the app
// below; layout in screen lets the strip cover the status bar area.
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()<26) { 
_wl.InitializeNewInstance("android.view.WindowManager$LayoutParams",new Object[]{(Object)(ViewGroup.LayoutParams.MATCH_PARENT),(Object)(_get_statusbar_height()),(Object)(_type_system_error),(Object)(anywheresoftware.b4a.keywords.Common.Bit.Or(_flag_layout_in_screen,anywheresoftware.b4a.keywords.Common.Bit.Or(_flag_not_focusable,_flag_not_touch_modal))),(Object)(_pxformat)});
 }else {
_wl.InitializeNewInstance("android.view.WindowManager$LayoutParams",new Object[]{(Object)(ViewGroup.LayoutParams.MATCH_PARENT),(Object)(_get_statusbar_height()),(Object)(_type_application_overlay),(Object)(anywheresoftware.b4a.keywords.Common.Bit.Or(_flag_layout_in_screen,anywheresoftware.b4a.keywords.Common.Bit.Or(_flag_not_focusable,_flag_not_touch_modal))),(Object)(_pxformat)});
// From SDK 28 the window may extend into a display cutout on the short edges, so the strip can
// also cover a notch area.
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=28) { 
_wl.SetField("layoutInDisplayCutoutMode",_layout_in_display_cutout_mode_short_edges);
 };
 };
// Anchors the strip to the top of the screen.
_wl.SetField("gravity",anywheresoftware.b4a.keywords.Common.Bit.Or(android.view.Gravity.TOP,android.view.Gravity.CENTER));
_wlmanager = new JavaObject();
// WindowManager comes from the BA context. If addView throws, for example when the app may not
// draw overlays, the catch below logs it.
_wlmanager = (JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getcontext().RunMethod("getSystemService",new Object[]{(Object)("window")}));
_wlmanager.RunMethod("addView",new Object[]{(Object)(_view.getObject()),(Object)(_wl.getObject())});
// Set only after addView has returned, so a failed add leaves the flag false.
_overlayactive = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e133) {
			processBA.setLastException(e133);
mostCurrent._mod_log._error(processBA,_sme,"AddOverlay3",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
anywheresoftware.b4a.keywords.Common.LogImpl("28770400",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._starter._magicflag))+" KioskService AddOverlay3 Exit",0);
return "";
}
/**
 * Switches filtering in three places together: the static flag for the subs, the instance flag for
 * onAccessibilityEvent through setLocked, and the clock timer. Example: passing true lets the next
 * accessibility event pass the lock test and starts one-second ticks.
 */
public static String  _appfiltertoggle(boolean _afenabled) throws Exception{
mostCurrent._mod_log._info(processBA,_sme,"AppFilterToggle","enable: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_afenabled)));
_islocked = _afenabled;
_nativeme.RunMethod("setLocked",new Object[]{(Object)(_afenabled)});
_tmrclock.setEnabled(_afenabled);
return "";
}
/**
 * Sends a control request to the companion VPN package as an explicit service intent that carries
 * the caller package and the method name. It returns true once StartService returns without
 * throwing, which only means the request was sent, not that the VPN acted on it.
 */
public static boolean  _callvpnmethod(String _methodname) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
try {
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
_intent.Initialize("com.jalnevan.vpn.CONTROL","");
_intent.SetComponent("com.jalnevan.vpn/.svc_controller");
_intent.PutExtra("caller","com.jalnevan.launcher");
_intent.PutExtra("method",(Object)(_methodname));
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(_intent.getObject()));
if (true) return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
mostCurrent._mod_log._error(processBA,_sme,"CallVPNMethod","Failed Atlas DataX method call: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_methodname)));
mostCurrent._mod_log._error(processBA,_sme,"CallVPNMethod",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
return false;
}
/**
 * Finds the app used most recently in the last minute from UsageStatsManager and passes it on to
 * Accessibility_Event through UsageStats_Event. It runs only while the filter is locked or the
 * lock screen state is on, and it reports nothing when the query returns no stats.
 */
public static String  _checkactiveapp() throws Exception{
JavaObject _usm = null;
long _runningtime = 0L;
anywheresoftware.b4a.objects.collections.List _stats = null;
int _cntr = 0;
JavaObject _ustats = null;
long _lastuse = 0L;
String _packagename = "";
long _latestappusage = 0L;
String _latestapppackage = "";
String _previousapppackage = "";
long _previousappusage = 0L;
anywheresoftware.b4a.objects.collections.List _eargs = null;
mostCurrent._mod_log._logt(processBA,"AH1-I46",BA.ObjectToString(getObject()),"CheckActiveApp","...");
if (anywheresoftware.b4a.keywords.Common.Not(_islocked) && anywheresoftware.b4a.keywords.Common.Not(_statelockscreenon)) { 
mostCurrent._mod_log._logt(processBA,"AH1-I46",BA.ObjectToString(getObject()),"CheckActiveApp","Home is not locked. Skipping active app check");
if (true) return "";
 };
try {
_usm = new JavaObject();
_usm = (JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getcontext().RunMethod("getSystemService",new Object[]{(Object)("usagestats")}));
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
mostCurrent._mod_log._logte(processBA,"AH1-I46",BA.ObjectToString(getObject()),"CheckActiveApp","Failed to retrieve UsageStatsManager");
if (true) return "";
 };
if (_usm== null) { 
mostCurrent._mod_log._logte(processBA,"AH1-I46",BA.ObjectToString(getObject()),"CheckActiveApp","UsageStatsManager is Null");
if (true) return "";
 };
_runningtime = anywheresoftware.b4a.keywords.DateTime.getNow();
_stats = new anywheresoftware.b4a.objects.collections.List();
// Queries with INTERVAL_BEST over the 60000 ms window that ends now.
_stats = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_usm.RunMethod("queryUsageStats",new Object[]{(Object)(android.app.usage.UsageStatsManager.INTERVAL_BEST),(Object)(_runningtime-60000L),(Object)(_runningtime)})));
if (_stats== null || _stats.getSize()==0) { 
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"CheckActiveApp","No usage stats returned");
 }else {
_latestappusage = 0L;
_latestapppackage = "";
_previousapppackage = "";
_previousappusage = (long) (0);
_ustats = new JavaObject();
{
final int step23 = 1;
final int limit23 = (int) (_stats.getSize()-1);
// Keeps a running maximum of getLastTimeUsed, and each new maximum moves the old one into the
// previous fields. Previous is therefore the maximum seen before the final one in list order, not
// a full search for second place. Example: times 5, 9, 7 give latest 9 and previous 5.
for (_cntr = (int) (0) ; (step23 > 0 && _cntr <= limit23) || (step23 < 0 && _cntr >= limit23); _cntr = ((int)(0 + _cntr + step23)) ) {
_ustats = (JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (Object)(_stats.Get(_cntr)));
_lastuse = BA.ObjectToLongNumber(_ustats.RunMethod("getLastTimeUsed",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
if (_lastuse>_latestappusage) { 
_packagename = BA.ObjectToString(_ustats.RunMethod("getPackageName",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"CheckActiveApp",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lastuse)));
_previousappusage = _latestappusage;
_latestappusage = _lastuse;
_previousapppackage = _latestapppackage;
_latestapppackage = _packagename;
 };
 }
};
if (_latestapppackage.length()>0) { 
// When this app's own entry is less than 25 ms newer than the previous one, the previous package
// is reported instead. Example: previous 1000 and own 1010 differ by 10, so the previous package
// is used.
if (_previousappusage>0 && anywheresoftware.b4a.keywords.Common.Application.getPackageName().equalsIgnoreCase(_latestapppackage) && (_latestappusage-_previousappusage)<25) { 
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"CeckActiveApp","Changing latestAppPackage from "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_latestapppackage))+" to "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_previousapppackage)));
_latestapppackage = _previousapppackage;
 };
// Without a lock screen, this app being in front needs no filtering. The delayed
// CheckIfHomeIsActive only logs whether a home activity is showing.
if (anywheresoftware.b4a.keywords.Common.Not(_statelockscreenon) && anywheresoftware.b4a.keywords.Common.Application.getPackageName().equalsIgnoreCase(_latestapppackage)) { 
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"CheckActiveApp","It's just us. Calling CheckIfHomeIsActive");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"CheckIfHomeIsActive");
if (true) return "";
 };
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"CheckActiveApp","Active App Packagename = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_latestapppackage))+". Calling UsageStats_Event");
// Shaped like the accessibility list, with the package at index 0 and an empty class and short
// name, so Accessibility_Event matches on the package alone.
_eargs = new anywheresoftware.b4a.objects.collections.List();
_eargs.Initialize();
_eargs.Add((Object)(_latestapppackage));
_eargs.Add((Object)(""));
_eargs.Add((Object)(""));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,getObject(),"UsageStats_Event",_eargs);
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"CeckActiveApp","No app packagename found in List of UsageStat objects");
 };
 };
return "";
}
/**
 * Logs whether a home activity is in front. When none is, the next clock tick checks the active
 * app again.
 */
public static String  _checkifhomeisactive() throws Exception{
boolean _ha = false;
_ha = _ishomeactive();
if (_ha==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"CheckIfHomeIsActive","Home is not active. Waiting for the next clock tick");
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"CheckIfHomeIsActive","Home is active");
 };
return "";
}
/**
 * Builds the foreground notification. It initializes the builder with the id default, the app
 * label and importance LOW, with no auto-cancel and the launcher logo from assets as the small
 * icon. The text passed in becomes the body, and Main is passed as the activity for the build.
 */
public static anywheresoftware.b4a.objects.NotificationWrapper  _createnotification(String _input) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmapwrapper1 = null;
nb6 _nb = null;
_bitmapwrapper1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmapwrapper1 = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"launcher_logo.png");
_nb = new nb6();
_nb._initialize(processBA,"default",anywheresoftware.b4a.keywords.Common.Application.getLabelName(),"LOW")._autocancel(anywheresoftware.b4a.keywords.Common.False)._smallicon(_bitmapwrapper1);
if (true) return _nb._build("Atlas Home",_input,"KioskService",mostCurrent._main.getObject());
return null;
}
/**
 * For registered devices, marks home as disabled and then re-evaluates the lock screen;
 * unregistered devices only get the re-evaluation.
 */
public static String  _deactivate() throws Exception{
if (mostCurrent._starter._appsettings._isregistered()) { 
mostCurrent._starter._appsettings._sethomedisabled(anywheresoftware.b4a.keywords.Common.True);
 };
_lockscreenon();
return "";
}
/**
 * Reads the platform status_bar_height dimension in pixels through reflection on Resources. It
 * returns 30 px when the identifier is 0 or the lookup throws.
 */
public static int  _get_statusbar_height() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflection1 = null;
JavaObject _resources = null;
int _resourceid = 0;
int _height = 0;
_reflection1 = new anywheresoftware.b4a.agraham.reflection.Reflection();
_height = (int) (30);
_resources = new JavaObject();
try {
_reflection1.Target = (Object)(_reflection1.GetContext(processBA));
_resources = (JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _reflection1.RunMethod("getResources"));
_resourceid = (int)(BA.ObjectToNumber(_resources.RunMethod("getIdentifier",new Object[]{(Object)("status_bar_height"),(Object)("dimen"),(Object)("android")})));
if (_resourceid>0) { 
_height = (int)(BA.ObjectToNumber(_resources.RunMethod("getDimensionPixelSize",new Object[]{(Object)(_resourceid)})));
 };
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
mostCurrent._mod_log._error(processBA,_sme,"get_statusbar_height",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
if (true) return _height;
return 0;
}
/**
 * Turns the string form of getObject's class into a class name by dropping its first six
 * characters, the prefix "class ", and reads the static processBA field of that class. Example:
 * "class a.b.kioskservice" becomes "a.b.kioskservice".
 */
public static JavaObject  _getba() throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo.InitializeStatic(BA.ObjectToString(getObject()).substring((int) (6)));
if (true) return _jo.GetFieldJO("processBA");
return null;
}
/**
 * Maps the battery percentage to one of seven icon slots by fixed thresholds, then picks the
 * charging set or the plain set. Example: 50% is not below 30 or 45 but is below 55, so index 2,
 * the file with suffix 50; 96% falls through to index 6, full.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper  _getbatteryicon() throws Exception{
int _batterylevel = 0;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _batteryicon = null;
_batterylevel = 0;
if (mostCurrent._starter._statusinfo.BatteryLevel<30) { 
_batterylevel = (int) (0);
 }else if(mostCurrent._starter._statusinfo.BatteryLevel<45) { 
_batterylevel = (int) (1);
 }else if(mostCurrent._starter._statusinfo.BatteryLevel<55) { 
_batterylevel = (int) (2);
 }else if(mostCurrent._starter._statusinfo.BatteryLevel<70) { 
_batterylevel = (int) (3);
 }else if(mostCurrent._starter._statusinfo.BatteryLevel<85) { 
_batterylevel = (int) (4);
 }else if(mostCurrent._starter._statusinfo.BatteryLevel<95) { 
_batterylevel = (int) (5);
 }else {
_batterylevel = (int) (6);
 };
_batteryicon = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
if (mostCurrent._starter._statusinfo.Charging==anywheresoftware.b4a.keywords.Common.True) { 
if (true) return _sbinfo.BatteryChargingIcons[_batterylevel];
 }else {
if (true) return _sbinfo.BatteryIcons[_batterylevel];
 };
return null;
}
public static String  _getcellservice() throws Exception{
// Example: LTE maps to 4G and EDGE to 2G, while a type that is not a key returns X, which the
// clock tick treats as no service.
if (true) return BA.ObjectToString(_networkclass.GetDefault((Object)(anywheresoftware.b4a.phone.Phone.GetNetworkType().trim()),(Object)("X")));
return "";
}
public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper  _getcellsignalicon() throws Exception{
int _signallevel = 0;
_signallevel = 0;
// Uses 0 until the shared status info is initialized, then clamps to 0..4 because only five cell
// icons are loaded.
_signallevel = (int) (mostCurrent._starter._statusinfo.IsInitialized ? mostCurrent._starter._statusinfo.SignalLevel : 0);
if (_signallevel>4) { 
_signallevel = (int) (4);};
if (_signallevel<0) { 
_signallevel = (int) (0);};
if (true) return _sbinfo.CellSignalIcons[_signallevel];
return null;
}
/**
 * Applies the same clamping to a level supplied by the caller; the clock tick passes 0 to draw the
 * empty-signal icon.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper  _getcellsignalicon2(int _signallevel) throws Exception{
if (_signallevel>4) { 
_signallevel = (int) (4);};
if (_signallevel<0) { 
_signallevel = (int) (0);};
if (true) return _sbinfo.CellSignalIcons[_signallevel];
return null;
}
/**
 * Context stored in the BA found through GetBA; for this service it is the service instance set in
 * onCreate.
 */
public static JavaObject  _getcontext() throws Exception{
if (true) return (JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (Object)(_getba().GetField("context")));
return null;
}
/**
 * Returns the Configuration orientation. Portrait is used when the lookup throws.
 */
public static int  _getorientation() throws Exception{
int _orientation = 0;
JavaObject _jo = null;
_jo = new JavaObject();
_orientation = 0;
_jo.InitializeContext(processBA);
try {
_orientation = (int) (BA.ObjectToNumber(_jo.RunMethodJO("getResources",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getConfiguration",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).GetField("orientation")));
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
mostCurrent._mod_log._info(processBA,_sme,"GetOrientation","This phone does not support getResources. Defaulting to portrait mode");
mostCurrent._mod_log._info(processBA,_sme,"GetOrientation","=================================="+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(processBA).getObject())+"\n"+"==================================");
_orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
 };
if (true) return _orientation;
return 0;
}
/**
 * Starts at index 5, the off icon, and keeps it when the Wi-Fi IP is the loopback address or the
 * RSSI lookup throws. Otherwise calculateSignalLevel buckets the RSSI into five levels, 0 to 4,
 * which index the bar icons.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper  _getwifisignalicon() throws Exception{
int _wifilevel = 0;
int _wifistrength = 0;
_wifilevel = (int) (5);
if ((new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper().GetMyWifiIP().equals("127.0.0.1")==anywheresoftware.b4a.keywords.Common.False)) { 
try {
_wifistrength = 0;
_wifistrength = (int) (BA.ObjectToNumber(((JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (Object)(mostCurrent._main._wifimanager.RunMethod("getConnectionInfo",(Object[])(anywheresoftware.b4a.keywords.Common.Null))))).RunMethod("getRssi",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_wifilevel = (int) (BA.ObjectToNumber(mostCurrent._main._wifimanager.RunMethod("calculateSignalLevel",new Object[]{(Object)(_wifistrength),(Object)(5)})));
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
anywheresoftware.b4a.keywords.Common.LogImpl("29687820",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 };
if (true) return _sbinfo.WifiSignalIcons[_wifilevel];
return null;
}
/**
 * Cellular counts as available whenever airplane mode is off; signal and network type are not
 * checked here.
 */
public static boolean  _iscellularavailabe() throws Exception{
if (true) return anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._statusinfo.AirPlaneMode);
return false;
}
/**
 * True when at least one listed activity is not paused. The loop checks every entry and does not
 * stop at the first match.
 */
public static boolean  _ishomeactive() throws Exception{
boolean _active = false;
int _i = 0;
_active = anywheresoftware.b4a.keywords.Common.False;
{
final int step2 = 1;
final int limit2 = (int) (_homeactivities.getSize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,_homeactivities.Get(_i))==anywheresoftware.b4a.keywords.Common.False) { 
_active = anywheresoftware.b4a.keywords.Common.True;
 };
 }
};
if (true) return _active;
return false;
}
/**
 * Asks the WifiManager held by Main and returns false when the call throws.
 */
public static boolean  _iswifienabled() throws Exception{
boolean _result = false;
_result = false;
try {
_result = BA.ObjectToBoolean(mostCurrent._main._wifimanager.RunMethod("isWifiEnabled",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
anywheresoftware.b4a.keywords.Common.LogImpl("29622277",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
if (true) return _result;
return false;
}
/**
 * Ends the current call through reflection: the TelephonyManager from getSystemService, then its
 * getITelephony result, then endCall. A failure anywhere in the chain throws to
 * pe_PhoneStateChanged.
 */
public static String  _killcall() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflection1 = null;
mostCurrent._mod_log._info(processBA,_sme,"KillCall","");
_reflection1 = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflection1.Target = (Object)(_reflection1.GetContext(processBA));
_reflection1.Target = _reflection1.RunMethod2("getSystemService","phone","java.lang.String");
_reflection1.Target = _reflection1.RunMethod("getITelephony");
_reflection1.RunMethod("endCall");
return "";
}
/**
 * Loads one resized asset bitmap per battery suffix, in the order of _batterylevels, so index i
 * matches the threshold index from GetBatteryIcon. IconSize must already be set;
 * LoadStatusBarInformation sets it before calling this.
 */
public static String  _loadbatterychargingicons() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[] _batteryicons = null;
int _cntr = 0;
String _filename = "";
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bitmapwrapper2 = null;
_batteryicons = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[ _batterylevels.length];
{
int d0 = _batteryicons.length;
for (int i0 = 0;i0 < d0;i0++) {
_batteryicons[i0] = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
}
}
;
{
final int step2 = 1;
final int limit2 = (int) (_batterylevels.length-1);
for (_cntr = (int) (0) ; (step2 > 0 && _cntr <= limit2) || (step2 < 0 && _cntr >= limit2); _cntr = ((int)(0 + _cntr + step2)) ) {
_filename = "ic_battery_charging_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_batterylevels[_cntr]))+"_white_24dp.png";
_bitmapwrapper2 = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bitmapwrapper2 = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename,_sbinfo.IconSize,_sbinfo.IconSize,anywheresoftware.b4a.keywords.Common.True).getObject()));
_batteryicons[_cntr] = _bitmapwrapper2;
 }
};
_sbinfo.BatteryChargingIcons = _batteryicons;
return "";
}
/**
 * Same as the charging loader but with the plain file names; the result replaces BatteryIcons.
 */
public static String  _loadbatteryicons() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[] _batteryicons = null;
int _cntr = 0;
String _filename = "";
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bitmapwrapper1 = null;
_batteryicons = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[ _batterylevels.length];
{
int d0 = _batteryicons.length;
for (int i0 = 0;i0 < d0;i0++) {
_batteryicons[i0] = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
}
}
;
{
final int step2 = 1;
final int limit2 = (int) (_batterylevels.length-1);
for (_cntr = (int) (0) ; (step2 > 0 && _cntr <= limit2) || (step2 < 0 && _cntr >= limit2); _cntr = ((int)(0 + _cntr + step2)) ) {
_filename = "ic_battery_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_batterylevels[_cntr]))+"_white_24dp.png";
_bitmapwrapper1 = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bitmapwrapper1 = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename,_sbinfo.IconSize,_sbinfo.IconSize,anywheresoftware.b4a.keywords.Common.True).getObject()));
_batteryicons[_cntr] = _bitmapwrapper1;
 }
};
_sbinfo.BatteryIcons = _batteryicons;
return "";
}
/**
 * Always five icons, for 0 to 4 bars, with file names built from the loop counter instead of a
 * suffix table; both cell icon getters clamp to this range.
 */
public static String  _loadcellsignalicons() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[] _cellsignalicons = null;
int _cntr = 0;
String _filename = "";
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bitmapwrapper = null;
_cellsignalicons = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[(int) (5)];
{
int d0 = _cellsignalicons.length;
for (int i0 = 0;i0 < d0;i0++) {
_cellsignalicons[i0] = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
}
}
;
{
final int step2 = 1;
final int limit2 = (int) (4);
for (_cntr = (int) (0) ; (step2 > 0 && _cntr <= limit2) || (step2 < 0 && _cntr >= limit2); _cntr = ((int)(0 + _cntr + step2)) ) {
_filename = "ic_signal_cellular_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cntr))+"_bar_white_24dp.png";
_bitmapwrapper = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bitmapwrapper = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename,_sbinfo.IconSize,_sbinfo.IconSize,anywheresoftware.b4a.keywords.Common.True).getObject()));
_cellsignalicons[_cntr] = _bitmapwrapper;
 }
};
_sbinfo.CellSignalIcons = _cellsignalicons;
return "";
}
/**
 * Computes the strip geometry from the status bar height and orientation, sizes a font to that
 * height, then loads every icon at IconSize. Example: a height of 72 gives IconSize 54, Padding 9
 * and edge paddings of 36.
 */
public static String  _loadstatusbarinformation() throws Exception{
int _baseheight = 0;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _measurefont = null;
float _textheight = 0f;
B4XCanvas _c = null;
PanelWrapper _p2d = null;
_baseheight = _get_statusbar_height();
_sbinfo.Height = _baseheight;
_sbinfo.Orientation = _getorientation();
if (_sbinfo.Orientation==android.content.res.Configuration.ORIENTATION_PORTRAIT) { 
// Main's screen dimensions: index 0 is used in portrait and index 1 otherwise.
_sbinfo.Width = mostCurrent._main._screendimensions[(int) (0)];
 }else {
_sbinfo.Width = mostCurrent._main._screendimensions[(int) (1)];
 };
_sbinfo.Color = mostCurrent._main._toolbarcolor;
_sbinfo.IconSize = (int) (_sbinfo.Height*0.75);
_sbinfo.Padding = (int) ((_sbinfo.Height-_sbinfo.IconSize)/(double)2);
_sbinfo.LeftEdgePadding = (int) (_sbinfo.Padding*4);
_sbinfo.RightEdgePadding = (int) (_sbinfo.Padding*4);
_textheight = 5f;
_measurefont = _xui.CreateDefaultFont((float) (5));
_c = new B4XCanvas();
_p2d = new PanelWrapper();
_p2d.Initialize(processBA,"");
// A small 10 dip panel is enough, since the canvas is only used to measure text.
_p2d.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(10));
_p2d.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent(10));
_c.Initialize((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_p2d.getObject())));
// Grow the font until a digit is half the status bar height
while (_c.MeasureText("0",_measurefont).getHeight() < _sbinfo.Height/(double)2) {
_textheight = _textheight+1;
_measurefont = _xui.CreateDefaultFont(_textheight);
 }
;
_sbinfo.FontColor = anywheresoftware.b4a.keywords.Common.Colors.White;
// The stored font is one step smaller than the first size that reached half the height. Example:
// if size 20 is the first to measure at least 36 px for a height of 72, the font is size 19.
_sbinfo.Font = _xui.CreateDefaultFont((float) (_textheight-1));
// The icon loaders run last because they depend on IconSize, computed above.
_loadwifisignalicons();
_loadcellsignalicons();
_loadbatteryicons();
_loadbatterychargingicons();
_loadvpnkeyicon();
return "";
}
public static String  _loadvpnkeyicon() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bitmapwrapper1 = null;
_bitmapwrapper1 = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bitmapwrapper1 = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ic_vpn_key_white_24dp.png",_sbinfo.IconSize,_sbinfo.IconSize,anywheresoftware.b4a.keywords.Common.True).getObject()));
_sbinfo.VPNKeyIcon = _bitmapwrapper1;
return "";
}
public static String  _loadwifisignalicons() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[] _wifisignalicons = null;
int _cntr = 0;
String _filename = "";
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bitmapwrapper1 = null;
_wifisignalicons = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[ _wifisignallevels.length];
{
int d0 = _wifisignalicons.length;
for (int i0 = 0;i0 < d0;i0++) {
_wifisignalicons[i0] = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
}
}
;
{
final int step2 = 1;
final int limit2 = (int) (_wifisignallevels.length-1);
for (_cntr = (int) (0) ; (step2 > 0 && _cntr <= limit2) || (step2 < 0 && _cntr >= limit2); _cntr = ((int)(0 + _cntr + step2)) ) {
_filename = "ic_signal_wifi_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_wifisignallevels[_cntr]))+"_white_24dp.png";
_bitmapwrapper1 = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bitmapwrapper1 = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename,_sbinfo.IconSize,_sbinfo.IconSize,anywheresoftware.b4a.keywords.Common.True).getObject()));
_wifisignalicons[_cntr] = _bitmapwrapper1;
 }
};
_sbinfo.WifiSignalIcons = _wifisignalicons;
return "";
}
/**
 * Locks with the VPN requested, then queues a locked callback on the caller object _ep; the
 * callback runs later from the message queue, after LockApp4 has finished.
 */
public static String  _lockapp3(Object _ep,boolean _systemstart) throws Exception{
mostCurrent._mod_log._infox(processBA,_sme,"LockApp3","Service lock status: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_islocked))+", systemStart: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_systemstart)));
_lockapp4(_systemstart,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,_ep,"Atlas_Locked");
return "";
}
/**
 * Order matters: the filter and timer come on first, so AddOverlay3 sees _islocked as true and
 * does not return early. The overlay comes next, then the optional VPN, whose result sets _isvpn.
 */
public static String  _lockapp4(boolean _systemstart,boolean _startvpn) throws Exception{
mostCurrent._mod_log._info(processBA,_sme,"LockApp4","Service lock status: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_islocked))+", systemStart: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_systemstart))+", startVPN: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_startvpn)));
_startappfilter();
_addoverlay3(_systemstart);
if (_startvpn==anywheresoftware.b4a.keywords.Common.True) { 
_isvpn = _startvpnservice();
 };
return "";
}
/**
 * Clears the lock screen state. The filter is unlocked and the VPN stopped only when the settings
 * say the device is not locked, so a locked device stays filtered.
 */
public static String  _lockscreenoff() throws Exception{
_statelockscreenon = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._starter._appsettings._getlocked()==anywheresoftware.b4a.keywords.Common.False) { 
_unlockapp2(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Does nothing unless the settings force a lock screen, and picks the PIN the same way as
 * Accessibility_Event. A non-empty PIN sets _statelockscreenon, and the lock screen starts unless
 * a system restart is pending, the phone rings, or the last allowed app is marked allowed visible.
 * With an empty PIN, the state flag keeps its old value.
 */
public static String  _lockscreenon() throws Exception{
if ((mostCurrent._starter._appsettings._forcelockscreen()==anywheresoftware.b4a.keywords.Common.True)) { 
if ((mostCurrent._starter._appsettings._gethomedisabled()==anywheresoftware.b4a.keywords.Common.True)) { 
mostCurrent._starter._appsettings._unlockscreenpin = mostCurrent._starter._appsettings._getpin();
 }else {
mostCurrent._starter._appsettings._unlockscreenpin = mostCurrent._starter._appsettings._getlockscreenpin();
 };
if ((mostCurrent._starter._appsettings._unlockscreenpin.equals("") == false)) { 
_statelockscreenon = anywheresoftware.b4a.keywords.Common.True;
if ((mostCurrent._main._systemrestart==anywheresoftware.b4a.keywords.Common.False && _pe_laststate.equals("RINGING")==anywheresoftware.b4a.keywords.Common.False) && (mostCurrent._starter._typedb._isallowedvisibleapp(_lastallowedpackagename)==anywheresoftware.b4a.keywords.Common.False)) { 
mostCurrent._mod_log._logt(processBA,"AH1-I37",_sme,"LockScreenOn","StartActivity(act_lockscreen)#5. Main.systemRestart="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._main._systemrestart))+" pe_LastState="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pe_laststate))+" lastAllowedPackageName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lastallowedpackagename)));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_lockscreen.getObject()));
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I37",_sme,"LockScreenOn","Skipping calling act_lockscreen. Main.systemRestart="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._main._systemrestart))+" pe_LastState="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pe_laststate))+" lastAllowedPackageName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lastallowedpackagename)));
 };
 };
 };
return "";
}
/**
 * Applies the given alpha to the view's current background colour. A colour of 0 is treated as
 * unreadable, and the view is left unchanged.
 */
public static String  _makeviewbackgroundtransparent(anywheresoftware.b4a.objects.B4XViewWrapper _mview,int _alpha) throws Exception{
int _clr = 0;
_clr = _mview.getColor();
if (_clr==0) { 
mostCurrent._mod_log._logt(processBA,"AH1-I41",_sme,"MakeViewBackgroundTransparent","Cannot get background color.");
if (true) return "";
 };
// Keep the RGB part and replace the alpha channel
_clr = anywheresoftware.b4a.keywords.Common.Bit.And(_clr,16777215);
// Example: 0xFF336699 with alpha 150, 0x96, becomes 0x96336699.
_clr = anywheresoftware.b4a.keywords.Common.Bit.Or(_clr,anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(_alpha,24));
_mview.setColor(_clr);
return "";
}
/**
 * Rebuilds the overlay for the new type only while locked. Re-enabling the timer lets the next
 * tick decide again, since the tick turns itself off for the phone overlay type.
 */
public static String  _overlaytypechanged() throws Exception{
mostCurrent._mod_log._logt(processBA,"AH1-I41",BA.ObjectToString(getObject()),"OverlayTypeChanged","KioskService is locked: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_islocked)));
if (_islocked) { 
mostCurrent._mod_log._logt(processBA,"AH1-I41",BA.ObjectToString(getObject()),"OverlayTypeChanged","Removing overlay");
_removeoverlay();
mostCurrent._mod_log._logt(processBA,"AH1-I41",BA.ObjectToString(getObject()),"OverlayTypeChanged","Re-add overlay");
_addoverlay3(anywheresoftware.b4a.keywords.Common.False);
_tmrclock.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Ignored until the shared status info is initialized; after that, the level and charging flag
 * feed the battery icon and percentage on the next tick.
 */
public static String  _pe_batterychanged(int _level,int _scale,boolean _charging,anywheresoftware.b4a.objects.IntentWrapper _batteryintent) throws Exception{
if (_oneventactive_==anywheresoftware.b4a.keywords.Common.True) { 
_eventoccurred_ = anywheresoftware.b4a.keywords.Common.True;};
if (mostCurrent._starter._statusinfo.IsInitialized==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";
 };
mostCurrent._starter._statusinfo.BatteryLevel = _level;
mostCurrent._starter._statusinfo.Charging = _charging;
return "";
}
/**
 * Stores the latest status per network name in the shared map; events that arrive before the
 * status info is initialized are only logged.
 */
public static String  _pe_connectivitychanged(String _networkinfo,String _status,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
if (mostCurrent._starter._statusinfo.IsInitialized==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._mod_log._info(processBA,_sme,"pe_ConnectivityChanged","Network: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_networkinfo))+", State: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_status))+", Initialized: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._starter._statusinfo.IsInitialized)));
if (true) return "";
 };
mostCurrent._starter._statusinfo.ConnectionStatus.Put((Object)(_networkinfo),(Object)(_status));
return "";
}
/**
 * Handles a newly installed package. It notifies a waiting listener, advances the event queue
 * entry of the matching app, and schedules a refresh of the phone app list at the end whichever
 * branch ran.
 */
public static String  _pe_packageadded(String _packagename,anywheresoftware.b4a.objects.IntentWrapper _rawintent) throws Exception{
String _actualpackagename = "";
Object _appobj = null;
String _appid = "";
mostCurrent._mod_log._info(processBA,_sme,"pe_PackageAdded",_packagename);
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"pe_PackageAdded","Checking/clearing out event queue");
if ((_packagename.equals(""))) { 
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"pe_PackageAdded","No package name received");
 }else if(_packagename.startsWith("package:")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"pe_PackageAdded",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+" does not have the proper prefix of package:");
 }else {
if (_packagename.length()>8) { 
// Drops the eight-character prefix "package:". Example: "package:com.example.app" gives
// "com.example.app"; a bare "package:" of length 8 takes the else branch.
_actualpackagename = _packagename.substring((int) (8));
if (mostCurrent._starter._pkginstallnotificationqueue.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._starter._pkginstallnotificationqueue.ContainsKey((Object)(_actualpackagename))==anywheresoftware.b4a.keywords.Common.True) { 
_appobj = mostCurrent._starter._pkginstallnotificationqueue.Get((Object)(_actualpackagename));
try {
// The listener is called later with the original prefixed name and the raw intent, not the
// stripped name.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,_appobj,"pe_PackageAdded",_packagename,_rawintent);
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"pe_PackageAdded","Successfully queued call to listener for "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_actualpackagename)));
 } 
       catch (Exception e13) {
			processBA.setLastException(e13);
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"pe_PackageAdded","Failed to queue call to listener for "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_actualpackagename))+".\nLastException="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(processBA).getObject())));
 };
 };
 }else {
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"pe_PackageAdded","Starter.pkgInstallNotificationQueue.IsInitialized="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._starter._pkginstallnotificationqueue.IsInitialized())));
 };
_appid = "";
// The stripped name is looked up in the type database; an empty id means the package is not a
// known app, and the queue is left alone.
_appid = mostCurrent._starter._typedb._getappidfrompkgname(_actualpackagename);
if ((_appid.equals("") == false)) { 
if (mostCurrent._starter._dbclass._haseventqueueentry(_appid)==anywheresoftware.b4a.keywords.Common.True) { 
// Sets the entry's status to 2 and queues the ping task for the package, with the task arguments
// passed through unchanged.
mostCurrent._starter._dbclass._updateeventqueueappidstatus(_appid,(int) (2));
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"pe_PackageAdded",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" / "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_actualpackagename))+" : Successfully updated event queue");
mostCurrent._starter._enqueuetask("Task_PingApp",new Object[]{(Object)(_actualpackagename)},"C");
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"pe_PackageAdded",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" / "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_actualpackagename))+" has no event queue entry");
 };
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"pe_PackageAdded",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_actualpackagename))+" has no application ID");
 };
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"pe_PackageAdded","No package name after package: prefix");
 };
 };
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._starter.getObject()),"Schedule_RefreshPhoneApps");
return "";
}
public static String  _pe_packageremoved(String _packagename,anywheresoftware.b4a.objects.IntentWrapper _rawintent) throws Exception{
// Removals during this app's own update return here and do not schedule a refresh.
if (mostCurrent._starter._appupdating) { 
if (true) return "";};
mostCurrent._mod_log._info(processBA,_sme,"pe_PackageRemoved",_packagename);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._starter.getObject()),"Schedule_RefreshPhoneApps");
return "";
}
/**
 * Task processing pauses on ringing and resumes on off-hook or idle, whatever the lock state. The
 * rest runs only while locked, and only when the state changes.
 */
public static String  _pe_phonestatechanged(String _state,String _incomingnumber,anywheresoftware.b4a.objects.IntentWrapper _stateintent) throws Exception{
boolean _skip = false;
mostCurrent._mod_log._info(processBA,_sme,"pe_PhoneStateChanged","Last State: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pe_laststate))+", State: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_state))+", Incoming Number: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_incomingnumber)));
switch (BA.switchObjectToInt(_state,"RINGING","OFFHOOK","IDLE")) {
case 0:
// Pause task processing for 5 seconds while ringing
mostCurrent._starter._taskprocessing_pause(5000L);
mostCurrent._starter._appsettings._isringing = anywheresoftware.b4a.keywords.Common.True;
 break;
case 1:
mostCurrent._starter._taskprocessing_resume();
mostCurrent._starter._appsettings._isringing = anywheresoftware.b4a.keywords.Common.False;
 break;
case 2:
mostCurrent._starter._taskprocessing_resume();
mostCurrent._starter._appsettings._isringing = anywheresoftware.b4a.keywords.Common.False;
 break;
}
;
// Returning here also skips storing the state, so _pe_laststate keeps the last value seen while
// locked.
if (_islocked==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
// A repeat of the same state is ignored.
if (anywheresoftware.b4a.keywords.Common.Not(_state.equals(_pe_laststate))) { 
switch (BA.switchObjectToInt(_state,"RINGING","OFFHOOK","IDLE")) {
case 0:
_pe_isincoming = anywheresoftware.b4a.keywords.Common.True;
 break;
case 1:
// Outgoing call
if (_pe_laststate.equals("RINGING")==anywheresoftware.b4a.keywords.Common.False) { 
_pe_isincoming = anywheresoftware.b4a.keywords.Common.False;
// On a locked device, the call is ended unless the device is registered or serverless. Example:
// locked, unregistered and not serverless leave skip false, so KillCall runs.
if (mostCurrent._starter._appsettings._getlocked()==anywheresoftware.b4a.keywords.Common.True) { 
_skip = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._starter._appsettings._isregistered()==anywheresoftware.b4a.keywords.Common.True) { 
_skip = anywheresoftware.b4a.keywords.Common.True;
 }else {
if (mostCurrent._starter._appsettings._isserverless()==anywheresoftware.b4a.keywords.Common.True) { 
_skip = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_skip==anywheresoftware.b4a.keywords.Common.False) { 
_killcall();
 };
 };
 };
 break;
case 2:
if (_pe_laststate.equals("RINGING")) { 
};
 break;
}
;
// Stored only on a change while locked; it feeds the ringing and call checks in
// Accessibility_Event and LockScreenOn.
_pe_laststate = _state;
 };
return "";
}
public static String  _pe_screenoff(anywheresoftware.b4a.objects.IntentWrapper _screenintent) throws Exception{
mostCurrent._starter._screenoff = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._mod_log._info(processBA,_sme,"pe_ScreenOff","");
_screeneventcounter = (long) (_screeneventcounter+1);
// Clearing it means the next LockScreenOn does not skip the lock screen because of an app shown
// before the screen went off.
_lastallowedpackagename = "";
mostCurrent._starter._appsettings._updatesignalchangechecktime();
// The ignore flag suppresses exactly one status report and is then reset.
if (mostCurrent._starter._appsettings._ignorescreenoffstatus==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._mod_log._info(processBA,_sme,"pe_ScreenOff","SendStatusLog: Screen turned off");
mostCurrent._starter._sendstatuslog(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._starter._schedule_requestevents();
 }else {
mostCurrent._starter._appsettings._ignorescreenoffstatus = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public static String  _pe_screenon(anywheresoftware.b4a.objects.IntentWrapper _screenintent) throws Exception{
mostCurrent._starter._screenoff = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._mod_log._info(processBA,_sme,"pe_ScreenOn","");
_screeneventcounter = (long) (_screeneventcounter+1);
// LockScreenOn runs before the report, so the PIN tested below is the one it has just stored.
_lockscreenon();
if (mostCurrent._starter._appsettings._ignorescreenonstatus==anywheresoftware.b4a.keywords.Common.False) { 
// The screen-on report is sent only when no unlock PIN is stored.
if (mostCurrent._starter._appsettings._unlockscreenpin.equals("")) { 
mostCurrent._mod_log._info(processBA,_sme,"pe_ScreenOn","SendStatusLog: Screen turned on");
mostCurrent._starter._sendstatuslog(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._starter._schedule_requestevents();
 };
 }else {
mostCurrent._starter._appsettings._ignorescreenonstatus = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Sets the module's static fields to their starting values; the phone state starts as IDLE and the
 * notification id as 1.
 */
public static String  _process_globals() throws Exception{
_oneventactive_ = anywheresoftware.b4a.keywords.Common.False;
_eventoccurred_ = anywheresoftware.b4a.keywords.Common.False;
_screeneventcounter = (long) (0);
_sme = "KioskService";
_filterignorelist = new anywheresoftware.b4a.objects.collections.List();
_p = new anywheresoftware.b4a.phone.Phone();
_nid = (int) (1);
_homeactivities = new anywheresoftware.b4a.objects.collections.List();
_pe = new anywheresoftware.b4a.phone.PhoneEvents();
_phid = new anywheresoftware.b4a.phone.Phone.PhoneId();
_pe_laststate = "IDLE";
_pe_isincoming = anywheresoftware.b4a.keywords.Common.False;
_overlayactive = anywheresoftware.b4a.keywords.Common.False;
_overlayobj = new Object();
_islocked = anywheresoftware.b4a.keywords.Common.False;
_isvpn = anywheresoftware.b4a.keywords.Common.False;
_lastallowedpackagename = "";
_nativeme = new JavaObject();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_tmrclock = new anywheresoftware.b4a.objects.Timer();
_sbinfo = new kioskservice._statusbarinformation();
_batterylevels = new String[]{"20","30","50","60","80","90","full"};
_wifisignallevels = new String[]{"0_bar","1_bar","2_bar","3_bar","4_bar","off"};
_networkclass = new anywheresoftware.b4a.objects.collections.Map();
// Keys are network type names; only these names get 2G, 3G or 4G, and UNKNOWN maps to X just like
// a missing key.
_networkclass = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("1xRTT"),(Object)("2G"),(Object)("CDMA"),(Object)("2G"),(Object)("EDGE"),(Object)("2G"),(Object)("GPRS"),(Object)("2G"),(Object)("IDEN"),(Object)("2G"),(Object)("EHRPD"),(Object)("3G"),(Object)("EVDO_0"),(Object)("3G"),(Object)("EVDO_A"),(Object)("3G"),(Object)("EVDO_B"),(Object)("3G"),(Object)("HSDPA"),(Object)("3G"),(Object)("HSPA"),(Object)("3G"),(Object)("HSPAP"),(Object)("3G"),(Object)("HSUPA"),(Object)("3G"),(Object)("UMTS"),(Object)("3G"),(Object)("LTE"),(Object)("4G"),(Object)("UNKNOWN"),(Object)("X")});
_flag_not_touch_modal = (int) (0x20);
_flag_not_focusable = (int) (0x8);
_flag_layout_in_screen = (int) (0x100);
_layout_in_display_cutout_mode_short_edges = (int) (1);
_type_system_error = (int) (2010);
_type_application_overlay = (int) (2038);
_overlaytimeonstartup = (long) (0);
_statelockscreenon = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Mirror of Deactivate: registered devices get home re-enabled, and then the lock screen is
 * re-evaluated.
 */
public static String  _reactivate() throws Exception{
if (mostCurrent._starter._appsettings._isregistered()) { 
mostCurrent._starter._appsettings._sethomedisabled(anywheresoftware.b4a.keywords.Common.False);
 };
_lockscreenon();
return "";
}
/**
 * Removes the window added by AddOverlay3. It uses the same SDK cutoff, and it warns instead of
 * calling removeView when no overlay is active.
 */
public static String  _removeoverlay() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _view = null;
JavaObject _wlmanager = null;
mostCurrent._mod_log._info(processBA,_sme,"RemoveOverlay","");
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=mostCurrent._starter._appsettings._minusagestatssdk) { 
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"RemoveOverlay","Using UsageStats. No overlay handling");
if (true) return "";
 };
if (_overlayactive==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._mod_log._warn(processBA,_sme,"RemoveOverlay","No overlay active to remove!");
if (true) return "";
 };
_view = new anywheresoftware.b4a.objects.LabelWrapper();
_view = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_overlayobj));
_wlmanager = new JavaObject();
_wlmanager = (JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getcontext().RunMethod("getSystemService",new Object[]{(Object)("window")}));
_wlmanager.RunMethod("removeView",new Object[]{(Object)(_view.getObject())});
_overlayactive = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Starts listening for phone events under the pe prefix, so the pe_ subs here receive them, and
 * creates the clock timer, which stays disabled until AppFilterToggle enables it.
 */
public static String  _service_create() throws Exception{
mostCurrent._mod_log._infox(processBA,_sme,"Service_Create","");
_pe.InitializeWithPhoneState(processBA,"pe",_phid);
_pe_laststate = "IDLE";
_nativeme.InitializeContext(processBA);
_tmrclock.Initialize(processBA,"tmrClock",(long) (1000));
return "";
}
public static String  _service_destroy() throws Exception{
mostCurrent._mod_log._info(processBA,_sme,"Service_Destroy","");
// Only the phone listener is stopped here; the timer and the overlay are left as they are.
_pe.StopListening();
return "";
}
/**
 * Runs Service_Start as a resumable sub, so it can sleep while waiting for Main without blocking
 * the thread.
 */
public static void  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
/**
 * State machine for Service_Start. Each case sets the next state; Sleep returns out of resume,
 * which re-enters at state 25, and state -1 ends the sub.
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(kioskservice parent,anywheresoftware.b4a.objects.IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
kioskservice parent;
anywheresoftware.b4a.objects.IntentWrapper _startingintent;
String _ssub = "";
int _x = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// Below the UsageStats SDK level, the accessibility path is used and the service runs in automatic
// foreground mode. At or above it, the home activity list is built and the service goes foreground
// with a notification that shows the lock state.
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()<parent.mostCurrent._starter._appsettings._minusagestatssdk) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._service.AutomaticForegroundMode = 1;
// The system settings package is ignored only on this path.
parent._filterignorelist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("com.google.android.packageinstaller"),(Object)("com.google.android.permissioncontroller"),(Object)("com.android.settings"),(Object)("com.android.packageinstaller")}));
 if (true) break;

case 5:
this.state = 6;
parent._filterignorelist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("com.google.android.packageinstaller"),(Object)("com.google.android.permissioncontroller"),(Object)("com.android.packageinstaller")}));
parent._homeactivities.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(parent.mostCurrent._main.getObject()),(Object)(parent.mostCurrent._act_about.getObject()),(Object)(parent.mostCurrent._act_dimmer.getObject()),(Object)(parent.mostCurrent._act_lockscreen.getObject()),(Object)(parent.mostCurrent._act_password.getObject()),(Object)(parent.mostCurrent._act_settings.getObject())}));
// The notification text is built once here from _islocked as it is at start time.
parent.mostCurrent._service.StartForeground(parent._nid,(android.app.Notification)(parent._createnotification("Kiosk mode is "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)((parent._islocked?"active":"off")))+"").getObject()));
 if (true) break;

case 6:
this.state = 7;
_ssub = "Service_Start";
parent.mostCurrent._mod_log._info(processBA,parent._sme,_ssub,"");
 if (true) break;

case 7:
this.state = 19;
// If Main asked to be started, it is started right away; otherwise the loop below waits for it.
if (parent.mostCurrent._main._startme) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 19;
parent.mostCurrent._mod_functions._startmain(processBA);
 if (true) break;

case 11:
this.state = 12;
_x = 0;
if (true) break;

case 12:
// Wait up to 10 x 100 ms for Main to start
this.state = 15;
// Example: if Main never resumes, ten 100 ms sleeps pass, _x reaches 10 and state 15 starts Main.
// If Main resumes after 300 ms, the loop ends and Main is not started again.
if (_x < 10 && anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(parent.mostCurrent._main.getObject())) && parent.mostCurrent._main._isstarted==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 12;
// Sleep schedules a resume after 100 ms, and this return leaves resume; state 25 then counts the
// attempt and goes back to the test.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (100));
this.state = 25;
return;

case 15:
this.state = 18;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(parent.mostCurrent._main.getObject())) && parent.mostCurrent._main._isstarted==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
parent.mostCurrent._mod_functions._startmain(processBA);
 if (true) break;

case 18:
this.state = 19;
 if (true) break;

case 19:
this.state = 24;
if (parent.mostCurrent._starter._appsettings.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
// The accessibility side counts as locked when the settings say locked or home is disabled.
parent._nativeme.RunMethod("setLocked",new Object[]{(Object)((parent.mostCurrent._starter._appsettings._getlocked()==anywheresoftware.b4a.keywords.Common.True || parent.mostCurrent._starter._appsettings._gethomedisabled()==anywheresoftware.b4a.keywords.Common.True))});
 if (true) break;

case 23:
this.state = 24;
parent.mostCurrent._mod_log._error(processBA,parent._sme,_ssub,"Starter's AppSettings have not yet been initialized");
 if (true) break;

case 24:
this.state = -1;
// Clears the starting flag set in onServiceConnected; this runs last, whichever branch ran before.
parent._nativeme.RunMethod("setStarting",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.False)});
if (true) break;

case 25:
this.state = 12;
_x++;
if (true) break;

            }
        }
    }
}
/**
 * The object must be a TextView, because AddOverlay3, RemoveOverlay and the clock tick cast it.
 */
public static String  _setoverlay(Object _overlay) throws Exception{
_overlayobj = _overlay;
return "";
}
public static String  _startappfilter() throws Exception{
mostCurrent._mod_log._info(processBA,_sme,"StartAppFilter","");
_appfiltertoggle(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Returns true only when the companion package is installed and the start request was sent without
 * an exception.
 */
public static boolean  _startvpnservice() throws Exception{
mostCurrent._mod_log._info(processBA,_sme,"StartVPNService","Starting Atlas DataX");
if (mostCurrent._mod_functions._isinstalled2(processBA,"com.jalnevan.vpn")) { 
if (_callvpnmethod("start")) { 
mostCurrent._mod_log._info(processBA,_sme,"StartVPNService","Atlas DataX started");
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._mod_log._error(processBA,_sme,"StartVPNService","Failed to start Atlas DataX");
 };
 }else {
mostCurrent._mod_log._info(processBA,_sme,"StartVPNService","Atlax DataX is not installed");
 };
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
public static String  _stopappfilter() throws Exception{
mostCurrent._mod_log._info(processBA,_sme,"StopAppFilter","");
_appfiltertoggle(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Returns true only when the stop request was sent; UnlockApp2 uses the result to clear _isvpn.
 */
public static boolean  _stopvpnservice() throws Exception{
mostCurrent._mod_log._info(processBA,_sme,"StopVPNService","Stopping Atlas DataX");
if (mostCurrent._mod_functions._isinstalled2(processBA,"com.jalnevan.vpn")) { 
if (_callvpnmethod("stop")) { 
mostCurrent._mod_log._info(processBA,_sme,"StopVPNService","Atlas DataX stopped");
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._mod_log._error(processBA,_sme,"StopVPNService","Failed to stop Atlas DataX");
 };
 }else {
mostCurrent._mod_log._info(processBA,_sme,"StopVPNService","Atlax DataX is not installed");
 };
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * On UsageStats devices the tick only polls the active app. Otherwise it redraws the overlay strip
 * each second while the overlay is active, and it turns the timer off when overlays cannot be
 * drawn, the overlay type is phone, or drawing throws.
 */
public static String  _tmrclock_tick() throws Exception{
PanelWrapper _p2d = null;
B4XCanvas _c = null;
LabelWrapper _view = null;
String _timestr = "";
B4XCanvas.B4XRect _r = null;
int _l = 0;
float _t = 0f;
float _textheight = 0f;
int _textwidth = 0;
String _celltype = "";
String _batterylevel = "";
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=mostCurrent._starter._appsettings._minusagestatssdk) { 
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"tmrClock_tick","Use of UsageStats enabled. Calling CheckActiveApp. Is interactive: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._mod_functions._isinteractive(processBA))));
_checkactiveapp();
if (true) return "";
 };
if (mostCurrent._main._cannotdrawintooverlay==anywheresoftware.b4a.keywords.Common.True) { 
_tmrclock.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if (mostCurrent._starter._appsettings._getoverlaytype()==mostCurrent._starter._appsettings._overlay_type_phone) { 
mostCurrent._mod_log._logt(processBA,"AH1-I41",_sme,"tmrClock_tick","Overlay type is set to "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._starter._appsettings._getoverlaytype()))+". Deactivating timer");
_tmrclock.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if (_overlayactive==anywheresoftware.b4a.keywords.Common.True) { 
try {
_p2d = new PanelWrapper();
_c = new B4XCanvas();
_view = new LabelWrapper();
_view = (LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (android.widget.TextView)(_overlayobj));
_timestr = anywheresoftware.b4a.keywords.DateTime.Time(anywheresoftware.b4a.keywords.DateTime.getNow());
_p2d.Initialize(processBA,"");
_p2d.setHeight(_sbinfo.Height);
// The width follows the current orientation, so a rotation is picked up on the next tick without
// reloading the metrics.
if (_getorientation()==android.content.res.Configuration.ORIENTATION_PORTRAIT) { 
_p2d.setWidth(mostCurrent._main._screendimensions[(int) (0)]);
 }else {
_p2d.setWidth(mostCurrent._main._screendimensions[(int) (1)]);
 };
_p2d.setColor(_sbinfo.Color);
_c.Initialize((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_p2d.getObject())));
_r = new B4XCanvas.B4XRect();
_textheight = _c.MeasureText(_timestr,_sbinfo.Font).getHeight();
// Icons are drawn from the right edge towards the left
_l = _p2d.getWidth()-_sbinfo.IconSize-_sbinfo.RightEdgePadding;
// Example: width 1080, IconSize 54 and right padding 36 put the battery icon at 990..1044, 9 px
// from the top of a 72 px strip.
_r.Initialize((float) (_l),(float) (_sbinfo.Padding),(float) (_l+_sbinfo.IconSize),(float) (_sbinfo.Padding+_sbinfo.IconSize));
_c.DrawBitmap((android.graphics.Bitmap)(_getbatteryicon().getObject()),_r);
_batterylevel = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._starter._statusinfo.BatteryLevel))+"%";
// The percentage text ends where the icon starts, so its left edge moves left by the measured text
// width.
_l = (int) (_l-_c.MeasureText(_batterylevel,_sbinfo.Font).getWidth());
// The baseline centres the text vertically. Example: height 72 and text height 30 give 21 + 30 =
// 51.
_t = (float) (((_sbinfo.Height-_textheight)/(double)2)+_textheight);
_c.DrawText(processBA,_batterylevel,(float) (_l),_t,_sbinfo.Font,_sbinfo.FontColor,BA.getEnumFromString(Paint.Align.class,"LEFT"));
_l = _l-_sbinfo.IconSize-_sbinfo.Padding;
if (_iscellularavailabe()==anywheresoftware.b4a.keywords.Common.True) { 
_celltype = _getcellservice();
_r.Initialize((float) (_l),(float) (_sbinfo.Padding),(float) (_l+_sbinfo.IconSize),(float) (_sbinfo.Padding+_sbinfo.IconSize));
// X means the network type is unknown, so the empty-signal icon is drawn and the stored signal
// level is reset to 0.
if ((_celltype.equals("X") == false)) { 
_c.DrawBitmap((android.graphics.Bitmap)(_getcellsignalicon().getObject()),_r);
 }else {
_c.DrawBitmap((android.graphics.Bitmap)(_getcellsignalicon2((int) (0)).getObject()),_r);
mostCurrent._starter._statusinfo.SignalLevel = (int) (0);
 };
_l = (int) (_l-_c.MeasureText(_celltype,_sbinfo.Font).getWidth()-_sbinfo.Padding);
_t = (float) (((_sbinfo.Height-_textheight)/(double)2)+_textheight);
_c.DrawText(processBA,_celltype,(float) (_l),_t,_sbinfo.Font,_sbinfo.FontColor,BA.getEnumFromString(Paint.Align.class,"LEFT"));
_l = _l-_sbinfo.IconSize-_sbinfo.Padding;
 };
if (_iswifienabled()==anywheresoftware.b4a.keywords.Common.True) { 
_r.Initialize((float) (_l),(float) (_sbinfo.Padding),(float) (_l+_sbinfo.IconSize),(float) (_sbinfo.Padding+_sbinfo.IconSize));
_c.DrawBitmap((android.graphics.Bitmap)(_getwifisignalicon().getObject()),_r);
_l = _l-_sbinfo.IconSize-_sbinfo.Padding;
 };
if (_islocked==anywheresoftware.b4a.keywords.Common.True && _isvpn==anywheresoftware.b4a.keywords.Common.True) { 
_r.Initialize((float) (_l),(float) (_sbinfo.Padding),(float) (_l+_sbinfo.IconSize),(float) (_sbinfo.Padding+_sbinfo.IconSize));
_c.DrawBitmap((android.graphics.Bitmap)(_sbinfo.VPNKeyIcon.getObject()),_r);
_l = _l-_sbinfo.IconSize-_sbinfo.Padding;
 };
// The clock starts at the left edge padding, wherever the icons on the right side ended.
_l = _sbinfo.LeftEdgePadding;
_t = (float) (((_p2d.getHeight()-_textheight)/(double)2)+_textheight);
_c.DrawText(processBA,_timestr,(float) (_l),_t,_sbinfo.Font,_sbinfo.FontColor,BA.getEnumFromString(Paint.Align.class,"LEFT"));
_textwidth = (int) (_c.MeasureText(_timestr,_sbinfo.Font).getWidth());
_textwidth = (int) (_textwidth+_sbinfo.Padding);
_p2d.Invalidate();
// The panel's drawn background is copied onto the overlay view, which is how the strip shows the
// new drawing.
_view.setBackground(_p2d.getBackground());
 } 
       catch (Exception e88) {
			processBA.setLastException(e88);
// Any drawing error stops the timer; it stays off until AppFilterToggle or OverlayTypeChanged
// enables it again.
_tmrclock.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * Unlocks without touching the VPN.
 */
public static String  _unlockapp() throws Exception{
mostCurrent._mod_log._info(processBA,_sme,"UnlockApp","Service lock status: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_islocked)));
_unlockapp2(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Reverses LockApp4: the filter and timer go off, the overlay is removed, and the VPN is stopped
 * only when asked and running. _isvpn stays true if the stop request fails.
 */
public static String  _unlockapp2(boolean _stopvpn) throws Exception{
mostCurrent._mod_log._info(processBA,_sme,"UnlockApp2","Service lock status: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_islocked))+", stopVPN: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_stopvpn))+", isVPN: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_isvpn)));
_stopappfilter();
_removeoverlay();
if (_stopvpn==anywheresoftware.b4a.keywords.Common.True && _isvpn==anywheresoftware.b4a.keywords.Common.True) { 
_isvpn = anywheresoftware.b4a.keywords.Common.Not(_stopvpnservice());
 };
return "";
}
/**
 * Passes a UsageStats result on to Accessibility_Event unless a home activity is in front; the
 * call is queued rather than made directly.
 */
public static String  _usagestats_event(anywheresoftware.b4a.objects.collections.List _eargs) throws Exception{
if (_ishomeactive()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._mod_log._logt(processBA,"AH1-I46",_sme,"UsageStats_Event","Home is active, skipping Accessibility_Event call");
if (true) return "";
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,getObject(),"Accessibility_Event",_eargs);
 };
return "";
}
/**
 * Called through _nativeme from AppFilterToggle and Service_Start to mirror the lock state into
 * this instance.
 */
public void  setLocked(boolean _locked) {
BA.Log("setLocked. Value is "+_locked);
this.isLocked = _locked;
}

public void  setStarting(boolean _starting) {
this.isStarting = _starting;
}

/**
 * Called when the system binds the accessibility service. Only the first call in a process starts
 * this same class as a regular service, which leads to onStartCommand and Service_Start; the power
 * manager is fetched on every call.
 */
public void  onServiceConnected() {
BA.Log("****************svc_accessibility's onServiceConnected() was called!***********");
if (this.firstTime) {
this.firstTime = false;
BA.Log("Attempting to start "+BA.ObjectToString(getClass()));
this.isStarting = true;
this.startService(new Intent(this,this.getClass()));
 }
 else { // Don't start
BA.Log("Skipping starting "+BA.ObjectToString(getClass()));
 };
this.pm = (android.os.PowerManager) getSystemService("power");
}

/**
 * Filters raw accessibility events down to foreground activity changes and raises
 * Accessibility_Event with the package, class and short name. Events are dropped when nothing is
 * locked, a name is missing, the class is not a known activity, the same activity repeats, or this
 * app comes to the front; the last two apply only while no lock screen is on.
 */
public void  onAccessibilityEvent(android.view.accessibility.AccessibilityEvent _event) {
CharSequence _packagename = null;
CharSequence _classname = null;
String _pkg = "";
String _cls = "";
ComponentName _cmp = null;
ActivityInfo _info = null;
String _shortname = "";
anywheresoftware.b4a.objects.collections.List _d = null;
_oneventactive_ = true;
_eventoccurred_ = true;
BA.Log("onAccessibilityEvent. Event is "+_event.getEventType());
if (isLocked==false && _statelockscreenon==anywheresoftware.b4a.keywords.Common.False) { 
BA.Log("Not locked and no lockscreen active. skipping event");
if (true) return ;
 };
_packagename = _event.getPackageName();
_classname = _event.getClassName();
if (_packagename== null) { 
BA.Log("Package name returned was null. Skipping event");
if (true) return ;
 };
if (_classname== null) { 
BA.Log("Class name returned was null. Skipping event");
if (true) return ;
 };
_pkg = _packagename.toString();
_cls = _classname.toString();
_cmp = new ComponentName(_pkg,_cls);
try {
// Only classes that resolve to a declared activity pass; any other class raises
// NameNotFoundException, which leaves _info null.
_info = getPackageManager().getActivityInfo(_cmp, (int) (0));
 } 
       catch (PackageManager.NameNotFoundException e14) {
 };
if (_info== null) { 
BA.Log("Activity information could not be retrieved Pkg: ["+_pkg+"], Class: ["+_cls+"]. Skipping event");
if (true) return ;
 };
// Short form such as com.example/.MainActivity when the class name starts with the package.
_shortname = _cmp.flattenToShortString();
// Events that arrive before the runtime exists are dropped without being raised.
if (processBA!= null) { 
BA.Log("processBA is not null!");
// Repeat detection compares the event with both the short name and the package.
if (_statelockscreenon==anywheresoftware.b4a.keywords.Common.False && (previousActivity.equals(_shortname) || previousActivity.equals(_pkg))) { 
previousActivityCount = previousActivityCount+1L;
BA.Log("Previous activity "+previousActivity+" called again ("+previousActivityCount+")");
 }
else {
previousActivity = (_shortname=="" ? _pkg : _shortname);
BA.Log("Previous activity "+previousActivity);
previousActivityCount = 0L;
if (_statelockscreenon==anywheresoftware.b4a.keywords.Common.False && _pkg.equals(getApplicationContext().getPackageName())) { 
BA.Log("It's just us. Skipping event");
if (true) return ;
 };
_d = new anywheresoftware.b4a.objects.collections.List();
_d.Initialize();
_d.Add((Object)(_pkg));
_d.Add((Object)(_cls));
_d.Add((Object)(_shortname));
try {
// Errors in the sub are logged and swallowed, so they do not propagate out of the accessibility
// callback.
processBA.raiseEvent(this, "accessibility_event",new Object[] {(Object)(_d)});
 } 
       catch (Exception e40) {
BA.Log(e40.toString());
 };
 };
 };
}

public void  onInterrupt() {
}
/**
 * View group that intercepts every touch in onInterceptTouchEvent, so its children never receive
 * touches. Its own touch listener asks the parent not to intercept and returns false, leaving the
 * event unconsumed. The constructor casts its argument to Context, so anything else throws
 * ClassCastException.
 */
public static class customViewGroup extends ViewGroup {
  public customViewGroup(Object activity) {
super((android.content.Context)activity);
    {
      setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent ev) {
          v.getParent().requestDisallowInterceptTouchEvent(true);
          	BA.Log("customViewGroup: **********Disallowed requested: "+ev.getAction());
          return false;
        }
      });
    }
  }
/**
 * Children are never positioned, because the layout pass does nothing.
 */
@Override
    protected void onLayout(boolean p1, int p2, int p3, int p4, int p5) {
        //do nothing

    }
@Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
	  	BA.Log("customViewGroup: **********Intercepted: "+ev.getAction());
      return true;
  }
}
/**
 * Plain record of the status-bar metrics and icons. Initialize sets the flag and empty arrays,
 * while LoadStatusBarInformation assigns the fields directly.
 */
public static class _statusbarinformation {
public boolean IsInitialized;
public int Orientation;
public int Height;
public int Width;
public int Color;
public int Padding;
public int LeftEdgePadding;
public int RightEdgePadding;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont Font;
public int FontColor;
public int IconSize;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[] WifiSignalIcons;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[] CellSignalIcons;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[] BatteryIcons;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[] BatteryChargingIcons;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper VPNKeyIcon;
public void Initialize() {
IsInitialized = true;
Orientation = 0;
Height = 0;
Width = 0;
Color = 0;
Padding = 0;
LeftEdgePadding = 0;
RightEdgePadding = 0;
Font = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont();
FontColor = 0;
IconSize = 0;
WifiSignalIcons = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[(int) (0)];
{
int d0 = WifiSignalIcons.length;
for (int i0 = 0;i0 < d0;i0++) {
WifiSignalIcons[i0] = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
}
}
;
CellSignalIcons = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[(int) (0)];
{
int d0 = CellSignalIcons.length;
for (int i0 = 0;i0 < d0;i0++) {
CellSignalIcons[i0] = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
}
}
;
BatteryIcons = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[(int) (0)];
{
int d0 = BatteryIcons.length;
for (int i0 = 0;i0 < d0;i0++) {
BatteryIcons[i0] = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
}
}
;
BatteryChargingIcons = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper[(int) (0)];
{
int d0 = BatteryChargingIcons.length;
for (int i0 = 0;i0 < d0;i0++) {
BatteryChargingIcons[i0] = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
}
}
;
VPNKeyIcon = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
}
@Override
		public String toString() {return BA.TypeToString(this, false);}}
}
