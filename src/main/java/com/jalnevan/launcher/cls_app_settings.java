/*
 * Keeps the launcher's device settings in fields and saves them to settings.txt in internal
 * storage. These settings cover the registration state, server host and port, PINs, lock flags and
 * times, scheduled reboot and lock-screen options. _initialize loads the defaults from
 * _class_globals, then _restorestate reads the saved map over them and may fall back to the
 * unregistered state. Most setters change one field and then call _writestate, which rewrites the
 * whole file, including GPS values held in starter. Most queries depend on _mystate, which holds
 * one of four state constants. Two plain Java methods at the end check or reset the preferred HOME
 * app, and they are called through JavaObject.RunMethod on this same instance.
 */
package com.jalnevan.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class cls_app_settings extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Static, so the table of subs loaded by the first instance is reused by every later instance.
 */
private static HashMap<String, Method> htSubs;
public Common __c = null;
public long _checknewapp = 0L;
public boolean _checkforupdate = false;
public boolean _checkforupdateshownow = false;
public String _default_serverurl = "";
public String _default_port = "";
public String _forcelock_pin = "";
/**
 * The four registration states stored in _mystate and in the "state" key; _isregistered,
 * _isserverless, _isforcelocked and _isunregistered each compare against one of them.
 */
public int _state_unregistered = 0;
public int _state_registered = 0;
public int _state_serverless = 0;
public int _state_forcelocked = 0;
/**
 * The overlay type range and its two named values; _setoverlaytype stores any int it is given
 * without checking this range.
 */
public int _overlay_type_minval = 0;
public int _overlay_type_maxval = 0;
public int _overlay_type_home = 0;
public int _overlay_type_phone = 0;
public int _minusagestatssdk = 0;
public boolean _lockme = false;
public String _pinnumber = "";
public String _hosturl = "";
public String _portnumber = "";
public String _statusportnumber = "";
public String _statusserverhost = "";
/**
 * Held in ticks (milliseconds), not minutes; _setstatuslogperiodinminutes converts into it, and a
 * restored registered state with no saved value gets -1.
 */
public long _statusloginterval = 0L;
public long _lastupdatetime = 0L;
public boolean _lastupdatesuccess = false;
public boolean _islocked = false;
public long _lastlocktime = 0L;
public long _lastunlocktime = 0L;
public int _failedpins = 0;
public String _usrlockscreenpincode = "";
/**
 * One of the _lockscreen_disabled, _lockscreen_enabled or _lockscreen_secure values; secure is
 * what _gethomedisabled reports as home disabled.
 */
public int _mylockscreenstate = 0;
/**
 * Absolute time in ticks until which the phone stays unlocked; 0 means no unlock window is active.
 */
public long _unlockphoneuntil = 0L;
public String _usrwhoami = "";
public String _usrid = "";
public String _admcode = "";
public int _hasoverlaytype = 0;
public String _orgpincode = "";
public int _scheduledrebootactive = 0;
public int _scheduledreboothour = 0;
public int _scheduledrebootminutes = 0;
public String _lockscreenmsg = "";
/**
 * Values for _mylockscreenstate, assigned in _class_globals; _sethomedisabled switches only
 * between enabled and secure.
 */
public int _lockscreen_disabled = 0;
public int _lockscreen_enabled = 0;
public int _lockscreen_secure = 0;
public boolean _lockscreenactive = false;
/**
 * Chosen during restore: the main PIN when home is disabled, otherwise the user's lock-screen PIN.
 */
public String _unlockscreenpin = "";
public int _mystate = 0;
public String _myimei = "";
public boolean _ignorescreenonstatus = false;
public boolean _ignorescreenoffstatus = false;
public boolean _ignoremainresumestatus = false;
/**
 * Absolute time in ticks, recomputed by _updatesignalchangechecktime as now plus 59 minutes.
 */
public long _forcedsignalchecktime = 0L;
public boolean _isringing = false;
/**
 * Module tag passed to every log call from this class.
 */
public String _sme = "";
public dateutils _dateutils = null;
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

