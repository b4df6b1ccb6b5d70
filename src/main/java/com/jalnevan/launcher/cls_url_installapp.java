/*
 * Installs one app by opening its https download link in the browser, then waits until either a
 * matching package-added event arrives or a kill timer runs out. Initialize stores the caller, its
 * callback sub name, the app ID, the package name and the URL, and sets the timeout. Install is a
 * resumable sub that reports "Installing", "Succeeded" or "Failed" back to the caller's sub.
 * pe_PackageAdded and Kill_Tick both end the wait by raising InstallFinished with True or False. A
 * hasBeenCalled flag makes Install run only once per initialization.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cls_url_installapp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance; only the first instance to initialize fills it through loadHtSubs,
     * and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_url_installapp");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs class_globals every time, so all fields, including hasBeenCalled and
        // the kill timer, are reset on each Initialize.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", cls_url_installapp.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _sme = "";
/**
 * Target of every status callback; _mmethod names the sub on it that receives (package name,
 * status).
 */
public Object _mcaller = null;
public String _mmethod = "";
public String _id = "";
public String _url = "";
public String _pkgname = "";
/**
 * Set on the first Install, whatever its outcome, so a second Install on the same initialization
 * is refused.
 */
public boolean _hasbeencalled = false;
public anywheresoftware.b4a.objects.Timer _killtimer = null;
/**
 * Timeout in milliseconds; it stays 0 until Initialize sets it.
 */
public long _killtimerinterval = 0L;
public long _default_interval = 0L;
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
public String  _class_globals() throws Exception{
_sme = "cls_url_installapp";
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
return "";
}
/**
 * Truncates milliseconds to whole seconds, for example 120000 gives 120, and 1500 (from no path
 * shown) would give 1; before Initialize it returns 0.
 */
public long  _getinstalltime() throws Exception{
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"GetInstallTime",""+__c.SmartStringFormatter("",(Object)(_killtimerinterval/(double)1000)));
return (long) (_killtimerinterval/(double)1000);
}
/**
 * innerInitialize must come first because it resets every field; any setInstallTime made before
 * this call is lost, since the interval is then set to 120 * 1000 = 120000 ms.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _caller,String _method,String _appid,String _pkg_name,String _app_url) throws Exception{
innerInitialize(_ba);
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"Initialize","ID="+__c.SmartStringFormatter("",(Object)(_appid))+", URL="+__c.SmartStringFormatter("",(Object)(_app_url))+", PkgName="+__c.SmartStringFormatter("",(Object)(_pkg_name)));
_mcaller = _caller;
_mmethod = _method;
_id = _appid;
_url = _app_url;
_pkgname = _pkg_name;
_killtimerinterval = (long) (_default_interval*1000L);
_killtimer.Initialize(ba,"Kill",_killtimerinterval);
return "";
}
/**
 * Runs the state machine at once up to its first Sleep or WaitFor, then hands back a wrapper the
 * caller can wait on for the Boolean result.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _install() throws Exception{
ResumableSub_Install rsub = new ResumableSub_Install(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Install extends BA.ResumableSub {
public ResumableSub_Install(cls_url_installapp parent) {
this.parent = parent;
}
cls_url_installapp parent;
String _ssub = "";
boolean _success = false;
anywheresoftware.b4a.phone.Phone.PhoneIntents _pi = null;
boolean _installsuccess = false;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    // Each case sets the next state before it works, so a break moves to that state and a return
    // pauses until BA calls resume again.
    while (true) {
        try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_ssub = "Install";
_success = parent.__c.False;
mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"ID="+parent.__c.SmartStringFormatter("",(Object)(parent._id))+", hasBeenCalled="+parent.__c.SmartStringFormatter("",(Object)(parent._hasbeencalled))+" (URL="+parent.__c.SmartStringFormatter("",(Object)(parent._url))+", PkgName="+parent.__c.SmartStringFormatter("",(Object)(parent._pkgname))+")");
break;

case 1:
this.state = 29;
// A repeated call goes to state 28, which only logs and returns False without notifying the
// caller.
if (parent.__c.Not(parent._hasbeencalled)) { 
this.state = 3;
}else {
this.state = 28;
}
break;

case 3:
this.state = 4;
// The flag is set before the ID and URL checks, so even a failed attempt uses up this
// initialization.
parent._hasbeencalled = parent.__c.True;
break;

case 4:
//try
this.state = 21;
this.catchState = 20;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 20;
break;

case 7:
this.state = 18;
// An empty ID skips the browser and ends as "Failed".
if ((parent._id).equals("") == false) { 
this.state = 9;
}else {
this.state = 17;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 15;
if (parent._url.toLowerCase().startsWith("https://")) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 15;
mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"ID="+parent.__c.SmartStringFormatter("",(Object)(parent._id))+": Opening browser (URL="+parent.__c.SmartStringFormatter("",(Object)(parent._url))+", PkgName="+parent.__c.SmartStringFormatter("",(Object)(parent._pkgname))+")");
// The "Installing" status is queued before the one-second pause, ahead of the browser opening.
parent.__c.CallSubDelayed3(ba,parent._mcaller,parent._mmethod,(Object)(parent._pkgname),(Object)("Installing"));
parent.__c.Sleep(parent.getActivityBA(),this,(int) (1000));
this.state = 30;
return;
case 30:
this.state = 15;
// The timeout starts only here, so it counts from the moment the browser is opened, not from
// Initialize.
parent._killtimer.setEnabled(parent.__c.True);
_pi = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
parent.__c.StartActivity(ba,_pi.OpenBrowser(parent._url));
// resumed by InstallFinished from the package listener or the kill timer
parent.__c.WaitFor("installfinished", ba, this, null);
this.state = 31;
return;
case 31:
this.state = 15;
// True comes from a matching package-added event, False from Kill_Tick.
_installsuccess = (Boolean) result[0];
parent._killtimer.setEnabled(parent.__c.False);
_success = _installsuccess;
break;

case 14:
this.state = 15;
mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"URL missing or does not start with https://");
break;

case 15:
this.state = 18;
break;

case 17:
this.state = 18;
mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"Application ID cannot be blank");
break;

case 18:
this.state = 21;
break;

// Reached when the try section throws; the exception is logged and _success stays False, so the
// caller gets "Failed".
case 20:
this.state = 21;
this.catchState = 0;
mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())));
break;

case 21:
this.state = 26;
this.catchState = 0;
// "Succeeded" is sent only when a matching package arrived; an empty ID, a bad URL, a timeout or
// an exception all send "Failed".
if (_success) { 
this.state = 23;
}else {
this.state = 25;
}
break;

case 23:
this.state = 26;
parent.__c.CallSubDelayed3(ba,parent._mcaller,parent._mmethod,(Object)(parent._pkgname),(Object)("Succeeded"));
break;

case 25:
this.state = 26;
parent.__c.CallSubDelayed3(ba,parent._mcaller,parent._mmethod,(Object)(parent._pkgname),(Object)("Failed"));
break;

case 26:
this.state = 29;
break;

case 28:
this.state = 29;
mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"ID="+parent.__c.SmartStringFormatter("",(Object)(parent._id))+": Multiple calls to Install (PkgName="+parent.__c.SmartStringFormatter("",(Object)(parent._pkgname))+")");
break;

case 29:
this.state = -1;
mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"ID="+parent.__c.SmartStringFormatter("",(Object)(parent._id))+", Success: "+parent.__c.SmartStringFormatter("",(Object)(_success)));
// The awaited result equals the status sent, except for a duplicate call, which returns False and
// sends no status.
parent.__c.ReturnFromResumableSub(this, _success);
return;
}
        }
        catch (Exception e0) {
            // exceptions inside the try block continue at the catch state
            if (catchState == 0)
                throw e0;
            // An exception with catchState 20 jumps to the catch case; with catchState 0 it is
            // rethrown to the caller.
            state = catchState;
            ba.setLastException(e0);
        }
    }
}
}
/**
 * Fires once the interval passes without a matching package; it stops itself so only one False
 * result is raised.
 */
