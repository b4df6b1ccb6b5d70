/*
 * Runs the launcher's background work through one chain: process globals build the shared objects,
 * Service_Create sets them up and starts the timers, and the timers and scheduling helpers then
 * hand named tasks to the serial processor. Each task method takes a task id and an argument array
 * and runs as a resumable state machine. That machine can suspend on a web request, a serializer
 * call or a sleep, and several tasks report their id back as finished. A crash counter in internal
 * storage decides between relaunching the main activity by exact alarm and showing an error
 * dialog. Status snapshots go into the local database and are later sent in batches with a bounded
 * retry sequence. Package updates pass through an ordered queue in which the launcher's own
 * package runs first and other entries are spaced 30 seconds apart.
 */
package com.jalnevan.launcher;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.AdminManager;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;

/**
 * Process-wide service that owns the shared state, database, timers and phone listeners. Fields
 * are static so they outlive a single service instance and are read by other modules through this
 * class. Its helpers queue named tasks on the serial processor, and its receiver forwards
 * broadcasts to it.
 */
public class starter extends Service {

	/**
	 * Fifteen minutes in milliseconds, 15*60*1000 = 900000, assigned once in _process_globals.
	 */
	public static long _datax_check_interval;
	/**
	 * Period of tmrExternalCalls, one minute in milliseconds. Each tick requests a GPS fix from
	 * the location app and starts or stops the VPN depending on the lock state.
	 */
	public static long _externalcalls_interval;
	/**
	 * Fallback status-log period, 5*60*1000 = 300000 ms. Service_Create uses it when the stored
	 * period is not positive, and the helper timer uses it when the stored period is exactly 0
	 * while rebuilding the log timer.
	 */
	public static int _statuslog_default_interval;
	/**
	 * Delay for ping tasks during the first _initialapppingperiod after the app settled: one
	 * minute. After that phase _apppinginterval, 15 minutes, is used instead.
	 */
	public static long _initialapppinginterval;
	public static long _apppinginterval;
	/**
	 * Status-report retry counter. -1 means no retry sequence is running, and 1 to 3 count the
	 * retries already scheduled in the current sequence by _schedule_sendstatusreportretry.
	 */
	public static int _sendstatusreportretrycount;

	/**
	 * Length of the initial ping phase, five minutes, measured from main's _apphassettledtime.
	 */
	public static long _initialapppingperiod;
	public static cls_app_settings _appsettings;
	public static cls_db_tables _dbclass;
	public static cls_type_db _typedb;
	public static cls_java _java;
	/**
	 * Guard set by Task_ProcessEvents for the whole of its run. A second run that starts while it
	 * is set returns -1 at once, so the same event records are not handled twice.
	 */
	public static boolean _processingevents;
	/**
	 * Set to true by _service_start.
	 */
	public static boolean _isstarted;
	/**
	 * Live status record shared by Signal_Changed, the network scan in Service_Start and
	 * SendStatusLog. SendStatusLog stores a serialized copy of it, not the record itself.
	 */
	public static main_2._homestat _statusinfo;
	/**
	 * Allow-list refresh timer. Its tick disables it and queues UpdateAllowList, and
	 * Task_UpdateAllowList re-enables it with the full period after a successful refresh or a
	 * quarter of the period after a failed one.
	 */
	public static Timer _updatedbtimer;
	/**
	 * True while Task_UpdateApps is installing. Other update tasks that find it set reschedule
	 * themselves, and doAppUpdate2 uses it to pick the delay for a newly queued package.
	 */
	public static boolean _appupdating;
	/**
	 * Package names waiting for an update, in order. The launcher's own package is inserted at
	 * index 0, the index of an entry sets its delay, and an entry is removed only when its update
	 * task ends without rescheduling.
	 */
	public static List _appupdatequeue;
	public static JavaObject _myctx;
	public static boolean _issystemuid;
	/**
	 * When this is set before Service_Create runs, the launcher's own event-queue entry is set to
	 * status 2 and the flag is cleared again.
	 */
	public static boolean _homehasbeenupdated;
	/**
	 * Time of the first Service_Create in this process. It is written only while still 0, so later
	 * service instances keep the original value.
	 */
	public static long _appstarttime;
	/**
	 * Module name passed to every log call from this class. _process_globals sets it to "Starter".
	 */
	public static String _sme = "";
	/**
	 * Marker string placed in front of the entry and exit log lines of Service_Create and
	 * Service_Start.
	 */
	public static String _magicflag = "";
	/**
	 * Set to 0 in _process_globals.
	 */
	public static int _restartdelay;
	public static Timer _servicehelpertimer;
	public static Timer _statuslogtimer;
	public static Timer _forcedsignaltimer;
	public static Timer _tmrexternalcalls;
	public static SQL _sqldb;
	/**
	 * GPS speed, fix time and coordinates, all 0 until written. SendStatusLog copies the
	 * coordinates as strings and the fix time as a number into the status record.
	 */
	public static int _gps_speed;
	public static long _gps_fix;
	public static double _gps_lat;
	public static double _gps_lon;
	public static JavaObject _telephonymanager;
	/**
	 * Static wrapper for android.os.SystemClock, bound in Service_Create and used by
	 * _hasphonebooted for elapsedRealtime.
	 */
	public static JavaObject _systemclock;
	/**
	 * Read by the helper timer, which forces a signal check only while the screen is off, and by
	 * Task_InvalidateMenu, which retries only while the screen is on.
	 */
	public static boolean _screenoff;
	public static boolean _isscreenon;
	/**
	 * When true at Service_Destroy, the HOME intent is started before the timers are stopped.
	 */
	public static boolean _islocked;
	public static JavaObject _pslistener;
	public static boolean _closestatusbaractive;
	/**
	 * Android Intent and PendingIntent flag values and AlarmManager types, named after the
	 * platform constants they are passed as. They are combined with Bit.Or in
	 * _schedulerestartcrashedactivity and used for the HOME intent in _service_destroy.
	 */
	public static int _flag_activity_new_task;
	public static int _alm_rtc;
	public static int _alm_rtc_wakeup;
	public static int _flag_activity_clear_task;
	public static int _flag_activity_clear_top;
	public static int _flag_one_shot;
	/**
	 * Serial task queue. Every Schedule_ helper and every retry passes this class as the module
	 * together with a task name such as "Task_UpdateApps".
	 */
	public static cls_serialtaskprocessing _serialprocessor;
	/**
	 * Maps the network type names from Phone.GetNetworkType to a generation label. _getcellservice
	 * returns "X" for "UNKNOWN" and for any name not listed.
	 */
	public static Map _networkclass;
	/**
	 * Packages kept alive by pinging. Only the keys are read, by Schedule_PingApps; every value is
	 * 0.
	 */
	public static Map _appstokeepalive;
	/**
	 * Package name to progress-spinner colour. _updateprogressbarcolor adds or overwrites an entry
	 * and _turnoffprogressbar removes it, each before notifying main.
	 */
	public static Map _pbspinnercolor;
	/**
	 * Package name to the installer object that listens for that package. The add method refuses a
	 * second listener for the same package, and the remove method needs an equal object.
	 */
	public static Map _pkginstallnotificationqueue;
	public static StringUtils _su;
	/**
	 * Latest service instance. Static methods reach the other modules through its fields, so they
	 * rely on onCreate having run at least once.
	 */
	static starter mostCurrent;
	/**
	 * Process-wide runtime handle. The first onCreate creates it and later instances reuse it,
	 * which keeps events, timers and resumable subs attached to one context.
	 */
	public static BA processBA;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public b4a.example.dateutils _dateutils = null;
	public main_2 _main = null;
	public act_about _act_about = null;
	public act_dimmer _act_dimmer = null;
	public act_lockscreen _act_lockscreen = null;
	public act_password _act_password = null;
	public act_settings _act_settings = null;
	public emptyactivity _emptyactivity = null;
	public kioskservice _kioskservice = null;
	public mod_common _mod_common = null;
	public mod_const _mod_const = null;
	public mod_dbutils _mod_dbutils = null;
	public mod_functions _mod_functions = null;
	public mod_log _mod_log = null;
	public mod_notes _mod_notes = null;
	public rcv_appmessages _rcv_appmessages = null;
	public reboot _reboot = null;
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
private ServiceHelper _service;
    /**
     * Module target handed to the serial processor and to CallSubDelayed. _getba also turns its
     * toString into a class name to read processBA by reflection.
     */
    public static Class<?> getObject() {
		return starter.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
          if (processBA == null) {
		     processBA = new BA(this, null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.starter");
             if (BA.isShellModeRuntimeCheck(processBA)) {
                   processBA.raiseEvent2(null, true, "SHELL", false);		
		    }
            try {
                // Calls main_2.initializeProcessGlobals by reflection before any event is raised
                // here. Any failure is rethrown unchecked, which aborts creation instead of
                // running with partly set globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Indexes this class's subs by name. handleStart later looks up "service_start" in
            // this table.
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.jalnevan.launcher.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
	    if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
		    BA.LogInfo("stopping spontaneous created service");
		    stopSelf();
	    }
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy start callback. It forwards to onStartCommand with flags and id both 0.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// When StarterHelper does not run the start at once, the deferred runnable raises
		// service_create again before handleStart. That way the creation logic runs before
		// Service_Start on both paths.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}})) {
			// the start is handled once the layouts are ready
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY, Android does not recreate this service with a null intent after
		// killing it, so a restart needs a new start request such as the one starter_BR makes.
		return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
		// Forwards the removal of the app task to Service_TaskRemoved, which only logs it.
		super.onTaskRemoved(rootIntent);
		processBA.raiseEvent(null, "service_taskremoved");
	}
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// Finds the sub that loadHtSubs indexed. The start intent is unpacked and passed only when
    	// that sub declares a parameter, as _service_start does. A missing sub means nothing is
    	// raised.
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
	public void onDestroy() {
        // Only logs. Unlike onCreate it raises no event, so _service_destroy is not reached
        // through this callback.
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
	}

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; every bind request receives null.
        return null;
    }

/**
 * Registers an installer as the listener for a package. It returns false and keeps the existing
 * entry when the package already has one, and Task_UpdateApps starts an install only after a true
 * return.
 */
public static boolean _addpackageinstalllistener(String _appid,Object _moduleandmethod) throws Exception{
if (_pkginstallnotificationqueue.ContainsKey((Object)(_appid))) { 
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"AddPackageAddedListener","A listener for "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" already exists");
return false;
 }else {
_pkginstallnotificationqueue.Put((Object)(_appid),_moduleandmethod);
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"AddPackageAddedListener","Registered listener for "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid)));
return true;
 }
}
public static void  _apperrormessage() throws Exception{
// Starts the resumable error dialog without waiting for it.
new ResumableSub_AppErrorMessage(null).resume(processBA, null);
}
/**
 * Called once from Service_Create when the app first considers itself settled. It starts the
 * serial processor with argument 0 and queues the phone-app refresh and the pings; since the
 * settle time was just set, the pings get the one-minute initial delay. The allow list, events and
 * status report are queued 60000 ms ahead, and auto-updates follow when the install agent is
 * present.
 */
public static String  _apphassettled() throws Exception{
_serialprocessor._start((long) (0));
_schedule_refreshphoneapps();
_schedule_pingapps();
_schedule_updateallowlistfuture((long) (60000));
_schedule_requesteventsfuture((long) (60000));
_schedule_sendstatusreportfuture((long) (60000));
if (_canautoinstallapps()) { 
_processeventqueueautoupdates();};
return "";
}
/**
 * Reads the crash count from the file CrashCounter in internal storage. A missing file or
 * non-numeric text counts as 0, and a negative number is clamped to 0, so a damaged file cannot
 * stop the restart path.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
String _counter = "";
int _numcounter = 0;
_counter = "";
_numcounter = 0;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"CrashCounter")) { 
_counter = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"CrashCounter");
 }else {
mostCurrent._mod_log._info(processBA,_sme,"Application_Error","CrashCounter file does not exist");
 };
_numcounter = anywheresoftware.b4a.keywords.Common.IsNumber(_counter) ? (int) (Double.parseDouble(_counter)) : 0;
if (_numcounter<0) { 
_numcounter = (int) (0);};
// the first crashes restart the activity, later ones show the error dialog
if (_numcounter<3) { 
// Worked values: a file holding "2" is rewritten as "3" and the restart is scheduled. The next
// crash reads 3, which is not below 3, so only the error dialog is shown and the file is not
// written.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"CrashCounter",BA.NumberToString(_numcounter+1));
// The alarm fires 300 ms from now on the wall clock. The activity name is lower-cased into the
// component, giving <package>/.main_2, and the error text travels as the Crash extra.
_schedulerestartcrashedactivity(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+300,"Main_2",BA.ObjectToString(_error));
 }else {
_apperrormessage();
 };
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Auto-install depends only on the install agent being present.
 */
public static boolean  _canautoinstallapps() throws Exception{
return _isahiainstalled();
}
public static String  _dbtimer_tick() throws Exception{
// Disabled here so it fires once per cycle. Task_UpdateAllowList enables it again with a new
// interval once the refresh is over.
_updatedbtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._mod_log._info(processBA,_sme,"DBTimer_Tick","Normal, timer activated, scheduling of UpdateAllowList");
_schedule_updateallowlist();
return "";
}
public static String  _doappupdate(String _appid,String _appurl,String _apppkgname) throws Exception{
// Entry point for a fresh update request. It always schedules with retry set to false, so a failed
// install is not retried unless the event-queue path requests it again.
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"doAppUpdate","appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+", appURL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appurl))+", appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname)));
_doappupdate2(_appid,_appurl,_apppkgname,anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Queues a package for update and schedules Task_UpdateApps after a delay set by its queue
 * position. A package that is already queued is only logged, so repeated requests do not create
 * duplicate tasks.
 */
public static String  _doappupdate2(String _appid,String _appurl,String _apppkgname,boolean _retry) throws Exception{
int _index = 0;
long _delay = 0L;
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"doAppUpdate2","appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+", appURL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appurl))+", appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+", retry="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_retry)));
if (_appupdatequeue.IndexOf((Object)(_apppkgname))==-1) { 
// the launcher's own package goes to the front of the queue
if (anywheresoftware.b4a.keywords.Common.Application.getPackageName().equalsIgnoreCase(_apppkgname)) { 
_appupdatequeue.InsertAt((int) (0),(Object)(_apppkgname));
 }else {
_appupdatequeue.Add((Object)(_apppkgname));
 };
// The index is read after the insert, so the launcher's own package always gets index 0.
_index = _appupdatequeue.IndexOf((Object)(_apppkgname));
// While no update is running, the index is reduced by one so the head of the queue waits 0
// seconds. Example with queue [self, A] and nothing running: A has index 1, which becomes 0,
// giving a delay of (0+1)*30 = 30 s, and self gets 0 s. With an update running, A waits 60 s.
if (anywheresoftware.b4a.keywords.Common.Not(_appupdating)) { 
_index = (int) (_index-1);};
// queued updates are spaced 30 seconds apart
_delay = (long) ((_index+1)*30);
// The delay is converted from seconds to ticks. The arguments go in the order id, url, package,
// retry, which is the order Task_UpdateApps reads them by position.
_serialprocessor._enqueuetaskfuture(getObject(),"Task_UpdateApps",new Object[]{(Object)(_appid),_appurl,_apppkgname,(Object)(_retry)},"C",_delay*DateTime.TicksPerSecond);
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"doAppUpdate2","appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+": Scheduled "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_delay))+" seconds into the future)");
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"doAppUpdate2","Queue entry for appID "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" already exists "+"(appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")");
 };
return "";
}
public static String  _enqueuetask(String _task,Object[] _args,String _how) throws Exception{
// Thin wrapper that queues a task of this module on the serial processor.
_serialprocessor._enqueuetask(getObject(),_task,_args,_how);
return "";
}
/**
 * Ends a forced signal check that the helper timer started 5000 ms earlier, releasing the partial
 * lock and keep-alive taken then. If the stored check time is still in the past, no Signal_Changed
 * arrived, so a failure is logged and the time is advanced here. The screen is then locked when
 * device admin is enabled.
 */
public static String  _forcedsignaltimer_tick() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneWakeState _pw = null;
AdminManager _am = null;
_forcedsignaltimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_appsettings._ignorescreenoffstatus = anywheresoftware.b4a.keywords.Common.True;
_pw = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_pw.ReleasePartialLock();
_pw.ReleaseKeepAlive();
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()>_appsettings._getsignalchangechecktime()) { 
mostCurrent._mod_log._error(processBA,_sme,"tmrServiceHelper_tick","Failed to force Signal_Changed event");
_appsettings._updatesignalchangechecktime();
 };
_am = new AdminManager();
if (_am.getEnabled()) { 
mostCurrent._mod_log._info(processBA,_sme,"tmrServiceHelper_tick","Forcing locking screen, after forcing Signal_Changed event");
_am.LockScreen();
 };
return "";
}
public static JavaObject  _getba() throws Exception{
JavaObject _cls = null;
_cls = new JavaObject();
// Class.toString() starts with "class ", which is cut off
_cls.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
// Goes through the reflected static field instead of the processBA field directly and returns it
// wrapped for RunMethod and GetField calls.
return _cls.GetFieldJO("processBA");
}
public static String  _getcellservice() throws Exception{
// The network type is trimmed and then looked up. Example: "LTE" gives "4G", while "NR" or any
// other name not in the map gives "X", which SendStatusLog treats as no cell service.
return BA.ObjectToString(_networkclass.GetDefault(anywheresoftware.b4a.phone.Phone.GetNetworkType().trim(),(Object)("X")));
}
public static JavaObject  _getcontext() throws Exception{
// Wraps the context field of the processBA read by reflection, so callers can call
// getSystemService on it.
return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba().GetField("context"));
}
public static boolean  _haspackageinstalllistener(String _appid,Object _moduleandmethod) throws Exception{
boolean _result = false;
// True only when the package has a listener and that listener equals the object given. A listener
// from another install of the same package gives false.
_result = _pkginstallnotificationqueue.ContainsKey((Object)(_appid)) && (_pkginstallnotificationqueue.Get((Object)(_appid))).equals(_moduleandmethod);
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"HasPackageInstallListener",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_result))+" (Package="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+")");
return _result;
}
public static boolean  _hasphonebooted() throws Exception{
long _mstime = 0L;
// elapsedRealtime counts milliseconds since boot, including deep sleep.
_mstime = BA.ObjectToLongNumber(_systemclock.RunMethod("elapsedRealtime",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._mod_log._info(processBA,_sme,"hasPhoneBooted","Millis since phone been started: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mstime)));
// True within the first 60000 ms after boot. Example: 45000 gives true, 60001 gives false.
return _mstime<60001;
}
/**
 * Progress callback that the installers in Task_UpdateApps receive by name. Downloading and
 * Installing set the spinner colour, Failed and Succeeded remove it and show a long toast, and any
 * other message only logs.
 */
public static String  _install_update(String _packagename,String _message) throws Exception{
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"install_update","pkg="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+", msg="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_message)));
switch (BA.switchObjectToInt(_message,"Downloading","Installing","Failed","Succeeded")) {
case 0:
_updateprogressbarcolor(_packagename,anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 break;
case 1:
_updateprogressbarcolor(_packagename,anywheresoftware.b4a.keywords.Common.Colors.Green);
 break;
case 2:
_turnoffprogressbar(_packagename);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to install application package "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))),anywheresoftware.b4a.keywords.Common.True);
 break;
case 3:
_turnoffprogressbar(_packagename);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Application package "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+" installed successfully"),anywheresoftware.b4a.keywords.Common.True);
 break;
}
;
return "";
}
public static boolean  _isahiainstalled() throws Exception{
// Looks for the install agent through its launch intent. An uninitialized intent or any exception
// from the package manager means it is not there.
anywheresoftware.b4a.phone.PackageManagerWrapper _pkgmgr = null;
anywheresoftware.b4a.objects.IntentWrapper _appintent = null;
_pkgmgr = new anywheresoftware.b4a.phone.PackageManagerWrapper();
try {
_appintent = new anywheresoftware.b4a.objects.IntentWrapper();
_appintent = _pkgmgr.GetApplicationIntent("com.jalnevan.homeinstallagent");
return _appintent.IsInitialized();
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Starts the location app's request service with method gps and names this app's receiver service
 * as the caller. It is skipped with a log line when the location app is not installed, and a
 * failed start is only logged.
 */
public static String  _location_request_gps() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
if (mostCurrent._mod_functions._isinstalled2(processBA,"com.jalnevan.location")) { 
try {
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("com.jalnevan.location.REQUEST","");
_in.SetComponent("com.jalnevan.location/.svc_request_location");
_in.PutExtra("Caller","com.jalnevan.launcher/.svc_receive_location");
_in.PutExtra("method","gps");
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(_in.getObject()));
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
mostCurrent._mod_log._error(processBA,_sme,"location_request_gps",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I49",_sme,"location_request_gps","com.jalnevan.location is not installed, skipping call");
 };
return "";
}
/**
 * Starts <appid>/.svc_app_running with this app's ping collector as caller. The result says only
 * whether StartService threw, not whether the target app replied.
 */
public static boolean  _pingapp(String _appid) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
boolean _sent = false;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("com.jalnevan.APP_RUNNING","");
_in.SetComponent(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"/.svc_app_running");
_in.AddCategory("android.intent.category.DEFAULT");
_in.PutExtra("Caller","com.jalnevan.launcher/.svc_collect_pings");
_sent = anywheresoftware.b4a.keywords.Common.False;
try {
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(_in.getObject()));
_sent = true;
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
anywheresoftware.b4a.keywords.Common.LogImpl("40304650",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),(int) (0));
 };
return _sent;
}