// Creates the BA instance on first use and runs the class globals.
private void innerInitialize(BA _ba) throws Exception {
if (this.ba == null) {
this.ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_app_settings");
if (htSubs == null) {
this.ba.loadHtSubs(this.getClass());
htSubs = this.ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(this.ba)) {
this.getClass().getMethod("_class_globals", cls_app_settings.class).invoke(this, new Object[] {null});
} else {
this.ba.raiseEvent2(null, true, "class_globals", false);
}
}
// Four times the given period in minutes, kept between 60 and 1440 minutes, returned in ticks.
public long  _calculateallowedapplistupdateperiod(long _signalcheckperiodinmilliseconds) throws Exception{
long _calculation = 0L;
_calculation = (long) (_signalcheckperiodinmilliseconds/(double)DateTime.TicksPerMinute*4);
if (_calculation<60) { 
_calculation = 60;};
if (_calculation>1440) { 
_calculation = 1440;};
return _calculation*DateTime.TicksPerMinute;
}
public long  _calculatesignalchangedcheckperiod(long _signalcheckperiodinmilliseconds) throws Exception{
// Ignores its argument and always returns one hour minus one minute, 3,540,000 ticks.
return DateTime.TicksPerHour-DateTime.TicksPerMinute;
}
public boolean  _checkorgpin(String _code) throws Exception{
// Only exactly eight digits pass, so "1234567" or " 12345678" fail and are logged; an empty code
// is also rejected.
if (anywheresoftware.b4a.keywords.Common.Regex.IsMatch("^\\d{8}$",_code)) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
mod_log._logte(getActivityBA(),"AH1-I8",_sme,"checkAdminCode","Invalid org. admin code: ["+Common.SmartStringFormatter("",(Object)(_code))+"]");
 };
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Resets every field to its default; innerInitialize runs it before _restorestate, so values
 * missing from the file keep these defaults.
 */
public String  _class_globals() throws Exception{
_checknewapp = 0L;
_checkforupdate = anywheresoftware.b4a.keywords.Common.False;
_checkforupdateshownow = anywheresoftware.b4a.keywords.Common.True;
_default_serverurl = "NAME.NAME.launcher-host.example";
_default_port = "2021";
_forcelock_pin = "006671";
_state_unregistered = (int) (0);
_state_registered = (int) (1);
_state_serverless = (int) (2);
_state_forcelocked = (int) (3);
_overlay_type_minval = (int) (0);
_overlay_type_maxval = (int) (1);
_overlay_type_home = (int) (0);
_overlay_type_phone = (int) (1);
_minusagestatssdk = (int) (33);
_lockme = anywheresoftware.b4a.keywords.Common.False;
_pinnumber = "";
_hosturl = "";
_portnumber = "";
_statusportnumber = "";
_statusserverhost = "";
_statusloginterval = 0L;
_lastupdatetime = 0L;
_lastupdatesuccess = anywheresoftware.b4a.keywords.Common.True;
_islocked = anywheresoftware.b4a.keywords.Common.False;
_lastlocktime = 0L;
_lastunlocktime = 0L;
_failedpins = (int) (0);
_usrlockscreenpincode = "";
_mylockscreenstate = (int) (0);
_unlockphoneuntil = 0L;
_usrwhoami = "";
_usrid = "";
_admcode = "";
_hasoverlaytype = (int) (0);
_orgpincode = "";
_scheduledrebootactive = (int) (0);
_scheduledreboothour = (int) (0);
_scheduledrebootminutes = (int) (0);
_lockscreenmsg = "";
_lockscreen_disabled = (int) (0);
_lockscreen_enabled = (int) (1);
_lockscreen_secure = (int) (2);
_lockscreenactive = anywheresoftware.b4a.keywords.Common.False;
_unlockscreenpin = "";
_mystate = (int) (0);
_myimei = "";
_ignorescreenonstatus = anywheresoftware.b4a.keywords.Common.False;
_ignorescreenoffstatus = anywheresoftware.b4a.keywords.Common.False;
_ignoremainresumestatus = anywheresoftware.b4a.keywords.Common.False;
_forcedsignalchecktime = 0L;
_isringing = anywheresoftware.b4a.keywords.Common.False;
_sme = "AppSettings";
return "";
}
public String  _clearsettings() throws Exception{
// Each setter saves the file, so settings.txt is recreated several times here; the deletion below
// must come after them or a file with these cleared values would remain.
_setpin("");
_setport("");
_setlink("");
_setlocked(anywheresoftware.b4a.keywords.Common.False);
_setupdatedon((long) (0));
_lastupdatesuccess = anywheresoftware.b4a.keywords.Common.True;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"settings.txt")) { 
mod_log._info(getActivityBA(),_sme,"ClearSettings","Removing settings.txt file");
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"settings.txt");
 };
