/*
 * Uses Android's per-user launcher services (LauncherApps and UserManager, reached through
 * JavaObject calls on a bound context) to list, label, inspect and start launcher activities
 * across user profiles, and keeps track of the system's default dialer and SMS packages.
 * Initialize must run first: it creates the BA, copies Starter's appSettings and typeDB, and binds
 * myCtx, which every service lookup here depends on. UpdateSystemDefaultApps then fills
 * systemDialer, systemSMS and useDefaultSMSIntent, which hasDialerApp, hasSMSApp, isDialerAllowed,
 * isSMSAllowed, ShowDialer and ShowSMS read afterwards. UpdatePhoneApps2 rebuilds phoneApps and
 * saves it through Starter.typeDB, while GetAppList2 picks between typeDB's allowed and full app
 * lists according to appSettings. Most failures are caught, logged through mod_log, and turned
 * into a false, empty or unchanged result.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * B4A class whose public subs are the underscore-prefixed methods; each instance gets its own BA
 * the first time it is initialized and keeps it on later initializations.
 */
public class cls_app_manager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances of this class; the first instance to initialize
     * fills it through the BA, and later instances receive the same table through the BA
     * constructor.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * Tag passed as the first argument to every mod_log call in this class, so log lines can be
     * traced back here; set by Class_Globals.
     */
    public String _sme = "";
    public cls_app_settings _appsettings = null;
    public cls_type_db _typedb = null;
    /**
     * Package manager used by the dialer and SMS fallbacks to find which activities answer an
     * intent, and by ShowSMS to build an app's launch intent.
     */
    public PackageManagerWrapper _pm = null;
    /**
     * Package name of the default dialer, or "" when none was found; it stays "" until
     * UpdateSystemDefaultApps runs, and every dialer check here treats "" as no dialer.
     */
    public String _systemdialer = "";
    public String _systemsms = "";
    /**
     * Set only by getSystemDefaultSMS: true when the SMS package came from the generic mms-sms
     * intent query, which makes ShowSMS send that generic intent again instead of the app's own
     * launch intent.
     */
    public boolean _usedefaultsmsintent = false;
    /**
     * Context wrapper bound in Initialize; every LauncherApps and UserManager lookup goes through
     * its getSystemService, so those methods cannot reach the services before Initialize has run.
     */
    public JavaObject _myctx = null;
    /**
     * Latest snapshot built by UpdatePhoneApps2; empty after Initialize and replaced as a whole,
     * not merged, on each refresh.
     */
    public List _phoneapps = null;
    public dateutils _dateutils = null;
    public main_2 _main = null;
    public act_about _act_about = null;
    public act_dimmer _act_dimmer = null;
    public act_lockscreen _act_lockscreen = null;
    public act_password _act_password = null;
    public act_settings _act_settings = null;
    public emptyactivity _emptyactivity = null;
    public kioskservice _kioskservice = null;
    public mod_common _mod_common = null;
    public mod_const _mod_const = null;
    public mod_dbutils _mod_dbutils = null;
    public mod_functions _mod_functions = null;
    public mod_log _mod_log = null;
    public mod_notes _mod_notes = null;
    public rcv_appmessages _rcv_appmessages = null;
    public reboot _reboot = null;
    public starter _starter = null;
    public statusbarmanager _statusbarmanager = null;
    public svc_collect_pings _svc_collect_pings = null;
    public svc_package_replaced _svc_package_replaced = null;
    public svc_receive_location _svc_receive_location = null;
    public svc_send_logs _svc_send_logs = null;
    public svc_sos_pincode _svc_sos_pincode = null;
    public svc_startatboot _svc_startatboot = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;
    /**
     * Creates the BA only when this instance has none yet, then always runs Class_Globals, so
     * field defaults are reset on every call while the BA and the shared sub table persist.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_app_manager");
            // The static table is loaded by reflection only when no earlier instance has filled
            // it.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode Class_Globals is invoked directly by reflection; otherwise it is raised as
        // the class_globals event through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 	   {
			   this.getClass().getMethod("_class_globals", cls_app_manager.class).invoke(this, new Object[] {null});
		} else
				ba.raiseEvent2(null, true, "class_globals", false);
    }
    /**
     * Sets every field to its declared default; the fresh cls_app_settings and cls_type_db objects
     * created here are overwritten by Initialize with Starter's instances right after this runs.
     */
    public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Private sME As String = \"cls_app_manager\"";
_sme = "cls_app_manager";
 //BA.debugLine="Private appSettings As cls_app_settings";
_appsettings = new com.jalnevan.launcher.cls_app_settings();
 //BA.debugLine="Private typeDB As cls_type_db";
_typedb = new com.jalnevan.launcher.cls_type_db();
 //BA.debugLine="Private pm As PackageManagerWrapper";
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
 //BA.debugLine="Private systemDialer As String = \"\"";
_systemdialer = "";
 //BA.debugLine="Private systemSMS As String = \"\"";
_systemsms = "";
 //BA.debugLine="Private useDefaultSMSIntent As Boolean = False";
_usedefaultsmsintent = __c.False;
 //BA.debugLine="Dim myCtx As JavaObject";
_myctx = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Dim phoneApps As List";
_phoneapps = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Fills the caller's AppExtras record with the badged icon and activity class name of the first
 * launcher activity of aPackage in the profile whose serial is aSerial, initializing the record
 * first if needed. Returns true only when both fields were set; with no user handle, an empty
 * activity list or an exception it returns false, and the record may be untouched, only
 * initialized, or partly filled.
 */
