/*
 * Utility code module for the launcher with no instance state of its own; every entry point is
 * static and takes the caller's BA. It reaches the other modules through the fields of the single
 * mostCurrent instance. The action-bar home-button handler is the main piece: it tallies rapid
 * taps in the shared static _optioncount, waits one second, then acts on the tally (toast, GPS
 * request, status-log send or event-queue clear). The rest are stand-alone helpers for package
 * lookup, screen and power-saver state, fixed-format date strings and starting the main activity.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.BA;

public class mod_functions {
	/**
	 * Single shared instance whose module fields the static methods use, for example
	 * mostCurrent._starter and mostCurrent._mod_log.
	 */
	private static mod_functions mostCurrent = new mod_functions();
	/**
	 * A code module is used only through its static members, so asking it for an object always
	 * throws.
	 */
	public static Object getObject(){
	    throw new RuntimeException("Code module does not support this method.");
	}
	public static String _sme = "";
	/**
	 * Tap tally shared by every running ActionBarHomeClick coroutine: 0 means no tap window is
	 * open, and the first tap sets it to 1.
	 */
	public static int _optioncount = 0;
	/**
	 * Upper limit for the tally, set to 5 in _process_globals; a tap that pushes the count above
	 * it wraps the count to 0.
	 */
	public static int _maxoptioncount = 0;
	/**
	 * Time of the last status-log send from the action bar, in DateTime ticks (milliseconds). It
	 * is set by both the locked and the unlocked branches.
	 */
	public static long _laststatuslogsendtime = 0L;
	/**
	 * Minimum gap in milliseconds between status-log sends while locked; _process_globals sets it
	 * to 0.
	 */
	public static long _waittimebetweensending = 0L;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public b4a.example.dateutils _dateutils = null;
	public com.jalnevan.launcher.main_2 _main = null;
	public com.jalnevan.launcher.act_about _act_about = null;
	public com.jalnevan.launcher.act_dimmer _act_dimmer = null;
	public com.jalnevan.launcher.act_lockscreen _act_lockscreen = null;
	public com.jalnevan.launcher.act_password _act_password = null;
	public com.jalnevan.launcher.act_settings _act_settings = null;
	public com.jalnevan.launcher.emptyactivity _emptyactivity = null;
	public com.jalnevan.launcher.kioskservice _kioskservice = null;
	public com.jalnevan.launcher.mod_common _mod_common = null;
	public com.jalnevan.launcher.mod_const _mod_const = null;
	public com.jalnevan.launcher.mod_dbutils _mod_dbutils = null;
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
	public com.jalnevan.launcher.b4xcollections _b4xcollections = null;
	public com.jalnevan.launcher.httputils2service _httputils2service = null;
	public com.jalnevan.launcher.xuiviewsutils _xuiviewsutils = null;
/**
 * Starts a new coroutine for each tap, passing the process BA when there is one. The parent is
 * null, which works because the parent.mostCurrent calls below read a static field.
 */