/**
 * Gives every shared field its starting value. Objects are only constructed here, and
 * Service_Create initializes those that need a context or a database.
 */
public static String _process_globals() throws Exception{
_magicflag = "%%**%%";
// Intent flag values used for crash restarts and the HOME intent, then the one-shot PendingIntent
// flag and the RTC alarm types.
_flag_activity_clear_top = (int) (67108864);
_flag_activity_clear_task = (int) (32768);
_flag_activity_new_task = (int) (268435456);
_flag_one_shot = (int) (1073741824);
_alm_rtc = (int) (1);
_alm_rtc_wakeup = (int) (0);
_sme = "Starter";
_isstarted = false;
_islocked = false;
_restartdelay = (int) (0);
_isscreenon = anywheresoftware.b4a.keywords.Common.True;
_appsettings = new cls_app_settings();
_sqldb = new anywheresoftware.b4a.sql.SQL();
_dbclass = new cls_db_tables();
_updatedbtimer = new anywheresoftware.b4a.objects.Timer();
_typedb = new cls_type_db();
_appupdating = anywheresoftware.b4a.keywords.Common.False;
_screenoff = anywheresoftware.b4a.keywords.Common.False;
_appupdatequeue = new anywheresoftware.b4a.objects.collections.List();
_pkginstallnotificationqueue = new anywheresoftware.b4a.objects.collections.Map();
_statuslogtimer = new anywheresoftware.b4a.objects.Timer();
// Five minutes: 5*60*1000 = 300000 ms.
_statuslog_default_interval = (int) (5*60*1000);
_myctx = new anywheresoftware.b4j.object.JavaObject();
_servicehelpertimer = new anywheresoftware.b4a.objects.Timer();
_statusinfo = new main_2._homestat();
_su = new anywheresoftware.b4a.objects.StringUtils();
_pslistener = new anywheresoftware.b4j.object.JavaObject();
_appstokeepalive = new anywheresoftware.b4a.objects.collections.Map();
// Only the keys matter. They are the packages that Schedule_PingApps checks for installation and
// pings.
_appstokeepalive = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("com.jalnevan.criticalmessenger"),(Object)(0),(Object)("com.jalnevan.hello"),(Object)(0),(Object)("com.jalnevan.pushtotalk"),(Object)(0),(Object)("com.jalnevan.pttbridge"),(Object)(0),(Object)("com.is.vitllinkSOS"),(Object)(0),(Object)("com.jalnevan.aspectsmsgateway"),(Object)(0),(Object)("com.jalnevan.watchdog"),(Object)(0)});
_appstarttime = (long) (0);
_initialapppingperiod = (long) (5*60*1000);
_initialapppinginterval = (long) (1*60*1000);
_apppinginterval = (long) (15*60*1000);
_telephonymanager = new anywheresoftware.b4j.object.JavaObject();
_java = new cls_java();
_datax_check_interval = (long) (15*60*1000);
_externalcalls_interval = (long) (1*60*1000);
_tmrexternalcalls = new anywheresoftware.b4a.objects.Timer();
_gps_lon = 0;
_gps_lat = 0;
_gps_fix = (long) (0);
_gps_speed = (int) (0);
_closestatusbaractive = anywheresoftware.b4a.keywords.Common.False;
_issystemuid = anywheresoftware.b4a.keywords.Common.False;
_processingevents = anywheresoftware.b4a.keywords.Common.False;
_forcedsignaltimer = new anywheresoftware.b4a.objects.Timer();
_networkclass = new anywheresoftware.b4a.objects.collections.Map();
// Several 2G, 3G and 4G type names per label. Both "UNKNOWN" and names missing from the map end as
// "X".
_networkclass = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("1xRTT"),(Object)("2G"),(Object)("CDMA"),(Object)("2G"),(Object)("EDGE"),(Object)("2G"),(Object)("GPRS"),(Object)("2G"),(Object)("IDEN"),(Object)("2G"),(Object)("EHRPD"),(Object)("3G"),(Object)("EVDO_0"),(Object)("3G"),(Object)("EVDO_A"),(Object)("3G"),(Object)("EVDO_B"),(Object)("3G"),(Object)("HSDPA"),(Object)("3G"),(Object)("HSPA"),(Object)("3G"),(Object)("HSPAP"),(Object)("3G"),(Object)("HSUPA"),(Object)("3G"),(Object)("UMTS"),(Object)("3G"),(Object)("LTE"),(Object)("4G"),(Object)("UNKNOWN"),(Object)("X")});
_serialprocessor = new cls_serialtaskprocessing();
_homehasbeenupdated = anywheresoftware.b4a.keywords.Common.False;
// Starts without a retry sequence.
_sendstatusreportretrycount = (int) (-1);
_pbspinnercolor = new anywheresoftware.b4a.objects.collections.Map();
_systemclock = new anywheresoftware.b4j.object.JavaObject();
return "";
}
/**
 * Reads the app ids of unprocessed event-queue entries and queues an auto-refresh for each in list
 * order. The launcher's own id is moved to the front first, so its update is queued ahead of the
 * others.
 */
public static String _processeventqueueautoupdates() throws Exception{
anywheresoftware.b4a.objects.collections.List _ids = null;
String _homeappid = "";
int _homeindex = 0;
int _i = 0;
mostCurrent._mod_log._debug(processBA,_sme,"ProcessEventQueueAutoUpdates","");
_ids = _dbclass._getunprocessedeventqueueids();
if (_ids.getSize()>0) { 
_homeappid = _typedb._getappidfrompkgname(B4AApplication.getPackageName().toLowerCase());
// IndexOf gives -1 when the launcher has no pending entry. Index 0 already means the front, so
// only other positions are moved. Example: [A, H, B] with H as the launcher becomes [H, A, B].
_homeindex = _ids.IndexOf((Object)(_homeappid));
// Home itself is updated first
if (_homeindex!=-1 && _homeindex!=0) { 
mostCurrent._mod_log._debug(processBA,_sme,"ProcessEventQueueAutoUpdates","Found Home. Bumping to front");
_ids.RemoveAt(_homeindex);
_ids.InsertAt(0,(Object)(_homeappid));
 };
// The loop bound is fixed before the loop starts.
final int limit = _ids.getSize();
for (_i = 0;_i < limit;_i++) { 
_schedule_autorefreshappid(BA.ObjectToString(_ids.Get(_i)));
 }
 }else {
mostCurrent._mod_log._debug(processBA,_sme,"ProcessEventQueueAutoUpdates","No entries in EventQueue");
 };
return "";
}
public static boolean _removepackageinstalllistener(String _pkgname,Object _listener) throws Exception{
// Removes the entry only when the registered object equals the one given. A different listener for
// the same package is left in place and false is returned.
if (_pkginstallnotificationqueue.ContainsKey((Object)(_pkgname))) { 
if (_pkginstallnotificationqueue.Get((Object)(_pkgname)).equals(_listener)) { 
_pkginstallnotificationqueue.Remove((Object)(_pkgname));
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"RemovePackageAddedListener","Removed listener for "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname)));
return true;
 };
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"RemovePackageAddedListener","No matching listener found for "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname)));
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"RemovePackageAddedListener","No listener registered for "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname)));
 };
return false;
}
public static void _request_pincode() throws Exception{
// Starts the resumable PIN request without waiting for it.
new ResumableSub_request_pincode(null).resume(processBA, null);
}
/**
 * Scans a clone of the allow list for entries with this app id. Every matching entry of the APK
 * identifier type is queued with retry set to true, and entries of other types are only logged. An
 * uninitialized list is logged and nothing is queued.
 */
public static String _schedule_autorefreshappid(String _appid) throws Exception{
anywheresoftware.b4a.objects.collections.List _allowlist = null;
boolean _found = false;
int _i = 0;
main_2._appentry _entry = null;
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_AutoRefreshAppID","["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"]");
// Works on a clone, so changes to the shared list during the loop do not affect this scan.
_allowlist = _typedb._allowlist_clone();
if (_allowlist.IsInitialized()) { 
_found = false;
final int limit = _allowlist.getSize();
for (_i = 0;_i < limit;_i++) { 
_entry = (main_2._appentry)(_allowlist.Get(_i));
if ((_entry.app_id).equals(_appid)) { 
if (_entry.identifier_type==mostCurrent._mod_const._identifier_type_apk_atlas) { 
_doappupdate2(_entry.app_id,_entry.download_url,_entry.identifier,true);
_found = true;
 }else {
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_AutoRefreshAppID","["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"] is not a Home application");
 };
 };
 }
if (anywheresoftware.b4a.keywords.Common.Not(_found)) { 
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_AutoRefreshAppID","["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"] has not been found in AllowList");
 };
 }else {
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_AutoRefreshAppID","AllowList is not initialized");
 };
return "";
}
public static String _schedule_getaccountprofile() throws Exception{
// Queued with how "CR", the same value used for other server tasks.
_serialprocessor._enqueuetaskonce(getObject(),"Task_GetAccountProfile",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR");
return "";
}
public static String _schedule_getorganizationprofile() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_GetOrganizationProfile",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR");
return "";
}
public static String _schedule_invalidatemenu() throws Exception{
// Queued with how "W", the same value used for the UI tasks ShowMain and UpdateCLV.
_serialprocessor._enqueuetaskonce(getObject(),"Task_InvalidateMenu",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
return "";
}
public static String _schedule_invalidatemenufuture(long _delay) throws Exception{
// Delayed variant of the task above, used by Task_InvalidateMenu to try again while main is
// paused.
_serialprocessor._enqueuetaskfuture(getObject(),"Task_InvalidateMenu",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"C",_delay);
return "";
}
/**
 * Keeps only the installed keep-alive packages and picks the delay from how long ago the app
 * settled. Not settled yet means no delay; settled less than 5 minutes ago means 1 minute; later
 * means 15 minutes. Example: settled at T and now T+6 min gives 15 minutes. Task_PingApps calls
 * this again when it ends, so pinging repeats.
 */
public static String _schedule_pingapps() throws Exception{
anywheresoftware.b4a.objects.collections.List _installed = null;
BA.IterableList _keys = null;
String _pkgname = "";
int _i = 0;
_installed = new anywheresoftware.b4a.objects.collections.List();
_installed.Initialize();
_keys = _appstokeepalive.Keys();
final int limit = _keys.getSize();
for (_i = 0;_i < limit;_i++) { 
_pkgname = BA.ObjectToString(_keys.Get(_i));
if (mostCurrent._mod_functions._isinstalled2(processBA,_pkgname)) { 
_installed.Add((Object)(_pkgname));
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I49",_sme,"Schedule_PingApps",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname))+" is not installed on this phone. Skipping ping");
 };
 }
if (_installed.getSize()>0) { 
// After the initial period the regular interval applies
if (mostCurrent._main._apphassettledtime>0L && DateTime.getNow()>mostCurrent._main._apphassettledtime+_initialapppingperiod) { 
// The list of installed packages is the only argument, and Task_PingApps reads it as params[0].
_serialprocessor._enqueuetaskfutureonce(getObject(),"Task_PingApps",new Object[]{_installed.getObject()},"CR",_apppinginterval);
return "";
 };
if (mostCurrent._main._apphassettledtime>0L) { 
_serialprocessor._enqueuetaskfutureonce(getObject(),"Task_PingApps",new Object[]{_installed.getObject()},"CR",_initialapppinginterval);
 }else {
_serialprocessor._enqueuetaskonce(getObject(),"Task_PingApps",new Object[]{_installed.getObject()},"CR");
 };
 }else {
// With none of the packages installed, nothing is queued, and the ping cycle stops until this
// method is called again.
mostCurrent._mod_log._warn(processBA,_sme,"Schedule_PingApps","No apps found to ping/keep alive");
 };
return "";
}
public static String _schedule_processevents() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_ProcessEvents",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR");
return "";
}
public static String _schedule_processeventsfuture(long _delay) throws Exception{
_serialprocessor._enqueuetaskfutureonce(getObject(),"Task_ProcessEvents",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR",_delay);
return "";
}
public static String _schedule_refreshphoneapps() throws Exception{
// The phone-app list is rebuilt only while unlocked. Default apps and the list view are refreshed
// in either state, queued in that order.
if (anywheresoftware.b4a.keywords.Common.Not(_appsettings._getlocked())) { 
_serialprocessor._enqueuetaskonce(getObject(),"Task_UpdatePhoneApps2",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
 };
_serialprocessor._enqueuetaskonce(getObject(),"Task_UpdateSystemDefaultApps",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
_serialprocessor._enqueuetaskonce(getObject(),"Task_UpdateCLV",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
return "";
}
public static String _schedule_requestevents() throws Exception{
// Every events request also queues refreshes of the organization and account profiles.
_serialprocessor._enqueuetaskonce(getObject(),"Task_RequestEvents",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"C");
_schedule_getorganizationprofile();
_schedule_getaccountprofile();
return "";
}
public static String _schedule_requesteventsfuture(long _delay) throws Exception{
// Delayed variant. The two profile tasks are still queued at once, without delay.
_serialprocessor._enqueuetaskfutureonce(getObject(),"Task_RequestEvents",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"C",_delay);
_schedule_getorganizationprofile();
_schedule_getaccountprofile();
return "";
}
public static String _schedule_sendstatusreport() throws Exception{
// Queued by SendStatusLog after every snapshot it takes.
_serialprocessor._enqueuetaskonce(getObject(),"Task_SendStatusReports",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR");
return "";
}
public static String _schedule_sendstatusreportfuture(long _delay) throws Exception{
_serialprocessor._enqueuetaskfutureonce(getObject(),"Task_SendStatusReports",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR",_delay);
return "";
}
public static String _schedule_sendstatusreportretry() throws Exception{
// -1 means no retry sequence is running; after the third retry the sequence ends
if (_sendstatusreportretrycount==-1) { 
_sendstatusreportretrycount = (int) (0);
 };
// Example: the first failure moves the counter from -1 to 0 and then to 1 and schedules a retry;
// the second and third failures schedule retries 2 and 3. The fourth call finds 3, resets the
// counter to -1 and schedules nothing.
if (_sendstatusreportretrycount==3) { 
_sendstatusreportretrycount = (int) (-1);
 }else {
_sendstatusreportretrycount = (int) (_sendstatusreportretrycount+1);
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_SendStatusReportRetry","Scheduling retry #"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_sendstatusreportretrycount))+" (30 seconds from now)");
// Each retry runs 30000 ms after the failed attempt.
_schedule_sendstatusreportfuture((long) (30000));
 };
return "";
}
public static String _schedule_showmain() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_ShowMain",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
return "";
}
public static String _schedule_updateallowlist() throws Exception{
// An immediate refresh also queues both profile tasks. The delayed variant below does not.
_serialprocessor._enqueuetaskonce(getObject(),"Task_UpdateAllowList",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR");
_schedule_getorganizationprofile();
_schedule_getaccountprofile();
return "";
}
public static String _schedule_updateallowlistfuture(long _delay) throws Exception{
_serialprocessor._enqueuetaskfutureonce(getObject(),"Task_UpdateAllowList",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR",_delay);
return "";
}
public static String _schedule_updateallowlistifneeded() throws Exception{
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_UpdateAllowListIfNeeded","");
// See _whitelistsupdateneeded for when a refresh is skipped.
if (_whitelistsupdateneeded()) { 
_schedule_updateallowlist();
 };
return "";
}
public static String _schedule_updateclv() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_UpdateCLV",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
return "";
}
public static String _schedule_updatesystemdefaultapps() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_UpdateSystemDefaultApps",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
return "";
}
/**
 * Builds an explicit intent for <package>/.<activity lower case> that carries the crash text,
 * wraps it in a one-shot PendingIntent and registers it with the alarm service at the given
 * wall-clock time. The alarm type is RTC, which does not wake the device.
 */
public static String _schedulerestartcrashedactivity(long _triggertime,String _activityname,String _crashinfo) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intentaction = null;
anywheresoftware.b4j.object.JavaObject _ctx = null;
anywheresoftware.b4j.object.JavaObject _alarm = null;
anywheresoftware.b4j.object.JavaObject _pend = null;
mostCurrent._mod_log._info(processBA,_sme,"ScheduleRestartCrashedActivity","");
_intentaction = new anywheresoftware.b4a.objects.IntentWrapper();
_intentaction.Initialize("","");
_intentaction.SetComponent(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(B4AApplication.getPackageName()))+"/."+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_activityname.toLowerCase())));
_intentaction.PutExtra("Crash",(Object)(_crashinfo));
// The flags start the activity in a fresh task with nothing above it. The next statement then
// clears the action, so the pending intent is defined by its component, extra and flags.
_intentaction.setFlags(Bit.Or(_flag_activity_clear_task,Bit.Or(_flag_activity_clear_top,_flag_activity_new_task)));
((anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _intentaction.getObject())).RunMethod("setAction",new Object[]{anywheresoftware.b4a.keywords.Common.Null});
_ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(processBA);
_alarm = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ctx.RunMethod("getSystemService",new Object[]{(Object)("alarm")}));
// Request code 0 and FLAG_ONE_SHOT, so the pending intent can fire only once.
_pend = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), new anywheresoftware.b4j.object.JavaObject().InitializeStatic("android.app.PendingIntent").RunMethod("getActivity",new Object[]{_ctx.getObject(),(Object)(0),_intentaction.getObject(),(Object)(_flag_one_shot)}));
// Pick the most precise alarm call the SDK level offers
if (Phone.getSdkVersion()<19) { 
// Below API 19 plain set is used, API 19 to 22 use setExact, and API 23 and later use
// setExactAndAllowWhileIdle, which may fire while the device is idle.
_alarm.RunMethod("set",new Object[]{(Object)(_alm_rtc),(Object)(_triggertime),_pend.getObject()});
 }else if (Phone.getSdkVersion()<23) { 
_alarm.RunMethod("setExact",new Object[]{(Object)(_alm_rtc),(Object)(_triggertime),_pend.getObject()});
 }else {
_alarm.RunMethod("setExactAndAllowWhileIdle",new Object[]{(Object)(_alm_rtc),(Object)(_triggertime),_pend.getObject()});
 };
