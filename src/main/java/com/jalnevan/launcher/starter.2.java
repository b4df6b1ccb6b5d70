package com.jalnevan.launcher;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

/**
 * Process-wide state for the launcher, plus helpers that queue named tasks on the serial
 * processor.
 */
public class starter extends Service {
	public static int _alm_rtc;
	public static int _alm_rtc_wakeup;
	public static long _apppinginterval;
	public static cls_app_settings _appsettings;
	public static long _appstarttime;
	public static Map _appstokeepalive;
	public static List _appupdatequeue;
	public static boolean _appupdating;
	public static boolean _closestatusbaractive;
	public static long _datax_check_interval;
	public static cls_db_tables _dbclass;
	public static long _externalcalls_interval;
	public static int _flag_activity_clear_task;
	public static int _flag_activity_clear_top;
	public static int _flag_activity_new_task;
	public static int _flag_one_shot;
	public static Timer _forcedsignaltimer;
	public static long _gps_fix;
	public static double _gps_lat;
	public static double _gps_lon;
	public static int _gps_speed;
	public static boolean _homehasbeenupdated;
	public static long _initialapppinginterval;
	public static long _initialapppingperiod;
	public static boolean _islocked;
	public static boolean _isscreenon;
	public static boolean _isstarted;
	public static boolean _issystemuid;
	public static cls_java _java;
	public static String _magicflag = "";
	public static JavaObject _myctx;
	public static Map _networkclass;
	public static Map _pbspinnercolor;
	public static Map _pkginstallnotificationqueue;
	public static boolean _processingevents;
	public static JavaObject _pslistener;
	public static int _restartdelay;
	public static boolean _screenoff;
	public static int _sendstatusreportretrycount;
	public static cls_serialtaskprocessing _serialprocessor;
	public static Timer _servicehelpertimer;
	public static String _sme = "";
	public static SQL _sqldb;
	public static main_2._homestat _statusinfo;
	public static int _statuslog_default_interval;
	public static Timer _statuslogtimer;
	public static StringUtils _su;
	public static JavaObject _systemclock;
	public static JavaObject _telephonymanager;
	public static Timer _tmrexternalcalls;
	public static cls_type_db _typedb;
	public static Timer _updatedbtimer;
	static starter mostCurrent;
	public static BA processBA;

/**
 * Sets the process-wide defaults once per process, before any other member here uses them.
 */
public static String _process_globals() throws Exception{
_magicflag = "%%**%%";
// These values must equal the Android Intent flags, PendingIntent.FLAG_ONE_SHOT and the
// AlarmManager RTC types, because they are passed straight to platform calls.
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
// 5*60*1000 = 300000 ms, which is 5 minutes.
_statuslog_default_interval = (int) (5*60*1000);
_myctx = new anywheresoftware.b4j.object.JavaObject();
_servicehelpertimer = new anywheresoftware.b4a.objects.Timer();
_statusinfo = new main_2._homestat();
_su = new anywheresoftware.b4a.objects.StringUtils();
_pslistener = new anywheresoftware.b4j.object.JavaObject();
_appstokeepalive = new anywheresoftware.b4a.objects.collections.Map();
// Keys are the packages Schedule_PingApps pings. Packages that are not installed are skipped at
// ping time.
_appstokeepalive = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("com.jalnevan.criticalmessenger"),(Object)(0),(Object)("com.jalnevan.hello"),(Object)(0),(Object)("com.jalnevan.pushtotalk"),(Object)(0),(Object)("com.jalnevan.pttbridge"),(Object)(0),(Object)("com.is.vitllinkSOS"),(Object)(0),(Object)("com.jalnevan.aspectsmsgateway"),(Object)(0),(Object)("com.jalnevan.watchdog"),(Object)(0)});
_appstarttime = (long) (0);
// All ping intervals are in milliseconds: a 5-minute initial period with 1-minute pings, then
// 15-minute pings.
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
// Maps network type names to a generation label. UNKNOWN maps to "X", and a name not listed here
// has no entry.
_networkclass = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("1xRTT"),(Object)("2G"),(Object)("CDMA"),(Object)("2G"),(Object)("EDGE"),(Object)("2G"),(Object)("GPRS"),(Object)("2G"),(Object)("IDEN"),(Object)("2G"),(Object)("EHRPD"),(Object)("3G"),(Object)("EVDO_0"),(Object)("3G"),(Object)("EVDO_A"),(Object)("3G"),(Object)("EVDO_B"),(Object)("3G"),(Object)("HSDPA"),(Object)("3G"),(Object)("HSPA"),(Object)("3G"),(Object)("HSPAP"),(Object)("3G"),(Object)("HSUPA"),(Object)("3G"),(Object)("UMTS"),(Object)("3G"),(Object)("LTE"),(Object)("4G"),(Object)("UNKNOWN"),(Object)("X")});
_serialprocessor = new cls_serialtaskprocessing();
_homehasbeenupdated = anywheresoftware.b4a.keywords.Common.False;
// -1 means no status report retry sequence is running.
_sendstatusreportretrycount = (int) (-1);
_pbspinnercolor = new anywheresoftware.b4a.objects.collections.Map();
_systemclock = new anywheresoftware.b4j.object.JavaObject();
return "";
}
/**
 * Schedules an auto refresh for every app id with unprocessed events. An empty queue only logs.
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
_homeindex = _ids.IndexOf((Object)(_homeappid));
// Home itself is updated first
if (_homeindex!=-1 && _homeindex!=0) { 
mostCurrent._mod_log._debug(processBA,_sme,"ProcessEventQueueAutoUpdates","Found Home. Bumping to front");
_ids.RemoveAt(_homeindex);
_ids.InsertAt(0,(Object)(_homeappid));
 };
// Read after the move, which does not change the size, so every id is scheduled exactly once.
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
if (_pkginstallnotificationqueue.ContainsKey((Object)(_pkgname))) { 
// The entry is removed only when the given listener equals the registered one, so a different
// caller cannot drop someone else's listener. Returns true only when something was removed.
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
// Runs as a resumable sub, so the caller continues once the sub reaches its first wait.
new ResumableSub_request_pincode(null).resume(processBA, null);
}
public static String _schedule_autorefreshappid(String _appid) throws Exception{
anywheresoftware.b4a.objects.collections.List _allowlist = null;
boolean _found = false;
int _i = 0;
main_2._appentry _entry = null;
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_AutoRefreshAppID","["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"]");
_allowlist = _typedb._allowlist_clone();
if (_allowlist.IsInitialized()) { 
_found = false;
final int limit = _allowlist.getSize();
// The loop does not stop at a match, so every allow-list entry with this app id and the APK
// identifier type triggers its own update.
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
// This also logs when entries matched but none had the APK identifier type, because found stays
// false for those.
if (anywheresoftware.b4a.keywords.Common.Not(_found)) { 
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_AutoRefreshAppID","["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"] has not been found in AllowList");
 };
 }else {
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_AutoRefreshAppID","AllowList is not initialized");
 };
return "";
}
public static String _schedule_getaccountprofile() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_GetAccountProfile",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR");
return "";
}
public static String _schedule_getorganizationprofile() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_GetOrganizationProfile",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR");
return "";
}
public static String _schedule_invalidatemenu() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_InvalidateMenu",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
return "";
}
public static String _schedule_invalidatemenufuture(long _delay) throws Exception{
_serialprocessor._enqueuetaskfuture(getObject(),"Task_InvalidateMenu",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"C",_delay);
return "";
}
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
// Delay by phase. If Main has not settled (time 0), ping now. In the first 5 minutes after
// settling, ping every 1 minute. After that, every 15 minutes. Example: settled at T, so a call at
// T+3 min uses 60000 ms and a call at T+6 min uses 900000 ms.
if (_installed.getSize()>0) { 
// After the initial period the regular interval applies
if (mostCurrent._main._apphassettledtime>0L && DateTime.getNow()>mostCurrent._main._apphassettledtime+_initialapppingperiod) { 
_serialprocessor._enqueuetaskfutureonce(getObject(),"Task_PingApps",new Object[]{_installed.getObject()},"CR",_apppinginterval);
return "";
 };
if (mostCurrent._main._apphassettledtime>0L) { 
_serialprocessor._enqueuetaskfutureonce(getObject(),"Task_PingApps",new Object[]{_installed.getObject()},"CR",_initialapppinginterval);
 }else {
_serialprocessor._enqueuetaskonce(getObject(),"Task_PingApps",new Object[]{_installed.getObject()},"CR");
 };
 }else {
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
// While settings report locked, the phone apps task is skipped, but the system default apps and
// list tasks are still queued.
if (anywheresoftware.b4a.keywords.Common.Not(_appsettings._getlocked())) { 
_serialprocessor._enqueuetaskonce(getObject(),"Task_UpdatePhoneApps2",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
 };
_serialprocessor._enqueuetaskonce(getObject(),"Task_UpdateSystemDefaultApps",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
_serialprocessor._enqueuetaskonce(getObject(),"Task_UpdateCLV",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
return "";
}
public static String _schedule_requestevents() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_RequestEvents",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"C");
_schedule_getorganizationprofile();
_schedule_getaccountprofile();
return "";
}
/**
 * Only the event request is delayed; the organization and account profile tasks are queued right
 * away.
 */
