/*
 * Downloads an APK from an https URL into a file-provider shared folder, launches the Android
 * package installer for it and reports progress to a caller. Initialize must run first: it stores
 * the caller object, callback name, ID, URL and package name, and sets up a kill timer at 120
 * seconds unless setInstallTime changes it. Install does its work at most once per initialization.
 * It awaits Download, calls StartInstall, which enables the kill timer and starts the installer
 * activity, then waits for InstallFinished. InstallFinished is raised with True by pe_PackageAdded
 * when the added package matches, or with False by Kill_Tick. The caller's method receives the
 * package name and a status: Downloading, Installing, then Succeeded or Failed.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.phone.Phone;

public class cls_std_installapp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static map from sub name to reflected method, shared by every instance. The first instance
     * loads it and later instances pass it to their BA.
     */
    static private java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Only the BA creation is guarded by the null check; class_globals runs on every call. Calling
     * Initialize again therefore resets every field, including hasBeenCalled, before Initialize
     * assigns the new values.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_std_installapp");

            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", cls_std_installapp.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Module name passed as the source tag to every log call.
     */
    public String _sme = "";
    /**
     * Caller and method name are the target of each CallSubDelayed3 status notification; the
     * callback gets (pkgname, status).
     */
    public Object _mcaller = null;
    public String _mmethod = "";
    public String _id = "";
    public String _url = "";
    public String _pkgname = "";
    /**
     * Guard checked and set by Install so that a second Install on the same initialization only
     * logs an error and returns False.
     */
    public boolean _hasbeencalled = false;
    /**
     * Initialized with the event prefix "Kill", so its ticks reach Kill_Tick. StartInstall enables
     * it, and Kill_Tick and pe_PackageAdded disable it.
     */
    public anywheresoftware.b4a.objects.Timer _killtimer = null;
    /**
     * Interval in ticks (milliseconds); for example, the 120-second default becomes 120 × 1000 =
     * 120000.
     */
    public long _killtimerinterval = 0L;
    public long _default_interval = 0L;
    /**
     * Provides the shared folder that Download writes to and StartInstall reads from, plus the
     * file URI placed in the install intent.
     */
    public com.jalnevan.launcher.fileprovider _provider = null;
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
_sme = "cls_std_installapp";
_mcaller = new Object();
_mmethod = "";
_id = "";
_url = "";
_pkgname = "";
_hasbeencalled = false;
_killtimer = new anywheresoftware.b4a.objects.Timer();
_killtimerinterval = 0L;
// default install timeout in seconds
_default_interval = (long) (120);
_provider = new com.jalnevan.launcher.fileprovider();
return "";
}
/**
 * Starts the download state machine and returns its wrapper; Install awaits it with Wait For
 * "complete" and receives a Boolean.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _download() throws Exception{
ResumableSub_Download rsub = new ResumableSub_Download(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
// Downloads the APK over https into the provider's shared folder as "<id>.apk".
public static class ResumableSub_Download extends BA.ResumableSub {
public ResumableSub_Download(cls_std_installapp parent) {
this.parent = parent;
}
cls_std_installapp parent;
/**
 * Locals are kept as fields because resume returns at every Wait For and is re-entered later with
 * the saved state.
 */
String _ssub = "";
boolean _success = false;
httpjob _j = null;
String _filename = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _newapk = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    // Each case sets the next state and breaks back into the loop. While catchState is 27, an
    // exception sends control to the cleanup case 27; when catchState is 0, the exception is
    // rethrown.
    while (true) {
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_ssub = "Download";
parent._mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"");
_success = false;
if (true) break;

case 1:
this.state = 28;
this.catchState = 27;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 27;
if (true) break;

