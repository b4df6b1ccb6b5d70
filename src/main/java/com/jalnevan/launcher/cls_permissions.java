/*
 * Checks and requests the device-level permissions the launcher needs: device administrator,
 * accessibility or usage-stats access depending on SDK level, drawing over other apps, installing
 * packages, exemption from battery optimization, and a fixed list of runtime permissions.
 * _hasallpermissions runs every check and logs each result without requesting anything.
 * _getallpermissions walks the same checks in a fixed priority order and acts only on the first
 * one that is unmet, by opening the matching system settings screen or showing a prompt. For
 * runtime permissions it awaits _getruntimepermissions, which requests them one at a time, and
 * _flaggettingruntimepermissions keeps a second round from starting while one is suspended.
 * _initialize must run first, because it builds the BA context, resets the globals and takes the
 * settings object from the starter module.
 */
package com.jalnevan.launcher;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.AdminManager;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.phone.Phone;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cls_permissions
    extends B4AClass.ImplB4AClass
    implements BA.SubDelegator
{
    /**
     * Static table of sub names to methods, shared by all instances; it is filled on the first
     * initialization by loadHtSubs and handed to each later BA, so the class is scanned only once.
     */
    private static HashMap<String, Method>
        htSubs;

    /**
     * Creates this instance's BA only while ba is still null, but re-runs the class globals on
     * every call, so calling it again resets all fields to their defaults.
     */
    private void innerInitialize(BA parentBA) throws Exception
    {
    	if (ba == null) {
    		ba = new BA(parentBA, this, htSubs, "com.jalnevan.launcher.cls_permissions");
    		if (htSubs == null)
    		{
    			ba.loadHtSubs(this.getClass());
    			htSubs = ba.htSubs;
    		}
    	}

		// Both branches end in _class_globals running: in shell mode it is found and invoked by
		// reflection, otherwise it is raised as the class_globals event.
		if (BA.isShellModeRuntimeCheck(ba))
		{
			this.getClass().getMethod("_class_globals", cls_permissions.class).invoke(this, new Object [] {null});
		}
		else
		{
			ba.raiseEvent2(null, true, "class_globals", false);
    	}
    }

public Common __c = null;
public RuntimePermissions _rp = null;
public AdminManager _admmanager = null;
public Phone _phone = null;
/**
 * Read by _hasruntimepermissions and by the request loop in GetRuntimePermissions; an empty array
 * would make both report success.
 */
public String[] _runtimepermissions = null;
/**
 * Lowercased and appended to the package name in _hasaccessibility to form the component entry
 * searched for in the enabled-services setting.
 */
public String _accessibilityservice = "";
/**
 * True while a runtime-permission round is suspended; GetAllPermissions sets it before awaiting
 * and clears it afterwards, and _finished and _initialize also clear it.
 */
public boolean _flaggettingruntimepermissions = false;
public cls_app_settings _appsettings = null;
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
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_admmanager = new anywheresoftware.b4a.objects.AdminManager();
_phone = new anywheresoftware.b4a.phone.Phone();
// The array order sets the order of the request dialogs, and _hasruntimepermissions stops at the
// first entry that is not granted.
_runtimepermissions = new String[]{"android.permission.READ_PHONE_STATE","android.permission.CALL_PHONE","android.permission.ACCESS_FINE_LOCATION"};
_accessibilityservice = "KioskService";
_flaggettingruntimepermissions = false;
// This instance is discarded, because _initialize assigns the starter module's settings right
// after innerInitialize has run this method.
_appsettings = new cls_app_settings();
return "";
}
/**
 * Clears the in-progress flag so that a later GetAllPermissions can start a new round of runtime
 * requests.
 */
public String  _finished() throws Exception{
_flaggettingruntimepermissions = __c.False;
return "";
}
public void  _complete(boolean _success) throws Exception{
}
/**
 * Runs the state machine up to its first wait and returns there; the caller gets no result and
 * does not wait for the flow to finish.
 */
public void  _getallpermissions() throws Exception{
ResumableSub_GetAllPermissions rsub = new ResumableSub_GetAllPermissions(this);
rsub.resume(ba, null);
}
/**
 * Each case is one state; resume loops through them until a case returns, either at a WaitFor
 * (resumed later with the event's arguments in result) or at state -1.
 */