public static void  _actionbarhomeclick(anywheresoftware.b4a.BA _ba) throws Exception{
ResumableSub_ActionBarHomeClick rsub = new ResumableSub_ActionBarHomeClick(null,_ba);
rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
}
// Counts taps on the action bar home button; after one second the number of taps selects the action.
public static class ResumableSub_ActionBarHomeClick extends BA.ResumableSub {
public ResumableSub_ActionBarHomeClick(com.jalnevan.launcher.mod_functions parent,anywheresoftware.b4a.BA _ba) {
this.parent = parent;
this._ba = _ba;
}
com.jalnevan.launcher.mod_functions parent;
anywheresoftware.b4a.BA _ba;
/**
 * Locals of the coroutine kept as fields so they survive across the Sleep.
 */
long _timediff = 0L;
long _minutes = 0L;
long _seconds = 0L;
String _minutestring = "";
String _secondstring = "";

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 54;
// If a tap window is already open, this tap only increments the shared count and this coroutine
// ends; the coroutine that opened the window does the work.
if (mod_functions._optioncount>0) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
mod_functions._optioncount = (int) (mod_functions._optioncount+1);
if (true) break;

case 4:
//if
this.state = 9;
// Example: a sixth tap makes the count 6, which is above 5, so the count resets to 0 and no case
// in the later select matches.
if (mod_functions._optioncount>mod_functions._maxoptioncount) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
mod_functions._optioncount = (int) (0);
 if (true) break;

case 9:
this.state = 54;
 if (true) break;

case 11:
this.state = 12;
// First tap: opens the window with count 1, then yields for 1000 ms so later taps can add to the
// count.
mod_functions._optioncount = (int) (1);
anywheresoftware.b4a.keywords.Common.Sleep(_ba,this,1000);
this.state = 55;
return;
case 55:
this.state = 12;
if (true) break;

case 12:
//select
this.state = 53;
// Counts 1, 2, 3 and 5 each pick an action; 0 and 4 fall through to the reset with no action.
switch (mod_functions._optioncount) {
case 1: {
this.state = 14;
if (true) break;
}
case 2: {
this.state = 20;
if (true) break;
}
case 3: {
this.state = 22;
if (true) break;
}
case 5: {
this.state = 52;
if (true) break;
}
}
if (true) break;

case 14:
this.state = 15;
if (true) break;

case 15:
//if
this.state = 18;
// One tap shows the lock-screen message only when settings are loaded and the message is not
// empty.
if (mod_functions.mostCurrent._starter._appsettings.IsInitialized() && mod_functions.mostCurrent._starter._appsettings._getlockscreenmessage().equals("") == false) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mod_functions.mostCurrent._starter._appsettings._getlockscreenmessage()),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 18:
this.state = 53;
 if (true) break;

case 20:
this.state = 53;
// Two taps ask the starter service to run its location_request_gps sub.
anywheresoftware.b4a.keywords.Common.CallSubNew((_ba.processBA==null ? _ba : _ba.processBA),(Object)(mod_functions.mostCurrent._starter.getObject()),"location_request_gps");
 if (true) break;

case 22:
this.state = 23;
if (true) break;

case 23:
//if
this.state = 50;
// Three taps send a status log, but only when the device is registered; otherwise nothing happens.
if (mod_functions.mostCurrent._starter._appsettings._isregistered()) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
//if
this.state = 49;
if (anywheresoftware.b4a.keywords.Common.Not(mod_functions.mostCurrent._starter._appsettings._getlocked())) { 
this.state = 28;
}else {
this.state = 30;
}if (true) break;

case 28:
this.state = 49;
// While unlocked the send is not throttled, but it still records the send time, so the
// locked-state wait counts from this tap.
parent.mostCurrent._mod_log._info(_ba,_sme,"ActionBarHomeClick","SendStatusLog: Action Bar was tapped (in unlocked state)");
anywheresoftware.b4a.keywords.Common.CallSubNew2((_ba.processBA==null ? _ba : _ba.processBA),(Object)(mod_functions.mostCurrent._starter.getObject()),"SendStatusLog",(Object)(anywheresoftware.b4a.keywords.Common.True));
mod_functions.mostCurrent._starter._schedule_requestevents();
_laststatuslogsendtime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 if (true) break;

case 30:
this.state = 31;
// Milliseconds since the last send from either branch.
_timediff = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_laststatuslogsendtime);
 if (true) break;

case 31:
//if
this.state = 48;
// With the 0 wait set in _process_globals, this holds whenever the clock has not gone backwards,
// so every locked tap sends.
if (_timediff>=mod_functions._waittimebetweensending) { 
this.state = 33;
}else {
this.state = 35;
}if (true) break;

case 33:
this.state = 48;
parent.mostCurrent._mod_log._info(_ba,_sme,"ActionBarHomeClick","SendStatusLog: Action Bar was tapped (in locked state)");
anywheresoftware.b4a.keywords.Common.CallSubNew2((_ba.processBA==null ? _ba : _ba.processBA),(Object)(mod_functions.mostCurrent._starter.getObject()),"SendStatusLog",(Object)(anywheresoftware.b4a.keywords.Common.True));
mod_functions.mostCurrent._starter._schedule_requestevents();
_laststatuslogsendtime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 if (true) break;

