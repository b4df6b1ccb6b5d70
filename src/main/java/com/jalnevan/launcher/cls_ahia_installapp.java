package com.jalnevan.launcher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class cls_ahia_installapp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * The sub table is shared by all instances and loaded only by the first one that initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_ahia_installapp");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode Class_Globals is called by reflection; otherwise it is raised as the
        // "class_globals" event.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", cls_ahia_installapp.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
	}

 /**
  * The sender is stored before dispatch, so Sender is valid inside the called sub. Only these two
  * subs are dispatched by name here; any other name returns SubNotFound.
  */
 public Object callSub(String sub, Object sender, Object args[]) throws Exception {
	    BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "AHIA_STATUS"))
			return _ahia_status((String) args[0], (String) args[1]);
		if (BA.fastSubCompare(sub, "PE_PACKAGEADDED"))
			return _pe_packageadded((String) args[0], (anywheresoftware.b4a.objects.IntentWrapper) args[1]);
		return BA.SubDelegator.SubNotFound;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public String _sme = "";
/**
 * Object whose sub named mMethod receives PkgName and a status string for every report.
 */
public Object _mcaller = null;
public String _mmethod = "";
public String _id = "";
public String _url = "";
public String _pkgname = "";
/**
 * Set once by Install and never cleared, so an instance can run Install only once.
 */
public boolean _hasbeencalled = false;
public anywheresoftware.b4a.objects.Timer _killtimer = null;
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
/**
 * Every status for the expected package other than "Failed" is passed straight to the caller's
 * method. "Failed" ends the wait, and Install then sends the caller its own "Failed".
 */
public String  _ahia_status(String _packagename,String _status) throws Exception{
 //BA.debugLineNum = 279;BA.debugLine="Public Sub AHIA_Status(PackageName As String, Stat";
 //BA.debugLineNum = 280;BA.debugLine="' The status is Success, Failed, Installed, Remove";
 //BA.debugLineNum = 281;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, \"ahia_status\",";
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"ahia_status","Package="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename)))+", Status="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_status))));
 //BA.debugLineNum = 282;BA.debugLine="If PackageName = PkgName Then";
if ((_packagename).equals(_pkgname)) { 
 //BA.debugLineNum = 289;BA.debugLine="Select Status";
switch (BA.switchObjectToInt(_status,"Failed")) {
// switchObjectToInt returns the index of the matching entry, so 0 is "Failed". Any other status
// goes to the caller, and the timer keeps running.
case 0: {
 //BA.debugLineNum = 290;BA.debugLine="KillTimer.Enabled = False";
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 291;BA.debugLine="CallSubDelayed2(Me, \"InstallFinished\", False)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"InstallFinished",anywheresoftware.b4a.keywords.Common.False);
 break; }
default: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcaller,_mmethod,_pkgname,_status);
 break; }
}
;
 }else {
 //BA.debugLineNum = 295;BA.debugLine="mod_log.logte(Null, \"AH1-I22\", sme, \"ahia_status\",";
mod_log._logte(getActivityBA(),"AH1-I22",_sme,"ahia_status","Package="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packagename)))+", but PkgName="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname))));
 };
 //BA.debugLineNum = 297;BA.debugLine="End Sub";
return "";
}
/**
 * Runs from innerInitialize before Initialize stores the arguments. DEFAULT_INTERVAL is in seconds
 * and KillTimerInterval in ms.
 */
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 2;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 3;BA.debugLine="Private sme As String = \"cls_ahia_installapp\" 'ig";
_sme = "cls_ahia_installapp";
 //BA.debugLineNum = 4;BA.debugLine="Private mCaller As Object ' module/class for callb";
_mcaller = new Object();
 //BA.debugLineNum = 5;BA.debugLine="Private mMethod As String";
_mmethod = "";
 //BA.debugLineNum = 6;BA.debugLine="Private ID As String ' this application's id";
_id = "";
 //BA.debugLineNum = 7;BA.debugLine="Private URL As String ' the URL of the application";
_url = "";
 //BA.debugLineNum = 8;BA.debugLine="Private PkgName As String ' the short name of the";
_pkgname = "";
 //BA.debugLineNum = 9;BA.debugLine="Private hasBeenCalled As Boolean = False ' make su";
_hasbeencalled = false;
 //BA.debugLineNum = 10;BA.debugLine="Private KillTimer As Timer";
_killtimer = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 11;BA.debugLine="Private KillTimerInterval As Long ' how long to wa";
_killtimerinterval = 0L;
 //BA.debugLineNum = 12;BA.debugLine="Public DEFAULT_INTERVAL As Long = 120 '2 minutes";
_default_interval = (long) (120);
 //BA.debugLineNum = 14;BA.debugLine="End Sub";
