/*
 * Downloads an APK over HTTPS into the file provider's shared folder, starts the system installer
 * on it, and reports whether the package with the expected name was then added. Callers must go in
 * order: Initialize with an id, package name and URL, then wait on Download, then call
 * StartInstall, then wait on HasInstalled. The install outcome is kept in _installstatus. It moves
 * from not-started to started when the installer activity is launched, then to success when the
 * matching package-added broadcast arrives, or to timed-out when the kill timer fires first.
 * Either ending raises InstallFinished, which resumes a waiting HasInstalled.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cls_apk_manager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the reflected sub table is loaded by the first instance and reused by every later
     * instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds this instance's BA only once, then runs class_globals on every call, so each
     * Initialize resets all fields and creates a new provider, PhoneEvents and timer.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_apk_manager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.jalnevan.launcher.cls_apk_manager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Module name passed as the source of every log call.
 */
public String _sme = "";
public String _id = "";
public String _url = "";
public String _pkgname = "";
/**
 * Set only at the end of Download, so a failed re-download clears an earlier success; StartInstall
 * refuses to run while it is false.
 */
public boolean _isdownloaded = false;
public com.jalnevan.launcher.fileprovider _provider = null;
/**
 * Starts receiving system broadcasts only when StartInstall initializes it; its package-added
 * event reaches pe_PackageAdded through callSub.
 */
public anywheresoftware.b4a.phone.PhoneEvents _pe = null;
public anywheresoftware.b4a.objects.Timer _killtimer = null;
/**
 * Timeout in milliseconds (seconds × TicksPerSecond), kept so getInstallTime can report it back in
 * seconds.
 */
public long _killtimerinterval = 0L;
public long _default_interval = 0L;
/**
 * Holds one of the five install constants below, which class_globals sets to 0 through 4.
 */
public int _installstatus = 0;
public int _install_notstarted = 0;
public int _install_started = 0;
public int _install_success = 0;
public int _install_failed = 0;
public int _install_timedout = 0;
/**
 * Bit values 1 and 2 match Android's read and write URI-grant intent flags; OR-ing them gives 3,
 * which grants both.
 */
public int _flag_grant_read_uri_permission = 0;
public int _flag_grant_write_uri_permission = 0;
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

/**
 * State machine for Download: each case is one step, and resume loops until it returns, either to
 * wait for JobDone or at the end.
 */
public static class ResumableSub_Download extends BA.ResumableSub {
public ResumableSub_Download(com.jalnevan.launcher.cls_apk_manager parent) {
this.parent = parent;
}
com.jalnevan.launcher.cls_apk_manager parent;
String _ssub = "";
boolean _success = false;
com.jalnevan.launcher.httpjob _j = null;
String _filename = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _newapk = null;

/**
 * result is null on the first call; after a wait it carries the event arguments, and resuming at
 * state 29 reads the HttpJob from it.
 */
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_ssub = "Download";
parent._mod_log._logt(parent.getActivityBA(),"AH1-I18",parent._sme,_ssub,"");
// Defaults to failure, so every early exit (blank id, bad URL, exception) returns false.
_success = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
//try
this.state = 28;
// From here until the catch, any exception jumps to state 27 instead of leaving resume.
this.catchState = 27;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 27;
if (true) break;

case 4:
//if
this.state = 25;
// A blank id stops the download, because the id becomes the APK file name.
if ((parent._id).equals("")==false) { 
this.state = 6;
}else {
this.state = 24;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
//if
this.state = 22;
if (parent._url.toLowerCase().startsWith("https://")) { 
this.state = 9;
}else {
this.state = 21;
}if (true) break;

case 9:
this.state = 10;
_j = new com.jalnevan.launcher.httpjob();
_j._initialize(ba,"",parent);
_j._download(parent._url);
// Suspends until the JobDone event of this job, then resumes at state 29; the return leaves the
// loop so the caller gets control back.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 29;
return;

case 10:
//if
this.state = 19;
if (_success) { 
this.state = 12;
}else {
this.state = 18;
}if (true) break;

case 12:
this.state = 13;
// An id of "42" gives "42.apk", the same name StartInstall looks for.
_filename = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._id)+".apk";
 if (true) break;

case 13:
//if
this.state = 16;
// Removes any earlier copy so the new download fully replaces it.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent._provider._sharedfolder,_filename)) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("9043984","Deleting "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.File.Combine(parent._provider._sharedfolder,_filename)),0);
anywheresoftware.b4a.keywords.Common.File.Delete(parent._provider._sharedfolder,_filename);
 if (true) break;

case 16:
this.state = 19;
_newapk = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_newapk = anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._provider._sharedfolder,_filename,anywheresoftware.b4a.keywords.Common.False);
// Streams the response body into the file; a failure here goes to the catch and turns the result
// into false.
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_j._getinputstream().getObject()),(java.io.OutputStream)(_newapk.getObject()));
_newapk.Close();
 if (true) break;

