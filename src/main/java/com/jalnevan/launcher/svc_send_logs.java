/*
 * Runs as a short-lived Android service that uploads the app's log file over FTP and then stops
 * itself. The nested receiver forwards broadcasts into the service. The lifecycle methods attach
 * the instance to the shared processBA, raise service_create once the starter reports ready, and
 * route each start to service_start. service_start launches the send_logs_ftp resumable sub, a
 * state machine that copies atlashome.log to a timestamped name, uploads it, suspends until
 * ftp_uploadcompleted, then logs and toasts the outcome, deletes the copy and stops the service.
 * While the upload is pending, mod_log mirrors its writes; the mirror is then merged into the
 * primary log or discarded depending on success.
 */
package com.jalnevan.launcher;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

public class svc_send_logs extends Service {
    /**
     * Puts the received broadcast under the b4a_internal_intent extra so the start path can
     * recover the original intent, then starts this service through StarterHelper.
     */
    public static class svc_send_logs_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (svc_send_logs) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, svc_send_logs.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
                    (context, in, false, BA.class);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy. The static subs below reach _service and the other
     * modules through it, so they assume a live instance.
     */
    static svc_send_logs mostCurrent;
    /**
     * One per process: only the first onCreate builds it, initializes process globals and loads
     * the sub table, and later instances reuse it.
     */
    public static BA processBA;
    private ServiceHelper _service;

    /**
     * Module name passed to mod_log as the source tag; assigned in _process_globals.
     */
    public static String _sme = "";

    public static Class<?> getObject() {
        return svc_send_logs.class;
    }

    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.jalnevan.launcher", "com.jalnevan.launcher.svc_send_logs");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals are initialized by reflectively calling initializeProcessGlobals
                // on main_2; any failure aborts service creation with a RuntimeException.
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
            processBA.raiseEvent2(null, true, "CREATE", true, "com.jalnevan.launcher.svc_send_logs", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // service_create is raised here only when the starter is ready; otherwise the deferred
        // runnable in onStartCommand raises it just before the first start.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (svc_send_logs) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);

		}
		
