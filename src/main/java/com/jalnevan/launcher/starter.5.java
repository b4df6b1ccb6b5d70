package com.jalnevan.launcher;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.phone.Phone;

/**
 * Service that holds process-wide state for the update tasks; Task_UpdateApps reschedules itself
 * through _serialprocessor.
 */
public class starter extends Service {
	static starter mostCurrent;
	public static BA processBA;
	public static String _sme = "";
	public main_2 _main = null;
	public static cls_java _java;
	public static cls_db_tables _dbclass;
	public static cls_serialtaskprocessing _serialprocessor;
	/**
	 * True while an install is in progress; Task_UpdateApps will not start another while it is
	 * set.
	 */
	public static boolean _appupdating;
	/**
	 * Package names waiting for an update. An entry is removed only when Task_UpdateApps finishes
	 * without rescheduling.
	 */
	public static List _appupdatequeue;
	public mod_log _mod_log = null;

	 /**
	  * Runs the app manager's phone app update, initializing the manager first if needed.
	  */
	 public static class ResumableSub_Task_UpdatePhoneApps2 extends BA.ResumableSub {
		 public ResumableSub_Task_UpdatePhoneApps2(com.jalnevan.launcher.starter parent,String _taskid,Object[] _params) {
			 this.parent = parent;
			 this._taskid = _taskid;
			 this._params = _params;
		 }
		 com.jalnevan.launcher.starter parent;
		 String _taskid;
		 Object[] _params;
		 boolean _retval = false;

		 @Override
		 public void resume(BA ba, Object[] result) throws Exception{
			 while (true) {
				 try {
					 while (true) {
						 switch (state) {
							 case -1:
								 anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
								 return;

							 case 0:
								 this.state = 1;
								 // The task reports True even when the update fails; failures only
								 // reach the log.
								 _retval = anywheresoftware.b4a.keywords.Common.True;
								 break;

							 case 1:
								 //try
								 this.state = 12;
								 this.catchState = 11;
								 this.state = 3;
								 break;

							 case 3:
								 this.state = 4;
								 this.catchState = 11;
								 break;

							 case 4:
								 //if
								 this.state = 9;
								 // The app manager is initialized on first use, before the update
								 // runs.
								 if (!parent.mostCurrent._main._appmanager.IsInitialized()) {
								 this.state = 6;
								 }
								 break;

							 case 6:
								 this.state = 9;
								 parent.mostCurrent._main._appmanager._initialize(processBA);
								 break;

							 case 9:
								 this.state = 12;
								 parent.mostCurrent._main._appmanager._updatephoneapps2();
								 break;

							 case 11:
								 //catch
								 this.state = 12;
								 this.catchState = 0;
								 parent.mostCurrent._mod_log._error(processBA,_sme,"Task_UpdatePhoneApps2",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
								 break;

							 case 12:
								 this.state = -1;
								 this.catchState = 0;
								 anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);
								 return;
						 }
					 }
				 }
				 catch (Exception e) {
					 // A catchState of 0 means the failing step was outside the try block, so the
					 // exception propagates. Otherwise control jumps to the catch step with the
					 // exception stored for LastException.
					 if (this.catchState == 0)
						 throw e;
					 this.state = this.catchState;
					 processBA.setLastException(e);
				 }
			 }
		 }
	}

	 /**
	  * Refreshes main's list at once if main is active, otherwise sets a flag so main refreshes it
	  * later.
	  */
	 public static class ResumableSub_Task_UpdateCLV extends BA.ResumableSub {
		 public ResumableSub_Task_UpdateCLV(com.jalnevan.launcher.starter parent,String _taskid,Object[] _params) {
			 this.parent = parent;
			 this._taskid = _taskid;
			 this._params = _params;
		 }
		 com.jalnevan.launcher.starter parent;
		 String _taskid;
		 Object[] _params;
		 boolean _retval = false;