case 18:
this.state = 19;
parent._mod_log._error2(parent.getActivityBA(),parent._sme,_ssub,"Failed to download "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._url)+"\nErrorMessage: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_j._errormessage),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 19:
this.state = 22;
// Frees the job's resources on both the success and the failure branch.
_j._release();
 if (true) break;

case 21:
this.state = 22;
parent._mod_log._error(parent.getActivityBA(),parent._sme,_ssub,"URL missing or does not start with https://");
 if (true) break;

case 22:
this.state = 25;
 if (true) break;

case 24:
this.state = 25;
parent._mod_log._error(parent.getActivityBA(),parent._sme,_ssub,"Application ID cannot be blank");
 if (true) break;

case 25:
this.state = 28;
 if (true) break;

case 27:
//catch
this.state = 28;
this.catchState = 0;
// Exceptions are logged with the trace tag rather than the error log, and the download counts as
// failed.
parent._mod_log._logt(parent.getActivityBA(),"AH1-I18",parent._sme,_ssub,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA())));
_success = anywheresoftware.b4a.keywords.Common.False;
// The stream may be unset or still open if the exception came before or during the copy.
if (_newapk != null && _newapk.IsInitialized()) { 
_newapk.Close();
 };
if (_j != null) { 
_j._release();
 };
 if (true) break;

case 28:
this.state = -1;
this.catchState = 0;
// Every path ends here, so the stored flag always matches the value returned to the caller.
parent._isdownloaded = _success;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_success));
return;

case 29:
// resumed by JobDone
this.state = 10;
// Copies the job's own success flag, which is true when the HTTP request succeeded.
_j = (com.jalnevan.launcher.httpjob) result[0];
_success = _j._success;
 if (true) break;
            }
        } 
        catch (Exception e) {
            // catchState is 0 outside the try region, so exceptions from the catch or the final
            // step propagate to the caller.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }

}
}
/**
 * State machine for HasInstalled: it waits only while an install is in progress and otherwise
 * answers at once from _installstatus.
 */