_mystate = _state_unregistered;
_scheduledrebootactive = (int) (0);
_scheduledreboothour = (int) (0);
_scheduledrebootminutes = (int) (0);
// The message becomes the text "0", not an empty string.
_lockscreenmsg = BA.NumberToString(0);
return "";
}
public String  _disablelockscreen() throws Exception{
_lockscreenactive = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _disablescheduledreboot() throws Exception{
// Saves only when the flag actually changes, so repeated calls do not rewrite the file.
if (_scheduledrebootactive!=0) { 
_scheduledrebootactive = (int) (0);
_writestate();
 };
return "";
}
public boolean  _enablelockscreen() throws Exception{
// The flag is set first so _islockscreenactive can see it, then replaced by that result, which is
// False when not registered or when main_2._systemrestart is set.
_lockscreenactive = anywheresoftware.b4a.keywords.Common.True;
_lockscreenactive = _islockscreenactive();
return _lockscreenactive;
}
public boolean  _enablescheduledreboot(String _maint) throws Exception{
String[] _firstpart = null;
int _hour = 0;
int _minute = 0;
boolean _rv = false;
// The pattern needs exactly two digits on each side, so "3:30" is rejected here, while "25:00"
// passes and is then refused by _validatehourminute.
if (anywheresoftware.b4a.keywords.Common.Regex.IsMatch("^\\d\\d:\\d\\d$",_maint)) { 
_firstpart = anywheresoftware.b4a.keywords.Common.Regex.Split(":",_maint);
// A string that matched the pattern always splits into two parts, so the else branch logs the
// count only when the pattern and the split disagree.
if (_firstpart.length==2) { 
_hour = (int)(Double.parseDouble(_firstpart[(int) (0)]));
_minute = (int)(Double.parseDouble(_firstpart[(int) (1)]));
if (_validatehourminute(_hour,_minute)) { 
// Example: with "03:30" already active, the same value skips the save and the log, but still
// returns True.
if (_scheduledrebootactive!=1 || _scheduledreboothour!=_hour || _scheduledrebootminutes!=_minute) { 
_scheduledrebootactive = (int) (1);
_scheduledreboothour = _hour;
_scheduledrebootminutes = _minute;
_writestate();
mod_log._logt(getActivityBA(),"AH1-I3",_sme,"enableScheduledReboot","New auto reboot schedule set for "+Common.SmartStringFormatter("2",(Object)(_scheduledreboothour))+":"+Common.SmartStringFormatter("2",(Object)(_scheduledrebootminutes)));
 };
_rv = anywheresoftware.b4a.keywords.Common.True;
 }else {
mod_log._logte(getActivityBA(),"AH1-I3",_sme,"enableScheduledReboot","Invalid time information received ("+Common.SmartStringFormatter("",(Object)(_maint))+")");
if (_scheduledrebootactive==1) { 
mod_log._logte(getActivityBA(),"AH1-I3",_sme,"enableScheduledReboot","Active scheduled reboot time ("+Common.SmartStringFormatter("2",(Object)(_scheduledreboothour))+":"+Common.SmartStringFormatter("2",(Object)(_scheduledrebootminutes))+") not updated");
 }else {
mod_log._logte(getActivityBA(),"AH1-I3",_sme,"enableScheduledReboot","Scheduled reboot not activated");
 };
 };
 }else {
mod_log._logte(getActivityBA(),"AH1-I3",_sme,"enableScheduledReboot","Regex.Split did not return 2 items: "+Common.SmartStringFormatter("",(Object)(_firstpart.length)));
 };
 }else {
mod_log._logte(getActivityBA(),"AH1-I3",_sme,"enableScheduledReboot","Invalide time value: "+Common.SmartStringFormatter("",(Object)(_maint)));
 };
return _rv;
}
public String  _forcelock() throws Exception{
_hosturl = "";
_portnumber = "";
// The PIN is set to the _forcelock_pin constant, while the host and port are emptied before
// saving.
_pinnumber = _forcelock_pin;
// The force-locked state is restored later with its PIN and no check for an empty PIN.
_mystate = _state_forcelocked;
_writestate();
return "";
}
public boolean  _forcelockscreen() throws Exception{
// Does nothing unless registered, and then returns the flag as it already was.
if (_isregistered()) { 
_lockscreenactive = anywheresoftware.b4a.keywords.Common.True;};
return _lockscreenactive;
}
public String  _getadmincode() throws Exception{
return (_admcode);
}
public long  _getallowedapplistupdateperiod() throws Exception{
// Derives the period from the stored status-log interval each time; see
// _calculateallowedapplistupdateperiod for the clamping.
return _calculateallowedapplistupdateperiod(_statusloginterval);
}
public boolean  _gethomedisabled() throws Exception{
// Not being registered always means home is enabled, whatever lock-screen state was saved.
if (anywheresoftware.b4a.keywords.Common.Not(_isregistered())) { 
return anywheresoftware.b4a.keywords.Common.False;};
return (_mylockscreenstate==_lockscreen_secure);
}
public String  _getid() throws Exception{
return _myimei;
}
public long  _getlastlockts() throws Exception{
return _lastlocktime;
}
public long  _getlastunlockts() throws Exception{
return _lastunlocktime;
}
public String  _getlink() throws Exception{
return (_hosturl);
}
public boolean  _getlocked() throws Exception{
return (_islocked);
}
public String  _getlockscreenmessage() throws Exception{
return _lockscreenmsg;
}
public String  _getlockscreenpin() throws Exception{
return (_usrlockscreenpincode);
}
public int  _getlockscreenstate() throws Exception{
return _mylockscreenstate;
}
public String  _getorgpin() throws Exception{
return _orgpincode;
}
public int  _getoverlaytype() throws Exception{
return _hasoverlaytype;
}
public String  _getpin() throws Exception{
return (_pinnumber);
}
public int  _getpinfailures() throws Exception{
return _failedpins;
}
public String  _getport() throws Exception{
return (_portnumber);
}
public long  _getsignalchangechecktime() throws Exception{
return _forcedsignalchecktime;
}
public String  _getstatushost() throws Exception{
return _statusserverhost;
}
public long  _getstatuslogperiodinminutes() throws Exception{
// Integer minutes, truncated; 90,000 ticks gives 1, and the -1 restore default gives 0.
return (long) (_statusloginterval/(double)DateTime.TicksPerMinute);
}
public long  _getstatuslogperiodinticks() throws Exception{
return _statusloginterval;
}
public String  _getstatusport() throws Exception{
return _statusportnumber;
}
public long  _getunlockeduntil() throws Exception{
return _unlockphoneuntil;
}
public long  _getupdatedon() throws Exception{
return (_lastupdatetime);
}
public boolean  _getupdatesuccess() throws Exception{
return (_lastupdatesuccess);
}
public String  _getuserid() throws Exception{
return (_usrid);
}
public String  _getwhoami() throws Exception{
return (_usrwhoami);
}
public boolean  _iamdefaultlauncher() throws Exception{
// Asks whether this app's own package is the preferred HOME handler.
return _isdefaultlauchner(anywheresoftware.b4a.keywords.Common.Application.getPackageName());
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// Must run first, because the logging below needs the BA instance, and _class_globals has to set
// the defaults before _restorestate reads over them.
innerInitialize(_ba);
mod_log._info(getActivityBA(),_sme,"Initialize","");
_restorestate();
_updatesignalchangechecktime();
return "";
}
public boolean  _isdefaultlauchner(String _packagename) throws Exception{
JavaObject _jo = null;
// Wraps this instance so that RunMethod calls isMyAppLauncherDefault below on it, passing the
// application context from Reflection.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
return BA.ObjectToBoolean(_jo.RunMethod("isMyAppLauncherDefault",new Object[]{(Object)(new Reflection().GetContext(ba)),(Object)(_packagename)}));
}
public boolean  _isforcelocked() throws Exception{
return (_mystate==_state_forcelocked);
}
public boolean  _islockscreenactive() throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_isregistered())) { 
return anywheresoftware.b4a.keywords.Common.False;};
// Needs registration, the active flag, and no pending system restart in main_2.
return (_lockscreenactive && anywheresoftware.b4a.keywords.Common.Not(main_2._systemrestart));
}
public boolean  _isrebootscheduled() throws Exception{
// Compares against exactly 1, so any other stored number counts as not scheduled.
return (_scheduledrebootactive==1);
}
public boolean  _isregistered() throws Exception{
return (_mystate==_state_registered);
}
public boolean  _isserverless() throws Exception{
return (_mystate==_state_serverless);
}
public boolean  _isunregistered() throws Exception{
return (_mystate==_state_unregistered);
}
/**
 * Keeps only the PIN; a serverless state saved with an empty PIN is turned back into unregistered
 * on restore.
 */
