/*
 * Runs other classes of this program on a background worker thread. Initialize wraps this object
 * in a JavaObject. Spawn calls the public StartThread through that wrapper with a class name and
 * an argument array, and StartThread resolves the name and submits a Runnable with
 * BA.submitRunnable. That Runnable creates a new instance of the class and calls its initialize
 * with the arguments. Initialize has to run before Spawn, because only then does _jome wrap this
 * instance. LogThreadId writes the current thread id between star lines, which shows which thread
 * some code runs on.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class b4athread extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Same one-time BA setup as in the other classes: the shared static sub table is loaded on the
     * first instance, then class_globals resets the fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.b4athread");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", b4athread.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.object.JavaObject _jome = null;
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
public String _class_globals() throws Exception{
_jome = new anywheresoftware.b4j.object.JavaObject();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// wrap this instance so StartThread can be called through JavaObject
_jome = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this));
return "";
}
public String  _logthreadid() throws Exception{
try { anywheresoftware.b4j.object.JavaObject _jme = new anywheresoftware.b4j.object.JavaObject();
_jme.InitializeStatic("java.lang.Thread");
anywheresoftware.b4a.keywords.Common.LogImpl("8323076","*************",0);
// The thread id is read by reflection through Thread.currentThread(). Any exception is logged and
// not thrown.
anywheresoftware.b4a.keywords.Common.LogImpl("8323077","Thread: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_jme.RunMethodJO("currentThread",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getId",(Object[])(anywheresoftware.b4a.keywords.Common.Null))),0);
anywheresoftware.b4a.keywords.Common.LogImpl("8323078","*************",0);
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
anywheresoftware.b4a.keywords.Common.LogImpl("8323080",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return "";
}
public String  _spawn(String _classname,Object[] _args) throws Exception{
// The argument array is passed as a single value and reaches the target's initialize unchanged;
// for appinfoasync that is {caller, prefix, optional list type}.
_jome.RunMethod("StartThread",new Object[]{(Object)(_classname),(Object)(_args)});
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
// creates the given class on a background thread and calls its Initialize with the arguments
public void  StartThread( String _classname,Object[] _args) throws Exception{
// A name that cannot be resolved fails here, on the calling thread, before any work is queued.
Class<?> cls = Class.forName(fixClassName(_classname));
// The mode is read on the calling thread and captured for the Runnable.
final boolean debug = BA.isShellModeRuntimeCheck(ba);

   BA.submitRunnable(new Runnable() {
       

       public void run() {

try {
if (debug) {
// In shell mode the instance first builds its own BA through innerInitializeHelper, and initialize
// is then raised as an event with that BA. Otherwise _initialize is called directly with this
// object's BA.
java.lang.reflect.Method m = cls.getDeclaredMethod("innerInitializeHelper", new Class<?>[] {BA.class});
B4AClass b4a = (B4AClass) cls.newInstance();
m.invoke(b4a, new Object[] {null});
BA _ba = b4a.getBA();
_ba.raiseEvent(null, "initialize", new Object[] {_ba, _args});
}
else
            cls.getDeclaredMethod("_initialize", new Class[] {BA.class, Object[].class}).invoke(
                                (B4AClass) cls.newInstance(), new Object[] {ba, _args});
// Printed only after initialize returns. For a class such as appinfoasync that works inside
// initialize, this marks the end of its work. Exceptions are printed to standard error and never
// reach the caller of Spawn.
System.out.println("Worker ended ("+cls+")");
}catch (Exception e) {
e.printStackTrace();
}
      

       }
   }, null, 0);
}
// class names without a package are resolved in the app's package
private String fixClassName(String className) {
// Every name is lowercased, dotted ones too, so "AppInfoAsync" resolves to
// "com.jalnevan.launcher.appinfoasync" when that is the package name.
className = className.toLowerCase(BA.cul);
       if (!className.contains(".")) {
           className = BA.packageName + "." + className;
       }
return className;}
}