public boolean  _getappextras(com.jalnevan.launcher.main_2._appextras _appextrasref,long _aserial,String _apackage) throws Exception{
// Stays false unless every step up to setting className succeeds, because true is assigned only as
// the last statement in the try.
boolean _result = false;
anywheresoftware.b4j.object.JavaObject _launcherapps = null;
anywheresoftware.b4j.object.JavaObject _usermanager = null;
anywheresoftware.b4j.object.JavaObject _auserhandle = null;
anywheresoftware.b4a.objects.collections.List _activitylist = null;
anywheresoftware.b4j.object.JavaObject _ainfo = null;
 //BA.debugLine="Public Sub GetAppExtras (appExtrasRef As AppExtras";
 //BA.debugLine="Dim result As Boolean = False";
_result = __c.False;
 //BA.debugLine="Try";
try { //BA.debugLine="Dim launcherApps As JavaObject";
_launcherapps = new anywheresoftware.b4j.object.JavaObject();
// Both services are looked up by their Context service-name strings through myCtx; next the serial
// is turned into a UserHandle, and the null branch logs the serial and leaves result false.
_launcherapps = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _myctx.RunMethod("getSystemService",new Object[]{(Object)("launcherapps")})));
 //BA.debugLine="Dim userManager As JavaObject";
_usermanager = new anywheresoftware.b4j.object.JavaObject();
_usermanager = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _myctx.RunMethod("getSystemService",new Object[]{(Object)("user")})));
 //BA.debugLine="Dim aUserHandle As JavaObject";
_auserhandle = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="aUserHandle = userManager.RunMethod(\"getUserFor";
_auserhandle = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _usermanager.RunMethod("getUserForSerialNumber",new Object[]{(Object)(_aserial)})));
 //BA.debugLine="If aUserHandle = Null Then";
if (_auserhandle== null) { 
 //BA.debugLine="mod_log.Error(Me.sME, \"getAppExtras\", \"No UserHa";
_mod_log._error(getActivityBA(),_sme,"getAppExtras","No UserHandle for user serial "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_aserial)));
 }else {
 //BA.debugLine="Dim activityList As List";
_activitylist = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="activityList = launcherApps.RunMethod(\"getAct";
_activitylist = (anywheresoftware.b4a.objects.collections.List) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_launcherapps.RunMethod("getActivityList",new Object[]{(Object)(_apackage),_auserhandle.getObject()}))));
 //BA.debugLine="If activityList.Size > 0 Then";
if (_activitylist.getSize()>0) { 
 //BA.debugLine="Dim aInfo As JavaObject = activityList.Get(0";
_ainfo = new anywheresoftware.b4j.object.JavaObject();
// Only index 0 is read, so when a package exposes several launcher activities the first entry
// returned by getActivityList decides both the icon and the class name; getBadgedIcon is then
// called with 0 as its density argument.
_ainfo = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _activitylist.Get((int) (0))));
 //BA.debugLine="If Not(appExtrasRef.IsInitialized) Then appExt";
if (__c.Not(_appextrasref.IsInitialized))
{_appextrasref.Initialize();}
 //BA.debugLine="appExtrasRef.icon = aInfo.RunMethod(\"getBadgedI";
_appextrasref.icon = _ainfo.RunMethod("getBadgedIcon",new Object[]{(Object)(0)});
 //BA.debugLine="appExtrasRef.className = aInfo.RunMethod(\"getNam";
_appextrasref.classname /*String*/  = BA.ObjectToString(_ainfo.RunMethod("getName",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
 //BA.debugLine="result = True";
_result = __c.True;
 }else {
 //BA.debugLine="mod_log.Debug(Me.sME, \"getAppExtras\", \"Nothing";
_mod_log._debug(getActivityBA(),_sme,"getAppExtras","Nothing returned for "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_aserial))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apackage)));
 };
 };
 } 
       catch (Exception e22) {
			// The failure is stored as LastException, written to the plain log and then to mod_log
			// as an error, and the method still returns normally with false.
			ba.setLastException(e22); //BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("10551322",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 //BA.debugLine="mod_log.Error(Me.sME, \"getAppExtras\", LastExce";
_mod_log._error(getActivityBA(),_sme,"getAppExtras",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
 };
 //BA.debugLine="Return result";
return _result;
}
/**
 * Returns the user-visible label of the first launcher activity of aPackage in the profile whose
 * serial is aSerial, converting the CharSequence from getLabel with toString. Each failure case is
 * logged as an error and yields "": no user handle, no launcher activity for the package in that
 * profile, or an exception. UpdateSystemDefaultApps calls it with serial 0 to label the dialer and
 * SMS entries it adds to typeDB.
 */
public String  _getapplabel2(long _aserial,String _apackage) throws Exception{
// "" is the result on every failure path, so a caller cannot tell a missing app from an app whose
// label is empty.
String _label = "";
anywheresoftware.b4j.object.JavaObject _launcherapps = null;
anywheresoftware.b4j.object.JavaObject _usermanager = null;
anywheresoftware.b4j.object.JavaObject _auserhandle = null;
anywheresoftware.b4a.objects.collections.List _activitylist = null;
anywheresoftware.b4j.object.JavaObject _ainfo = null;
 //BA.debugLine="Public Sub GetAppLabel2 (aSerial As Long, aPackage";
 //BA.debugLine="Dim label As String = \"\"";
_label = "";
 //BA.debugLine="Try";
try { //BA.debugLine="Dim launcherApps As JavaObject";
_launcherapps = new anywheresoftware.b4j.object.JavaObject();
// Same lookup chain as GetAppExtras: services through myCtx, then the UserHandle for the serial,
// then getActivityList filtered to aPackage.
_launcherapps = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _myctx.RunMethod("getSystemService",new Object[]{(Object)("launcherapps")})));
 //BA.debugLine="Dim userManager As JavaObject";
_usermanager = new anywheresoftware.b4j.object.JavaObject();
_usermanager = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _myctx.RunMethod("getSystemService",new Object[]{(Object)("user")})));
 //BA.debugLine="Dim aUserHandle As JavaObject";
