/*
 * Runs the launcher's home-screen activity. It shows a list of allowed apps, a toolbar menu, and
 * lock, install and status actions, all on top of the BA event runtime. Android lifecycle
 * callbacks become BA events raised on the process-wide processBA, while the static subs reach the
 * live instance through mostCurrent, so most of them need an activity to be current. Start-up
 * follows a fixed order: onCreate installs an empty layout, WaitForLayout polls until it has a
 * size, and afterFirstLayout runs process globals, globals, activity_create and then
 * activity_resume. Longer flows such as Activity_Resume are ResumableSub state machines that
 * return at each WaitFor and continue when the named event arrives.
 */
package com.jalnevan.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can add menu items and deliver events to it. Most state
 * here is static so that it survives the activity being recreated. The view wrappers are instance
 * fields, and _globals replaces them with fresh objects on every creation.
 */
public class main_2 extends AppCompatActivity implements B4AActivity{
	/**
	 * Points at the instance that is being created or is resumed. It is set in onCreate and
	 * onResume and cleared in onPause unless dontPause is set. Every static sub below dereferences
	 * it, so calling them while no instance is current fails.
	 */
	public static main_2 mostCurrent;
	/**
	 * Stops WaitForLayout from running afterFirstLayout twice. onCreate resets it to false, so
	 * each new instance waits for its own first layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create in the process has been raised. It is passed to
	 * activity_create as FirstTime and then cleared.
	 */
	static boolean isFirst = true;
    /**
     * Set before the module initialisers run, so a module that throws is not initialised again on
     * a later creation.
     */
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Process-wide BA that survives activity recreation. The first onCreate in the process creates
	 * it, and every later instance reuses it for events, hooks and pause state.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to the layout. It stays null from onCreate until afterFirstLayout, and
	 * onResume relies on that to tell a first creation apart from a return to the activity.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * so two home activities do not stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process as paused.
     */
    public static boolean dontPause;
    /**
     * Cached lookup of whether an activity_keypress handler exists. It is computed lazily on the
     * first key press and then reused.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    

/**
 * Calls _process_globals on each module of the program exactly once per process, with dateutils
 * first and this class second. Any checked failure is rethrown unchecked, so a broken module
 * initialiser stops activity creation instead of leaving half-set statics.
 */
public static void initializeProcessGlobals() {
        if (processGlobalsRun == false) {
	        processGlobalsRun = true;
		try {
		
dateutils._process_globals();
                main_2._process_globals();
act_about._process_globals();
act_dimmer._process_globals();
act_lockscreen._process_globals();
act_password._process_globals();
act_settings._process_globals();
emptyactivity._process_globals();
kioskservice._process_globals();
mod_common._process_globals();
mod_const._process_globals();
mod_dbutils._process_globals();
mod_functions._process_globals();
mod_log._process_globals();
mod_notes._process_globals();
rcv_appmessages._process_globals();
reboot._process_globals();
starter._process_globals();
statusbarmanager._process_globals();
svc_collect_pings._process_globals();
svc_package_replaced._process_globals();
svc_receive_location._process_globals();
svc_send_logs._process_globals();
svc_sos_pincode._process_globals();
svc_startatboot._process_globals();
b4xcollections._process_globals();
httputils2service._process_globals();
xuiviewsutils._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
        }
	}
/**
 * Record type with public fields. Initialize fills every field with zero, false or an empty string
 * and sets IsInitialized, and toString prints the fields through BA.TypeToString. The other record
 * types below follow the same pattern.
 */
public static class _eventtask {
public boolean IsInitialized;
public long Created;
public int Task_ID;
public int Task_Attempts;
public String Event_ID;
public int Event_Type;
public int Event_Parameter_Numeric;
public String Event_Parameter_String;
public int Event_Status;
public void Initialize() {
IsInitialized = true;
Created = 0L;
Task_ID = 0;
Task_Attempts = 0;
Event_ID = "";
Event_Type = 0;
Event_Parameter_Numeric = 0;
Event_Parameter_String = "";
Event_Status = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Output holder for _appmanager._getappextras. _createitem later casts icon to a Drawable and
 * copies classname into the list item, but only when that call reports the app as valid.
 */
public static class _appextras {
public boolean IsInitialized;
public Object icon;
public String classname;
public void Initialize() {
IsInitialized = true;
icon = new Object();
classname = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Allowed-app entry returned by _appmanager._getapplist2. _copyappentry2itemvalue maps identifier
 * to Package, download_url to URI and app_id to AppID, and _updateclv uses app_type and
 * identifier_type to decide visibility and auto-install.
 */
public static class _appentry {
public boolean IsInitialized;
public long userSerial;
public String alias;
public String identifier;
public int app_type;
public String app_id;
public int identifier_type;
public String download_url;
public void Initialize() {
IsInitialized = true;
userSerial = 0L;
alias = "";
identifier = "";
app_type = 0;
app_id = "";
identifier_type = 0;
download_url = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Same layout as _eventtask but without the task ID and the attempt counter.
 */
public static class _eventinfo {
public boolean IsInitialized;
public long Created;
public String Event_ID;
public int Event_Type;
public int Event_Parameter_Numeric;
public String Event_Parameter_String;
public int Event_Status;
public void Initialize() {
IsInitialized = true;
Created = 0L;
Event_ID = "";
Event_Type = 0;
Event_Parameter_Numeric = 0;
Event_Parameter_String = "";
Event_Status = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Same fields as _appentry minus userSerial.
 */
public static class _whitelistapp {
public boolean IsInitialized;
public String alias;
public String identifier;
public int app_type;
public String app_id;
public int identifier_type;
public String download_url;
public void Initialize() {
IsInitialized = true;
alias = "";
identifier = "";
app_type = 0;
app_id = "";
identifier_type = 0;
download_url = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Device status snapshot. Initialize allocates a new Map for ConnectionStatus, so the field is
 * never null after initialisation, unlike the other object fields of a fresh instance.
 */
public static class _homestat {
public boolean IsInitialized;
public int Version;
public long TimeStamp;
public String imei;
public String AppVersion;
public boolean Locked;
public boolean device_active;
public boolean IsDefault;
public long UpTime;
public String Email;
public String PhoneNumber;
public int OSVersion;
public String Manufacturer;
public String Model;
public String Product;
public boolean Charging;
public int BatteryLevel;
public int SignalLevel;
public boolean AirPlaneMode;
public Map ConnectionStatus;
public int ReportInterval;
public long gps_fix;
public String gps_lon;
public String gps_lat;
public int gps_speed;
public long beacon_fix;
public String beacon_id;
public int beacon_rssi;
public long wifi_fix;
public int wifi_activenetworktype;
public String wifi_activenetworktypename;
public int wifi_signal_db;
public int wifi_signal_percent;
public String wifi_ssid;
public String wifi_ip;
public String wifi_bssid;
public int wifi_apdistance;
public int FailedPinCount;
public long LastLockTimeStamp;
public long LastUnlockTimeStamp;
public int Status;
public int power_saver;
/**
 * Field order in Initialize follows the declarations; TypeToString output shows the same fields.
 */
public void Initialize() {
IsInitialized = true;
Version = 0;
TimeStamp = 0L;
imei = "";
AppVersion = "";
Locked = false;
device_active = false;
IsDefault = false;
UpTime = 0L;
Email = "";
PhoneNumber = "";
OSVersion = 0;
Manufacturer = "";
Model = "";
Product = "";
Charging = false;
BatteryLevel = 0;
SignalLevel = 0;
AirPlaneMode = false;
ConnectionStatus = new Map();
ReportInterval = 0;
gps_fix = 0L;
gps_lon = "";
gps_lat = "";
gps_speed = 0;
beacon_fix = 0L;
beacon_id = "";
beacon_rssi = 0;
wifi_fix = 0L;
wifi_activenetworktype = 0;
wifi_activenetworktypename = "";
wifi_signal_db = 0;
wifi_signal_percent = 0;
wifi_ssid = "";
wifi_ip = "";
wifi_bssid = "";
wifi_apdistance = 0;
FailedPinCount = 0;
LastLockTimeStamp = 0L;
LastUnlockTimeStamp = 0L;
Status = 0;
power_saver = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * One row of the app list. AppLabel, lblUpdate and pbInstalling are replaced in _createitem by the
 * views of that row's own layout. index is the row's position in _clvapps, and valid records
 * whether _getappextras found the app.
 */
public static class _itemvalue {
public boolean IsInitialized;
public long UserSerial;
public String Classname;
public String Package;
public String Alias;
public boolean Installed;
public boolean Installing;
public String URI;
public String FileName;
public String AppID;
public LabelWrapper AppLabel;
public LabelWrapper lblUpdate;
public ProgressBarWrapper pbInstalling;
public int index;
public boolean autoInstall;
public boolean valid;
public void Initialize() {
IsInitialized = true;
UserSerial = 0L;
Classname = "";
Package = "";
Alias = "";
Installed = false;
Installing = false;
URI = "";
FileName = "";
AppID = "";
// These placeholder wrappers are replaced by _createitem, so code reading them before a row is
// built gets uninitialised views.
AppLabel = new LabelWrapper();
lblUpdate = new LabelWrapper();
pbInstalling = new ProgressBarWrapper();
index = 0;
autoInstall = false;
valid = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

public Common __c = null;
public JavaObject _nativeme = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbloverlay = null;
public Object _objoverlay = null;
public cls_permissions _permissions = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivclv = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclv = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _pbinstalling = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblupdate = null;
public customlistview _clvapps = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmain = null;
/**
 * Set once per process by _updateclv after the first full list build, together with its time in
 * _apphassettledtime. Starter is then told through _apphassettled.
 */
public static boolean _apphassettled = false;
public static long _apphassettledtime = 0L;
/**
 * When set, the next Activity_Resume forces a list rebuild and clears the flag again.
 */
public static boolean _refreshclv = false;
/**
 * Set when activity_create skipped its setup because Starter had not started. It is cleared when
 * the one-time setup finally runs.
 */
public static boolean _startme = false;
public static boolean _isstarted = false;
public static Object _glboverlay = null;
/**
 * True when Starter had not started at creation time. Activity_Resume then finishes the activity
 * instead of doing any processing.
 */
public static boolean _skipprocessing = false;
/**
 * Remembers that a skipped creation was the first one, so the one-time overlay and refresh setup
 * still runs on the next creation.
 */
public static boolean _skipprocessingfirsttime = false;
/**
 * Starts true in _process_globals. Each resume that sees it true asks Starter whether the phone
 * has just booted and stores that answer.
 */
public static boolean _systemrestart = false;
/**
 * Set true by _globals on each creation and consumed by the first resume afterwards, which forces
 * the app list to be rebuilt once per created instance.
 */
public static boolean _resumefromcreate = false;
/**
 * Menu item IDs assigned in _globals. They serve both as item IDs in _activity_createmenu and as
 * the match keys in _toolbar_menuitemclick, so they must stay distinct: the switch takes the first
 * match.
 */
public static int _menu_applications = 0;
public static int _menu_settings = 0;
public static int _menu_update = 0;
public static int _menu_refresh = 0;
public static int _menu_getpin = 0;
public static int _menu_verifyhost = 0;
public static int _menu_getwhitelists = 0;
public static int _menu_getorganizationprofile = 0;
public static int _menu_getaccountprofile = 0;
public static int _menu_appsettings = 0;
public static int _menu_aboutpage = 0;
public static int _menu_sendlogs = 0;
public static int _menu_deletelogs = 0;
public static int _menu_displayprofileapps = 0;
public static int _menu_displayapnsettings = 0;
public static int _menu_displaywifisettings = 0;
public static int _menu_getinstalledappinfo = 0;
public static int _menu_sms = 0;
public static int _menu_phone = 0;
public static int _menu_lock = 0;
public static int _menu_brightness = 0;
public static int _menu_reboot = 0;
public static int _toolbarcolor = 0;
/**
 * Two-element array allocated in _process_globals. _getscreendimensions writes into it, so process
 * globals must have run before the screen is measured.
 */
public static int[] _screendimensions = null;
public static B4XViewWrapper.XUI _xui = null;
public static JavaObject _wifimanager = null;
/**
 * Set when the shorter or the longer screen side measures under 480 pixels. For example, 480x800
 * leaves it false and 320x480 sets it.
 */
public static boolean _cannotdrawintooverlay = false;
/**
 * Lock state as last applied by this activity. Activity_Resume compares it with the stored setting
 * to detect a lock or unlock made elsewhere.
 */
public static boolean _islocked = false;
public de.amberhome.objects.appcompat.ACActionBar _abhelper = null;
public de.amberhome.objects.appcompat.ACToolbarDarkWrapper _toolbar = null;
public com.jalnevan.launcher.httputils2service _httputils2service = null;
public com.jalnevan.launcher.b4xcollections _b4xcollections = null;
public com.jalnevan.launcher.xuiviewsutils _xuiviewsutils = null;
public anywheresoftware.b4a.object.XmlLayoutBuilder _xml = null;
public static String _sme = "";
public com.jalnevan.launcher.cls_app_settings _appsettings = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblwhoami = null;
/**
 * Process-wide app manager. activity_create initialises it once, and the list, menu and click
 * handlers all read through it.
 */
public static com.jalnevan.launcher.cls_app_manager _appmanager = null;
/**
 * Maps each listed package name to the native ProgressBar of its row. It is rebuilt on every
 * _updateclv, so spinner updates for packages not currently listed find nothing.
 */
public anywheresoftware.b4a.objects.collections.Map _mapapptopb = null;
public static boolean _refreshmain = false;
public static anywheresoftware.b4a.phone.Phone _p = null;
public b4a.example.dateutils _dateutils = null;
public com.jalnevan.launcher.starter _starter = null;
public com.jalnevan.launcher.rcv_appmessages _rcv_appmessages = null;
public com.jalnevan.launcher.svc_receive_location _svc_receive_location = null;
public com.jalnevan.launcher.svc_startatboot _svc_startatboot = null;
public com.jalnevan.launcher.kioskservice _kioskservice = null;
public com.jalnevan.launcher.act_settings _act_settings = null;
public com.jalnevan.launcher.reboot _reboot = null;
public com.jalnevan.launcher.emptyactivity _emptyactivity = null;
public com.jalnevan.launcher.mod_log _mod_log = null;
public com.jalnevan.launcher.mod_functions _mod_functions = null;
public com.jalnevan.launcher.act_dimmer _act_dimmer = null;
public com.jalnevan.launcher.mod_common _mod_common = null;
public com.jalnevan.launcher.act_lockscreen _act_lockscreen = null;
public com.jalnevan.launcher.mod_notes _mod_notes = null;
public com.jalnevan.launcher.svc_collect_pings _svc_collect_pings = null;
public com.jalnevan.launcher.svc_package_replaced _svc_package_replaced = null;
public com.jalnevan.launcher.svc_send_logs _svc_send_logs = null;
public com.jalnevan.launcher.mod_const _mod_const = null;
public com.jalnevan.launcher.statusbarmanager _statusbarmanager = null;
public com.jalnevan.launcher.mod_dbutils _mod_dbutils = null;
public com.jalnevan.launcher.act_password _act_password = null;
public com.jalnevan.launcher.act_about _act_about = null;
public com.jalnevan.launcher.svc_sos_pincode _svc_sos_pincode = null;

/**
 * Returns true when any of the listed activity classes has a non-null mostCurrent. For main_2 that
 * means an instance exists that has not paused.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main_2.mostCurrent != null);
vis = vis | (act_about.mostCurrent != null);
vis = vis | (act_dimmer.mostCurrent != null);
vis = vis | (act_lockscreen.mostCurrent != null);
vis = vis | (act_password.mostCurrent != null);
vis = vis | (act_settings.mostCurrent != null);
vis = vis | (emptyactivity.mostCurrent != null);
return vis;}
@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that WaitForLayout and afterFirstLayout, which both compare against
        // mostCurrent, treat this instance as the live one.
        mostCurrent = this;
        // The first creation in the process builds processBA on the application context, loads its
        // hook subs and records the display density used to scale layouts.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.main_2");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
        else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
				previous.finish();
			}
		}
        // Stays marked as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the link to the previous activityBA; afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The starter helper decides whether creation can go on now. When it returns true the
        // layout poll starts after 5 ms; wl is also handed to the helper as the continuation.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	
	/**
	 * Polls every 5 ms until the new layout has a non-zero width, pins the layout params to the
	 * measured size and then runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			// Stops polling if the work was already done or no instance is current any more.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Freezes the size now that it is known, so layouts loaded later are placed against
			// fixed dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds this instance's activityBA and ActivityWrapper, then raises in order: optional shell
	 * events, process globals, globals, activity_create with isFirst, and activity_resume. Finally
	 * it invalidates the options menu so the menu is built against the created state.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout poll was pending; only the
        // current instance may initialise.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.jalnevan.launcher", "com.jalnevan.launcher.main_2");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts generated view IDs for the views this activity will create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL and CREATE events are raised first and the activity wrapper is
        // rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.jalnevan.launcher.main_2", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must exist before _globals and activity_create run, because
        // activity_create reads statics such as _screendimensions and _appmanager.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Code run by activity_create can make another instance current; in that case this one
		// must not be marked resumed.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The method is invoked by reflection on API 11 and later so the options menu is rebuilt
        // after creation.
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
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true has built the menu itself, so the default items are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The method is looked up by reflection.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with the runtime culture so that "<name>_click"
			// matches the handler lookup.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick, handled by _activity_actionbarhomeclick;
    // other items go to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Always returns true so the menu is shown; the hook only gets a chance to adjust it.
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
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only when a handler sub exists, so activities without one pay no dispatch cost.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<event>_click" with the item's title as the sender when the item is tapped, and
	 * always reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Class reference passed as the target in StartActivity, IsPaused and CallSubDelayed calls
     * throughout this file.
     */
    public static Class<?> getObject() {
		return main_2.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Raises activity_keypress and interprets its answer. A null or true result consumes the key;
     * false on Back finishes the activity; false on any other key returns false so onKeyDown
     * passes it on. For example, _activity_keypress answers True for Back, so Back never closes
     * this activity by this path.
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
                else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                    finish();
                    return true;
                }
            return false;
        }
        
    }
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Same pattern as onKeyDown for activity_keyup, but without deferring Back. A null or true
        // result from the handler consumes the key.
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
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stored so that later getIntent calls see the newest intent instead of the one that
		// started the activity.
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
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// The instance is gone, so there is nothing left for a later onCreate to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Becomes current again before anything else so the posted ResumeMessage can match itself
        // against it.
        mostCurrent = this; 
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // For a returning instance, activity_resume is raised from a posted message after onResume
        // returns. On a first creation afterFirstLayout raises it instead.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
        
	}
    /**
     * Raises activity_resume on the main handler for the instance it was built with. If another
     * instance became current or none is current, it does nothing.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            main_2 mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            // Checked again because logging sits between the first check and the event.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        // Lets processBA deliver the result to callbacks started through it, such as the "ion"
        // callback set up in _startactivityforresult.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
        
	}
    private static void initializeGlobals() {
		// Raises the "globals" event, which runs _globals to recreate this instance's view
		// wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// One activity_permissionresult is raised per permission, so grantResults must be at least
		// as long as permissions.
		for (int i = 0;i < permissions.length;i++) {
			// The permission name is paired with a boolean granted flag and queued as its own
			// activity_permissionresult event.
			Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}



/**
 * Gives the new instance fresh, uninitialised view wrappers and helper objects, clears _islocked
 * and assigns the fixed menu IDs. _resumefromcreate is set so the next Activity_Resume rebuilds
 * the list. mostCurrent must already point at the new instance.
 */
public static String  _globals() throws Exception{
_sme = "Main";
mostCurrent._nativeme = new JavaObject();
mostCurrent._lbloverlay = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._objoverlay = new Object();
mostCurrent._permissions = new com.jalnevan.launcher.cls_permissions();
_islocked = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._ivclv = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lblclv = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pbinstalling = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._lblupdate = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._clvapps = new customlistview();
mostCurrent._pnlmain = new anywheresoftware.b4a.objects.PanelWrapper();
_resumefromcreate = anywheresoftware.b4a.keywords.Common.True;
_menu_applications = (int) (1);
_menu_settings = (int) (2);
_menu_update = (int) (3);
_menu_refresh = (int) (4);
_menu_getpin = (int) (6);
_menu_verifyhost = (int) (7);
_menu_getwhitelists = (int) (8);
_menu_getorganizationprofile = (int) (9);
_menu_getaccountprofile = (int) (10);
_menu_appsettings = (int) (12);
_menu_aboutpage = (int) (13);
_menu_sendlogs = (int) (14);
_menu_deletelogs = (int) (15);
_menu_displayprofileapps = (int) (90);
_menu_displayapnsettings = (int) (91);
_menu_displaywifisettings = (int) (92);
_menu_getinstalledappinfo = (int) (93);
_menu_sms = (int) (20);
_menu_phone = (int) (21);
_menu_lock = (int) (22);
_menu_brightness = (int) (23);
_menu_reboot = (int) (30);
mostCurrent._abhelper = new de.amberhome.objects.appcompat.ACActionBar();
mostCurrent._toolbar = new de.amberhome.objects.appcompat.ACToolbarDarkWrapper();
mostCurrent._xml = new anywheresoftware.b4a.object.XmlLayoutBuilder();
mostCurrent._appsettings = new com.jalnevan.launcher.cls_app_settings();
mostCurrent._lblwhoami = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._mapapptopb = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Hides, disables and sends the main panel to the back. Activity_Resume calls it before scheduling
 * a list rebuild; _showmain reverses it.
 */
public static String  _hidemain() throws Exception{
mostCurrent._pnlmain.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlmain.SendToBack();
mostCurrent._pnlmain.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_actionbarhomeclick() throws Exception{
// The home button handling is delegated entirely to mod_functions with this activity's BA.
mostCurrent._mod_functions._actionbarhomeclick(mostCurrent.activityBA);
return "";
}
/**
 * Measures the screen, then, if Starter has started, runs the one-time overlay setup and loads the
 * "home" layout, toolbar colour and action bar. It also prepares the default allowlist,
 * permissions and app manager, and schedules the profile requests. If Starter has not started,
 * everything is deferred and Activity_Resume later finishes the activity.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
JavaObject _jo = null;
_isstarted = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._nativeme.InitializeContext(processBA);
_getscreendimensions();
// Either side below 480 pixels marks the screen as too small for the overlay; the flag is never
// cleared here.
if (_screendimensions[(int) (0)]<480 || _screendimensions[(int) (1)]<480) { 
_cannotdrawintooverlay = anywheresoftware.b4a.keywords.Common.True;
 };
_skipprocessing = anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._isstarted);
if (_skipprocessing==anywheresoftware.b4a.keywords.Common.False) { 
// Runs on the first creation, or on a later one when the earlier first creation was skipped. For
// example, FirstTime true before Starter starts sets _skipprocessingfirsttime; the next creation
// with FirstTime false then still runs this block.
if (_firsttime==anywheresoftware.b4a.keywords.Common.True || _skipprocessingfirsttime==anywheresoftware.b4a.keywords.Common.True) { 
_startme = anywheresoftware.b4a.keywords.Common.False;
_skipprocessingfirsttime = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lbloverlay.Initialize(mostCurrent.activityBA,"");
// The overlay label is created here and handed to the kiosk service through a delayed SetOverlay
// call, after which Starter schedules a phone-app refresh.
mostCurrent._objoverlay = (Object)(mostCurrent._lbloverlay.getObject());
_glboverlay = mostCurrent._objoverlay;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._kioskservice.getObject()),"SetOverlay",_glboverlay);
mostCurrent._starter._schedule_refreshphoneapps();
 };
// Uses Starter's settings object, so settings changed by Starter are seen here without copying.
mostCurrent._appsettings = mostCurrent._starter._appsettings;
// _toolbar, _lblwhoami and the other view fields used below are filled by this layout, so they are
// only valid after this call.
mostCurrent._activity.LoadLayout("home",mostCurrent.activityBA);
mostCurrent._toolbar.InitMenuListener();
try {
// Reads the toolbar colour by reflection: background, then getColor(), then getDefaultColor(). Any
// failure along that chain falls back to the fixed colour below and logs the fallback.
_jo = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._toolbar.getBackground()));
_toolbarcolor = (int)(BA.ObjectToNumber(((JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.RunMethod("getColor",(Object[])(anywheresoftware.b4a.keywords.Common.Null))))).RunMethod("getDefaultColor",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
 // fallback toolbar color when the background color cannot be read
_toolbarcolor = (int) (0xffc0040d);
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"Activity_Create","Using hard coded color. Call to getColor() failed");
 };
// The account label takes the same colour as the toolbar.
mostCurrent._lblwhoami.setColor(_toolbarcolor);
mostCurrent._abhelper.Initialize(mostCurrent.activityBA);
mostCurrent._abhelper.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._abhelper.setUpIndicatorDrawable(mostCurrent._xml.GetDrawable("launcher_logo"));
// The wifi system service is kept as a static JavaObject for later reflection calls.
_wifimanager = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._nativeme.RunMethod("getSystemService",new Object[]{(Object)("wifi")})));
// An unregistered device gets the default allowlist loaded into Starter's database.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._appsettings._isregistered())) { 
mostCurrent._starter._typedb._allowlist_loaddefaults();};
mostCurrent._permissions._initialize(processBA);
// _appmanager is static, so it is initialised once per process even though activity_create runs on
// every creation.
if (_appmanager.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_appmanager._initialize(processBA);};
mostCurrent._starter._schedule_getorganizationprofile();
mostCurrent._starter._schedule_getaccountprofile();
 }else {
_skipprocessingfirsttime = _firsttime;
_startme = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Rebuilds the toolbar menu from scratch on each call, and only when the activity is not paused
 * and mod_functions reports it as interactive. When locked, only icon items appear: lock, SMS and
 * phone if the app manager allows them, and brightness. When unlocked, the icon items are followed
 * by the full text menu. An exception part-way leaves whatever items were already added.
 */
public static String  _activity_createmenu(de.amberhome.objects.appcompat.ACMenuWrapper _menu) throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,main_2.getObject())) { 
if (true) return "";};
if (mostCurrent._mod_functions._isinteractive(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_menu.Clear();
try {
// A new layout builder is made each time so the drawables are looked up fresh.
mostCurrent._xml = new XmlLayoutBuilder();
if (_islocked) { 
_menu.Add2(_menu_lock,(int) (1),BA.ObjectToCharSequence("Lock/Unlock"),mostCurrent._xml.GetDrawable("ic_lock_outline_white_24dp")).setShowAsAction(de.amberhome.objects.appcompat.ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);
// When locked, the checks are whether SMS and dialing are allowed; when unlocked, whether such
// apps exist at all.
if (_appmanager._issmsallowed()) { 
_menu.Add2(_menu_sms,(int) (2),BA.ObjectToCharSequence("SMS"),mostCurrent._xml.GetDrawable("ic_chat_white_24dp")).setShowAsAction(de.amberhome.objects.appcompat.ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);};
if (_appmanager._isdialerallowed()) { 
_menu.Add2(_menu_phone,(int) (3),BA.ObjectToCharSequence("Phone"),mostCurrent._xml.GetDrawable("ic_call_white_24dp")).setShowAsAction(de.amberhome.objects.appcompat.ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);};
_menu.Add2(_menu_brightness,(int) (4),BA.ObjectToCharSequence("Adjust Brightness"),mostCurrent._xml.GetDrawable("ic_brightness_medium_white_24dp")).setShowAsAction(de.amberhome.objects.appcompat.ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);
 }else {
_menu.Add2(_menu_lock,(int) (1),BA.ObjectToCharSequence("Lock/Unlock"),mostCurrent._xml.GetDrawable("ic_lock_open_white_24dp")).setShowAsAction(de.amberhome.objects.appcompat.ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);
if (_appmanager._hassmsapp()) { 
_menu.Add2(_menu_sms,(int) (2),BA.ObjectToCharSequence("SMS"),mostCurrent._xml.GetDrawable("ic_chat_white_24dp")).setShowAsAction(de.amberhome.objects.appcompat.ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);};
if (_appmanager._hasdialerapp()) { 
_menu.Add2(_menu_phone,(int) (3),BA.ObjectToCharSequence("Phone"),mostCurrent._xml.GetDrawable("ic_call_white_24dp")).setShowAsAction(de.amberhome.objects.appcompat.ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);};
_menu.Add2(_menu_brightness,(int) (4),BA.ObjectToCharSequence("Adjust Brightness"),mostCurrent._xml.GetDrawable("ic_brightness_medium_white_24dp")).setShowAsAction(de.amberhome.objects.appcompat.ACMenuItemWrapper.SHOW_AS_ACTION_ALWAYS);
_menu.Add(_menu_applications,(int) (1),BA.ObjectToCharSequence("Applications"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_settings,(int) (2),BA.ObjectToCharSequence("Settings"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_update,(int) (3),BA.ObjectToCharSequence("Update"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_refresh,(int) (4),BA.ObjectToCharSequence("Refresh"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_getpin,(int) (6),BA.ObjectToCharSequence("Get PIN│PORT│HOST"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_verifyhost,(int) (7),BA.ObjectToCharSequence("Verify Host"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_getwhitelists,(int) (8),BA.ObjectToCharSequence("Get Approved App List"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_getorganizationprofile,(int) (9),BA.ObjectToCharSequence("Get Organization Profile"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_getaccountprofile,(int) (10),BA.ObjectToCharSequence("Get Account Profile"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_appsettings,(int) (12),BA.ObjectToCharSequence("Show App Settings"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_aboutpage,(int) (13),BA.ObjectToCharSequence("About Atlas Home"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_sendlogs,(int) (14),BA.ObjectToCharSequence("Send Logs"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_deletelogs,(int) (15),BA.ObjectToCharSequence("Clear Logs"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_displayprofileapps,(int) (90),BA.ObjectToCharSequence("Display Profile Apps"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_getinstalledappinfo,(int) (93),BA.ObjectToCharSequence("Installed Apps List"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_menu.Add(_menu_reboot,(int) (30),BA.ObjectToCharSequence("Reboot"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 }
 } 
       catch (Exception e93) {
			processBA.setLastException(e93); };
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// consume the back key
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
/**
 * Clears the kiosk service's event flag. On SDK levels at or above the settings' usage-stats
 * minimum, it also asks the kiosk service to check the foreground app once the pause has been
 * processed.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"Activity_Pause","UserClosed: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_userclosed)));
mostCurrent._kioskservice._eventoccurred_ = anywheresoftware.b4a.keywords.Common.False;
if (Phone.getSdkVersion()>=mostCurrent._appsettings._minusagestatssdk) { 
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I46",_sme,"Activity_Pause","Calling KioskService CheckActiveApp");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._kioskservice.getObject()),"CheckActiveApp");
 };
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// Permission results are forwarded unchanged to the cls_permissions instance, which owns the
// permission flow.
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._permissions),"Activity_PermissionResult",(Object)(_permission),(Object)(_result));
return "";
}
public static void  _activity_resume() throws Exception{
// Starts the resume state machine; control returns here at its first WaitFor.
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * State machine for Activity_Resume. The state field holds the next step, and each WaitFor saves a
 * resume state (95 to 98) and returns; the awaited event re-enters resume with the event's
 * arguments in result. catchState names the step that handles exceptions from a try region, and 0
 * means rethrow.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(com.jalnevan.launcher.main_2 parent) {
this.parent = parent;
}
com.jalnevan.launcher.main_2 parent;
String _ssub = "";
boolean _refreshapp = false;
JavaObject _rolemanager = null;
IntentWrapper _i = null;
String _methodname = "";
Object[] _args = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Steps are run one after another until a step returns, either to wait for an event or because
    // the flow has finished (-1).
    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_ssub = "Activity_Resume";
break;

case 1:
this.state = 8;
// On SDK levels at or above the settings' usage-stats minimum, the kiosk service is started if it
// is paused.
if (Phone.getSdkVersion()>=mostCurrent._appsettings._minusagestatssdk) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
if (Common.IsPaused(processBA,mostCurrent._kioskservice.getObject())) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I46",_sme,"Activity_Resume","Starting KioskService");
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._kioskservice.getObject()));
break;

case 7:
this.state = 8;
break;

case 8:
this.state = 17;
// When no main refresh is pending, the resume is skipped if the kiosk service reports an active
// accessibility handler but no event since the last pause.
if (Common.Not(_refreshmain)) { 
this.state = 10;
}else {
this.state = 16;
}
break;

case 10:
this.state = 11;
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I46",_sme,_ssub,"onEventActive_ = "+Common.SmartStringFormatter("",(Object)(mostCurrent._kioskservice._oneventactive_))+", eventOccured_ = "+Common.SmartStringFormatter("",(Object)(mostCurrent._kioskservice._eventoccurred_)));
break;

case 11:
this.state = 14;
if (mostCurrent._kioskservice._oneventactive_ && Common.Not(mostCurrent._kioskservice._eventoccurred_)) { 
this.state = 13;
}
break;

case 13:
this.state = 14;
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,_ssub,"onAccessibilityEvent is active, but no event has occurred. Skipping Activity_Resume");
// Returning here ends the whole resume without reaching state 94 or any later step.
return;

case 14:
this.state = 17;
break;

case 16:
this.state = 17;
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,_ssub,"Refreshing Main");
// A pending main refresh is consumed here and never leads to a skip.
_refreshmain = Common.False;
break;

case 17:
this.state = 94;
// A creation skipped because Starter was not ready ends at state 93, which finishes the activity.
if (Common.Not(_skipprocessing)) { 
this.state = 19;
}else {
this.state = 93;
}
break;

case 19:
this.state = 20;
break;

case 20:
this.state = 27;
if (_systemrestart) { 
this.state = 22;
}
break;

case 22:
this.state = 23;
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,_ssub,"See if the device has just started");
// After the first check, _systemrestart holds Starter's answer, so later resumes repeat the check
// only while it stays true.
_systemrestart = mostCurrent._starter._hasphonebooted();
break;

case 23:
this.state = 26;
// Right after a boot, a non-empty unlock PIN forces the lock screen.
if (_systemrestart && mostCurrent._appsettings._unlockscreenpin.equals("") == false) { 
this.state = 25;
}
break;

case 25:
this.state = 26;
mostCurrent._appsettings._forcelockscreen();
break;

case 26:
this.state = 27;
break;

case 27:
this.state = 91;
// With a permission missing, the permission request starts and the resume ends without the
// registration, lock and list steps.
if (Common.Not(mostCurrent._permissions._hasallpermissions())) { 
this.state = 29;
}else {
this.state = 31;
}
break;

case 29:
this.state = 91;
mostCurrent._permissions._getallpermissions();
break;

case 31:
this.state = 32;
mostCurrent._permissions._finished();
break;

case 32:
this.state = 37;
// _ignoremainresumestatus suppresses exactly one status log and is then cleared, so the next
// resume sends one again.
if (Common.Not(mostCurrent._appsettings._ignoremainresumestatus)) { 
this.state = 34;
}else {
this.state = 36;
}
break;

case 34:
this.state = 37;
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,_ssub,"SendStatusLog: Main Activity Resume");
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)("Starter"),"SendStatusLog",(Object)(anywheresoftware.b4a.keywords.Common.False));
break;

case 36:
this.state = 37;
mostCurrent._appsettings._ignoremainresumestatus = Common.False;
break;

case 37:
this.state = 90;
// && binds tighter than ||, so this reads: registered with a non-empty ID, or force-locked, or
// serverless. Anything else opens the settings activity at state 89.
if (mostCurrent._appsettings._isregistered() && mostCurrent._appsettings._getid().equals("") == false || mostCurrent._appsettings._isforcelocked() || mostCurrent._appsettings._isserverless()) { 
this.state = 39;
}else {
this.state = 89;
}
break;

case 39:
this.state = 40;
// A resume that follows creation, or one that finds _refreshclv set, rebuilds the list further
// down.
_refreshapp = _resumefromcreate;
_resumefromcreate = Common.False;
break;

case 40:
this.state = 43;
if (_refreshclv) { 
this.state = 42;
}
break;

case 42:
this.state = 43;
_refreshapp = Common.True;
_refreshclv = Common.False;
break;

case 43:
this.state = 44;
// Spinners are reapplied before any lock handling so install progress stays visible.
_refreshpbspinners();
break;

case 44:
this.state = 75;
// Checked in order: home disabled locks through the kiosk service; otherwise an active lock screen
// with a PIN starts act_lockscreen; otherwise a changed lock setting is applied. Only one of the
// three runs.
if (mostCurrent._appsettings._gethomedisabled()) { 
this.state = 46;
}else if(mostCurrent._starter._appsettings._islockscreenactive() && mostCurrent._starter._appsettings._unlockscreenpin.equals("") == false) { 
this.state = 48;
}else if(mostCurrent._appsettings._getlocked()!=_islocked) { 
this.state = 50;
}
break;

case 46:
this.state = 75;
// Asks the kiosk service to lock, then waits for atlas_locked; state 95 then continues at the
// user-ID check.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._kioskservice.getObject()),"LockApp3",(Object)(main_2.getObject()),(Object)(_systemrestart));
anywheresoftware.b4a.keywords.Common.WaitFor("atlas_locked", processBA, this, null);
this.state = 95;
return;

case 48:
this.state = 75;
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"main","StartActivity(act_lockscreen)#6");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_lockscreen.getObject()));
break;

case 50:
this.state = 51;
break;

case 51:
this.state = 74;
// A saved lock that differs from _islocked means locking when the setting is on and unlocking when
// it is off.
if (mostCurrent._appsettings._getlocked()) { 
this.state = 53;
}else {
this.state = 73;
}
break;

case 53:
this.state = 54;
break;

case 54:
this.state = 71;
// Locking requires being the default launcher; otherwise the device is asked to choose one first.
if (Common.Not(mostCurrent._appsettings._iamdefaultlauncher())) { 
this.state = 56;
}else {
this.state = 70;
}
break;

case 56:
this.state = 57;
mostCurrent._mod_log._info2(mostCurrent.activityBA,_sme,_ssub,"Must be default launcher before locking",Common.False);
break;

case 57:
this.state = 68;
// Below SDK 29 the launcher picker is shown and the lock setting is turned off, so the next resume
// tries again. From SDK 29 the home role is requested through RoleManager instead.
if (Phone.getSdkVersion()<29) { 
this.state = 59;
}else {
this.state = 61;
}
break;

case 59:
this.state = 68;
mostCurrent._appsettings._picklauncher();
mostCurrent._appsettings._setlocked(Common.False);
break;

case 61:
this.state = 62;
break;

case 62:
// try block: request the home role
this.state = 67;
// Exceptions raised between here and state 67 resume at state 66, which logs them instead of
// ending the resume.
this.catchState = 66;
this.state = 64;
break;

case 64:
this.state = 67;
this.catchState = 66;
_rolemanager = new JavaObject();
_rolemanager = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._nativeme.RunMethod("getSystemService",new Object[]{(Object)("role")})));
// Logs whether the home role exists and is held before the role request is made.
mostCurrent._mod_log._info2(mostCurrent.activityBA,_sme,_ssub,"Is launcher mode available? "+Common.SmartStringFormatter("",_rolemanager.RunMethod("isRoleAvailable",new Object[]{(Object)("android.app.role.HOME")}))+"\nAm I the launcher? "+Common.SmartStringFormatter("",_rolemanager.RunMethod("isRoleHeld",new Object[]{(Object)("android.app.role.HOME")})),Common.True);
_i = new IntentWrapper();
// The role request intent is started for a result; the answer comes back as ion_event, which is
// handled at state 96.
_i = (IntentWrapper)(AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent)(_rolemanager.RunMethod("createRequestRoleIntent",new Object[]{(Object)("android.app.role.HOME")}))));
_startactivityforresult(_i);
anywheresoftware.b4a.keywords.Common.WaitFor("ion_event", processBA, this, null);
this.state = 96;
return;

case 66:
this.state = 67;
this.catchState = 0;
// Role-manager failures are logged with the last exception's message, and the resume continues as
// if not locked.
mostCurrent._mod_log._info2(mostCurrent.activityBA,_sme,_ssub,"Launcher check crash: "+Common.SmartStringFormatter("",(Object)(Common.LastException(mostCurrent.activityBA).getMessage())),Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("262274",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
break;

case 67:
this.state = 68;
this.catchState = 0;
break;

case 68:
this.state = 71;
break;

case 70:
this.state = 71;
// Already default launcher: mark locked, record the change time and lock through the kiosk
// service. State 97 then forces a list refresh.
_islocked = Common.True;
mostCurrent._appsettings._setlockchangetime();
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._kioskservice.getObject()),"LockApp3",(Object)(main_2.getObject()),(Object)(_systemrestart));
anywheresoftware.b4a.keywords.Common.WaitFor("atlas_locked", processBA, this, null);
this.state = 97;
return;

case 71:
this.state = 74;
break;

case 73:
this.state = 74;
// Unlock path: tell the kiosk service to unlock, clear the setting, record the change time and
// force a list refresh.
_islocked = Common.False;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._kioskservice.getObject()),"UnlockApp");
mostCurrent._appsettings._setlocked(Common.False);
mostCurrent._appsettings._setlockchangetime();
_refreshapp = Common.True;
break;

case 74:
this.state = 75;
break;

case 75:
this.state = 78;
// An empty user ID is fetched first; _retrieveuserid's "complete" event resumes at state 98.
if (mostCurrent._appsettings._getuserid().equals("")) { 
this.state = 77;
}
break;

case 77:
this.state = 78;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _retrieveuserid());
this.state = 98;
return;

case 78:
this.state = 87;
// Home disabled deactivates the kiosk service and leaves the list untouched.
if (mostCurrent._appsettings._gethomedisabled()) { 
this.state = 80;
}else {
this.state = 82;
}
break;

case 80:
this.state = 87;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._kioskservice.getObject()),"Deactivate");
break;

case 82:
this.state = 83;
break;

case 83:
this.state = 86;
// The main panel is hidden only while a list rebuild is scheduled; showing it again, the allowlist
// check and the menu refresh are scheduled on every resume that gets here.
if (_refreshapp) { 
this.state = 85;
}
break;

case 85:
this.state = 86;
_hidemain();
mostCurrent._starter._schedule_updateclv();
break;

case 86:
this.state = 87;
mostCurrent._starter._schedule_showmain();
mostCurrent._starter._schedule_updateallowlistifneeded();
mostCurrent._starter._schedule_invalidatemenu();
break;

case 87:
this.state = 90;
break;

case 89:
this.state = 90;
// Not registered, not force-locked and not serverless: the settings activity is opened instead.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_settings.getObject()));
break;

case 90:
this.state = 91;
break;

case 91:
this.state = 94;
break;

case 93:
this.state = 94;
// Reached only when Starter was not running at creation.
mostCurrent._activity.Finish();
break;

case 94:
this.state = -1;
break;

case 95:
this.state = 75;
break;

case 96:
this.state = 67;
// ion_event delivers the callback method name and its argument array; only the first argument is
// logged.
_methodname = (String) result[0];
_args = (Object[]) result[1];
mostCurrent._mod_log._info2(mostCurrent.activityBA,_sme,_ssub,Common.SmartStringFormatter("",(Object)(_methodname))+":"+Common.SmartStringFormatter("",_args[(int) (0)]),Common.True);
break;

case 97:
this.state = 71;
_refreshapp = Common.True;
break;

case 98:
this.state = 78;
// The retrieval result is stored but does not change the path; the resume goes on to state 78
// either way.
_success = (Boolean) result[0];
break;

default:
break;
}
        } catch (Exception e) {
            // Outside a try region the exception leaves resume; inside one, the state jumps to the
            // handler step and the exception is recorded as the last exception.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
}
}
}
/**
 * Ignored while locked; otherwise opens the system "manage all applications" screen.
 */
public static String  _applications_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS","");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
/**
 * Opens the dimmer activity with no lock check; the toolbar's brightness item reaches it the same
 * way.
 */
public static String  _btndimmer_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_dimmer.getObject()));
return "";
}
public static String  _btnlock_click() throws Exception{
// _lockme is set before act_password starts; _btnunlock_click sets it false before starting the
// same activity.
mostCurrent._appsettings._lockme = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_password.getObject()));
return "";
}
public static String  _btnphone_click() throws Exception{
// The app manager performs the launch; the menu only offers this item when it reports dialing as
// allowed or present.
_appmanager._showdialer();
return "";
}
public static String  _btnsms_click() throws Exception{
_appmanager._showsms();
return "";
}
public static String  _btnunlock_click() throws Exception{
mostCurrent._appsettings._lockme = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_password.getObject()));
return "";
}
public static String  _clearsettings_click() throws Exception{
// Logs and asks Starter, through a delayed call, to send a status log with True as its argument.
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"clearsettings_Click","SendStatusLog: Settings cleared");
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)("Starter"),"SendStatusLog",(Object)(anywheresoftware.b4a.keywords.Common.True));
return "";
}
/**
 * Finds the stored row value through item.index, so the index must be the row's current position,
 * and hides that row's update label.
 */
public static String  _clvapp_updateitem(com.jalnevan.launcher.main_2._itemvalue _item) throws Exception{
com.jalnevan.launcher.main_2._itemvalue _itm = null;
_itm = (com.jalnevan.launcher.main_2._itemvalue)(mostCurrent._clvapps._getvalue(_item.index));
_itm.lblUpdate.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * An installed app is launched through the app manager under its user serial. Otherwise its
 * spinner turns red and Starter is asked to download and install it from the row's URI.
 */
public static String  _clvapps_itemclick(int _index,Object _value) throws Exception{
com.jalnevan.launcher.main_2._itemvalue _item = null;
_item = (com.jalnevan.launcher.main_2._itemvalue)(_value);
// remember the list position on the item
_item.index = _index;
if (_item.Installed) { 
_appmanager._startmainactivity(_item.Package,_item.Classname,_item.UserSerial);
 }else {
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I22",_sme,"CLVApps_ItemClick","Install...");
_updatepbspinner(_item.Package,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._starter._doappupdate(_item.AppID,_item.URI,_item.Package);
 };
return "";
}
/**
 * Copies only the identity and download fields; Classname, the install flags and the views are
 * filled later by _createitem and _updateclv.
 */
public static String  _copyappentry2itemvalue(com.jalnevan.launcher.main_2._appentry _appentry,com.jalnevan.launcher.main_2._itemvalue _itemvalue) throws Exception{
_itemvalue.UserSerial = _appentry.userSerial;
_itemvalue.Package = _appentry.identifier;
_itemvalue.Alias = _appentry.alias;
_itemvalue.URI = _appentry.download_url;
_itemvalue.AppID = _appentry.app_id;
return "";
}
/**
 * Builds the panel for one row from the "CLVItem" layout, as wide as the list and as tall as the
 * layout's first child. It asks the app manager for the icon and class name and stores the row's
 * views in the item. Returns the panel for _updateclv to add.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper  _createitem(com.jalnevan.launcher.main_2._itemvalue _item) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
com.jalnevan.launcher.main_2._appextras _appextras = null;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = _xui.CreatePanel(processBA,"");
_p.LoadLayout("CLVItem",mostCurrent.activityBA);
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvapps._asview().getWidth(),_p.GetView((int) (0)).getHeight());
_appextras = new com.jalnevan.launcher.main_2._appextras();
_appextras.Initialize();
// valid is true only when the app manager found the app; _updateclv then treats the app as
// installed.
_item.valid = _appmanager._getappextras(_appextras,_item.UserSerial,_item.Package);
if (_item.valid) { 
mostCurrent._ivclv.setBackground((android.graphics.drawable.Drawable)(_appextras.icon));
_item.Classname = _appextras.classname;
 };
mostCurrent._lblclv.setText(BA.ObjectToCharSequence(_item.Alias));
// Each LoadLayout rebinds the shared _lblclv, _pbinstalling and _lblupdate fields to the new row's
// views, so the item must capture them before the next row is built.
_item.AppLabel = mostCurrent._lblclv;
_item.pbInstalling = mostCurrent._pbinstalling;
_item.lblUpdate = mostCurrent._lblupdate;
if (true) return _p;
return null;
}
/**
 * Starts the delete-log confirmation; control returns at the dialog wait.
 */
public static void  _delete_logs() throws Exception{
ResumableSub_delete_logs rsub = new ResumableSub_delete_logs(null);
rsub.resume(processBA, null);
}
/**
 * Asks for confirmation, then deletes the log file. The file is taken from internal storage when
 * external storage is not writable, and from the default external folder otherwise. mod_log then
 * writes a fresh header. Any answer other than the positive one ends without touching the file.
 */
public static class ResumableSub_delete_logs extends BA.ResumableSub {
public ResumableSub_delete_logs(com.jalnevan.launcher.main_2 parent) {
this.parent = parent;
}
com.jalnevan.launcher.main_2 parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Delete Log File"),BA.ObjectToCharSequence("Delete Log"),"Yes","","No",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;
case 11:
//C
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
//if
this.state = 10;
// Only the positive button deletes; "No" or dismissing the dialog goes straight to the end state.
if (_result==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
if (true) break;

case 4:
//if
this.state = 9;
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
//C
this.state = 9;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"atlashome.log");
 if (true) break;

case 8:
//C
this.state = 9;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"atlashome.log");
 if (true) break;

case 9:
//C
this.state = 10;
// The header is written only after a deletion, so a new log starts with it.
mostCurrent._mod_log._write_log_header(mostCurrent.activityBA);
 if (true) break;

case 10:
//C
this.state = -1;
;
if (true) break;

default:
if (true) break;
}
}
}
}
public static String  _draw_accountname() throws Exception{
// Logs the current account name and shows it in the toolbar label.
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I46",_sme,"draw_accountName","WhoAmI = ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._appsettings._getwhoami()))+"]");
mostCurrent._lblwhoami.setText(BA.ObjectToCharSequence(mostCurrent._appsettings._getwhoami()));
return "";
}
public static String  _getaccountprofile_click() throws Exception{
mostCurrent._starter._schedule_getaccountprofile();
return "";
}
/**
 * Returns the static processBA of this class by reflection. The class's string form, such as
 * "class com.jalnevan.launcher.main_2", loses its first 6 characters ("class ") to give the name
 * that InitializeStatic needs.
 */
public static Object  _getba() throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo.InitializeStatic(BA.ObjectToString(main_2.getObject()).substring((int) (6)));
if (true) return _jo.GetField("processBA");
return null;
}
public static void  _getinstalledappinfo() throws Exception{
// Starts the installed-app report; control returns at the first thread wait.
ResumableSub_GetInstalledAppInfo rsub = new ResumableSub_GetInstalledAppInfo(null);
rsub.resume(processBA, null);
}
/**
 * Runs AppInfoAsync on a b4athread twice, with mode 1 and then mode 2. Per the log texts these
 * list all packages and then the launchable ones. Each run waits for thread1_done and logs the
 * returned string between separator lines, with the thread ID in the tag.
 */
public static class ResumableSub_GetInstalledAppInfo extends BA.ResumableSub {
public ResumableSub_GetInstalledAppInfo(com.jalnevan.launcher.main_2 parent) {
this.parent = parent;
}
com.jalnevan.launcher.main_2 parent;
com.jalnevan.launcher.b4athread _t = null;
String _result = "";
String _logstring = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = -1;
_t = new com.jalnevan.launcher.b4athread();
_t._initialize(processBA);
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I39",_sme+"(tid: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._mod_common._getthreadid(mostCurrent.activityBA)))+")","GetInstalledAppInfo","Getting all packages:");
_t._spawn("AppInfoAsync",new Object[]{(Object)(main_2.getObject()),(Object)("Thread1"),(Object)(1)});
anywheresoftware.b4a.keywords.Common.WaitFor("thread1_done", processBA, this, null);
this.state = 1;
return;
case 1:
//C
this.state = -1;
_result = (String) result[0];
_logstring = "All apps list:"+anywheresoftware.b4a.keywords.Common.CRLF+"++++++++++++++++++++"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_result))+anywheresoftware.b4a.keywords.Common.CRLF+"++++++++++++++++++++";
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I39",_sme+"(tid: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._mod_common._getthreadid(mostCurrent.activityBA)))+")","GetInstalledAppInfo",_logstring);
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I39",_sme+"(tid: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._mod_common._getthreadid(mostCurrent.activityBA)))+")","GetInstalledAppInfo","Getting launchable packages:");
// The same thread object is reused for the second run, which starts only after the first has
// reported back.
_t._spawn("AppInfoAsync",new Object[]{(Object)(main_2.getObject()),(Object)("Thread1"),(Object)(2)});
anywheresoftware.b4a.keywords.Common.WaitFor("thread1_done", processBA, this, null);
this.state = 2;
return;
case 2:
//C
this.state = -1;
_result = (String) result[0];
_logstring = "Launchable app list:"+anywheresoftware.b4a.keywords.Common.CRLF+"++++++++++++++++++++"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_result))+anywheresoftware.b4a.keywords.Common.CRLF+"++++++++++++++++++++";
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I39",_sme+"(tid: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._mod_common._getthreadid(mostCurrent.activityBA)))+")","GetInstalledAppInfo",_logstring);
mostCurrent._mod_log._logt2(mostCurrent.activityBA,"AH1-I39",_sme+"(tid: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._mod_common._getthreadid(mostCurrent.activityBA)))+")","GetInstalledAppInfo","Logged all packages / launchable packages",anywheresoftware.b4a.keywords.Common.True);
if (true) break;

default:
if (true) break;
}
}
}
}
public static String  _getorganizationprofile_click() throws Exception{
mostCurrent._starter._schedule_getorganizationprofile();
return "";
}
public static String  _getpin_click() throws Exception{
// Delegates the PIN request to Starter.
mostCurrent._starter._request_pincode();
return "";
}
/**
 * Reads the display size from the window manager's default display below SDK 30 and from the
 * activity's own display from SDK 30. If either call fails it uses 100% of the activity's width
 * and height. The result goes into _screendimensions sorted by size; for example 2340x1080 and
 * 1080x2340 both store 1080 then 2340.
 */
public static String  _getscreendimensions() throws Exception{
JavaObject _jo = null;
int _screenwidth = 0;
int _screenheight = 0;
try {
_p = new anywheresoftware.b4a.phone.Phone();
if (Phone.getSdkVersion()<30) { 
_jo = mostCurrent._nativeme.RunMethodJO("getWindowManager",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("getDefaultDisplay",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
 }else {
_jo = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._nativeme.RunMethod("getDisplay",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
 };
_screenwidth = (int)(BA.ObjectToNumber(_jo.RunMethod("getWidth",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_screenheight = (int)(BA.ObjectToNumber(_jo.RunMethod("getHeight",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"GetScreenDimensions","Could not get actual screen dimensions. Reverting to 100%x, 100%y:\n==================================\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getObject()))+"\n==================================");
_screenwidth = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA);
_screenheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA);
 };
// index 0 holds the smaller size, index 1 the larger
if (_screenwidth>_screenheight) { 
_screendimensions[(int) (0)] = _screenheight;
_screendimensions[(int) (1)] = _screenwidth;
 }else {
_screendimensions[(int) (0)] = _screenwidth;
_screendimensions[(int) (1)] = _screenheight;
 };
return "";
}
public static String  _getwhitelists_click() throws Exception{
// Schedules a full allowlist update through Starter.
mostCurrent._starter._schedule_updateallowlist();
return "";
}
public static String  _installviabrowser(String _package,String _url) throws Exception{
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I22",_sme,"InstallViaBrowser",Common.SmartStringFormatter("",(Object)(_package))+" / "+Common.SmartStringFormatter("",(Object)(_url)));
if (!_url.equals("")) { 
if (_url.toLowerCase().startsWith("https://")) { 
Common.StartActivity(processBA,(Object)(Phone.PhoneIntents.OpenBrowser(_url)));
 }else {
mostCurrent._mod_log._logt2(mostCurrent.activityBA,"AH1-I22",_sme,"InstallViaBrowser",Common.SmartStringFormatter("",(Object)(_package))+" : the URL does not start with https:// ",Common.True);
 };
 }else {
mostCurrent._mod_log._logt2(mostCurrent.activityBA,"AH1-I22",_sme,"InstallViaBrowser",Common.SmartStringFormatter("",(Object)(_package))+" : the URL is missing ",Common.True);
 };
return "";
}
/**
 * Calls invalidateOptionsMenu on whatever activity processBA reports as current, so the menu is
 * rebuilt through activity_createmenu.
 */
public static String  _invalidatemenu() throws Exception{
Reflection _r = null;
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"InvalidateMenu","");
_r = new Reflection();
_r.Target = _r.GetActivity(processBA);
_r.RunMethod("invalidateOptionsMenu");
return "";
}
/**
 * Finds the row from the tapped label via Sender, turns its spinner red and asks Starter to
 * download and install that app.
 */
public static String  _lblupdate_click() throws Exception{
int _index = 0;
com.jalnevan.launcher.main_2._itemvalue _item = null;
_index = mostCurrent._clvapps._getitemfromview((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA))));
_item = (com.jalnevan.launcher.main_2._itemvalue)(mostCurrent._clvapps._getvalue(_index));
mostCurrent._mod_log._info2(mostCurrent.activityBA,_sme,"lblUpdate_Click",Common.SmartStringFormatter("",(Object)(_index))+":"+Common.SmartStringFormatter("",(Object)(_item.Package)),Common.True);
_updatepbspinner(_item.Package,Common.True,Common.Colors.Red);
mostCurrent._starter._doappupdate(_item.AppID,_item.URI,_item.Package);
return "";
}
/**
 * Writes the current Java thread ID to the log between separator lines; a reflection failure is
 * logged instead.
 */
public static String  _logthreadid() throws Exception{
JavaObject _jo = null;
try {
_jo = new JavaObject();
_jo.InitializeStatic("java.lang.Thread");
Common.LogImpl("3276804","*************",0);
Common.LogImpl("3276805","Thread: "+Common.SmartStringFormatter("",_jo.RunMethodJO("currentThread",(Object[])(Common.Null)).RunMethod("getId",(Object[])(Common.Null))),0);
Common.LogImpl("3276806","*************",0);
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
Common.LogImpl("3276808",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Handler for the msgbox_result event awaited by the confirmation dialogs; it has an empty body.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Runs once per process through initializeProcessGlobals and creates the static helpers, the
 * screen array and the app manager. _systemrestart starts true so the first resume checks for a
 * fresh boot.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_apphassettled = anywheresoftware.b4a.keywords.Common.False;
_apphassettledtime = (long) (0);
_refreshclv = anywheresoftware.b4a.keywords.Common.False;
_startme = anywheresoftware.b4a.keywords.Common.False;
_isstarted = anywheresoftware.b4a.keywords.Common.False;
_glboverlay = new Object();
_skipprocessing = anywheresoftware.b4a.keywords.Common.False;
_skipprocessingfirsttime = anywheresoftware.b4a.keywords.Common.False;
_systemrestart = anywheresoftware.b4a.keywords.Common.True;
_toolbarcolor = (int) (0);
_screendimensions = new int[(int) (2)];
;
_wifimanager = new JavaObject();
_cannotdrawintooverlay = false;
_appmanager = new com.jalnevan.launcher.cls_app_manager();
_refreshmain = anywheresoftware.b4a.keywords.Common.False;
_p = new anywheresoftware.b4a.phone.Phone();
return "";
}
public static String  _refresh_click() throws Exception{
// Schedules a phone-app refresh and then a main-panel show through Starter.
mostCurrent._starter._schedule_refreshphoneapps();
mostCurrent._starter._schedule_showmain();
return "";
}
/**
 * Reapplies every spinner listed in Starter's pbspinnercolor map with its stored colour. It
 * returns true when the map is uninitialised or every package has a listed row, and false when any
 * package has no row or an exception stops the loop.
 */
public static boolean  _refreshpbspinners() throws Exception{
boolean _retval = false;
boolean _allfound = false;
String _package = "";
boolean _rv = false;
BA.IterableList group16;
int groupLen16;
try {
if (mostCurrent._starter._pbspinnercolor.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
group16 = mostCurrent._starter._pbspinnercolor.Keys();
groupLen16 = group16.getSize();
_allfound = anywheresoftware.b4a.keywords.Common.True;
for (int index16 = 0; index16 < groupLen16; index16++) {
_package = BA.ObjectToString(group16.Get(index16));
_rv = _updatepbspinner(_package,anywheresoftware.b4a.keywords.Common.True,(int)(BA.ObjectToNumber(mostCurrent._starter._pbspinnercolor.Get((Object)(_package)))));
// One missing package makes the whole result false, but the loop still updates the rest.
_allfound = _allfound && _rv;
 }
_retval = _allfound;
 }else {
_retval = anywheresoftware.b4a.keywords.Common.True;
 };
 } 
       catch (Exception e28) {
			processBA.setLastException(e28);
anywheresoftware.b4a.keywords.Common.LogImpl("786443",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return _retval;
}
/**
 * Starts the account-name lookup; control returns at the request wait.
 */
public static void  _retrieveaccountname() throws Exception{
ResumableSub_RetrieveAccountName rsub = new ResumableSub_RetrieveAccountName(null);
rsub.resume(processBA, null);
}
/**
 * Does nothing when the device is not registered. Otherwise it sends the whoami request with the
 * user ID and waits for "complete". On success it stores the returned text as the account name and
 * redraws the label.
 */
public static class ResumableSub_RetrieveAccountName extends BA.ResumableSub {
public ResumableSub_RetrieveAccountName(com.jalnevan.launcher.main_2 parent) {
this.parent = parent;
}
com.jalnevan.launcher.main_2 parent;
com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_whoami = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"RetrieveAccountName","Start: IsRegistered = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._appsettings._isregistered())));
if (true) break;

case 1:
//if
this.state = 4;
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._appsettings._isregistered())) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
if (true) return ;
if (true) break;

case 4:
//C
this.state = 5;
_ws_get_whoami = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_whoami._initialize(processBA,mostCurrent._mod_const._ws_get_whoami,mostCurrent._appsettings._getlink(),mostCurrent._appsettings._getport());
_ws_get_whoami._id = mostCurrent._appsettings._getuserid();
_ws_get_whoami._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_get_whoami._result());
this.state = 9;
return;
case 9:
//C
this.state = 5;
_success = (Boolean) result[0];
;
if (true) break;

case 5:
//if
this.state = 8;
if (_success) { 
this.state = 7;
}if (true) break;

case 7:
//C
this.state = 8;
mostCurrent._appsettings._setwhoami(BA.ObjectToString(_ws_get_whoami._output));
_draw_accountname();
 if (true) break;

case 8:
//C
this.state = -1;
;
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"RetrieveAccountName","Finished");
if (true) break;

default:
if (true) break;
}
}
}
}
/**
 * Returns the running sub wrapped, so a caller can WaitFor its "complete" event; Activity_Resume
 * does so.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _retrieveuserid() throws Exception{
ResumableSub_RetrieveUserID rsub = new ResumableSub_RetrieveUserID(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Completes with False when the device is not registered. Otherwise it sends the user-ID request
 * with the device ID, stores the output on success, and completes with the request's success flag.
 */
public static class ResumableSub_RetrieveUserID extends BA.ResumableSub {
public ResumableSub_RetrieveUserID(com.jalnevan.launcher.main_2 parent) {
this.parent = parent;
}
com.jalnevan.launcher.main_2 parent;
com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_whoami_userid = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// Reaching the end state without a value still completes the wrapper, so a waiting caller is never
// left hanging.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
//C
this.state = 1;
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"RetrieveUserID","Start: IsRegistered = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._appsettings._isregistered())));
if (true) break;

case 1:
//if
this.state = 4;
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._appsettings._isregistered())) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.False));
return;