return "";
}
/**
 * KillTimerInterval is in ms and the result is in whole seconds, e.g. 120000 / 1000 = 120. The
 * cast drops any fraction, so 1500 ms gives 1.
 */
public long  _getinstalltime() throws Exception{
 //BA.debugLineNum = 151;BA.debugLine="Public Sub getInstallTime() As Long ' returns <x>";
 //BA.debugLineNum = 152;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, \"getInstallTime\"";
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"getInstallTime",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_killtimerinterval/(double)1000)));
 //BA.debugLineNum = 153;BA.debugLine="Return KillTimerInterval / 1000";
return (long) (_killtimerinterval/(double)1000);
}
/**
 * innerInitialize must run first because it runs Class_Globals, which resets every field; any
 * assignment made before it would be overwritten. The timer is only set up here and stays disabled
 * until Install enables it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _caller,String _method,String _app_id,String _app_pkgname,String _app_url) throws Exception{
innerInitialize(_ba);
 //BA.debugLineNum = 137;BA.debugLine="Public Sub Initialize(Caller As Object, Method As";
 //BA.debugLineNum = 138;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, \"Initialize\",";
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"Initialize","ID="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_app_id)))+", URL="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_app_url)))+", PkgName="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_app_pkgname))));
 //BA.debugLineNum = 139;BA.debugLine="mCaller = Caller";
_mcaller = _caller;
 //BA.debugLineNum = 140;BA.debugLine="mMethod = Method";
_mmethod = _method;
 //BA.debugLineNum = 141;BA.debugLine="ID = app_id";
_id = _app_id;
 //BA.debugLineNum = 142;BA.debugLine="URL = app_url";
_url = _app_url;
 //BA.debugLineNum = 143;BA.debugLine="PkgName = app_pkgname";
_pkgname = _app_pkgname;
 //BA.debugLineNum = 144;BA.debugLine="KillTimerInterval = DEFAULT_INTERVAL * DateTime.T";
_killtimerinterval = (long) (_default_interval*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
 //BA.debugLineNum = 145;BA.debugLine="KillTimer.Initialize(\"Kill\", KillTimerInterval)";
_killtimer.Initialize(ba,"Kill",_killtimerinterval);
 //BA.debugLineNum = 147;BA.debugLine="End Sub";
return "";
}
/**
 * resume runs the state machine synchronously up to the Wait For, or to the end if the install is
 * skipped. Callers wait on the returned wrapper to get Success.
 */
public Common.ResumableSubWrapper  _install() throws Exception{
ResumableSub_Install rsub = new ResumableSub_Install(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Install as a state machine: each case sets the next state and breaks to re-enter the switch, and
 * returning from resume suspends it until an event resumes it.
 */
public static class ResumableSub_Install extends BA.ResumableSub {
public ResumableSub_Install(com.jalnevan.launcher.cls_ahia_installapp parent) {
this.parent = parent;
}
com.jalnevan.launcher.cls_ahia_installapp parent;
String _ssub = "";
boolean _success = false;
anywheresoftware.b4a.objects.IntentWrapper _i = null;
String _payload = "";
boolean _installsuccess = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 46;BA.debugLine="Dim sSub As String = \"Install\"";
_ssub = "Install";
 //BA.debugLineNum = 47;BA.debugLine="Dim Success As Boolean = False ' successfully inv";
_success = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 53;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, sSub, $\"ID={I";
parent._mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,("ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+", hasBeenCalled="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._hasbeencalled))+" (URL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._url))+", PkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._pkgname))+")"));
 //BA.debugLineNum = 54;BA.debugLine="If Not(hasBeenCalled) Then ";
if (true) break;

case 1:
//if
this.state = 29;
// hasBeenCalled makes Install one-shot per instance. A second call skips the broadcast, sends
// nothing to the caller's method, logs an error and returns False.
if (anywheresoftware.b4a.keywords.Common.Not(parent._hasbeencalled)) { 
this.state = 3;
}else {
this.state = 28;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLineNum = 55;BA.debugLine="hasBeenCalled = True ' not necessary, but make ";
parent._hasbeencalled = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 57;BA.debugLine="Try";
if (true) break;

case 4:
//try
this.state = 21;
// From here until state 21, any exception resumes at state 20, the catch block. State 21 puts
// catchState back to 0, so exceptions after the Try block propagate.
this.catchState = 20;
this.state = 6;
if (true) break;

case 6:
//C
this.state = 7;
this.catchState = 20;
 //BA.debugLineNum = 59;BA.debugLine="If ID <> \"\" Then";
if (true) break;

case 7:
//if
this.state = 18;
// A blank ID skips the broadcast and leaves Success False.
if (!(parent._id).equals("")) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLineNum = 62;BA.debugLine="If URL.ToLowerCase.StartsWith(\"https:";
if (true) break;

case 10:
//if
this.state = 15;
if (parent._url.toLowerCase().startsWith("https://")) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

// The kill timer is enabled before the broadcast, so an agent that never answers still ends the
// Wait For after KillTimerInterval.
case 12:
//C
this.state = 15;
 //BA.debugLineNum = 63;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, sSub, $\"ID=$";
parent._mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,("ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+": Calling AHIA (URL="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._url))+", PkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._pkgname))+")"));
 //BA.debugLineNum = 65;BA.debugLine="KillTimer.Enabled = True ' will disable if reco";
parent._killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 68;BA.debugLine="Dim i As Intent";
_i = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLineNum = 69;BA.debugLine="i.Initialize( \"com.jalnevan.homeinstallagent.";
_i.Initialize("com.jalnevan.homeinstallagent.CONTROL","");
 //BA.debugLineNum = 70;BA.debugLine="i.SetComponent(\"com.jalnevan.homeinstallagent";
_i.SetComponent("com.jalnevan.homeinstallagent/.rcv_cnc");
 //BA.debugLineNum = 71;BA.debugLine="i.AddCategory(\"android.intent.category.DEFAULT\")";
_i.AddCategory("android.intent.category.DEFAULT");
 //BA.debugLineNum = 72;BA.debugLine="i.PutExtra(\"caller\",\"com.jalnevan.launcher\")";
_i.PutExtra("caller","com.jalnevan.launcher");
 //BA.debugLineNum = 73;BA.debugLine="i.PutExtra(\"method\", \"install\")";
_i.PutExtra("method","install");
 //BA.debugLineNum = 77;BA.debugLine="Dim payload As String = $\"$1.0{ID}$\t$1.0{URL}$\t";
_payload = ("").concat(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","\t")+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._url))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","\t")+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._pkgname)));
 //BA.debugLineNum = 78;BA.debugLine="i.PutExtra(\"payload\", payload)";