_auserhandle = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="aUserHandle = userManager.RunMethod(\"getUserFor";
_auserhandle = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _usermanager.RunMethod("getUserForSerialNumber",new Object[]{(Object)(_aserial)})));
 //BA.debugLine="If aUserHandle <> Null Then";
if (_auserhandle!= null) { 
 //BA.debugLine="Dim activityList As List";
_activitylist = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="activityList = launcherApps.RunMethod(\"getAct";
_activitylist = (anywheresoftware.b4a.objects.collections.List) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_launcherapps.RunMethod("getActivityList",new Object[]{(Object)(_apackage),_auserhandle.getObject()}))));
 //BA.debugLine="If activityList.Size > 0 Then";
if (_activitylist.getSize()>0) { 
 //BA.debugLine="Dim aInfo As JavaObject = activityList.Get(0";
_ainfo = new anywheresoftware.b4j.object.JavaObject();
// With several launcher activities in the package, the first one's label is the one returned.
_ainfo = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _activitylist.Get((int) (0))));
 //BA.debugLine="label = aInfo.RunMethodJO(\"getLabel\", Null).Run";
_label = BA.ObjectToString(_ainfo.RunMethodJO("getLabel",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("toString",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
 }else {
 //BA.debugLine="mod_log.Error(Me.sME, \"getAppLabel2\", \"Nothing";
_mod_log._error(getActivityBA(),_sme,"getAppLabel2","Nothing returned for "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_aserial))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apackage)));
 };
 }else {
 //BA.debugLine="mod_log.Error(Me.sME, \"getAppLabel2\", \"No UserH";
_mod_log._error(getActivityBA(),_sme,"getAppLabel2","No UserHandle for user serial "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_aserial)));
 };
 } 
       catch (Exception e21) {
			// LastException is logged twice, raw and through mod_log; label keeps "" because it is
			// assigned only after every lookup has succeeded.
			ba.setLastException(e21); //BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("10616853",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 //BA.debugLine="mod_log.Error(Me.sME, \"getAppLabel2\", LastExcep";
_mod_log._error(getActivityBA(),_sme,"getAppLabel2",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
 };
 //BA.debugLine="Return label";
return _label;
}
/**
 * Chooses the app list to show: an empty list when appSettings.getHomeDisabled is true, typeDB's
 * getApps_Allowed2 when getLocked is true, otherwise getApps_All. It reads Starter.typeDB directly
 * rather than this instance's typeDB field; if Starter.typeDB is not initialized a warning is
 * logged and the empty list is returned. The size of whatever is returned is logged.
 */
public anywheresoftware.b4a.objects.collections.List  _getapplist2() throws Exception{
// Starts as an initialized empty list, so every path that does not fetch from typeDB still returns
// a usable list of size zero.
anywheresoftware.b4a.objects.collections.List _all_apps = null;
 //BA.debugLine="Public Sub GetAppList2() As List";
 //BA.debugLine="Dim all_apps As List";
_all_apps = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="all_apps.Initialize";
_all_apps.Initialize();
 //BA.debugLine="If appSettings.getHomeDisabled Then";
if (_appsettings._gethomedisabled()) { 
 //BA.debugLine="mod_log.Debug(Me.sME, \"GetAppList2\", \"Home is di";
_mod_log._debug(getActivityBA(),_sme,"GetAppList2","Home is disabled");
 }else {
 //BA.debugLine="If appSettings.getLocked Then";
if (_appsettings._getlocked()) { 
 //BA.debugLine="If Starter.typeDB.IsInitialized Then";
if (starter._typedb.IsInitialized()) { 
 //BA.debugLine="all_apps = Starter.typeDB.getApps_Allowed2";
_all_apps = starter._typedb._getapps_allowed2();
 }else {
 //BA.debugLine="mod_log.Warn(Me.sME, \"GetAppList2\", \"Should";
_mod_log._warn(getActivityBA(),_sme,"GetAppList2","Should not happen: Starter.typeDB is not initialized");
 };
 }else {
 //BA.debugLine="If Starter.typeDB.IsInitialized Then";
if (starter._typedb.IsInitialized()) { 
 //BA.debugLine="all_apps = Starter.typeDB.getApps_All";
_all_apps = starter._typedb._getapps_all();
 }else {
 //BA.debugLine="mod_log.Warn(Me.sME, \"GetAppList2\", \"Should n";
_mod_log._warn(getActivityBA(),_sme,"GetAppList2","Should not happen: Starter.typeDB is not initialized");
 };
 };
 };
 //BA.debugLine="mod_log.Debug(Me.sME, \"GetAppList2\", \"Returning \"";
_mod_log._debug(getActivityBA(),_sme,"GetAppList2","Returning "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_all_apps.getSize()))+" app(s)");
 //BA.debugLine="Return all_apps";
return _all_apps;
}
/**
 * Returns the package cached by the last UpdateSystemDefaultApps, or "" before it runs or when
 * none was found; no lookup happens here.
 */
public String  _getdialerapp() throws Exception{
 //BA.debugLine="Public Sub getDialerApp As String";
 //BA.debugLine="Return systemDialer";
return _systemdialer;
}
/**
 * Finds the default dialer package: on SDK 23 and above it asks the telecom service for
 * getDefaultDialerPackage through a Reflector; if that gives nothing, or on older SDKs, it takes
 * the first activity answering a DIAL intent in the default category. Returns "" when both find
 * nothing and logs the final value. Nothing here is wrapped in a try, so exceptions from the
 * reflection calls reach the caller.
 */