case 4:
this.state = 25;
// A blank ID skips the download, logs an error in case 24 and returns False.
if (!parent._id.equals("")) { 
this.state = 6;
}else {
this.state = 24;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 22;
if (parent._url.toLowerCase().startsWith("https://")) { 
this.state = 9;
}else {
this.state = 21;
}if (true) break;

case 9:
this.state = 10;
_j = new httpjob();
_j._initialize(ba,"",parent);
_j._download(parent._url);
// Suspends until the jobdone event arrives with this job as sender; resume continues at case 29
// with the job in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 29;
return;
case 29:
this.state = 10;
_j = (httpjob) result[0];
_success = _j._success;
if (true) break;

case 10:
this.state = 19;
if (_success) { 
this.state = 12;
}else {
this.state = 18;
}if (true) break;

case 12:
this.state = 13;
// The name is built from the ID, for example ID "42" gives "42.apk", which is the same name
// StartInstall looks for.
_filename = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+".apk";
if (true) break;

case 13:
this.state = 16;
// Any earlier file with that name is logged and deleted before the new one is written; OpenOutput
// is called with append False.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent._provider._sharedfolder,_filename)) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent._mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"Deleting "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.File.Combine(parent._provider._sharedfolder,_filename))));
anywheresoftware.b4a.keywords.Common.File.Delete(parent._provider._sharedfolder,_filename);
if (true) break;

case 16:
this.state = 19;
_newapk = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_newapk = anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._provider._sharedfolder,_filename,anywheresoftware.b4a.keywords.Common.False);
// Streams the job's downloaded body into the file; _success stays True from the job result.
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_j._getinputstream().getObject()),(java.io.OutputStream)(_newapk.getObject()));
_newapk.Close();
 if (true) break;

case 18:
this.state = 19;
parent._mod_log._logte2(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"Failed to download "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._url))+"\n"+"ErrorMessage: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_j._errormessage)),anywheresoftware.b4a.keywords.Common.True);
if (true) break;

// Both the success and the failure branches arrive here, so the job is released once on either
// path.
case 19:
this.state = 22;
_j._release();
 if (true) break;

case 21:
this.state = 22;
parent._mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"URL missing or does not start with https://");
 if (true) break;

case 22:
this.state = 25;
 if (true) break;

case 24:
this.state = 25;
parent._mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"Application ID cannot be blank");
 if (true) break;

case 25:
this.state = 28;
 if (true) break;

