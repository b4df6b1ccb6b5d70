/*
 * Runs one request/response exchange with a server over a websocket, chosen by a function code:
 * fetching the app allowlist, pincodes, profiles, report settings or identity, or uploading
 * encrypted status reports. A caller runs _initialize with the function, host and port, then
 * _processrequest to connect, and waits on _result. The server's ServerReady event triggers the
 * outgoing request. The matching wsh_* reply handler stores the answer in _output and calls _done.
 * The kill timer ends the exchange with failure if no reply comes in time. _done closes the socket
 * and raises RequestFinished, which resumes _result with the success flag.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.object.B4XEncryption;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cls_wsh_handler_whitelist extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Backs _result as a two-state coroutine: state 0 arms the kill timer and suspends on the
	 * requestfinished event, and state 1 returns the boolean carried by that event.
	 */
	public static class ResumableSub_Result extends BA.ResumableSub {
		public ResumableSub_Result(com.jalnevan.launcher.cls_wsh_handler_whitelist parent) {
			this.parent = parent;
		}
		private com.jalnevan.launcher.cls_wsh_handler_whitelist parent;
		boolean _success = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				switch (state) {
					case -1: {
						Common.ReturnFromResumableSub(this, null);
						return;
					}
					case 0:
						state = -1;
						// Arming the timer here covers a caller that awaits the result without
						// going through _processrequest; Kill_Tick then still ends the wait after
						// _timeout.
						parent._killtimer.setEnabled(true);
						mod_log._info(parent.getActivityBA(),parent._sme,"Result","Waiting for RequestFinished - Function ["+Common.SmartStringFormatter("",(Object)(parent._function))+"]");
						Common.WaitFor("requestfinished", ba, this, null);
						state = 1;
						return;
					case 1:
						state = -1;
						// result[0] is the flag that _done passes to CallSubDelayed2 for
						// RequestFinished.
						_success = (Boolean) result[0];
						mod_log._info(parent.getActivityBA(),parent._sme,"Result","RequestFinished - success: "+Common.SmartStringFormatter("",(Object)(_success))+" - Function ["+Common.SmartStringFormatter("",(Object)(parent._function))+"]");
						Common.ReturnFromResumableSub(this, _success);
						return;
				}
			}
		}
	}
    /**
     * Static, so every instance shares one reflective table of subs, filled by the first instance
     * that initializes.
     */
    private static HashMap<String, Method> htSubs;

    /**
     * Builds the BA context once per instance, then runs _class_globals, either directly by
     * reflection in shell mode or by raising class_globals through the runtime. This reset is what
     * sets _timeout, _killtimer and _wsh before _initialize uses them.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.jalnevan.launcher.cls_wsh_handler_whitelist");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            this.getClass().getMethod("_class_globals", com.jalnevan.launcher.cls_wsh_handler_whitelist.class).invoke(this, new Object[] {null});
        } else
            this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Only SendStatusReports is dispatched here, because it is reached through CallSubDelayed by
     * name; any other name returns SubNotFound and is left to the runtime's lookup in htSubs.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "SENDSTATUSREPORTS"))
            return _sendstatusreports();
        return BA.SubDelegator.SubNotFound;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public int _errorcode = 0;
public String _host = "";
public String _port = "";
public int _function = 0;
public String _id = "";
public String _eventid = "";
public String _appid = "";
/**
 * Request payload: for the status report function, a Base64 string; for the status reports
 * function, a java.util.List of main_2._homestat that is consumed from the front as reports are
 * acknowledged.
 */
public Object _input = null;
/**
 * Reply payload: the first element of the server's reply, True after an allowlist load, or for
 * multiple reports a map holding reportsSent and lastReportID.
 */
public Object _output = null;
public int _timeout = 0;
public String _sme = "";
public anywheresoftware.b4a.objects.Timer _killtimer = null;
public com.jalnevan.launcher.websockethandler _wsh = null;
public String _url = "";
/**
 * Set by the first _done call; later calls see it and only log a warning and tidy up, so
 * RequestFinished is raised at most once per instance.
 */
public boolean _finished = false;
/**
 * Set by wsh_Closed so _done does not close a socket that has already closed.
 */