public String  _getsystemdefaultdialer() throws Exception{
anywheresoftware.b4a.phone.Phone _ph = null;
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
anywheresoftware.b4a.objects.collections.List _dialers = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
String _systemvar = "";
// dialer starts as the string form of Null, and both later checks compare against that same value
// to mean nothing found yet; a null from getDefaultDialerPackage converts to the same value.
// Example: on SDK 22 the first branch is skipped, dialer still equals the initial value, the DIAL
// query runs, and if it matches nothing the second check turns dialer into "".
String _dialer = "";
 //BA.debugLine="Public Sub SystemDefaultDialer As String";
 //BA.debugLine="Dim ph As Phone";
_ph = new anywheresoftware.b4a.phone.Phone();
 //BA.debugLine="Dim intent As Intent";
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLine="Dim dialers As List";
_dialers = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="Dim r As Reflector";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
 //BA.debugLine="Dim jo As JavaObject";
_jo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Dim SystemVar As String = Null";
_systemvar = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null);
 //BA.debugLine="Dim dialer As String = Null";
_dialer = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null);
 //BA.debugLine="If ph.SdkVersion >= 23 Then";
if (_ph.getSdkVersion()>=23) { 
 //BA.debugLine="jo.InitializeStatic(\"android.content.Context\")";
_jo.InitializeStatic("android.content.Context");
 //BA.debugLine="SystemVar = jo.GetField(\"TELECOM_SERVICE\")";
_systemvar = BA.ObjectToString(_jo.GetField("TELECOM_SERVICE"));
 //BA.debugLine="r.Target = r.GetContext(ba)";
_r.Target = (Object)(_r.GetContext(ba));
 //BA.debugLine="r.Target = r.RunMethod2(\"getSystemService\", Sys";
_r.Target = _r.RunMethod2("getSystemService",(Object)(_systemvar),"java.lang.String");
 //BA.debugLine="dialer= r.RunMethod(\"getDefaultDialerPackage\")";
_dialer = BA.ObjectToString(_r.RunMethod("getDefaultDialerPackage"));
 };
 //BA.debugLine="If dialer.EqualsIgnoreCase(Null) Then";
if (_dialer.equalsIgnoreCase(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null))) { 
 //BA.debugLine="intent.Initialize(intent.ACTION_DIAL, \"\")";
_intent.Initialize("android.intent.action.DIAL","");
 //BA.debugLine="intent.AddCategory(intent.CATEGORY_DEFAULT)";
_intent.AddCategory("android.intent.category.DEFAULT");
 //BA.debugLine="dialers = pm.QueryIntentActivities(intent)";
_dialers = _pm.QueryIntentActivities((android.content.Intent)(_intent.getObject()));
 //BA.debugLine="If dialers.Size > 0 Then";
if (_dialers.getSize()>0) { 
 //BA.debugLine="dialer = dialers.Get(0)";
_dialer = BA.ObjectToString(_dialers.Get((int) (0)));
 };
 };
 //BA.debugLine="If dialer.EqualsIgnoreCase(Null) Then";
if (_dialer.equalsIgnoreCase(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null))) { 
 //BA.debugLine="dialer = \"\"";
_dialer = "";
 };
 //BA.debugLine="mod_log.Info(Me.sME, \"SystemDefaultDialer\", \"Defa";
_mod_log._info(getActivityBA(),_sme,"SystemDefaultDialer","Default dialer package is ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dialer))+"]");
 //BA.debugLine="Return dialer";
return _dialer;
}
/**
 * Finds the default SMS package and clears useDefaultSMSIntent on every call. On SDK 19 and above
 * the result of Telephony.Sms.getDefaultSmsPackage is used, and the intent query runs only in the
 * older-SDK branch. On older SDKs it reads the sms_default_application secure setting and, if that
 * yields nothing, takes the first activity answering a MAIN intent with the mms-sms type and sets
 * useDefaultSMSIntent. Returns "" when nothing was found.
 */
public String  _getsystemdefaultsms() throws Exception{
anywheresoftware.b4a.phone.Phone _ph = null;
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
anywheresoftware.b4a.objects.collections.List _smsapps = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
// Starts as the string form of Null, so a null from either lookup or a failed getString compares
// equal to it in the later checks.
String _sms = "";
 //BA.debugLine="Public Sub getSystemDefaultSMS As String";
 //BA.debugLine="mod_log.Debug(Me.sME, \"getDefaultSMS\", \"Start\")";
_mod_log._debug(getActivityBA(),_sme,"getDefaultSMS","Start");
 //BA.debugLine="Dim ph As Phone";
_ph = new anywheresoftware.b4a.phone.Phone();
 //BA.debugLine="Dim intent As Intent";
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLine="Dim smsApps As List";
_smsapps = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="Dim r As Reflector";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
 //BA.debugLine="Dim jo As JavaObject";
_jo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Dim sms As String = Null";
_sms = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null);
 //BA.debugLine="useDefaultSMSIntent = False";
_usedefaultsmsintent = __c.False;
 //BA.debugLine="If ph.SdkVersion >= 19 Then";