case 35:
this.state = 36;
// Remaining whole minutes, truncated. Example with a wait of 120000 ms and timediff 30500: 89500 /
// 60000 = 1.49, giving 1.
_minutes = (long) ((mod_functions._waittimebetweensending-_timediff)/60000.0);
// Seconds depend only on the elapsed time, not on the wait. Same example: 30500 / 1000 = 30.5,
// 30.5 % 60 = 30.5, and 59 − 30.5 = 28.5 truncates to 28.
_seconds = (long) (59 - (_timediff/1000.0)%60);
_minutestring = "";
if (true) break;

case 36:
//if
this.state = 41;
if (_minutes!=1) { 
this.state = 38;
}else { 
this.state = 40;
}if (true) break;

case 38:
this.state = 41;
_minutestring = "minutes";
 if (true) break;

case 40:
this.state = 41;
_minutestring = "minute";
 if (true) break;

case 41:
this.state = 42;
_secondstring = "";
if (true) break;

case 42:
//if
this.state = 47;
if (_seconds!=1) { 
this.state = 44;
}else { 
this.state = 46;
}if (true) break;

case 44:
this.state = 47;
_secondstring = "seconds";
 if (true) break;

case 46:
this.state = 47;
_secondstring = "second";
 if (true) break;

case 47:
this.state = 48;
// Same example: the toast reads "Please wait 1 minute and 28 seconds", with singular or plural
// words chosen above.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please wait "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_minutes))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_minutestring))+" and "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_seconds))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_secondstring))),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 48:
this.state = 49;
 if (true) break;

case 49:
this.state = 50;
 if (true) break;

case 50:
this.state = 53;
 if (true) break;

case 52:
this.state = 53;
// Five taps clear the queued event entries, reschedule the phone-app refresh and confirm with a
// toast.
mod_functions.mostCurrent._starter._dbclass._cleareventqueueentries();
mod_functions.mostCurrent._starter._schedule_refreshphoneapps();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cleared Events Queue"),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 53:
this.state = 54;
// Every path that reached the select ends here, closing the window so the next tap opens a new
// one.
mod_functions._optioncount = (int) (0);
 if (true) break;

case 54:
this.state = -1;
 if (true) break;
}
}
}
}
/**
 * Lists every installed package and does an exact, case-sensitive match against the given name. It
 * returns false when the list is empty.
 */
public static boolean  _isinstalled(anywheresoftware.b4a.BA _ba,String _app) throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
anywheresoftware.b4a.BA.IterableList _packagenames = null;
String _appcheck = "";
int _i = 0;
boolean _result = false;
mostCurrent._mod_log._info(_ba,_sme,"isInstaled","app: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_app)));
_result = anywheresoftware.b4a.keywords.Common.False;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_packagenames = _pm.GetInstalledPackages();
_appcheck = "";
{
final int step = 1;
// The limit is size − 1, so an empty list gives −1 and the loop body never runs.
final int limit = (int) (_packagenames.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_appcheck = BA.ObjectToString(_packagenames.Get(_i));
// The loop does not stop at a match; it scans the whole list either way.
if ((_appcheck).equals(_app)) { 
_result = anywheresoftware.b4a.keywords.Common.True;
 };
 }
};
return _result;
}
/**
 * Tests installation by asking for the package's launch intent, so an installed package with no
 * launch intent reports false.
 */
public static boolean  _isinstalled2(anywheresoftware.b4a.BA _ba,String _packagename) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
anywheresoftware.b4a.phone.PackageManagerWrapper _p = null;
boolean _result = false;
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
_p = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_result = anywheresoftware.b4a.keywords.Common.False;
try {
// An initialized intent means the package manager found a launchable entry for this name.
_intent = _p.GetApplicationIntent(_packagename);
_result = _intent.IsInitialized();
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
// Any lookup failure is stored as the last exception and reported as not installed.
_result = anywheresoftware.b4a.keywords.Common.False;
 };
return _result;
}
/**
 * Reports whether the screen is interactive by calling the PowerManager through reflection.
 */