return "";
}
public static void _sendstatuslog(boolean _force) throws Exception{
// Starts the resumable status snapshot; the force flag is stored on the sub.
new ResumableSub_SendStatusLog(null, _force).resume(processBA, null);
}

	/**
	 * Sets up the shared objects in dependency order. Settings and the type database come before
	 * the SQLite file and table check because the event-queue fix-up right after reads both. The
	 * method then registers the signal listener, sets up the timers, handles a lock after boot
	 * and, on first run, marks the app as settled and starts the scheduled work.
	 */
	public static String _service_create() throws Exception {
		Common.LogImpl("38010882", Common.SmartStringFormatter("", _magicflag) + " Starter Service_Create Entry", 0);
		_java._initialize(processBA);
		_pbspinnercolor.Initialize();
		_systemclock.InitializeStatic("android.os.SystemClock");
		// Statics outlive service instances, so settings and the status record are initialized
		// only when still uninitialized, and an existing state is kept.
		if (Common.Not(_appsettings.IsInitialized())) {
			_appsettings._initialize(processBA);
		}
		if (Common.Not(_statusinfo.IsInitialized)) {
			_statusinfo.Initialize();
			_statusinfo.ConnectionStatus.Initialize();
		}
		_typedb._initialize(processBA);
		// Opens whitelist.db in internal storage and creates it if missing; the table check then
		// runs on that open connection.
		_sqldb.Initialize(File.getDirInternal(), "whitelist.db", true);
		_dbclass._initialize(processBA, _sqldb);
		_dbclass._checktables();
		// Status 2 is what Task_UpdateApps writes after a successful update, and 3 is what it
		// writes for its own package just before installing. Both branches close the launcher's
		// own entry as 2. Errors are logged and creation goes on.
		if (_homehasbeenupdated) {
			try {
				String appId = _typedb._getappidfrompkgname(B4AApplication.getPackageName().toLowerCase());
				if (!appId.equals("")) {
					_dbclass._updateeventqueueappidstatus(appId, 2);
					mostCurrent._mod_log._debug(processBA, _sme, "Service_Create",
							"Successfully called UpdateEventQueueAppIDStatus after a Home update (via notification)");
				} else {
					mostCurrent._mod_log._error(processBA, _sme, "Service_Create", "Empty appID returned");
				}
				_homehasbeenupdated = false;
			} catch (Exception e) {
				processBA.setLastException(e);
				mostCurrent._mod_log._error(processBA, _sme, "Service_Create", Common.LastException(processBA).getMessage());
			}
		} else {
			try {
				String appId = _typedb._getappidfrompkgname(B4AApplication.getPackageName().toLowerCase());
				if (!appId.equals("")) {
					// Without the notification flag, the entry is moved to 2 only when it still
					// reads 3; other statuses are left unchanged.
					if (_dbclass._geteventqueueappidstatus(appId) == 3) {
						_dbclass._updateeventqueueappidstatus(appId, 2);
						mostCurrent._mod_log._debug(processBA, _sme, "Service_Create",
								"Successfully called UpdateEventQueueAppIDStatus after a Home update (via event queue status)");
					}
				} else {
					mostCurrent._mod_log._error(processBA, _sme, "Service_Create", "Empty appID returned");
				}
			} catch (Exception e) {
				processBA.setLastException(e);
				mostCurrent._mod_log._error(processBA, _sme, "Service_Create", Common.LastException(processBA).getMessage());
			}
		}
		// The serial processor is initialized here, but it starts only in _apphassettled, which
		// keeps queued tasks waiting until then.
		_serialprocessor._initialize(processBA);
		_myctx.InitializeContext(processBA);
		_telephonymanager = new JavaObject();
		_telephonymanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
				_myctx.RunMethod("getSystemService", new Object[]{"phone"}));
		_pslistener = new JavaObject();
		// The nested MyPhoneStateListener class is created by name.
		_pslistener.InitializeNewInstance(B4AApplication.getPackageName() + ".starter.MyPhoneStateListener",
				null);
		// Listening for signal strengths makes the listener raise signal_changed on every change.
		_telephonymanager.RunMethod("listen", new Object[]{_pslistener.getObject(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS});
		// With a positive stored period, both timers take their periods from settings. Otherwise
		// the log timer uses the 300000 ms default and the DB timer period is derived from that
		// default. The DB timer is not enabled here; Task_UpdateAllowList enables it.
		if (_appsettings._getstatuslogperiodinticks() > 0L) {
			_statuslogtimer.Initialize(processBA, "StatusLogTimer", _appsettings._getstatuslogperiodinticks());
			_updatedbtimer.Initialize(processBA, "DBTimer", _appsettings._getallowedapplistupdateperiod());
		} else {
			_statuslogtimer.Initialize(processBA, "StatusLogTimer", _statuslog_default_interval);
			_updatedbtimer.Initialize(processBA, "DBTimer",
					_appsettings._calculateallowedapplistupdateperiod(_statuslog_default_interval));
		}
		_statuslogtimer.setEnabled(true);
		if (_appstarttime == 0L) {
			_appstarttime = DateTime.getNow();
		}
		// Helper check every 5000 ms: reboot schedule, end of a temporary unlock, forced signal
		// checks and repair of the status-log timer.
		_servicehelpertimer.Initialize(processBA, "tmrServiceHelper", 5000L);
		_servicehelpertimer.setEnabled(true);
		// Initialized but left disabled; _service_start enables it.
		_tmrexternalcalls.Initialize(processBA, "tmrExternalCalls", _externalcalls_interval);
		_issystemuid = mostCurrent._mod_common._hassystemuid(processBA);
		// Runs for 5000 ms after the helper timer enables it, then ends the forced signal check.
		_forcedsignaltimer.Initialize(processBA, "ForcedSignalTimer", 5000L);
		_appupdatequeue.Initialize();
		_pkginstallnotificationqueue.Initialize();
		// main's restart flag stays true only within the first minute after boot. When it survives
		// that check and an unlock PIN is set, the lock screen is forced.
		if (mostCurrent._main._systemrestart) {
			mostCurrent._main._systemrestart = _hasphonebooted();
			if (mostCurrent._main._systemrestart && !_appsettings._unlockscreenpin.equals("")) {
				_appsettings._forcelockscreen();
			}
		}
		// Runs once per process. The settle time recorded here is what Schedule_PingApps compares
		// against and what Task_UpdateApps requires before installing.
		if (Common.Not(mostCurrent._main._apphassettled)) {
			mostCurrent._mod_log._info(processBA, _sme, "Service_Create", "Atlas Home is considering itself settled");
			mostCurrent._main._apphassettled = true;
			mostCurrent._main._apphassettledtime = DateTime.getNow();
			_apphassettled();
		}
		Common.LogImpl("38011009", Common.SmartStringFormatter("", _magicflag) + " Starter Service_Create Exit", 0);
		return "";
	}

	/**
	 * When locked, the HOME intent is started before the cleanup. The log, DB, helper and
	 * external-call timers are then stopped, and LISTEN_NONE unregisters the signal listener.
	 */
	public static String _service_destroy() throws Exception {
		mostCurrent._mod_log._info(processBA, _sme, "Service_Destroy", "");
		if (_islocked) {
			// bring the home screen back when locked
			IntentWrapper homeIntent = new IntentWrapper();
			homeIntent.Initialize("android.intent.action.MAIN", "");
			homeIntent.AddCategory("android.intent.category.HOME");
			// FLAG_ACTIVITY_NEW_TASK lets the activity be started from the service context.
			homeIntent.setFlags(_flag_activity_new_task);
			Common.StartActivity(processBA, homeIntent.getObject());
		}
		_updatedbtimer.setEnabled(false);
		_statuslogtimer.setEnabled(false);
		_servicehelpertimer.setEnabled(false);
		_tmrexternalcalls.setEnabled(false);
		_telephonymanager.RunMethod("listen", new Object[]{_pslistener.getObject(), PhoneStateListener.LISTEN_NONE});
		return "";
	}

	public static String _service_start(IntentWrapper startingIntent) throws Exception {
		Common.LogImpl("38207489", Common.SmartStringFormatter("", _magicflag) + " Starter Service_Start Entry", 0);
		// The log header is written before any other work, so each start begins a new log section.
		mostCurrent._mod_log._write_log_header(processBA);
		_isstarted = true;
		// Fills the network part of the shared status record.
		_java._getstatusofallnetworks(_statusinfo.ConnectionStatus);
		// Enabled only here, not in Service_Create, so the GPS and VPN calls begin after the first
		// start.
		_tmrexternalcalls.setEnabled(true);
		Common.LogImpl("38207502", Common.SmartStringFormatter("", _magicflag) + " Starter Service_Start Exit", 0);
		return "";
	}

	public static String _service_taskremoved() throws Exception {
		mostCurrent._mod_log._info(processBA, _sme, "Service_TaskRemoved", "");
		return "";
	}

	public static String _setadbserialno() throws Exception {
		try {
			// Reads the id only to surface an exception, which is logged instead of being thrown.
			_appsettings._getid().equals("");
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.LogImpl("38076422", BA.ObjectToString(Common.LastException(processBA)), 0);
		}
		return "";
	}

	/**
	 * Raised on the UI thread by MyPhoneStateListener. Until the status record is initialized the
	 * event is dropped. After that it refreshes airplane mode and advances the signal check time
	 * that the helper and forced timers compare against.
	 */
	public static String _signal_changed(Object signalStrength) throws Exception {
		if (Common.Not(_statusinfo.IsInitialized)) {
			return "";
		}
		_statusinfo.AirPlaneMode = new Phone().IsAirplaneModeOn();
		_appsettings._updatesignalchangechecktime();
		try {
			JavaObject strength = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), signalStrength);
			// getLevel is called by reflection on the platform object. When it fails, the error is
			// logged and the previous level stays.
			_statusinfo.SignalLevel = (int) BA.ObjectToNumber(strength.RunMethod("getLevel", null));
		} catch (Exception e) {
			processBA.setLastException(e);
			mostCurrent._mod_log._info(processBA, _sme, "Signal_Changed",
					"error - " + Common.SmartStringFormatter("", Common.LastException(processBA).getMessage()));
		}
		return "";
	}

	public static boolean _simstateok() throws Exception {
		// Starts as true, so a failure to read the SIM state counts as a usable SIM.
		boolean simOk = true;
		try {
			JavaObject telephony = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
					_getcontext().RunMethod("getSystemService", new Object[]{"phone"}));
			int simState = (int) BA.ObjectToNumber(telephony.RunMethod("getSimState", null));
			// unknown, absent or network locked
			if (simState == 0 || simState == 1 || simState == 4) {
				simOk = false;
			}
		} catch (Exception e) {
			processBA.setLastException(e);
			mostCurrent._mod_log._info(processBA, _sme, "SIMStateOK",
					"getSimState - error -  "
					+ Common.SmartStringFormatter("", Common.LastException(processBA).getMessage()));
		}
		return simOk;
	}

	public static String _statuslogtimer_tick() throws Exception {
		mostCurrent._mod_log._info(processBA, _sme, "StatusLogTimer_Tick", "SendStatusLog: Normal, timer activated, status log");
		// Each period first takes a status snapshot, which itself queues a report send, and then
		// requests events.
		_sendstatuslog(false);
		_schedule_requestevents();
		return "";
	}

	/**
	 * The task entry points below run their resumable sub at once, with the task id and arguments
	 * from the queue. They return its wrapper, which is what a WaitFor on "complete" waits for, as
	 * Task_UpdateAllowList does with _updatelogconfig.
	 */
	public static Common.ResumableSubWrapper _task_getaccountprofile(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_GetAccountProfile rsub = new ResumableSub_Task_GetAccountProfile(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_getorganizationprofile(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_GetOrganizationProfile rsub = new ResumableSub_Task_GetOrganizationProfile(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_invalidatemenu(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_InvalidateMenu rsub = new ResumableSub_Task_InvalidateMenu(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_pingapp(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_PingApp rsub = new ResumableSub_Task_PingApp(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_pingapps(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_PingApps rsub = new ResumableSub_Task_PingApps(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_processevents(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_ProcessEvents rsub = new ResumableSub_Task_ProcessEvents(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_requestevents(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_RequestEvents rsub = new ResumableSub_Task_RequestEvents(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_sendstatusreports(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_SendStatusReports rsub = new ResumableSub_Task_SendStatusReports(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_showmain(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_ShowMain rsub = new ResumableSub_Task_ShowMain(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_updateallowlist(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_UpdateAllowList rsub = new ResumableSub_Task_UpdateAllowList(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Returns no wrapper, so no caller can wait for this task to end.
	 */
	public static void _task_updateapps(String taskId, Object[] params) throws Exception {
		new ResumableSub_Task_UpdateApps(null, taskId, params).resume(processBA, null);
	}

	public static Common.ResumableSubWrapper _task_updateclv(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_UpdateCLV rsub = new ResumableSub_Task_UpdateCLV(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_updatephoneapps2(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_UpdatePhoneApps2 rsub = new ResumableSub_Task_UpdatePhoneApps2(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_updatesystemdefaultapps(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_UpdateSystemDefaultApps rsub = new ResumableSub_Task_UpdateSystemDefaultApps(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static String _taskprocessing_pause(long duration) throws Exception {
		// Forwards the pause with its duration to the serial processor.
		_serialprocessor._pause(duration);
		return "";
	}

	public static String _taskprocessing_resume() throws Exception {
		_serialprocessor._resume();
		return "";
	}

	public static String _tmrexternalcalls_tick() throws Exception {
		// Runs every minute once Service_Start has enabled the timer.
		_location_request_gps();
		// keep the VPN running only while the device is locked
		if (_appsettings._getlocked()) {
			// Queued with CallSubDelayed2, so the kiosk service handles the call on a later turn
			// and starts first if needed.
			Common.CallSubDelayed2(processBA, mostCurrent._kioskservice.getObject(), "CallVPNMethod", "start");
		} else {
			Common.CallSubDelayed2(processBA, mostCurrent._kioskservice.getObject(), "CallVPNMethod", "stop");
		}
		return "";
	}

    /**
     * Runs every 5000 ms. The reboot check comes first, and it is skipped within the first minute
     * after a system restart. Next, an active temporary unlock is either ended or left running,
     * and the method returns early in both cases. After that come the forced signal check and
     * repair of the status-log timer.
     */
    public static String _tmrservicehelper_tick() throws Exception {
        if (mostCurrent._main._systemrestart) {
            mostCurrent._main._systemrestart = _hasphonebooted();
        }
        if (Common.Not(mostCurrent._main._systemrestart)) {
            if (_appsettings._shouldphonereboot(DateTime.getNow())) {
                mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick", "Rebooting phone");
                mostCurrent._mod_common._rebootphone(processBA);
            }
        }
        // The current time is read once, so all checks below compare against the same instant.
        long now = DateTime.getNow();
        // While the home screen is temporarily unlocked, only check whether it has to be locked again
        if (_appsettings._getunlockeduntil() > 0L) {
            // When the unlock period is over, the home screen is locked again, main is started and
            // a forced status log is queued.
            if (now > _appsettings._getunlockeduntil()) {
                _appsettings._setlocked(true);
                mostCurrent._mod_functions._startmain(processBA);
                mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                        "SendStatusLog: Re-locking Home");
                Common.CallSubDelayed2(processBA, getObject(), "SendStatusLog", true);
            }
            return "";
        }
        // A forced check needs all of these: the check time has passed, the screen is off, the SIM
        // is usable and the API level is 23 or lower. Only then are the wake locks taken and the
        // forced timer started. In every other case the check time is advanced at once.
        if (Common.Not(_forcedsignaltimer.getEnabled())) {
            if (now > _appsettings._getsignalchangechecktime()) {
                if (_screenoff) {
                    if (_simstateok()) {
                        if (Phone.getSdkVersion() <= 23) {
                            mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                                    "Forcing Signal_Changed event");
                            _appsettings._ignorescreenonstatus = true;
                            _appsettings._ignoremainresumestatus = true;
                            // The keep-alive and partial wake lock are released by the forced
                            // timer's tick 5000 ms later.
                            Phone.PhoneWakeState.KeepAlive(processBA, true);
                            Phone.PhoneWakeState.PartialLock(processBA);
                            _forcedsignaltimer.setEnabled(true);
                        } else {
                            mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                                    "Signal_Changed event not forced for Android 7 and up");
                        }
                    } else {
                        mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                                "No SIM card detected. Signal_Changed event not forced");
                    }
                } else {
                    mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                            "Screen is ON. Singal_Changed event not forced");
                }
                // Advanced only when no forced check started, so the forced timer's tick can still
                // compare against the old time.
                if (Common.Not(_forcedsignaltimer.getEnabled())) {
                    _appsettings._updatesignalchangechecktime();
                }
            }
        } else {
            mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                    "Active forced Signal_Change event. Ignoring event check");
        }
        // This rebuilds the timer if it was never initialized. A stored period of 0 falls back to
        // the default. For example, the default of 300000 ticks divided by 60000 ticks per minute is
        // logged as 5 minutes.
        if (Common.Not(_statuslogtimer.IsInitialized())) {
            // A rebuilt timer is not enabled here; the next check does that.
            mostCurrent._mod_log._warn(processBA, _sme, "tmrServiceHelper_tick", "StatusLogTimer is not initialized");
            long period = _appsettings._getstatuslogperiodinticks();
            if (period == 0L) {
                mostCurrent._mod_log._warn(processBA, _sme, "trmServiceHelper_tick",
                        "Status log period is set to 0. Using default of "
                        + Common.SmartStringFormatter("", (double) _statuslog_default_interval / DateTime.TicksPerMinute)
                        + " minutes");
                period = _statuslog_default_interval;
            }
            _statuslogtimer.Initialize(processBA, "StatusLogTimer", period);
        }
        // Also enables a timer that was turned off, for example by UpdateLogConfig when the new
        // period is not positive. It then keeps its previous interval. Example: 600000 ms is
        // logged as 10 minutes.
        if (Common.Not(_statuslogtimer.getEnabled())) {
            mostCurrent._mod_log._warn(processBA, _sme, "tmrServiceHelper_tick", "StatusLogTimer was disabled");
            _statuslogtimer.setEnabled(true);
            mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                    "StatusLogTimer enabled with interval of "
                    + Common.SmartStringFormatter("", (double) _statuslogtimer.getInterval() / DateTime.TicksPerMinute)
                    + " minutes");
        }
        return "";
    }

    public static String _turnoffprogressbar(String key) throws Exception {
        // The map changes first. Main is called only when it is not paused; a paused main gets no
        // call.
        _pbspinnercolor.Remove(key);
        if (Common.Not(Common.IsPaused(processBA, mostCurrent._main.getObject()))) {
            Common.CallSubDelayed2(processBA, mostCurrent._main.getObject(), "UpdatePBSpinner3", key);
        }
        return "";
    }

    /**
     * Starts the log-config refresh at once and returns its wrapper, so callers can wait for its
     * true or false result.
     */
    public static Common.ResumableSubWrapper _updatelogconfig(boolean showToasts) throws Exception {
        ResumableSub_UpdateLogConfig rsub = new ResumableSub_UpdateLogConfig(null, showToasts);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static String _updateprogressbarcolor(String key, int color) throws Exception {
        // Stores the colour before the call, so UpdatePBSpinner2 finds the new value for this key.
        _pbspinnercolor.Put(key, color);
        if (Common.Not(Common.IsPaused(processBA, mostCurrent._main.getObject()))) {
            Common.CallSubDelayed2(processBA, mostCurrent._main.getObject(), "UpdatePBSpinner2", key);
        }
        return "";
    }

    public static void _verify_host() throws Exception {
        // Starts the host check without waiting for it; the result shows up only as a toast.
        new ResumableSub_verify_host(null).resume(processBA, null);
    }

    /**
     * Unregistered or serverless means never. A failed last update means always. After a
     * successful update, a refresh is needed only if no apps are displayed or the update period
     * has passed. Example: period 3600000 and last update 1000000 ms ago gives false.
     */
    public static boolean _whitelistsupdateneeded() throws Exception {
        if (Common.Not(_appsettings._isregistered()) || _appsettings._isserverless()) {
            return false;
        }
        if (_appsettings._getupdatesuccess()) {
            if (_typedb._getdisplayedappscount() == 0) {
                mostCurrent._mod_log._info(processBA, _sme, "WhiteListsUpdateNeeded",
                        "Displayed apps list is empty, updating...");
            } else {
                if (DateTime.getNow() - _appsettings._getupdatedon()
                        <= _appsettings._getallowedapplistupdateperiod()) {
                    mostCurrent._mod_log._info(processBA, _sme, "WhiteListsUpdateNeeded",
                            "Starter.typeDB.AllowedAppsCount: " + BA.NumberToString(_typedb._allowedappscount()));
                    return false;
                }
                mostCurrent._mod_log._info(processBA, _sme, "WhiteListsUpdateNeeded",
                        "Regular update schedule reached, updating...");
            }
        }
        return true;
    }

    /**
     * Empty subs. Those below carry the names of the events that the resumable subs wait for.
     */
    public static String _appstopingtimer_tick() throws Exception {
        return "";
    }

    public static void _complete(boolean _success) throws Exception {
    }

    public static void _msgbox_result(int result) throws Exception {
    }

    public static void _ser_bytestoobject(boolean success, Object newObject) throws Exception {
    }

    public static void _ser_objecttobytes(boolean success, byte[] bytes) throws Exception {
    }

    public static String _starteventqueueprocessing() throws Exception {
        return "";
    }

	/**
	 * Turns any broadcast into a start of this service. The original intent, when there is one, is
	 * carried in the b4a_internal_intent extra.
	 */
	public static class starter_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            Intent in = new Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, true, BA.class);
        }

    }

    /**
     * Platform callback object that the telephony manager calls. It passes each SignalStrength on
     * to the signal_changed sub through the runtime.
     */
    public static class MyPhoneStateListener extends PhoneStateListener {
        public int signalLevel = 0;

        @Override
        public void onSignalStrengthsChanged(SignalStrength strength) {
            starter.processBA.raiseEventFromUI(null, "signal_changed", strength);
        }
    }

    /**
     * Sends the verify-host request and shows a short toast with host, port and result. As in
     * every resumable sub here, resume loops over state. A WaitFor sets the state to resume in and
     * returns, and the next call to resume brings the event values in result, which that state
     * copies into fields.
     */
    public static class ResumableSub_verify_host extends BA.ResumableSub {
        cls_wsh_handler_verifyhost _ws_verifyhost = null;
        boolean _success = false;
        starter parent;

        public ResumableSub_verify_host(starter parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _ws_verifyhost = new cls_wsh_handler_verifyhost();
                        _ws_verifyhost._initialize(starter.processBA, starter.mostCurrent._mod_const._ws_verifyhost,
                                starter._appsettings._getlink(), starter._appsettings._getport());
                        _ws_verifyhost._processrequest();
                        // The state is set after WaitFor and before returning. Case 7 then copies
                        // result[0] into _success and goes on at case 1.
                        Common.WaitFor("complete", starter.processBA, this, _ws_verifyhost._result());
                        this.state = 7;
                        return;
                    case 1:
                        this.state = 6;
                        if (_success) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;
                    case 3:
                        this.state = 6;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Connection to "
                                + starter._appsettings._getlink() + ":" + starter._appsettings._getport()
                                + " Successful"), false);
                        break;
                    case 5:
                        this.state = 6;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Connection to "
                                + starter._appsettings._getlink() + ":" + starter._appsettings._getport()
                                + " Failed"), false);
                        break;
                    case 6:
                        this.state = -1;
                        break;
                    case 7:
                        this.state = 1;
                        _success = (Boolean) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Refreshes two logging settings in sequence: first the status-report port, then, only if that
     * worked, the report frequency in minutes. A changed frequency updates the setting and
     * restarts the log timer. The result is true only when both steps succeed.
     */
    public static class ResumableSub_UpdateLogConfig extends BA.ResumableSub {
        String _ssub = "";
        boolean _logconfigseemsgood = false;
        cls_wsh_handler_whitelist _ws_get_statusreportport = null;
        boolean _success = false;
        cls_wsh_handler_whitelist _ws_get_reportfrequency = null;
        long _reportfrequency = 0L;
        starter parent;
        boolean _showtoasts;

        public ResumableSub_UpdateLogConfig(starter parent, boolean _showtoasts) {
            this.parent = parent;
            this._showtoasts = _showtoasts;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            _ssub = "UpdateLogConfig";
                            _logconfigseemsgood = true;
                            break;
                        case 1:
                            // try
                            this.state = 41;
                            // Any exception from here on goes to case 40, which logs it and still
                            // returns through case 41 with the current flag.
                            catchState = 40;
                            this.state = 3;
                            break;
                        case 3:
                            this.state = 4;
                            catchState = 40;
                            // Cleared before each request and set again only on success, so a
                            // failure or exception leaves the returned flag false.
                            _logconfigseemsgood = false;
                            _ws_get_statusreportport = new cls_wsh_handler_whitelist();
                            _ws_get_statusreportport._initialize(starter.processBA,
                                    starter.mostCurrent._mod_const._ws_get_statusreportport,
                                    starter._appsettings._getlink(), starter._appsettings._getport());
                            _ws_get_statusreportport._id = starter._appsettings._getid();
                            _ws_get_statusreportport._processrequest();
                            Common.WaitFor("complete", starter.processBA, this, _ws_get_statusreportport._result());
                            this.state = 42;
                            return;
                        case 4:
                            this.state = 15;
                            if (_success) {
                                this.state = 6;
                            } else {
                                this.state = 8;
                            }
                            break;
                        case 6:
                            this.state = 15;
                            starter._appsettings._setstatusport(BA.ObjectToString(_ws_get_statusreportport._output));
                            _logconfigseemsgood = true;
                            break;
                        case 8:
                            this.state = 9;
                            break;
                        case 9:
                            this.state = 14;
                            // With showToasts the error goes through _error2 with false as the
                            // extra argument, otherwise through _error.
                            if (_showtoasts) {
                                this.state = 11;
                            } else {
                                this.state = 13;
                            }
                            break;
                        case 11:
                            this.state = 14;
                            starter.mostCurrent._mod_log._error2(starter.processBA, starter._sme, _ssub,
                                    "Failed to retrieve status port", false);
                            break;
                        case 13:
                            this.state = 14;
                            starter.mostCurrent._mod_log._error(starter.processBA, starter._sme, _ssub,
                                    "Failed to retrieve status port");
                            break;
                        case 14:
                            this.state = 15;
                            break;
                        case 15:
                            this.state = 38;
                            if (_logconfigseemsgood) {
                                this.state = 17;
                            }
                            break;
                        case 17:
                            this.state = 18;
                            _logconfigseemsgood = false;
                            _ws_get_reportfrequency = new cls_wsh_handler_whitelist();
                            _ws_get_reportfrequency._initialize(starter.processBA,
                                    starter.mostCurrent._mod_const._ws_get_reportfrequency,
                                    starter._appsettings._getlink(), starter._appsettings._getport());
                            _ws_get_reportfrequency._id = starter._appsettings._getid();
                            _ws_get_reportfrequency._processrequest();
                            Common.WaitFor("complete", starter.processBA, this, _ws_get_reportfrequency._result());
                            this.state = 43;
                            return;
                        case 18:
                            this.state = 37;
                            if (_success) {
                                this.state = 20;
                            } else {
                                this.state = 30;
                            }
                            break;
                        case 20:
                            this.state = 21;
                            _reportfrequency = BA.ObjectToLongNumber(_ws_get_reportfrequency._output);
                            break;
                        case 21:
                            this.state = 28;
                            // Compared in minutes. Example: server sends 10 while the settings
                            // hold 5. The period is updated and the timer disabled, then
                            // re-enabled with the new tick period if that is positive.
                            if (Common.Not(_reportfrequency == starter._appsettings._getstatuslogperiodinminutes())) {
                                this.state = 23;
                            }
                            break;
                        case 23:
                            this.state = 24;
                            starter._appsettings._setstatuslogperiodinminutes(
                                    BA.ObjectToLongNumber(_ws_get_reportfrequency._output));
                            // Disabled before the new interval is set. A non-positive period
                            // leaves it off until the helper timer enables it again.
                            starter._statuslogtimer.setEnabled(false);
                            break;
                        case 24:
                            this.state = 27;
                            if (starter._appsettings._getstatuslogperiodinticks() > 0L) {
                                this.state = 26;
                            }
                            break;
                        case 26:
                            this.state = 27;
                            starter._statuslogtimer.setInterval(starter._appsettings._getstatuslogperiodinticks());
                            starter._statuslogtimer.setEnabled(true);
                            break;
                        case 27:
                            this.state = 28;
                            break;
                        case 28:
                            this.state = 37;
                            _logconfigseemsgood = true;
                            break;
                        case 30:
                            this.state = 31;
                            break;
                        case 31:
                            this.state = 36;
                            if (_showtoasts) {
                                this.state = 33;
                            } else {
                                this.state = 35;
                            }
                            break;
                        case 33:
                            this.state = 36;
                            starter.mostCurrent._mod_log._error2(starter.processBA, starter._sme, _ssub,
                                    "Failed to retrieve status report frequency", false);
                            break;
                        case 35:
                            this.state = 36;
                            starter.mostCurrent._mod_log._error(starter.processBA, starter._sme, _ssub,
                                    "Failed to retrieve status report frequency");
                            break;
                        case 36:
                            this.state = 37;
                            break;
                        case 37:
                            this.state = 38;
                            break;
                        case 38:
                            this.state = 41;
                            break;
                        case 40:
                            // catch
                            this.state = 41;
                            catchState = 0;
                            starter.mostCurrent._mod_log._info(starter.processBA, starter._sme, _ssub,
                                    "error - " + Common.SmartStringFormatter("",
                                    Common.LastException(starter.processBA).getMessage()));
                            break;
                        case 41:
                            this.state = -1;
                            catchState = 0;
                            Common.ReturnFromResumableSub(this, _logconfigseemsgood);
                            return;
                        case 42:
                            this.state = 4;
                            _success = (Boolean) result[0];
                            break;
                        case 43:
                            this.state = 18;
                            _success = (Boolean) result[0];
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    this.state = catchState;
                    starter.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Initializes main's app manager if needed and then refreshes the system default apps. An
     * error is only logged, and the result is always true.
     */
    public static class ResumableSub_Task_UpdateSystemDefaultApps extends BA.ResumableSub {
        boolean _retval = false;
        starter parent;
        String _taskid;
        Object[] _params;

        public ResumableSub_Task_UpdateSystemDefaultApps(starter parent, String _taskid, Object[] _params) {
            this.parent = parent;
            this._taskid = _taskid;
            this._params = _params;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            _retval = true;
                            break;
                        case 1:
                            // try
                            this.state = 12;
                            catchState = 11;
                            this.state = 3;
                            break;
                        case 3:
                            this.state = 4;
                            catchState = 11;
                            break;
                        case 4:
                            this.state = 9;
                            // The app manager is initialized on first use by this task.
                            if (!starter.mostCurrent._main._appmanager.IsInitialized()) {
                                this.state = 6;
                            }
                            break;
                        case 6:
                            this.state = 9;
                            starter.mostCurrent._main._appmanager._initialize(starter.processBA);
                            break;
                        case 9:
                            this.state = 12;
                            starter.mostCurrent._main._appmanager._updatesystemdefaultapps();
                            break;
                        case 11:
                            // catch
                            this.state = 12;
                            catchState = 0;
                            starter.mostCurrent._mod_log._error(starter.processBA, starter._sme,
                                    "Task_UpdateSystemDefaultApps",
                                    Common.LastException(starter.processBA).getMessage());
                            break;
                        case 12:
                            this.state = -1;
                            catchState = 0;
                            Common.ReturnFromResumableSub(this, _retval);
                            return;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    this.state = catchState;
                    starter.processBA.setLastException(e);
                }
            }
        }
    }

	 /**
	  * Same shape as the task above, for the phone-app list. Errors are logged and the result is
	  * always true.
	  */
	 public static class ResumableSub_Task_UpdatePhoneApps2 extends BA.ResumableSub {
		 public ResumableSub_Task_UpdatePhoneApps2(com.jalnevan.launcher.starter parent,String _taskid,Object[] _params) {
			 this.parent = parent;
			 this._taskid = _taskid;
			 this._params = _params;
		 }
		 com.jalnevan.launcher.starter parent;
		 String _taskid;
		 Object[] _params;
		 boolean _retval = false;

		 @Override
		 public void resume(BA ba, Object[] result) throws Exception{
			 while (true) {
				 try {
					 while (true) {
						 switch (state) {
							 case -1:
								 anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
								 return;

							 case 0:
								 this.state = 1;
								 _retval = anywheresoftware.b4a.keywords.Common.True;
								 break;

							 case 1:
								 //try
								 this.state = 12;
								 this.catchState = 11;
								 this.state = 3;
								 break;

							 case 3:
								 this.state = 4;
								 this.catchState = 11;
								 break;

							 case 4:
								 //if
								 this.state = 9;
								 if (!parent.mostCurrent._main._appmanager.IsInitialized()) {
								 this.state = 6;
								 }
								 break;

							 case 6:
								 this.state = 9;
								 parent.mostCurrent._main._appmanager._initialize(processBA);
								 break;

							 case 9:
								 this.state = 12;
								 parent.mostCurrent._main._appmanager._updatephoneapps2();
								 break;

							 case 11:
								 //catch
								 this.state = 12;
								 this.catchState = 0;
								 parent.mostCurrent._mod_log._error(processBA,_sme,"Task_UpdatePhoneApps2",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
								 break;

							 case 12:
								 this.state = -1;
								 this.catchState = 0;
								 anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);
								 return;
						 }
					 }
				 }
				 catch (Exception e) {
					 if (this.catchState == 0)
						 throw e;
					 this.state = this.catchState;
					 processBA.setLastException(e);
				 }
			 }
		 }
	}

	 /**
	  * Refreshes main's list view directly when main is running, or marks it for refresh when
	  * paused. Errors are logged and the result is always true.
	  */
	 public static class ResumableSub_Task_UpdateCLV extends BA.ResumableSub {
		 public ResumableSub_Task_UpdateCLV(com.jalnevan.launcher.starter parent,String _taskid,Object[] _params) {
			 this.parent = parent;
			 this._taskid = _taskid;
			 this._params = _params;
		 }
		 com.jalnevan.launcher.starter parent;
		 String _taskid;
		 Object[] _params;
		 boolean _retval = false;

		 @Override
		 public void resume(BA ba, Object[] result) throws Exception{
			 while (true) {
				 try {
					 while (true) {
						 switch (state) {
							 case -1:
								 anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
								 return;

							 case 0:
								 this.state = 1;
								 _retval = anywheresoftware.b4a.keywords.Common.True;
								 break;

							 case 1:
								 //try
								 this.state = 12;
								 this.catchState = 11;
								 this.state = 3;
								 break;

							 case 3:
								 this.state = 4;
								 this.catchState = 11;
								 break;

							 case 4:
								 //if
								 this.state = 9;
								 if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,parent.mostCurrent._main.getObject()))) {
								 this.state = 6;
								 }else {
								 this.state = 8;
								 }
								 break;

							 case 6:
								 //main is running: update the list directly
								 this.state = 9;
								 anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,parent.mostCurrent._main.getObject(),"UpdateCLV");
								 break;

							 case 8:
								 //main is paused: flag the list for refresh
								 this.state = 9;
								 parent.mostCurrent._main._refreshclv = anywheresoftware.b4a.keywords.Common.True;
								 break;

							 case 9:
								 this.state = 12;
								 break;

							 case 11:
								 //catch
								 this.state = 12;
								 this.catchState = 0;
								 parent.mostCurrent._mod_log._error(processBA,_sme,"Task_UpdateCLV",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
								 break;

							 case 12:
								 this.state = -1;
								 this.catchState = 0;
								 anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);
								 return;
						 }
					 }
				 }
				 catch (Exception e) {
					 if (this.catchState == 0)
						 throw e;
					 this.state = this.catchState;
					 processBA.setLastException(e);
				 }
			 }
		 }
	}

	/**
	 * Runs one queued update. It ends at once if the package has left the queue. Otherwise it
	 * either reschedules (install already running, app not settled, no internet, or the launcher
	 * itself queued ahead) or installs through the agent or by URL while a listener and wake lock
	 * are held. It then clears the busy flag and listener and records the outcome. An entry that
	 * is not rescheduled leaves the queue.
	 */
	public static class ResumableSub_Task_UpdateApps extends BA.ResumableSub {
		public ResumableSub_Task_UpdateApps(com.jalnevan.launcher.starter parent,String _taskid,Object[] _params) {
			this.parent = parent;
			this._taskid = _taskid;
			this._params = _params;
		}
		com.jalnevan.launcher.starter parent;
		String _taskid;
		Object[] _params;
		String _ssub = "";
		String _appid = "";
		String _appurl = "";
		String _apppkgname = "";
		boolean _retry = false;
		boolean _success = false;
		boolean _reschedule = false;
		int _index = 0;
		com.jalnevan.launcher.cls_ahia_installapp _installer = null;
		com.jalnevan.launcher.cls_url_installapp _installerurl = null;
		anywheresoftware.b4a.phone.Phone.PhoneWakeState _pw = null;
		boolean _installsuccess = false;
		long _timeinsecs = 0L;
		long _timeinticks = 0L;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								return;

							case 0:
								this.state = 1;
								_ssub = "Task_UpdateApps";
								_appid = BA.ObjectToString(_params[(int) (0)]);
								_appurl = BA.ObjectToString(_params[(int) (1)]);
								_apppkgname = BA.ObjectToString(_params[(int) (2)]);
								_retry = BA.ObjectToBoolean(_params[(int) (3)]);
								_success = anywheresoftware.b4a.keywords.Common.False;
								_reschedule = anywheresoftware.b4a.keywords.Common.False;
								// Read once at the start. The same index decides whether to run
								// and sets the reschedule delay.
								_index = starter._appupdatequeue.IndexOf((Object)(_apppkgname));
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+", index="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_index))+", appUpdating="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appupdating))+" (appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")");
								break;

							case 1:
								//if
								this.state = 80;
								if (_index!=-1) {
								this.state = 3;
								}else {
								this.state = 79;
								}
								break;

							case 3:
								this.state = 4;
								break;

							case 4:
								//check whether the update can run now
								this.state = 72;
								// Checked in this order, and the first match decides. Each reason
								// leads to a reschedule.
								if (_appupdating) {
								this.state = 6;
								}else if (anywheresoftware.b4a.keywords.Common.Not(parent.mostCurrent._main._apphassettled)) {
								this.state = 8;
								}else if (anywheresoftware.b4a.keywords.Common.Not(starter._java._hasinternetconnection())) {
								this.state = 10;
								}else if (anywheresoftware.b4a.keywords.Common.Not(_apppkgname.equalsIgnoreCase(B4AApplication.getPackageName()))
										&& starter._appupdatequeue.IndexOf((Object)(B4AApplication.getPackageName().toLowerCase()))!=-1) {
								//the home app itself is waiting to be updated first
								this.state = 12;
								}else {
								// None of the blocking conditions applied, so the install runs
								// now.
								this.state = 14;
								}
								break;

							case 6:
								this.state = 72;
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"An app update/install is already in progress.");
								_reschedule = anywheresoftware.b4a.keywords.Common.True;
								break;

							case 8:
								this.state = 72;
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"Home is still in startup phase.");
								_reschedule = anywheresoftware.b4a.keywords.Common.True;
								break;

							case 10:
								this.state = 72;
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"No active internet connection available.");
								_reschedule = anywheresoftware.b4a.keywords.Common.True;
								break;

							case 12:
								this.state = 72;
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"Home App is in queue to be updated.");
								_reschedule = anywheresoftware.b4a.keywords.Common.True;
								break;

							case 14:
								this.state = 15;
								// Set before the try, so case 46 clears it on every path,
								// including exceptions.
								starter._appupdating = anywheresoftware.b4a.keywords.Common.True;
								break;

							case 15:
								//try
								this.state = 46;
								this.catchState = 45;
								this.state = 17;
								break;

							case 17:
								this.state = 18;
								this.catchState = 45;
								break;

							case 18:
								//if
								this.state = 21;
								if (_apppkgname.equalsIgnoreCase(B4AApplication.getPackageName())) {
								this.state = 20;
								}
								break;

							case 20:
								this.state = 21;
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I43",_sme,_ssub,"");
								parent.mostCurrent._mod_log._info(processBA,_sme,_ssub,"This is Me -> "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname.toLowerCase()))+". Calling dbClass.UpdateEventQueueAppIDStatus("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+",3) now");
								// For its own package, status 3 is written before installing. On
								// the next start, Service_Create finds 3 and closes it as 2.
								starter._dbclass._updateeventqueueappidstatus(_appid,3);
								break;

							case 21:
								//if
								this.state = 26;
								// Chooses between the install agent and a direct URL install. The
								// second check below picks the matching branch.
								if (starter._isahiainstalled()) {
								this.state = 23;
								}else {
								this.state = 25;
								}
								break;

							case 23:
								this.state = 26;
								_installer = new com.jalnevan.launcher.cls_ahia_installapp();
								break;

							case 25:
								this.state = 26;
								_installerurl = new com.jalnevan.launcher.cls_url_installapp();
								break;

							case 26:
								//if
								this.state = 43;
								if (starter._isahiainstalled()) {
								this.state = 28;
								}else {
								this.state = 36;
								}
								break;

							case 28:
								this.state = 29;
								// install_update is the sub named for progress messages. The
								// installer object is also the value registered as the listener
								// next.
								_installer._initialize(processBA,starter.getObject(),"install_update",_appid,_apppkgname,_appurl);
								break;

							case 29:
								//if
								this.state = 34;
								// When the listener cannot be added, no install starts and
								// _success stays false, so the attempt counts as a failure below.
								if (starter._addpackageinstalllistener(_apppkgname,_installer)) {
								this.state = 31;
								}else {
								this.state = 33;
								}
								break;

							case 31:
								//keep the device awake while installing
								this.state = 34;
								_pw = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
								Phone.PhoneWakeState.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
								// Suspends until the installer reports completion. Case 81
								// releases the keep-alive and takes the result.
								anywheresoftware.b4a.keywords.Common.WaitFor("complete",processBA,this,_installer._install());
								this.state = 81;
								return;

							case 33:
								this.state = 34;
								parent.mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+": Failed to add listener (appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")");
								break;

							case 34:
								this.state = 43;
								break;

							case 36:
								this.state = 37;
								_installerurl._initialize(processBA,starter.getObject(),"install_update",_appid,_apppkgname,_appurl);
								break;

							case 37:
								//if
								this.state = 42;
								// Same listener rule for the URL installer.
								if (starter._addpackageinstalllistener(_apppkgname,_installerurl)) {
								this.state = 39;
								}else {
								this.state = 41;
								}
								break;

							case 39:
								//keep the device awake while installing
								this.state = 42;
								_pw = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
								Phone.PhoneWakeState.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
								anywheresoftware.b4a.keywords.Common.WaitFor("complete",processBA,this,_installerurl._install());
								this.state = 82;
								return;

							case 41:
								this.state = 42;
								parent.mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+": Failed to add listener (appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")");
								break;

							case 42:
								this.state = 43;
								break;

							case 43:
								this.state = 46;
								break;

							case 45:
								//catch
								this.state = 46;
								this.catchState = 0;
								// The keep-alive is released here as well, so an exception during
								// install does not leave it held.
								Phone.PhoneWakeState.ReleaseKeepAlive();
								parent.mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" encountered installation exception (appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")\nLastException="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(processBA).getObject()));
								break;

							case 46:
								this.state = 47;
								this.catchState = 0;
								// Cleared on every path through the install, so later queued tasks
								// can run.
								starter._appupdating = anywheresoftware.b4a.keywords.Common.False;
								break;

							case 47:
								//remove the install listener, if still registered
								this.state = 60;
								// Removes the listener only when it is still the one this task
								// registered.
								if (starter._isahiainstalled()) {
								this.state = 49;
								}else {
								this.state = 55;
								}
								break;

							case 49:
								this.state = 50;
								break;

							case 50:
								this.state = 53;
								if (starter._haspackageinstalllistener(_apppkgname,_installer)) {
								this.state = 52;
								}
								break;

							case 52:
								this.state = 53;
								starter._removepackageinstalllistener(_apppkgname,_installer);
								break;

							case 53:
								this.state = 60;
								break;

							case 55:
								this.state = 56;
								break;

							case 56:
								this.state = 59;
								if (starter._haspackageinstalllistener(_apppkgname,_installerurl)) {
								this.state = 58;
								}
								break;

							case 58:
								this.state = 59;
								starter._removepackageinstalllistener(_apppkgname,_installerurl);
								break;

							case 59:
								this.state = 60;
								break;

							case 60:
								//if
								this.state = 71;
								// Success closes the event as status 2. Failure increments the
								// failure count first.
								if (_success) {
								this.state = 62;
								}else {
								this.state = 64;
								}
								break;

							case 62:
								this.state = 71;
								starter._dbclass._updateeventqueueappidstatus(_appid,2);
								break;

							case 64:
								this.state = 65;
								starter._dbclass._updateeventqueueappidfailed(_appid);
								break;

							case 65:
								//if
								this.state = 70;
								// Five or more failures end the retries by closing the event as
								// status 2, the same as a success. Below that, a reschedule
								// happens only for a retry run. Example: fourth failure with retry
								// true is rescheduled; fifth failure is closed and leaves the
								// queue.
								if (starter._dbclass._getappidfailurecount(_appid)>=5) {
								this.state = 67;
								}else {
								this.state = 69;
								}
								break;

							case 67:
								this.state = 70;
								parent.mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,_ssub,"To many auto update failures, flagging event done.");
								starter._dbclass._updateeventqueueappidstatus(_appid,2);
								break;

							case 69:
								this.state = 70;
								// A first request (retry false) that fails is not rescheduled, so
								// its queue entry is removed.
								_reschedule = _retry;
								break;

							case 70:
								this.state = 71;
								break;

							case 71:
								this.state = 72;
								break;

							case 72:
								//if
								this.state = 77;
								// A rescheduled entry stays in the queue so that its index still
								// sets its delay. Every other ending removes it.
								if (_reschedule) {
								this.state = 74;
								}else {
								this.state = 76;
								}
								break;

							case 74:
								//retry later, the further back in the queue the longer the delay
								this.state = 77;
								// Example: index 2 gives (2+1)*30 = 90 s, which is 90000 ticks.
								_timeinsecs = (long) ((_index+1)*30);
								_timeinticks = _timeinsecs*DateTime.TicksPerSecond;
								// The rescheduled task always has retry true, so a rescheduled
								// package can be retried after later failures.
								starter._serialprocessor._enqueuetaskfuture(starter.getObject(),"Task_UpdateApps",new Object[]{_appid,_appurl,_apppkgname,anywheresoftware.b4a.keywords.Common.True},"C",_timeinticks);
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+": Rescheduled "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_timeinsecs))+" seconds into the future)");
								break;

							case 76:
								this.state = 77;
								// Removes the package by its current position, which may have
								// changed while the install was running.
								starter._appupdatequeue.RemoveAt(starter._appupdatequeue.IndexOf((Object)(_apppkgname)));
								break;

							case 77:
								this.state = 80;
								break;

							case 79:
								this.state = 80;
								// A package that left the queue meanwhile is logged and nothing
								// else happens.
								parent.mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" not found in update queue. (appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")");
								break;

							case 80:
								this.state = -1;
								break;

							case 81:
								//resumed after the install has completed
								this.state = 34;
								// Runs after the agent install finishes. The keep-alive is
								// released before going on at case 34.
								_installsuccess = (Boolean) result[0];
								Phone.PhoneWakeState.ReleaseKeepAlive();
								_success = _installsuccess;
								break;

							case 82:
								//resumed after the install has completed
								this.state = 42;
								_installsuccess = (Boolean) result[0];
								Phone.PhoneWakeState.ReleaseKeepAlive();
								_success = _installsuccess;
								break;
						}
					}
				}
				catch (Exception e) {
					if (this.catchState == 0)
						throw e;
					this.state = this.catchState;
					processBA.setLastException(e);
				}
			}
		}
	}

	/**
	 * Refreshes the allow list from the server when registered and online, or loads the defaults
	 * when not registered. When a list is available, it refreshes phone apps and sends the allowed
	 * packages to the VPN app. It reports the task finished whenever a task id is present and,
	 * when offline, queues itself again after one second.
	 */
	public static class ResumableSub_Task_UpdateAllowList extends BA.ResumableSub {
        public ResumableSub_Task_UpdateAllowList(com.jalnevan.launcher.starter parent, String _taskid, Object[] _params) {
            this.parent = parent;
            this._taskid = _taskid;
            this._params = _params;
        }
        com.jalnevan.launcher.starter parent;
        String _taskid;
        Object[] _params;
        String _ssub = "";
        boolean _retval = false;
        boolean _reschedule = false;
        cls_wsh_handler_whitelist _ws_get_whitelist = null;
        boolean _success = false;
        boolean _status = false;
        List _allowedlist = null;
        B4XSerializator _ser = null;
        byte[] _bytes = null;
        IntentWrapper _i = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            // state machine of the resumable sub; exceptions jump to catchState when it is set
            while (true) {
                // Outer catch state 42 logs an exception and goes on to report the task finished.
                try {

                    switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = 1;
_ssub = "Task_UpdateAllowList";
_retval = false;
_reschedule = false;
mostCurrent._mod_log._debug(processBA,_sme,_ssub,"Start");
if (true) break;

case 1:
this.state = 43;
this.catchState = 42;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 42;
if (true) break;

case 4:
this.state = 21;
// Unregistered devices skip the server and use the default list instead.
if (_appsettings._isregistered() == anywheresoftware.b4a.keywords.Common.True) { 
this.state = 6;
}else {
this.state = 20;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 18;
if (_java._hasinternetconnection()) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
this.state = 10;
_ws_get_whitelist = new cls_wsh_handler_whitelist();
_ws_get_whitelist._initialize(processBA,mostCurrent._mod_const._ws_get_whitelist,_appsettings._getlink(),_appsettings._getport());
// This request identifies the device by user id, as the profile requests also do.
_ws_get_whitelist._id = _appsettings._getuserid();
_ws_get_whitelist._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_get_whitelist._result());
this.state = 55;
return;
case 55:
this.state = 10;
_success = (Boolean) result[0];
;
anywheresoftware.b4a.keywords.Common.LogImpl("40042509","Back from cls_wsh_handler_whitelist, success=" + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success))+" ",0);
if (true) break;

case 10:
this.state = 15;
if (_success) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
_appsettings._setupdatedon(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// Waits for the log-config refresh to finish before resetting the DB timer, so both server calls
// run one after the other.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _updatelogconfig(anywheresoftware.b4a.keywords.Common.False));
this.state = 56;
return;
case 56:
this.state = 15;
_status = (Boolean) result[0];
;
// Success restores the full period.
_updatedbtimer.setInterval(_appsettings._getallowedapplistupdateperiod());
if (true) break;

case 14:
this.state = 15;
// retry sooner after a failed update
_updatedbtimer.setInterval((long) (_appsettings._getallowedapplistupdateperiod()/(double)4));
if (true) break;

case 15:
this.state = 18;
;
// When offline this state is never reached: _retval stays false, the DB timer stays disabled from
// its own tick, and only the one-second reschedule below follows.
_retval = _success;
// The stored success flag is what _whitelistsupdateneeded reads to decide on the next refresh.
_appsettings._setupdatesuccess(_success);
_updatedbtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 17:
this.state = 18;
mostCurrent._mod_log._warn(processBA,_sme,_ssub,"No internet connection detected. Rescheduling");
_reschedule = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 18:
this.state = 21;
;
if (true) break;

case 20:
this.state = 21;
mostCurrent._mod_log._warn(processBA,_sme,_ssub,"App not registered. Using default apps");
// With the defaults loaded, the list counts as available, so the phone-app refresh and VPN push
// below still run.
_typedb._allowlist_loaddefaults();
_retval = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 21:
this.state = 40;
;
if (_retval) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
_schedule_refreshphoneapps();
if (true) break;

case 24:
this.state = 39;
if (mostCurrent._mod_functions._isinstalled2(processBA,"com.jalnevan.vpn")) { 
this.state = 26;
}else {
this.state = 38;
}if (true) break;

case 26:
this.state = 27;
_allowedlist = new List();
// Only the allowed package names are sent.
_allowedlist = _typedb._getapps_allowedpkgs();
if (true) break;
    
case 27:
this.state = 36;
// The inner catch at case 35 only logs. A serializer error therefore skips the VPN push but does
// not abort the task.
this.catchState = 35;
this.state = 29;
if (true) break;

case 29:
this.state = 30;
this.catchState = 35;
;
_ser = new B4XSerializator();
// Serialization runs asynchronously. The ser_objecttobytes event resumes at case 57 with a success
// flag and the bytes.
_ser.ConvertObjectToBytesAsync(processBA,_allowedlist.getObject(),"ser");
anywheresoftware.b4a.keywords.Common.WaitFor("ser_objecttobytes", processBA, this, (Object)(_ser));
this.state = 57;
return;
case 57:
this.state = 30;
_success = (Boolean) result[0];
_bytes = (byte[]) result[1];
;
if (true) break;

case 30:
this.state = 33;
if (_success) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
// hand the serialized allow list to the VPN controller service
_i = new IntentWrapper();
_i.Initialize("com.jalnevan.vpn.CONTROL","");
_i.SetComponent("com.jalnevan.vpn/.svc_controller");
_i.PutExtra("caller","com.jalnevan.launcher");
_i.PutExtra("method","update");
// The serialized bytes travel Base64-encoded in the payload extra, with caller and method naming
// the request.
_i.PutExtra("payload",_su.EncodeBase64(_bytes));
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(_i.getObject()));
if (true) break;

case 33:
this.state = 36;
;
if (true) break;

case 35:
this.state = 36;
this.catchState = 42;
anywheresoftware.b4a.keywords.Common.LogImpl("40042555",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
if (true) break;

case 36:
this.state = 39;
this.catchState = 42;
;
if (true) break;

case 38:
this.state = 39;
mostCurrent._mod_log._logt(processBA,"AH1-I49",_sme,_ssub,"Atlas VPN not installed. Skipping updating app list");
if (true) break;

case 39:
this.state = 40;
;
if (true) break;

case 40:
this.state = 43;
;
if (true) break;

case 42:
this.state = 43;
this.catchState = 0;
mostCurrent._mod_log._error(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
if (true) break;

case 43:
this.state = 48;
this.catchState = 0;
;
// An empty task id means the sub was called directly rather than through the serial processor, so
// there is nothing to report.
if (_taskid.equals("") == false) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 48;
_serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
if (true) break;

case 48:
this.state = 49;
;
if (true) break;

case 49:
this.state = 54;
if (_reschedule) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 54;
// Retries one second later when there was no internet connection.
_schedule_updateallowlistfuture((long) (1000));
if (true) break;

case 54:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);return;

default:
if (true) break;
                    }
                } catch (Exception e) {
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }
/**
 * Shows main only when it is not paused; a paused main is left alone. Errors are logged and the
 * result is always true.
 */
