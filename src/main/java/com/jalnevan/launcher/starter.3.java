package com.jalnevan.launcher;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

/**
 * Process-wide service that owns the shared state, database, timers and phone listeners. Fields
 * are static so they outlive a single service instance and are read by other modules through this
 * class.
 */
public class starter extends Service 
{
	public static cls_app_settings _appsettings;
	public static long _appstarttime;
	public static List _appupdatequeue;
	public static cls_db_tables _dbclass;
	public static long _externalcalls_interval;
	public static Timer _forcedsignaltimer;
	public static boolean _homehasbeenupdated;
	public static boolean _islocked;
	public static boolean _isstarted;
	public static boolean _issystemuid;
	public static cls_java _java;
	public static String _magicflag = "";
	public static JavaObject _myctx;
	public static Map _pbspinnercolor;
	public static Map _pkginstallnotificationqueue;
	public static JavaObject _pslistener;
	public static cls_serialtaskprocessing _serialprocessor;
	public static Timer _servicehelpertimer;
	public static String _sme = "";
	public static SQL _sqldb;
	public static main_2._homestat _statusinfo;
	public static int _statuslog_default_interval;
	public static Timer _statuslogtimer;
	public static JavaObject _systemclock;
	public static JavaObject _telephonymanager;
	public static Timer _tmrexternalcalls;
	public static cls_type_db _typedb;
	public static Timer _updatedbtimer;
	static starter mostCurrent;
	public static BA processBA;
	public main_2 _main = null;
	public kioskservice _kioskservice = null;
	public mod_common _mod_common = null;
	public mod_log _mod_log = null;

	/**
	 * Runs the PingApp task as a resumable sub. State 0 does the work and sets -1 first, so
	 * re-entry ends the loop instead of pinging twice.
	 */
	public static class ResumableSub_Task_PingApp extends BA.ResumableSub {
		starter parent;
		String _taskid;
		Object[] _params;

