/*
 * Builds a tab-separated text listing of installed packages and hands it back to a caller without
 * blocking it. Initialize stores the caller, a sub-name prefix and an optional list type, tags the
 * log name with the current thread id, then runs GetAppList at once. GetAppList lists either every
 * installed package or only apps with a launcher activity, turns each one into a line through
 * getPackageInfo, and posts the text to the caller. Failures in each step are caught and logged,
 * and they leave empty or partial text.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class appinfoasync extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA only once, and loads the static sub table htSubs on the first
     * instance so that later instances share it. It then runs class_globals, by reflection in
     * shell mode and as an event otherwise, which resets every field to its default.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.appinfoasync");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", appinfoasync.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Log tag; Initialize appends the thread id, giving for example "AppInfoAsync(tid: 12)".
 */
public String _sme = "";
public Object _mcaller = null;
public String _mmethod = "";
/**
 * Any value other than 1 or 2 gives an empty result and an error log.
 */
public int _listtype = 0;
public anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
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

public String _class_globals() throws Exception{
_sme = "AppInfoAsync";
_mcaller = new Object();
_mmethod = "";
// default to all installed packages
_listtype = (int) (1);
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
return "";
}
// args: caller, method name prefix, optional list type (1 = all packages, 2 = launchable apps)
public String  _initialize(anywheresoftware.b4a.BA _ba,Object[] _args) throws Exception{
// This must come before the argument fields are set, because class_globals would otherwise
// overwrite them.
innerInitialize(_ba);
// The first two arguments are required, and a shorter array throws here.
_mcaller = _args[0];
_mmethod = BA.ObjectToString(_args[1]);
if (_args.length > 2) {
// A numeric argument is truncated to int, so 2.0 becomes 2.
_listtype = (int) BA.ObjectToNumber(_args[2]);
}
// getThreadId returns -1 on failure, which would show as "(tid: -1)".
_sme = Common.SmartStringFormatter("",(Object)(_sme))+"(tid: "+Common.SmartStringFormatter("",(Object)(_getthreadid()))+")";
// The scan runs synchronously on whichever thread called Initialize.
_getapplist();
return "";
}
public String  _getapplist() throws Exception{
String _results = "";
mod_log._logt(getActivityBA(),"AH1-I39",_sme,"GetAppList","listType: "+Common.SmartStringFormatter("",(Object)(_listtype)));
// switchObjectToInt returns the position of the matching value: listType 1 gives case 0, 2 gives
// case 1, and anything else reaches default.
switch (BA.switchObjectToInt(_listtype,(int) (1),(int) (2))) {
case 0: {
_results = _getallpackages();
 break; }
case 1: {
_results = _getlaunchableapps();
 break; }
default: {
mod_log._logte(getActivityBA(),"AH1-I39",_sme,"GetAppList","The listType value "+Common.SmartStringFormatter("",(Object)(_listtype))+" is not supported");
_results = "";
 break; }
}
;
// report the result back to the caller's <method>_done sub
Common.CallSubDelayed2(ba,_mcaller,Common.SmartStringFormatter("",(Object)(_mmethod))+"_done",(Object)(_results));
return "";
}
/**
 * If listing fails part way, the text appended so far is returned. A package whose lookup fails
 * still adds an empty line followed by CRLF.
 */
public String  _getallpackages() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _results = null;
anywheresoftware.b4a.objects.collections.List _pkgnames = null;
_results = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_results.Initialize();
try {
_pkgnames = new anywheresoftware.b4a.objects.collections.List();
_pkgnames = _pm.GetInstalledPackages();
final int count = _pkgnames.getSize();
for (int index = 0; index < count; index++) {
_results.Append(_getpackageinfo(BA.ObjectToString(_pkgnames.Get(index)))).Append(Common.CRLF);
}
} 
       catch (Exception e) {
			ba.setLastException(e);
mod_log._logte(getActivityBA(),"AH1-I39",_sme,"getAllPackages",Common.LastException(getActivityBA()).getMessage());
}
return _results.ToString();
}
public String  _getlaunchableapps() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _results = null;
anywheresoftware.b4a.objects.IntentWrapper _i = null;
anywheresoftware.b4a.objects.collections.List _pkgnames = null;
String _pkgname = "";
int _pos = 0;
_results = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_results.Initialize();
try {
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// MAIN plus the LAUNCHER category matches the activities that a home screen offers as app icons.
_i.Initialize(_i.ACTION_MAIN,"");
_i.AddCategory("android.intent.category.LAUNCHER");
_pkgnames = new anywheresoftware.b4a.objects.collections.List();
_pkgnames = _pm.QueryIntentActivities((android.content.Intent)(_i.getObject()));
final int count = _pkgnames.getSize();
for (int _j = 0; _j < count; _j++) {
_pkgname = BA.ObjectToString(_pkgnames.Get(_j));
// entries may be "package/activity"; keep only the package name
_pos = _pkgname.indexOf("/");
if (_pos>-1) { 
// For example "com.example.app/.MainActivity" becomes "com.example.app".
_pkgname = _pkgname.substring((int) (0),_pos);
}
_results.Append(_getpackageinfo(_pkgname)).Append(Common.CRLF);
}
} 
       catch (Exception e) {
			ba.setLastException(e);
mod_log._logte(getActivityBA(),"AH1-I39",_sme,"getLaunchableApps",Common.LastException(getActivityBA()).getMessage());
}
return _results.ToString();
}
/**
 * All three lookups sit in one try block, so if any one fails the whole line is "", not a partial
 * one.
 */
public String  _getpackageinfo(String _pkgname) throws Exception{
String _pkginfo = "";
try {
String _pkgappname = _pm.GetApplicationLabel(_pkgname);
String _pkgversion = _pm.GetVersionName(_pkgname);
String _pkgversioncode = BA.NumberToString(_pm.GetVersionCode(_pkgname));
// tab separated: whoami, package, label, version name, version code
_pkginfo = Common.SmartStringFormatter("",(Object)(starter._appsettings._getwhoami()))+Common.SmartStringFormatter("","\t")+Common.SmartStringFormatter("",_pkgname)+Common.SmartStringFormatter("","\t")+Common.SmartStringFormatter("",_pkgappname)+Common.SmartStringFormatter("","\t")+Common.SmartStringFormatter("",_pkgversion)+Common.SmartStringFormatter("","\t")+Common.SmartStringFormatter("",_pkgversioncode);
} 
       catch (Exception e) {
			ba.setLastException(e);
mod_log._logte(getActivityBA(),"AH1-I39",_sme,"getPackageInfo",Common.LastException(getActivityBA()).getMessage());
}
return _pkginfo;
}
/**
 * Calls Thread.currentThread().getId() through JavaObject reflection, and returns -1 if that
 * throws.
 */
public long  _getthreadid() throws Exception{
long _tid = 0L;
try {
anywheresoftware.b4j.object.JavaObject _jme = new anywheresoftware.b4j.object.JavaObject();
_jme.InitializeStatic("java.lang.Thread");
_tid = BA.ObjectToLongNumber(_jme.RunMethodJO("currentThread",(Object[])(Common.Null)).RunMethod("getId",(Object[])(Common.Null)));
} 
       catch (Exception e) {
			ba.setLastException(e);
mod_log._logte(getActivityBA(),"AH1-I39",_sme,"getThreadId",Common.LastException(getActivityBA()).getMessage());
_tid = -1L;
}
return _tid;
}
/**
 * No sub is dispatched by name here; recording the sender and returning SubNotFound for every name
 * leaves the lookup to the BA's method table.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