public static class ResumableSub_Task_ShowMain extends BA.ResumableSub {
        public ResumableSub_Task_ShowMain(com.jalnevan.launcher.starter parent, String _taskid, Object[] _params) {
            this.parent = parent;
            this._taskid = _taskid;
            this._params = _params;
        }
        com.jalnevan.launcher.starter parent;
        String _taskid;
        Object[] _params;
        boolean _retval = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            // state machine of the resumable sub; exceptions jump to catchState when it is set
            while (true) {
                try {
                    switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = 1;
_retval = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 9;
if (true) break;

case 4:
this.state = 7;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject()))) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"ShowMain");
if (true) break;

case 7:
this.state = 10;
;
if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
mostCurrent._mod_log._error(processBA,_sme,"Task_ShowMain",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);return;

default:
if (true) break;
                    }
                } catch (Exception e) {
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

	/**
	 * Processes the pending events from the database one by one and reports each processed event back to the server.
     * Holds the working variables of the event-processing task as fields, so their values survive
     * between suspensions of the resumable sub.
	 */
	public static class ResumableSub_Task_ProcessEvents extends BA.ResumableSub {
        /**
         * The loop bookkeeping fields group12, index12, limit49 and step49 live on the instance
         * because the loops suspend between records and between apps.
         */
        public ResumableSub_Task_ProcessEvents(starter parent, String _taskid, Object[] _params) {
            this.parent = parent;
            this._taskid = _taskid;
            this._params = _params;
        }
        starter parent;
        Object[] _params;
		BA.IterableList group12;
		int groupLen12;
		int index12;
		int limit49;
		int step49;
		String _taskid;
		String _ssub = "";
		anywheresoftware.b4a.objects.collections.List _todo = null;
		int _eventtype = 0;
		String[] _record = null;
		anywheresoftware.b4a.objects.collections.List _appids = null;
		String _appid = "";
		anywheresoftware.b4a.objects.collections.List _eventtasks = null;
		int _x = 0;
		anywheresoftware.b4a.objects.collections.Map _m = null;
		com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_lockpincode = null;
		boolean _success = false;
		com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_whoami = null;
		com.jalnevan.launcher.cls_wsh_handler_events _ws_update_event = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
//C
this.state = 1;
// Each record is a String array: [1] event id, [2] event type, [3] numeric parameter, [4] string
// parameter, [5] status, as the event-queue maps below copy them.
_ssub = "Task_ProcessEvents";
starter.mostCurrent._mod_log._debug(processBA,starter._sme,_ssub,"processingEvents: "+Common.SmartStringFormatter("",starter._processingevents));
if (true) break;

case 1:
//if
this.state = 6;
// A run already in progress ends this one at once with -1, without touching the guard.
if (starter._processingevents) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
Common.ReturnFromResumableSub(this, -1);
return;

case 6:
//C
this.state = 7;
_todo = new anywheresoftware.b4a.objects.collections.List();
_todo.Initialize();
// Set before the try, so case 128 clears it on every path, including exceptions.
starter._processingevents = true;
 if (true) break;

case 7:
//C
this.state = 128;
this.catchState = 127;
this.state = 9;
if (true) break;

case 9:
//C
this.state = 10;
this.catchState = 127;
// Replaces the empty list created above; its size is also the task's return value.
_todo = starter._dbclass._geteventstodo();
starter.mostCurrent._mod_log._debug(processBA,starter._sme,_ssub,"ToDo.Size = "+Common.SmartStringFormatter("",_todo.getSize()));
 if (true) break;

case 10:
//if
this.state = 125;
if (_todo.getSize()>0) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
_eventtype = (int) (0);
 if (true) break;

case 13:
//for
this.state = 124;
// A manual for-each over the records. Case 129 tests the index and loads the record, and case 130
// advances it after the acknowledgment.
group12 = _todo;
index12 = 0;
groupLen12 = group12.getSize();
this.state = 129;
if (true) break;

case 15:
//C
this.state = 16;
if (true) break;

case 16:
//if
this.state = 123;
// A non-numeric type skips the select and goes straight to acknowledging the record. A numeric one
// is parsed, for example "5.0" becomes 5.
if (Common.IsNumber(_record[(int) (2)])) { 
this.state = 18;
}if (true) break;

case 18:
//C
this.state = 19;
_eventtype = (int)(Double.parseDouble(_record[(int) (2)]));
 if (true) break;

case 19:
//select
this.state = 122;
// The mod_const event types map by position to the handler cases. A type not listed is logged as
// unknown and still acknowledged.
switch (BA.switchObjectToInt(_eventtype,starter.mostCurrent._mod_const._ahet_unlock_home,starter.mostCurrent._mod_const._ahet_lock_home,starter.mostCurrent._mod_const._ahet_publish_verify,starter.mostCurrent._mod_const._ahet_find_device,starter.mostCurrent._mod_const._ahet_restricted_url,starter.mostCurrent._mod_const._ahet_update_app,starter.mostCurrent._mod_const._ahet_update_url,starter.mostCurrent._mod_const._ahet_request_whitelist,starter.mostCurrent._mod_const._ahet_deactivate_device,starter.mostCurrent._mod_const._ahet_activate_device,starter.mostCurrent._mod_const._ahet_request_user_pin,starter.mostCurrent._mod_const._ahet_registration_change,starter.mostCurrent._mod_const._ahet_request_whoami)) {
case 0: {
this.state = 21;
break; }
case 1: {
this.state = 35;
break; }
case 2: {
this.state = 43;
break; }
case 3: {
this.state = 70;
break; }
case 4: {
this.state = 72;
break; }
case 5: {
this.state = 74;
break; }
case 6: {
this.state = 97;
break; }
case 7: {
this.state = 99;
break; }
case 8: {
this.state = 101;
break; }
case 9: {
this.state = 103;
break; }
case 10: {
this.state = 105;
break; }
case 11: {
this.state = 113;
break; }
case 12: {
this.state = 115;
break; }
default: {
this.state = 121;
break; }
}
if (true) break;

case 21:
//C
this.state = 22;
// Unlock duration in minutes comes from field 3.
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Unlocking phone for "+Common.SmartStringFormatter("",_record[(int) (3)])+" minutes");
 if (true) break;

case 22:
//if
this.state = 33;
// Example: "15" unlocks for 15 minutes and records the change time. The helper timer locks again
// once the unlocked-until time has passed.
if (Common.IsNumber(_record[(int) (3)])) { 
this.state = 24;
}else {
this.state = 32;
}if (true) break;

case 24:
//C
this.state = 25;
starter._appsettings._setlocked(false);
starter._appsettings._setlockchangetime();
starter._appsettings._setunlockfortheseminutes((long) (Double.parseDouble(_record[(int) (3)])));
if (true) break;

case 25:
//if
this.state = 30;
// With home disabled the kiosk service is deactivated, otherwise main is shown. The lock event
// below makes the same choice.
if (starter._appsettings._gethomedisabled()) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
//C
this.state = 30;
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._kioskservice.getObject()),"Deactivate");
 if (true) break;