case 4:
//C
this.state = 5;
_ws_get_whoami_userid = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_whoami_userid._initialize(processBA,mostCurrent._mod_const._ws_get_whoami_userid,mostCurrent._appsettings._getlink(),mostCurrent._appsettings._getport());
_ws_get_whoami_userid._id = mostCurrent._appsettings._getid();
_ws_get_whoami_userid._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_get_whoami_userid._result());
this.state = 9;
return;
case 9:
//C
this.state = 5;
_success = (Boolean) result[0];
;
if (true) break;

case 5:
//if
this.state = 8;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 7;
}if (true) break;

case 7:
//C
this.state = 8;
mostCurrent._appsettings._setuserid(BA.ObjectToString(_ws_get_whoami_userid._output));
 if (true) break;

case 8:
//C
this.state = -1;
;
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"RetrieveUserID","Finished");
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_success));
return;

default:
if (true) break;
}
}
}
}
/**
 * Starts the send-log confirmation; control returns at the dialog wait.
 */
public static void  _send_logs() throws Exception{
ResumableSub_send_logs rsub = new ResumableSub_send_logs(null);
rsub.resume(processBA, null);
}
/**
 * After the user confirms, svc_send_logs is started if it is paused. If it is already running
 * nothing more is done, and cancelling does nothing.
 */