public String  _kill_tick() throws Exception{
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"Kill_Tick","ID="+__c.SmartStringFormatter("",(Object)(_id)));
_killtimer.setEnabled(__c.False);
__c.CallSubDelayed2(ba,this,"InstallFinished",(Object)(__c.False));
return "";
}
/**
 * The incoming name carries a "package:" prefix, so for _pkgname "com.example.app" only
 * "package:com.example.app" is a match; any other package is logged and ignored.
 */
public String  _pe_packageadded(String _packagename,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded","ID="+__c.SmartStringFormatter("",(Object)(_id))+", Package: ["+__c.SmartStringFormatter("",(Object)(_packagename))+"], PkgName: ["+__c.SmartStringFormatter("",(Object)(_pkgname))+"]");
if (_packagename.compareTo("package:"+__c.SmartStringFormatter("",(Object)(_pkgname)))==0) { 
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded","Package ["+__c.SmartStringFormatter("",(Object)(_pkgname))+"] found");
_killtimer.setEnabled(__c.False);
__c.CallSubDelayed2(ba,this,"InstallFinished",(Object)(__c.True));
} else {
// Logs the compareTo value, which is nonzero here.
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded",BA.NumberToString(_packagename.compareTo("package:"+__c.SmartStringFormatter("",(Object)(_pkgname)))));
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded","ID="+__c.SmartStringFormatter("",(Object)(_id))+", Package ["+__c.SmartStringFormatter("",(Object)(_packagename))+"] not my package [package:"+__c.SmartStringFormatter("",(Object)(_pkgname))+"]");
 };
return "";
}
/**
 * A positive value replaces the interval, for example 30 gives 30000 ms, and updates the timer
 * too; it has effect only after Initialize.
 */
public String  _setinstalltime(long _intervalinseconds) throws Exception{
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"setInstallTime","seconds="+__c.SmartStringFormatter("",(Object)(_intervalinseconds)));
if (_intervalinseconds>0) { 
_killtimerinterval = (long) (_intervalinseconds*1000L);
_killtimer.setInterval(_killtimerinterval);};
// Zero or a negative value resets the stored interval and the timer to 120000 ms.
if (_intervalinseconds<=0) { 
_killtimerinterval = (long) (_default_interval*1000L);
_killtimer.setInterval(_killtimerinterval);};
return "";
}
/**
 * Empty on purpose: Install's WaitFor takes this event and its Boolean argument.
 */
public void  _installfinished(boolean _installsuccess) throws Exception{
}
/**
 * Only pe_PackageAdded is dispatched here by name; any other name gets SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "PE_PACKAGEADDED"))
	return _pe_packageadded((String) args[0], (anywheresoftware.b4a.objects.IntentWrapper) args[1]);
return BA.SubDelegator.SubNotFound;
}
}
