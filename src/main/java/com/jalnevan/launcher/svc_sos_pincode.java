/*
 * Runs as an Android service that requests a pin from a companion package and keeps the reply in
 * public static fields. A start with an empty action checks that the package is installed, starts
 * its pin service with a Caller extra naming this service, and arms a 10 second kill timer. A
 * later start with the PINCODE action and matching Caller and Pin extras stores the pin, sets
 * done, clears failed and disables the timer. If the timer fires first, _kill_tick marks failure,
 * clears the pin and stops the service. The lifecycle and receiver code follow the same pattern as
 * the other generated services.
 */
package com.jalnevan.launcher;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class svc_sos_pincode extends Service {
    /**
     * Puts the received broadcast under the b4a_internal_intent extra so the start path can
     * recover the original intent, then starts this service through StarterHelper.
     */
    public static class svc_sos_pincode_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (svc_sos_pincode) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, svc_sos_pincode.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
                    (context, in, false, BA.class);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; the static subs reach mod_log and mod_functions
     * through it.
     */
    static svc_sos_pincode mostCurrent;
    /**
     * One per process: only the first onCreate builds it and loads the sub table.
     */
    public static BA processBA;
    private ServiceHelper _service;

    /**
     * _done marks the result as final and _failed tells whether the pin was obtained; both are
     * read together with _pincode.
     */
    public static boolean _done = false;
    public static boolean _failed = false;
    public static String _sme = "";
    /**
     * Created in _process_globals, given its interval and event prefix in _service_create, and
     * enabled only after the pin request is sent.
     */
    public static anywheresoftware.b4a.objects.Timer _tmrkillme = null;
    public static String _pincode = "";

    public static Class<?> getObject() {
        return svc_sos_pincode.class;
    }

    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.svc_sos_pincode");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class<?> cls = Class.forName(BA.applicationContext.getPackageName() + ".main_2");
                cls.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
			    throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.jalnevan.launcher.svc_sos_pincode", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // service_create is raised here only when the starter is ready; otherwise the deferred
        // runnable in onStartCommand raises it just before the first start.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (svc_sos_pincode) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);

		}
		
	@Override
	public void onStart(android.content.Intent intent, int startId) {
        onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
            // the starter service is not ready yet; create and start once it is
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {

                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (svc_sos_pincode) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // without a new start request.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (svc_sos_pincode) Start **");
        // When service_start declares a parameter, the intent is wrapped into an IntentWrapper
        // first; otherwise the event is raised with no arguments.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (svc_sos_pincode) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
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
public svc_startatboot _svc_startatboot = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
// The pin did not arrive in time: give up and stop the service.
public static String  _kill_tick() throws Exception{
// The timer is disabled first so it cannot tick again, then failure is recorded with an empty pin.
mostCurrent._mod_log._info(processBA,_sme,"Kill_Tick","");
_tmrkillme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_failed = anywheresoftware.b4a.keywords.Common.True;
_pincode = "";
_done = anywheresoftware.b4a.keywords.Common.True;
// The flags and pin are static, so they keep their values after the service is destroyed.
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
return "";
}
public static String  _process_globals() throws Exception{
_failed = false;
_done = false;
_sme = "svc_sos_pincode";
_tmrkillme = new anywheresoftware.b4a.objects.Timer();
_pincode = "";
return "";
}
public static String  _service_create() throws Exception{
mostCurrent._mod_log._info(processBA,_sme,"Service_Create","");
// Each creation resets to pending: failed true and done false, so a reader sees failure until a
// pin arrives.
_failed = anywheresoftware.b4a.keywords.Common.True;
_done = anywheresoftware.b4a.keywords.Common.False;
// 10 second timeout for the pin reply
_tmrkillme.Initialize(processBA,"kill",(long) (10000));
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
boolean _isinstalled = false;
String _caller = "";
anywheresoftware.b4a.objects.IntentWrapper _sic = null;
mostCurrent._mod_log._info(processBA,_sme,"Service_Start","StartingIntent: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_startingintent.getObject()));
if ((_startingintent!= null)) { 
// The action picks the branch: PINCODE is a reply, an empty action is a fresh request, and
// anything else is only logged.
if ((_startingintent.getAction().equals("com.jalnevan.launcher.PINCODE"))) { 
// reply from the SOS app carrying the pin
if ((_startingintent.HasExtra("Caller"))) { 
_caller = BA.ObjectToString(_startingintent.GetExtra("Caller"));
mostCurrent._mod_log._info(processBA,_sme,"Service_Start","Starting intent caller: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_caller));
// A reply is accepted only when Caller matches the companion package, ignoring case, and a Pin
// extra exists; otherwise it is ignored and the timer keeps running.
if ((_caller.equalsIgnoreCase("com.is.vitllinkSOS") && _startingintent.HasExtra("Pin"))) { 
mostCurrent._mod_log._info(processBA,_sme,"Service_Start","We have a pin");
_pincode = BA.ObjectToString(_startingintent.GetExtra("Pin"));
_done = anywheresoftware.b4a.keywords.Common.True;
_failed = anywheresoftware.b4a.keywords.Common.False;
// The timer is disabled on success, but StopService is not called on this path.
_tmrkillme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 };
 }else if((_startingintent.getAction().equals(""))) { 
// plain start: ask the SOS app for the pin
_isinstalled = mostCurrent._mod_functions._isinstalled2(processBA,"com.is.vitllinkSOS");
if (_isinstalled) { 
mostCurrent._mod_log._info(processBA,_sme,"Service_Start","Calling SOS's pincode intent");
try {
_sic = new anywheresoftware.b4a.objects.IntentWrapper();
// The request targets the companion's pin service explicitly and names this component in the
// Caller extra.
_sic.Initialize("com.is.vitllinkSOS.PINCODE","");
_sic.SetComponent("com.is.vitllinkSOS/.svc_retrievepin");
_sic.AddCategory("android.intent.category.DEFAULT");
_sic.PutExtra((Object)("Caller"),(Object)("com.jalnevan.launcher/.svc_sos_pincode"));
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(_sic.getObject()));
 } 
       catch (Exception e) {
			// A failure to start the companion service is only logged; the timer is still enabled
			// below, so the request then ends by timeout.
			processBA.setLastException(e);
mostCurrent._mod_log._error(processBA,_sme,"Service_Start",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
_tmrkillme.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
// With the package missing, the result is final at once: done and failed are both set and the
// service stops without arming the timer.
mostCurrent._mod_log._logt(processBA,"AH1-I49",_sme,"Service_Start","com.is.vitllinkSOS not installed. Skipping pin retrieval");
_failed = anywheresoftware.b4a.keywords.Common.True;
_done = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
 };
 }else {
// Any other action leaves the flags and timer unchanged.
mostCurrent._mod_log._info(processBA,_sme,"Service_Start","Unhandled StartingIntent.Action: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_startingintent.getAction()));
 };
 };
return "";
}
}
