/*
 * Orders app entries by alias, then by user serial, as a comparator that the B4A runtime reaches
 * through its named-sub dispatch. The runtime calls callSub with the name "COMPARE" and two
 * entries, and _compare casts both to main_2._appentry before comparing them. _initialize must run
 * before use: it builds this instance's BA once, fills the shared method table on the first
 * construction, and then runs class_globals.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class appcomparator extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	
    /**
     * Static, so every instance shares it; the first instance to initialize fills it and later
     * instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
		// Only the first call on an instance builds its BA; repeated initialize calls skip
		// straight to the class_globals step.
		if (this.ba == null) {
			this.ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.appcomparator");
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
		}
		// In shell mode class_globals is reached by reflection; otherwise it is raised as an event
		// through the BA.
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			this.getClass().getMethod("_class_globals", com.jalnevan.launcher.appcomparator.class).invoke(this, new Object[] {null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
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
 * Either argument that is not an _appentry throws ClassCastException. Example: equal aliases with
 * serials 10 and 0 return 1, so the lower serial sorts first.
 */
public int  _compare(Object _o1, Object _o2) throws Exception{
com.jalnevan.launcher.main_2._appentry _e1 = null;
com.jalnevan.launcher.main_2._appentry _e2 = null;
_e1 = (com.jalnevan.launcher.main_2._appentry)(_o1);
_e2 = (com.jalnevan.launcher.main_2._appentry)(_o2);
int _res = _e1.alias.compareTo(_e2.alias);
// same alias: order by user serial
if (_res==0) { 
// Plain comparisons instead of subtraction cannot overflow; equal serials keep the result at 0.
if (_e1.userSerial>_e2.userSerial) { 
_res = (int) (1);};
if (_e1.userSerial<_e2.userSerial) { 
_res = (int) (-1);};
 };
return _res;
}
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch so the called sub can read it.
BA.senderHolder.set(sender);
// Any other sub name returns SubNotFound; args must hold at least two items.
if (BA.fastSubCompare(sub, "COMPARE"))
	return _compare(args[0], args[1]);
return BA.SubDelegator.SubNotFound;
}
}