public static class ResumableSub_send_logs extends BA.ResumableSub {
public ResumableSub_send_logs(com.jalnevan.launcher.main_2 parent) {
this.parent = parent;
}
com.jalnevan.launcher.main_2 parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("You are about to send a diagnostic log file from this app to Example Corp. This log file will be used by Example Corp for support purposes only. Please confirm your acceptance of this process"),BA.ObjectToCharSequence("Send Log File"),"Send","","Cancel",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 9;
return;
case 9:
//C
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
//if
this.state = 8;
if (_result==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
if (true) break;

case 4:
//if
this.state = 7;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._svc_send_logs.getObject())==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._svc_send_logs.getObject()));
 if (true) break;

case 7:
//C
this.state = 8;
;
 if (true) break;

case 8:
//C
this.state = -1;
;
if (true) break;

default:
if (true) break;
}
}
}
}
/**
 * Ignored while locked; otherwise opens the system settings screen.
 */
public static String  _settings_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize("android.settings.SETTINGS","");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
/**
 * Shows, enables and raises the main panel, and shows the stored account name. When that name is
 * empty, an account-name lookup starts. It also writes "0" to the CrashCounter file in internal
 * storage each time the panel is shown.
 */
public static String  _showmain() throws Exception{
mostCurrent._pnlmain.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlmain.BringToFront();
mostCurrent._pnlmain.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._mod_log._logt(mostCurrent.activityBA,"AH1-I46",_sme,"ShowMain","WhoAmI = ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._appsettings._getwhoami()))+"]");
mostCurrent._lblwhoami.setText(BA.ObjectToCharSequence(mostCurrent._appsettings._getwhoami()));
// The label text is checked, not the setting, so an empty name triggers the server lookup.
if (mostCurrent._lblwhoami.getText().equals("")) { 
_retrieveaccountname();
 };
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"CrashCounter","0");
return "";
}
public static String  _showsettings_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_settings.getObject()));
return "";
}
/**
 * Starts the intent for a result through processBA. The callback is a proxy for IOnActivityResult
 * with the "ion" prefix, so the result arrives as the ion_event event.
 */