public boolean _closed = false;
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
 * Resets every field to its starting value; runs from innerInitialize before _initialize copies in
 * the caller's arguments.
 */
public String  _class_globals() throws Exception{
_errorcode = 0;
_host = "";
_port = "";
_function = 0;
_id = "";
_eventid = "";
_appid = "";
_input = new Object();
_output = new Object();
// Kill timer interval in milliseconds: the request fails 10 seconds after the timer is enabled
// unless _done stops it first.
_timeout = 10000;
_sme = "cls_wsh_handler_whitelist";
_killtimer = new anywheresoftware.b4a.objects.Timer();
_wsh = new com.jalnevan.launcher.websockethandler();
_url = "";
_finished = false;
_closed = false;
return "";
}
/**
 * Ends the request. The first call stops the kill timer, marks it finished, closes the socket if
 * still open, and queues RequestFinished with the flag. Later calls, for example a reply that
 * arrives just after a timeout, only stop the timer and close again.
 */
public String  _done(boolean _success) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_finished)) { 
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_finished = anywheresoftware.b4a.keywords.Common.True;
if (anywheresoftware.b4a.keywords.Common.Not(_closed)) { 
_wsh._close();};
// Delayed so the event is delivered after the current handler returns, which lets the waiting
// _result resume from the message queue rather than inside a websocket callback.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"RequestFinished",(Object)(_success));
 }else {
_mod_log._warn(getActivityBA(),_sme,"Done","Already finished (multiple Done calls) - Function ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_function))+"]");
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (anywheresoftware.b4a.keywords.Common.Not(_closed)) { 
_wsh._close();};
 };
return "";
}
public String  _getconnection() throws Exception{
int _p = 0;
// The event prefix "wsh" routes the handler's events to the wsh_* subs of this class.
_wsh._initialize(ba,this,"wsh");
try { 
// Status reports go to the plain websocket endpoint, everything else to the secure whitelist endpoint
if ((_function==_mod_const._ws_statusreport)) { 
// Round-trips the port through a number so it is formatted as an integer in the URL; the secure
// branch below inserts the port string as given.
_p = (int) (Double.parseDouble(_port));
_url = "ws://"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_host))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_p))+"/se_home";
 }else if((_function==_mod_const._ws_statusreports)) { 
_p = (int) (Double.parseDouble(_port));
_url = "ws://"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_host))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_p))+"/se_home";
 }else {
_url = "wss://"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_host))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_port))+"/whitelist";
 };
_wsh._connect(_url);
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("25231373","GetConnection::"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage())),0);
 };
return "";
}
/**
 * Must run before _processrequest: it stores the function code, host and port and creates the kill
 * timer, which raises Kill_Tick. The interval is taken from _timeout at this moment.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,int _funct,String _hst,String _prt) throws Exception{
innerInitialize(_ba);
_function = _funct;
_host = _hst;
_port = _prt;
_killtimer.Initialize(ba,"Kill",_timeout);
return "";
}
/**
 * Fires only while the timer is enabled and no reply has arrived; ends the request as failed.
 */