public static class ResumableSub_GetAllPermissions extends BA.ResumableSub {
public ResumableSub_GetAllPermissions(cls_permissions parent) {
this.parent = parent;
}
cls_permissions parent;
anywheresoftware.b4a.objects.IntentWrapper _intent1 = null;
int _result = 0;
anywheresoftware.b4a.objects.IntentWrapper _intent2 = null;
anywheresoftware.b4a.objects.IntentWrapper _intent3 = null;
anywheresoftware.b4a.objects.IntentWrapper _intent4 = null;
boolean _success = false;
Object _sf2 = null;
anywheresoftware.b4a.objects.IntentWrapper _i = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
return;

            case 0:
this.state = 1;
if (true) break;

// Picks exactly one action from a priority chain: admin first, then accessibility or usage stats
// by SDK level, then overlay, package installs on SDK 26 and above, battery, and runtime
// permissions; if every check passes, state stays 26 and the flow ends having done nothing. For
// example, with admin enabled, the SDK below the threshold, accessibility on and overlay missing,
// it goes to state 11.
case 1:
this.state = 26;
if (parent._admmanager.getEnabled()==parent.__c.False) { 
this.state = 3;
}else if(parent._phone.getSdkVersion()<parent._appsettings._minusagestatssdk && parent.__c.Not(parent._hasaccessibility())) { 
this.state = 5;
}else if(parent._phone.getSdkVersion()>=parent._appsettings._minusagestatssdk && parent._hasaccessibility()==parent.__c.True) { 
this.state = 7;
}else if(parent._phone.getSdkVersion()>=parent._appsettings._minusagestatssdk && parent.__c.Not(parent._hasusagestatspermission())==parent.__c.True) { 
this.state = 9;
}else if(parent.__c.Not(parent._hasdrawoverpermission())==parent.__c.True) { 
this.state = 11;
}else if(parent._phone.getSdkVersion()>=26 && parent.__c.Not(parent._hascanrequestpackageinstalls())==parent.__c.True) { 
this.state = 13;
}else if(parent.__c.Not(parent._hasbatteryoptimizationdisabled())==parent.__c.True) { 
this.state = 15;
}else if(parent.__c.Not(parent._hasruntimepermissions())==parent.__c.True) { 
this.state = 17;
}if (true) break;

// Asks for device-administrator activation with the given text as its explanation; the flow does
// not wait for the outcome and ends right after.
case 3:
this.state = 26;
parent._admmanager.Enable(ba,"Please enable Device Administrator for this application");
 if (true) break;

case 5:
this.state = 26;
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent1.Initialize("android.settings.ACCESSIBILITY_SETTINGS","");
parent.__c.StartActivity(ba,(Object)(_intent1.getObject()));
 if (true) break;

// At or above the usage-stats SDK threshold accessibility has to be off, so the user is told first
// and the accessibility settings open only after the dialog closes.
case 7:
this.state = 26;
Common.Msgbox2Async(BA.ObjectToCharSequence("Please turn off Accessibility for Atlas Home"),BA.ObjectToCharSequence("Accessibility"),"Ok","","",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(),(Bitmap)(parent.__c.Null)),ba,parent.__c.False);
// Suspends here; the msgbox_result event resumes the sub at state 27, with the pressed button's
// code in result[0].
Common.WaitFor("msgbox_result", ba, this, null);
this.state = 27;
return;
case 27:
this.state = 26;
_result = (Integer) result[0];
;
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent1.Initialize("android.settings.ACCESSIBILITY_SETTINGS","");
parent.__c.StartActivity(ba,(Object)(_intent1.getObject()));
 if (true) break;

case 9:
this.state = 26;
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent1.Initialize("android.settings.USAGE_ACCESS_SETTINGS","");
parent.__c.StartActivity(ba,(Object)(_intent1.getObject()));
 if (true) break;

// The package: data makes the overlay screen open on this app's own entry; for example, package
// com.jalnevan.launcher gives "package:com.jalnevan.launcher". The next two cases build their URIs
// the same way.
case 11:
this.state = 26;
_intent2 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent2.Initialize("android.settings.action.MANAGE_OVERLAY_PERMISSION","package:"+parent.__c.SmartStringFormatter("",(Object)(parent.__c.Application.getPackageName())));
parent.__c.StartActivity(ba,(Object)(_intent2.getObject()));
 if (true) break;

