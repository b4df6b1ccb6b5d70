/*
 * Reports network connectivity by querying Android's ConnectivityManager in two public Java
 * methods, which are reached through a JavaObject wrapper of this same instance. _initialize must
 * run first: it wraps this instance in _nativeme and builds a Context in _myctx. After that,
 * _getstatusofallnetworks and _hasinternetconnection pass that Context to RunMethod by method
 * name. One fills a caller-supplied map with a transport-to-state entry for each network, and the
 * other returns whether any network offers internet access. Exceptions from either call are logged
 * and do not propagate.
 */
package com.jalnevan.launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cls_java extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table shared across instances; it is filled by reflection the first time any instance
     * initializes.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_java");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Runs _class_globals (by reflection in shell mode, otherwise as an event), which resets
        // _nativeme and _myctx to unset wrappers before _initialize fills them.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.jalnevan.launcher.cls_java.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _sme = "";
/**
 * Wraps this instance, so RunMethod can call its public Java methods by name.
 */
public anywheresoftware.b4j.object.JavaObject _nativeme = null;
/**
 * Holds the Context handed to both native methods.
 */
public anywheresoftware.b4j.object.JavaObject _myctx = null;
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
// Called by name through NativeMe.RunMethod
public void getStatusOfAllNetworks(Context _context,anywheresoftware.b4a.objects.collections.Map.MyMap _m) {
BA.Log("xxxxxxxxxxxxx getStatusOfAllNetworks xxxxxxxxxxxxxxxxxxxxx");
ConnectivityManager _connectivitymanager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
// Below API 21 nothing is written to the map. Otherwise each network with capabilities adds one
// entry keyed WIFI, MOBILE or UNKNOWN. A network reporting both Wi-Fi and cellular is keyed MOBILE
// because that test runs second, and when two networks share a key only the later one's state
// remains.
if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
Network[] _networks = _connectivitymanager.getAllNetworks();
BA.Log("# of networks returned: "+_networks.length);
for (Network _nw : _networks) {
NetworkCapabilities _nc = _connectivitymanager.getNetworkCapabilities(_nw);
if (_nc!= null) {
String _transport = null;
if (_nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
_transport = "WIFI";};
if (_nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
_transport = "MOBILE";};
if (_transport== null) { 
_transport = "UNKNOWN";};
if (_transport!= null) {
String _connectionstate;
// CONNECTED means only that the network declares the internet capability; validation is not
// checked here.
if (_nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
_connectionstate = "CONNECTED";}
else {
_connectionstate = "DISCONNECTED";};
BA.Log("Key: "+_transport+" Value: "+_connectionstate);
_m.put(_transport,_connectionstate);
 };
 };
 }
 };
}
// Called by name through NativeMe.RunMethod
public boolean hasInternetConnection(Context _context) {
BA.Log("xxxxxxxxxxxxx hasInternetConnection xxxxxxxxxxxxxxxxxxxxx");
ConnectivityManager _connectivitymanager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
// Without per-network information a connection is assumed
boolean _success = true;
// On API 21 and up the result starts false and becomes true when any network qualifies, so an
// empty network array returns false.
if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
Network[] _networks = _connectivitymanager.getAllNetworks();
_success = false;
for (Network _nw : _networks) {
NetworkCapabilities _nc = _connectivitymanager.getNetworkCapabilities(_nw);
if (_nc!= null) {
// From API 23 a network must also be validated; below that, the internet capability alone is
// enough.
if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
if (_nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && _nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
_success = true;
 };
 }else {
if (_nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
_success = true;
 };
 };
 };
 }
 };
return _success;
}
public String  _class_globals() throws Exception{
_sme = "cls_java";
_nativeme = new anywheresoftware.b4j.object.JavaObject();
_myctx = new anywheresoftware.b4j.object.JavaObject();
return "";
}
/**
 * The map is filled in place: its underlying object is passed to the native method, and the caller
 * reads the entries after the call returns.
 */
public String  _getstatusofallnetworks(anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
mod_common._xlog(getActivityBA(),_sme,"getStatusOfAllNetworks","");
try {
_nativeme.RunMethod("getStatusOfAllNetworks",new Object[]{_myctx.getObject(),_m.getObject()});
 } 
       catch (Exception e4) {
			ba.setLastException(e4);
// Failures are logged and swallowed; the map keeps whatever was written before the error.
anywheresoftware.b4a.keywords.Common.LogImpl("17301509",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return "";
}
/**
 * Returns false when the native call throws, the same as when no network qualifies.
 */
public boolean  _hasinternetconnection() throws Exception{
boolean _isconnected = false;
mod_common._xlog(getActivityBA(),_sme,"hasInternetConnection","");
try {
_isconnected = BA.ObjectToBoolean(_nativeme.RunMethod("hasInternetConnection",new Object[]{_myctx.getObject()}));
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
anywheresoftware.b4a.keywords.Common.LogImpl("17367046",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return _isconnected;
}
/**
 * innerInitialize must come first, since class_globals inside it replaces both wrappers. Only
 * after that is _nativeme pointed at this instance and _myctx given a Context from this.ba.
 */
public String  _initialize(anywheresoftware.b4a.BA ba) throws Exception{
innerInitialize(ba);
mod_common._xlog(getActivityBA(),_sme,"Initialize","");
_nativeme = new anywheresoftware.b4j.object.JavaObject();
_nativeme = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this);
_myctx = new anywheresoftware.b4j.object.JavaObject();
_myctx.InitializeContext(this.ba);
return "";
}
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender and reports SubNotFound for every name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
	}
}