_i.PutExtra("payload",_payload);
 //BA.debugLineNum = 79;BA.debugLine="mod_log.logt(Null, \"AH1-I18\", sme, \"fireIntent\",";
parent._mod_log._logt(parent.getActivityBA(),"AH1-I18",parent._sme,"fireIntent","Starting receiver: "+BA.ObjectToString(_i));
 //BA.debugLineNum = 82;BA.debugLine="StartReceiver(i)";
anywheresoftware.b4a.keywords.Common.StartReceiver(ba,(android.content.Intent)(_i.getObject()));
 //BA.debugLineNum = 87;BA.debugLine="Wait For installfinished (InstallSuccess As Bool";
anywheresoftware.b4a.keywords.Common.WaitFor("installfinished", ba, this, null);
// The wait ends with the first InstallFinished raised by pe_PackageAdded (True), by AHIA_Status on
// "Failed" (False) or by Kill_Tick on timeout (False). All three use CallSubDelayed2, so they
// arrive after this sub has returned here.
this.state = 30;
return;
case 30:
//C
this.state = 15;
// result[0] is the Boolean passed as the second argument of CallSubDelayed2 by whichever sub
// raised InstallFinished.
_installsuccess = (Boolean) result[0];
;
 //BA.debugLineNum = 89;BA.debugLine="KillTimer.Enabled = False ' stop the kill time";
parent._killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 90;BA.debugLine="Success=InstallSuccess'if we really install OK,";
_success = _installsuccess;
 if (true) break;

case 14:
//C
this.state = 15;
 //BA.debugLineNum = 64;BA.debugLine="mod_log.logte(Null, \"AH1-I22\", sme, sSub, \"URL m";
parent._mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"URL missing or does not start with https://");
 if (true) break;

case 15:
//C
this.state = 18;
;
 if (true) break;

case 17:
//C
this.state = 18;
 //BA.debugLineNum = 61;BA.debugLine="mod_log.logte(Null, \"AH1-I22\", sme, sSub, \"Appli";
parent._mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,"Application ID cannot be blank");
 if (true) break;

case 18:
//C
this.state = 21;
;
 if (true) break;

// The exception is only logged. Success keeps whatever value it had when the exception was thrown.
case 20:
//C
this.state = 21;
this.catchState = 0;
 //BA.debugLineNum = 93;BA.debugLine="mod_log.logte(Null, \"AH1-I22\", sme, sSub, Last";
parent._mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA())));
 if (true) break;

// Success is False unless the wait returned True, so a blank ID, a non-https URL, an exception or
// a timeout all report "Failed" together with PkgName.
case 21:
//if
this.state = 26;
this.catchState = 0;
 //BA.debugLineNum = 95;BA.debugLine="If Success = True Then	CallSubDelayed3(mCaller, ";
if (_success) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 23:
//C
this.state = 26;
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,parent._mcaller,parent._mmethod,parent._pkgname,"Succeeded");
if (true) break;