public static boolean  _isinteractive(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4j.object.JavaObject _context = null;
String _power_service = "";
anywheresoftware.b4a.phone.Phone _p = null;
boolean _result = false;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeStatic("android.content.Context");
// Reads the Context.POWER_SERVICE name at run time so it can be passed to getSystemService.
_power_service = BA.ObjectToString(_context.GetField("POWER_SERVICE"));
_r.Target = _r.GetContext((_ba.processBA != null ? _ba.processBA : _ba));
_r.Target = _r.RunMethod2("getSystemService",_power_service,"java.lang.String");
_p = new anywheresoftware.b4a.phone.Phone();
_result = false;
// API 20 and above use isInteractive; older versions fall back to isScreenOn.
if (_p.getSdkVersion()>19) { 
_result = BA.ObjectToBoolean(_r.RunMethod("isInteractive"));
 }else {
_result = BA.ObjectToBoolean(_r.RunMethod("isScreenOn"));
 };
return _result;
}
/**
 * Returns the battery-saver state through reflection on PowerManager, and false when it cannot be
 * read.
 */
public static boolean  _ispowersaver(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4j.object.JavaObject _context = null;
String _power_service = "";
anywheresoftware.b4a.phone.Phone _p = null;
boolean _result = false;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeStatic("android.content.Context");
_power_service = BA.ObjectToString(_context.GetField("POWER_SERVICE"));
_r.Target = _r.GetContext((_ba.processBA == null ? _ba : _ba.processBA));
_r.Target = _r.RunMethod2("getSystemService",_power_service,"java.lang.String");
_p = new anywheresoftware.b4a.phone.Phone();
_result = anywheresoftware.b4a.keywords.Common.False;
// isPowerSaveMode is called only on API 21 and above; older versions log and return false.
if (_p.getSdkVersion()>20) { 
try {
_result = BA.ObjectToBoolean(_r.RunMethod("isPowerSaveMode"));
mostCurrent._mod_log._info(_ba,"cls_PowerManager","isPowerSaver","Was called");
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// A failing reflective call is logged with its message and leaves the result false.
mostCurrent._mod_log._info(_ba,"cls_PowerManager","isPowerSaver","error - "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage())));
 };
 }else {
_result = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._mod_log._info(_ba,"cls_PowerManager","isPowerSaver","Needs api 21+");
 };
return _result;
}
/**
 * Formats a tick time as "yyyy/MM/dd HH:mm:ss" without leaving the process-wide DateTime formats
 * changed.
 */
public static String  _make_date_string(anywheresoftware.b4a.BA _ba,long _ms_time) throws Exception{
String _old_date_format = "";
String _old_time_format = "";
String _result = "";
// Keeps the caller's global formats so they can be restored after formatting.
_old_date_format = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
_old_time_format = anywheresoftware.b4a.keywords.Common.DateTime.getTimeFormat();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// -1 or 0 means "now"
if (_ms_time==-1 || _ms_time==0) { 
_ms_time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 };
_result = anywheresoftware.b4a.keywords.Common.DateTime.Date(_ms_time)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_ms_time);
// Restoring the formats is needed because DateTime formats are shared across the whole process.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_old_date_format);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_old_time_format);
return _result;
}
/**
 * Resets the module's shared state at process start; this is where the tap limit of 5 and the zero
 * send wait come from.
 */
public static String  _process_globals() throws Exception{
_sme = "mod_functions";
_optioncount = (int) (0);
_maxoptioncount = (int) (5);
_laststatuslogsendtime = 0L;
_waittimebetweensending = 0L;
return "";
}
/**
 * Sets the main module's refresh flag before StartActivity, so the flag is already true when the
 * activity is started.
 */
public static String  _startmain(anywheresoftware.b4a.BA _ba) throws Exception{
mostCurrent._main._refreshmain = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity((_ba.processBA != null ? _ba.processBA : _ba),(Object)(mostCurrent._main.getObject()));
return "";
}
/**
 * Only writes an empty info entry under this module's log tag.
 */
public static String  _updateme(anywheresoftware.b4a.BA _ba) throws Exception{
mostCurrent._mod_log._info(_ba,_sme,"updateMe","");
return "";
}
}