case 13:
this.state = 26;
_intent3 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent3.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES","package:"+parent.__c.SmartStringFormatter("",(Object)(parent.__c.Application.getPackageName())));
parent.__c.StartActivity(ba,(Object)(_intent3.getObject()));
 if (true) break;

case 15:
this.state = 26;
_intent4 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent4.Initialize("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS","package:"+parent.__c.SmartStringFormatter("",(Object)(parent.__c.Application.getPackageName())));
parent.__c.StartActivity(ba,(Object)(_intent4.getObject()));
 if (true) break;

// Runtime permissions come last in the chain, so they are reached only after every other check has
// passed.
case 17:
this.state = 18;
if (true) break;

// If a round is already in progress, this goes straight through states 25 and 26 to the end and
// leaves the flag untouched.
case 18:
this.state = 25;
if (parent.__c.Not(parent._flaggettingruntimepermissions)) { 
this.state = 20;
}if (true) break;

// The flag is set before suspending, so a second call that arrives during the wait skips the
// request. WaitFor on "complete" resumes at state 28 with the boolean returned by
// GetRuntimePermissions in result[0].
case 20:
this.state = 21;
parent._flaggettingruntimepermissions = parent.__c.True;
Common.WaitFor("complete", ba, this, parent._getruntimepermissions());
this.state = 28;
return;
case 28:
this.state = 21;
_success = (Boolean) result[0];
;
if (true) break;

// On failure it shows a dialog, waits for it to close, then opens this app's details screen, where
// permissions that were turned down can be granted by hand.
case 21:
this.state = 24;
if (parent.__c.Not(_success)) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
_sf2 = Common.Msgbox2Async(BA.ObjectToCharSequence("Disabled runtime permissions must be enabled manually"),BA.ObjectToCharSequence("Atlas Home"),"Yes","","",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(),(Bitmap)(parent.__c.Null)),ba,parent.__c.False);
Common.WaitFor("msgbox_result", ba, this, _sf2);
this.state = 29;
return;
case 29:
this.state = 24;
_result = (Integer) result[0];
;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize("android.settings.APPLICATION_DETAILS_SETTINGS","package:"+parent.__c.SmartStringFormatter("",(Object)(parent.__c.Application.getPackageName())));
parent.__c.StartActivity(ba,(Object)(_i.getObject()));
 if (true) break;

// Both the success path and the dialog path pass through this state, so the flag is cleared either
// way.
case 24:
this.state = 25;
parent._flaggettingruntimepermissions = parent.__c.False;
 if (true) break;

case 25:
this.state = 26;
;
 if (true) break;

case 26:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Starts the request loop and returns a wrapper around it, so a caller can WaitFor its "complete"
 * event; the final value is the one given to ReturnFromResumableSub.
 */
public Common.ResumableSubWrapper  _getruntimepermissions() throws Exception{
ResumableSub_GetRuntimePermissions rsub = new ResumableSub_GetRuntimePermissions(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State 9 tests the loop index, states 3 and 4 check one permission, state 6 requests it and
 * waits, state 10 advances the index, and state 8 returns the overall result.
 */
public static class ResumableSub_GetRuntimePermissions extends BA.ResumableSub {
public ResumableSub_GetRuntimePermissions(cls_permissions parent) {
this.parent = parent;
}
cls_permissions parent;
String[] group;
int index;
int groupLen;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
{
parent.__c.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 8;
// group, index and groupLen are fields rather than locals, so the loop position survives each
// suspension.
group = parent._runtimepermissions;
index = 0;
groupLen = group.length;
this.state = 9;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
// A permission that is already granted skips both the request and the wait.
if (parent.__c.Not(parent._rp.Check(_permission))) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Suspends until an activity_permissionresult event reaches this sub; it then resumes at state 11
// with the permission name and the granted flag.
parent._rp.CheckAndRequest(ba,_permission);
parent.__c.WaitFor("activity_permissionresult", ba, this, null);
this.state = 11;
return;
case 11:
this.state = 7;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 7:
this.state = 10;
;
if (true) break;

case 10:
this.state = 9;
index++;
 if (true) break;

case 8:
this.state = -1;
// The return value is recomputed from all permissions rather than from the individual answers. For
// example, phone state and call granted but location denied gives false.
parent.__c.ReturnFromResumableSub(this,(Object)(parent._hasruntimepermissions()));
return;

case 9:
this.state = 8;
if (index < groupLen) {
this.state = 3;
_permission = group[index];
}
if (true) break;

            }
        }
    }
}
/**
 * Returns true only if the secure setting ACCESSIBILITY_ENABLED is 1 and
 * ENABLED_ACCESSIBILITY_SERVICES contains this app's service component. It returns false if
 * accessibility is disabled, the read fails, the service list is null, or no entry matches.
 */