public static String  _startactivityforresult(anywheresoftware.b4a.objects.IntentWrapper _i) throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba()));
_jo.RunMethod("startActivityForResult",new Object[]{(Object)(_jo.CreateEvent(processBA,"anywheresoftware.b4a.IOnActivityResult","ion",anywheresoftware.b4a.keywords.Common.Null)),(Object)(_i.getObject())});
return "";
}
/**
 * Builds a report of user profiles and shows it as a long toast and in the debug log. The profile
 * of this process gets its handle and serial number; every other profile gets its launcher
 * activities with their package names. A failure appends its message and the report is still
 * shown.
 */
public static String  _toastprofileapps() throws Exception{
JavaObject _usermanager = null;
JavaObject _launcherapps = null;
StringBuilderWrapper _stb = null;
JavaObject _process = null;
List _user_profiles = null;
List _launcher_activities = null;
JavaObject _user = null;
int _num = 0;
int _index = 0;
JavaObject _launcheractivity = null;
JavaObject _applicationinfo = null;
_stb = new StringBuilderWrapper();
_stb.Initialize();
try {
_usermanager = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._nativeme.RunMethod("getSystemService",new Object[]{(Object)("user")})));
_launcherapps = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._nativeme.RunMethod("getSystemService",new Object[]{(Object)("launcherapps")})));
_process = new JavaObject();
_process.InitializeStatic("android.os.Process");
_user_profiles = (List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_usermanager.RunMethod("getUserProfiles",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))));
{
final int step32 = 1;
final int limit32 = (int) (_user_profiles.getSize()-1);
// The limit is size minus 1, so an empty profile list gives -1 and the loop body never runs.
for (_num = (int) (0) ; (step32 > 0 && _num <= limit32) || (step32 < 0 && _num >= limit32); _num = ((int)(0 + _num + step32)) ) {
_user = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _user_profiles.Get(_num)));
if (BA.ObjectToBoolean(_process.RunMethodJO("myUserHandle",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("equals",new Object[]{(Object)(_user.getObject())}))) { 
_stb.Append("Me: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_user.RunMethod("toString",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_stb.Append("Serial#: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_usermanager.RunMethod("getSerialNumberForUser",new Object[]{(Object)(_user.getObject())}))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }else {
_stb.Append("User: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_user.RunMethod("toString",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
// Passing null as the package asks LauncherApps for every launcher activity of that profile.
_launcher_activities = (List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_launcherapps.RunMethod("getActivityList",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Null),(Object)(_user.getObject())}))));
if (_launcher_activities!= null) {
_stb.Append("Retrieved "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_launcher_activities.getSize())+" activities").Append(anywheresoftware.b4a.keywords.Common.CRLF);
{
final int step49 = 1;
final int limit49 = (int) (_launcher_activities.getSize() -1);
for (_index = (int) (0) ; (step49 > 0 && _index <= limit49) || (step49 < 0 && _index >= limit49); _index = ((int)(0 + _index + step49)) ) {
_launcheractivity = new JavaObject();
_launcheractivity = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _launcher_activities.Get(_index)));
_applicationinfo = new JavaObject();
_applicationinfo = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _launcheractivity.RunMethod("getApplicationInfo",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_stb.Append(anywheresoftware.b4a.keywords.Common.TAB).Append(BA.ObjectToString(_launcheractivity.RunMethod("getName",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))).Append("("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_applicationinfo.GetField("packageName"))+")").Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }
};
 }else {
_stb.Append("No activities retrieved").Append(anywheresoftware.b4a.keywords.Common.CRLF);
 };
 };
 }
};
 } 
       catch (Exception e67) {
			processBA.setLastException(e67);
_stb.Append("ERROR: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage())));
 };
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"ToastProfileApps",_stb.ToString());
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_stb.ToString()),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * switchObjectToInt returns the position of the first argument equal to the item ID, so the case
 * numbers follow the argument order, not the ID values. For example, _menu_appsettings (12) is
 * case 6 and _menu_lock (22) is case 12. Cases 0 to 11 do nothing while locked; later cases run
 * regardless.
 */