if (_ph.getSdkVersion()>=19) { 
 //BA.debugLine="jo.InitializeStatic(\"android.provider.Telephony.";
_jo.InitializeStatic("android.provider.Telephony.Sms");
 //BA.debugLine="sms = jo.RunMethod(\"getDefaultSmsPackage\",Array(";
_sms = BA.ObjectToString(_jo.RunMethod("getDefaultSmsPackage",new Object[]{(Object)(_r.GetContext(ba))}));
 }else {
 //BA.debugLine="r.Target = r.GetContext(ba)";
_r.Target = (Object)(_r.GetContext(ba));
 //BA.debugLine="jo.InitializeStatic(\"android.provider.Settings.";
_jo.InitializeStatic("android.provider.Settings.Secure");
 //BA.debugLine="Try";
try { //BA.debugLine="sms = jo.RunMethod(\"getString\",Array(r.RunMetho";
// getString takes the ContentResolver from the context held in the Reflector plus the setting key;
// a failure is only logged at debug level and leaves sms at its initial value, so the intent query
// below still runs.
_sms = BA.ObjectToString(_jo.RunMethod("getString",new Object[]{_r.RunMethod("getContentResolver"),(Object)("sms_default_application")}));
 } 
       catch (Exception e16) {
			ba.setLastException(e16); //BA.debugLine="mod_log.Debug(Me.sME, \"getDefaultSMS\", \"getStr";
_mod_log._debug(getActivityBA(),_sme,"getDefaultSMS","getString failed: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getObject()));
 };
 //BA.debugLine="If sms.EqualsIgnoreCase(Null) Then";
if (_sms.equalsIgnoreCase(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null))) { 
 //BA.debugLine="intent.Initialize(intent.ACTION_MAIN, \"\")";
_intent.Initialize("android.intent.action.MAIN","");
 //BA.debugLine="intent.AddCategory(intent.CATEGORY_DEFAULT)";
_intent.AddCategory("android.intent.category.DEFAULT");
 //BA.debugLine="intent.SetType(\"vnd.android-dir/mms-sms\")";
_intent.SetType("vnd.android-dir/mms-sms");
 //BA.debugLine="smsApps = pm.QueryIntentActivities(intent)";
_smsapps = _pm.QueryIntentActivities((android.content.Intent)(_intent.getObject()));
 //BA.debugLine="If smsApps.Size > 0 Then";
if (_smsapps.getSize()>0) { 
 //BA.debugLine="sms = smsApps.Get(0)";
_sms = BA.ObjectToString(_smsapps.Get((int) (0)));
 //BA.debugLine="useDefaultSMSIntent = True";
_usedefaultsmsintent = __c.True;
 };
 };
 };
 //BA.debugLine="If sms.EqualsIgnoreCase(Null) Then";
if (_sms.equalsIgnoreCase(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null))) { 
 //BA.debugLine="sms = \"\"";
_sms = "";
 };
 //BA.debugLine="mod_log.Debug(Me.sME, \"getDefaultSMS\", \"Finish\")";
_mod_log._debug(getActivityBA(),_sme,"getDefaultSMS","Finish");
 //BA.debugLine="Return sms";
return _sms;
}
/**
 * True once UpdateSystemDefaultApps has found a dialer; whether that dialer may be used is decided
 * separately by isDialerAllowed.
 */
public boolean  _hasdialerapp() throws Exception{
 //BA.debugLine="Public Sub hasDialerApp As Boolean";
 //BA.debugLine="Return Not(systemDialer.Equals(\"\"))";
return anywheresoftware.b4a.keywords.Common.Not(_systemdialer.equals(""));
}
/**
 * Same rule for the SMS package: true whenever systemSMS is not "".
 */
public boolean  _hassmsapp() throws Exception{
 //BA.debugLine="Public Sub hasSMSApp As Boolean";
 //BA.debugLine="Return Not(systemSMS.Equals(\"\"))";
return anywheresoftware.b4a.keywords.Common.Not(_systemsms.equals(""));
}
/**
 * Must run before any other method here: it creates the BA, reruns Class_Globals, replaces
 * appSettings and typeDB with whatever Starter holds at this moment, and binds myCtx to this BA's
 * context. A later reassignment in Starter is not seen through these fields, while GetAppList2 and
 * UpdatePhoneApps2 read Starter.typeDB directly.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// Class_Globals runs inside this call, so the Starter assignments below must come after it or the
// objects it creates would overwrite them.
innerInitialize(_ba);
 //BA.debugLine="appSettings = Starter.appSettings";
_appsettings = starter._appsettings;
 //BA.debugLine="typeDB = Starter.typeDB";
_typedb = starter._typedb;
 //BA.debugLine="myCtx.InitializeContext";
_myctx.InitializeContext(ba);
 //BA.debugLine="phoneApps.Initialize";
_phoneapps.Initialize();
return "";
}
/**
 * Runs its checks in order and the first that matches makes the answer false: no dialer known,
 * appSettings.isServerless, typeDB.isBlockedApp reports the dialer, or typeDB.isAllowedApp does
 * not. Example: a dialer that is set, not serverless, not blocked and allowed gives true; the same
 * dialer in serverless mode gives false without typeDB being consulted.
 */
public boolean  _isdialerallowed() throws Exception{
boolean _result = false;
 //BA.debugLine="Public Sub isDialerAllowed As Boolean";
 //BA.debugLine="result = True";
_result = __c.True;
 //BA.debugLine="If systemDialer.Equals(\"\") Then";
if (_systemdialer.equals("")) { 
 //BA.debugLine="result = False";
_result = __c.False;
 }else if(_appsettings._isserverless()) { 
_result = __c.False;
 }else if(_typedb._isblockedapp(_systemdialer)) { 
// Because the blocked check comes first, a package that is both blocked and allowed is refused.
_result = __c.False;
 }else if(__c.Not(_typedb._isallowedapp(_systemdialer))) { 
// A package that is neither blocked nor allowed is refused as well; UpdateSystemDefaultApps adds
// an unknown default dialer to typeDB as an allowed invisible entry.
_result = __c.False;
 };
 //BA.debugLine="Return result";
return _result;
}
/**
 * Same ordered checks as isDialerAllowed, applied to systemSMS instead of systemDialer.
 */
public boolean  _issmsallowed() throws Exception{
boolean _result = false;
 //BA.debugLine="Public Sub isSMSAllowed As Boolean";
 //BA.debugLine="result = True";
_result = __c.True;
 //BA.debugLine="If systemSMS.Equals(\"\") Then";
if (_systemsms.equals("")) { 
 //BA.debugLine="result = False";
_result = __c.False;
 }else if(_appsettings._isserverless()) { 
_result = __c.False;
 }else if(_typedb._isblockedapp(_systemsms)) { 
_result = __c.False;
 }else if(__c.Not(_typedb._isallowedapp(_systemsms))) { 
_result = __c.False;
 };
 //BA.debugLine="Return result";
return _result;
}
/**
 * Opens the DIAL screen of the cached default dialer by setting the intent's component to
 * systemDialer; no check for an empty systemDialer happens here, that is left to hasDialerApp and
 * isDialerAllowed.
 */
