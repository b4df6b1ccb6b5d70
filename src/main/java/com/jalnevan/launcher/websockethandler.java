/*
 * Wraps a WebSocket connection and relays its events to a caller-supplied object. _initialize must
 * run first: it builds the BA context and resets the fields through class_globals, then stores the
 * callback and event-name prefix and sets the connect timeout. After that, _connect, _close and
 * _sendeventtoserver act on the socket. The socket's ws_ events are handled here and forwarded as
 * <eventname>_Connected, <eventname>_Closed, or <eventname>_<prop> for runFunction messages.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

public class websockethandler extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it; it is filled by the first initialization and reused by
     * later ones.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call creates the BA; later calls reuse it but still rerun class_globals
        // below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.websockethandler");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs class_globals, which replaces _ws and clears _callback and
        // _eventname.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", websockethandler.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.WebSocketWrapper _ws = null;
/**
 * Target object whose subs receive the forwarded events.
 */
public Object _callback = null;
/**
 * Prefix for the names of the subs called on _callback.
 */
public String _eventname = "";
public anywheresoftware.b4a.net.FTPWrapper.CustomTrustManager _ctm = null;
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
_ws = new anywheresoftware.b4a.objects.WebSocketWrapper();
_callback = new Object();
_eventname = "";
_ctm = new anywheresoftware.b4a.net.FTPWrapper.CustomTrustManager();
return "";
}
public String  _close() throws Exception{
// The check makes closing an unconnected socket do nothing.
if (_ws.getConnected()) { 
_ws.Close();};
return "";
}
public String  _connect(String _url) throws Exception{
_ws.Connect(_url);
return "";
}
/**
 * The assignments must follow innerInitialize, because class_globals would otherwise overwrite the
 * callback and event name.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _eventname1) throws Exception{
JavaObject _jo = null;
innerInitialize(_ba);
_callback = _callback1;
_eventname = _eventname1;
// The "ws" prefix ties the wrapper's events to the ws_closed, ws_connected and ws_textmessage subs
// in this class.
_ws.Initialize(ba,"ws");
_jo = new JavaObject();
// Wraps the underlying socket object so its "options" field can be reached.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ws);
// Limit how long the socket may take to connect
_jo.GetFieldJO("options").RunMethod("setSocketConnectTimeout",new Object[]{(Object)(10000)});
return "";
}
/**
 * For event "ping" with parameters {a: 1}, this sends
 * {"type":"event","event":"ping","params":{"a":1}}; _parameters must not be null, since getObject
 * is called on it.
 */
public String  _sendeventtoserver(String _e,anywheresoftware.b4a.objects.collections.Map _parameters) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _gen = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("type"),(Object)("event"));
_m.Put((Object)("event"),(Object)(_e));
_m.Put((Object)("params"),(Object)(_parameters.getObject()));
_gen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_gen.Initialize(_m);
_ws.SendText(_gen.ToString());
return "";
}
public String  _ws_closed(String _reason) throws Exception{
// With event name "WS", this calls WS_Closed(reason) on the callback.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_eventname+"_Closed",(Object)(_reason));
return "";
}
public String  _ws_connected() throws Exception{
// With event name "WS", this calls WS_Connected on the callback.
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callback,_eventname+"_Connected");
return "";
}
/**
 * Expects a JSON object with etype, prop and value keys; value is read as a list.
 */
public String  _ws_textmessage(String _text) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _p = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _etype = "";
anywheresoftware.b4a.objects.collections.List _value = null;
String _prop = "";
try {
_p = new anywheresoftware.b4a.objects.collections.JSONParser();
_p.Initialize(_text);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _p.NextObject();
_etype = BA.ObjectToString(_m.Get((Object)("etype")));
_value = new anywheresoftware.b4a.objects.collections.List();
// A value that is not a list throws here, and the catch below logs it.
_value.setObject((java.util.List)(_m.Get((Object)("value"))));
_prop = BA.ObjectToString(_m.Get((Object)("prop")));
// "runFunction" messages call <eventname>_<prop> on the callback with the value list
if (_etype.equals("runFunction")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_eventname+"_"+_prop,(Object)(_value));
 };
} catch (Exception e) {
// Parse or cast failures are recorded and logged, not rethrown, so the method still returns
// normally.
ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("45678604","TextMessage Error: "+BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and returns SubNotFound for every sub name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
