/*
 * Writes the app's log. The level methods check the shared _level and pass a message to _xlog.
 * _xlog prints a timestamped line to the system log, hands a shorter line to _writelog and can
 * show a toast. _writelog adds the date and time and appends the line to a file in external
 * storage, or in internal storage when external isn't writable. It starts the file over with a
 * device header at 2 MB, and it can also append each line to a mirror file. _process_globals must
 * run before any logging, because it sets the level constants, the default level and the ticket
 * list that the checks read.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.streams.File;

public class mod_log {
private static mod_log mostCurrent = new mod_log();
/**
 * These level constants are all 0 until _process_globals assigns them. A check made before that
 * compares 0 with 0, so debug, info, warn, error, fatal and even the X-only methods all log.
 */
public static int _log_trace = 0;
public static int _log_all = 0;
public static int _log_debug = 0;
public static int _log_info = 0;
public static int _log_warn = 0;
public static int _log_error = 0;
public static int _log_fatal = 0;
public static int _log_x = 0;
public static int _log_off = 0;
/**
 * When true, _writelog appends every line to the mirror file as well as to the primary log.
 * _copymirrortoprimary and _deletemirror act on that mirror file.
 */
public static boolean _mirrorlog = false;
/**
 * _level is the lowest level that still logs: a level method writes when _level is at or below its
 * own constant. With _level at 3 (warn), warn 3, error 4 and fatal 5 pass, while debug 1 and info
 * 2 are dropped.
 */
public static int _level = 0;
/**
 * _tickets is only constructed in _process_globals and stays empty until _logtfinal first fills it
 * from _issues.
 */
public static anywheresoftware.b4a.objects.collections.List _tickets = null;
public static String[] _issues = null;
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
public com.jalnevan.launcher.mod_functions _mod_functions = null;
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
 * A code module has no instance to return, so this always throws.
 */
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
/**
 * Replaces the primary log with the mirror: it deletes the primary, copies the mirror under the
 * primary's name, then deletes the mirror. Nothing changes when no mirror exists. Because the copy
 * runs before the mirror is deleted, an exception while copying leaves the mirror in place.
 */
public static String  _copymirrortoprimary(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.RuntimePermissions _runtimepermissions = null;
String _path = "";
// The directory choice below must match the one in _writelog, or this would look for files that
// were written somewhere else.
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
// Use external storage when it is writable, otherwise internal storage
if (File.getExternalWritable()==Common.False) { 
_path = File.getDirInternal();
 }else {
_path = _runtimepermissions.GetSafeDirDefaultExternal("");
 };
// Replace the primary log with the mirror copy
if (File.Exists(_path,"atlashome.log.mirror")==Common.True) { 
if (File.Exists(_path,"atlashome.log")==Common.True) { 
File.Delete(_path,"atlashome.log");
 };
File.Copy(_path,"atlashome.log.mirror",_path,"atlashome.log");
File.Delete(_path,"atlashome.log.mirror");
 };
return "";
}
public static String  _debug(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg) throws Exception{
// The toast flag is false here, so _xlog never reads the second flag.
_debugfinal(_ba,_classname,_methodname,_msg,Common.False,Common.False);
return "";
}
/**
 * The caller's _toast arrives as _ltoast. A "2" variant therefore always shows a toast, and the
 * flag only chooses the long duration over the short one. The other "2" variants work the same
 * way.
 */
public static String  _debug2(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast) throws Exception{
_debugfinal(_ba,_classname,_methodname,_msg,Common.True,_toast);
return "";
}
public static String  _debugfinal(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast,boolean _ltoast) throws Exception{
// Debug is 1, so this logs only when _level is trace (-1), all (0) or debug (1).
if (_level<=_log_debug) { 
_xlog(_ba,"DEBUG",_classname,_methodname,_msg,_toast,_ltoast);
 };
return "";
}
public static String  _deletemirror(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.RuntimePermissions _runtimepermissions = null;
String _mirrorpath = "";
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
// Use external storage when it is writable, otherwise internal storage
if (File.getExternalWritable()==Common.False) { 
_mirrorpath = File.getDirInternal();
 }else {
_mirrorpath = _runtimepermissions.GetSafeDirDefaultExternal("");
 };
// Deletes only the mirror; the primary log is left untouched.
if (File.Exists(_mirrorpath,"atlashome.log.mirror")) { 
File.Delete(_mirrorpath,"atlashome.log.mirror");
 };
return "";
}
public static String  _error(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg) throws Exception{
_errorfinal(_ba,_classname,_methodname,_msg,Common.False,Common.False);
return "";
}
public static String  _error2(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast) throws Exception{
_errorfinal(_ba,_classname,_methodname,_msg,Common.True,_toast);
return "";
}
public static String  _errorfinal(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast,boolean _ltoast) throws Exception{
// Error is 4, so this logs at every level from trace up to error. Fatal (5), X (6) and off (7)
// suppress it.
if (_level<=_log_error) { 
_xlog(_ba,"ERROR",_classname,_methodname,_msg,_toast,_ltoast);
 };
return "";
}
public static String  _fatal(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg) throws Exception{
_fatalfinal(_ba,_classname,_methodname,_msg,Common.False,Common.False);
return "";
}
public static String  _fatal2(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast) throws Exception{
_fatalfinal(_ba,_classname,_methodname,_msg,Common.True,_toast);
return "";
}
public static String  _fatalfinal(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast,boolean _ltoast) throws Exception{
// Fatal is 5, so only the X level (6) and off (7) suppress it.
if (_level<=_log_fatal) { 
_xlog(_ba,"FATAL",_classname,_methodname,_msg,_toast,_ltoast);
 };
return "";
}
/**
 * Builds the block of device and app details that opens a fresh log file.
 */
