/*
 * Runs as an Android service whose work is to relaunch the main activity when the service is
 * created. onCreate builds the shared process BA once per process and runs the global initialiser
 * reflectively. It raises service_create only if the Starter helper allows it at that point;
 * otherwise onStartCommand raises it just before the first start is handled. Each start goes to
 * handleStart, which raises service_start, and the service returns START_NOT_STICKY so Android
 * does not recreate it after the process is killed. The nested reboot_BR receiver forwards any
 * broadcast to this service, carrying the original intent as an extra.
 */
package com.jalnevan.launcher;

import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class reboot extends  android.app.Service{
	static reboot mostCurrent;
    public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return reboot.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so this block, including ServiceHelper.init, runs only for the
        // first instance in the process.
        if (processBA == null) {
			processBA = new BA(this, null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.reboot");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
                // Invokes main_2.initializeProcessGlobals reflectively; a failure is rethrown
                // unchecked and aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // onDestroy clears this again, so processBA.service refers to this instance only while the
        // service is alive.
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
   			processBA.raiseEvent2(null, true, "CREATE", true, "com.jalnevan.launcher.reboot", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
		// When the helper returns false, service_create is not raised here; onStartCommand then
		// raises it inside the wait-for-layout runnable, before the start is handled.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
		            processBA.setActivityPaused(false);
		        BA.LogInfo("*** Service (reboot) Create ***");
		        processBA.raiseEvent(null, "service_create");
		    }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy onStart callback is routed through onStartCommand with zero flags and start
		// id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// The first runnable is handed to the helper; only when the helper returns false is the
    	// second one queued, which raises service_create, then handles the start, then calls
    	// removeWaitForLayout, in that order.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (reboot) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
       super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (reboot) Start **");
    	// service_start is looked up among the handlers loaded by loadHtSubs, and nothing is
    	// raised if it is absent; its parameter count decides whether a wrapped starting intent is
    	// passed, as _service_start below expects one.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		} else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (reboot) Destroy **");
    	// service_destroy is raised before processBA.service and mostCurrent are cleared, so the
    	// handler can still reach them.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class reboot_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (reboot) OnReceive **");
            // Targets this service explicitly and stores the received broadcast under
            // b4a_internal_intent; a null broadcast intent starts the service without that extra.
            android.content.Intent in = new android.content.Intent(context, reboot.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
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
public static String  _process_globals() throws Exception{
return "";
}
// Relaunches the main activity.
public static String  _service_create() throws Exception{
// Reads _mod_functions through mostCurrent, which onCreate sets before this event can be raised.
mostCurrent._mod_functions._startmain(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Leaves automatic foreground mode as soon as the service starts; the service itself is not
// stopped here.
mostCurrent._service.StopAutomaticForeground();
return "";
}
}