case 29:
//C
this.state = 30;
starter.mostCurrent._mod_functions._startmain(processBA);
 if (true) break;

case 30:
//C
this.state = 33;
 if (true) break;

case 32:
//C
this.state = 33;
starter.mostCurrent._mod_log._error(processBA,starter._sme,_ssub,"Unlock time is not a valid number: "+Common.SmartStringFormatter("",_record[(int) (3)])+". Skip unlocking phone");
 if (true) break;

case 33:
//C
this.state = 122;
 if (true) break;

case 35:
//C
this.state = 36;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Locking phone");
starter._appsettings._setlocked(true);
starter._appsettings._setlockchangetime();
if (true) break;

case 36:
//if
this.state = 41;
if (starter._appsettings._gethomedisabled()) { 
this.state = 38;
}else {
this.state = 40;
}if (true) break;

case 38:
//C
this.state = 41;
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._kioskservice.getObject()),"Deactivate");
 if (true) break;

case 40:
//C
this.state = 41;
starter.mostCurrent._mod_functions._startmain(processBA);
 if (true) break;

case 41:
//C
this.state = 122;
 if (true) break;

case 43:
//C
this.state = 44;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Publishing/verifying all apps");
// Publish and verify: clears processed queue entries, then adds one new entry per whitelisted APK
// app that has none. Each entry copies this event's fields, with the app id as string parameter
// and the loop position as task id.
starter._dbclass._removeprocessedeventqueueentries();
_appids = new anywheresoftware.b4a.objects.collections.List();
_appids = starter._typedb._getappidswithapk();
 if (true) break;

