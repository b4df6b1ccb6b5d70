/*
 * Starts the SOS pin-code service, waits for it and returns the pin code it produced. The
 * service's public fields are shared state: `_done`, `_pincode` and `_failed`. `_fetch_sospincode`
 * clears `_done` and `_pincode`, then starts the service and polls `_done` every 100 ms from a
 * resumable state machine. When `_done` is true it copies the pin code, clears it on the service
 * and returns it to the waiting caller. `_initialize` must run first, because it creates `ba` and
 * sets the class globals that logging depends on.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class cls_sos_pincode extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub-name-to-method map is filled by the first instance and reused by later
     * ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs; 
    private void innerInitialize(BA _ba) throws Exception {
        // The `BA` is created only on the first call, so calling initialize again reuses the
        // existing one.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_sos_pincode");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals are set by calling `_class_globals` through reflection;
        // otherwise they are set by raising the `class_globals` event.
        if (BA.isShellModeRuntimeCheck(ba)) {
			   this.getClass().getMethod("_class_globals", com.jalnevan.launcher.cls_sos_pincode.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// Records the sender, then always answers `SubNotFound`, so no sub is dispatched through
		// this method.
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public String _sme = "";
public int _verification_error = 0;
public int _verification_failed = 0;
public int _verification_success = 0;
public dateutils _dateutils = null;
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
 * `_sme` is the module tag passed to each log call. The three result codes are -1, 0 and 1.
 */
public String  _class_globals() throws Exception{
_sme = "cls_sos_pincode";
_verification_error = (int) (-1);
_verification_failed = (int) (0);
_verification_success = (int) (1);
return "";
}
/**
 * Returns the wrapper after the first `Sleep`, before any pin code is known; the caller must wait
 * on it to receive the string.
 */
public Common.ResumableSubWrapper  _fetch_sospincode() throws Exception{
ResumableSub_fetch_sospincode rsub = new ResumableSub_fetch_sospincode(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * States run as follows: 0 starts the service, 5 resumes after the first sleep, 1 tests `_done`, 3
 * sleeps, 6 resumes after that sleep, and 4 returns the result.
 */
public static class ResumableSub_fetch_sospincode extends BA.ResumableSub {
public ResumableSub_fetch_sospincode(com.jalnevan.launcher.cls_sos_pincode parent) {
this.parent = parent;
}
com.jalnevan.launcher.cls_sos_pincode parent;
String _ssub = "";
String _pincode = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1: {
parent.__c.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
_ssub = "fetch_sospincode";
parent._mod_log._info(parent.getActivityBA(),parent._sme,_ssub,"");
_pincode = "";
// Both fields are reset before the service starts, so values left from an earlier run are not
// taken as the new result.
parent._svc_sos_pincode._done = parent.__c.False;
parent._svc_sos_pincode._pincode = "";
parent.__c.StartService(ba,(Object)(parent._svc_sos_pincode.getObject()));
parent.__c.Sleep(parent.getActivityBA(),this,(int) (100));
this.state = 5;
return;
case 5:
this.state = 1;
if (true) break;

case 1:
// Keep polling every 100 ms until the service reports it is done
this.state = 4;
// Goes to sleep state 3 while `_done` is not true, otherwise to state 4. For example, if the
// service sets `_done` at about 250 ms, the checks at 100 and 200 ms fail and the check at 300 ms
// succeeds. The loop has no time limit.
if ((parent._svc_sos_pincode._done== true) != parent.__c.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 1;
parent.__c.Sleep(parent.getActivityBA(),this,(int) (100));
this.state = 6;
return;
case 6:
this.state = 1;
;
 if (true) break;

case 4:
this.state = -1;
;
// `_failed` is only logged here; the caller receives just the pin-code string.
parent._mod_log._info(parent.getActivityBA(),parent._sme,_ssub,"done: "+parent.__c.SmartStringFormatter("",(Object)(parent._svc_sos_pincode._done))+", failed: "+parent.__c.SmartStringFormatter("",(Object)(parent._svc_sos_pincode._failed)));
_pincode = parent._svc_sos_pincode._pincode;
// The pin code is copied first and then cleared on the service, so the value is handed over once.
parent._svc_sos_pincode._pincode = "";
parent.__c.ReturnFromResumableSub(this,_pincode);
return;

            }
        }
        
    }
}
/**
 * Must be called before `_fetch_sospincode`.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
}