public static String  _generatelogheader(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pkgman = null;
anywheresoftware.b4a.phone.Phone _phone = null;
String _theversion = "";
_pkgman = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_phone = new anywheresoftware.b4a.phone.Phone();
_theversion = ""+B4AApplication.getVersionName();
// The plain version name is assigned before this block. If building the suffixed name throws, the
// exception is recorded and logged, and that earlier value stays in use.
try { 
_theversion = B4AApplication.getVersionName()+" [AOSP]";
_theversion = B4AApplication.getVersionName()+" [EX710]";
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
Common.LogImpl("35455002", Common.LastException(_ba).getMessage(), 0);
 };
// Builds "label, tab, value" lines for the app label, version code and name, package,
// manufacturer, model, product, API level, the id from the starter's settings, and the display
// height, width, scale and approximate screen size. Blank lines at both ends set the block apart
// from the timestamped lines around it.
return "\n\nApplication  "+Common.Chr((int) (9))+" "+_pkgman.GetApplicationLabel(B4AApplication.getPackageName())+"\nVersion Code "+Common.Chr((int) (9))+" "+Common.SmartStringFormatter("",_pkgman.GetVersionCode(B4AApplication.getPackageName()))+"\nVersion Name "+Common.Chr((int) (9))+" "+_theversion+"\nPackage Name "+Common.Chr((int) (9))+" "+B4AApplication.getPackageName()+"\nManufacturer "+Common.Chr((int) (9))+" "+_phone.getManufacturer()+"\nModel        "+Common.Chr((int) (9))+" "+_phone.getModel()+"\nProduct      "+Common.Chr((int) (9))+" "+_phone.getProduct()+"\nAPI Level    "+Common.Chr((int) (9))+" "+Common.SmartStringFormatter("",_phone.getSdkVersion())+"\nIMEI         "+Common.Chr((int) (9))+" "+starter._appsettings._getid()+"\n\nPhysical Device Attributes:\nHeight \t\t\t\t\t"+Common.Chr((int) (9))+" "+Common.SmartStringFormatter("",Common.GetDeviceLayoutValues(_ba).Height)+"\nWidth  \t\t\t\t\t"+Common.Chr((int) (9))+" "+Common.SmartStringFormatter("",Common.GetDeviceLayoutValues(_ba).Width)+"\nScale  \t\t\t\t\t"+Common.Chr((int) (9))+" "+Common.SmartStringFormatter("",Common.GetDeviceLayoutValues(_ba).Scale)+"\nApproximateScreenSize \t"+Common.Chr((int) (9))+" "+Common.SmartStringFormatter("",Common.GetDeviceLayoutValues(_ba).getApproximateScreenSize())+"\n\n";
}
public static String  _info(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg) throws Exception{
_infofinal(_ba,_classname,_methodname,_msg,Common.False,Common.False);
return "";
}
public static String  _info2(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast) throws Exception{
_infofinal(_ba,_classname,_methodname,_msg,Common.True,_toast);
return "";
}
public static String  _infofinal(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast,boolean _ltoast) throws Exception{
// Info is 2, so this logs at trace, all, debug and info levels.
if (_level<=_log_info) { 
_xlog(_ba,"INFO",_classname,_methodname,_msg,_toast,_ltoast);
 };
return "";
}
public static String  _infox(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg) throws Exception{
// This is an exact match rather than the <= used by the other levels. INFOX lines appear only when
// _level is 6, and at that level debug through fatal stay silent, because 6 is above each of their
// constants.
if (_level==_log_x) { 
_xlog(_ba,"INFOX",_classname,_methodname,_msg,Common.False,Common.False);
 };
return "";
}
/**
 * Ticket logging ignores _level and filters only on whether the ticket is in the list. _logt and
 * _logt2 tag the line INFO, while _logte and _logte2 tag it ERROR.
 */
