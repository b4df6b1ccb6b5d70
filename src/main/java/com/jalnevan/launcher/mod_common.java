/*
 * Static helpers for a launcher that tint an icon's drawable or a progress bar's indeterminate
 * drawable, read uptime and the current thread id, check for the system UID, reboot through
 * PowerManager and write tagged log lines. Each helper reaches Android or Java classes by
 * reflection through JavaObject, choosing an API by SDK level where needed. The tint, thread-id
 * and UID helpers catch their own exceptions, record them on the BA, report them through the log
 * module and return a fallback. Uptime, reboot and xLog let exceptions reach the caller.
 * _process_globals sets the class tag that the log calls pass.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.phone.Phone;

/**
 * Every helper is static; the one instance only holds references to the other modules.
 */
public class mod_common {
/**
 * Shared instance through which the static catch blocks reach the log module's _error, _logte and
 * _info.
 */
private static mod_common mostCurrent = new mod_common();
/**
 * Always throws, because a code module has no wrapped object to hand out.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Class tag passed first to every log call here; _process_globals sets it to "mod_common", so that
 * must run before any helper logs.
 */
public static String _sme = "";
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
public com.jalnevan.launcher.b4xcollections _b4xcollections = null;
public com.jalnevan.launcher.httputils2service _httputils2service = null;
public com.jalnevan.launcher.xuiviewsutils _xuiviewsutils = null;
/**
 * Tints the drawable from the view's getDrawable with SRC_IN in the given ARGB color, so the icon
 * keeps its shape and alpha but takes the flat color. Below SDK 29 it calls the two-argument
 * setColorFilter with PorterDuff.Mode; from 29 on it builds a BlendModeColorFilter, a class that
 * exists only from that level. Any failure, such as a view without getDrawable or with a null
 * drawable, is logged and swallowed, and the result is always the empty string.
 */
public static String  _changematerialiconcolor(anywheresoftware.b4a.BA ba,anywheresoftware.b4j.object.JavaObject _v,int _color) throws Exception{
// Statically bound to PorterDuff.Mode or to BlendMode depending on the branch, so the same SRC_IN
// field lookup works in both.
anywheresoftware.b4j.object.JavaObject _background = new anywheresoftware.b4j.object.JavaObject();
anywheresoftware.b4j.object.JavaObject _nc = null;
try {
 //BA.debugLineNum = 15;BA.debugLine="If Phone.SdkVersion < 29 Then";
if (Phone.getSdkVersion()<29) { 
 //BA.debugLineNum = 16;BA.debugLine="background.InitializeStatic(\"android.graphics.Po";
_background.InitializeStatic("android.graphics.PorterDuff.Mode");
 //BA.debugLineNum = 17;BA.debugLine="v.RunMethodJO(\"getDrawable\", Null).RunMethod(\"se";
_v.RunMethodJO("getDrawable",(Object[]) anywheresoftware.b4a.keywords.Common.Null).RunMethod("setColorFilter",new Object[]{(Object)(_color),_background.GetField("SRC_IN")});
 }else {
 //BA.debugLineNum = 19;BA.debugLine="background.InitializeStatic(\"android.graphics.Bl";
_background.InitializeStatic("android.graphics.BlendMode");
// Created only on SDK 29 and above, where it wraps the new BlendModeColorFilter.
_nc = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 21;BA.debugLine="nc.InitializeNewInstance(\"android.graphics.BlendM";
_nc.InitializeNewInstance("android.graphics.BlendModeColorFilter",new Object[]{(Object)(_color),_background.GetField("SRC_IN")});
 //BA.debugLineNum = 22;BA.debugLine="v.RunMethodJO(\"getDrawable\", Null).RunMethod(\"set";
_v.RunMethodJO("getDrawable",(Object[]) anywheresoftware.b4a.keywords.Common.Null).RunMethod("setColorFilter",new Object[]{_nc.getObject()});
 };
 } 
       catch (Exception e12) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e12);
// Stores the exception on processBA when there is one, then logs its object form and its message
// split by a Details banner; the method still returns normally.
mostCurrent._mod_log._error(ba,_sme,"ChangeMaterialIconColor",(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getObject()))+"\nDetails:\n"+"========"+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()))));};
 //BA.debugLineNum = 29;BA.debugLine="End Sub";
return "";
}
/**
 * Same two-branch tinting as _changematerialiconcolor, but applied to getIndeterminateDrawable, so
 * only the indeterminate spinner of a progress bar changes color and a determinate progress
 * drawable is left as it was.
 */