public String  _showdialer() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
 //BA.debugLine="Public Sub ShowDialer()";
 //BA.debugLine="Dim i As Intent";
_i = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLine="i.Initialize(i.ACTION_DIAL, \"\")";
_i.Initialize("android.intent.action.DIAL","");
 //BA.debugLine="i.SetComponent(systemDialer)";
_i.SetComponent(_systemdialer);
 //BA.debugLine="StartActivity(i)";
anywheresoftware.b4a.keywords.Common.StartActivity(ba,(Object)(_i.getObject()));
return "";
}
/**
 * Starts the default SMS app in one of two ways, chosen by useDefaultSMSIntent from the last
 * getSystemDefaultSMS run.
 */
public String  _showsms() throws Exception{
// When the flag is set, systemSMS came from the generic mms-sms query, so the same MAIN,
// default-category, mms-sms intent is sent and the system resolves it; otherwise the package
// manager builds the launch intent for the systemSMS package.
anywheresoftware.b4a.objects.IntentWrapper _i = null;
 //BA.debugLine="Public Sub ShowSMS()";
 //BA.debugLine="mod_log.Info(Me.sME, \"ShowSMS\", \"\")";
_mod_log._info(getActivityBA(),_sme,"ShowSMS","");
 //BA.debugLine="Dim i As Intent";
_i = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLine="If useDefaultSMSIntent Then";
if (_usedefaultsmsintent) { 
 //BA.debugLine="i.Initialize(i.ACTION_MAIN, \"\")";
_i.Initialize("android.intent.action.MAIN","");
 //BA.debugLine="i.AddCategory(i.CATEGORY_DEFAULT)";
_i.AddCategory("android.intent.category.DEFAULT");
 //BA.debugLine="i.SetType(\"vnd.android-dir/mms-sms\")";
_i.SetType("vnd.android-dir/mms-sms");
 }else {
 //BA.debugLine="i = pm.GetApplicationIntent(systemSMS)";
_i.setObject((android.content.Intent)(_pm.GetApplicationIntent(_systemsms).getObject()));
 };
 //BA.debugLine="StartActivity(i)";
anywheresoftware.b4a.keywords.Common.StartActivity(ba,(Object)(_i.getObject()));
return "";
}
/**
 * Starts activity aActivity of aPackage in the profile whose serial is aSerial through
 * LauncherApps.startMainActivity, so an app of any profile can be opened, not just one of the
 * launcher's own profile. Returns true when that call returned without throwing; an unknown serial
 * or any exception logs an error and returns false.
 */
public boolean  _startmainactivity(String _apackage,String _aactivity,long _aserial) throws Exception{
anywheresoftware.b4j.object.JavaObject _launcherapps = null;
anywheresoftware.b4j.object.JavaObject _usermanager = null;
anywheresoftware.b4j.object.JavaObject _auserhandle = null;
boolean _result = false;
// Built below as an android.content.ComponentName from aPackage and aActivity; the last two
// startMainActivity arguments, source bounds and options, are passed as Null.
anywheresoftware.b4j.object.JavaObject _useractivity = null;
 //BA.debugLine="Public Sub StartMainActivity (aPackage As String,";
 //BA.debugLine="Dim launcherApps As JavaObject";
_launcherapps = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Dim userManager As JavaObject";
_usermanager = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Dim aUserHandle As JavaObject";
_auserhandle = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Dim result As Boolean = False";
_result = __c.False;
 //BA.debugLine="Try";
try { //BA.debugLine="launcherApps = myCtx.RunMethod(\"getSystemServic";
// All service lookups sit inside the try, so a missing service ends in the catch and returns false
// instead of propagating.
_launcherapps = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _myctx.RunMethod("getSystemService",new Object[]{(Object)("launcherapps")})));
 //BA.debugLine="userManager = myCtx.RunMethod(\"getSystemService";
_usermanager = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _myctx.RunMethod("getSystemService",new Object[]{(Object)("user")})));
 //BA.debugLine="aUserHandle = userManager.RunMethod(\"getUserFor";
_auserhandle = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _usermanager.RunMethod("getUserForSerialNumber",new Object[]{(Object)(_aserial)})));
 //BA.debugLine="If aUserHandle <> Null Then";
if (_auserhandle!= null) { 
 //BA.debugLine="Dim userActivity As JavaObject";
_useractivity = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="userActivity.InitializeNewInstance(\"android.con";
_useractivity.InitializeNewInstance("android.content.ComponentName",new Object[]{(Object)(_apackage),(Object)(_aactivity)});
 //BA.debugLine="launcherApps.RunMethod(\"startMainActivity\", Arra";
_launcherapps.RunMethod("startMainActivity",new Object[]{_useractivity.getObject(),_auserhandle.getObject(),__c.Null,__c.Null});
 //BA.debugLine="result = True";
_result = __c.True;
 }else {
 //BA.debugLine="mod_log.Error(Me.sME, \"StartMainActivity\", \"No";
_mod_log._error(getActivityBA(),_sme,"StartMainActivity","No UserHandle for user serial "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_aserial)));
 };
 } 
       catch (Exception e23) {
			// result is still false here, because it becomes true only after startMainActivity has
			// returned.
			ba.setLastException(e23); //BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("10485778",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 //BA.debugLine="mod_log.Error(Me.sME, \"StartMainActivity\", LastE";
_mod_log._error(getActivityBA(),_sme,"StartMainActivity",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
 };
 //BA.debugLine="Return result";
return _result;
}
/**
 * Rebuilds the list of launchable apps across all user profiles: for each UserHandle from
 * getUserProfiles it reads the profile's serial, asks LauncherApps for all its launcher activities
 * (a Null package means no filter) and turns each activity into an AppEntry. The finished list
 * replaces phoneApps, is saved through Starter.typeDB when that is initialized, and the elapsed
 * time is logged. An exception before the assignment leaves phoneApps unchanged; every exception
 * is logged with its message and the method returns normally.
 */