public String  _kill_tick() throws Exception{
_mod_log._info(getActivityBA(),_sme,"Kill_Tick","Request Timeout - Function ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_function))+"]");
_done(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Parses the raw allowlist and replaces the stored allowlist with it, returning whether that
 * succeeded. Each line needs at least five tab-separated fields: alias, identifier, numeric app
 * type, app id and numeric identifier type, plus an optional download URL. A short line or a
 * non-numeric type throws, is caught and returns false, and the stored list is then left
 * unchanged.
 */
public boolean  _process_whitelist2(String _data) throws Exception{
String[] _lines = null;
int _r = 0;
String[] _fields = null;
com.jalnevan.launcher.main_2._appentry _incoming = null;
anywheresoftware.b4a.objects.collections.List _new_whitelist_incoming = null;
_lines = new String[(int) (0)];
java.util.Arrays.fill(_lines,"");
_fields = new String[(int) (0)];
java.util.Arrays.fill(_fields,"");
_new_whitelist_incoming = new anywheresoftware.b4a.objects.collections.List();
_new_whitelist_incoming.Initialize();
// Stops the timeout because the reply has arrived; parsing is local from here on.
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
try { 
// An empty payload is only warned about. The empty list is still passed on to replace the stored
// allowlist, and true is returned.
if (_data.length()==0) { 
_mod_log._warn(getActivityBA(),_sme,"process_whitelist2","Received empty whitelist");
 }else {
// One entry per CR-separated line, fields separated by TAB
_lines = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))),_data);
{
final int step15 = 1;
final int limit15 = (int) (_lines.length-1);
_r = (int) (0) ;
for (;_r <= limit15 ;_r = _r + step15 ) {
// Example: "Maps<TAB>id<TAB>1<TAB>7<TAB>2<TAB>u" splits into six fields, so the sixth becomes
// download_url; with only five fields download_url keeps its default.
_fields = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9))),_lines[_r]);
_incoming = new com.jalnevan.launcher.main_2._appentry();
_incoming.Initialize();
_incoming.alias = _fields[(int) (0)];
_incoming.identifier = _fields[(int) (1)];
_incoming.app_type = (int) (Double.parseDouble(_fields[(int) (2)]));
_incoming.app_id = _fields[(int) (3)];
_incoming.identifier_type = (int) (Double.parseDouble(_fields[(int) (4)]));
if (_fields.length>=6) { 
_incoming.download_url = _fields[(int) (5)];
 }else {
// This check only logs, and the entry is added either way; identifier_type was already parsed
// above, so a non-numeric value would have thrown before reaching here.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_fields[(int) (4)])) { 
if (_mod_const._identifier_type_apk_other!=Double.parseDouble(_fields[(int) (4)])) { 
_mod_log._error(getActivityBA(),_sme,"process_whitelist2","Only identifier type 3 has no download URL. This entry identifier type: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_fields[(int) (4)]))+"]");
 };
 }else {
_mod_log._error(getActivityBA(),_sme,"process_whitelist2","identifier_type is not a number: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_fields[(int) (4)]))+"]");
 };
 };
_new_whitelist_incoming.Add((Object)(_incoming));
 }
};
 };
// Reached only if every line parsed, so one bad line leaves the stored allowlist as it was.
_starter._typedb._replace_allowlist(_new_whitelist_incoming);
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_mod_log._error(getActivityBA(),_sme,"process_whitelist2",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage());
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Starts the request: the timer is armed before connecting so a connection that never opens or
 * never answers still ends in Kill_Tick.
 */
public String  _processrequest() throws Exception{
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_getconnection();
return "";
}
/**
 * Returns true for null or any reply other than "FAILED", compared case-insensitively, so "failed"
 * also counts as failure and is logged with the server and function.
 */
public boolean  _responseisnotfailed(Object _object) throws Exception{
boolean _failure = false;
_failure = anywheresoftware.b4a.keywords.Common.False;
try { 
if (_object!= null) { 
_failure = BA.ObjectToString(_object).equalsIgnoreCase("FAILED");
if (_failure) { 
_mod_log._error(getActivityBA(),_sme,"ResponseIsNotFailed","Server ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_host))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_port))+"] responded with FAILED for function ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_function))+"]");}
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("26607625",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return anywheresoftware.b4a.keywords.Common.Not(_failure);
}
/**
 * Starts ResumableSub_Result and hands it back as a wrapper the caller can Wait For; it completes
 * with the success flag from _done.
 */