case 44:
//if
this.state = 68;
if (_appids.getSize()>0) { 
this.state = 46;
}else {
this.state = 67;
}if (true) break;

case 46:
//C
this.state = 47;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Found "+Common.SmartStringFormatter("",_appids.getSize())+" apps with APKs in whitelist");
_appid = "";
_eventtasks = new anywheresoftware.b4a.objects.collections.List();
_eventtasks.Initialize();
_x = 0;
if (true) break;

case 47:
//for
this.state = 56;
// Counting loop from 0 to size-1 with step 1, run through states 131 and 132 so that it can sleep
// each round.
step49 = 1;
limit49 = (int) (_appids.getSize()-1);
_x = (int) (0) ;
this.state = 131;
if (true) break;

case 49:
//C
this.state = 50;
_appid = BA.ObjectToString(_appids.Get(_x));
 if (true) break;

case 50:
//if
this.state = 55;
if (Common.Not(starter._dbclass._haseventqueueentry(_appid))) { 
this.state = 52;
}else {
this.state = 54;
}if (true) break;

case 52:
//C
this.state = 55;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Add appID ["+Common.SmartStringFormatter("",_appid)+"] to eventqueue");
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// Builds the map with the event-queue column names that _addeventqueueentries receives.
_m.Put((Object)("event_id"),(Object)(_record[(int) (1)]));
_m.Put((Object)("event_type"),(Object)(_record[(int) (2)]));
_m.Put((Object)("event_parameter_numeric"),(Object)(_record[(int) (3)]));
_m.Put((Object)("event_parameter_string"),(Object)(_appid));
_m.Put((Object)("event_status"),(Object)(_record[(int) (5)]));
_m.Put((Object)("created"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_m.Put((Object)("task_id"),(Object)(_x));
_m.Put((Object)("event_attempts"),(Object)(0));
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Adding following task entry to eventqueue: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.getObject()));
_eventtasks.Add(_m.getObject());
 if (true) break;

case 54:
//C
this.state = 55;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Event queue entry for appID "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_appid)+" already exists, skipping");
 if (true) break;

case 55:
//C
this.state = 132;
// Pauses 100 ms between apps, returning control to the runtime each round.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (100));
this.state = 133;
return;

case 133:
//C
this.state = 132;
 if (true) break;

case 132:
//for
this.state = 131;
// Loop step; case 131 then tests the bound again.
_x = _x+0 + step49 ;
 if (true) break;

case 131:
//for
this.state = 56;
if (step49 > 0 && _x <= limit49 || step49 < 0 && _x >= limit49) {
this.state = 49;
}
if (true) break;

case 56:
//if
this.state = 65;
if (_eventtasks.getSize()>0) { 
this.state = 58;
}else {
this.state = 64;
}if (true) break;

case 58:
//C
this.state = 59;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Inserting "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_eventtasks.getSize())+" event tasks to eventqueue");
// All new entries are inserted in one call. Phone apps are refreshed next, and auto-updates follow
// when the install agent exists.
starter._dbclass._addeventqueueentries(_eventtasks);
_schedule_refreshphoneapps();
if (true) break;

case 59:
//if
this.state = 62;
if (_canautoinstallapps()) { 
this.state = 61;
}if (true) break;

case 61:
//C
this.state = 62;
_processeventqueueautoupdates();
 if (true) break;

case 62:
//C
this.state = 65;
 if (true) break;

case 64:
//C
this.state = 65;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"No new tasks added to eventqueue");
 if (true) break;

case 65:
//C
this.state = 68;
 if (true) break;

case 67:
//C
this.state = 68;
starter.mostCurrent._mod_log._warn(processBA,starter._sme,_ssub,"Found no apps with APKs in whitelist");
 if (true) break;

case 68:
//C
this.state = 122;
 if (true) break;

case 70:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Find phone (future)");
 if (true) break;

case 72:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Restricted URL – Used for Atlas Home Internal Browser – (future)");
 if (true) break;

case 74:
//C
this.state = 75;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Update app with appID ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_record[(int) (4)])+"]");
starter._dbclass._removeprocessedeventqueueentries();
// For an update event the app id comes from field 4, the string parameter.
_appid = _record[(int) (4)];
_appids = new anywheresoftware.b4a.objects.collections.List();
_appids = starter._typedb._getappidswithapk();
 if (true) break;

case 75:
//if
this.state = 95;
// An entry is added only when the app has APK data in the whitelist.
if (_appids.IndexOf((Object)(_appid))!=-1) { 
this.state = 77;
}else {
this.state = 94;
}if (true) break;

case 77:
//C
this.state = 78;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Found APK information for appID ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_appid)+"] in whitelist");
_eventtasks = new anywheresoftware.b4a.objects.collections.List();
_eventtasks.Initialize();
 if (true) break;

case 78:
//if
this.state = 83;
if (Common.Not(starter._dbclass._haseventqueueentry(_appid))) { 
this.state = 80;
}else {
this.state = 82;
}if (true) break;

case 80:
//C
this.state = 83;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Add appID ["+Common.SmartStringFormatter("",_appid)+"] to eventqueue");
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("event_id"),(Object)(_record[(int) (1)]));
_m.Put((Object)("event_type"),(Object)(_record[(int) (2)]));
_m.Put((Object)("event_parameter_numeric"),(Object)(_record[(int) (3)]));
_m.Put((Object)("event_parameter_string"),(Object)(_appid));
_m.Put((Object)("event_status"),(Object)(_record[(int) (5)]));
_m.Put((Object)("created"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// Single entry, so its task id is 0.
_m.Put((Object)("task_id"),(Object)(0));
_m.Put((Object)("event_attempts"),(Object)(0));
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Adding folowing task entry to eventqueue: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.getObject()));
_eventtasks.Add(_m.getObject());
 if (true) break;

case 82:
//C
this.state = 83;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Event queue entry for appID "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_appid)+" already exists, skipping");
 if (true) break;

case 83:
//if
this.state = 92;
if (_eventtasks.getSize()>0) { 
this.state = 85;
}else {
this.state = 91;
}if (true) break;

case 85:
//C
this.state = 86;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Inserting "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_eventtasks.getSize())+" event tasks to eventqueue");
starter._dbclass._addeventqueueentries(_eventtasks);
_schedule_refreshphoneapps();
if (true) break;

case 86:
//if
this.state = 89;
if (_canautoinstallapps()) { 
this.state = 88;
}if (true) break;

case 88:
//C
this.state = 89;
_processeventqueueautoupdates();
 if (true) break;

case 89:
//C
this.state = 92;
 if (true) break;

case 91:
//C
this.state = 92;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"No new tasks added to eventqueue");
 if (true) break;

case 92:
//C
this.state = 95;
 if (true) break;

case 94:
//C
this.state = 95;
starter.mostCurrent._mod_log._warn(processBA,starter._sme,_ssub,"appID ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_appid)+"] has no APK information in whitelist");
 if (true) break;

case 95:
//C
this.state = 122;
 if (true) break;

case 97:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Update URL");
 if (true) break;

case 99:
//C
this.state = 122;
// A whitelist request queues an immediate allow-list refresh, which also refreshes both profiles.
_schedule_updateallowlist();
 if (true) break;

case 101:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Deactivate device");
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._kioskservice.getObject()),"Deactivate");
 if (true) break;

case 103:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Reactivate device");
// Clears the stored identity before reactivating.
starter._appsettings._setwhoami("");
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._kioskservice.getObject()),"Reactivate");
 if (true) break;

case 105:
//C
this.state = 106;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Requesting user pin");
// Fetches the lock-screen PIN from the server and waits for the reply.
_ws_get_lockpincode = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_lockpincode._initialize(processBA,starter.mostCurrent._mod_const._ws_get_lockpincode,starter._appsettings._getlink(),starter._appsettings._getport());
_ws_get_lockpincode._id = starter._appsettings._getid();
_ws_get_lockpincode._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_get_lockpincode._result());
this.state = 134;
return;
case 134:
//C
this.state = 106;
_success = (Boolean) result[0];
 if (true) break;

case 106:
//if
this.state = 111;
if (_success) { 
this.state = 108;
}else {
this.state = 110;
}if (true) break;

case 108:
//C
this.state = 111;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"User pin received");
// The reply is stored as the lock-screen PIN; on failure the old PIN stays.
starter._appsettings._setlockscreenpin(BA.ObjectToString(_ws_get_lockpincode._output));
 if (true) break;

case 110:
//C
this.state = 111;
starter.mostCurrent._mod_log._error(processBA,starter._sme,_ssub,"Failed to retrieve user lock screen pin");
 if (true) break;

case 111:
//C
this.state = 122;
 if (true) break;

case 113:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Registration change - deactivating device");
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._kioskservice.getObject()),"Deactivate");
 if (true) break;

case 115:
//C
this.state = 116;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Requesting Who am I ");
_ws_get_whoami = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_whoami._initialize(processBA,starter.mostCurrent._mod_const._ws_get_whoami,starter._appsettings._getlink(),starter._appsettings._getport());
_ws_get_whoami._id = starter._appsettings._getid();
_ws_get_whoami._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_get_whoami._result());
this.state = 135;
return;
case 135:
//C
this.state = 116;
_success = (Boolean) result[0];
 if (true) break;

case 116:
//if
this.state = 119;
if (_success) { 
this.state = 118;
}if (true) break;

case 118:
//C
this.state = 119;
starter._appsettings._setwhoami(BA.ObjectToString(_ws_get_whoami._output));
// The new identity is stored first, then main redraws the account name on a later turn.
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._main.getObject()),"draw_accountName");
 if (true) break;

case 119:
//C
this.state = 122;
 if (true) break;

case 121:
//C
this.state = 122;
starter.mostCurrent._mod_log._error(processBA,starter._sme,_ssub,"Unknown event type ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_eventtype)+"]");
 if (true) break;

case 122:
//C
this.state = 123;
 if (true) break;

case 123:
//C
this.state = 130;
// Every record, handled or not, is acknowledged to the server by its event id.
_ws_update_event = new com.jalnevan.launcher.cls_wsh_handler_events();
_ws_update_event._initialize(processBA,starter.mostCurrent._mod_const._ws_update_event,starter._appsettings._getlink(),starter._appsettings._getport());
_ws_update_event._id = starter._appsettings._getid();
_ws_update_event._eventid = _record[(int) (1)];
_ws_update_event._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_update_event._result());
this.state = 136;
return;
case 136:
//C
this.state = 130;
_success = (Boolean) result[0];
// The record is marked with status 1 locally whatever the server replied, and then the task pauses
// 1000 ms before the next record.
starter._dbclass._updateevent(_record[(int) (1)],1);
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (1000));
this.state = 137;
return;
case 137:
//C
this.state = 130;
 if (true) break;

case 124:
//C
this.state = 125;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"SendStatusLog: Finished processing events");
// After the last record, a forced status log is queued on a later turn.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(starter.getObject()),"SendStatusLog",(Object)(true));
 if (true) break;

case 125:
//C
this.state = 128;
 if (true) break;

case 127:
//C
this.state = 128;
this.catchState = 0;
starter.mostCurrent._mod_log._error(processBA,starter._sme,"Task_ProcessEvents",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 if (true) break;

case 128:
//C
this.state = -1;
this.catchState = 0;
// The guard is cleared and the task reported finished on every path, and the number of to-do
// records is returned.
starter._processingevents = false;
starter._serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_todo.getSize());return;
case 129:
//for
this.state = 124;
if (index12 < groupLen12) {
this.state = 15;
// Loads the current record before the handlers read its fields.
_record = (String[]) group12.Get(index12);
}
if (true) break;