public static class ResumableSub_HasInstalled extends BA.ResumableSub {
public ResumableSub_HasInstalled(com.jalnevan.launcher.cls_apk_manager parent) {
this.parent = parent;
}
com.jalnevan.launcher.cls_apk_manager parent;
String _ssub = "";
boolean _retval = false;
boolean _success = false;

public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_ssub = "HasInstalled";
parent._mod_log._logt(parent.getActivityBA(),"AH1-I18",parent._sme,_ssub,"");
_retval = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
//if
this.state = 16;
// Only the started status waits; the other statuses were already settled by pe_PackageAdded,
// Kill_Tick or a failed StartInstall.
if (parent._installstatus==parent._install_started) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 16;
// Resumed when Kill_Tick or pe_PackageAdded raises InstallFinished; the Boolean argument becomes
// the result.
anywheresoftware.b4a.keywords.Common.WaitFor("installfinished", ba, this, null);
this.state = 17;
return;
case 17:
// resumed by InstallFinished
this.state = 16;
_success = (Boolean) result[0];
// The wait has ended, so package broadcasts are no longer needed.
parent._pe.StopListening();
_retval = _success;
 if (true) break;

case 5:
this.state = 6;
if (true) break;

case 6:
//select
this.state = 15;
// switchObjectToInt returns the position of the status in the list (failed 0, not started 1, timed
// out 2, success 3); only success yields true, and an unmatched value falls through with false.
switch (BA.switchObjectToInt(parent._installstatus,parent._install_failed,parent._install_notstarted,parent._install_timedout,parent._install_success)) {
case 0: {
this.state = 8;
break; }
case 1: {
this.state = 10;
break; }
case 2: {
this.state = 12;
break; }
case 3: {
this.state = 14;
break; }
}
if (true) break;

case 8:
this.state = 15;
_retval = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 10:
this.state = 15;
_retval = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 12:
this.state = 15;
_retval = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 14:
this.state = 15;
_retval = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 15:
this.state = 16;
 if (true) break;

case 16:
this.state = -1;
parent._mod_log._info(parent.getActivityBA(),parent._sme,_ssub,"Success: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_retval)+", Status: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._installstatus));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_retval));
return;
            }
        } 
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }

}
}

/**
 * Routes the PhoneEvents package-added event by its upper-case name to pe_PackageAdded; other
 * names are reported as not found.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "PE_PACKAGEADDED"))
	return _pe_packageadded((String) args[0], (anywheresoftware.b4a.objects.IntentWrapper) args[1]);
return BA.SubDelegator.SubNotFound;
}
/**
 * Runs on every innerInitialize, so it both defines the status constants and returns the object to
 * a fresh not-started state.
 */
public String  _class_globals() throws Exception{
_sme = "cls_apk_manager";
_id = "";
_url = "";
_pkgname = "";
_isdownloaded = false;
_provider = new com.jalnevan.launcher.fileprovider();
_pe = new anywheresoftware.b4a.phone.PhoneEvents();
_killtimer = new anywheresoftware.b4a.objects.Timer();
_killtimerinterval = 0L;
// seconds
_default_interval = (long) (120);
_installstatus = 0;
_install_notstarted = 0;
_install_started = (int) (1);
_install_success = (int) (2);
_install_failed = (int) (3);
_install_timedout = (int) (4);
_flag_grant_read_uri_permission = (int) (1);
_flag_grant_write_uri_permission = (int) (2);
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
return "";
}
/**
 * Starts the state machine at once; it runs until the first wait, and callers await the returned
 * wrapper for the Boolean result.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _download() throws Exception{
ResumableSub_Download rsub = new ResumableSub_Download(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public boolean  _getdownloaded() throws Exception{
_mod_log._logt(getActivityBA(),"AH1-I18",_sme,"getDownloaded","getDownloaded="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_isdownloaded));
return _isdownloaded;
}
/**
 * Converts back to seconds: the default of 120000 ms divided by 1000 gives 120.
 */
public long  _getinstalltime() throws Exception{
_mod_log._logt(getActivityBA(),"AH1-I18",_sme,"getInstallTime",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(double) (_killtimerinterval)/(double)1000));
return (long) ((double) (_killtimerinterval)/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
}
/**
 * Callers await the returned wrapper for true only when the package was seen being added.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _hasinstalled() throws Exception{
ResumableSub_HasInstalled rsub = new ResumableSub_HasInstalled(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * innerInitialize must run first, because it resets all fields, and only then can the arguments be
 * stored.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _id_p,String _pkgname_p,String _url_p) throws Exception{
innerInitialize(_ba);
_mod_log._logt(getActivityBA(),"AH1-I18",_sme,"Initialize","ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_id_p)+", URL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_url_p)+", PkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_pkgname_p));
_id = _id_p;
_url = _url_p;
_pkgname = _pkgname_p;
_provider._initialize(ba);
// The default of 120 s × 1000 ticks per second gives a 120000 ms timeout; the timer is created
// here but not enabled.
_killtimerinterval = (long) (_default_interval*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
_killtimer.Initialize(ba,"Kill",_killtimerinterval);
_installstatus = _install_notstarted;
return "";
}
/**
 * The body does nothing; the JobDone event is taken by the wait in Download, which then resumes at
 * state 29.
 */