public static String  _logt(anywheresoftware.b4a.BA _ba,String _ticketnum,String _classname,String _methodname,String _msg) throws Exception{
_logtfinal(_ba,_ticketnum,_classname,_methodname,_msg,Common.False,Common.False,"INFO");
return "";
}
public static String  _logt2(anywheresoftware.b4a.BA _ba,String _ticketnum,String _classname,String _methodname,String _msg,boolean _toast) throws Exception{
_logtfinal(_ba,_ticketnum,_classname,_methodname,_msg,Common.True,_toast,"INFO");
return "";
}
public static String  _logte(anywheresoftware.b4a.BA _ba,String _ticketnum,String _classname,String _methodname,String _msg) throws Exception{
_logtfinal(_ba,_ticketnum,_classname,_methodname,_msg,Common.False,Common.False,"ERROR");
return "";
}
public static String  _logte2(anywheresoftware.b4a.BA _ba,String _ticketnum,String _classname,String _methodname,String _msg,boolean _toast) throws Exception{
_logtfinal(_ba,_ticketnum,_classname,_methodname,_msg,Common.True,_toast,"ERROR");
return "";
}
public static String  _logtfinal(anywheresoftware.b4a.BA _ba,String _ticketnum,String _classname,String _methodname,String _msg,boolean _toast,boolean _ltoast,String _typee) throws Exception{
// Lazy fill on the first call. _tickets must already exist from _process_globals, or this call
// fails.
if (Common.Not(_tickets.IsInitialized())) { 
_tickets.Initialize2(Common.ArrayToList(_issues));
 };
// Only tickets in the issue list are logged
if (_tickets.IndexOf((Object)(_ticketnum))!=-1) { 
// The type text carries the ticket and its kind, for example "Ticket: <id> (ERROR)", in place of a
// level name.
_xlog(_ba,"Ticket: "+BA.ObjectToString(_ticketnum)+" ("+_typee+")",_classname,_methodname,_msg,_toast,_ltoast);
 };
return "";
}
public static String  _process_globals() throws Exception{
// Levels rise from -1 (trace) to 7 (off). The <= checks in the level methods depend on this order.
_log_trace = (int) (-1);
_log_all = (int) (0);
_log_debug = (int) (1);
_log_info = (int) (2);
_log_warn = (int) (3);
_log_error = (int) (4);
_log_fatal = (int) (5);
_log_x = (int) (6);
_log_off = (int) (7);
_mirrorlog = false;
// Default level: warnings and above
_level = _log_warn;
_tickets = new anywheresoftware.b4a.objects.collections.List();
_issues = new String[]{"AH1-I10","AH1-I39","AH1-I43","AH1-I46","AH1-I49"};
return "";
}
public static String  _trace(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg) throws Exception{
_tracefinal(_ba,_classname,_methodname,_msg,Common.False,Common.False);
return "";
}
public static String  _trace2(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast) throws Exception{
_tracefinal(_ba,_classname,_methodname,_msg,Common.True,_toast);
return "";
}
public static String  _warn(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg) throws Exception{
_warnfinal(_ba,_classname,_methodname,_msg,Common.False,Common.False);
return "";
}
public static String  _warn2(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast) throws Exception{
_warnfinal(_ba,_classname,_methodname,_msg,Common.True,_toast);
return "";
}
public static String  _warnfinal(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast,boolean _ltoast) throws Exception{
// Warn is 3, so this matches the default _level set above.
if (_level<=_log_warn) { 
_xlog(_ba,"WARN",_classname,_methodname,_msg,_toast,_ltoast);
 };
return "";
}
public static String  _warnx(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg) throws Exception{
// Like _infox, this logs only at the X level (6).
if (_level==_log_x) { 
_xlog(_ba,"WARNX",_classname,_methodname,_msg,Common.False,Common.False);
 };
return "";
}
public static String  _write_log_header(anywheresoftware.b4a.BA _ba) throws Exception{
// The header goes through _writelog like any message, so it gets its own timestamp prefix. If that
// write also finds the file at 2 MB, a second header is put in front of it.
_writelog(_ba,_generatelogheader(_ba));
return "";
}
public static String  _writelog(anywheresoftware.b4a.BA _ba,String _m) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _outmirror = null;
anywheresoftware.b4a.objects.RuntimePermissions _runtimepermissions = null;
String _timeformat_set = "";
String _dateformat_set = "";
String _path = "";
boolean _breset = false;
byte[] _buffer = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_outmirror = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
try { 
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
// DateTime formats are shared by the whole process. The current ones are saved, replaced with a
// fixed pattern for the timestamp, and restored right after, so other callers keep their own
// formatting. The result looks like "yyyy/MM/dd HH:mm:ss.SSS - message".
_timeformat_set = DateTime.getTimeFormat();
_dateformat_set = DateTime.getDateFormat();
DateTime.setTimeFormat("HH:mm:ss.SSS");
DateTime.setDateFormat("yyyy/MM/dd");
// Each line ends with LF then CR. Only the CR is dropped later, so lines in the file end with LF.
_m = DateTime.Date(DateTime.getNow())+" "+DateTime.Time(DateTime.getNow())+" - "+_m+Common.Chr((int) (10))+Common.Chr((int) (13));
DateTime.setTimeFormat(_timeformat_set);
DateTime.setDateFormat(_dateformat_set);
// Use external storage when it is writable, otherwise internal storage
if (File.getExternalWritable()==Common.False) { 
_path = File.getDirInternal();
 }else {
_path = _runtimepermissions.GetSafeDirDefaultExternal("");
 };
// Start a fresh log once it reaches 2 MB
if (File.Size(_path,"atlashome.log")>=2097152L) { 
File.Delete(_path,"atlashome.log");
_breset = Common.True;
 };
// Both files are opened for append, so each call adds one line to the end.
_out = File.OpenOutput(_path,"atlashome.log",Common.True);
if (_mirrorlog) { 
_outmirror = File.OpenOutput(_path,"atlashome.log.mirror",Common.True);
 };
// A fresh log starts with the device header
if (_breset) { 
// The header goes before the timestamped message and is written in the same call.
_m = _generatelogheader(_ba)+_m;
 };
// The length is counted in UTF-8 bytes, not characters. The CR is a single byte, so cutting one
// byte from the end removes exactly that CR.
_buffer = _m.getBytes("UTF8");
// The last byte (the carriage return) is not written
_out.WriteBytes(_buffer,(int) (0),_buffer.length-1);
_out.Flush();
_out.Close();
if (_mirrorlog) { 
_outmirror.WriteBytes(_buffer,(int) (0),_buffer.length-1);
_outmirror.Flush();
_outmirror.Close();
 };
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// Failures are written to the system log together with the message being written, instead of being
// rethrown to the logging caller.
Common.LogImpl("35192886", "writelog, error - "+Common.LastException(_ba).getMessage(), 0);
Common.LogImpl("35192887", "writelog, m =  "+_m, 0);
// A wrapper is initialized only once OpenOutput has run, so only streams that were actually opened
// get closed.
if (_out.IsInitialized()) { 
_out.Close();
 };
if (_outmirror.IsInitialized()) { 
_outmirror.Close();
 };
 };