public boolean  _hasaccessibility() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _service = null;
anywheresoftware.b4j.object.JavaObject _accessibilityjo = null;
int _enabled = 0;
String _servicesstring = "";
String _theservice = "";
String[] _serviceslist = null;
String _s = "";
_service = new anywheresoftware.b4a.agraham.reflection.Reflection();
_service.Target = (Object)(_service.GetContext(ba));
_accessibilityjo = new anywheresoftware.b4j.object.JavaObject();
_accessibilityjo.InitializeStatic("android.provider.Settings.Secure");
_enabled = 0;
// getInt throws when the setting is absent; the exception is logged and treated as 0, meaning
// disabled.
try {
_enabled = (int)(BA.ObjectToNumber(_accessibilityjo.RunMethod("getInt",new Object[]{_service.RunMethod("getContentResolver"),_accessibilityjo.GetField("ACCESSIBILITY_ENABLED")})));
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_enabled = (int) (0);
mod_log._info(getActivityBA(),"cls_permissions","Error checking status of Accessibility",""+__c.SmartStringFormatter("",__c.LastException(getActivityBA()).getObject()));
 };
if (_enabled==1) { 
_servicesstring = "";
_servicesstring = BA.ObjectToString(_accessibilityjo.RunMethod("getString",new Object[]{_service.RunMethod("getContentResolver"),_accessibilityjo.GetField("ENABLED_ACCESSIBILITY_SERVICES")}));
if (_servicesstring!= null) { 
mod_log._info(getActivityBA(),"cls_permissions","HasAccessibility","settingValue="+__c.SmartStringFormatter("",(Object)(_servicesstring)));
// Builds the component name as it appears in the setting. For example, package
// "com.jalnevan.launcher" gives
// "com.jalnevan.launcher/com.jalnevan.launcher.kioskservice".
_theservice = __c.SmartStringFormatter("",(Object)(__c.Application.getPackageName()))+"/"+__c.SmartStringFormatter("",(Object)(__c.Application.getPackageName()))+"."+__c.SmartStringFormatter("",(Object)(_accessibilityservice.toLowerCase()));
mod_log._info(getActivityBA(),"cls_permissions","HasAccessibility","theService="+__c.SmartStringFormatter("",(Object)(_theservice)));
// The setting separates its entries with colons; for example,
// "a/b:com.jalnevan.launcher/com.jalnevan.launcher.kioskservice" splits into two entries, and the
// second one matches.
_serviceslist = __c.Regex.Split(":",_servicesstring);
{
final String[] group17 = _serviceslist;
final int groupLen17 = group17.length
;int index17 = 0;
;
for (; index17 < groupLen17;index17++){
_s = group17[index17];
mod_log._info(getActivityBA(),"cls_permissions","HasAccessibility","s="+__c.SmartStringFormatter("",(Object)(_s)));
// An exact, case-sensitive match, so an entry only counts when it is written in the full
// package/package.service form built above.
if ((_s).equals(_theservice)) { 
mod_log._info(getActivityBA(),"cls_permissions","HasAccessibility",__c.SmartStringFormatter("",(Object)(_s))+"="+__c.SmartStringFormatter("",(Object)(_theservice)));
return __c.True;
 };
 }
};
return __c.False;
 }else {
mod_log._info(getActivityBA(),"cls_permissions","HasAccessibility","settingValue=NULL");
 };
 }else {
mod_log._info(getActivityBA(),"cls_permissions","HasAccessibility","enabled="+__c.SmartStringFormatter("",(Object)(_enabled)));
 };
return __c.False;
}
/**
 * Runs every check without stopping early, so each one is logged; _perm starts true and any failed
 * check sets it false. It never requests anything.
 */
