package com.jalnevan.launcher;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;

public class starter extends Service {

	static starter mostCurrent;

	public static BA processBA;
	
	public static cls_type_db _typedb = null;
	public static cls_java _java = null;
	public static cls_app_settings _appsettings = null;
    public static cls_serialtaskprocessing _serialprocessor = null;
	public static Timer _updatedbtimer = null;
	public static StringUtils _su = null;
	public static String _sme = "";
	public main_2 _main = null;
	public mod_const _mod_const = null;
	public mod_functions _mod_functions = null;
	public mod_log _mod_log = null;


	/**
	 * This resumable sub refreshes the allow list and returns true when a usable list is in place.
	 * It always reports the task as finished when it has an id.
	 */
	public static class ResumableSub_Task_UpdateAllowList extends BA.ResumableSub {
        public ResumableSub_Task_UpdateAllowList(com.jalnevan.launcher.starter parent, String taskid, Object[] params) {
            this.parent = parent;
            this._taskid = taskid;
            this._params = params;
        }
        com.jalnevan.launcher.starter parent;
        String _taskid;
        Object[] _params;
        String _ssub = "";
        boolean _retval = false;
        boolean _reschedule = false;
        cls_wsh_handler_whitelist _ws_get_whitelist = null;
        boolean _success = false;
        boolean _status = false;
        List _allowedlist = null;
        B4XSerializator _ser = null;
        byte[] _bytes = null;
        IntentWrapper _i = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            // state machine of the resumable sub; exceptions jump to catchState when it is set
            while (true) {
                try {

                    switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = 1;
_ssub = "Task_UpdateAllowList";
_retval = false;
_reschedule = false;
mostCurrent._mod_log._debug(processBA,_sme,_ssub,"Start");
if (true) break;

case 1:
this.state = 43;
this.catchState = 42;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 42;
if (true) break;

case 4:
this.state = 21;
if (_appsettings._isregistered() == anywheresoftware.b4a.keywords.Common.True) { 
this.state = 6;
}else {
this.state = 20;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 18;
if (_java._hasinternetconnection()) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
this.state = 10;
_ws_get_whitelist = new cls_wsh_handler_whitelist();
_ws_get_whitelist._initialize(processBA,mostCurrent._mod_const._ws_get_whitelist,_appsettings._getlink(),_appsettings._getport());
_ws_get_whitelist._id = _appsettings._getuserid();
_ws_get_whitelist._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_get_whitelist._result());
this.state = 55;
return;
// This resumes after the request completes. result[0] holds the success flag.
case 55:
this.state = 10;
_success = (Boolean) result[0];
;
anywheresoftware.b4a.keywords.Common.LogImpl("40042509","Back from cls_wsh_handler_whitelist, success=" + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success))+" ",0);
if (true) break;

case 10:
this.state = 15;
if (_success) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
// The updated-on time is stored only after a successful fetch.
_appsettings._setupdatedon(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _updatelogconfig(anywheresoftware.b4a.keywords.Common.False));
this.state = 56;
return;
case 56:
this.state = 15;
_status = (Boolean) result[0];
;
// The full period is restored after a success, so a shortened retry interval does not persist.
_updatedbtimer.setInterval(_appsettings._getallowedapplistupdateperiod());
if (true) break;

// The cast truncates, so a period of 3600000 becomes 900000, and any period below 4 becomes 0.
case 14:
this.state = 15;
// retry sooner after a failed update
_updatedbtimer.setInterval((long) (_appsettings._getallowedapplistupdateperiod()/(double)4));
if (true) break;

// The timer is re-enabled only on this path. The no-connection and unregistered paths leave it as
// it was.
case 15:
this.state = 18;
;
_retval = _success;
_appsettings._setupdatesuccess(_success);
_updatedbtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 17:
this.state = 18;
mostCurrent._mod_log._warn(processBA,_sme,_ssub,"No internet connection detected. Rescheduling");
_reschedule = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 18:
this.state = 21;
;
if (true) break;

case 20:
this.state = 21;
mostCurrent._mod_log._warn(processBA,_sme,_ssub,"App not registered. Using default apps");
_typedb._allowlist_loaddefaults();
_retval = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 21:
this.state = 40;
;
// This is true when a registered device updated successfully, or when an unregistered device
// loaded the defaults. Otherwise the app refresh and the VPN push are skipped.
if (_retval) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
_schedule_refreshphoneapps();
if (true) break;

case 24:
this.state = 39;
if (mostCurrent._mod_functions._isinstalled2(processBA,"com.jalnevan.vpn")) { 
this.state = 26;
}else {
this.state = 38;
}if (true) break;

case 26:
this.state = 27;
_allowedlist = new List();
_allowedlist = _typedb._getapps_allowedpkgs();
if (true) break;
    
// This inner try catches serializing and sending errors, logs them, and leaves the return value
// unchanged.
case 27:
this.state = 36;
this.catchState = 35;
this.state = 29;
if (true) break;

case 29:
this.state = 30;
this.catchState = 35;
;
_ser = new B4XSerializator();
_ser.ConvertObjectToBytesAsync(processBA,_allowedlist.getObject(),"ser");
anywheresoftware.b4a.keywords.Common.WaitFor("ser_objecttobytes", processBA, this, (Object)(_ser));
this.state = 57;
return;
// result[0] is the success flag and result[1] holds the serialized bytes.
case 57:
this.state = 30;
_success = (Boolean) result[0];
_bytes = (byte[]) result[1];
;
if (true) break;

case 30:
this.state = 33;
if (_success) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
// hand the serialized allow list to the VPN controller service
_i = new IntentWrapper();
_i.Initialize("com.jalnevan.vpn.CONTROL","");
_i.SetComponent("com.jalnevan.vpn/.svc_controller");
_i.PutExtra("caller","com.jalnevan.launcher");
_i.PutExtra("method","update");
// The serialized bytes go as Base64 text, so they travel in a string extra.
_i.PutExtra("payload",_su.EncodeBase64(_bytes));
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(_i.getObject()));
if (true) break;

case 33:
this.state = 36;
;
if (true) break;

case 35:
this.state = 36;
this.catchState = 42;
anywheresoftware.b4a.keywords.Common.LogImpl("40042555",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
if (true) break;

case 36:
this.state = 39;
this.catchState = 42;
;
if (true) break;

case 38:
this.state = 39;
mostCurrent._mod_log._logt(processBA,"AH1-I49",_sme,_ssub,"Atlas VPN not installed. Skipping updating app list");
if (true) break;

case 39:
this.state = 40;
;
if (true) break;

case 40:
this.state = 43;
;
if (true) break;

// Any failure outside the inner try lands here and falls through to state 43, so the task is still
// reported finished.
case 42:
this.state = 43;
this.catchState = 0;
mostCurrent._mod_log._error(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
if (true) break;

case 43:
this.state = 48;
this.catchState = 0;
;
// An empty task id means the call did not come through the serial processor, so there is nothing
// to report.
if (_taskid.equals("") == false) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 48;
_serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
if (true) break;

case 48:
this.state = 49;
;
if (true) break;

case 49:
this.state = 54;
// The retry is scheduled only after the task is reported finished, and only when there was no
// connection.
if (_reschedule) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 54;
_schedule_updateallowlistfuture((long) (1000));
if (true) break;

case 54:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);return;

default:
if (true) break;
                    }
                } catch (Exception e) {
                    // A catchState of 0 means no handler is active, so the exception leaves the
                    // resumable sub instead of looping back.
                    if (this.catchState == 0) {
                        throw e;
                    }
                    // The exception is stored so that LastException in the handler state can read
                    // its message.
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }
/**
 * This resumable sub asks main to show itself and always returns true. Errors are logged, not
 * raised.
 */
public static class ResumableSub_Task_ShowMain extends BA.ResumableSub {
        public ResumableSub_Task_ShowMain(com.jalnevan.launcher.starter parent, String taskid, Object[] params) {
            this.parent = parent;
            this._taskid = taskid;
            this._params = params;
        }
        com.jalnevan.launcher.starter parent;
        String _taskid;
        Object[] _params;
        boolean _retval = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            // state machine of the resumable sub; exceptions jump to catchState when it is set
            while (true) {
                try {
                    switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = 1;
_retval = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 9;
if (true) break;

case 4:
this.state = 7;
// ShowMain is called only while main is not paused. The return value stays true even when the call
// is skipped or throws.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject()))) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"ShowMain");
if (true) break;

case 7:
this.state = 10;
;
if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
mostCurrent._mod_log._error(processBA,_sme,"Task_ShowMain",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);return;

default:
if (true) break;
                    }
                } catch (Exception e) {
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }
}