public Common.ResumableSubWrapper  _result() throws Exception{
ResumableSub_Result rsub = new ResumableSub_Result(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Empty body; the RequestFinished event is consumed by the WaitFor in ResumableSub_Result.
 */
public void  _requestfinished(boolean _success)throws Exception{
}
/**
 * Empty body; the ser_objecttobytes event is consumed by the WaitFor in
 * ResumableSub_SendStatusReport2.
 */
public void  _ser_objecttobytes(boolean _success,byte[] _bytes)throws Exception{
}
/**
 * Sends one prepared report: decodes the Base64 in _report, encrypts the bytes with B4XEncryption
 * using _host as the password, re-encodes to Base64 and sends it as Status_Report_AES together
 * with _id under "imei".
 */
public String  _sendstatusreport(Object _report) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
byte[] _b = null;
String _ecb64 = "";
anywheresoftware.b4a.objects.collections.Map _data = null;
_su = new anywheresoftware.b4a.objects.StringUtils();
_b = new byte[(int) (0)];
_b = _su.DecodeBase64(BA.ObjectToString(_report));
_ecb64 = "";
_ecb64 = _su.EncodeBase64(new B4XEncryption().Encrypt(_b,_host));
_data = new anywheresoftware.b4a.objects.collections.Map();
_data = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id),(Object)("report"),(Object)(_ecb64)});
_wsh._sendeventtoserver("Status_Report_AES",_data);
return "";
}
/**
 * Starts the coroutine that serializes, encrypts and sends one main_2._homestat report.
 */
public void  _sendstatusreport2(final main_2._homestat _report) throws Exception{
new ResumableSub_SendStatusReport2(this,_report).resume(ba, null);

}
/**
 * Coroutine: state 0 starts asynchronous serialization and suspends, state 12 collects the flag
 * and bytes, state 1 picks the send branch (3) or skips to the end (4). If serialization fails
 * nothing is sent and _done is not called, so the kill timer ends the request.
 */
public static class ResumableSub_SendStatusReport2 extends BA.ResumableSub {
public ResumableSub_SendStatusReport2(com.jalnevan.launcher.cls_wsh_handler_whitelist parent,main_2._homestat _report) {
this.parent = parent;
this._report = _report;
}
private com.jalnevan.launcher.cls_wsh_handler_whitelist parent;
main_2._homestat _report;
B4XSerializator _ser = null;
boolean _success = false;
byte[] _bytes = null;
StringUtils _su = null;
B4XEncryption _c = null;
byte[] _b = null;
String _ecb64 = "";
Map _data = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1: {
return;}
case 0:
_ser = new B4XSerializator();
_ser.ConvertObjectToBytesAsync(ba,_report,"ser");
// Passing _ser as sender makes this wait match only this serializer's completion event.
Common.WaitFor("ser_objecttobytes", ba, this, _ser);
this.state = 12;
return;
case 12:
this.state = 1;
_success = (Boolean) result[0];
_bytes = (byte[]) result[1];
if (true) break;

case 1:
this.state = 4;
if (_success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_su = new StringUtils();
_c = new B4XEncryption();
// Same encryption as _sendstatusreport, but applied to the serialized object bytes instead of
// decoded Base64.
_b = _c.Encrypt(_bytes,parent._host);
_ecb64 = _su.EncodeBase64(_b);
_data = new Map();
_data = Common.createMap(new Object[] {(Object)("imei"),(Object)(parent._id),(Object)("report"),(Object)(_ecb64)});
parent._wsh._sendeventtoserver("Status_Report_AES",_data);
 if (true) break;

case 4:
this.state = -1;
if (true) break;
            }
        }
    }
}
/**
 * One step of the multi-report loop. It sends the first report in _input, and when the list is
 * empty it ends the request as successful. It is called again through CallSubDelayed each time the
 * server acknowledges a report.
 */
public String  _sendstatusreports() throws Exception{
anywheresoftware.b4a.objects.collections.List _reports = null;
main_2._homestat _report = null;
_reports = new anywheresoftware.b4a.objects.collections.List();
// The wrapper is built around the list object held in _input, so removals made in
// wsh_ServerStatusReport show up here.
_reports = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_input));
if (_reports.getSize()>0) { 
_report = (main_2._homestat)(_reports.Get((int) (0)));
_mod_log._debug(getActivityBA(),_sme,"SendStatusReports","Sending "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_report.TimeStamp)+", report 1 of "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_reports.getSize())));
_sendstatusreport2(_report);
 }else {
_done(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Only records and logs the close; it does not call _done, so a close before any reply still ends
 * through the kill timer.
 */
public String  _wsh_closed(String _reason) throws Exception{
_closed = anywheresoftware.b4a.keywords.Common.True;
_mod_log._info(getActivityBA(),_sme,"wsh_Closed",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_url))+" - "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_reason))+" - Function ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_function))+"] - Finished ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_finished))+"]");
return "";
}
public String  _wsh_connected() throws Exception{
_mod_log._info(getActivityBA(),_sme,"wsh_Connected","Connection to "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_url))+" - Function ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_function))+"]");
return "";
}
/**
 * Like the other single-reply handlers below: keeps the first element of the reply as _output and
 * ends the request, failing only if that element is "FAILED". An empty reply list makes Get(0)
 * throw out of the handler.
 */
