/*
 * Runs one websocket request to a server's /events endpoint and turns its reply into stored events
 * or a finished flag. Initialize picks the request kind, host and port and sets up a 10-second
 * kill timer. ProcessRequest starts the timer and connects. When the server is ready,
 * wsh_ServerReady sends the request matching the chosen kind, and the wsh_* reply handlers store
 * events, close the socket or raise RequestFinished. Result waits for RequestFinished and returns
 * its Boolean, with False coming from a close or a timeout.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cls_wsh_handler_events extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance; only the first instance to initialize fills it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_wsh_handler_events");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run class_globals, so each Initialize resets every field, including a new
        // websockethandler and timer.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", cls_wsh_handler_events.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public int _errorcode = 0;
public String _host = "";
public String _port = "";
/**
 * Holds one of the three mod_const request codes that wsh_ServerReady switches on.
 */
public int _function = 0;
/**
 * _id, _eventid and _appid are not set by Initialize; the request sends whatever they hold, which
 * is an empty string unless it is set in between.
 */
public String _id = "";
public String _eventid = "";
public String _appid = "";
public Object _input = null;
public Object _output = null;
public int _timeout = 0;
public String _sme = "";
public anywheresoftware.b4a.objects.Timer _killtimer = null;
public com.jalnevan.launcher.websockethandler _wsh = null;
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
_errorcode = 0;
_host = "";
_port = "";
_function = 0;
_id = "";
_eventid = "";
_appid = "";
_input = new Object();
_output = new Object();
// request timeout in milliseconds
_timeout = (int) (10000);
_sme = "cls_wsh_handler_events";
_killtimer = new anywheresoftware.b4a.objects.Timer();
_wsh = new com.jalnevan.launcher.websockethandler();
return "";
}
public String  _getconnection() throws Exception{
// Initialized with the prefix "wsh", so the handler's events arrive in the wsh_* subs of this
// instance; it runs again on every call.
_wsh._initialize(ba,this,"wsh");
_wsh._connect("wss://"+__c.SmartStringFormatter("",(Object)(_host))+":"+__c.SmartStringFormatter("",(Object)(_port))+"/events");
return "";
}
/**
 * The timer gets the value of _timeout, 10000 ms, because class_globals has just set it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,int _request_function,String _server_host,String _server_port) throws Exception{
innerInitialize(_ba);
_function = _request_function;
_host = _server_host;
_port = _server_port;
_killtimer.Initialize(ba,"Kill",_timeout);
return "";
}
public String  _kill_tick() throws Exception{
mod_log._info(getActivityBA(),_sme,"Kill_Tick","Request Timeout");
_killtimer.setEnabled(__c.False);
// Closing leads to wsh_Closed, which stops the timer. A timeout finishes the request as failed.
_wsh._close();
__c.CallSubDelayed2(ba,this,"RequestFinished",(Object)(__c.False));
return "";
}
/**
 * Returns True for empty input without storing anything; it returns False if any line fails, but
 * lines stored before the failure stay stored.
 */
public boolean  _process_events(String _input_events) throws Exception{
String[] _fields = null;
String[] _lines = null;
anywheresoftware.b4a.objects.collections.Map _map = null;
int _i = 0;
_map = new anywheresoftware.b4a.objects.collections.Map();
_map.Initialize();
try { 
if (_input_events.length()>0) { 
// one event per line, fields separated by tabs
_lines = __c.Regex.Split(BA.ObjectToString(__c.Chr((int) (13))),_input_events);
{
final int step9 = 1;
final int limit9 = (int) (_lines.length-1);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
// A line needs at least six tab-separated fields; for example
// "7<TAB>reboot<TAB>x<TAB>3<TAB>0<TAB>t" fills all six keys, while a shorter line throws and drops
// to the catch.
_fields = __c.Regex.Split(BA.ObjectToString(__c.Chr((int) (9))),_lines[_i]);
// A new map is made for each line, so every stored entry is its own map.
_map = new anywheresoftware.b4a.objects.collections.Map();
_map.Initialize();
_map.Put((Object)("event_id"),(Object)(_fields[(int) (0)]));
_map.Put((Object)("event_type"),(Object)(_fields[(int) (1)]));
_map.Put((Object)("event_parameter_string"),(Object)(_fields[(int) (2)]));
_map.Put((Object)("event_parameter_numeric"),(Object)(_fields[(int) (3)]));
_map.Put((Object)("event_status"),(Object)(_fields[(int) (4)]));
_map.Put((Object)("created"),(Object)(_fields[(int) (5)]));
starter._dbclass._addevententry(_map);
 }
};
};
return __c.True;
 } 
       catch (Exception e23) {
			ba.setLastException(e23);
return __c.False;
 }
}
/**
 * Starts the timeout before connecting, so a connection that never opens still ends through
 * Kill_Tick.
 */
