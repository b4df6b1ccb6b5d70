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

public class starter extends Service {

	public static long _datax_check_interval;
	public static long _externalcalls_interval;
	public static int _statuslog_default_interval;
	public static long _initialapppinginterval;
	public static long _apppinginterval;
	public static int _sendstatusreportretrycount;

	public static long _initialapppingperiod;
	public static cls_app_settings _appsettings;
	public static cls_db_tables _dbclass;
	public static cls_type_db _typedb;
	public static cls_java _java;
	public static boolean _processingevents;
	public static boolean _isstarted;
	public static main_2._homestat _statusinfo;
	public static Timer _updatedbtimer;
	public static boolean _appupdating;
	public static List _appupdatequeue;
	public static JavaObject _myctx;
	public static boolean _issystemuid;
	public static boolean _homehasbeenupdated;
	public static long _appstarttime;
	public static String _sme = "";
	public static String _magicflag = "";
	public static int _restartdelay;
	public static Timer _servicehelpertimer;
	public static Timer _statuslogtimer;
	public static Timer _forcedsignaltimer;
	public static Timer _tmrexternalcalls;
	public static SQL _sqldb;
	public static int _gps_speed;
	public static long _gps_fix;
	public static double _gps_lat;
	public static double _gps_lon;
	public static JavaObject _telephonymanager;
	public static JavaObject _systemclock;
	public static boolean _screenoff;
	public static boolean _isscreenon;
	public static boolean _islocked;
	public static JavaObject _pslistener;
	public static boolean _closestatusbaractive;
	public static int _flag_activity_new_task;
	public static int _alm_rtc;
	public static int _alm_rtc_wakeup;
	public static int _flag_activity_clear_task;
	public static int _flag_activity_clear_top;
	public static int _flag_one_shot;
	public static cls_serialtaskprocessing _serialprocessor;
	public static Map _networkclass;
	public static Map _appstokeepalive;
	public static Map _pbspinnercolor;
	public static Map _pkginstallnotificationqueue;
	public static StringUtils _su;
	static starter mostCurrent;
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
    public static Class<?> getObject() {
		return starter.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
          // processBA is created once per process; later service instances reuse it and skip this
          // setup.
          if (processBA == null) {
		     processBA = new BA(this, null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.starter");
             if (BA.isShellModeRuntimeCheck(processBA)) {
                   processBA.raiseEvent2(null, true, "SHELL", false);		
		    }
            try {
                // Process globals are initialized through the main module first; any failure is
                // rethrown and aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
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
	    // A service created without pending layout work is stopped right away.
	    if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
		    BA.LogInfo("stopping spontaneous created service");
		    stopSelf();
	    }
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The deprecated start path is routed through onStartCommand with flags and startId of 0.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// When the start cannot run yet, it is deferred until layouts are ready; service_create is
		// then raised again before the start is handled.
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
		// The system does not recreate this service on its own after the process is killed.
		return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		processBA.raiseEvent(null, "service_taskremoved");
	}
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// service_start may be declared with or without a parameter; only the one-parameter
    		// form gets the start intent.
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
        // No service_destroy event is raised; only a log line is written.
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
	}

public static boolean _addpackageinstalllistener(String _appid,Object _moduleandmethod) throws Exception{
// Only one listener per appID is kept; a second registration is refused, returns false and leaves
// the first in place.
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
// Runs as a resumable sub with no caller, so this call returns before the message finishes.
new ResumableSub_AppErrorMessage(null).resume(processBA, null);
}
public static String  _apphassettled() throws Exception{
// The serial processor is started before anything is scheduled on it.
_serialprocessor._start((long) (0));
_schedule_refreshphoneapps();
_schedule_pingapps();
// These three jobs are deferred by 60000 ms, one minute after the app has settled.
_schedule_updateallowlistfuture((long) (60000));
_schedule_requesteventsfuture((long) (60000));
_schedule_sendstatusreportfuture((long) (60000));
// Pending automatic updates are only processed when the install agent package is present.
if (_canautoinstallapps()) { 
_processeventqueueautoupdates();};
return "";
}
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
// A missing, empty or non-numeric counter counts as 0, and a negative one is clamped to 0 next.
_numcounter = anywheresoftware.b4a.keywords.Common.IsNumber(_counter) ? (int) (Double.parseDouble(_counter)) : 0;
if (_numcounter<0) { 
_numcounter = (int) (0);};
// the first crashes restart the activity, later ones show the error dialog
if (_numcounter<3) { 
// The counter is written before the restart is scheduled, so crashes 1 to 3 store 1, 2 and 3, and
// the fourth crash reaches the error dialog.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"CrashCounter",BA.NumberToString(_numcounter+1));
// DateTime.Now is in milliseconds, so the restart is scheduled 300 ms from now.
_schedulerestartcrashedactivity(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+300,"Main",BA.ObjectToString(_error));
 }else {
_apperrormessage();
 };
return anywheresoftware.b4a.keywords.Common.True;
}
public static boolean  _canautoinstallapps() throws Exception{
return _isahiainstalled();
}
public static String  _dbtimer_tick() throws Exception{
// Disabled first so each tick runs once and the timer has to be enabled again for the next run.
_updatedbtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._mod_log._info(processBA,_sme,"DBTimer_Tick","Normal, timer activated, scheduling of UpdateAllowList");
_schedule_updateallowlist();
return "";
}
public static String  _doappupdate(String _appid,String _appurl,String _apppkgname) throws Exception{
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"doAppUpdate","appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+", appURL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appurl))+", appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname)));
_doappupdate2(_appid,_appurl,_apppkgname,anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _doappupdate2(String _appid,String _appurl,String _apppkgname,boolean _retry) throws Exception{
int _index = 0;
long _delay = 0L;
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"doAppUpdate2","appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+", appURL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appurl))+", appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+", retry="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_retry)));
// Duplicates are detected by package name, not appID, so a second request for a queued package is
// only logged and never scheduled again.
if (_appupdatequeue.IndexOf((Object)(_apppkgname))==-1) { 
// the launcher's own package goes to the front of the queue
if (anywheresoftware.b4a.keywords.Common.Application.getPackageName().equalsIgnoreCase(_apppkgname)) { 
// Inserting at 0 shifts the other entries, but only the delay of the new entry is computed here;
// tasks already scheduled keep their times.
_appupdatequeue.InsertAt((int) (0),(Object)(_apppkgname));
 }else {
_appupdatequeue.Add((Object)(_apppkgname));
 };
_index = _appupdatequeue.IndexOf((Object)(_apppkgname));
if (anywheresoftware.b4a.keywords.Common.Not(_appupdating)) { 
// When no update is running, the new entry's index is lowered by one so the first queued package
// starts at once: the first entry in an empty queue gets index -1 and a delay of 0 s, while the
// same entry during a running update gets 30 s.
_index = (int) (_index-1);};
// queued updates are spaced 30 seconds apart
_delay = (long) ((_index+1)*30);
// The delay is kept in seconds for the log and turned into milliseconds here, e.g. index 2 during
// an update gives 90 s, so 90000 ms.
_serialprocessor._enqueuetaskfuture(getObject(),"Task_UpdateApps",new Object[]{(Object)(_appid),_appurl,_apppkgname,(Object)(_retry)},"C",(long)(_delay*1000L));
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"doAppUpdate2","appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+": Scheduled "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_delay))+" seconds into the future)");
 }else {
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"doAppUpdate2","Queue entry for appID "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" already exists "+"(appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")");
 };