case 130:
//C
this.state = 129;
index12++;
if (true) break;
}
        }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
    }

}

    /**
     * Sends all stored status log entries in one request and removes the ones the server took. It
     * reschedules through the bounded retry sequence after a partial send, offline state or
     * connection error.
     */
    public static class  ResumableSub_Task_SendStatusReports extends BA.ResumableSub {

        public ResumableSub_Task_SendStatusReports(starter parent, String _taskid, Object[] _params) {
            this.parent = parent;
            this._taskid = _taskid;
            this._params = _params;
        }
        starter parent;
        String _taskid;
        Object[] _params;

        boolean _retval = false;
        boolean _reschedule = false;
        String _ssub = "";
        anywheresoftware.b4a.objects.collections.List _logstosend = null;
        com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_statusreport = null;
        boolean _success = false;
        anywheresoftware.b4a.objects.collections.Map _returninfo = null;
        int _reportssent = 0;
        String _lastreportid = "";
        com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_statusreportport = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
              try {
                while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this,null);
                        return;

                    case 0:
                        this.state = 1;
                        _retval = anywheresoftware.b4a.keywords.Common.True;
                        _reschedule = anywheresoftware.b4a.keywords.Common.False;
                        _ssub = "Task_SendingStatusReports";
                        if (true) break;

                    case 1:
                        //try
                        this.state = 49;
                        this.catchState = 48;
                        this.state = 3;
                        continue;
                    case 3:
                this.state = 4;
                this.catchState = 48;
                if (true) break;

                case 4:
                //if
                this.state = 46;
                // Offline skips the send and asks for a retry.
                if (_java._hasinternetconnection()==anywheresoftware.b4a.keywords.Common.True) { 
                this.state = 6;
                }else {
                this.state = 45;
                }if (true) break;

                case 6:
                this.state = 7;
                _logstosend = new anywheresoftware.b4a.objects.collections.List();
                _logstosend = _typedb._getlogentries();
                mostCurrent._mod_log._info(processBA,_sme,_ssub,"Number of Status Logs to send: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logstosend.getSize())));
                if (true) break;

                case 7:
                //if
                this.state = 43;
                if (_logstosend.getSize()>0) { 
                this.state = 9;
                }else {
                this.state = 42;
                }if (true) break;

                case 9:
                this.state = 10;
                _ws_statusreport = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
                if (true) break;

                case 10:
                //if
                this.state = 15;
                // A configured status host takes priority; otherwise the main link is used. The
                // status port is used in both cases.
                if (!_appsettings._getstatushost().equals("")) { 
                this.state = 12;
                }else {
                this.state = 14;
                }if (true) break;

                case 12:
                this.state = 15;
                _ws_statusreport._initialize(processBA,mostCurrent._mod_const._ws_statusreports,_appsettings._getstatushost(),_appsettings._getstatusport());
                 if (true) break;

                case 14:
                this.state = 15;
                _ws_statusreport._initialize(processBA,mostCurrent._mod_const._ws_statusreports,_appsettings._getlink(),_appsettings._getstatusport());
                 if (true) break;

                case 15:
                this.state = 16;
                // The handler drops each acknowledged report from its input, so it gets a copy and
                // _logstosend keeps the count that case 26 compares with.
                _ws_statusreport._input = new java.util.ArrayList<Object>(_logstosend.getObject());
                // The request is identified by device id.
                _ws_statusreport._id = _appsettings._getid();
                _ws_statusreport._processrequest();
                anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_ws_statusreport._result()));
                this.state = 56;
                return;
            case 56:
                this.state = 16;
                _success = (Boolean) result[0];
                if (true) break;

            case 16:
                //try
                this.state = 40;
                this.catchState = 33;
                this.state = 18;
                continue;
            case 18:
                this.state = 19;
                this.catchState = 33;
                _returninfo = new anywheresoftware.b4a.objects.collections.Map();
                _returninfo = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_ws_statusreport._output));
                // A reply without reportsSent counts as 0 sent.
                _reportssent = (int)(BA.ObjectToNumber(_returninfo.GetDefault((Object)("reportsSent"),(Object)(0))));
                _lastreportid = "";
                 if (true) break;

            case 19:
                //if
                this.state = 26;
                if (_reportssent>0) { 
                this.state = 21;
                }if (true) break;

            case 21:
                this.state = 22;
                _lastreportid = BA.ObjectToString(_returninfo.GetDefault((Object)("lastReportID"),(Object)("")));
                 if (true) break;

            case 22:
                //if
                this.state = 25;
                if (!_lastreportid.equals("")) { 
                this.state = 24;
                }if (true) break;

            case 24:
                this.state = 25;
                // Entries are removed by the last id the server confirmed, parsed as a long.
                _typedb._removelogentries((long)(Double.parseDouble(_lastreportid)));
                 if (true) break;

            case 25:
                this.state = 26;
                 if (true) break;

            case 26:
                //if
                this.state = 31;
                // Complete only if at least one report was sent and the count reaches the list
                // size. Example: 3 of 5 leads to a retry, and 5 of 5 does not.
                if (_reportssent!=0 && _reportssent>=_logstosend.getSize()) { 
                this.state = 30;
                }else {
                this.state = 28;
                }if (true) break;

            case 28:
                this.state = 31;
                mostCurrent._mod_log._debug(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_reportssent))+" of "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logstosend.getSize()))+" where sent."+"Last report sent: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lastreportid))+"]. Rescheduling");
                _reschedule = anywheresoftware.b4a.keywords.Common.True;
                 if (true) break;

            case 30:
                this.state = 31;
                mostCurrent._mod_log._debug(processBA,_sme,_ssub,"Sent "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_reportssent))+" status report(s). "+"Last report sent: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lastreportid))+"]");
                 if (true) break;

            case 31:
                this.state = 40;
                 if (true) break;

            case 33:
                this.state = 34;
                this.catchState = 48;
                mostCurrent._mod_log._error(processBA,_sme,_ssub,"Failed to establish proper connection. "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage())));
                // Reading the reply failed, so the status port is fetched again. A retry is
                // requested whether or not that fetch succeeds.
                _ws_get_statusreportport = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
                _ws_get_statusreportport._initialize(processBA,mostCurrent._mod_const._ws_get_statusreportport,_appsettings._getlink(),_appsettings._getport());
                _ws_get_statusreportport._id = _appsettings._getid();
                _ws_get_statusreportport._processrequest();
                anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_ws_get_statusreportport._result()));
                this.state = 57;
                return;
            case 57:
                this.state = 34;
                _success = (Boolean) result[0];
                if (true) break;

            case 34:
                //if
                this.state = 39;
                if (_success) { 
                this.state = 36;
                }else {
                this.state = 38;
                }if (true) break;

            case 36:
                this.state = 39;
                _appsettings._setstatusport(BA.ObjectToString(_ws_get_statusreportport._output));
                mostCurrent._mod_log._info(processBA,_sme,_ssub,"Got Status Server Port Number "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ws_get_statusreportport._output))+". Rescheduling");
                _reschedule = anywheresoftware.b4a.keywords.Common.True;
                 if (true) break;

            case 38:
                this.state = 39;
                mostCurrent._mod_log._info(processBA,_sme,_ssub,"Failed to get Status Server Port Number");
                _reschedule = anywheresoftware.b4a.keywords.Common.True;
                 if (true) break;

            case 39:
                this.state = 40;
                 if (true) break;

            case 40:
                this.state = 43;
                this.catchState = 48;
                 if (true) break;

            case 42:
                this.state = 43;
                mostCurrent._mod_log._info(processBA,_sme,_ssub,"No reports availabe for sending");
                 if (true) break;

            case 43:
                this.state = 46;
                 if (true) break;

            case 45:
                this.state = 46;
                mostCurrent._mod_log._warn(processBA,_sme,_ssub,"No internet connection detected. Rescheduling");
                _reschedule = anywheresoftware.b4a.keywords.Common.True;
                 if (true) break;

            case 46:
                this.state = 49;
                 if (true) break;

            case 48:
                this.state = 49;
                this.catchState = 0;
                mostCurrent._mod_log._error(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
                 if (true) break;

            case 49:
                this.state = 50;
                this.catchState = 0;
                // The task is reported finished before any retry is scheduled.
                _serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
                 if (true) break;

            case 50:
                //if
                this.state = 55;
                if (_reschedule) { 
                this.state = 52;
                }if (true) break;

            case 52:
                this.state = 55;
                _schedule_sendstatusreportretry();
                 if (true) break;

            case 55:
                this.state = -1;
                Common.ReturnFromResumableSub(this,_retval);
                return;
            }
                }
              } catch (Exception e) {
                if (this.catchState == 0) {
                    throw e;
                }
                this.state = this.catchState;
                processBA.setLastException(e);
              }
            }
        }
    }
    /**
     * Fires the events request without waiting for its result. It runs only when not serverless,
     * registered and online, and returns false in every branch.
     */
    public static class  ResumableSub_Task_RequestEvents extends BA.ResumableSub {

        public ResumableSub_Task_RequestEvents(starter parent, String _taskid, Object[] _params) {
            this.parent = parent;
            this._taskid = _taskid;
            this._params = _params;
        }
        starter parent;
        String _taskid;
        Object[] _params;

        String _ssub = "";
        boolean _retval = false;
        com.jalnevan.launcher.cls_wsh_handler_events _ws_request_events = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
              try {
                while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this,null);
                        return;

                    case 0:
                        this.state = 1;
                        _ssub = "Task_RequestEvents";
                        _retval = anywheresoftware.b4a.keywords.Common.False;
                        if (true) break;

                    case 1:
                        //try
                        this.state = 24;
                        this.catchState = 23;
                        this.state = 3;
                        continue;
                    case 3:
                this.state = 4;
                this.catchState = 23;
                if (true) break;

                case 4:
                //if
                this.state = 21;
                if (_appsettings._isserverless()==anywheresoftware.b4a.keywords.Common.False) { 
                this.state = 6;
                }else {
                this.state = 20;
                }if (true) break;

                case 6:
                this.state = 7;
                if (true) break;

                case 7:
                //if
                this.state = 18;
                if (_appsettings._isregistered()==anywheresoftware.b4a.keywords.Common.True) { 
                this.state = 9;
                }else {
                this.state = 17;
                }if (true) break;

                case 9:
                this.state = 10;
                if (true) break;

                case 10:
                //if
                this.state = 15;
                if (_java._hasinternetconnection()) { 
                this.state = 12;
                }else {
                this.state = 14;
                }if (true) break;

                case 12:
                this.state = 15;
                _ws_request_events = new com.jalnevan.launcher.cls_wsh_handler_events();
                _ws_request_events._initialize(processBA,mostCurrent._mod_const._ws_request_events,_appsettings._getlink(),_appsettings._getport());
                _ws_request_events._id = _appsettings._getuserid();
                // Identified by user id. The response is handled by the events handler itself, not
                // here.
                _ws_request_events._processrequest();
                 if (true) break;

                case 14:
                this.state = 15;
                mostCurrent._mod_log._warn(processBA,_sme,_ssub,"No internet connection detected. Skipping requesting events");
                 if (true) break;

                case 15:
                this.state = 18;
                 if (true) break;

                case 17:
                this.state = 18;
                mostCurrent._mod_log._warn(processBA,_sme,_ssub,"Server is not registered. Skipping requesting events");
                 if (true) break;

                case 18:
                this.state = 21;
                 if (true) break;

                case 20:
                this.state = 21;
                mostCurrent._mod_log._warn(processBA,_sme,_ssub,"Server is in serverless mode. Skipping requesting events");
                 if (true) break;

                case 21:
                this.state = 24;
                 if (true) break;

                case 23:
                this.state = 24;
                this.catchState = 0;
                mostCurrent._mod_log._error(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
                 if (true) break;

                case 24:
                this.state = -1;
                this.catchState = 0;
                Common.ReturnFromResumableSub(this,_retval);
                return;
            }
                }
              } catch (Exception e) {
                if (this.catchState == 0) {
                    throw e;
                }
                this.state = this.catchState;
                processBA.setLastException(e);
              }
            }
        }
    }

	/**
	 * One-step sub: pings the package in params[0] and returns whether the start request went out.
	 */
	public static class ResumableSub_Task_PingApp extends BA.ResumableSub {
		starter parent;
		String _taskid;
		Object[] _params;

		public ResumableSub_Task_PingApp(starter parent, String _taskid, Object[] _params) {
			this.parent = parent;
			this._taskid = _taskid;
			this._params = _params;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				int state = this.state;
				if (state == -1) {
					break;
				}
				if (state == 0) {
					this.state = -1;
					// first parameter is the package name to ping
					Common.ReturnFromResumableSub(this, starter._pingapp(BA.ObjectToString(_params[0])));
					return;
				}
			}
			Common.ReturnFromResumableSub(this, null);
		}
	}

	/**
	 * Pings each package in params[0] and returns false if any start request failed. It then
	 * reports the task finished and calls Schedule_PingApps, which queues the next round with a
	 * fresh list of installed packages.
	 */
	public static class ResumableSub_Task_PingApps extends BA.ResumableSub {
		public ResumableSub_Task_PingApps(starter parent,String _taskid,Object[] _params) {
			this.parent = parent;
			this._taskid = _taskid;
			this._params = _params;
		}
		starter parent;
		String _taskid;
		Object[] _params;
		BA.IterableList group4;
		int groupLen4;
		int index4;
		boolean _retval = false;
		boolean _success = false;
		anywheresoftware.b4a.objects.collections.List _apps = null;
		String _app = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_retval = anywheresoftware.b4a.keywords.Common.True;
_success = anywheresoftware.b4a.keywords.Common.False;
_apps = new anywheresoftware.b4a.objects.collections.List();
// Wraps the plain list that Schedule_PingApps passed.
_apps = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_params[(int) (0)]));
if (true) break;

case 1:
//for
this.state = 10;
this.group4 = _apps;
this.index4 = 0;
this.groupLen4 = this.group4.getSize();
this.state = 11;
if (true) break;

case 3:
this.state = 4;
_success = _pingapp(_app);
if (true) break;

case 4:
//if
this.state = 9;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
// A single failure makes the result false, but the remaining packages are still pinged.
_retval = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 9:
this.state = 12;
// yield once before pinging the next app
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 13;
return;

case 10:
this.state = -1;
_serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
// The next round's delay is picked again by Schedule_PingApps from the settle time.
_schedule_pingapps();
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);return;};
 if (true) break;

case 11:
//for
this.state = 10;
if (this.index4 < this.groupLen4) {
this.state = 3;
_app = BA.ObjectToString(this.group4.Get(index4));}
if (true) break;

case 12:
this.state = 11;
this.index4++;
if (true) break;

case 13:
this.state = 12;
if (true) break;
    }
}
}
	}
/**
 * Calls main's InvalidateMenu when main is running. While main is paused and the screen is on, the
 * task queues itself again one second later; with the screen off it stops.
 */
public static class ResumableSub_Task_InvalidateMenu extends BA.ResumableSub {
		public ResumableSub_Task_InvalidateMenu(starter parent,String _taskid,Object[] _params) {
			this.parent = parent;
			this._taskid = _taskid;
			this._params = _params;
		}
		starter parent;
		String _taskid;
		Object[] _params;
		boolean _retval = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_retval = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 1:
//try
this.state = 16;
this.catchState = 15;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 15;
if (true) break;

case 4:
//if
this.state = 13;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,parent.mostCurrent._main.getObject()))) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,parent.mostCurrent._main.getObject(),"InvalidateMenu");
 if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
//if
this.state = 12;
if (anywheresoftware.b4a.keywords.Common.Not(_screenoff)) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
// main is paused: try again later while the screen is on
_schedule_invalidatemenufuture((long) (1000));
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 16;
 if (true) break;

case 15:
this.state = 16;
this.catchState = 0;
parent.mostCurrent._mod_log._error(processBA,_sme,"Task_InvalidateMenu",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 if (true) break;

case 16:
this.state = -1;
this.catchState = 0;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);return;};
 if (true) break;

            }
        }
    }
    catch (Exception e) {
        if (this.catchState == 0)
            throw e;
        this.state = this.catchState;
        processBA.setLastException(e);
    }
}
}
}
/**
 * Fetches the organization profile and stores its fields in settings. A failed request shortens
 * the DB timer to a quarter of its period. An unregistered device counts as success, and the task
 * is reported finished when a task id is present.
 */
public static class ResumableSub_Task_GetOrganizationProfile extends BA.ResumableSub {
		public ResumableSub_Task_GetOrganizationProfile(starter parent,String _taskid,Object[] _params) {
			this.parent = parent;
			this._taskid = _taskid;
			this._params = _params;
		}
		starter parent;
		String _taskid;
		Object[] _params;
		String _ssub = "";
		boolean _retval = false;
		cls_wsh_handler_whitelist _ws_get_organizationprofile = null;
		boolean _success = false;
		String _profile = "";
		String[] _data = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_ssub = "Task_GetOrganizationProfile";
_retval = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._mod_log._debug(processBA,_sme,_ssub,"Start");
if (true) break;

case 1:
//try
this.state = 37;
this.catchState = 36;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 36;
if (true) break;

case 4:
//if
this.state = 34;
if (_appsettings._isregistered()) { 
this.state = 6;
}else {
this.state = 33;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
//if
this.state = 31;
if (_java._hasinternetconnection()) { 
this.state = 9;
}else {
this.state = 30;
}if (true) break;

case 9:
this.state = 10;
_ws_get_organizationprofile = new cls_wsh_handler_whitelist();
_ws_get_organizationprofile._initialize(processBA,parent.mostCurrent._mod_const._ws_get_organizationprofile,_appsettings._getlink(),_appsettings._getport());
// Identified by user id.
_ws_get_organizationprofile._id = _appsettings._getuserid();
_ws_get_organizationprofile._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_get_organizationprofile._result());
this.state = 43;
return;
case 43:
this.state = 10;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("39714828","Back from cls_wsh_handler_whitelist, success="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success))+" ",0);
if (true) break;

case 10:
//if
this.state = 28;
if (_success) { 
this.state = 12;
}else {
this.state = 27;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
//try
this.state = 25;
this.catchState = 24;
this.state = 15;
if (true) break;

case 15:
this.state = 16;
this.catchState = 24;
_profile = BA.ObjectToString(_ws_get_organizationprofile._output);
// profile fields are tab separated: admin code, organization pin
_data = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9))),_profile);
// Fields that are missing leave their setting unchanged. Example: a reply with one field sets only
// the admin code.
parent.mostCurrent._mod_log._debug(processBA,_sme,_ssub,"Profile(items="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_data.length)+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_profile));
if (true) break;

case 16:
//if
this.state = 19;
if (_data.length>0) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_appsettings._setadmincode(_data[(int) (0)]);
 if (true) break;

case 19:
//if
this.state = 22;
// The organization PIN is set only when a second field exists.
if (_data.length>1) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
_appsettings._setorgpin(_data[(int) (1)]);
 if (true) break;

case 22:
this.state = 25;
 if (true) break;

case 24:
this.state = 25;
this.catchState = 36;
parent.mostCurrent._mod_log._error(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 if (true) break;

case 25:
this.state = 28;
this.catchState = 36;
 if (true) break;

case 27:
this.state = 28;
// request failed: retry sooner
_updatedbtimer.setInterval((long) (_appsettings._getallowedapplistupdateperiod()/(double)4));
 if (true) break;

case 28:
this.state = 31;
// Without a connection _retval stays false.
_retval = _success;
 if (true) break;

case 30:
this.state = 31;
parent.mostCurrent._mod_log._warn(processBA,_sme,_ssub,"Failed: No internet connection detected");
 if (true) break;

case 31:
this.state = 34;
 if (true) break;

case 33:
this.state = 34;
parent.mostCurrent._mod_log._warn(processBA,_sme,_ssub,"App not registered. Using default apps");
_retval = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 34:
this.state = 37;
 if (true) break;

case 36:
this.state = 37;
this.catchState = 0;
parent.mostCurrent._mod_log._error(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 if (true) break;

case 37:
//if
this.state = 42;
this.catchState = 0;
// an empty task id means the sub was not started by the task processor
if (_taskid.equals("") == false) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 42;
_serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
 if (true) break;

case 42:
this.state = -1;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);return;};
 if (true) break;

            }
        }
    }
    catch (Exception e) {
        if (this.catchState == 0)
            throw e;
        this.state = this.catchState;
        processBA.setLastException(e);
    }
}
}
}

/*
 * Resumable task that fetches the account profile from the server and applies
 * the reboot, lock screen message and overlay type settings it contains.
 */