public static String  _toolbar_menuitemclick(de.amberhome.objects.appcompat.ACMenuItemWrapper _item) throws Exception{
switch (BA.switchObjectToInt(_item.getId(),_menu_applications,_menu_settings,_menu_update,_menu_refresh,_menu_getpin,_menu_verifyhost,_menu_appsettings,_menu_getwhitelists,_menu_getorganizationprofile,_menu_getaccountprofile,_menu_sendlogs,_menu_deletelogs,_menu_lock,_menu_phone,_menu_sms,_menu_brightness,_menu_aboutpage,_menu_displayprofileapps,_menu_getinstalledappinfo,_menu_reboot)) {
case 0: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_applications_click();
 break; }
case 1: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_settings_click();
 break; }
case 2: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_update_click();
 break; }
case 3: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_refresh_click();
 break; }
case 4: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_getpin_click();
 break; }
case 5: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_verifyhost_click();
 break; }
case 6: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_showsettings_click();
 break; }
case 7: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_getwhitelists_click();
 break; }
case 8: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_getorganizationprofile_click();
 break; }
case 9: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_getaccountprofile_click();
 break; }
case 10: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_send_logs();
 break; }
case 11: {
if (mostCurrent._appsettings._getlocked()) { 
if (true) return "";};
_delete_logs();
 break; }