public static String  _changepbspinnercolor(anywheresoftware.b4a.BA ba,anywheresoftware.b4j.object.JavaObject _v,int _color) throws Exception{
anywheresoftware.b4j.object.JavaObject _background = new anywheresoftware.b4j.object.JavaObject();
anywheresoftware.b4j.object.JavaObject _nc = null;
try {
 //BA.debugLineNum = 3;BA.debugLine="If Phone.SdkVersion < 29 Then";
if (Phone.getSdkVersion()<29) { 
 //BA.debugLineNum = 4;BA.debugLine="background.InitializeStatic(\"android.graphics.Po";
_background.InitializeStatic("android.graphics.PorterDuff.Mode");
 //BA.debugLineNum = 5;BA.debugLine="v.RunMethodJO(\"getIndeterminateDrawable\", Null).R";
_v.RunMethodJO("getIndeterminateDrawable",(Object[]) anywheresoftware.b4a.keywords.Common.Null).RunMethod("setColorFilter",new Object[]{(Object)(_color),_background.GetField("SRC_IN")});
 }else {
 //BA.debugLineNum = 7;BA.debugLine="background.InitializeStatic(\"android.graphics.Bl";
_background.InitializeStatic("android.graphics.BlendMode");
_nc = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 9;BA.debugLine="nc.InitializeNewInstance(\"android.graphics.BlendM";
_nc.InitializeNewInstance("android.graphics.BlendModeColorFilter",new Object[]{(Object)(_color),_background.GetField("SRC_IN")});
 //BA.debugLineNum = 10;BA.debugLine="v.RunMethodJO(\"getIndeterminateDrawable\", Null).R";
_v.RunMethodJO("getIndeterminateDrawable",(Object[]) anywheresoftware.b4a.keywords.Common.Null).RunMethod("setColorFilter",new Object[]{_nc.getObject()});
 };
 } 
       catch (Exception e12) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e12);
// Logs under the name ChangePBSpinnerColor and returns the empty string, so the caller gets no
// signal that the tint failed.
mostCurrent._mod_log._error(ba,_sme,"ChangePBSpinnerColor",(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getObject()))+"\nDetails:\n"+"========"+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()))));};
 //BA.debugLineNum = 17;BA.debugLine="End Sub";
return "";
}
/**
 * Returns SystemClock.elapsedRealtime, the milliseconds since boot including deep sleep; 3600000
 * means one hour since boot. With no try block, a reflection failure goes to the caller.
 */
public static long  _getphoneuptime(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4j.object.JavaObject _systemclock = null;
long _uptime = 0L;
 //BA.debugLineNum = 83;BA.debugLine="Public Sub GetPhoneUptime As Long";
 //BA.debugLineNum = 85;BA.debugLine="Dim systemClock As JavaObject";
_systemclock = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 86;BA.debugLine="systemClock.InitializeStatic(\"android.os.SystemCl";
_systemclock.InitializeStatic("android.os.SystemClock");
 //BA.debugLineNum = 87;BA.debugLine="Dim uptime As Long";
_uptime = 0L;
 //BA.debugLineNum = 88;BA.debugLine="uptime = systemClock.RunMethod(\"elapsedRealtime\",";
_uptime = (long)(anywheresoftware.b4a.BA.ObjectToLongNumber(_systemclock.RunMethod("elapsedRealtime",(Object[]) anywheresoftware.b4a.keywords.Common.Null)));
 //BA.debugLineNum = 89;BA.debugLine="Return uptime";
return _uptime;
}
/**
 * Reads Thread.currentThread().getId() by reflection. On any exception it logs through _logte and
 * returns -1, a value no thread id takes because Java thread ids are positive.
 */
public static long  _getthreadid(anywheresoftware.b4a.BA ba) throws Exception{
anywheresoftware.b4j.object.JavaObject _o = null;
 //BA.debugLineNum = 59;BA.debugLine="Try";
try { //BA.debugLineNum = 60;BA.debugLine="Dim o As JavaObject";
_o = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 61;BA.debugLine="o.InitializeStatic(\"java.lang.Thread\")";
_o.InitializeStatic("java.lang.Thread");
 //BA.debugLineNum = 62;BA.debugLine="Return o.RunMethodJO(\"currentThread\",Null).RunMet";
return (long)(anywheresoftware.b4a.BA.ObjectToLongNumber(_o.RunMethodJO("currentThread",(Object[]) anywheresoftware.b4a.keywords.Common.Null).RunMethod("getId",(Object[]) anywheresoftware.b4a.keywords.Common.Null)));
 } 
       catch (Exception e8) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e8);
// Only the exception message is logged here, not the whole exception.
mostCurrent._mod_log._logte(ba,"AH1-I39",_sme,"getThreadId",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
 //BA.debugLineNum = 67;BA.debugLine="Return -1";
return (long)(-1);
}
/**
 * True only when android.os.Process.myUid equals Process.SYSTEM_UID. A reflection failure is
 * logged and gives false, so false means either another UID or a check that failed.
 */
