/*
 * Handles broadcast messages that two companion apps send to the launcher. On the first broadcast
 * in a process, onReceive builds the shared process BA and runs the process-wide global
 * initialiser through reflection. It then raises receiver_receive with the wrapped intent and a
 * first-time flag. _receiver_receive first checks that the Starter service's install notification
 * queue is initialised, then validates the action, caller and method extras. Depending on the
 * caller, it either forwards a status payload through _process_statuspayload to a queued callback
 * or starts the other app's main activity. Each rejected case is logged rather than thrown.
 */
package com.jalnevan.launcher;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;

public class rcv_appmessages extends android.content.BroadcastReceiver {
	public static BA processBA;
	static rcv_appmessages mostCurrent;
	/**
	 * Module name passed to each log call below; it stays empty until _process_globals runs.
	 */
	public static String _sme = "";

	public static Class<?> getObject() {
		return rcv_appmessages.class;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		 // mostCurrent is static and is how the static handlers below reach module references such
		 // as _starter and _mod_log; it is set before any event is raised so those handlers see
		 // this instance.
		 mostCurrent = this;
        // processBA is static, so this setup block runs only for the first broadcast in the
        // process and later broadcasts reuse it.
        if (processBA == null) {
			processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER, "com.jalnevan.launcher.rcv_appmessages");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
                // Looks up main_2 by name under the application package and invokes its
                // initializeProcessGlobals reflectively; any failure, such as a missing class or
                // method, is rethrown unchecked, so the broadcast fails instead of continuing with
                // uninitialised globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}	
			// Registers this class's handler methods so raiseEvent can find receiver_receive by
			// name.
			processBA.loadHtSubs(this.getClass());
			
		}
        _receiver = new ReceiverHelper(this);
		if (BA.isShellModeRuntimeCheck(processBA)) {
   			processBA.raiseEvent2(null, true, "CREATE", true, "com.jalnevan.launcher.rcv_appmessages".toLowerCase(BA.cul), processBA, _receiver, anywheresoftware.b4a.keywords.Common.Density);
		}
		processBA.setActivityPaused(false);
		BA.LogInfo("*** Receiver (rcv_appmessages) Receive " + (firstTime ? "(first time)" : "") + " ***");
		IntentWrapper iw = new IntentWrapper();
		iw.setObject((android.content.Intent)(intent));
		// firstTime is passed before the next line clears it, and because it is static only the
		// first broadcast in this process reports true.
		processBA.raiseEvent(null, "receiver_receive", firstTime, iw);
		firstTime = false;
	}
	
	private ReceiverHelper _receiver;

private static boolean firstTime=true;public anywheresoftware.b4a.keywords.Common __c = null;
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

public static String  _process_globals() throws Exception{
_sme = "rcv_appmessages";
return "";
}
// Payload is "<package>TAB<data>"; the data is passed to the callback queued for that package.
public static String  _process_statuspayload(Object _payloadobj) throws Exception{
String _payload = "";
String[] _splits = null;
String _pkgname = "";
String _data = "";
Object _callback = null;
_payload = BA.ObjectToString(_payloadobj);
if (_payload.length()>0) { 
// Splits on the tab character (code 9); for example "pkg<TAB>ok" gives ["pkg", "ok"], and any
// fields after the second are ignored.
_splits = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9))),_payload);
if (_splits.length>=2) { 
_pkgname = _splits[(int) (0)];
_data = _splits[(int) (1)];
// Packages with no queued callback are dropped without a log; the entry is read but not removed,
// so repeated status messages reach the same callback.
if (mostCurrent._starter._pkginstallnotificationqueue.ContainsKey((Object)(_pkgname))) { 
_callback = mostCurrent._starter._pkginstallnotificationqueue.Get((Object)(_pkgname));
// Queues a call to the callback's ahia_status sub with the package name and data, instead of
// calling it inline from the receiver.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,_callback,"ahia_status",(Object)(_pkgname),(Object)(_data));
 };
 }else {
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"Process_StatusPayload","Invalid data.Length of "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_splits.length)));
 };
 }else {
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"Process_StatusPayload","No status information received");
 };
