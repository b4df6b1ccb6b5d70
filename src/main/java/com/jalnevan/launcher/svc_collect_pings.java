/*
 * Receives the replies to the keep-alive pings and logs them. The nested receiver wraps each
 * broadcast as the extra b4a_internal_intent of an explicit intent and uses it to start this
 * service. The first creation in a process builds the shared processBA, runs main_2's
 * initializeProcessGlobals by reflection and loads the event subs. onStartCommand passes each
 * start to the starter helper, which either runs handleStart now or queues it until the starter is
 * ready. handleStart raises service_start, which logs the reply's action and Caller extra and then
 * stops the service.
 */
package com.jalnevan.launcher;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Reply address of the keep-alive pings (starter.pingapp sends Caller=.../.svc_collect_pings with
 * action com.jalnevan.APP_RUNNING). Nothing reads the replies: each one is logged and the service stops.
 */
public class svc_collect_pings extends Service {
    /**
     * The receiver does no work of its own: it turns every broadcast into a service start, so each
     * reply takes the service's startup path.
     */
    public static class svc_collect_pings_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (svc_collect_pings) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, svc_collect_pings.class);
            // A null broadcast still starts the service, just without a wrapped intent.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
                    (context, in, false, BA.class);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; _service_start reaches mod_log through it, so a
     * start must be handled while an instance is alive.
     */
    static svc_collect_pings mostCurrent;
    /**
     * Static and created only while null, so the setup block below runs once per process;
     * onDestroy clears its service field but keeps the object.
     */
    public static BA processBA;
    private ServiceHelper _service;

    /**
     * Module name used as the source tag of log lines; _process_globals fills it.
     */
    public static String _sme = "";

    public static Class<?> getObject() {
        return svc_collect_pings.class;
    }

    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.svc_collect_pings");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // main_2 is found from the package name; any failure is rethrown unchecked, so
                // creation cannot continue without the process globals.
                Class<?> cls = Class.forName(BA.applicationContext.getPackageName() + ".main_2");
                cls.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
			    throw new RuntimeException(e);
			}
            // Indexes this class's subs by name; handleStart's htSubs lookup and raiseEvent depend
            // on it, so it must come before any event.
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.jalnevan.launcher.svc_collect_pings", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // service_create is raised here only when the helper allows it; otherwise the queued
        // runnable in onStartCommand raises it just before the first start.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (svc_collect_pings) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);

		}
		
	@Override
	public void onStart(android.content.Intent intent, int startId) {
        // The legacy start callback takes the same path, with zero flags and startId.
        onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // The runnable is handed to the helper, which runs it when it accepts the start; a false
        // return sends control to the queued path below.
        if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
            // the starter service is not ready yet; create and start once it is
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {

                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (svc_collect_pings) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // Not sticky: a killed process does not recreate this service until another reply arrives.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (svc_collect_pings) Start **");
        // With no service_start sub nothing is raised; the wrapped intent is only built when the
        // sub takes a parameter, as _service_start does.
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
        BA.LogInfo("** Service (svc_collect_pings) Destroy **");
		// Raised before mostCurrent and processBA.service are cleared, so the sub still runs
		// against this instance.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Start-only service; no binder is offered.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public mod_log _mod_log = null;
public static String  _process_globals() throws Exception{
_sme = "svc_collect_pings";
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
String _caller = "";
// Caller stays empty when the reply lacks that extra, and the log line then ends in "from ".
if (_startingintent.HasExtra("Caller")) { 
_caller = BA.ObjectToString(_startingintent.GetExtra("Caller"));};
mostCurrent._mod_log._info(processBA,_sme,"Service_Start","Ping reply: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_startingintent.getAction()))+" from "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_caller)));
// Every reply stops the service, so the next reply creates it afresh.
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
return "";
}
}