case 25:
//C
this.state = 26;
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,parent._mcaller,parent._mmethod,parent._pkgname,"Failed");
if (true) break;

case 26:
//C
this.state = 29;
;
 if (true) break;

case 28:
//C
this.state = 29;
 //BA.debugLineNum = 98;BA.debugLine="mod_log.logte(Null, \"AH1-I22\", sme, sSub, $\"ID={ID";
parent._mod_log._logte(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,("ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+": Multiple calls to Install (PkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._pkgname))+")"));
 if (true) break;

// The final state both logs and hands Success back to whoever waits on the returned wrapper.
case 29:
//C
this.state = -1;
 //BA.debugLineNum = 100;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, sSub, $\"ID={ID";
parent._mod_log._logt(parent.getActivityBA(),"AH1-I22",parent._sme,_ssub,("ID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._id))+", Success: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success))));
 //BA.debugLineNum = 101;BA.debugLine="Return Success";
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_success);
return;
            }
        } catch (Exception e) {
            // exceptions inside the Try block resume at the catch state
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Raised by the "Kill" timer once KillTimerInterval elapses. With the default of 120 seconds that
 * is 120000 ms. Disabling first makes it fire only once.
 */
public String  _kill_tick() throws Exception{
 //BA.debugLineNum = 171;BA.debugLine="Public Sub Kill_Tick()";
 //BA.debugLineNum = 172;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, \"Kill_Tick\",";
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"Kill_Tick","ID="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))));
 //BA.debugLineNum = 173;BA.debugLine="KillTimer.Enabled = False";
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 174;BA.debugLine="CallSubDelayed2(Me, \"InstallFinished\", False) '";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"InstallFinished",anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 175;BA.debugLine="End Sub";
return "";
}
/**
 * Package must be exactly "package:" followed by PkgName, compared case-sensitively. With an empty
 * PkgName, only the bare "package:" would match.
 */
public String  _pe_packageadded(String _package,anywheresoftware.b4a.objects.IntentWrapper _i) throws Exception{
 //BA.debugLineNum = 190;BA.debugLine="Public Sub pe_PackageAdded(Package As String, i As";
 //BA.debugLineNum = 191;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, \"pe_PackageAdd";
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded","ID="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id)))+", Package: ["+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_package)))+"], PkgName: ["+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname)))+"]");
 //BA.debugLineNum = 193;BA.debugLine="If Package.CompareTo(\"package:\"&PkgName) = 0 Then";
if (_package.compareTo("package:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname))))==0) { 
 //BA.debugLineNum = 194;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, \"pe_PackageA";
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded","Package ["+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname)))+"] found");
 //BA.debugLineNum = 195;BA.debugLine="KillTimer.Enabled = False 'disable the timer t";
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 196;BA.debugLine="CallSubDelayed2(Me, \"InstallFinished\", True)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"InstallFinished",anywheresoftware.b4a.keywords.Common.True);
 }else {
 //BA.debugLineNum = 198;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, \"pe_PackageA";
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded",BA.NumberToString(_package.compareTo("package:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname))))));
 //BA.debugLineNum = 199;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, \"pe_PackageA";
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"pe_PackageAdded","ID="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id)))+", Package ["+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_package)))+"] not my package [package:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pkgname)))+"]");
 };
 //BA.debugLineNum = 201;BA.debugLine="End Sub";
return "";
}
/**
 * Seconds is converted with 1000 ticks per second, e.g. 30 gives 30000 ms. Zero or a negative
 * value falls back to DEFAULT_INTERVAL.
 */
public String  _setinstalltime(long _seconds) throws Exception{
 //BA.debugLineNum = 159;BA.debugLine="Public Sub setInstallTime(Seconds As Long)";
 //BA.debugLineNum = 160;BA.debugLine="mod_log.logt(Null, \"AH1-I22\", sme, \"setInstallTim";
mod_log._logt(getActivityBA(),"AH1-I22",_sme,"setInstallTime","seconds="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_seconds)));
 //BA.debugLineNum = 161;BA.debugLine="If Seconds > 0 Then";
if (_seconds>0) { 
 //BA.debugLineNum = 162;BA.debugLine="KillTimerInterval = Seconds * DateTime.TicksPerS";
_killtimerinterval = (long) (_seconds*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
 }else {
 //BA.debugLineNum = 164;BA.debugLine="KillTimerInterval = DEFAULT_INTERVAL * DateTime.";
_killtimerinterval = (long) (_default_interval*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
 };
_killtimer.setInterval(_killtimerinterval);
 //BA.debugLineNum = 166;BA.debugLine="End Sub";
return "";
}
/**
 * The body stays empty: the value reaches the pending Wait For in Install, and this sub only gives
 * the name a target.
 */
public void  _installfinished(boolean _success) throws Exception{
}
}
