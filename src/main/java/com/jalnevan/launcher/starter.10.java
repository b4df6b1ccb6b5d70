package com.jalnevan.launcher;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;

public class starter extends Service {
    static starter mostCurrent;
	public static BA processBA;
public static cls_app_settings _appsettings = null;
public static cls_java _java = null;
public static cls_serialtaskprocessing _serialprocessor = null;
public com.jalnevan.launcher.kioskservice _kioskservice = null;
public com.jalnevan.launcher.mod_const _mod_const = null;
public com.jalnevan.launcher.mod_log _mod_log = null;
public static String _sme = "";
public static anywheresoftware.b4a.objects.Timer _updatedbtimer = null;
/*
 * Resumable task that fetches the account profile from the server and applies
 * the reboot, lock screen message and overlay type settings it contains.
 */
public static class ResumableSub_Task_GetAccountProfile extends BA.ResumableSub {
public ResumableSub_Task_GetAccountProfile(com.jalnevan.launcher.starter parent,String _taskid,Object[] _params) {
this.parent = parent;
this._taskid = _taskid;
this._params = _params;
}
com.jalnevan.launcher.starter parent;
String _taskid;
Object[] _params;
String _ssub = "";
boolean _retval = false;
com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_whitelist = null;
boolean _success = false;
String _profile = "";
String[] _data = null;
int _activate = 0;
String _message = "";
int _overlaytype = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        // Each call to resume runs states until one returns; the switch is re-entered from the
        // saved state, and state -1 ends the sub with a null result.
        while (true) {
        try {

            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_ssub = "Task_GetAccountProfile";
_retval = false;
mostCurrent._mod_log._debug(processBA,_sme,_ssub,"Start");
if (true) break;

case 1:
//try
this.state = 84;
// Outer handler: any exception not caught by an inner handler goes to state 83, which logs it and
// still reaches the task report at 84.
this.catchState = 83;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 83;
;
if (true) break;

case 4:
//if
this.state = 81;
if (_appsettings._isregistered()) { 
this.state = 6;
}else {
this.state = 80;
}if (true) break;

case 6:
this.state = 7;
;
if (true) break;

case 7:
//if
this.state = 78;
if (_java._hasinternetconnection()) { 
this.state = 9;
}else {
this.state = 77;
}if (true) break;

case 9:
this.state = 10;
_ws_get_whitelist = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_whitelist._initialize(processBA,mostCurrent._mod_const._ws_get_accountprofile,_appsettings._getlink(),_appsettings._getport());
_ws_get_whitelist._id = _appsettings._getuserid();
_ws_get_whitelist._processrequest();
// Suspends here; the sub resumes at state 90 when the handler raises "complete", with its success
// flag in result[0].
Common.WaitFor("complete", processBA, this, _ws_get_whitelist._result());
this.state = 90;
return;

case 90:
this.state = 10;
_success = (Boolean) result[0];
Common.LogImpl("39845900","Back from cls_wsh_handler_whitelist, success=" + Common.SmartStringFormatter("",(Object)(_success)) + " ",0);
if (true) break;

case 10:
//if
this.state = 75;
if (_success) { 
this.state = 12;
}else {
this.state = 74;
}if (true) break;

case 12:
this.state = 13;
;
if (true) break;

case 13:
//try
this.state = 72;
// Inner handler for the profile parsing. The reboot, message and overlay fields each have their
// own handler, so a bad field is logged and the later fields are still applied.
this.catchState = 71;
this.state = 15;
if (true) break;

case 15:
this.state = 16;
this.catchState = 71;
;
_profile = BA.ObjectToString(_ws_get_whitelist._output);
// The profile is a tab separated list: [4] reboot setting, [5] reboot active flag, [7] lock screen message, [8] overlay type
_data = Regex.Split(BA.ObjectToString(Common.Chr((int) (9))),_profile);
mostCurrent._mod_log._debug(processBA,_sme,_ssub,("Profile(items=" + Common.SmartStringFormatter("",(Object)(_data.length)) + "): " + Common.SmartStringFormatter("",(Object)(_profile)) + ""));
if (true) break;

case 16:
//if
this.state = 37;
// More than 5 items are needed so that indices 4 and 5 exist; a 6 item profile is the smallest
// that sets the reboot state.
if (_data.length>5) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
;
if (true) break;

case 19:
//try
this.state = 36;
this.catchState = 35;
this.state = 21;
if (true) break;

case 21:
this.state = 22;
this.catchState = 35;
;
// Parsed as a double and truncated, so "1.0" gives 1. Non-numeric text throws and is handled at
// state 35.
_activate = (int)(Double.parseDouble(_data[(int) (5)]));
if (true) break;

case 22:
//select
this.state = 33;
// Only 0 (disable) and 1 (enable with the field 4 setting) are accepted; any other value is logged
// at state 32 and leaves the reboot setting unchanged.
switch (BA.switchObjectToInt(_activate,(int) (0),(int) (1))) {
case 0: {
this.state = 24;
if (true) break;
}
case 1: {
this.state = 24;
if (true) break;
}
default: {
this.state = 32;
if (true) break;
}
}
if (true) break;

case 24:
this.state = 25;
;
if (true) break;

case 25:
//if
this.state = 30;
if (_activate==0) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
_appsettings._disablescheduledreboot();
 if (true) break;

case 29:
this.state = 30;
_appsettings._enablescheduledreboot(_data[(int) (4)]);
 if (true) break;

case 30:
this.state = 33;
;
 if (true) break;

case 32:
this.state = 33;
mostCurrent._mod_log._logte(processBA,"AH1-I3",BA.ObjectToString(starter.getObject()),_ssub,"Invalid reboot active flag received: " + Common.SmartStringFormatter("",(Object)(_activate)) + "");
 if (true) break;

case 33:
this.state = 36;
;
 if (true) break;

case 35:
this.state = 36;
this.catchState = 71;
mostCurrent._mod_log._logte(processBA,"AH1-I3",BA.ObjectToString(starter.getObject()),_ssub,"Error receiving auto reboot information: " + Common.SmartStringFormatter("",(Object)(Common.LastException(processBA).getMessage())) + "");
 if (true) break;

case 36:
this.state = 37;
this.catchState = 71;
;
 if (true) break;

case 37:
//if
this.state = 50;
// Index 7 is read only when there are at least 8 items.
if (_data.length>7) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
;
if (true) break;

case 40:
//try
this.state = 49;
this.catchState = 48;
this.state = 42;
if (true) break;

case 42:
this.state = 43;
this.catchState = 48;
;
_message = _data[(int) (7)];
if (true) break;

case 43:
//if
this.state = 46;
// The message is saved and logged only when it differs from the stored one.
if ((Boolean)(Common.Not(_appsettings._getlockscreenmessage().equals(_message)))) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 46;
mostCurrent._mod_log._logt(processBA,"AH1-I10",BA.ObjectToString(starter.getObject()),_ssub,"New lock screen message received: ["+Common.SmartStringFormatter("",(Object)(_message))+"]");
_appsettings._setlockscreenmessage(_message);
 if (true) break;

case 46:
this.state = 49;
;
 if (true) break;

case 48:
this.state = 49;
this.catchState = 71;
mostCurrent._mod_log._logte(processBA,"AH1-I10",BA.ObjectToString(starter.getObject()),_ssub,"Error receiving lock screen message: " + Common.SmartStringFormatter("",(Object)(Common.LastException(processBA).getMessage())) + "");
 if (true) break;

case 49:
this.state = 50;
this.catchState = 71;
;
 if (true) break;

case 50:
//if
this.state = 69;
// Index 8 is read only when there are at least 9 items.
if (_data.length>8) { 
this.state = 52;
}if (true) break;

case 52:
this.state = 53;
;
if (true) break;

case 53:
//try
this.state = 68;
this.catchState = 67;
this.state = 55;
if (true) break;

case 55:
this.state = 56;
this.catchState = 67;
;
_overlaytype = (int)(Double.parseDouble(_data[(int) (8)]));
if (true) break;

case 56:
//if
this.state = 65;
// Both bounds are inclusive; an out of range value is logged and the stored overlay type is kept.
if (_overlaytype<_appsettings._overlay_type_minval || _overlaytype>_appsettings._overlay_type_maxval) { 
this.state = 58;
}else {
this.state = 60;
}if (true) break;

case 58:
this.state = 65;
mostCurrent._mod_log._logte(processBA,"AH1-I41",BA.ObjectToString(starter.getObject()),_ssub,"Received overlay type value ("+Common.SmartStringFormatter("",(Object)(_overlaytype))+") out of range (min="+Common.SmartStringFormatter("",(Object)(_appsettings._overlay_type_minval))+", max="+Common.SmartStringFormatter("",(Object)(_appsettings._overlay_type_maxval))+")");
 if (true) break;

case 60:
this.state = 61;
;
if (true) break;

case 61:
//if
this.state = 64;
if (_appsettings._getoverlaytype()!=_overlaytype) { 
this.state = 63;
}if (true) break;

case 63:
this.state = 64;
mostCurrent._mod_log._logt(processBA,"AH1-I41",BA.ObjectToString(starter.getObject()),_ssub,"Overlay type changed from "+Common.SmartStringFormatter("",(Object)(_appsettings._getoverlaytype()))+" to "+Common.SmartStringFormatter("",(Object)(_overlaytype))+". Delayed call to KioskService's OverlayTypeChanged");
// The new type is stored before the delayed call, so OverlayTypeChanged runs after the setting
// already holds it.
_appsettings._setoverlaytype(_overlaytype);
Common.CallSubDelayed(processBA,(Object)(mostCurrent._kioskservice.getObject()),"OverlayTypeChanged");
 if (true) break;

case 64:
this.state = 65;
;
 if (true) break;

case 65:
this.state = 68;
;
 if (true) break;

case 67:
this.state = 68;
this.catchState = 71;
mostCurrent._mod_log._logte(processBA,"AH1-I41",BA.ObjectToString(starter.getObject()),_ssub,"Error receiving overlay type value: " + Common.SmartStringFormatter("",(Object)(Common.LastException(processBA).getMessage())) + "");
 if (true) break;

case 68:
this.state = 69;
this.catchState = 71;
;
 if (true) break;

case 69:
this.state = 72;
;
 if (true) break;

case 71:
this.state = 72;
this.catchState = 83;
mostCurrent._mod_log._error(processBA,_sme,_ssub,Common.LastException(processBA).getMessage());
 if (true) break;

case 72:
this.state = 75;
this.catchState = 83;
;
 if (true) break;

case 74:
this.state = 75;
;
// Retry sooner after a failed request
_updatedbtimer.setInterval((long) (_appsettings._getallowedapplistupdateperiod()/4.0));
 if (true) break;

case 75:
this.state = 78;
// Without an internet connection this stays false and the timer interval is not changed.
_retval = _success;
 if (true) break;

case 77:
this.state = 78;
mostCurrent._mod_log._warn(processBA,_sme,_ssub,"Failed: No internet connection detected");
 if (true) break;

case 78:
this.state = 81;
;
 if (true) break;

case 80:
this.state = 81;
mostCurrent._mod_log._warn(processBA,_sme,_ssub,"App not registered. Using default apps");
// An unregistered device counts as success.
_retval = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 81:
this.state = 84;
;
 if (true) break;

case 83:
this.state = 84;
this.catchState = 0;
mostCurrent._mod_log._error(processBA,_sme,_ssub,Common.LastException(processBA).getMessage());
 if (true) break;

case 84:
//if
this.state = 89;
// No handler from here on, so an exception while reporting is thrown out of resume.
this.catchState = 0;
// An empty task id means no task report is made. The check is reached on every path, including
// after errors.
if ((_taskid).equals("") == false) { 
this.state = 86;
}if (true) break;

case 86:
this.state = 89;
_serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
 if (true) break;

case 89:
this.state = -1;
Common.ReturnFromResumableSub(this,_retval);
return;

            }
        }
        catch (Exception e) {
            // A catchState of 0 means no handler is active. Otherwise the exception is stored for
            // LastException and execution jumps to the handler state.
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                processBA.setLastException(e);
            }
        }
        }
    }
}
}
