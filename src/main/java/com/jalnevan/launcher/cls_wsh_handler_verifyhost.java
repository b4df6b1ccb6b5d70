package com.jalnevan.launcher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Checks that a host answers on the verifyhost WebSocket endpoint. Initialize stores the target,
 * ProcessRequest connects, and Result reports success.
 */
public class cls_wsh_handler_verifyhost extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances and loaded from the first one's class by reflection, so the lookup
     * is built only once.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_wsh_handler_verifyhost");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode, Class_Globals is called by reflection; otherwise it is raised as an
        // event. Either way, it runs on every Initialize.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.jalnevan.launcher.cls_wsh_handler_verifyhost.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public int _errorcode = 0;
public String _host = "";
public String _port = "";
public int _function = 0;
public String _id = "";
public String _eventid = "";
public String _appid = "";
public Object _input = null;
public Object _output = null;
public int _timeout = 0;
public String _servicename = "";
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
 //BA.debugLineNum = 1;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 3;BA.debugLine="Private ErrorCode As Int";
_errorcode = 0;
 //BA.debugLineNum = 4;BA.debugLine="Private Host As String 'ignore";
_host = "";
 //BA.debugLineNum = 5;BA.debugLine="Private Port As String 'ignore";
_port = "";
 //BA.debugLineNum = 6;BA.debugLine="Private Function As Int 'ignore";
_function = 0;
 //BA.debugLineNum = 7;BA.debugLine="Private Id As String";
_id = "";
 //BA.debugLineNum = 8;BA.debugLine="Private EventId As String";
_eventid = "";
 //BA.debugLineNum = 9;BA.debugLine="Private AppId As String";
_appid = "";
 //BA.debugLineNum = 11;BA.debugLine="Private Input As Object 'ignore";
_input = new Object();
 //BA.debugLineNum = 12;BA.debugLine="Private Output As Object";
_output = new Object();
 //BA.debugLineNum = 14;BA.debugLine="Private Timeout As Int = 10000";
_timeout = 10000;
 //BA.debugLineNum = 15;BA.debugLine="Private ServiceName As String";
_servicename = "";
 //BA.debugLineNum = 17;BA.debugLine="Private sme As String = \"cls_wsh_handler_verifyho";
_sme = "cls_wsh_handler_verifyhost";
 //BA.debugLineNum = 19;BA.debugLine="Private KillTimer As Timer";
_killtimer = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 21;BA.debugLine="Private wsh As WebSocketHandler";
_wsh = new com.jalnevan.launcher.websockethandler();
 //BA.debugLineNum = 22;BA.debugLine="End Sub";
return "";
}
public String  _getconnection() throws Exception{
 //BA.debugLineNum = 60;BA.debugLine="Sub GetConnection()";
 //BA.debugLineNum = 62;BA.debugLine="wsh.Initialize(Me, \"wsh\")";
_wsh._initialize(ba,this,"wsh");
 //BA.debugLineNum = 63;BA.debugLine="wsh.Connect($\"wss://${Host}:${Port}/verifyhost\"$)";
_wsh._connect("wss://"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_host))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_port))+"/verifyhost");
 //BA.debugLineNum = 64;BA.debugLine="End Sub";
return "";
}
/**
 * innerInitialize must run first, because it runs Class_Globals, which resets Function, Host and
 * Port; assigning them before it would lose the arguments.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,int _function,String _host,String _port) throws Exception{
innerInitialize(_ba);
 //BA.debugLineNum = 48;BA.debugLine="Public Sub Initialize(Function As Int, Host As St";
 //BA.debugLineNum = 49;BA.debugLine="Me.Function = Function 'ignore";
this._function = _function;
 //BA.debugLineNum = 50;BA.debugLine="Me.Host = Host";
this._host = _host;
 //BA.debugLineNum = 51;BA.debugLine="Me.Port = Port";
this._port = _port;
 //BA.debugLineNum = 54;BA.debugLine="KillTimer.Initialize(\"Kill\", Timeout)";
_killtimer.Initialize(ba,"Kill",_timeout);
 //BA.debugLineNum = 56;BA.debugLine="End Sub";
return "";
}
/**
 * Fires when Timeout passes without Closed disabling the timer. It disables itself so it fires
 * once, closes the socket and finishes the request as failed.
 */