public boolean  _hasallpermissions() throws Exception{
boolean _perm = false;
_perm = __c.True;
if (_admmanager.getEnabled()==__c.False) { 
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","admManager is not enabled");
_perm = __c.False;
 }else {
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","admManager is enabled");
 };
// Below the threshold accessibility must be on; at or above it accessibility must be off and usage
// access granted. For example, at the threshold with accessibility on, the result is false even if
// usage stats are granted.
if (_phone.getSdkVersion()<_appsettings._minusagestatssdk) { 
if (__c.Not(_hasaccessibility())==__c.False) { 
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","Accessibility is enabled");
 }else {
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","Accessibility is not enabled");
_perm = __c.False;
 };
 }else {
if (_hasaccessibility()==__c.True) { 
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","UsageStats: Accessibility is enabled");
_perm = __c.False;
 }else {
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","UsageStats: Accessibility is not enabled");
 };
if (__c.Not(_hasusagestatspermission())==__c.False) { 
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","UsageStats is enabled");
 }else {
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","UsageStats is not enabled");
_perm = __c.False;
 };
 };
if (__c.Not(_hasdrawoverpermission())) { 
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","DrawOverPermission is not enabled");
_perm = __c.False;
 }else {
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","DrawOverPermission is enabled");
 };
// Below SDK 26 the install check is skipped and the "enabled" message is logged.
if (_phone.getSdkVersion()>=26 && __c.Not(_hascanrequestpackageinstalls())) { 
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","CanRequestPackageInstalls is not enabled");
_perm = __c.False;
 }else {
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","CanRequestPackageInstalls is enabled");
 };
if (__c.Not(_hasbatteryoptimizationdisabled())) { 
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","BatteryOptimizationDisabled is not enabled");
_perm = __c.False;
 }else {
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","BatteryOptimizationDisabled is enabled");
 };
if (__c.Not(_hasruntimepermissions())) { 
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","RuntimePermissions is not enabled");
_perm = __c.False;
 }else {
mod_log._info(getActivityBA(),"cls_permissions","HasAllPermissions","RuntimePermissions are enabled");
 };
return _perm;
}
/**
 * Below SDK 23 it returns true without asking; otherwise it asks the power service whether this
 * package is ignoring battery optimizations.
 */
public boolean  _hasbatteryoptimizationdisabled() throws Exception{
boolean _b = false;
String _context_power_service = "";
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4a.agraham.reflection.Reflection _service = null;
_b = __c.True;
// Replaces the shared _phone field with a new instance before reading the SDK level.
_phone = new anywheresoftware.b4a.phone.Phone();
if (_phone.getSdkVersion()>=23) { 
_context_power_service = "";
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("android.content.Context");
_context_power_service = BA.ObjectToString(_jo.GetField("POWER_SERVICE"));
_service = new anywheresoftware.b4a.agraham.reflection.Reflection();
_service.Target = (Object)(_service.GetContext(ba));
// Target moves from the context to the power service, so the next RunMethod2 call runs on that
// service; RunMethod2 passes one argument and names its type for the method lookup.
_service.Target = _service.RunMethod2("getSystemService",_context_power_service,"java.lang.String");
_b = BA.ObjectToBoolean(_service.RunMethod2("isIgnoringBatteryOptimizations",__c.Application.getPackageName(),"java.lang.String"));
 };
return _b;
}
/**
 * Asks the package manager whether this app may request package installs; both callers in this
 * class reach it only on SDK 26 and above.
 */
public boolean  _hascanrequestpackageinstalls() throws Exception{
anywheresoftware.b4j.object.JavaObject _ctx = null;
anywheresoftware.b4j.object.JavaObject _pm = null;
_ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(ba);
_pm = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ctx.RunMethod("getPackageManager",(Object[])(__c.Null)));
return BA.ObjectToBoolean(_pm.RunMethod("canRequestPackageInstalls",(Object[])(__c.Null)));
}
/**
 * Calls Settings.canDrawOverlays on SDK 23 and above and returns true below that level.
 */