public static String _schedule_requesteventsfuture(long _delay) throws Exception{
_serialprocessor._enqueuetaskfutureonce(getObject(),"Task_RequestEvents",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"C",_delay);
_schedule_getorganizationprofile();
_schedule_getaccountprofile();
return "";
}
public static String _schedule_sendstatusreport() throws Exception{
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
// Worked example: the first call moves the count from -1 to 0 and then to 1, scheduling retry #1
// in 30 s. Calls that find 1 and 2 schedule retries #2 and #3. The call that finds 3 resets to -1
// and schedules nothing, so the next call starts a fresh sequence of at most three retries.
if (_sendstatusreportretrycount==3) { 
_sendstatusreportretrycount = (int) (-1);
 }else {
_sendstatusreportretrycount = (int) (_sendstatusreportretrycount+1);
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_SendStatusReportRetry","Scheduling retry #"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_sendstatusreportretrycount))+" (30 seconds from now)");
_schedule_sendstatusreportfuture((long) (30000));
 };
return "";
}
public static String _schedule_showmain() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_ShowMain",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"W");
return "";
}
public static String _schedule_updateallowlist() throws Exception{
_serialprocessor._enqueuetaskonce(getObject(),"Task_UpdateAllowList",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR");
_schedule_getorganizationprofile();
_schedule_getaccountprofile();
return "";
}
/**
 * Unlike Schedule_UpdateAllowList, this does not queue the profile tasks.
 */
public static String _schedule_updateallowlistfuture(long _delay) throws Exception{
_serialprocessor._enqueuetaskfutureonce(getObject(),"Task_UpdateAllowList",(Object[])(anywheresoftware.b4a.keywords.Common.Null),"CR",_delay);
return "";
}
public static String _schedule_updateallowlistifneeded() throws Exception{
mostCurrent._mod_log._debug(processBA,_sme,"Schedule_UpdateAllowListIfNeeded","");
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
public static String _schedulerestartcrashedactivity(long _triggertime,String _activityname,String _crashinfo) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intentaction = null;
anywheresoftware.b4j.object.JavaObject _ctx = null;
anywheresoftware.b4j.object.JavaObject _alarm = null;
anywheresoftware.b4j.object.JavaObject _pend = null;
mostCurrent._mod_log._info(processBA,_sme,"ScheduleRestartCrashedActivity","");
_intentaction = new anywheresoftware.b4a.objects.IntentWrapper();
_intentaction.Initialize("","");
// The component is "<package>/.<name>" with the name lowercased, so it must match a lowercase
// activity class in this package.
_intentaction.SetComponent(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(B4AApplication.getPackageName()))+"/."+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_activityname.toLowerCase())));
_intentaction.PutExtra("Crash",(Object)(_crashinfo));
// NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK and CLEAR_TOP
// make the restarted activity replace its old task stack.
_intentaction.setFlags(Bit.Or(_flag_activity_clear_task,Bit.Or(_flag_activity_clear_top,_flag_activity_new_task)));
((anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _intentaction.getObject())).RunMethod("setAction",new Object[]{anywheresoftware.b4a.keywords.Common.Null});
_ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(processBA);
// "alarm" is the platform's alarm service name.
_alarm = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ctx.RunMethod("getSystemService",new Object[]{(Object)("alarm")}));
// Request code 0 is shared by every call. FLAG_ONE_SHOT lets the pending intent be used once.
_pend = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), new anywheresoftware.b4j.object.JavaObject().InitializeStatic("android.app.PendingIntent").RunMethod("getActivity",new Object[]{_ctx.getObject(),(Object)(0),_intentaction.getObject(),(Object)(_flag_one_shot)}));
// Pick the most precise alarm call the SDK level offers
if (Phone.getSdkVersion()<20) { 
// RTC uses wall-clock milliseconds and does not wake the device, so the trigger time must be a
// wall-clock time and the alarm fires once the device is awake.
_alarm.RunMethod("set",new Object[]{(Object)(_alm_rtc),(Object)(_triggertime),_pend.getObject()});
 }else if (Phone.getSdkVersion()<23) { 
_alarm.RunMethod("setExact",new Object[]{(Object)(_alm_rtc),(Object)(_triggertime),_pend.getObject()});
 }else {
// setExactAndAllowWhileIdle exists from API 23 and also fires during Doze idle; setExact exists
// from API 19.
_alarm.RunMethod("setExactAndAllowWhileIdle",new Object[]{(Object)(_alm_rtc),(Object)(_triggertime),_pend.getObject()});
 };
return "";
}
public static void _sendstatuslog(boolean _force) throws Exception{
new ResumableSub_SendStatusLog(null, _force).resume(processBA, null);
}
}