public static boolean  _hassystemuid(anywheresoftware.b4a.BA ba) throws Exception{
boolean _ret = false;
anywheresoftware.b4j.object.JavaObject _process = null;
 //BA.debugLineNum = 44;BA.debugLine="Public Sub HasSystemUID As Boolean";
 //BA.debugLineNum = 46;BA.debugLine="Dim ret As Boolean = False";
_ret = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 47;BA.debugLine="Try";
try { //BA.debugLineNum = 48;BA.debugLine="Dim Process As JavaObject";
// SYSTEM_UID is a static field and myUid a static method, so one statically bound wrapper serves
// both; the field is cast to int before the numeric comparison.
_process = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 49;BA.debugLine="Process.InitializeStatic(\"android.os.Process\")";
_process.InitializeStatic("android.os.Process");
 //BA.debugLineNum = 50;BA.debugLine="If Process.GetField(\"SYSTEM_UID\") = Process.RunM";
if ((int) BA.ObjectToNumber(_process.GetField("SYSTEM_UID"))==BA.ObjectToNumber(_process.RunMethod("myUid",(Object[]) anywheresoftware.b4a.keywords.Common.Null))) { 
 //BA.debugLineNum = 51;BA.debugLine="ret = True";
_ret = anywheresoftware.b4a.keywords.Common.True;
 };
 } 
       catch (Exception e8) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e8);BA.debugLineNum = 54;BA.debugLine="mod_log.Info(sME,\"HasSystemUID\",LastException)";
// Logs the whole exception, turned into a string, at info level rather than error.
mostCurrent._mod_log._info(ba,_sme,"HasSystemUID",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)));
 };
 //BA.debugLineNum = 56;BA.debugLine="Return ret";
return _ret;
}
/**
 * Sets module-level state, here only the log tag.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 5;BA.debugLine="Private sME As String = \"mod_common\" 'ignore";
_sme = "mod_common";
 //BA.debugLineNum = 6;BA.debugLine="End Sub";
return "";
}
/**
 * Asks the system PowerManager to reboot the device with a null reason, which means a normal
 * reboot. The platform honors this only for callers holding the REBOOT permission; otherwise
 * reboot throws a SecurityException that is not caught here and reaches the caller.
 */
public static String  _rebootphone(anywheresoftware.b4a.BA _ba) throws Exception{
// Used twice: first bound statically to Context to read the POWER_SERVICE name, then bound to the
// process context to call getSystemService with that name.
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _powermanager = null;
String _action = "";
 //BA.debugLineNum = 71;BA.debugLine="Sub RebootPhone";
 //BA.debugLineNum = 74;BA.debugLine="Dim jo As JavaObject";
_jo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 75;BA.debugLine="jo.InitializeStatic(\"android.content.Context\")";
_jo.InitializeStatic("android.content.Context");
 //BA.debugLineNum = 76;BA.debugLine="Dim action As String = jo.GetField(\"POWER_SERVICE";
_action = BA.ObjectToString(_jo.GetField("POWER_SERVICE"));
 //BA.debugLineNum = 77;BA.debugLine="jo.InitializeContext(ba)";
_jo.InitializeContext(_ba.processBA!=null?_ba.processBA:_ba);
 //BA.debugLineNum = 78;BA.debugLine="Dim powerManager As JavaObject";
_powermanager = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 79;BA.debugLine="powerManager.Initialize(jo.RunMethod(\"getSystemSe";
_powermanager = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(),_jo.RunMethod("getSystemService",new Object[]{(Object)(_action)}));
 //BA.debugLineNum = 80;BA.debugLine="powerManager.RunMethod(\"reboot\", Array As Object(";
_powermanager.RunMethod("reboot",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Null)});
 //BA.debugLineNum = 81;BA.debugLine="End Sub";
return "";
}
/**
 * Writes one log line of the form label->class->method:message, where label is the application's
 * label name. A class name with a dot is cut at its last dot and keeps that dot, so "com.app.Foo"
 * with method run and message msg gives "Label->.Foo->run:msg".
 */
public static String  _xlog(anywheresoftware.b4a.BA _ba,String _sclass,String _smethod,String _smessage) throws Exception{
 //BA.debugLineNum = 33;BA.debugLine="Sub xLog(sClass As String, sMethod As String, sMes";
 //BA.debugLineNum = 36;BA.debugLine="If sClass.LastIndexOf(\".\") <> -1 Then sClass = sC";
if (_sclass.lastIndexOf(".")!=-1) { 
_sclass = _sclass.substring(_sclass.lastIndexOf("."));};
anywheresoftware.b4a.keywords.Common.LogImpl("31326211",anywheresoftware.b4a.keywords.Common.Application.getLabelName()+"->"+_sclass+"->"+_smethod+":"+_smessage,0);
 //BA.debugLineNum = 41;BA.debugLine="End Sub";
return "";
}
}