case 12: {
// Lock and unlock need a registered device; otherwise a toast says so.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._appsettings._isunregistered())) { 
if (mostCurrent._appsettings._getlocked()==anywheresoftware.b4a.keywords.Common.True) { 
_btnunlock_click();
 }else {
_btnlock_click();
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("App Is not Registered"),anywheresoftware.b4a.keywords.Common.True);
 };
 break; }
case 13: {
_btnphone_click();
 break; }
case 14: {
_btnsms_click();
 break; }
case 15: {
_btndimmer_click();
 break; }
case 16: {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_about.getObject()));
 break; }
case 17: {
_toastprofileapps();
 break; }
case 18: {
_getinstalledappinfo();
 break; }
case 19: {
// The reboot item calls mod_common without the lock check used by cases 0 to 11.
mostCurrent._mod_common._rebootphone(mostCurrent.activityBA);
 break; }
}
;
return "";
}
public static String  _update_click() throws Exception{
// The update is delegated to mod_functions with this activity's BA.
mostCurrent._mod_functions._updateme(mostCurrent.activityBA);
return "";
}
/**
 * Clears and rebuilds the app list from the app manager. Each entry becomes a row, and installed
 * state, visibility, auto-install and the update label are worked out for it. Every shown row's
 * spinner is registered by package. The first full build marks the app as settled, and a menu
 * refresh is always scheduled.
 */