public String  _makeserverless(String _pin) throws Exception{
_hosturl = "";
_portnumber = "";
_pinnumber = _pin;
_mystate = _state_serverless;
_writestate();
return "";
}
public String  _picklauncher() throws Exception{
JavaObject _jo = null;
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
// The helper activity name is lowercased and joined to the package name before it is enabled.
_jo.RunMethod("resetPreferredLauncherAndOpenChooser",new Object[]{(Object)(new Reflection().GetContext(ba)),(Object)(anywheresoftware.b4a.keywords.Common.Application.getPackageName()),(Object)("EmptyActivity")});
return "";
}
public String  _pinfailure() throws Exception{
// Saved right away, so the failure count survives a restart; _pinsuccess resets it to 0.
_failedpins = (int) (_failedpins+1);
_writestate();
return "";
}
public String  _pinsuccess() throws Exception{
_failedpins = (int) (0);
_writestate();
return "";
}
/**
 * Host, port and PIN are stored as given; if the host or PIN is empty, the next _restorestate
 * falls back to unregistered.
 */
public String  _register(String _host,String _port,String _pin) throws Exception{
_hosturl = _host;
_portnumber = _port;
_pinnumber = _pin;
_mystate = _state_registered;
_writestate();
return "";
}
public String  _restorestate() throws Exception{
Map _stateinfo = null;
Object _rv = null;
// Starts out unregistered, so a missing file or an unknown stored state leaves the device
// unregistered.
_mystate = _state_unregistered;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"settings.txt")) { 
// ReadMap values come back as text, so each one is converted, and GetDefault supplies a value for
// any missing key.
_stateinfo = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"settings.txt");
_mystate = (int) (BA.ObjectToNumber(_stateinfo.GetDefault((Object)("state"),(Object)(_state_unregistered))));
// The device id, lock data, lock-screen state and GPS values are restored only for a state other
// than unregistered.
if (_mystate!=_state_unregistered) { 
_myimei = BA.ObjectToString(_stateinfo.GetDefault((Object)("id"),(Object)("")));
_islocked = BA.ObjectToBoolean(_stateinfo.GetDefault((Object)("locked"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
_lastupdatetime = BA.ObjectToLongNumber(_stateinfo.GetDefault((Object)("lastUpdate"),(Object)(0)));
_lastupdatesuccess = BA.ObjectToBoolean(_stateinfo.GetDefault((Object)("lastUpdateSuccess"),(Object)(anywheresoftware.b4a.keywords.Common.True)));
_failedpins = (int) (BA.ObjectToNumber(_stateinfo.GetDefault((Object)("failedPins"),(Object)(0))));
_lastlocktime = BA.ObjectToLongNumber(_stateinfo.GetDefault((Object)("lockTS"),(Object)(0)));
_lastunlocktime = BA.ObjectToLongNumber(_stateinfo.GetDefault((Object)("unlockTS"),(Object)(0)));
_mylockscreenstate = (int) (BA.ObjectToNumber(_stateinfo.GetDefault((Object)("LockScreenState"),(Object)(_lockscreen_enabled))));
starter._gps_lon = BA.ObjectToNumber(_stateinfo.GetDefault((Object)("gps_lon"),(Object)(0)));
starter._gps_lat = BA.ObjectToNumber(_stateinfo.GetDefault((Object)("gps_lat"),(Object)(0)));
starter._gps_fix = BA.ObjectToLongNumber(_stateinfo.GetDefault((Object)("gps_fix"),(Object)(0)));
// Maps registered, serverless and force-locked to cases 0, 1 and 2; any other stored number
// matches no case and keeps its value.
switch (BA.switchObjectToInt(_mystate,_state_registered,_state_serverless,_state_forcelocked)) {
case 0: {
_hosturl = BA.ObjectToString(_stateinfo.GetDefault((Object)("host"),(Object)("")));
_portnumber = BA.ObjectToString(_stateinfo.GetDefault((Object)("port"),(Object)("")));
_statusportnumber = BA.ObjectToString(_stateinfo.GetDefault((Object)("statusPort"),(Object)("")));
_statusserverhost = BA.ObjectToString(_stateinfo.GetDefault((Object)("statusHost"),(Object)("")));
_statusloginterval = BA.ObjectToLongNumber(_stateinfo.GetDefault((Object)("statusLogInterval"),(Object)(-1)));
// A registered state without a host is treated as unregistered, and the rest of the registered
// fields are skipped.
if ((_hosturl).equals("")) { 
_mystate = _state_unregistered;
 }else {
_usrwhoami = BA.ObjectToString(_stateinfo.GetDefault((Object)("WhoAmI"),(Object)("")));
_usrid = BA.ObjectToString(_stateinfo.GetDefault((Object)("UserID"),(Object)("")));
_usrlockscreenpincode = BA.ObjectToString(_stateinfo.GetDefault((Object)("LockScreenPin"),(Object)("")));
// Example: a saved value that is numeric but already past, or negative, becomes 0; text that is
// not numeric also gives 0.
if (_stateinfo.ContainsKey((Object)("UnlockPhoneUntil"))) {
_rv = _stateinfo.Get((Object)("UnlockPhoneUntil"));
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_rv))) { 
_unlockphoneuntil = (long)(Double.parseDouble(BA.ObjectToString(_rv)));
if (_unlockphoneuntil<0) { 
_unlockphoneuntil = (long) (0);};
if (DateTime.getNow()>=_unlockphoneuntil) { 
_unlockphoneuntil = (long) (0);};
 }else {
_unlockphoneuntil = (long) (0);
 };
 }else {
_unlockphoneuntil = (long) (0);
 };
_pinnumber = BA.ObjectToString(_stateinfo.GetDefault((Object)("pin"),(Object)("")));
if ((_pinnumber).equals("")) { 
_mystate = _state_unregistered;
 }else {
// _mystate is still registered here, so _gethomedisabled depends only on the restored lock-screen
// state.
if (_gethomedisabled()) { 
_unlockscreenpin = _getpin();}
else {
_unlockscreenpin = _getlockscreenpin();};
 };
_admcode = BA.ObjectToString(_stateinfo.GetDefault((Object)("admCode"),(Object)("")));
_hasoverlaytype = (int) (BA.ObjectToNumber(_stateinfo.GetDefault((Object)("overlayType"),(Object)(_overlay_type_home))));
// Goes through _setorgpin, so an invalid or missing code becomes the fixed default, and the file
// is saved at that point.
_setorgpin(BA.ObjectToString(_stateinfo.GetDefault((Object)("orgPinCode"),(Object)(""))));
try {
_scheduledrebootactive = (int) (BA.ObjectToNumber(_stateinfo.GetDefault((Object)("scheduledRebootActive"),(Object)(0))));
_scheduledreboothour = (int) (BA.ObjectToNumber(_stateinfo.GetDefault((Object)("scheduledRebootHour"),(Object)(-1))));
_scheduledrebootminutes = (int) (BA.ObjectToNumber(_stateinfo.GetDefault((Object)("scheduledRebootMinutes"),(Object)(-1))));
// A stored schedule with an hour outside 0..23 or a minute outside 0..59 is turned off rather than
// kept.
if (_scheduledrebootactive==1) { 
if (_validatehourminute(_scheduledreboothour,_scheduledrebootminutes)==anywheresoftware.b4a.keywords.Common.False) { 
mod_log._logte(getActivityBA(),"AH1-I3",_sme,"RestoreState","Invalid reboot time detected. Disabling automatic reboot");
_scheduledrebootactive = (int) (0);
 };
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// A conversion failure turns off an active schedule; if the schedule was inactive, the failure is
// only recorded on ba.
if (_scheduledrebootactive==1) { 
mod_log._logte(getActivityBA(),"AH1-I3",_sme,"RestoreState","Failed to restore automatic reboot information. Disabling automatic reboot. "+Common.SmartStringFormatter("",(Object)(Common.LastException(getActivityBA()).getMessage())));
_scheduledrebootactive = (int) (0);
 };
 };
_lockscreenmsg = BA.ObjectToString(_stateinfo.GetDefault((Object)("lockScreenMsg"),(Object)("")));
 };
break; }
case 1: {
_hosturl = "";
_portnumber = "";
_pinnumber = BA.ObjectToString(_stateinfo.GetDefault((Object)("pin"),(Object)("")));
if ((_pinnumber).equals("")) { 
_mystate = _state_unregistered;
 };
break; }
case 2: {
_hosturl = "";
_portnumber = "";
_pinnumber = BA.ObjectToString(_stateinfo.GetDefault((Object)("pin"),(Object)("")));
break; }
}
;
 };
// Every fallback to unregistered above ends here, which also clears the fields and deletes
// settings.txt.
if (_mystate==_state_unregistered) { 
_clearsettings();};
 };