return "";
}
/**
 * Makes two forms of the message. The full line (time, type, app label, class, method, message)
 * goes to the system log. A shorter line without the time or label goes to the file, where
 * _writelog adds its own timestamp.
 */
public static String  _xlog(anywheresoftware.b4a.BA _ba,String _type,String _classname,String _methodname,String _msg,boolean _toast,boolean _ltoast) throws Exception{
long _l = 0L;
int _mpos = 0;
String _msgfull = "";
String _msgshort = "";
String _msgx = "";
_l = DateTime.getNow();
// Keep only the last part of a qualified class name
_mpos = _classname.lastIndexOf(".");
if (_mpos!=-1) { 
_classname = _classname.substring(_mpos);};
// A null or empty message ends the lines at the method name, and the toast then shows type, class
// and method. Otherwise the toast shows the message alone.
if (_msg == null || _msg.equals("")) { 
_msgfull = Common.SmartStringFormatter("datetime",(Object)(_l))+" "+_type+": "+B4AApplication.getLabelName()+"->"+_classname+"->"+_methodname;
_msgshort = _type+": "+_classname+"->"+_methodname;
if (_toast) { 
_msgx = _type+": "+_classname+"->"+_methodname;};
 }else {
_msgfull = Common.SmartStringFormatter("datetime",(Object)(_l))+" "+_type+": "+B4AApplication.getLabelName()+"->"+_classname+"->"+_methodname+"->"+_msg;
_msgshort = _type+": "+_classname+"->"+_methodname+"->"+_msg;
_msgx = _msg;
 };
Common.LogImpl("35127313", _msgfull, 0);
_writelog(_ba,_msgshort);
if (_toast) { 
// _ltoast chooses the long toast duration instead of the short one.
Common.ToastMessageShow(BA.ObjectToCharSequence(_msgx),_ltoast);};
return "";
}
/**
 * With this body, _trace and _trace2 write nothing and show no toast at any level.
 */
public static String  _tracefinal(anywheresoftware.b4a.BA _ba,String _classname,String _methodname,String _msg,boolean _toast,boolean _ltoast) throws Exception{
// Tracing is disabled
return "";
}
}