public static String  _updateclv() throws Exception{
BA.IterableList _apps = null;
com.jalnevan.launcher.main_2._appentry _app = null;
com.jalnevan.launcher.main_2._itemvalue _item = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
boolean _notificationexists = false;
boolean _showitem = false;
int _failure_count = 0;
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"UpdateCLV","");
boolean _autoupdate = false;
_autoupdate = mostCurrent._starter._canautoinstallapps();
mostCurrent._clvapps._clear();
_apps = _appmanager._getapplist2();
// The package-to-spinner map is emptied together with the list, so stale rows cannot receive
// spinner updates.
mostCurrent._mapapptopb.Initialize();
{
final int limit28 = _apps.getSize();
for (int _i = 0; _i < limit28; _i++) {
_app = (com.jalnevan.launcher.main_2._appentry)(_apps.Get(_i));
_item = new com.jalnevan.launcher.main_2._itemvalue();
_item.Initialize();
_copyappentry2itemvalue(_app,_item);
_p = _createitem(_item);
_item.Installed = _item.valid;
boolean _autoinstall = false;
// An installed app of the _identifier_type_apk_atlas type with an unprocessed event-queue entry is
// flagged for auto-install; other installed apps are not.
if (_item.Installed==anywheresoftware.b4a.keywords.Common.True) { 
if (_app.identifier_type==mostCurrent._mod_const._identifier_type_apk_atlas) { 
if (mostCurrent._starter._dbclass._hasunprocessedeventqueueentry(_app.app_id)==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("720935",_app.app_id+" - "+_app.alias+" -  "+_item.AppID+" - "+_item.URI+" - "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.True)),0);
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"UpdateCLV",_app.app_id+" - "+_app.alias+" -  "+_item.AppID+" - "+_item.URI+" - "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.True)));
_autoinstall = anywheresoftware.b4a.keywords.Common.True;
 };
 };