		public ResumableSub_Task_PingApp(starter parent, String taskId, Object[] params) {
			this.parent = parent;
			_taskid = taskId;
			_params = params;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				int state = this.state;
				if (state == -1) {
					break;
				}
				if (state == 0) {
					this.state = -1;
					// first parameter is the package name to ping
					Common.ReturnFromResumableSub(this, starter._pingapp(BA.ObjectToString(_params[0])));
					return;
				}
			}
			// Reached only when resume is called after the sub has already finished; it then
			// returns null.
			Common.ReturnFromResumableSub(this, null);
		}
	}

	public static String _service_create() throws Exception {
		Common.LogImpl("38010882", Common.SmartStringFormatter("", _magicflag) + " Starter Service_Create Entry", 0);
		_java._initialize(processBA);
		_pbspinnercolor.Initialize();
		_systemclock.InitializeStatic("android.os.SystemClock");
		// The settings and status objects are static and may survive an earlier create in the same
		// process, so they are initialized only once to keep their values.
		if (Common.Not(_appsettings.IsInitialized())) {
			_appsettings._initialize(processBA);
		}
		if (Common.Not(_statusinfo.IsInitialized)) {
			_statusinfo.Initialize();
			_statusinfo.ConnectionStatus.Initialize();
		}
		// The type and table helpers must be ready before the app ID lookup below. "whitelist.db"
		// is created in the internal directory if it does not exist.
		_typedb._initialize(processBA);
		_sqldb.Initialize(File.getDirInternal(), "whitelist.db", true);
		_dbclass._initialize(processBA, _sqldb);
		_dbclass._checktables();
		// The flag path marks the event-queue entry as 2 unconditionally. The other path changes
		// it only when it is 3. The flag is cleared only after a successful lookup, so an
		// exception leaves it set and the next create tries again.
		if (_homehasbeenupdated) {
			try {
				String appId = _typedb._getappidfrompkgname(B4AApplication.getPackageName().toLowerCase());
				if (!appId.equals("")) {
					_dbclass._updateeventqueueappidstatus(appId, 2);
					mostCurrent._mod_log._debug(processBA, _sme, "Service_Create",
							"Successfully called UpdateEventQueueAppIDStatus after a Home update (via notification)");
				} else {
					mostCurrent._mod_log._error(processBA, _sme, "Service_Create", "Empty appID returned");
				}
				_homehasbeenupdated = false;
			} catch (Exception e) {
				processBA.setLastException(e);
				mostCurrent._mod_log._error(processBA, _sme, "Service_Create", Common.LastException(processBA).getMessage());
			}
		} else {
			try {
				String appId = _typedb._getappidfrompkgname(B4AApplication.getPackageName().toLowerCase());
				if (!appId.equals("")) {
					if (_dbclass._geteventqueueappidstatus(appId) == 3) {
						_dbclass._updateeventqueueappidstatus(appId, 2);
						mostCurrent._mod_log._debug(processBA, _sme, "Service_Create",
								"Successfully called UpdateEventQueueAppIDStatus after a Home update (via event queue status)");
					}
				} else {
					mostCurrent._mod_log._error(processBA, _sme, "Service_Create", "Empty appID returned");
				}
			} catch (Exception e) {
				processBA.setLastException(e);
				mostCurrent._mod_log._error(processBA, _sme, "Service_Create", Common.LastException(processBA).getMessage());
			}
		}
		_serialprocessor._initialize(processBA);
		// The context must be initialized before the getSystemService call that follows.
		_myctx.InitializeContext(processBA);
		_telephonymanager = new JavaObject();
		_telephonymanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
				_myctx.RunMethod("getSystemService", new Object[]{"phone"}));
		_pslistener = new JavaObject();
		// The listener is created by name from the package name plus
		// ".starter.MyPhoneStateListener". Renaming the package or the nested class makes this
		// call fail.
		_pslistener.InitializeNewInstance(B4AApplication.getPackageName() + ".starter.MyPhoneStateListener",
				(Object[]) Common.Null);
		// 256 = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
		_telephonymanager.RunMethod("listen", new Object[]{_pslistener.getObject(), 256});
		// A period above zero uses the configured status-log and allow-list periods. Otherwise
		// both derive from the default interval. Only the status-log timer is enabled here;
		// DBTimer is left disabled.
		if (_appsettings._getstatuslogperiodinticks() > 0L) {
			_statuslogtimer.Initialize(processBA, "StatusLogTimer", _appsettings._getstatuslogperiodinticks());
			_updatedbtimer.Initialize(processBA, "DBTimer", _appsettings._getallowedapplistupdateperiod());
		} else {
			_statuslogtimer.Initialize(processBA, "StatusLogTimer", _statuslog_default_interval);
			_updatedbtimer.Initialize(processBA, "DBTimer",
					_appsettings._calculateallowedapplistupdateperiod(_statuslog_default_interval));
		}
		_statuslogtimer.setEnabled(true);
		// Set only while still zero, so a later recreate in the same process keeps the first start
		// time.
		if (_appstarttime == 0L) {
			_appstarttime = DateTime.getNow();
		}
		_servicehelpertimer.Initialize(processBA, "tmrServiceHelper", 5000L);
		_servicehelpertimer.setEnabled(true);
		_tmrexternalcalls.Initialize(processBA, "tmrExternalCalls", _externalcalls_interval);
		_issystemuid = mostCurrent._mod_common._hassystemuid(processBA);
		_forcedsignaltimer.Initialize(processBA, "ForcedSignalTimer", 5000L);
		_appupdatequeue.Initialize();
		_pkginstallnotificationqueue.Initialize();
		// The restart flag is narrowed by an actual boot check. The lock screen is forced only
		// after a real boot and only when an unlock PIN is set; an empty PIN never forces it.
		if (mostCurrent._main._systemrestart) {
			mostCurrent._main._systemrestart = _hasphonebooted();
			if (mostCurrent._main._systemrestart && !_appsettings._unlockscreenpin.equals("")) {
				_appsettings._forcelockscreen();
			}
		}
		// The settled state is entered at most once per process, and its time is recorded before
		// _apphassettled runs.
		if (Common.Not(mostCurrent._main._apphassettled)) {
			mostCurrent._mod_log._info(processBA, _sme, "Service_Create", "Atlas Home is considering itself settled");
			mostCurrent._main._apphassettled = true;
			mostCurrent._main._apphassettledtime = DateTime.getNow();
			_apphassettled();
		}
		Common.LogImpl("38011009", Common.SmartStringFormatter("", _magicflag) + " Starter Service_Create Exit", 0);
		return "";
	}

	public static String _service_destroy() throws Exception {
		mostCurrent._mod_log._info(processBA, _sme, "Service_Destroy", "");
		if (_islocked) {
			// bring the home screen back when locked
			IntentWrapper homeIntent = new IntentWrapper();
			homeIntent.Initialize("android.intent.action.MAIN", "");
			homeIntent.AddCategory("android.intent.category.HOME");
			// FLAG_ACTIVITY_NEW_TASK
			homeIntent.setFlags(268435456);
			Common.StartActivity(processBA, homeIntent.getObject());
		}
		_updatedbtimer.setEnabled(false);
		_statuslogtimer.setEnabled(false);
		_servicehelpertimer.setEnabled(false);
		return "";
	}

	/**
	 * This may run on every start request. Each call writes a log header, refreshes the network
	 * status into _statusinfo and enables the external-calls timer.
	 */
	public static String _service_start(IntentWrapper startingIntent) throws Exception {
		Common.LogImpl("38207489", Common.SmartStringFormatter("", _magicflag) + " Starter Service_Start Entry", 0);
		mostCurrent._mod_log._write_log_header(processBA);
		_isstarted = true;
		_java._getstatusofallnetworks(_statusinfo.ConnectionStatus);
		_tmrexternalcalls.setEnabled(true);
		Common.LogImpl("38207502", Common.SmartStringFormatter("", _magicflag) + " Starter Service_Start Exit", 0);
		return "";
	}

	public static String _service_taskremoved() throws Exception {
		mostCurrent._mod_log._info(processBA, _sme, "Service_TaskRemoved", "");
		return "";
	}

	public static String _setadbserialno() throws Exception {
		try {
			_appsettings._getid().equals("");
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.LogImpl("38076422", BA.ObjectToString(Common.LastException(processBA)), 0);
		}
		return "";
	}

	/**
	 * Callbacks are ignored until _statusinfo exists. If getLevel fails, the previous SignalLevel
	 * stays, but airplane mode and the check time have already been updated.
	 */
	public static String _signal_changed(Object signalStrength) throws Exception {
		if (Common.Not(_statusinfo.IsInitialized)) {
			return "";
		}
		Phone phone = new Phone();
		_statusinfo.AirPlaneMode = phone.IsAirplaneModeOn();
		_appsettings._updatesignalchangechecktime();
		try {
			JavaObject strength = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), signalStrength);
			_statusinfo.SignalLevel = (int) BA.ObjectToNumber(strength.RunMethod("getLevel", (Object[]) Common.Null));
		} catch (Exception e) {
			processBA.setLastException(e);
			mostCurrent._mod_log._info(processBA, _sme, "Signal_Changed",
					"error - " + Common.SmartStringFormatter("", Common.LastException(processBA).getMessage()));
		}
		return "";
	}

	/**
	 * Starts as true, so a failed query counts as OK. Only states 0, 1 and 4 count as not OK; for
	 * example state 5 (ready) returns true.
	 */
	public static boolean _simstateok() throws Exception {
		boolean simOk = true;
		try {
			JavaObject telephony = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
					_getcontext().RunMethod("getSystemService", new Object[]{"phone"}));
			int simState = (int) BA.ObjectToNumber(telephony.RunMethod("getSimState", (Object[]) Common.Null));
			// unknown, absent or network locked
			if (simState == 0 || simState == 1 || simState == 4) {
				simOk = false;
			}
		} catch (Exception e) {
			processBA.setLastException(e);
			mostCurrent._mod_log._info(processBA, _sme, "SIMStateOK",
					"getSimState - error -  "
					+ Common.SmartStringFormatter("", Common.LastException(processBA).getMessage()));
		}
		return simOk;
	}

	/**
	 * Each tick sends a normal, non-forced status log and then schedules an event request.
	 */
	public static String _statuslogtimer_tick() throws Exception {
		mostCurrent._mod_log._info(processBA, _sme, "StatusLogTimer_Tick", "SendStatusLog: Normal, timer activated, status log");
		_sendstatuslog(false);
		_schedule_requestevents();
		return "";
	}

	/**
	 * Each _task_ method starts its resumable sub with no parent and runs it up to its first wait.
	 * It returns a wrapper the caller can wait on for the result.
	 */
	public static Common.ResumableSubWrapper _task_getaccountprofile(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_GetAccountProfile rsub = new ResumableSub_Task_GetAccountProfile(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_getorganizationprofile(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_GetOrganizationProfile rsub = new ResumableSub_Task_GetOrganizationProfile(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_invalidatemenu(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_InvalidateMenu rsub = new ResumableSub_Task_InvalidateMenu(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_pingapp(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_PingApp rsub = new ResumableSub_Task_PingApp(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_pingapps(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_PingApps rsub = new ResumableSub_Task_PingApps(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_processevents(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_ProcessEvents rsub = new ResumableSub_Task_ProcessEvents(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_requestevents(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_RequestEvents rsub = new ResumableSub_Task_RequestEvents(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_sendstatusreports(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_SendStatusReports rsub = new ResumableSub_Task_SendStatusReports(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_showmain(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_ShowMain rsub = new ResumableSub_Task_ShowMain(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_updateallowlist(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_UpdateAllowList rsub = new ResumableSub_Task_UpdateAllowList(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Returns nothing, so callers cannot wait for the update to finish.
	 */
	public static void _task_updateapps(String taskId, Object[] params) throws Exception {
		new ResumableSub_Task_UpdateApps(null, taskId, params).resume(processBA, null);
	}

	public static Common.ResumableSubWrapper _task_updateclv(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_UpdateCLV rsub = new ResumableSub_Task_UpdateCLV(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_updatephoneapps2(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_UpdatePhoneApps2 rsub = new ResumableSub_Task_UpdatePhoneApps2(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static Common.ResumableSubWrapper _task_updatesystemdefaultapps(String taskId, Object[] params) throws Exception {
		ResumableSub_Task_UpdateSystemDefaultApps rsub = new ResumableSub_Task_UpdateSystemDefaultApps(null, taskId, params);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Pausing and resuming are delegated to the serial task processor.
	 */
	public static String _taskprocessing_pause(long duration) throws Exception {
		_serialprocessor._pause(duration);
		return "";
	}

	public static String _taskprocessing_resume() throws Exception {
		_serialprocessor._resume();
		return "";
	}

	/**
	 * The VPN command is posted to kioskservice with CallSubDelayed2, so it runs later and not
	 * inside this tick. It is sent again on every tick.
	 */
	public static String _tmrexternalcalls_tick() throws Exception {
		_location_request_gps();
		// keep the VPN running only while the device is locked
		if (_appsettings._getlocked()) {
			Common.CallSubDelayed2(processBA, mostCurrent._kioskservice.getObject(), "CallVPNMethod", "start");
		} else {
			Common.CallSubDelayed2(processBA, mostCurrent._kioskservice.getObject(), "CallVPNMethod", "stop");
		}
		return "";
	}
}