return "";
}
// Dispatches messages from the install agent and the VPN app once the Starter service is ready.
public static String  _receiver_receive(boolean _firsttime,anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
String _caller = "";
String _method = "";
anywheresoftware.b4a.objects.IntentWrapper _callintent = null;
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"Receiver_Receive",BA.ObjectToString(_startingintent));
// The initialised queue is the check that the Starter service has run; before that, messages only
// reach the log at the end of this method and are dropped.
if (mostCurrent._starter._pkginstallnotificationqueue.IsInitialized()) { 
if (_startingintent!= null) { 
// The action must match exactly, including case, while the caller values below are compared
// ignoring case.
if ((_startingintent.getAction()).equals("com.jalnevan.homeinstallagent.MESSAGE")) { 
if (_startingintent.HasExtra("caller")) { 
_caller = BA.ObjectToString(_startingintent.GetExtra("caller"));
if (_caller.equalsIgnoreCase("com.jalnevan.homeinstallagent")) { 
mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,"Receiver_Receive","caller="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_caller)));
if (_startingintent.HasExtra("method")) { 
_method = BA.ObjectToString(_startingintent.GetExtra("method"));
// Only "status" maps to case 0; any other method string falls to default and is logged.
switch (BA.switchObjectToInt(_method,"status")) {
case 0: {
// A status message without a payload extra is skipped with no log.
if (_startingintent.HasExtra("payload")) { 
_process_statuspayload(_startingintent.GetExtra("payload"));
 };
 break; }
default: {
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"Receiver_Receive","Unhandled method="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_method)));
 break; }
}
;
 }else {
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"Receiver_Receive","Null method");
 };
 }else if(_caller.equalsIgnoreCase("com.jalnevan.vpn")) { 
mostCurrent._mod_log._logt(processBA,"AH1-I36",_sme,"Receiver_Receive","caller="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_caller)));
if (_startingintent.HasExtra("method")) { 
_method = BA.ObjectToString(_startingintent.GetExtra("method"));
switch (BA.switchObjectToInt(_method,"requestpermissionandstart")) {
case 0: {
// Builds an explicit MAIN intent to the caller's .main activity; "package/.main" resolves the
// class relative to that package, and the extras carry this launcher's package as caller and
// repeat the method name.
_callintent = new anywheresoftware.b4a.objects.IntentWrapper();
_callintent.Initialize("android.intent.action.MAIN","");
_callintent.SetComponent(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_caller))+"/.main");
_callintent.PutExtra("caller",(Object)(anywheresoftware.b4a.keywords.Common.Application.getPackageName()));
_callintent.PutExtra("method","requestpermissionandstart");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_callintent.getObject()));
 break; }
default: {
mostCurrent._mod_log._logte(processBA,"AH1-I36",_sme,"Receiver_Receive","Unhandled method="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_method)));
 break; }
}
;
 }else {
mostCurrent._mod_log._logte(processBA,"AH1-I36",_sme,"Receiver_Receive","Null method");
 };
 }else {
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"Receiver_Receive","Unhandled caller="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_caller)));
 };
 }else {
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"Receiver_Receive","Null caller");
 };
 }else {
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"Receiver_Receive","Unhandled action="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_startingintent.getAction())));
 };
 }else {
mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,"Receiver_Receive","Null StartingIntent");
 };
 }else {
// Reached when the Starter queue is not yet initialised; it logs through LogImpl directly rather
// than through _mod_log.
anywheresoftware.b4a.keywords.Common.LogImpl("37552181","*** ATLAS HOME****: rcv_appmessages->receiver_receive called before Starter started. Intent="+BA.ObjectToString(_startingintent),0);
 };
return "";
}
}