public String  _updatephoneapps2() throws Exception{
long _t1 = 0L;
anywheresoftware.b4j.object.JavaObject _usermanager = null;
anywheresoftware.b4j.object.JavaObject _launcherapps = null;
anywheresoftware.b4j.object.JavaObject _userhandle = null;
anywheresoftware.b4a.objects.collections.List _useractivities = null;
anywheresoftware.b4j.object.JavaObject _ainfo = null;
anywheresoftware.b4j.object.JavaObject _appinfo = null;
com.jalnevan.launcher.main_2._appentry _app = null;
// Built locally and assigned to phoneApps only after every profile has been read, so a failure
// part-way never leaves a half-built list in the field.
anywheresoftware.b4a.objects.collections.List _phone_apps = null;
anywheresoftware.b4a.objects.collections.List _users = null;
int _u = 0;
// Serial of the profile being read; it is copied into each AppEntry and decides that entry's
// app_type.
long _serial = 0L;
int _i = 0;
 //BA.debugLine="Public Sub UpdatePhoneApps2()";
 //BA.debugLine="Dim t1 As Long = DateTime.Now";
_t1 = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 //BA.debugLine="Try";
try { //BA.debugLine="Dim usermanager As JavaObject";
_usermanager = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="usermanager = myCtx.RunMethod(\"getSystemService";
_usermanager = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _myctx.RunMethod("getSystemService",new Object[]{(Object)("user")})));
 //BA.debugLine="Dim launcherApps As JavaObject";
_launcherapps = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="launcherApps = myCtx.RunMethod(\"getSystemService";
_launcherapps = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _myctx.RunMethod("getSystemService",new Object[]{(Object)("launcherapps")})));
 //BA.debugLine="Dim userHandle As JavaObject";
_userhandle = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Dim phone_apps As List";
_phone_apps = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="phone_apps.Initialize";
_phone_apps.Initialize();
 //BA.debugLine="Dim userActivities As List";
_useractivities = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="Dim users As List";
_users = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="users = usermanager.RunMethod(\"getUserProfiles\",N";
_users = (anywheresoftware.b4a.objects.collections.List) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_usermanager.RunMethod("getUserProfiles",(Object[])(__c.Null)))));
 //BA.debugLine="For u = 0 To users.Size - 1";
{
final int step15 = 1;
// Inclusive upper bound of size - 1, so an empty profile list gives -1, the body never runs, and
// an empty list is assigned and saved as usual.
final int limit15 = (int) (_users.getSize()-1);
_u = (int) (0) ;
// userHandle is one reused wrapper whose object is swapped on each round.
for (;_u <= limit15 ;_u = _u + step15 ) {
 //BA.debugLine="userHandle = users.Get(u)";
_userhandle.setObject((Object)(_users.Get(_u)));
 //BA.debugLine="Dim serial As Long = usermanager.RunMethod(\"getS";
_serial = BA.ObjectToLongNumber(_usermanager.RunMethod("getSerialNumberForUser",new Object[]{_userhandle.getObject()}));
 //BA.debugLine="userActivities = launcherApps.RunMethod(\"getActi";
_useractivities = (anywheresoftware.b4a.objects.collections.List) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_launcherapps.RunMethod("getActivityList",new Object[]{__c.Null,_userhandle.getObject()}))));
 //BA.debugLine="If userActivities <> Null Then";
if (_useractivities!= null) { 
 //BA.debugLine="Dim aInfo As JavaObject";
_ainfo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Dim appInfo As JavaObject";
_appinfo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="For i = 0 To userActivities.Size - 1";
{
// Serial 0 gets mod_const.WHITELIST_WHITE_PHONE and every other serial
// WHITELIST_WHITE_APP_VISIBLE; app_id copies the package name, identifier_type is
// IDENTIFIER_TYPE_APK_OTHER and download_url is empty.
final int step25 = 1;
// Same inclusive bound for the activities; nothing is de-duplicated, so a package with several
// launcher activities, or present in several profiles, yields one AppEntry per activity.
final int limit25 = (int) (_useractivities.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit25 ;_i = _i + step25 ) {
 //BA.debugLine="aInfo = userActivities.Get(i)";
_ainfo.setObject((Object)(_useractivities.Get(_i)));
 //BA.debugLine="appInfo = aInfo.RunMethodJO(\"getApplicationInfo\"";
_appinfo = _ainfo.RunMethodJO("getApplicationInfo",(Object[])(__c.Null));
 //BA.debugLine="Dim app As AppEntry";
_app = new com.jalnevan.launcher.main_2._appentry();
 //BA.debugLine="app.Initialize";
_app.Initialize();
 //BA.debugLine="app.userSerial = serial";
_app.userSerial /*long*/  = _serial;
 //BA.debugLine="app.identifier = appInfo.GetField(\"packageName\")";
_app.identifier /*String*/  = BA.ObjectToString(_appinfo.GetField("packageName"));
 //BA.debugLine="app.alias = aInfo.RunMethodJO(\"getLabel\", Null).";
_app.alias /*String*/  = BA.ObjectToString(_ainfo.RunMethodJO("getLabel",(Object[])(__c.Null)).RunMethod("toString",(Object[])(__c.Null)));
 //BA.debugLine="If serial = 0 Then";
if (_serial==0) { 
 //BA.debugLine="app.app_type = mod_const.WHITELIST_WHITE_PHO";
_app.app_type /*int*/  = _mod_const._whitelist_white_phone;
 }else {
 //BA.debugLine="app.app_type = mod_const.WHITELIST_WHITE_APP";
_app.app_type /*int*/  = _mod_const._whitelist_white_app_visible;
 };
 //BA.debugLine="app.app_id = app.identifier";
_app.app_id /*String*/  = _app.identifier /*String*/ ;
 //BA.debugLine="app.identifier_type = mod_const.IDENTIFIER_TYPE";
_app.identifier_type /*int*/  = _mod_const._identifier_type_apk_other;
 //BA.debugLine="app.download_url = \"\"";
_app.download_url /*String*/  = "";
 //BA.debugLine="phone_apps.Add(app)";
_phone_apps.Add((Object)(_app));
 }
};
 }else {
 //BA.debugLine="mod_log.Warn(Me.sME, \"UpdatePhoneApps2\", \"No phon";
_mod_log._warn(getActivityBA(),_sme,"UpdatePhoneApps2","No phone applications retrieved for user# "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_serial)));
 };
 }
};
 //BA.debugLine="Me.phoneApps = phone_apps";