case 27:
this.state = 28;
this.catchState = 0;
// Cleanup after an exception: logs it, forces False, closes the output stream if it was opened and
// releases the job if one was created.
parent._mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA())));
_success = false;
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
// The Boolean becomes result[0] of the Wait For "complete" in Install.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_success));
return;
}
} 
       catch (Exception e) {
			if (catchState == 0) throw e;
			this.state = catchState;
			ba.setLastException(e);}
}
}
}
// Awaited through Wait For; the body is intentionally empty.
public void _complete(boolean _success) throws Exception{
}
/**
 * Starts the install state machine; the returned wrapper resolves to True only when the matching
 * package was added before the kill timer fired.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _install() throws Exception{
ResumableSub_Install rsub = new ResumableSub_Install(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
// Downloads the APK, starts its installation and waits for the package to be added or the kill timer to fire.
public static class ResumableSub_Install extends BA.ResumableSub {
public ResumableSub_Install(cls_std_installapp parent) {
this.parent = parent;
}
cls_std_installapp parent;
String _ssub = "";
boolean _success = false;
boolean _downloadsuccess = false;
boolean _installsuccess = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        // This state machine has no catch handling, so an exception thrown inside it propagates
        // out of resume.
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_ssub = "Install";
_success = anywheresoftware.b4a.keywords.Common.False;
parent._mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+", hasBeenCalled="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._hasbeencalled))+" (URL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._url))+", PkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._pkgname))+")");
if (true) break;

case 1:
this.state = 21;
// Only the first call proceeds; later calls go to case 20.
if (anywheresoftware.b4a.keywords.Common.Not(parent._hasbeencalled)) { 
this.state = 3;
}else {
this.state = 20;
}if (true) break;

case 3:
this.state = 4;
parent._hasbeencalled = anywheresoftware.b4a.keywords.Common.True;
// CallSubDelayed3 queues the callback instead of calling it inline, so the caller receives
// "Downloading" after this sub yields.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,parent._mcaller,parent._mmethod,(Object)(parent._pkgname),(Object)("Downloading"));
// Resumes at case 22 with Download's Boolean in result[0]; a one-second Sleep follows before the
// result is used.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._download());
this.state = 22;
return;
case 22:
this.state = 4;
_downloadsuccess = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (1000));
this.state = 23;
return;
case 23:
this.state = 4;
_success = _downloadsuccess;
 if (true) break;

case 4:
this.state = 13;
// A failed download goes to case 12, which logs the failure and ends with the "Failed"
// notification.
if (_success) { 
this.state = 6;
}else {
this.state = 12;
}if (true) break;

case 6:
this.state = 7;
parent._mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+": Download successful (URL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._url))+", PkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._pkgname))+")");
// Notifies "Installing" and sleeps one second before StartInstall runs.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,parent._mcaller,parent._mmethod,(Object)(parent._pkgname),(Object)("Installing"));
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (1000));
this.state = 24;
return;
case 24:
this.state = 7;
// False here means that the APK file was missing or that building or starting the intent threw;
// either way the wait for InstallFinished is skipped.
_success = parent._startinstall();
if (true) break;

case 7:
this.state = 10;
if (_success) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent._mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+": Starting installation successful (URL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._url))+", PkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._pkgname))+")");
// Waits for InstallFinished from any sender. pe_PackageAdded raises it with True and Kill_Tick
// with False, both through CallSubDelayed2.
anywheresoftware.b4a.keywords.Common.WaitFor("installfinished", ba, this, null);
this.state = 25;
return;
case 25:
this.state = 10;
_installsuccess = (Boolean) result[0];
_success = _installsuccess;
if (true) break;

case 10:
this.state = 13;
 if (true) break;

case 12:
this.state = 13;
parent._mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+": Download failed (URL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._url))+", PkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._pkgname))+")");
 if (true) break;

case 13:
this.state = 18;
if (_success) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
this.state = 18;
// The final status is chosen from _success, which is True only if the download, the installer
// start and the InstallFinished result all succeeded.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,parent._mcaller,parent._mmethod,(Object)(parent._pkgname),(Object)("Succeeded"));
 if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,parent._mcaller,parent._mmethod,(Object)(parent._pkgname),(Object)("Failed"));
 if (true) break;

case 18:
this.state = 21;
 if (true) break;

case 20:
this.state = 21;
// A repeated call sends no status to the caller and returns the initial False.
parent._mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+": Multiple calls to Install (PkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._pkgname))+")");
 if (true) break;

case 21:
this.state = -1;
parent._mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+", Success: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success)));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_success));
return;
}
}
}
}
/**
 * Converts the millisecond interval to seconds, truncated by the cast: 120000 gives 120 and 1500
 * gives 1.
 */
public long  _getinstalltime() throws Exception{
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"getInstallTime","ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_killtimerinterval/(double)1000)));
return (long) (_killtimerinterval/(double)1000);
}
/**
 * innerInitialize must come first because it resets all fields. The provider is initialized here,
 * before Download or StartInstall use its shared folder.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _caller,String _method,String _a_id,String _pkg,String _bkup_url) throws Exception{
innerInitialize(_ba);
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"Initialize","ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_a_id))+", URL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bkup_url))+", PkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkg)));
_mcaller = _caller;
_mmethod = _method;
_id = _a_id;
_url = _bkup_url;
_pkgname = _pkg;
_provider._initialize(ba);
// Default interval: 120 × 1000 = 120000 ms.
_killtimerinterval = (long) (_default_interval*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
_killtimer.Initialize(ba,"Kill",_killtimerinterval);
return "";
}
// Awaited through Wait For; the body is intentionally empty.
public void  _installfinished(boolean _success) throws Exception{
}
// Awaited through Wait For; the body is intentionally empty.
public void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Runs when the interval elapses after StartInstall enabled the timer. Disabling the timer keeps
 * it from ticking again, and the queued InstallFinished(False) resumes Install with failure.
 */