return "";
}
public static String  _enqueuetask(String _avcevent,Object[] _args,String _sender) throws Exception{
_serialprocessor._enqueuetask(getObject(),_avcevent,_args,_sender);
return "";
}
public static String  _forcedsignaltimer_tick() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneWakeState _pw = null;
AdminManager _am = null;
// Disabled first so this handler runs once per enabling.
_forcedsignaltimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_appsettings._ignorescreenoffstatus = anywheresoftware.b4a.keywords.Common.True;
_pw = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_pw.ReleasePartialLock();
_pw.ReleaseKeepAlive();
// Once the check time has passed, the failure is logged and the check time moved on so it is not
// reported on every call.
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()>_appsettings._getsignalchangechecktime()) { 
mostCurrent._mod_log._error(processBA,_sme,"tmrServiceHelper_tick","Failed to force Signal_Changed event");
_appsettings._updatesignalchangechecktime();
 };
_am = new AdminManager();
// The screen is only locked when device admin rights are enabled for this app.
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
// Reads this class's static processBA field through reflection rather than referring to it
// directly.
return _cls.GetFieldJO("processBA");
}
public static String  _getcellservice() throws Exception{
// The network type is trimmed before lookup; any type missing from the map yields "X".
return BA.ObjectToString(_networkclass.GetDefault(anywheresoftware.b4a.phone.Phone.GetNetworkType().trim(),(Object)("X")));
}
public static JavaObject  _getcontext() throws Exception{
return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba().GetField("context"));
}
public static boolean  _haspackageinstalllistener(String _appid,Object _moduleandmethod) throws Exception{
boolean _result = false;
// True only when the stored listener for this appID equals the given one; another listener for the
// same appID gives false.
_result = _pkginstallnotificationqueue.ContainsKey((Object)(_appid)) && (_pkginstallnotificationqueue.Get((Object)(_appid))).equals(_moduleandmethod);
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"HasPackageInstallListener",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_result))+" (Package="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+")");
return _result;
}
public static boolean  _hasphonebooted() throws Exception{
long _mstime = 0L;
_mstime = BA.ObjectToLongNumber(_systemclock.RunMethod("elapsedRealtime",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._mod_log._info(processBA,_sme,"hasPhoneBooted","Millis since phone been started: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mstime)));
// True only within the first 60000 ms of uptime, counting 60000 itself; elapsedRealtime includes
// time spent in deep sleep.
return _mstime<60001;
}
public static String  _install_update(String _packagename,String _message) throws Exception{
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"install_update","pkg="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+", msg="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_message)));
// Messages other than these four are logged above and otherwise ignored.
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
anywheresoftware.b4a.phone.PackageManagerWrapper _pkgmgr = null;
anywheresoftware.b4a.objects.IntentWrapper _appintent = null;
_pkgmgr = new anywheresoftware.b4a.phone.PackageManagerWrapper();
try {
_appintent = new anywheresoftware.b4a.objects.IntentWrapper();
// Presence is judged by a launch intent: an uninitialized intent or any exception means not
// installed.
_appintent = _pkgmgr.GetApplicationIntent("com.jalnevan.homeinstallagent");
return _appintent.IsInitialized();
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public static String  _location_request_gps() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
if (mostCurrent._mod_functions._isinstalled2(processBA,"com.jalnevan.location")) { 
try {
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("com.jalnevan.location.REQUEST","");
_in.SetComponent("com.jalnevan.locationservices/.svc_request_location");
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
public static boolean  _pingapp(String _appid) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
boolean _sent = false;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("com.jalnevan.APP_RUNNING","");
// The component is built from appID, so appID has to be a package name whose app exposes
// svc_app_running.
_in.SetComponent(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"/.svc_app_running");
_in.AddCategory("android.intent.category.DEFAULT");
_in.PutExtra("Caller","com.jalnevan.launcher/.svc_collect_pings");
_sent = anywheresoftware.b4a.keywords.Common.False;
try {
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(_in.getObject()));
// True only means StartService did not throw; it does not confirm that the target app received the
// ping.
_sent = true;
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
anywheresoftware.b4a.keywords.Common.LogImpl("40304650",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),(int) (0));
 };
return _sent;
}
}