public String  _kill_tick() throws Exception{
 //BA.debugLineNum = 80;BA.debugLine="Sub Kill_Tick";
 //BA.debugLineNum = 82;BA.debugLine="info(sme, \"Kill_Tick\", \"Request timed out for se";
_mod_log._info /*String*/ (getActivityBA(),_sme,"Kill_Tick","Request timed out for service:function ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_servicename))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_function))+"]");
 //BA.debugLineNum = 83;BA.debugLine="KillTimer.Enabled = False";
_killtimer.setEnabled(__c.False);
 //BA.debugLineNum = 84;BA.debugLine="wsh.Close";
_wsh._close();
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"RequestFinished",(Object)(__c.False));
 //BA.debugLineNum = 85;BA.debugLine="End Sub";
return "";
}
/**
 * The kill timer is enabled before connecting, so even a connection that never answers is closed
 * after Timeout milliseconds.
 */
public String  _processrequest() throws Exception{
 //BA.debugLineNum = 66;BA.debugLine="Public Sub ProcessRequest()";
 //BA.debugLineNum = 70;BA.debugLine="KillTimer.Enabled = True";
_killtimer.setEnabled(__c.True);
 //BA.debugLineNum = 72;BA.debugLine="GetConnection()";
_getconnection();
 //BA.debugLineNum = 74;BA.debugLine="End Sub";
return "";
}
/**
 * Callers wait on this to learn the outcome. It re-enables the kill timer and completes only when
 * RequestFinished is raised on this instance.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _result() throws Exception{
ResumableSub_Result rsub = new ResumableSub_Result(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Result extends BA.ResumableSub {
public ResumableSub_Result(com.jalnevan.launcher.cls_wsh_handler_verifyhost parent) {
this.parent = parent;
}
com.jalnevan.launcher.cls_wsh_handler_verifyhost parent;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
 //BA.debugLineNum = 88;BA.debugLine="KillTimer.Enabled = True";
parent._killtimer.setEnabled(parent.__c.True);
 //BA.debugLineNum = 92;BA.debugLine="wait for (Me) RequestFinished(Success As Bool)";
parent.__c.WaitFor("requestfinished", ba, this, null);
// State 1 resumes when RequestFinished arrives. result[0] is the Boolean passed by
// CallSubDelayed2, which is always true in ServerReady.
this.state = 1;
return;
case 1:
this.state = -1;
_success = (Boolean) result[0];
 //BA.debugLineNum = 94;BA.debugLine="Return Success";
parent.__c.ReturnFromResumableSub(this,_success);
return;

            }
        }
    }
}
/**
 * Disabling here stops Kill_Tick after any close, including the one ServerReady makes. A close
 * finishes the request as failed; after ServerReady's success nothing waits for it any more.
 */
public String  _wsh_closed(String _reason) throws Exception{
 //BA.debugLineNum = 42;BA.debugLine="Sub wsh_Closed(Reason As String)";
 //BA.debugLineNum = 43;BA.debugLine="Log(sme & \" - wsh_Closed - \" & Reason)";
anywheresoftware.b4a.keywords.Common.LogImpl("24772610",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_sme))+" - wsh_Closed - "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_reason)),0);
 //BA.debugLineNum = 44;BA.debugLine="KillTimer.Enabled = False";
_killtimer.setEnabled(__c.False);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"RequestFinished",(Object)(__c.False));
 //BA.debugLineNum = 45;BA.debugLine="End Sub";
return "";
}
public String  _wsh_connected() throws Exception{
 //BA.debugLineNum = 38;BA.debugLine="Sub wsh_Connected";
 //BA.debugLineNum = 39;BA.debugLine="Log(sme & \" - wsh_Connected - \")";
anywheresoftware.b4a.keywords.Common.LogImpl("24707075",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_sme))+" - wsh_Connected - ",0);
 //BA.debugLineNum = 40;BA.debugLine="End Sub";
return "";
}
/**
 * A ServerReady message counts as success, and its Params are ignored. The socket is closed first,
 * and RequestFinished is then queued rather than called directly, so it is raised after this
 * handler returns.
 */
public String  _wsh_serverready(anywheresoftware.b4a.objects.collections.List _params) throws Exception{
 //BA.debugLineNum = 26;BA.debugLine="Sub wsh_ServerReady (Params As List)";
 //BA.debugLineNum = 28;BA.debugLine="wsh.Close";
_wsh._close();
 //BA.debugLineNum = 30;BA.debugLine="CallSubDelayed2(Me, \"RequestFinished\", True)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"RequestFinished",(Object)(__c.True));
 //BA.debugLineNum = 31;BA.debugLine="End Sub";
return "";
}
/**
 * Stores the sender for the Sender keyword. It always answers SubNotFound, so BA looks subs up
 * through htSubs instead.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Empty on purpose; the RequestFinished event is consumed by the Wait For in Result.
 */
public void  _requestfinished(boolean _success) throws Exception{
}
}