return "";
}
public String  _setadmincode(String _newadmcode) throws Exception{
// Trimmed but not validated, unlike the org PIN.
_admcode = _newadmcode.trim();
_writestate();
return "";
}
public String  _sethomedisabled(boolean _disable) throws Exception{
if (_disable) { 
_mylockscreenstate = _lockscreen_secure;
 }else {
_mylockscreenstate = _lockscreen_enabled;
 };
_writestate();
return "";
}
public String  _setid(String _newimei) throws Exception{
_myimei = _newimei;
_writestate();
return "";
}
public String  _setlink(String _newlink) throws Exception{
_hosturl = _newlink;
_writestate();
return "";
}
public String  _setlocationdata() throws Exception{
_writestate();
return "";
}
public String  _setlockchangetime() throws Exception{
// Stamps the lock or unlock time according to the current _islocked, so call it after _setlocked
// has stored the new value.
if (_islocked) { 
_lastlocktime = DateTime.getNow();
 }else {
_lastunlocktime = DateTime.getNow();
 };
_writestate();
return "";
}
public String  _setlocked(boolean _newlock) throws Exception{
if (_newlock) { 
// Locking also cancels any timed unlock window.
_unlockphoneuntil = (long) (0);};
_islocked = _newlock;
_writestate();
return "";
}
public String  _setlockscreenmessage(String _newmsg) throws Exception{
_lockscreenmsg = _newmsg;
_writestate();
return "";
}
public String  _setlockscreenpin(String _newpin) throws Exception{
_usrlockscreenpincode = _newpin;
_writestate();
return "";
}
public String  _setorgpin(String _newpin) throws Exception{
// The trimmed value must be eight digits; otherwise the fixed default code is stored, and either
// way the file is saved.
if (_checkorgpin(_newpin.trim())) { 
_orgpincode = _newpin.trim();
 }else {
mod_log._logte(getActivityBA(),"AH1-I8",_sme,"setAdminCode","Setting default org. admin code");
_orgpincode = "12345678";
 };
_writestate();
return "";
}
public String  _setoverlaytype(int _newtype) throws Exception{
_hasoverlaytype = _newtype;
_writestate();
return "";
}
public String  _setpin(String _newpin) throws Exception{
_pinnumber = _newpin;
_writestate();
return "";
}
public String  _setport(String _newport) throws Exception{
_portnumber = _newport;
_writestate();
return "";
}
public String  _setstatushost(String _newhost) throws Exception{
_statusserverhost = _newhost;
_writestate();
return "";
}
public String  _setstatuslogperiodinminutes(long _newstatuslogintervalinminutes) throws Exception{
// Example: 5 minutes is stored as 300,000 ticks.
_statusloginterval = _newstatuslogintervalinminutes*DateTime.TicksPerMinute;
_writestate();
return "";
}
public String  _setstatusport(String _newport) throws Exception{
_statusportnumber = _newport;
_writestate();
return "";
}
public String  _setunlockfortheseminutes(long _minutes) throws Exception{
// Example: 15 minutes sets the end to now plus 900,000 ticks; zero or a negative count clears the
// window.
if (_minutes>0) { 
_unlockphoneuntil = (long) (DateTime.getNow()+_minutes*DateTime.TicksPerMinute);
 }else {
_unlockphoneuntil = (long) (0);
 };
_writestate();
return "";
}
public String  _setupdatedon(long _tstamp) throws Exception{
_lastupdatetime = _tstamp;
_writestate();
return "";
}
public String  _setupdatesuccess(boolean _hasupdated) throws Exception{
_lastupdatesuccess = _hasupdated;
_writestate();
return "";
}
public String  _setuserid(String _newid) throws Exception{
_usrid = _newid;
_writestate();
return "";
}
public String  _setwhoami(String _newwhoami) throws Exception{
_usrwhoami = _newwhoami;
_writestate();
return "";
}
public boolean  _shouldphonereboot(long _tstamp) throws Exception{
if (_isrebootscheduled()) { 
// Uses the hour and minute of tstamp, so any time from 03:30:00 to 03:30:59 matches a 03:30
// schedule.
if (DateTime.GetHour(_tstamp)==_scheduledreboothour) { 
if (DateTime.GetMinute(_tstamp)==_scheduledrebootminutes) { 
return anywheresoftware.b4a.keywords.Common.True;
 };
 };
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public String  _updatesignalchangechecktime() throws Exception{
_forcedsignalchecktime = (long) (DateTime.getNow()+_calculatesignalchangedcheckperiod(_statusloginterval));
return "";
}
public boolean  _validatehourminute(int _hour,int _minute) throws Exception{
boolean _error = false;
// Checks both values and logs each bad one before returning, so a single call can log two errors.
if (_hour<0 || _hour>23) { 
mod_log._logte(getActivityBA(),"AH1-I3",_sme,"validateHourMinute","Invalide hour value: "+Common.SmartStringFormatter("",(Object)(_hour)));
_error = anywheresoftware.b4a.keywords.Common.True;
 };
if (_minute<0 || _minute>59) { 
mod_log._logte(getActivityBA(),"AH1-I3",_sme,"validateHourMinute","Invalide minute value: "+Common.SmartStringFormatter("",(Object)(_minute)));
_error = anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.Not(_error);
}
public String  _writestate() throws Exception{
Map _stateinfo = null;
mod_log._trace(getActivityBA(),_sme,"WriteState",anywheresoftware.b4a.keywords.Common.File.getDirInternal());
mod_log._trace(getActivityBA(),_sme,"WriteState",anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal());
// Writes every persisted field, plus starter's current GPS values, under the same keys that
// _restorestate reads back.
_stateinfo = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("state"),(Object)(_mystate),(Object)("locked"),(Object)(_islocked),(Object)("id"),(Object)(_myimei),(Object)("pin"),(Object)(_pinnumber),(Object)("host"),(Object)(_hosturl),(Object)("port"),(Object)(_portnumber),(Object)("statusHost"),(Object)(_statusserverhost),(Object)("statusPort"),(Object)(_statusportnumber),(Object)("statusLogInterval"),(Object)(_statusloginterval),(Object)("lastUpdate"),(Object)(_lastupdatetime),(Object)("lastUpdateSuccess"),(Object)(_lastupdatesuccess),(Object)("failedPins"),(Object)(_failedpins),(Object)("lockTS"),(Object)(_lastlocktime),(Object)("unlockTS"),(Object)(_lastunlocktime),(Object)("LockScreenState"),(Object)(_mylockscreenstate),(Object)("LockScreenPin"),(Object)(_usrlockscreenpincode),(Object)("UnlockPhoneUntil"),(Object)(_unlockphoneuntil),(Object)("WhoAmI"),(Object)(_usrwhoami),(Object)("UserID"),(Object)(_usrid),(Object)("admCode"),(Object)(_admcode),(Object)("overlayType"),(Object)(_hasoverlaytype),(Object)("orgPinCode"),(Object)(_orgpincode),(Object)("scheduledRebootActive"),(Object)(_scheduledrebootactive),(Object)("scheduledRebootHour"),(Object)(_scheduledreboothour),(Object)("scheduledRebootMinutes"),(Object)(_scheduledrebootminutes),(Object)("lockScreenMsg"),(Object)(_lockscreenmsg),(Object)("gps_lon"),(Object)(starter._gps_lon),(Object)("gps_lat"),(Object)(starter._gps_lat),(Object)("gps_fix"),(Object)(starter._gps_fix)});
// Replaces the whole file each time, so a save always reflects the in-memory state at that moment.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"settings.txt",_stateinfo);
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Stores the sender in the thread-local holder and reports SubNotFound for every name.
return BA.SubDelegator.SubNotFound;
}
// True when the given package is among the preferred HOME activities.
public boolean isMyAppLauncherDefault(Context context, String packageName) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        List<IntentFilter> filters = new ArrayList<>();
        filters.add(filter);
        List<ComponentName> activities = new ArrayList<>();
        // Fills activities with the preferred activities matching the HOME filter; if no default
        // HOME is set, the list stays empty and the result is False.
        context.getPackageManager().getPreferredActivities(filters, activities, null);
        for (ComponentName activity : activities) {
            // Compares only the package name, so any activity of that package counts.
            if (packageName.equals(activity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
// Enables and then disables a helper home activity so that the HOME chooser is shown again.
public void resetPreferredLauncherAndOpenChooser(Context context, String packageName, String activityName) {

        PackageManager packageManager = context.getPackageManager();

        // Example: packageName plus "EmptyActivity" gives packageName + ".emptyactivity".
        ComponentName componentName = new ComponentName(context, packageName + "." + activityName.toLowerCase());

        BA.Log("xxx11111111111111111111111111111111111111111111111111111111111111111111");
            // DONT_KILL_APP keeps the app's process running while its component state changes.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
        BA.Log("xxx22222222222222222222222222222222222222222222222222222222222222222222");
            Intent selector = new Intent(Intent.ACTION_MAIN);
            selector.addCategory(Intent.CATEGORY_HOME);
            selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(selector);
        BA.Log("xxx33333333333333333333333333333333333333333333333333333333333333333333");

        BA.Log("xxx44444444444444444444444444444444444444444444444444444444444444444444");
            // Disables the helper again after the first chooser intent has been sent, so it does
            // not remain as a HOME choice.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        BA.Log("xxx55555555555555555555555555555555555555555555555555555555555555555555");
            Intent openSelector = new Intent(Intent.ACTION_MAIN);
            openSelector.addCategory(Intent.CATEGORY_HOME);
            // MULTIPLE_TASK is added to NEW_TASK here, so this second HOME intent may start in a
            // new task.
            openSelector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(openSelector);
        BA.Log("xxx66666666666666666666666666666666666666666666666666666666666666666666");
    }
}