public static class ResumableSub_Task_GetAccountProfile extends BA.ResumableSub {
public ResumableSub_Task_GetAccountProfile(com.jalnevan.launcher.starter parent,String _taskid,Object[] _params) {
this.parent = parent;
this._taskid = _taskid;
this._params = _params;
}
com.jalnevan.launcher.starter parent;
String _taskid;
Object[] _params;
String _ssub = "";
boolean _retval = false;
com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_accountprofile = null;
boolean _success = false;
String _profile = "";
String[] _data = null;
int _activate = 0;
String _message = "";
int _overlaytype = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
        try {

            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_ssub = "Task_GetAccountProfile";
_retval = false;
mostCurrent._mod_log._debug(processBA,_sme,_ssub,"Start");
if (true) break;

case 1:
//try
this.state = 84;
this.catchState = 83;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 83;
;
if (true) break;

case 4:
//if
this.state = 81;
if (_appsettings._isregistered()) { 
this.state = 6;
}else {
this.state = 80;
}if (true) break;

case 6:
this.state = 7;
;
if (true) break;

case 7:
//if
this.state = 78;
if (_java._hasinternetconnection()) { 
this.state = 9;
}else {
this.state = 77;
}if (true) break;

case 9:
this.state = 10;
_ws_get_accountprofile = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_accountprofile._initialize(processBA,mostCurrent._mod_const._ws_get_accountprofile,_appsettings._getlink(),_appsettings._getport());
// Identified by user id.
_ws_get_accountprofile._id = _appsettings._getuserid();
_ws_get_accountprofile._processrequest();
Common.WaitFor("complete", processBA, this, _ws_get_accountprofile._result());
this.state = 90;
return;

case 90:
this.state = 10;
_success = (Boolean) result[0];
Common.LogImpl("39845900","Back from cls_wsh_handler_whitelist, success=" + Common.SmartStringFormatter("",(Object)(_success)) + " ",0);
if (true) break;

case 10:
//if
this.state = 75;
if (_success) { 
this.state = 12;
}else {
this.state = 74;
}if (true) break;

case 12:
this.state = 13;
;
if (true) break;

case 13:
//try
this.state = 72;
this.catchState = 71;
this.state = 15;
if (true) break;

case 15:
this.state = 16;
this.catchState = 71;
;
_profile = BA.ObjectToString(_ws_get_accountprofile._output);
// The profile is a tab separated list: [4] reboot setting, [5] reboot active flag, [7] lock screen message, [8] overlay type
_data = Regex.Split(BA.ObjectToString(Common.Chr((int) (9))),_profile);
// Each setting below has its own try, so a bad field skips only that setting and the rest are
// still applied.
mostCurrent._mod_log._debug(processBA,_sme,_ssub,("Profile(items=" + Common.SmartStringFormatter("",(Object)(_data.length)) + "): " + Common.SmartStringFormatter("",(Object)(_profile)) + ""));
if (true) break;

case 16:
//if
this.state = 37;
// The reboot settings need at least 6 fields; 9 fields are needed for all three settings.
if (_data.length>5) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
;
if (true) break;

case 19:
//try
this.state = 36;
this.catchState = 35;
this.state = 21;
if (true) break;

case 21:
this.state = 22;
this.catchState = 35;
;
// Field 5 is parsed as a number. A non-numeric value lands in the catch at case 35 and is logged.
_activate = (int)(Double.parseDouble(_data[(int) (5)]));
if (true) break;

case 22:
//select
this.state = 33;
// Values 0 and 1 both go to the same branch, which then splits them; any other value is logged as
// invalid.
switch (BA.switchObjectToInt(_activate,(int) (0),(int) (1))) {
case 0: {
this.state = 24;
if (true) break;
}
case 1: {
this.state = 24;
if (true) break;
}
default: {
this.state = 32;
if (true) break;
}
}
if (true) break;

case 24:
this.state = 25;
;
if (true) break;

case 25:
//if
this.state = 30;
if (_activate==0) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
_appsettings._disablescheduledreboot();
 if (true) break;

case 29:
this.state = 30;
// The reboot setting text from field 4 is passed on as received.
_appsettings._enablescheduledreboot(_data[(int) (4)]);
 if (true) break;

case 30:
this.state = 33;
;
 if (true) break;

case 32:
this.state = 33;
mostCurrent._mod_log._logte(processBA,"AH1-I3",BA.ObjectToString(starter.getObject()),_ssub,"Invalid reboot active flag received: " + Common.SmartStringFormatter("",(Object)(_activate)) + "");
 if (true) break;

case 33:
this.state = 36;
;
 if (true) break;

case 35:
this.state = 36;
this.catchState = 71;
mostCurrent._mod_log._logte(processBA,"AH1-I3",BA.ObjectToString(starter.getObject()),_ssub,"Error receiving auto reboot information: " + Common.SmartStringFormatter("",(Object)(Common.LastException(processBA).getMessage())) + "");
 if (true) break;

case 36:
this.state = 37;
this.catchState = 71;
;
 if (true) break;

case 37:
//if
this.state = 50;
if (_data.length>7) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
;
if (true) break;

case 40:
//try
this.state = 49;
this.catchState = 48;
this.state = 42;
if (true) break;

case 42:
this.state = 43;
this.catchState = 48;
;
_message = _data[(int) (7)];
if (true) break;

case 43:
//if
this.state = 46;
// The message is written only when it differs from the stored one, so an unchanged value produces
// no log line.
if (Common.Not(_appsettings._getlockscreenmessage().equals(_message))) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 46;
mostCurrent._mod_log._logt(processBA,"AH1-I10",BA.ObjectToString(starter.getObject()),_ssub,"New lock screen message received: ["+Common.SmartStringFormatter("",(Object)(_message))+"]");
_appsettings._setlockscreenmessage(_message);
 if (true) break;

case 46:
this.state = 49;
;
 if (true) break;

case 48:
this.state = 49;
this.catchState = 71;
mostCurrent._mod_log._logte(processBA,"AH1-I10",BA.ObjectToString(starter.getObject()),_ssub,"Error receiving lock screen message: " + Common.SmartStringFormatter("",(Object)(Common.LastException(processBA).getMessage())) + "");
 if (true) break;

case 49:
this.state = 50;
this.catchState = 71;
;
 if (true) break;

case 50:
//if
this.state = 69;
if (_data.length>8) { 
this.state = 52;
}if (true) break;

case 52:
this.state = 53;
;
if (true) break;

case 53:
//try
this.state = 68;
this.catchState = 67;
this.state = 55;
if (true) break;

case 55:
this.state = 56;
this.catchState = 67;
;
// The overlay type is parsed as a number and checked against the allowed range before use.
_overlaytype = (int)(Double.parseDouble(_data[(int) (8)]));
if (true) break;

case 56:
//if
this.state = 65;
// Example: with a range of 0 to 2, a received 5 is logged and ignored and the stored type stays as
// it was.
if (_overlaytype<_appsettings._overlay_type_minval || _overlaytype>_appsettings._overlay_type_maxval) { 
this.state = 58;
}else {
this.state = 60;
}if (true) break;

case 58:
this.state = 65;
mostCurrent._mod_log._logte(processBA,"AH1-I41",BA.ObjectToString(starter.getObject()),_ssub,"Received overlay type value ("+Common.SmartStringFormatter("",(Object)(_overlaytype))+") out of range (min="+Common.SmartStringFormatter("",(Object)(_appsettings._overlay_type_minval))+", max="+Common.SmartStringFormatter("",(Object)(_appsettings._overlay_type_maxval))+")");
 if (true) break;

case 60:
this.state = 61;
;
if (true) break;

case 61:
//if
this.state = 64;
if (_appsettings._getoverlaytype()!=_overlaytype) { 
this.state = 63;
}if (true) break;

case 63:
this.state = 64;
mostCurrent._mod_log._logt(processBA,"AH1-I41",BA.ObjectToString(starter.getObject()),_ssub,"Overlay type changed from "+Common.SmartStringFormatter("",(Object)(_appsettings._getoverlaytype()))+" to "+Common.SmartStringFormatter("",(Object)(_overlaytype))+". Delayed call to KioskService's OverlayTypeChanged");
_appsettings._setoverlaytype(_overlaytype);
// The kiosk service hears about the change only when the type actually changed.
Common.CallSubDelayed(processBA,(Object)(mostCurrent._kioskservice.getObject()),"OverlayTypeChanged");
 if (true) break;

case 64:
this.state = 65;
;
 if (true) break;

case 65:
this.state = 68;
;
 if (true) break;

case 67:
this.state = 68;
this.catchState = 71;
mostCurrent._mod_log._logte(processBA,"AH1-I41",BA.ObjectToString(starter.getObject()),_ssub,"Error receiving overlay type value: " + Common.SmartStringFormatter("",(Object)(Common.LastException(processBA).getMessage())) + "");
 if (true) break;

case 68:
this.state = 69;
this.catchState = 71;
;
 if (true) break;

case 69:
this.state = 72;
;
 if (true) break;

case 71:
this.state = 72;
this.catchState = 83;
mostCurrent._mod_log._error(processBA,_sme,_ssub,Common.LastException(processBA).getMessage());
 if (true) break;

case 72:
this.state = 75;
this.catchState = 83;
;
 if (true) break;

case 74:
this.state = 75;
;
// Retry sooner after a failed request
_updatedbtimer.setInterval((long) (_appsettings._getallowedapplistupdateperiod()/4.0));
 if (true) break;

case 75:
this.state = 78;
// A failed request makes the result false, as does an offline device.
_retval = _success;
 if (true) break;

case 77:
this.state = 78;
mostCurrent._mod_log._warn(processBA,_sme,_ssub,"Failed: No internet connection detected");
 if (true) break;

case 78:
this.state = 81;
;
 if (true) break;

case 80:
this.state = 81;
mostCurrent._mod_log._warn(processBA,_sme,_ssub,"App not registered. Using default apps");
_retval = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 81:
this.state = 84;
;
 if (true) break;

case 83:
this.state = 84;
this.catchState = 0;
mostCurrent._mod_log._error(processBA,_sme,_ssub,Common.LastException(processBA).getMessage());
 if (true) break;

case 84:
//if
this.state = 89;
this.catchState = 0;
// An empty task id means the sub was called directly, so there is nothing to report.
if ((_taskid).equals("") == false) { 
this.state = 86;
}if (true) break;

case 86:
this.state = 89;
_serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
 if (true) break;

case 89:
this.state = -1;
Common.ReturnFromResumableSub(this,_retval);
return;

            }
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                processBA.setLastException(e);
            }
        }
        }
    }
}

/**
 * Takes a status snapshot. It stops with a log line and queues no report when not registered, when
 * the status record is uninitialized, or when no id is set. Otherwise it fills the record from
 * phone, settings and GPS fields, stores a serialized copy as a log entry and queues a report
 * send.
 */
public static class ResumableSub_SendStatusLog extends BA.ResumableSub {
public ResumableSub_SendStatusLog(starter parent,boolean _force) {
this.parent = parent;
this._force = _force;
}
starter parent;
boolean _force;
Phone _p = null;
B4XSerializator _ser = null;
boolean _success = false;
byte[] _bytes = null;
Object _newobject = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","Start");
if (true) break;

case 1:
this.state = 4;
if (Common.Not(parent._appsettings._isregistered())) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","NOT REGISTERED - AppSettings.IsRegistered="+Common.SmartStringFormatter("",(Object)(parent._appsettings._isregistered())));
return;

case 4:
this.state = 7;
if (Common.Not(parent._statusinfo.IsInitialized)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","NOT READY - StatusInfo.IsInitialized="+Common.SmartStringFormatter("",(Object)(parent._statusinfo.IsInitialized)));
return;

case 7:
this.state = 10;
if ((parent._appsettings._getid()).equals("")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","NO USER ID - AppSettings.ID="+Common.SmartStringFormatter("",(Object)(parent._appsettings._getid())));
return;

case 10:
this.state = 11;
// Only used for the SDK version and the device description fields.
_p = new Phone();
if (true) break;

case 11:
this.state = 14;
if (Common.Not(parent._statusinfo.IsInitialized)) { 
this.state = 13;
} if (true) break;

case 13:
this.state = 14;
parent._statusinfo.Initialize();
parent._statusinfo.ConnectionStatus.Initialize();
if (true) break;

case 14:
this.state = 15;
// The version string is written twice; the second value, with a trailing asterisk, is the one
// kept.
parent._statusinfo.AppVersion = B4AApplication.getVersionName();
parent._statusinfo.AppVersion = Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionName()))+"*";
parent._statusinfo.Email = "dummy@dummy.net";
parent._statusinfo.OSVersion = _p.getSdkVersion();
parent._statusinfo.Manufacturer = _p.getManufacturer();
parent._statusinfo.Product = _p.getProduct();
parent._statusinfo.Model = _p.getModel();
parent._statusinfo.Status = (int) (1);
parent._statusinfo.Version = (int) (1);
parent._statusinfo.imei = parent._appsettings._getid();
parent._statusinfo.TimeStamp = DateTime.getNow();
parent._statusinfo.UpTime = parent.mostCurrent._mod_common._getphoneuptime(processBA);
parent._statusinfo.IsDefault = parent._appsettings._isdefaultlauchner(B4AApplication.getPackageName());
parent._statusinfo.Locked = parent._appsettings._getlocked();
parent._statusinfo.power_saver = (int) (BA.ObjectToNumber(parent.mostCurrent._mod_functions._ispowersaver(processBA) ? 1 : 0));
// Status is 0 when home is disabled, otherwise 1
parent._statusinfo.Status = (int) (BA.ObjectToNumber(parent._appsettings._gethomedisabled() ? 0 : 1));
// PIN failures, lock and unlock times and the report period come from settings.
parent._statusinfo.FailedPinCount = parent._appsettings._getpinfailures();
parent._statusinfo.LastLockTimeStamp = parent._appsettings._getlastlockts();
parent._statusinfo.LastUnlockTimeStamp = parent._appsettings._getlastunlockts();
parent._statusinfo.ReportInterval = (int) (parent._appsettings._getstatuslogperiodinminutes());
parent._statusinfo.gps_lon = BA.NumberToString(parent._gps_lon);
parent._statusinfo.gps_lat = BA.NumberToString(parent._gps_lat);
parent._statusinfo.gps_fix = parent._gps_fix;
if (true) break;

case 15:
this.state = 18;
// SignalLevel is set to 9 when the SIM is unusable and also when the cell service reads "X",
// replacing the level from Signal_Changed.
if (!parent._simstateok()) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
parent._statusinfo.SignalLevel = (int) (9);
if (true) break;

case 18:
this.state = 21;
if ((parent._getcellservice()).equals("X")) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
parent._statusinfo.SignalLevel = (int) (9);
if (true) break;

case 21:
this.state = 38;
this.catchState = 37;
this.state = 23;
if (true) break;

case 23:
this.state = 24;
this.catchState = 37;
// Round-trip the status through the serializer before storing it
_ser = new B4XSerializator();
// Encoding resumes at case 39 and decoding at case 40. Either failure is logged and nothing is
// stored.
_ser.ConvertObjectToBytesAsync(processBA,(Object)(parent._statusinfo),"ser");
Common.WaitFor("ser_objecttobytes", processBA, this, (Object)(_ser));
this.state = 39;
return;
case 39:
this.state = 24;
_success = (Boolean) result[0];
_bytes = (byte[]) result[1];
if (true) break;

case 24:
this.state = 35;
if (_success) { 
this.state = 26;
}else {
this.state = 34;
}if (true) break;

case 26:
this.state = 27;
_ser = new B4XSerializator();
_ser.ConvertBytesToObjectAsync(processBA,_bytes,"ser");
Common.WaitFor("ser_bytestoobject", processBA, this, (Object)(_ser));
this.state = 40;
return;
case 40:
this.state = 27;
_success = (Boolean) result[0];
_newobject = result[1];
if (true) break;

case 27:
this.state = 32;
if (_success) { 
this.state = 29;
}else {
this.state = 31;
}if (true) break;

case 29:
this.state = 32;
// The decoded object is a separate instance, so later updates to the live record do not change the
// stored entry.
parent._typedb._addstatuslogentry((main_2._homestat)(_newobject));
if (true) break;

case 31:
this.state = 32;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","B4XSerializator - decoding - failed");
if (true) break;

case 32:
this.state = 35;
if (true) break;

case 34:
this.state = 35;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","B4XSerializator - encoding - failed");
if (true) break;

case 35:
this.state = 38;
if (true) break;

case 37:
this.state = 38;
this.catchState = 0;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","B4XSerializator - error -  "+Common.SmartStringFormatter("",(Object)(Common.LastException(processBA).getMessage())));
if (true) break;

case 38:
this.state = -1;
this.catchState = 0;
// Reached after success, after either serializer failure and after an exception, so a report send
// is queued in each of those cases.
parent._schedule_sendstatusreport();
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","Finish");
if (true) break;

            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}

/**
 * Picks where the PIN comes from. Registered devices fetch the status port, status host and PIN
 * from the server in turn, each applied only on success. Serverless devices ask the SOS app when
 * it is installed. Force-locked and unknown states only log.
 */
public static class ResumableSub_request_pincode extends BA.ResumableSub {
public ResumableSub_request_pincode(starter parent) {
this.parent = parent;
}
starter parent;
String _ssub = "";
cls_wsh_handler_whitelist _ws_get_statusreportport = null;
boolean _success = false;
cls_wsh_handler_whitelist _ws_get_statusreporthost = null;
cls_wsh_handler_whitelist _ws_get_pincode = null;
cls_sos_pincode _sosrequest = null;
String _sospincode = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
_ssub = "request_pincode";
if (true) break;

case 1:
this.state = 34;
if (parent._appsettings._isregistered()==Common.True) { 
this.state = 3;
}else if(parent._appsettings._isserverless()==Common.True) { 
this.state = 17;
}else if(parent._appsettings._isforcelocked()==Common.True) { 
this.state = 31;
}else {
this.state = 33;
}if (true) break;

case 3:
this.state = 4;
// The three server requests run one after another. A failure of one does not stop the next.
_ws_get_statusreportport = new cls_wsh_handler_whitelist();
_ws_get_statusreportport._initialize(processBA,parent.mostCurrent._mod_const._ws_get_statusreportport,parent._appsettings._getlink(),parent._appsettings._getport());
_ws_get_statusreportport._id = parent._appsettings._getid();
_ws_get_statusreportport._processrequest();
Common.WaitFor("complete", processBA, this, (Object)(_ws_get_statusreportport._result()));
this.state = 35;
return;
case 35:
this.state = 4;
_success = (Boolean) result[0];
if (true) break;

case 4:
this.state = 7;
if (_success) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._appsettings._setstatusport(BA.ObjectToString(_ws_get_statusreportport._output));
if (true) break;

case 7:
this.state = 8;
_ws_get_statusreporthost = new cls_wsh_handler_whitelist();
_ws_get_statusreporthost._initialize(processBA,parent.mostCurrent._mod_const._ws_get_statusreporthost,parent._appsettings._getlink(),parent._appsettings._getport());
_ws_get_statusreporthost._id = parent._appsettings._getid();
_ws_get_statusreporthost._processrequest();
Common.WaitFor("complete", processBA, this, (Object)(_ws_get_statusreporthost._result()));
this.state = 36;
return;
case 36:
this.state = 8;
_success = (Boolean) result[0];
if (true) break;

case 8:
this.state = 11;
if (_success) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
parent._appsettings._setstatushost(BA.ObjectToString(_ws_get_statusreporthost._output));
if (true) break;

case 11:
this.state = 12;
_ws_get_pincode = new cls_wsh_handler_whitelist();
_ws_get_pincode._initialize(processBA,parent.mostCurrent._mod_const._ws_get_pincode,parent._appsettings._getlink(),parent._appsettings._getport());
_ws_get_pincode._id = parent._appsettings._getid();
_ws_get_pincode._processrequest();
Common.WaitFor("complete", processBA, this, (Object)(_ws_get_pincode._result()));
this.state = 37;
return;
case 37:
this.state = 12;
_success = (Boolean) result[0];
if (true) break;

case 12:
this.state = 15;
if (_success) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
parent._appsettings._setpin(BA.ObjectToString(_ws_get_pincode._output));
if (true) break;

case 15:
this.state = 34;
if (true) break;

case 17:
this.state = 18;
if (true) break;

case 18:
this.state = 29;
// Serverless mode depends on the SOS package; without it a warning is logged and no PIN is set.
if (parent.mostCurrent._mod_functions._isinstalled(processBA,"com.is.vitllinkSOS")) { 
this.state = 20;
}else {
this.state = 28;
}if (true) break;

case 20:
this.state = 21;
_sosrequest = new cls_sos_pincode();
_sosrequest._initialize(processBA);
Common.WaitFor("complete", processBA, this, (Object)(_sosrequest._fetch_sospincode()));
this.state = 38;
return;
case 38:
this.state = 21;
_sospincode = (String) result[0];
if (true) break;

case 21:
this.state = 26;
// An empty PIN from the SOS app is logged as an error and the stored PIN is left unchanged.
if ((_sospincode).equals("")) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 23:
this.state = 26;
parent.mostCurrent._mod_log._error2(processBA,parent._sme,_ssub,"Failed to retrieve Atlas SOS Pincode",Common.True);
if (true) break;

case 25:
this.state = 26;
parent._appsettings._setpin(_sospincode);
if (true) break;

case 26:
this.state = 29;
if (true) break;

case 28:
this.state = 29;
parent.mostCurrent._mod_log._warn2(processBA,parent._sme,_ssub,"Atlas SOS required for serverless mode",Common.True);
if (true) break;

case 29:
this.state = 34;
if (true) break;

case 31:
this.state = 34;
parent.mostCurrent._mod_log._info2(processBA,parent._sme,_ssub,"Force Locked state active, no pin retrieved",Common.False);
if (true) break;

case 33:
this.state = 34;
parent.mostCurrent._mod_log._error2(processBA,parent._sme,_ssub,"Unknown Atlas Home state, no pin retrieved",Common.False);
if (true) break;

case 34:
this.state = -1;
if (true) break;

            }
        }
    }
}

public static class ResumableSub_AppErrorMessage extends BA.ResumableSub {
public ResumableSub_AppErrorMessage(starter parent) {
this.parent = parent;
}
starter parent;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = -1;
// One-button message box. Resuming at case 1 stores the pressed button in _result, and the sub
// then ends.
_sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Atlas Home has crashed multipe times. Please launch manually"),BA.ObjectToCharSequence("Atlas Home"),"Yes","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, (Object)(_sf));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
if (true) break;

            }
        }
    }
}
}