public void  _jobdone(com.jalnevan.launcher.httpjob _j) throws Exception{
}
/**
 * Fires when no matching package was added within the interval, and stops itself so it runs only
 * once per install.
 */
public String  _kill_tick() throws Exception{
_mod_log._info(getActivityBA(),_sme,"Kill_Tick","");
_killtimer.setEnabled(__c.False);
_installstatus = _install_timedout;
// Delayed, so the waiting HasInstalled resumes after the current event has finished, and with the
// status already set.
__c.CallSubDelayed2(ba,this,"InstallFinished",(Object)(__c.False));
return "";
}
/**
 * Package arrives in URI form, so a package name "com.example.app" matches only
 * "package:com.example.app".
 */
public String  _pe_packageadded(String _package,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
_mod_log._info(getActivityBA(),_sme,"pe_PackagaeAdded","Package: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_package)+"], PkgName: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_pkgname)+"]");
// compareTo returning 0 means the two strings are exactly equal.
if (_package.compareTo("package:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_pkgname))==0) { 
_mod_log._info(getActivityBA(),_sme,"pe_PackagaeAdded","Package ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_pkgname)+"] found");
_killtimer.setEnabled(__c.False);
_installstatus = _install_success;
__c.CallSubDelayed2(ba,this,"InstallFinished",(Object)(__c.True));
 }else {
// Logs the compareTo difference, which is non-zero here, to help diagnose near-miss names.
_mod_log._info(getActivityBA(),_sme,"pe_PackagaeAdded",BA.NumberToString(_package.compareTo("package:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_pkgname))));
_mod_log._info(getActivityBA(),_sme,"pe_PackagaeAdded","Package ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_package)+"] not my package ["+"package:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_pkgname)+"]");
 }
return "";
}
/**
 * Zero or negative values fall back to the default, so setInstallTime(0) gives 120000 ms.
 */
public String  _setinstalltime(long _seconds) throws Exception{
_mod_log._logt(getActivityBA(),"AH1-I18",_sme,"setInstallTime","seconds="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_seconds));
if (_seconds>0) { 
_killtimerinterval = (long) (_seconds*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
 }else {
_killtimerinterval = (long) (_default_interval*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
 }
_killtimer.setInterval(_killtimerinterval);
return "";
}
/**
 * Returns true only when the installer activity was launched; any other outcome sets the status to
 * failed and stops the broadcast listener.
 */
public boolean  _startinstall() throws Exception{
String _apkname = "";
boolean _retval = false;
anywheresoftware.b4a.objects.IntentWrapper _install_i = null;
anywheresoftware.b4a.objects.collections.List _installers = null;
anywheresoftware.b4a.phone.Phone _phone1 = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
String _installer = "";
_mod_log._logt(getActivityBA(),"AH1-I18",_sme,"StartInstall","");
_retval = __c.False;
// Download must have succeeded first, because the APK is read from the shared folder under the
// id's name.
if (_isdownloaded==__c.False) { 
_mod_log._error(getActivityBA(),_sme,"StartInstall","APK for application id ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_id)+"] must be downloaded first");
_retval = __c.False;
 }else {
_apkname = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_id)+".apk";
_retval = __c.False;
anywheresoftware.b4a.keywords.Common.LogImpl("9502728",_provider._sharedfolder,0);
if (__c.File.Exists(_provider._sharedfolder,_apkname)) { 
try {
// Initialized before the installer starts, so the package-added broadcast cannot be missed.
_pe.Initialize(ba,"pe");
_install_i = new anywheresoftware.b4a.objects.IntentWrapper();
_phone1 = new anywheresoftware.b4a.phone.Phone();
// From API 24 the APK is offered as a content URI with explicit grants; older versions use a plain
// VIEW intent with the APK MIME type.
if (_phone1.getSdkVersion()>=24) { 
anywheresoftware.b4a.keywords.Common.LogImpl("9502736",BA.ObjectToString(_provider._getfileuri(_apkname)),0);
_install_i.Initialize("android.intent.action.INSTALL_PACKAGE","");
try {
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(ba);
_installers = new anywheresoftware.b4a.objects.collections.List();
// Lists the activities able to handle the install action, so each one can be granted access to the
// file URI.
_installers = _pm.QueryIntentActivities((android.content.Intent)(_install_i.getObject()));
if (_installers.getSize()>0) { 
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"StartInstall","Found "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_installers.getSize())+" default installer packages. Granting rights...");
{
final anywheresoftware.b4a.BA.IterableList installerList = _installers;
final int installerCount = installerList.getSize()
;int index = 0;
;
for (; index < installerCount;index++){
// Each list entry is converted to a string and passed as the package name to grantUriPermission.
_installer = BA.ObjectToString(installerList.Get(index));
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"StartInstall","For installer: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_installer));
// let each installer read the shared APK
_jo.RunMethod("grantUriPermission",new Object[]{(Object)(_installer),(Object)(_provider._getfileuri(_apkname)),(Object)(__c.Bit.Or(_flag_grant_read_uri_permission,_flag_grant_write_uri_permission))});
 }
};
 }else {
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"StartInstall","No installer packages found!!!!");
 }
 } 
       catch (Exception e) {
			// A failed grant is only logged; the install intent is still built and launched.
			ba.setLastException(e);
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"StartInstall",BA.ObjectToString(__c.LastException(getActivityBA())));
 }
// Sets the provider's URI for the APK as the intent data.
_provider._setfileuriasintentdata(_install_i,_apkname);
// Adds the write-grant bit to whatever flags the intent already has.
_install_i.setFlags(__c.Bit.Or(_install_i.getFlags(),_flag_grant_write_uri_permission));
 }else {
_install_i.Initialize("android.intent.action.VIEW","");
_provider._setfileuriasintentdata(_install_i,_apkname);
_install_i.SetType("application/vnd.android.package-archive");
 }
// the timer ends the wait if the package never gets added
_killtimer.setEnabled(__c.True);
// Launches the installer; from here only the broadcast or the timer can end the install.
__c.StartActivity(ba,(Object)(_install_i.getObject()));
_retval = __c.True;
// Set only after StartActivity returned, so HasInstalled waits only for an install that was really
// launched.
_installstatus = _install_started;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_mod_log._error(getActivityBA(),_sme,"StartInstall","Application id "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_id)+" Exception information: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",__c.LastException(getActivityBA()).getObject()));
 }
 }else {
_mod_log._error(getActivityBA(),_sme,"StartInstall","Downloaded APK for application id "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_id)+" cannot be found");
_retval = __c.False;
 }
 }
// Covers every failure path: not downloaded, file missing, or an exception while building or
// launching the intent.
if (__c.Not(_retval)) { 
_installstatus = _install_failed;
_pe.StopListening();
 }
_mod_log._logt(getActivityBA(),"AH1-I18",_sme,"StartInstall","success="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_retval));
return _retval;
}
/**
 * The body does nothing; the InstallFinished event is taken by the wait in HasInstalled, which
 * reads its Boolean argument.
 */
public void  _installfinished(boolean _success) throws Exception{
}
}