public String  _kill_tick() throws Exception{
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"Kill_Tick","ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id)));
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"InstallFinished",(Object)(anywheresoftware.b4a.keywords.Common.False));
return "";
}
/**
 * The reported name carries a "package:" prefix, so pkgname "com.x" matches only "package:com.x".
 * On a match the timer is disabled so that Kill_Tick cannot later send a second, False, result.
 */
public String  _pe_packageadded(String _packagename,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded","ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))+", Package: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+"], PkgName: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname))+"]");
if ((_packagename).equals(("package:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname))))) { 
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded","Package ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname))+"] found");
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"InstallFinished",(Object)(anywheresoftware.b4a.keywords.Common.True));
 }else {
// Logs the compareTo result for a mismatch; any nonzero value means the strings differ.
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded",BA.NumberToString(_packagename.compareTo(("package:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname))))));
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded","ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))+", Package ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename))+"] not my package ["+"package:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname))+"]");
 };
return "";
}
/**
 * A positive value sets seconds × 1000, for example 30 gives 30000. Zero or a negative value falls
 * back to the 120-second default (120000). The new interval is applied to the timer at once.
 */
public String  _setinstalltime(long _seconds) throws Exception{
_mod_log._logt(getActivityBA(),"AH1-I22",_sme,"setInstallTime","ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))+", seconds="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_seconds)));
if ((_seconds>0)) { 
_killtimerinterval = (long) (_seconds*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
 }else {
_killtimerinterval = (long) (_default_interval*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
 };
_killtimer.setInterval(_killtimerinterval);
return "";
}
/**
 * Returns True only when the install activity was started; whether the package actually gets
 * installed is reported later through InstallFinished.
 */
public boolean  _startinstall() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
boolean _success = anywheresoftware.b4a.keywords.Common.False;
String _filename = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))+".apk";
anywheresoftware.b4a.keywords.Common.LogImpl("20316166",_provider._sharedfolder,0);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_provider._sharedfolder,_filename)) { 
try {
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
// On SDK 24 and later the intent uses INSTALL_PACKAGE with the provider's file URI. Older versions
// use VIEW with the file URI and the APK MIME type set explicitly.
if (Phone.getSdkVersion()>=24) { 
anywheresoftware.b4a.keywords.Common.LogImpl("20316173",BA.ObjectToString(_provider._getfileuri(_filename)),0);
_intent.Initialize("android.intent.action.INSTALL_PACKAGE","");
_provider._setfileuriasintentdata(_intent,_filename);
 }else {
_intent.Initialize("android.intent.action.VIEW","");
_provider._setfileuriasintentdata(_intent,_filename);
_intent.SetType("application/vnd.android.package-archive");
 };
// The timer is enabled just before the installer is launched, so the timeout counts from the
// launch.
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(ba,(Object)(_intent.getObject()));
_success = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e13) {
			// Records the exception so that LastException in the log message below can read it;
			// the method then returns False.
			ba.setLastException(e13);
_mod_log._logte(getActivityBA(),"AH1-I22",_sme,"StartInstall","Failed starting install for application id "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))+"\n"+"Exception information: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getObject())));
 };
 }else {
_mod_log._logte(getActivityBA(),"AH1-I22",_sme,"StartInstall","Downloaded APK for application id "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))+" cannot be found");
 };
return _success;
}
/**
 * Dispatch entry used by the runtime. The sender is stored first so that the sub can read it, and
 * only PE_PACKAGEADDED is routed directly; any other name returns SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "PE_PACKAGEADDED"))
	return _pe_packageadded((String) args[0], (anywheresoftware.b4a.objects.IntentWrapper) args[1]);
return BA.SubDelegator.SubNotFound;
}
}