public String  _wsh_lockpincode(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_output = _data.Get((int) (0));
_done(_responseisnotfailed(_output));
return "";
}
public String  _wsh_serveraccountprofile(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_output = _data.Get((int) (0));
_done(_responseisnotfailed(_output));
return "";
}
public String  _wsh_serverorganisationprofile(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_output = _data.Get((int) (0));
_done(_responseisnotfailed(_output));
return "";
}
public String  _wsh_serverpincode(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_output = _data.Get((int) (0));
_done(_responseisnotfailed(_output));
return "";
}
/**
 * Handles the server's greeting. "READY" sends the request for _function, "OK" is only logged, and
 * any other first element ends the request as failed. Exceptions, such as an empty list, are only
 * logged, leaving the kill timer to end the request.
 */
public String  _wsh_serverready(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
anywheresoftware.b4a.objects.collections.Map _map = null;
try { 
switch (BA.switchObjectToInt(BA.ObjectToString(_data.Get((int) (0))),"READY","OK")) {
case 0: {
_map = new anywheresoftware.b4a.objects.collections.Map();
_mod_log._info(getActivityBA(),_sme,"wsh_ServerReady","Server Ready for Function ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_function))+"]");
// Maps _function to the position of the matching constant, 0 to 11. A code that matches none sends
// nothing, so the request ends through the kill timer.
switch (BA.switchObjectToInt(_function,_mod_const._ws_get_whitelist,_mod_const._ws_get_pincode,_mod_const._ws_get_organizationprofile,_mod_const._ws_get_accountprofile,_mod_const._ws_statusreport,_mod_const._ws_statusreports,_mod_const._ws_get_statusreportport,_mod_const._ws_get_statusreporthost,_mod_const._ws_get_reportfrequency,_mod_const._ws_get_lockpincode,_mod_const._ws_get_whoami,_mod_const._ws_get_whoami_userid)) {
case 0: {
// The allowlist request carries the device id and _whitelist_all as the list type; the reply
// arrives in wsh_ServerWhitelist.
_map = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id),(Object)("type"),(Object)(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mod_const._whitelist_all)))});
_wsh._sendeventtoserver("Login_Credentials",_map);
 break; }
case 1: {
// Several requests share the Login_Credentials event and differ only in the extra key, whose value
// is always "0" here.
_map = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id),(Object)("pincode"),(Object)("0")});
_wsh._sendeventtoserver("Login_Credentials",_map);
 break; }
case 2: {
_map = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id),(Object)("organisationprofile"),(Object)("0")});
_wsh._sendeventtoserver("Login_Credentials",_map);
 break; }
case 3: {
_map = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id),(Object)("accountprofile"),(Object)("0")});
_wsh._sendeventtoserver("Login_Credentials",_map);
 break; }
case 4: {
// The single-report function sends _input straight away; its acknowledgement in
// wsh_ServerStatusReport ends the request as successful.
_sendstatusreport(_input);
 break; }
case 5: {
// output keeps track of how many reports were sent
_output = anywheresoftware.b4a.keywords.Common.createMap(new Object[0]).getObject();
// Delayed so the first send starts after this event handler has returned; the same delayed call
// drives each later report.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,this,"SendStatusReports");
 break; }
case 6: {
_map = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id),(Object)("sslstatusport"),(Object)("0")});
_wsh._sendeventtoserver("Login_Credentials",_map);
 break; }
case 7: {
_map = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id)});
_wsh._sendeventtoserver("request_sslstatushost",_map);
 break; }
case 8: {
_map = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id),(Object)("statusreportfrequency"),(Object)("0")});
_wsh._sendeventtoserver("Login_Credentials",_map);
 break; }