	@Override
	public void onStart(android.content.Intent intent, int startId) {
        // The legacy start callback delegates so both entry points share one path; flags and
        // startId are passed as zero.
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
                    BA.LogInfo("** Service (svc_send_logs) Create **");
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
        BA.LogInfo("** Service (svc_send_logs) Start **");
        // When service_start declares a parameter, the intent is wrapped into an IntentWrapper
        // first; otherwise the event is raised with no arguments, and with no such sub the start
        // does nothing.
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
        BA.LogInfo("** Service (svc_send_logs) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // After these two lines, static subs that go through mostCurrent would find null until the
        // next onCreate.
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
public svc_sos_pincode _svc_sos_pincode = null;
public svc_startatboot _svc_startatboot = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public static String  _process_globals() throws Exception{
_sme = "svc_send_logs";
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// send_logs_ftp returns as soon as the state machine first suspends at WaitFor, so
// StopAutomaticForeground runs before the upload finishes.
_send_logs_ftp();
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static void  _send_logs_ftp() throws Exception{
// parent is null here; mostCurrent, _sme and getObject are static, so every parent.x access below
// resolves statically and never dereferences it.
ResumableSub_send_logs_ftp rsub = new ResumableSub_send_logs_ftp(null);
rsub.resume(processBA, null);
}
/**
 * Keeps the sub's locals in fields because resume returns at WaitFor and is called again later
 * with the upload result.
 */
public static class ResumableSub_send_logs_ftp extends BA.ResumableSub {
public ResumableSub_send_logs_ftp(svc_send_logs parent) {
this.parent = parent;
}
svc_send_logs parent;
String _ssub = "";
String _lfile = "";
String _devfolder = "";
anywheresoftware.b4a.objects.RuntimePermissions _rt = null;
anywheresoftware.b4a.net.FTPWrapper _ftp = null;
Object _upload = null;
String _serverpath = "";
boolean _success = false;

// State machine: state 19 resumes after the FTP upload has completed, state 17 handles errors.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The outer loop catches exceptions: with a nonzero catchState the state jumps there and the
    // exception is stored for LastException; with catchState 0 it is rethrown.
    while (true) {
        try {
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_ssub = "";
_ssub = "send_logs_ftp";
_lfile = "";
_devfolder = "";
_rt = new anywheresoftware.b4a.objects.RuntimePermissions();
// Example: for a date part a/b c:d and id 7, the replacements below give aAtlasHome_a.b_c.d_7.log.
_lfile = parent.mostCurrent._mod_functions._make_date_string(processBA,anywheresoftware.b4a.keywords.DateTime.getNow());
_lfile = "aAtlasHome_"+_lfile+"_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent.mostCurrent._starter._appsettings._getid())+".log";
// make the file name safe: no slashes, colons or spaces
_lfile = _lfile.replace("/",".");
_lfile = _lfile.replace(":",".");
_lfile = _lfile.replace(" ","_");
break;

case 1:
//try
this.state = 18;
// catchState 17 routes any exception in states 3 through 15 to the error logger; state 18 is the
// common exit.
this.catchState = 17;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 17;
break;

case 4:
this.state = 9;
// The log folder is internal storage when external storage is not writable, otherwise the app's
// default external folder; the copy, upload and delete all use the same folder.
if (!anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
_devfolder = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
break;

case 8:
this.state = 9;
_devfolder = _rt.GetSafeDirDefaultExternal("");
break;

case 9:
this.state = 10;
// The timestamped copy is what gets uploaded and later deleted, while atlashome.log itself stays
// in place.
anywheresoftware.b4a.keywords.Common.File.Copy(_devfolder,"atlashome.log",_devfolder,_lfile);
// mirror log writes while the upload runs
parent.mostCurrent._mod_log._mirrorlog = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._mod_log._write_log_header(processBA);
_ftp = new anywheresoftware.b4a.net.FTPWrapper();
_ftp.Initialize(processBA,"ftp","ftp.logserver.example",(int) (21),"ftp_user","FTP_PASSWORD");
_ftp.setPassiveMode(anywheresoftware.b4a.keywords.Common.True);
_ftp.setUseSSL(anywheresoftware.b4a.keywords.Common.False);
_ftp.setUseSSLExplicit(anywheresoftware.b4a.keywords.Common.True);
// The true flag requests an ASCII transfer; the remote path is the server root plus the copy's
// name.
_upload = _ftp.UploadFile(processBA,_devfolder,_lfile,anywheresoftware.b4a.keywords.Common.True,"/"+_lfile);
// Suspends: state becomes 19 and resume returns. The framework calls resume again with result
// holding the server path and the success flag of ftp_uploadcompleted.
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_uploadcompleted", processBA, this, _upload);
this.state = 19;
return;
case 19:
this.state = 10;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
// Mirroring stops before branching so that the success and error states decide whether to merge or
// drop the mirror.
parent.mostCurrent._mod_log._mirrorlog = anywheresoftware.b4a.keywords.Common.False;
break;

case 10:
this.state = 15;
// On success the mirror is copied into the primary log; on failure, state 14 deletes it.
if (_success) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 15;
parent.mostCurrent._mod_log._info(processBA,parent._sme,_ssub,_devfolder+" "+_lfile+" file was uploaded successfully");
parent.mostCurrent._mod_log._copymirrortoprimary(processBA);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("File was uploaded successfully"),anywheresoftware.b4a.keywords.Common.False);
break;

case 14:
this.state = 15;
parent.mostCurrent._mod_log._info(processBA,parent._sme,_ssub,_devfolder+" "+_lfile+" - Error uploading file");
parent.mostCurrent._mod_log._deletemirror(processBA);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error uploading file"),anywheresoftware.b4a.keywords.Common.False);
break;

case 15:
this.state = 18;
// Both outcomes reach this state, which closes the FTP connection and removes the local copy.
_ftp.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(_devfolder,_lfile);
break;

case 17:
this.state = 18;
this.catchState = 0;
// catchState is reset before logging, so an exception raised while logging is rethrown instead of
// re-entering this state.
parent.mostCurrent._mod_log._info(processBA,parent._sme,_ssub,"send_logs::Error - "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()+" ");
break;

case 18:
this.state = -1;
this.catchState = 0;
// The normal path and the caught-error path both end here, stopping the service whatever the
// outcome.
anywheresoftware.b4a.keywords.Common.StopService(processBA,parent.getObject());
break;

            }
        }
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static String  _service_destroy() throws Exception{
return "";
}
public static void  _ftp_uploadcompleted(String _serverpath,boolean _success) throws Exception{
}
}