_phoneapps = _phone_apps;
 //BA.debugLine="If Starter.typeDB.isInitialized Then";
if (_starter._typedb.IsInitialized()) { 
 //BA.debugLine="Starter.typeDB.phoneApps_Save(phoneApps)";
_starter._typedb._phoneapps_save(_phoneapps);
 };
 //BA.debugLine="mod_log.Info(Me.sME, \"UpdatePhoneApps2\", \"Retrie";
_mod_log._info(getActivityBA(),_sme,"UpdatePhoneApps2","Retrieved "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_phoneapps.getSize()))+" applications in "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_t1)/(double)1000)))+" seconds");
 } 
       catch (Exception e91) {
			// Logs the exception message through mod_log and the full exception to the plain log;
			// the save step may or may not have run, depending on where the exception arose.
			ba.setLastException(e91); //BA.debugLine="mod_log.Error(Me.sME, \"UpdatePhoneApps2\", \"Failed";
_mod_log._error(getActivityBA(),_sme,"UpdatePhoneApps2","Failed to retrieve phone apps. "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage())));
 //BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("10420280",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return "";
}
/**
 * Refreshes systemDialer and systemSMS from the system and makes sure each package found has an
 * entry in typeDB: a package that isBlockedApp or isAllowedApp already reports is left alone, any
 * other is added through addAllowedAppEntry as WHITELIST_WHITE_APP_INVISIBLE, labelled by
 * GetAppLabel2 with serial 0. Each field is assigned before the typeDB checks read it, and
 * getSystemDefaultSMS also resets useDefaultSMSIntent for ShowSMS. The blocked list is dumped to
 * the log only when a dialer was found.
 */
public String  _updatesystemdefaultapps() throws Exception{
anywheresoftware.b4a.objects.collections.List _blocked = null;
int _i = 0;
 //BA.debugLine="Public Sub UpdateSystemDefaultApps()";
 //BA.debugLine="systemDialer = SystemDefaultDialer";
_systemdialer = _getsystemdefaultdialer();
 //BA.debugLine="If Not(systemDialer.Equals(\"\")) Then";
if (__c.Not(_systemdialer.equals(""))) { 
 //BA.debugLine="Dim blocked As List";
_blocked = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="blocked = typeDB.getBlockedApps";
_blocked = _typedb._getblockedapps();
 //BA.debugLine="Log(\"%%%%% BLOCKED %%%%%\")";
anywheresoftware.b4a.keywords.Common.LogImpl("9699344","%%%%% BLOCKED %%%%%",0);
 //BA.debugLine="For i = 0 To blocked.Size - 1";
{
// Logs each blocked entry on its own line between two marker lines; with no blocked apps the bound
// is -1 and only the markers appear.
final int step4 = 1;
final int limit4 = (int) (_blocked.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
 //BA.debugLine="Log(blocked.Get(i))";
anywheresoftware.b4a.keywords.Common.LogImpl("9699346",BA.ObjectToString(_blocked.Get(_i)),0);
 }
};
 //BA.debugLine="Log(\"%%%%% BLOCKED %%%%%\")";
anywheresoftware.b4a.keywords.Common.LogImpl("9699348","%%%%% BLOCKED %%%%%",0);
 //BA.debugLine="If Not(typeDB.isBlockedApp(systemDialer)) And Not(";
if (__c.Not(_typedb._isblockedapp(_systemdialer)) && __c.Not(_typedb._isallowedapp(_systemdialer))) { 
 //BA.debugLine="typeDB.addAllowedAppEntry(systemDialer,GetAppLabel2(0,";
_typedb._addallowedappentry(_systemdialer,_getapplabel2((long) (0),_systemdialer),BA.NumberToString(_mod_const._whitelist_white_app_invisible));
 };
 };
 //BA.debugLine="systemSMS = SystemDefaultSMS";
_systemsms = _getsystemdefaultsms();
 //BA.debugLine="If Not(systemSMS.Equals(\"\")) Then";
if (__c.Not(_systemsms.equals(""))) { 
 //BA.debugLine="If Not(typeDB.isBlockedApp(systemSMS)) And Not(typ";
if (__c.Not(_typedb._isblockedapp(_systemsms)) && __c.Not(_typedb._isallowedapp(_systemsms))) { 
 //BA.debugLine="typeDB.addAllowedAppEntry(systemSMS,GetAppLabel2(0,sys";
_typedb._addallowedappentry(_systemsms,_getapplabel2((long) (0),_systemsms),BA.NumberToString(_mod_const._whitelist_white_app_invisible));
 };
 };
return "";
}
/**
 * This class handles no delegated sub calls itself: the sender is stored in BA.senderHolder and
 * every sub name is reported as not found.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