case 9: {
_map = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id)});
_wsh._sendeventtoserver("request_lockpincode",_map);
 break; }
case 10: {
_map = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id)});
_wsh._sendeventtoserver("request_whoami",_map);
 break; }
case 11: {
_map = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("imei"),(Object)(_id)});
_wsh._sendeventtoserver("request_whoami_userid",_map);
 break; }
}
;
 break; }
// "OK" is treated as a greeting only; the exchange waits for a later "READY".
case 1: {
_mod_log._info(getActivityBA(),_sme,"wsh_ServerReady","Hello from Server");
 break; }
default: {
_done(anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
} 
       catch (Exception e) {
			ba.setLastException(e);
_mod_log._error(getActivityBA(),_sme,"wsh_ServerReady","Server Ready Error for Function ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_function))+"]: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage())));
 };
return "";
}
/**
 * Same single-reply pattern as wsh_LockPincode.
 */
public String  _wsh_serversslstatushost(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_output = _data.Get((int) (0));
_done(_responseisnotfailed(_output));
return "";
}
public String  _wsh_serversslstatusport(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_output = _data.Get((int) (0));
_done(_responseisnotfailed(_output));
return "";
}
/**
 * Handles the acknowledgement of a status report. With a single report the request ends
 * successfully whatever the reply holds. With multiple reports, a non-failed reply counts the
 * report, drops it and sends the next, and an empty list or a FAILED reply ends the request with
 * true, leaving unsent reports in _input.
 */
public String  _wsh_serverstatusreport(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
anywheresoftware.b4a.objects.collections.List _reports = null;
anywheresoftware.b4a.objects.collections.Map _x = null;
// Stopped while the reply is handled and re-armed below only when another report is about to go
// out, so each report gets its own 10-second window.
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
switch (BA.switchObjectToInt(_function,_mod_const._ws_statusreport,_mod_const._ws_statusreports)) {
case 0: {
_done(anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
if (_responseisnotfailed(_data.Get((int) (0)))) { 
_reports = new anywheresoftware.b4a.objects.collections.List();
_reports = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_input));
if (_reports.getSize()>0) { 
_x = new anywheresoftware.b4a.objects.collections.Map();
_x = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_output));
// Example: reportsSent is absent at first, so GetDefault gives 0 and 1 is stored; after three
// acknowledgements it holds 3.
_x.Put((Object)("reportsSent"),(Object)(((int)(BA.ObjectToNumber(_x.GetDefault((Object)("reportsSent"),(Object)(0)))+1))));
// Records the TimeStamp of the report just acknowledged, read before it is removed from the front
// of the list.
_x.Put((Object)("lastReportID"),(Object)(((main_2._homestat)(_reports.Get((int) (0)))).TimeStamp));
// Drop the acknowledged report and continue with the next one
_reports.RemoveAt((int) (0));
_killtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,this,"SendStatusReports");
 }else {
_done(anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
_done(anywheresoftware.b4a.keywords.Common.True);
 };
 break; }
}
;
return "";
}
/**
 * Same single-reply pattern as wsh_LockPincode, for the report frequency setting.
 */
public String  _wsh_serverstatusreportfreq(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_output = _data.Get((int) (0));
_done(_responseisnotfailed(_output));
return "";
}
/**
 * Receives the allowlist text. _output is set to True before parsing, and the request's success is
 * whatever _process_whitelist2 returns.
 */
public String  _wsh_serverwhitelist(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
String _raw_whitelist = "";
_raw_whitelist = BA.ObjectToString(_data.Get((int) (0)));
_output = (Object)(anywheresoftware.b4a.keywords.Common.True);
_done(_process_whitelist2(_raw_whitelist));
return "";
}
/**
 * Same single-reply pattern as wsh_LockPincode.
 */
public String  _wsh_whoami(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_output = _data.Get((int) (0));
_done(_responseisnotfailed(_output));
return "";
}
/**
 * Same single-reply pattern as wsh_LockPincode.
 */
public String  _wsh_whoami_userid(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_output = _data.Get((int) (0));
_done(_responseisnotfailed(_output));
return "";
}
}
