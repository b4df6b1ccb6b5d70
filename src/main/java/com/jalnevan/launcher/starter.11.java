package com.jalnevan.launcher;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;

/**
 * Service whose receiver forwards broadcasts to it; its static fields hold settings and status
 * shared by the resumable subs below.
 */
public class starter extends Service {
	public static class starter_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            // The triggering intent travels as the "b4a_internal_intent" extra; a null intent
            // starts the service with no extra.
            Intent in = new Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, true, BA.class);
        }

    }
	static starter mostCurrent;
    public static BA processBA;
    
    public static cls_app_settings _appsettings = null;
public static cls_type_db _typedb = null;
public static String _sme = "";
public static main_2._homestat _statusinfo = null;
public static double _gps_lon = 0;
public static double _gps_lat = 0;
public static long _gps_fix = 0L;
public mod_common _mod_common = null;
public mod_const _mod_const = null;
public mod_functions _mod_functions = null;
public mod_log _mod_log = null;

/**
 * Fills _statusinfo from settings and device data, stores a serialized copy through _typedb, then
 * schedules the next report. It logs and returns early when not registered, when status is not
 * initialized, or when the ID is empty.
 */
public static class ResumableSub_SendStatusLog extends BA.ResumableSub {
public ResumableSub_SendStatusLog(starter parent,boolean _showtoasts) {
this.parent = parent;
this._showtoasts = _showtoasts;
}
starter parent;
boolean _showtoasts;
Phone _p = null;
B4XSerializator _ser = null;
boolean _success = false;
byte[] _bytes = null;
Object _newobject = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","Start");
if (true) break;

case 1:
this.state = 4;
if (Common.Not(parent._appsettings._isregistered())) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","NOT REGISTERED - AppSettings.IsRegistered="+Common.SmartStringFormatter("",(Object)(parent._appsettings._isregistered())));
return;

case 4:
this.state = 7;
if (Common.Not(parent._statusinfo.IsInitialized)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","NOT READY - StatusInfo.IsInitialized="+Common.SmartStringFormatter("",(Object)(parent._statusinfo.IsInitialized)));
return;

case 7:
this.state = 10;
if ((parent._appsettings._getid()).equals("")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","NO USER ID - AppSettings.ID="+Common.SmartStringFormatter("",(Object)(parent._appsettings._getid())));
return;

case 10:
this.state = 11;
_p = new Phone();
if (true) break;

case 11:
this.state = 14;
if (Common.Not(parent._statusinfo.IsInitialized)) { 
this.state = 13;
} if (true) break;

case 13:
this.state = 14;
parent._statusinfo.Initialize();
parent._statusinfo.ConnectionStatus.Initialize();
if (true) break;

case 14:
this.state = 15;
parent._statusinfo.AppVersion = B4AApplication.getVersionName();
// Overwrites the previous line: the final value is the version name with "*" appended, e.g. "1.4"
// becomes "1.4*".
parent._statusinfo.AppVersion = Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionName()))+"*";
parent._statusinfo.Email = "dummy@dummy.net";
parent._statusinfo.OSVersion = _p.getSdkVersion();
parent._statusinfo.Manufacturer = _p.getManufacturer();
parent._statusinfo.Product = _p.getProduct();
parent._statusinfo.Model = _p.getModel();
parent._statusinfo.Status = (int) (1);
parent._statusinfo.Version = (int) (1);
parent._statusinfo.imei = parent._appsettings._getid();
parent._statusinfo.TimeStamp = DateTime.getNow();
parent._statusinfo.UpTime = parent.mostCurrent._mod_common._getphoneuptime(processBA);
parent._statusinfo.IsDefault = parent._appsettings._isdefaultlauchner(B4AApplication.getPackageName());
parent._statusinfo.Locked = parent._appsettings._getlocked();
// 1 when power saver is on, 0 otherwise.
parent._statusinfo.power_saver = (int) (BA.ObjectToNumber(parent.mostCurrent._mod_functions._ispowersaver(processBA) ? 1 : 0));
// Status is 0 when home is disabled, otherwise 1
parent._statusinfo.Status = (int) (BA.ObjectToNumber(parent._appsettings._gethomedisabled() ? 0 : 1));
parent._statusinfo.FailedPinCount = parent._appsettings._getpinfailures();
parent._statusinfo.LastLockTimeStamp = parent._appsettings._getlastlockts();
parent._statusinfo.LastUnlockTimeStamp = parent._appsettings._getlastunlockts();
// Period in minutes, cast to int.
parent._statusinfo.ReportInterval = (int) (parent._appsettings._getstatuslogperiodinminutes());
parent._statusinfo.gps_lon = BA.NumberToString(parent._gps_lon);
parent._statusinfo.gps_lat = BA.NumberToString(parent._gps_lat);
parent._statusinfo.gps_fix = parent._gps_fix;
if (true) break;

case 15:
this.state = 18;
// Either this check or the cell-service check sets SignalLevel to 9. If neither applies,
// SignalLevel keeps whatever it already held.
if (!parent._simstateok()) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
parent._statusinfo.SignalLevel = (int) (9);
if (true) break;

case 18:
this.state = 21;
if ((parent._getcellservice()).equals("X")) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
parent._statusinfo.SignalLevel = (int) (9);
if (true) break;

case 21:
// From here until state 38 clears it, any exception in states 23 to 35 resumes at 37 instead of
// ending the sub.
this.state = 38;
this.catchState = 37;
this.state = 23;
if (true) break;

case 23:
this.state = 24;
this.catchState = 37;
// Round-trip the status through the serializer before storing it
_ser = new B4XSerializator();
// The "ser" prefix must match the "ser_objecttobytes" event waited on next. When it resumes,
// result[0] is the success flag and result[1] the bytes.
_ser.ConvertObjectToBytesAsync(processBA,(Object)(parent._statusinfo),"ser");
Common.WaitFor("ser_objecttobytes", processBA, this, (Object)(_ser));
this.state = 39;
return;
case 39:
this.state = 24;
_success = (Boolean) result[0];
_bytes = (byte[]) result[1];
if (true) break;

case 24:
this.state = 35;
if (_success) { 
this.state = 26;
}else {
this.state = 34;
}if (true) break;

case 26:
this.state = 27;
_ser = new B4XSerializator();
// Same prefix rule as the encode step, this time for "ser_bytestoobject". result[1] holds the
// decoded object.
_ser.ConvertBytesToObjectAsync(processBA,_bytes,"ser");
Common.WaitFor("ser_bytestoobject", processBA, this, (Object)(_ser));
this.state = 40;
return;
case 40:
this.state = 27;
_success = (Boolean) result[0];
_newobject = result[1];
if (true) break;

case 27:
this.state = 32;
if (_success) { 
this.state = 29;
}else {
this.state = 31;
}if (true) break;

case 29:
this.state = 32;
// The stored entry is the decoded object, not _statusinfo itself.
parent._typedb._addstatuslogentry((main_2._homestat)(_newobject));
if (true) break;

case 31:
this.state = 32;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","B4XSerializator - decoding - failed");
if (true) break;

case 32:
this.state = 35;
if (true) break;

case 34:
this.state = 35;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","B4XSerializator - encoding - failed");
if (true) break;

case 35:
this.state = 38;
if (true) break;

case 37:
this.state = 38;
this.catchState = 0;
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","B4XSerializator - error -  "+Common.SmartStringFormatter("",(Object)(Common.LastException(processBA).getMessage())));
if (true) break;

// Success, failure and error paths all end here, so every attempt that passed the early checks
// reschedules. The early returns for unregistered, uninitialized or empty-ID cases never reach
// this state and don't reschedule. catchState is cleared first, so an exception from the
// reschedule or the log call propagates.
case 38:
this.state = -1;
this.catchState = 0;
parent._schedule_sendstatusreport();
parent.mostCurrent._mod_log._info(processBA,parent._sme,"SendStatusLog","Finish");
if (true) break;

            }
        } catch (Exception e) {
            // catchState 0 means no handler is active, so the exception propagates. Otherwise
            // control jumps to the handler state, and the exception is kept so that state 37 can
            // read it through LastException.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}

/**
 * Fetches the PIN, and the status host and port, according to the mode in _appsettings. The mode
 * checks are tested in order, so registered wins even when serverless or force-locked is also
 * true.
 */
public static class ResumableSub_request_pincode extends BA.ResumableSub {
public ResumableSub_request_pincode(starter parent) {
this.parent = parent;
}
starter parent;
String _ssub = "";
cls_wsh_handler_whitelist _ws_get_statusreportport = null;
boolean _success = false;
cls_wsh_handler_whitelist _ws_get_statusreporthost = null;
cls_wsh_handler_whitelist _ws_get_pincode = null;
cls_sos_pincode _sosrequest = null;
String _sospincode = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
_ssub = "request_pincode";
if (true) break;

case 1:
this.state = 34;
if (parent._appsettings._isregistered()==Common.True) { 
this.state = 3;
}else if(parent._appsettings._isserverless()==Common.True) { 
this.state = 17;
}else if(parent._appsettings._isforcelocked()==Common.True) { 
this.state = 31;
}else {
this.state = 33;
}if (true) break;

case 3:
this.state = 4;
_ws_get_statusreportport = new cls_wsh_handler_whitelist();
_ws_get_statusreportport._initialize(processBA,parent.mostCurrent._mod_const._ws_get_statusreportport,parent._appsettings._getlink(),parent._appsettings._getport());
_ws_get_statusreportport._id = parent._appsettings._getid();
// Port, host and PIN are requested one after another, each waiting for its own "complete". A
// failed request leaves its setting unchanged and does not stop the later ones.
_ws_get_statusreportport._processrequest();
Common.WaitFor("complete", processBA, this, (Object)(_ws_get_statusreportport._result()));
this.state = 35;
return;
case 35:
this.state = 4;
_success = (Boolean) result[0];
if (true) break;

case 4:
this.state = 7;
if (_success) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._appsettings._setstatusport(BA.ObjectToString(_ws_get_statusreportport._output));
if (true) break;

case 7:
this.state = 8;
_ws_get_statusreporthost = new cls_wsh_handler_whitelist();
_ws_get_statusreporthost._initialize(processBA,parent.mostCurrent._mod_const._ws_get_statusreporthost,parent._appsettings._getlink(),parent._appsettings._getport());
_ws_get_statusreporthost._id = parent._appsettings._getid();
_ws_get_statusreporthost._processrequest();
Common.WaitFor("complete", processBA, this, (Object)(_ws_get_statusreporthost._result()));
this.state = 36;
return;
case 36:
this.state = 8;
_success = (Boolean) result[0];
if (true) break;

case 8:
this.state = 11;
if (_success) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
parent._appsettings._setstatushost(BA.ObjectToString(_ws_get_statusreporthost._output));
if (true) break;

case 11:
this.state = 12;
_ws_get_pincode = new cls_wsh_handler_whitelist();
_ws_get_pincode._initialize(processBA,parent.mostCurrent._mod_const._ws_get_pincode,parent._appsettings._getlink(),parent._appsettings._getport());
_ws_get_pincode._id = parent._appsettings._getid();
_ws_get_pincode._processrequest();
Common.WaitFor("complete", processBA, this, (Object)(_ws_get_pincode._result()));
this.state = 37;
return;
case 37:
this.state = 12;
_success = (Boolean) result[0];
if (true) break;

case 12:
this.state = 15;
if (_success) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
parent._appsettings._setpin(BA.ObjectToString(_ws_get_pincode._output));
if (true) break;

case 15:
this.state = 34;
if (true) break;

case 17:
this.state = 18;
if (true) break;

case 18:
this.state = 29;
// In serverless mode the PIN comes only from this package when it is installed; otherwise only a
// warning is logged.
if (parent.mostCurrent._mod_functions._isinstalled(processBA,"com.is.vitllinkSOS")) { 
this.state = 20;
}else {
this.state = 28;
}if (true) break;

case 20:
this.state = 21;
_sosrequest = new cls_sos_pincode();
_sosrequest._initialize(processBA);
Common.WaitFor("complete", processBA, this, (Object)(_sosrequest._fetch_sospincode()));
this.state = 38;
return;
case 38:
this.state = 21;
_sospincode = (String) result[0];
if (true) break;

case 21:
this.state = 26;
// An empty string counts as failure, and the stored PIN is left unchanged.
if ((_sospincode).equals("")) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 23:
this.state = 26;
parent.mostCurrent._mod_log._error2(processBA,parent._sme,_ssub,"Failed to retrieve Atlas SOS Pincode",Common.True);
if (true) break;

case 25:
this.state = 26;
parent._appsettings._setpin(_sospincode);
if (true) break;

case 26:
this.state = 29;
if (true) break;

case 28:
this.state = 29;
parent.mostCurrent._mod_log._warn2(processBA,parent._sme,_ssub,"Atlas SOS required for serverless mode",Common.True);
if (true) break;

case 29:
this.state = 34;
if (true) break;

case 31:
this.state = 34;
parent.mostCurrent._mod_log._info2(processBA,parent._sme,_ssub,"Force Locked state active, no pin retrieved",Common.False);
if (true) break;

case 33:
this.state = 34;
parent.mostCurrent._mod_log._error2(processBA,parent._sme,_ssub,"Unknown Atlas Home state, no pin retrieved",Common.False);
if (true) break;

case 34:
this.state = -1;
if (true) break;

            }
        }
    }
}

/**
 * Shows a one-button message and waits for it to close; the button result is read but not used.
 */
public static class ResumableSub_AppErrorMessage extends BA.ResumableSub {
public ResumableSub_AppErrorMessage(starter parent) {
this.parent = parent;
}
starter parent;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = -1;
// Only the positive button has a label; the cancel and negative labels are empty.
_sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Atlas Home has crashed multipe times. Please launch manually"),BA.ObjectToCharSequence("Atlas Home"),"Yes","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, (Object)(_sf));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
if (true) break;

            }
        }
    }
}
}