// visible and phone apps are always listed, invisible apps only while unlocked or pending install
switch (BA.switchObjectToInt(_app.app_type,mostCurrent._mod_const._whitelist_white_app_visible,mostCurrent._mod_const._whitelist_white_phone,mostCurrent._mod_const._whitelist_white_app_invisible)) {
case 0:
case 1:
_showitem = anywheresoftware.b4a.keywords.Common.True;
break;
case 2:
_showitem = anywheresoftware.b4a.keywords.Common.Not(mostCurrent._appsettings._getlocked()) || _autoinstall;
break;
default:
_showitem = anywheresoftware.b4a.keywords.Common.False;
break;
}
 }else {
// A missing app is listed for installation only when it is of the _identifier_type_apk_atlas type;
// other missing apps are hidden.
if (_app.identifier_type==mostCurrent._mod_const._identifier_type_apk_atlas) { 
_autoinstall = anywheresoftware.b4a.keywords.Common.True;
_showitem = anywheresoftware.b4a.keywords.Common.True;
 }else {
_autoinstall = anywheresoftware.b4a.keywords.Common.False;
_showitem = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_showitem) { 
_notificationexists = anywheresoftware.b4a.keywords.Common.False;
// An auto-install app with 5 or more recorded failures gets its event-queue status set to 2 when
// auto-update is on, and a red update label either way. Below 5 failures and with auto-update on,
// the auto-install flag is cleared for this row.
if (_autoinstall==anywheresoftware.b4a.keywords.Common.True) { 
_failure_count = mostCurrent._starter._dbclass._getappidfailurecount(_item.AppID);
if (_failure_count>=5) { 
if (_autoupdate==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"UpdateCLV",_item.Package+" has "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_failure_count))+" failed auto-update attempts. Auto-update cancelled");
mostCurrent._starter._dbclass._updateeventqueueappidstatus(_item.AppID,2);
 };
_notificationexists = anywheresoftware.b4a.keywords.Common.True;
 }else {
if (_autoupdate==anywheresoftware.b4a.keywords.Common.True) { 
_autoinstall = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 };
// The update label shows for an auto-install row or for any row that is not installed, for example
// a missing app of the _identifier_type_apk_atlas type.
if (_autoinstall==anywheresoftware.b4a.keywords.Common.True || anywheresoftware.b4a.keywords.Common.Not(_item.Installed)) { 
if (_notificationexists==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lblupdate.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
mostCurrent._lblupdate.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblupdate.BringToFront();
 };
mostCurrent._mapapptopb.Put((Object)(_item.Package),(Object)(_item.pbInstalling.getObject()));
// A package already installing keeps its spinner colour across rebuilds.
if (mostCurrent._starter._pbspinnercolor.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._starter._pbspinnercolor.ContainsKey((Object)(_item.Package))) { 
_updatepbspinner(_item.Package,anywheresoftware.b4a.keywords.Common.True,(int)(BA.ObjectToNumber(mostCurrent._starter._pbspinnercolor.Get((Object)(_item.Package)))));
 };
 };
mostCurrent._clvapps._add(_p,(Object)(_item));
// The index is read right after adding, so it equals the new row's position, for example 0 for the
// first row.
_item.index = mostCurrent._clvapps._getsize()-1;
 };
 }
};
// Runs once per process: the first completed build records the time and notifies Starter.
if (_apphassettled==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._mod_log._info(mostCurrent.activityBA,_sme,"UpdateCLV","Atlas Home is considering itself settled");
_apphassettled = anywheresoftware.b4a.keywords.Common.True;
_apphassettledtime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mostCurrent._starter._apphassettled();
 };
mostCurrent._starter._schedule_invalidatemenu();
return "";
}
/**
 * Finds the package's progress bar in _mapapptopb and shows it (recoloured) or hides it. Returns
 * true only when the package has a listed row; otherwise nothing changes.
 */
public static boolean  _updatepbspinner(String _package,boolean _visible,int _color) throws Exception{
boolean _retval = false;
anywheresoftware.b4a.objects.ProgressBarWrapper _pb = null;
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"UpdatePBSpinner","Package: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_package))+", visible: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_visible))+" color: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_color)));
_retval = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._mapapptopb.IsInitialized() && mostCurrent._mapapptopb.ContainsKey((Object)(_package))==anywheresoftware.b4a.keywords.Common.True) { 
_retval = anywheresoftware.b4a.keywords.Common.True;
_pb = (anywheresoftware.b4a.objects.ProgressBarWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ProgressBarWrapper(), (android.widget.ProgressBar)(mostCurrent._mapapptopb.Get((Object)(_package)))));
// The colour is changed only when showing the spinner; hiding leaves the colour as it was.
if (_visible==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._mod_common._changepbspinnercolor(mostCurrent.activityBA,(JavaObject)(AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _pb.getObject())),_color);};
_pb.setVisible(_visible);
 };
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"UpdatePBSpinner","Package found: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_retval)));
if (true) return _retval;
return false;
}
/**
 * Shows the package's spinner in the colour stored in Starter's pbspinnercolor map. Returns false
 * and logs when the map is uninitialised or has no entry for the package.
 */
public static boolean  _updatepbspinner2(String _package) throws Exception{
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"UpdatePBSpinner2","Setting progress indicator color for package: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_package)));
if (mostCurrent._starter._pbspinnercolor.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._starter._pbspinnercolor.ContainsKey((Object)(_package))) { 
if (true) return _updatepbspinner(_package,anywheresoftware.b4a.keywords.Common.True,(int)(BA.ObjectToNumber(mostCurrent._starter._pbspinnercolor.Get((Object)(_package)))));};
 };
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"UpdatePBSpinner2","Package: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_package))+" not found in Starter.PBSpinnerColor");
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * Hides the package's spinner; the colour argument 0 is ignored because the spinner is being
 * hidden.
 */
public static boolean  _updatepbspinner3(String _package) throws Exception{
mostCurrent._mod_log._debug(mostCurrent.activityBA,_sme,"UpdatePBSpinner3","Turning off progress indicator for package: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_package)));
if (true) return _updatepbspinner(_package,anywheresoftware.b4a.keywords.Common.False,(int) (0));
return false;
}
public static String  _verifyhost_click() throws Exception{
// Host verification is delegated to Starter.
mostCurrent._starter._verify_host();
return "";
}
/**
 * Raises activity_createmenu with the menu wrapped for the toolbar library, so
 * _activity_createmenu can fill it. It returns true when the menu or processBA is null, false when
 * no handler exists or an exception is caught, and true after raising.
 */
public boolean _onCreateOptionsMenu(android.view.Menu menu) {
    try {
        if (menu == null) {
            Log.w("Main", "**!!** _onCreateOptionsMenu menu == null **!!**");
            return true;
        }
        if (processBA == null) {
            Log.w("Main", "**!!** _onCreateOptionsMenu processBA == null **!!**");
            return true;
        }
        if (processBA.subExists("activity_createmenu")) {
            processBA.raiseEvent2(null, true, "activity_createmenu", false, new de.amberhome.objects.appcompat.ACMenuWrapper(menu));
            return true;
        }
        return false;
    } catch (Exception e) { 
        System.out.println("****!!!! _onCreateOptionsMenu crash: " + e.getMessage()); 
        return false;
    }
}
/**
 * Empty body; no preparation step is added to the menu.
 */
public void _onPrepareOptionsMenu(android.view.Menu menu) {
}

/**
 * Uncaught-exception handler that logs the exception and the thread, prints both stack traces,
 * finishes the given activity and ends the process with exit status 2.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler
{

    private Activity activity;


    public MyExceptionHandler(Activity activity)
    {
        this.activity = activity;

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        BA.Log("This is the uncaughtException handler!!!!!!");
        BA.Log("ex.toString================================");
        BA.Log(ex.toString());
        BA.Log("ex.printStackTrace()=======================");
        ex.printStackTrace();
        BA.Log("thread.toString()==========================");
        BA.Log(thread.toString());
        BA.Log("thread.dumpStack()=========================");
        Thread.dumpStack();
        activity.finish();
        System.exit(2);

    }

}

/**
 * Installs the handler as the default for all threads of the process, bound to this instance, so a
 * crash on any thread finishes this activity.
 */
public void setDefaultUncaughtExceptionHandler()
{
   Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
}
/**
 * Event declaration with an empty body; Activity_Resume waits on the atlas_locked event after
 * asking the kiosk service to lock.
 */
public static void  _atlas_locked() throws Exception{
}
/**
 * Declares the complete event awaited after _retrieveuserid and the whitelist requests; the
 * success flag arrives in the waiting sub's result.
 */
public static void  _complete(boolean _success) throws Exception{
}
/**
 * Declares ion_event, which carries the method name and arguments of the activity-result callback
 * that _startactivityforresult sets up.
 */
public static void  _ion_event(String _methodname,Object[] _args) throws Exception{
}
/**
 * Declares thread1_done, whose string result ResumableSub_GetInstalledAppInfo logs after each
 * background run.
 */
public static void  _thread1_done(String _result) throws Exception{
}
}