public boolean  _hasdrawoverpermission() throws Exception{
anywheresoftware.b4j.object.JavaObject _settings = null;
anywheresoftware.b4j.object.JavaObject _ctx = null;
_phone = new anywheresoftware.b4a.phone.Phone();
if (_phone.getSdkVersion()>=23) { 
_settings = new anywheresoftware.b4j.object.JavaObject();
_settings.InitializeStatic("android.provider.Settings");
_ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(ba);
return BA.ObjectToBoolean(_settings.RunMethod("canDrawOverlays",new Object[]{_ctx.getObject()}));
 }else
{ 
return __c.True;
 }
}
/**
 * Starts at true, so an empty list returns true; it logs each permission it checks and stops at
 * the first denied one, which leaves the result false.
 */
public boolean  _hasruntimepermissions() throws Exception{
boolean _result = false;
_result = __c.True;
{
final String[] group2 = _runtimepermissions;
final int groupLen2 = group2.length
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
String _permission = group2[index2];
_result = _rp.Check(_permission);
__c.LogImpl("18087941",__c.SmartStringFormatter("",(Object)(_permission))+" = "+__c.SmartStringFormatter("",(Object)(_result)),0);
if (__c.Not(_result)) { 
break;};
 }
};
return _result;
}
/**
 * Works in two stages: first the app-ops mode for "android:get_usage_stats" for this uid and
 * package, then, if that allows access, a usage query for the last ten minutes, where no records
 * count as not granted. Below SDK 21, or when the first stage throws, the result stays false.
 */
public boolean  _hasusagestatspermission() throws Exception{
anywheresoftware.b4j.object.JavaObject _ctx = null;
anywheresoftware.b4j.object.JavaObject _appops = null;
anywheresoftware.b4j.object.JavaObject _process = null;
int _mode = 0;
anywheresoftware.b4j.object.JavaObject _usagestats = null;
long _endtime = 0L;
anywheresoftware.b4a.objects.collections.List _events = null;
boolean _result = false;
_ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(ba);
_result = __c.False;
if (_phone.getSdkVersion()>=21) { 
try {
_appops = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ctx.RunMethod("getSystemService",new Object[]{(Object)("appops")}));
_process = new anywheresoftware.b4j.object.JavaObject();
_process.InitializeStatic("android.os.Process");
_mode = (int)(BA.ObjectToNumber(_appops.RunMethod("checkOpNoThrow",new Object[]{(Object)("android:get_usage_stats"),_process.RunMethod("myUid",(Object[])(__c.Null)),(Object)(__c.Application.getPackageName())})));
if (_mode==3) { 
// AppOpsManager.MODE_DEFAULT: the permission itself decides
_result = _rp.Check("android.permission.PACKAGE_USAGE_STATS");
 }else if(_mode==0) { 
// AppOpsManager.MODE_ALLOWED
_result = __c.True;
 }else {
_result = __c.False;
 };
 } 
       catch (Exception e15) {
			ba.setLastException(e15);
mod_log._logte(getActivityBA(),"AH1-I46",BA.ObjectToString(this),"HasUsageStatsPermission",__c.LastException(getActivityBA()).getMessage());
 };
 }else {
_result = __c.False;
 };
if (_result) { 
try {
_usagestats = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ctx.RunMethod("getSystemService",new Object[]{(Object)("usagestats")}));
_endtime = DateTime.getNow();
// The window runs from 600000 ms before now up to now; for example, now at 1,000,000 ms queries
// from 400,000 to 1,000,000.
_events = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_usagestats.RunMethod("queryUsageStats",new Object[]{(Object)(4),(Object)(_endtime-600000L),(Object)(_endtime)})));
if (_events== null || _events.getSize()==0) { 
mod_log._logt(getActivityBA(),"AH1-I46",BA.ObjectToString(this),"HasUsageStatsPermission","No usage stats returned");
_result = __c.False;
 };
 } 
       catch (Exception e29) {
			ba.setLastException(e29);
mod_log._logte(getActivityBA(),"AH1-I46",BA.ObjectToString(this),"HasUsageStatsPermission",__c.LastException(getActivityBA()).getMessage());
_result = __c.False;
 };
 };
return _result;
}
/**
 * Must be called before any other sub: it builds the BA and resets the globals, then clears the
 * flag and uses the starter module's settings, so _minusagestatssdk comes from there.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_flaggettingruntimepermissions = __c.False;
_appsettings = starter._appsettings;
return "";
}
public void  _msgbox_result(int _result) throws Exception{
}
public void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Stores the sender for the runtime and returns SubNotFound for every name, so no sub is
 * dispatched from here.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