		 @Override
		 public void resume(BA ba, Object[] result) throws Exception{
			 while (true) {
				 try {
					 while (true) {
						 switch (state) {
							 case -1:
								 anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
								 return;

							 case 0:
								 this.state = 1;
								 // As in Task_UpdatePhoneApps2, the result stays True even when
								 // the catch step runs.
								 _retval = anywheresoftware.b4a.keywords.Common.True;
								 break;

							 case 1:
								 //try
								 this.state = 12;
								 this.catchState = 11;
								 this.state = 3;
								 break;

							 case 3:
								 this.state = 4;
								 this.catchState = 11;
								 break;

							 case 4:
								 //if
								 this.state = 9;
								 if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,parent.mostCurrent._main.getObject()))) {
								 this.state = 6;
								 }else {
								 this.state = 8;
								 }
								 break;

							 case 6:
								 //main is running: update the list directly
								 this.state = 9;
								 anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,parent.mostCurrent._main.getObject(),"UpdateCLV");
								 break;

							 case 8:
								 //main is paused: flag the list for refresh
								 this.state = 9;
								 parent.mostCurrent._main._refreshclv = anywheresoftware.b4a.keywords.Common.True;
								 break;

							 case 9:
								 this.state = 12;
								 break;

							 case 11:
								 //catch
								 this.state = 12;
								 this.catchState = 0;
								 parent.mostCurrent._mod_log._error(processBA,_sme,"Task_UpdateCLV",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
								 break;

							 case 12:
								 this.state = -1;
								 this.catchState = 0;
								 anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);
								 return;
						 }
					 }
				 }
				 catch (Exception e) {
					 if (this.catchState == 0)
						 throw e;
					 this.state = this.catchState;
					 processBA.setLastException(e);
				 }
			 }
		 }
	}

	/**
	 * Installs or updates one queued package, rescheduling itself while the install cannot run
	 * yet.
	 */
	public static class ResumableSub_Task_UpdateApps extends BA.ResumableSub {
		public ResumableSub_Task_UpdateApps(com.jalnevan.launcher.starter parent,String _taskid,Object[] _params) {
			this.parent = parent;
			this._taskid = _taskid;
			this._params = _params;
		}
		com.jalnevan.launcher.starter parent;
		String _taskid;
		Object[] _params;
		String _ssub = "";
		String _appid = "";
		String _appurl = "";
		String _apppkgname = "";
		boolean _retry = false;
		boolean _success = false;
		boolean _reschedule = false;
		int _index = 0;
		com.jalnevan.launcher.cls_ahia_installapp _installer = null;
		com.jalnevan.launcher.cls_url_installapp _installerurl = null;
		anywheresoftware.b4a.phone.Phone.PhoneWakeState _pw = null;
		boolean _installsuccess = false;
		long _timeinsecs = 0L;
		long _timeinticks = 0L;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								return;

							case 0:
								this.state = 1;
								_ssub = "Task_UpdateApps";
								// _params must hold at least four items: app id, download URL,
								// package name and the retry flag.
								_appid = BA.ObjectToString(_params[(int) (0)]);
								_appurl = BA.ObjectToString(_params[(int) (1)]);
								_apppkgname = BA.ObjectToString(_params[(int) (2)]);
								_retry = BA.ObjectToBoolean(_params[(int) (3)]);
								_success = anywheresoftware.b4a.keywords.Common.False;
								_reschedule = anywheresoftware.b4a.keywords.Common.False;
								_index = starter._appupdatequeue.IndexOf((Object)(_apppkgname));
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+", index="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_index))+", appUpdating="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appupdating))+" (appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")");
								break;

							case 1:
								//if
								this.state = 80;
								// A package missing from the queue is logged and dropped, without
								// a database update or a reschedule.
								if (_index!=-1) {
								this.state = 3;
								}else {
								this.state = 79;
								}
								break;

							case 3:
								this.state = 4;
								break;

							case 4:
								//check whether the update can run now
								this.state = 72;
								// Each failed check only reschedules; none of them touches
								// _appupdating or the database.
								if (_appupdating) {
								this.state = 6;
								}else if (anywheresoftware.b4a.keywords.Common.Not(parent.mostCurrent._main._apphassettled)) {
								this.state = 8;
								}else if (anywheresoftware.b4a.keywords.Common.Not(starter._java._hasinternetconnection())) {
								this.state = 10;
								}else if (anywheresoftware.b4a.keywords.Common.Not(_apppkgname.equalsIgnoreCase(B4AApplication.getPackageName()))
										&& starter._appupdatequeue.IndexOf((Object)(B4AApplication.getPackageName().toLowerCase()))!=-1) {
								//the home app itself is waiting to be updated first
								this.state = 12;
								}else {
								this.state = 14;
								}
								break;

							case 6:
								this.state = 72;
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"An app update/install is already in progress.");
								_reschedule = anywheresoftware.b4a.keywords.Common.True;
								break;

							case 8:
								this.state = 72;
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"Home is still in startup phase.");
								_reschedule = anywheresoftware.b4a.keywords.Common.True;
								break;

							case 10:
								this.state = 72;
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"No active internet connection available.");
								_reschedule = anywheresoftware.b4a.keywords.Common.True;
								break;

							case 12:
								this.state = 72;
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"Home App is in queue to be updated.");
								_reschedule = anywheresoftware.b4a.keywords.Common.True;
								break;

							case 14:
								this.state = 15;
								// This is set only after every check has passed. Step 46 clears it
								// after both a finished and a caught install, so only one install
								// runs at a time.
								starter._appupdating = anywheresoftware.b4a.keywords.Common.True;
								break;

							case 15:
								//try
								this.state = 46;
								this.catchState = 45;
								this.state = 17;
								break;

							case 17:
								this.state = 18;
								this.catchState = 45;
								break;

							case 18:
								//if
								this.state = 21;
								if (_apppkgname.equalsIgnoreCase(B4AApplication.getPackageName())) {
								this.state = 20;
								}
								break;

							case 20:
								this.state = 21;
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I43",_sme,_ssub,"");
								parent.mostCurrent._mod_log._info(processBA,_sme,_ssub,"This is Me -> "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname.toLowerCase()))+". Calling dbClass.UpdateEventQueueAppIDStatus("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+",3) now");
								// Status 3 is written before installing, because replacing this
								// app's own package ends the running process and the steps after
								// the await may never run.
								starter._dbclass._updateeventqueueappidstatus(_appid,3);
								break;

							case 21:
								//if
								this.state = 26;
								// The same check is made again in steps 26 and 47 to pick which
								// installer is initialized and whose listener is removed.
								if (starter._isahiainstalled()) {
								this.state = 23;
								}else {
								this.state = 25;
								}
								break;

							case 23:
								this.state = 26;
								_installer = new com.jalnevan.launcher.cls_ahia_installapp();
								break;

							case 25:
								this.state = 26;
								_installerurl = new com.jalnevan.launcher.cls_url_installapp();
								break;

							case 26:
								//if
								this.state = 43;
								if (starter._isahiainstalled()) {
								this.state = 28;
								}else {
								this.state = 36;
								}
								break;

							case 28:
								this.state = 29;
								_installer._initialize(processBA,starter.getObject(),"install_update",_appid,_apppkgname,_appurl);
								break;

							case 29:
								//if
								this.state = 34;
								// The install starts only once the listener is registered.
								// Otherwise _success stays false and this run counts as a failure.
								if (starter._addpackageinstalllistener(_apppkgname,_installer)) {
								this.state = 31;
								}else {
								this.state = 33;
								}
								break;

							case 31:
								//keep the device awake while installing
								this.state = 34;
								_pw = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
								// The device is kept awake until the install result comes back in
								// step 81.
								Phone.PhoneWakeState.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
								// Execution continues in step 81, where result[0] holds the
								// install outcome as a Boolean.
								anywheresoftware.b4a.keywords.Common.WaitFor("complete",processBA,this,_installer._install());
								this.state = 81;
								return;

							case 33:
								this.state = 34;
								parent.mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+": Failed to add listener (appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")");
								break;

							case 34:
								this.state = 43;
								break;

							case 36:
								this.state = 37;
								_installerurl._initialize(processBA,starter.getObject(),"install_update",_appid,_apppkgname,_appurl);
								break;

							case 37:
								//if
								this.state = 42;
								if (starter._addpackageinstalllistener(_apppkgname,_installerurl)) {
								this.state = 39;
								}else {
								this.state = 41;
								}
								break;

							case 39:
								//keep the device awake while installing
								this.state = 42;
								_pw = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
								// The device is kept awake until the install result comes back in
								// step 82.
								Phone.PhoneWakeState.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
								anywheresoftware.b4a.keywords.Common.WaitFor("complete",processBA,this,_installerurl._install());
								this.state = 82;
								return;

							case 41:
								this.state = 42;
								parent.mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+": Failed to add listener (appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")");
								break;

							case 42:
								this.state = 43;
								break;

							case 43:
								this.state = 46;
								break;

							case 45:
								//catch
								this.state = 46;
								this.catchState = 0;
								parent.mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" encountered installation exception (appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")\nLastException="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(processBA).getObject()));
								break;

							case 46:
								this.state = 47;
								this.catchState = 0;
								starter._appupdating = anywheresoftware.b4a.keywords.Common.False;
								break;

							case 47:
								//remove the install listener, if still registered
								this.state = 60;
								if (starter._isahiainstalled()) {
								this.state = 49;
								}else {
								this.state = 55;
								}
								break;

							case 49:
								this.state = 50;
								break;

							case 50:
								this.state = 53;
								// The listener is removed whatever the outcome, but only when it
								// is still registered.
								if (starter._haspackageinstalllistener(_apppkgname,_installer)) {
								this.state = 52;
								}
								break;

							case 52:
								this.state = 53;
								starter._removepackageinstalllistener(_apppkgname,_installer);
								break;

							case 53:
								this.state = 60;
								break;

							case 55:
								this.state = 56;
								break;

							case 56:
								this.state = 59;
								if (starter._haspackageinstalllistener(_apppkgname,_installerurl)) {
								this.state = 58;
								}
								break;

							case 58:
								this.state = 59;
								starter._removepackageinstalllistener(_apppkgname,_installerurl);
								break;

							case 59:
								this.state = 60;
								break;

							case 60:
								//if
								this.state = 71;
								if (_success) {
								this.state = 62;
								}else {
								this.state = 64;
								}
								break;

							case 62:
								this.state = 71;
								starter._dbclass._updateeventqueueappidstatus(_appid,2);
								break;

							case 64:
								this.state = 65;
								starter._dbclass._updateeventqueueappidfailed(_appid);
								break;

							case 65:
								//if
								this.state = 70;
								// After five or more recorded failures the event is marked done
								// with status 2 and not retried, so the package leaves the queue.
								if (starter._dbclass._getappidfailurecount(_appid)>=5) {
								this.state = 67;
								}else {
								this.state = 69;
								}
								break;

							case 67:
								this.state = 70;
								parent.mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,_ssub,"To many auto update failures, flagging event done.");
								starter._dbclass._updateeventqueueappidstatus(_appid,2);
								break;

							case 69:
								this.state = 70;
								// Below the failure limit, a retry happens only if the caller
								// asked for one through the fourth parameter.
								_reschedule = _retry;
								break;

							case 70:
								this.state = 71;
								break;

							case 71:
								this.state = 72;
								break;

							case 72:
								//if
								this.state = 77;
								if (_reschedule) {
								this.state = 74;
								}else {
								this.state = 76;
								}
								break;

							case 74:
								//retry later, the further back in the queue the longer the delay
								this.state = 77;
								// The retry delay grows with the queue position read at the start
								// of this run. Index 0 waits 30 s; index 2 waits (2+1)*30 = 90 s,
								// which is 90000 ticks.
								_timeinsecs = (long) ((_index+1)*30);
								_timeinticks = _timeinsecs*DateTime.TicksPerSecond;
								// The retry is queued with the retry flag set to True, so a
								// failure on that later run can reschedule again. The package name
								// stays in the queue so the later run still finds its index.
								starter._serialprocessor._enqueuetaskfuture(starter.getObject(),"Task_UpdateApps",new Object[]{_appid,_appurl,_apppkgname,anywheresoftware.b4a.keywords.Common.True},"C",_timeinticks);
								parent.mostCurrent._mod_log._logt(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+": Rescheduled "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_timeinsecs))+" seconds into the future)");
								break;

							case 76:
								this.state = 77;
								// The position is looked up again instead of reusing _index,
								// because the queue may have changed while the install was
								// awaited.
								starter._appupdatequeue.RemoveAt(starter._appupdatequeue.IndexOf((Object)(_apppkgname)));
								break;

							case 77:
								this.state = 80;
								break;

							case 79:
								this.state = 80;
								parent.mostCurrent._mod_log._logte(processBA,"AH1-I22",_sme,_ssub,"appID="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" not found in update queue. (appPkgName="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_apppkgname))+")");
								break;

							case 80:
								this.state = -1;
								break;

							case 81:
								//resumed after the install has completed
								this.state = 34;
								_installsuccess = (Boolean) result[0];
								Phone.PhoneWakeState.ReleaseKeepAlive();
								_success = _installsuccess;
								break;

							case 82:
								//resumed after the install has completed
								this.state = 42;
								_installsuccess = (Boolean) result[0];
								Phone.PhoneWakeState.ReleaseKeepAlive();
								_success = _installsuccess;
								break;
						}
					}
				}
				catch (Exception e) {
					if (this.catchState == 0)
						throw e;
					this.state = this.catchState;
					processBA.setLastException(e);
				}
			}
		}
	}
}