public String  _processrequest() throws Exception{
_killtimer.setEnabled(__c.True);
_getconnection();
return "";
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _result() throws Exception{
ResumableSub_Result rsub = new ResumableSub_Result(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Pauses once at WaitFor and finishes with the Boolean that RequestFinished carries.
 */
public static class ResumableSub_Result extends BA.ResumableSub {
public ResumableSub_Result(cls_wsh_handler_events parent) {
this.parent = parent;
}
cls_wsh_handler_events parent;
boolean _success = false;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
// RequestFinished is raised by wsh_ServerEventsUpdate (True), or by a close or timeout (False). The
// awaited result is the Boolean it passes.
parent._killtimer.setEnabled(parent.__c.True);
parent.__c.WaitFor("requestfinished", ba, this, null);
this.state = 1;
return;
case 1:
this.state = -1;
_success = (Boolean) result[0];
parent.__c.ReturnFromResumableSub(this, _success);
return;
default:
break;
}
}
}
}
public String  _wsh_closed(String _reason) throws Exception{
// Every close stops the timer, whatever the reason, and finishes the request as failed; after
// ServerEventsUpdate's success nothing waits for it any more.
_killtimer.setEnabled(__c.False);
__c.CallSubDelayed2(ba,this,"RequestFinished",(Object)(__c.False));
return "";
}
/**
 * Nothing is sent on connect; the request goes out only once the server reports ready.
 */
public String  _wsh_connected() throws Exception{
return "";
}
public String  _wsh_serverevents(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
String _events = "";
// Only the first list item is read, as the whole event text.
_events = BA.ObjectToString(_data.Get((int) (0)));
// A "FAILED" reply, in any letter case, skips parsing; processing is scheduled only when every
// line was stored.
if (__c.Not(_events.equalsIgnoreCase("FAILED"))) { 
if (_process_events(_events)) { 
starter._schedule_processevents();
 };
 };
// Always closes, and the close then raises RequestFinished as False.
_wsh._close();
return "";
}
/**
 * The link data is not read here; the socket is just closed.
 */
public String  _wsh_servereventslink(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_wsh._close();
return "";
}
public String  _wsh_servereventsupdate(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
_wsh._close();
__c.CallSubDelayed2(ba,this,"RequestFinished",(Object)(__c.True));
return "";
}
public String  _wsh_serverready(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
anywheresoftware.b4a.objects.collections.Map _map2 = null;
// switchObjectToInt gives 0, 1 or 2 by which constant matches; any other code sends nothing and
// the request ends when the timer fires.
switch (BA.switchObjectToInt(_function,mod_const._ws_request_events,mod_const._ws_update_event,mod_const._ws_request_applink)) {
case 0:
_map2 = __c.createMap(new Object[]{(Object)("imei"),(Object)(_id),(Object)("event_status"),(Object)(""+__c.SmartStringFormatter("",(Object)(mod_const._ahes_unprocessed))+"")});
_wsh._sendeventtoserver("request_events",_map2);
break;
case 1:
_map2 = __c.createMap(new Object[]{(Object)("event_id"),(Object)(_eventid)});
_wsh._sendeventtoserver("update_event",_map2);
break;
case 2:
_map2 = __c.createMap(new Object[]{(Object)("app_id"),(Object)(_appid)});
_wsh._sendeventtoserver("request_link",_map2);
break;
}
;
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No sub is dispatched by name here; every name gets SubNotFound.
return BA.SubDelegator.SubNotFound;
}
/**
 * Empty on purpose: Result's WaitFor takes this event and its Boolean argument.
 */
public void  _requestfinished(boolean _success) throws Exception{
}
}
