package com.jalnevan.launcher;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class starter extends Service{
	static starter mostCurrent;
	public static BA processBA;

	public static cls_serialtaskprocessing _serialprocessor = null;
	/**
	 * True while a Task_ProcessEvents pass is running. Only that sub sets and clears it, and its
	 * guard reads it.
	 */
	public static boolean _processingevents = false;
	public static cls_app_settings _appsettings = null;
	public static String _sme = "";
	public static cls_type_db _typedb = null;
	public static cls_db_tables _dbclass = null;
	public main_2 _main = null;
	public kioskservice _kioskservice = null;
	public mod_const _mod_const = null;
	public mod_functions _mod_functions = null;
	public mod_log _mod_log = null;

	/**
	 * Processes the pending events from the database one by one and reports each processed event back to the server.
	 */
	public static class ResumableSub_Task_ProcessEvents extends BA.ResumableSub {
		BA.IterableList group12;
		int groupLen12;
		int index12;
		int limit49;
		int step49;
		String _taskid;
		String _ssub = "";
		anywheresoftware.b4a.objects.collections.List _todo = null;
		int _eventtype = 0;
		String[] _record = null;
		anywheresoftware.b4a.objects.collections.List _appids = null;
		String _appid = "";
		anywheresoftware.b4a.objects.collections.List _eventtasks = null;
		int _x = 0;
		anywheresoftware.b4a.objects.collections.Map _m = null;
		com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_lockpincode = null;
		boolean _success = false;
		com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_whoami = null;
		com.jalnevan.launcher.cls_wsh_handler_events _ws_update_event = null;

		/**
		 * Each case is one step and state picks the next. A return after Sleep or WaitFor suspends
		 * the sub until resume is called again.
		 */
		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
//C
this.state = 1;
_ssub = "Task_ProcessEvents";
starter.mostCurrent._mod_log._debug(processBA,starter._sme,_ssub,"processingEvents: "+Common.SmartStringFormatter("",starter._processingevents));
if (true) break;

case 1:
//if
this.state = 6;
// Re-entry guard. A pass that is already running owns the flag. This call returns -1 at once and
// never reaches the cleanup in state 128, so it neither clears the flag nor reports a task
// finished.
if (starter._processingevents) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
Common.ReturnFromResumableSub(this, -1);
return;

case 6:
//C
this.state = 7;
// The list is initialized before loading so the final return still has a list, of size 0, when
// _geteventstodo throws.
_todo = new anywheresoftware.b4a.objects.collections.List();
_todo.Initialize();
// The flag is set only after the check, with no Sleep or WaitFor in between, so no other pass can
// start between the test and the set.
starter._processingevents = true;
 if (true) break;

case 7:
//C
this.state = 128;
// From here every exception jumps to state 127, which logs it and falls into 128. The flag is
// therefore reset after any failure while loading or handling events.
this.catchState = 127;
this.state = 9;
if (true) break;

case 9:
//C
this.state = 10;
this.catchState = 127;
_todo = starter._dbclass._geteventstodo();
starter.mostCurrent._mod_log._debug(processBA,starter._sme,_ssub,"ToDo.Size = "+Common.SmartStringFormatter("",_todo.getSize()));
 if (true) break;

case 10:
//if
this.state = 125;
if (_todo.getSize()>0) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
_eventtype = (int) (0);
 if (true) break;

case 13:
//for
this.state = 124;
group12 = _todo;
index12 = 0;
groupLen12 = group12.getSize();
this.state = 129;
if (true) break;

case 15:
//C
this.state = 16;
if (true) break;

case 16:
//if
this.state = 123;
// A non-numeric type skips the select and goes straight to the server report, so that event is
// still reported and marked. _eventtype is reset once before the loop, not for each record.
if (Common.IsNumber(_record[(int) (2)])) { 
this.state = 18;
}if (true) break;

case 18:
//C
this.state = 19;
// Fractional text is truncated, so "3.7" becomes type 3.
_eventtype = (int)(Double.parseDouble(_record[(int) (2)]));
 if (true) break;

case 19:
//select
this.state = 122;
// switchObjectToInt gives the position of the matching constant, or -1 for none. The case numbers
// below depend on this argument order, so keep the two in step.
switch (BA.switchObjectToInt(_eventtype,starter.mostCurrent._mod_const._ahet_unlock_home,starter.mostCurrent._mod_const._ahet_lock_home,starter.mostCurrent._mod_const._ahet_publish_verify,starter.mostCurrent._mod_const._ahet_find_device,starter.mostCurrent._mod_const._ahet_restricted_url,starter.mostCurrent._mod_const._ahet_update_app,starter.mostCurrent._mod_const._ahet_update_url,starter.mostCurrent._mod_const._ahet_request_whitelist,starter.mostCurrent._mod_const._ahet_deactivate_device,starter.mostCurrent._mod_const._ahet_activate_device,starter.mostCurrent._mod_const._ahet_request_user_pin,starter.mostCurrent._mod_const._ahet_registration_change,starter.mostCurrent._mod_const._ahet_request_whoami)) {
case 0: {
this.state = 21;
break; }
case 1: {
this.state = 35;
break; }
case 2: {
this.state = 43;
break; }
case 3: {
this.state = 70;
break; }
case 4: {
this.state = 72;
break; }
case 5: {
this.state = 74;
break; }
case 6: {
this.state = 97;
break; }
case 7: {
this.state = 99;
break; }
case 8: {
this.state = 101;
break; }
case 9: {
this.state = 103;
break; }
case 10: {
this.state = 105;
break; }
case 11: {
this.state = 113;
break; }
case 12: {
this.state = 115;
break; }
default: {
this.state = 121;
break; }
}
if (true) break;

case 21:
//C
this.state = 22;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Unlocking phone for "+Common.SmartStringFormatter("",_record[(int) (3)])+" minutes");
 if (true) break;

case 22:
//if
this.state = 33;
if (Common.IsNumber(_record[(int) (3)])) { 
this.state = 24;
}else {
this.state = 32;
}if (true) break;

case 24:
//C
this.state = 25;
starter._appsettings._setlocked(false);
starter._appsettings._setlockchangetime();
// Minutes truncate the same way, so "2.5" unlocks for 2.
starter._appsettings._setunlockfortheseminutes((long) (Double.parseDouble(_record[(int) (3)])));
if (true) break;

case 25:
//if
this.state = 30;
// With home disabled the kiosk service is deactivated. Otherwise the main screen is started. The
// lock event below uses the same branch.
if (starter._appsettings._gethomedisabled()) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
//C
this.state = 30;
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._kioskservice.getObject()),"Deactivate");
 if (true) break;

case 29:
//C
this.state = 30;
starter.mostCurrent._mod_functions._startmain(processBA);
 if (true) break;

case 30:
//C
this.state = 33;
 if (true) break;

case 32:
//C
this.state = 33;
starter.mostCurrent._mod_log._error(processBA,starter._sme,_ssub,"Unlock time is not a valid number: "+Common.SmartStringFormatter("",_record[(int) (3)])+". Skip unlocking phone");
 if (true) break;

case 33:
//C
this.state = 122;
 if (true) break;

case 35:
//C
this.state = 36;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Locking phone");
starter._appsettings._setlocked(true);
starter._appsettings._setlockchangetime();
if (true) break;

case 36:
//if
this.state = 41;
if (starter._appsettings._gethomedisabled()) { 
this.state = 38;
}else {
this.state = 40;
}if (true) break;

case 38:
//C
this.state = 41;
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._kioskservice.getObject()),"Deactivate");
 if (true) break;

case 40:
//C
this.state = 41;
starter.mostCurrent._mod_functions._startmain(processBA);
 if (true) break;

case 41:
//C
this.state = 122;
 if (true) break;

case 43:
//C
this.state = 44;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Publishing/verifying all apps");
// Processed queue entries are cleared before the per-app duplicate check below.
starter._dbclass._removeprocessedeventqueueentries();
_appids = new anywheresoftware.b4a.objects.collections.List();
_appids = starter._typedb._getappidswithapk();
 if (true) break;

case 44:
//if
this.state = 68;
if (_appids.getSize()>0) { 
this.state = 46;
}else {
this.state = 67;
}if (true) break;

case 46:
//C
this.state = 47;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Found "+Common.SmartStringFormatter("",_appids.getSize())+" apps with APKs in whitelist");
_appid = "";
_eventtasks = new anywheresoftware.b4a.objects.collections.List();
_eventtasks.Initialize();
_x = 0;
if (true) break;

case 47:
//for
this.state = 56;
step49 = 1;
// The size is at least 1 here, so the limit is never negative. With 3 apps, _x runs 0, 1, 2.
limit49 = (int) (_appids.getSize()-1);
_x = (int) (0) ;
this.state = 131;
if (true) break;

case 49:
//C
this.state = 50;
_appid = BA.ObjectToString(_appids.Get(_x));
 if (true) break;

case 50:
//if
this.state = 55;
if (Common.Not(starter._dbclass._haseventqueueentry(_appid))) { 
this.state = 52;
}else {
this.state = 54;
}if (true) break;

case 52:
//C
this.state = 55;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Add appID ["+Common.SmartStringFormatter("",_appid)+"] to eventqueue");
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("event_id"),(Object)(_record[(int) (1)]));
_m.Put((Object)("event_type"),(Object)(_record[(int) (2)]));
_m.Put((Object)("event_parameter_numeric"),(Object)(_record[(int) (3)]));
_m.Put((Object)("event_parameter_string"),(Object)(_appid));
_m.Put((Object)("event_status"),(Object)(_record[(int) (5)]));
_m.Put((Object)("created"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// task_id is the app's position in _appids, counted from 0.
_m.Put((Object)("task_id"),(Object)(_x));
_m.Put((Object)("event_attempts"),(Object)(0));
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Adding following task entry to eventqueue: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.getObject()));
_eventtasks.Add(_m.getObject());
 if (true) break;

case 54:
//C
this.state = 55;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Event queue entry for appID "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_appid)+" already exists, skipping");
 if (true) break;

case 55:
//C
this.state = 132;
// Pauses 100 ms after each app. Sleep yields to the message loop, and _processingevents keeps
// another pass from starting meanwhile.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (100));
this.state = 133;
return;

case 133:
//C
this.state = 132;
 if (true) break;

case 132:
//for
this.state = 131;
// Advances by step49, which is always 1.
_x = _x+0 + step49 ;
 if (true) break;

case 131:
//for
this.state = 56;
if (step49 > 0 && _x <= limit49 || step49 < 0 && _x >= limit49) {
this.state = 49;
}
if (true) break;

case 56:
//if
this.state = 65;
if (_eventtasks.getSize()>0) { 
this.state = 58;
}else {
this.state = 64;
}if (true) break;

case 58:
//C
this.state = 59;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Inserting "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_eventtasks.getSize())+" event tasks to eventqueue");
starter._dbclass._addeventqueueentries(_eventtasks);
// The phone app refresh and the auto-install run only when at least one new entry was inserted.
_schedule_refreshphoneapps();
if (true) break;

case 59:
//if
this.state = 62;
if (_canautoinstallapps()) { 
this.state = 61;
}if (true) break;

case 61:
//C
this.state = 62;
_processeventqueueautoupdates();
 if (true) break;

case 62:
//C
this.state = 65;
 if (true) break;

case 64:
//C
this.state = 65;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"No new tasks added to eventqueue");
 if (true) break;

case 65:
//C
this.state = 68;
 if (true) break;

case 67:
//C
this.state = 68;
starter.mostCurrent._mod_log._warn(processBA,starter._sme,_ssub,"Found no apps with APKs in whitelist");
 if (true) break;

case 68:
//C
this.state = 122;
 if (true) break;

case 70:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Find phone (future)");
 if (true) break;

case 72:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Restricted URL – Used for Atlas Home Internal Browser – (future)");
 if (true) break;

case 74:
//C
this.state = 75;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Update app with appID ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_record[(int) (4)])+"]");
starter._dbclass._removeprocessedeventqueueentries();
_appid = _record[(int) (4)];
_appids = new anywheresoftware.b4a.objects.collections.List();
_appids = starter._typedb._getappidswithapk();
 if (true) break;

case 75:
//if
this.state = 95;
// -1 means the app id has no APK entry in the whitelist, so nothing is queued.
if (_appids.IndexOf((Object)(_appid))!=-1) { 
this.state = 77;
}else {
this.state = 94;
}if (true) break;

case 77:
//C
this.state = 78;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Found APK information for appID ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_appid)+"] in whitelist");
_eventtasks = new anywheresoftware.b4a.objects.collections.List();
_eventtasks.Initialize();
 if (true) break;

case 78:
//if
this.state = 83;
if (Common.Not(starter._dbclass._haseventqueueentry(_appid))) { 
this.state = 80;
}else {
this.state = 82;
}if (true) break;

case 80:
//C
this.state = 83;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Add appID ["+Common.SmartStringFormatter("",_appid)+"] to eventqueue");
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("event_id"),(Object)(_record[(int) (1)]));
_m.Put((Object)("event_type"),(Object)(_record[(int) (2)]));
_m.Put((Object)("event_parameter_numeric"),(Object)(_record[(int) (3)]));
_m.Put((Object)("event_parameter_string"),(Object)(_appid));
_m.Put((Object)("event_status"),(Object)(_record[(int) (5)]));
_m.Put((Object)("created"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// A single-app update always uses task_id 0.
_m.Put((Object)("task_id"),(Object)(0));
_m.Put((Object)("event_attempts"),(Object)(0));
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Adding folowing task entry to eventqueue: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.getObject()));
_eventtasks.Add(_m.getObject());
 if (true) break;

case 82:
//C
this.state = 83;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Event queue entry for appID "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_appid)+" already exists, skipping");
 if (true) break;

case 83:
//if
this.state = 92;
if (_eventtasks.getSize()>0) { 
this.state = 85;
}else {
this.state = 91;
}if (true) break;

case 85:
//C
this.state = 86;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Inserting "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_eventtasks.getSize())+" event tasks to eventqueue");
starter._dbclass._addeventqueueentries(_eventtasks);
_schedule_refreshphoneapps();
if (true) break;

case 86:
//if
this.state = 89;
if (_canautoinstallapps()) { 
this.state = 88;
}if (true) break;

case 88:
//C
this.state = 89;
_processeventqueueautoupdates();
 if (true) break;

case 89:
//C
this.state = 92;
 if (true) break;

case 91:
//C
this.state = 92;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"No new tasks added to eventqueue");
 if (true) break;

case 92:
//C
this.state = 95;
 if (true) break;

case 94:
//C
this.state = 95;
starter.mostCurrent._mod_log._warn(processBA,starter._sme,_ssub,"appID ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_appid)+"] has no APK information in whitelist");
 if (true) break;

case 95:
//C
this.state = 122;
 if (true) break;

case 97:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Update URL");
 if (true) break;

case 99:
//C
this.state = 122;
_schedule_updateallowlist();
 if (true) break;

case 101:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Deactivate device");
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._kioskservice.getObject()),"Deactivate");
 if (true) break;

case 103:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Reactivate device");
// Who-am-I is cleared before the kiosk service is asked to reactivate.
starter._appsettings._setwhoami("");
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._kioskservice.getObject()),"Reactivate");
 if (true) break;

case 105:
//C
this.state = 106;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Requesting user pin");
_ws_get_lockpincode = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_lockpincode._initialize(processBA,starter.mostCurrent._mod_const._ws_get_lockpincode,starter._appsettings._getlink(),starter._appsettings._getport());
_ws_get_lockpincode._id = starter._appsettings._getid();
_ws_get_lockpincode._processrequest();
// Resumes when the handler raises "complete". result[0] holds the Boolean success.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_get_lockpincode._result());
this.state = 134;
return;
case 134:
//C
this.state = 106;
_success = (Boolean) result[0];
 if (true) break;

case 106:
//if
this.state = 111;
if (_success) { 
this.state = 108;
}else {
this.state = 110;
}if (true) break;

case 108:
//C
this.state = 111;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"User pin received");
starter._appsettings._setlockscreenpin(BA.ObjectToString(_ws_get_lockpincode._output));
 if (true) break;

case 110:
//C
this.state = 111;
starter.mostCurrent._mod_log._error(processBA,starter._sme,_ssub,"Failed to retrieve user lock screen pin");
 if (true) break;

case 111:
//C
this.state = 122;
 if (true) break;

case 113:
//C
this.state = 122;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Registration change - deactivating device");
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._kioskservice.getObject()),"Deactivate");
 if (true) break;

case 115:
//C
this.state = 116;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"Requesting Who am I ");
_ws_get_whoami = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
_ws_get_whoami._initialize(processBA,starter.mostCurrent._mod_const._ws_get_whoami,starter._appsettings._getlink(),starter._appsettings._getport());
_ws_get_whoami._id = starter._appsettings._getid();
_ws_get_whoami._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_get_whoami._result());
this.state = 135;
return;
case 135:
//C
this.state = 116;
_success = (Boolean) result[0];
 if (true) break;

case 116:
//if
this.state = 119;
// On failure the stored who-am-I is left unchanged and nothing is logged.
if (_success) { 
this.state = 118;
}if (true) break;

case 118:
//C
this.state = 119;
starter._appsettings._setwhoami(BA.ObjectToString(_ws_get_whoami._output));
Common.CallSubDelayed(processBA,(Object)(starter.mostCurrent._main.getObject()),"draw_accountName");
 if (true) break;

case 119:
//C
this.state = 122;
 if (true) break;

case 121:
//C
this.state = 122;
starter.mostCurrent._mod_log._error(processBA,starter._sme,_ssub,"Unknown event type ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_eventtype)+"]");
 if (true) break;

case 122:
//C
this.state = 123;
 if (true) break;

case 123:
//C
this.state = 130;
_ws_update_event = new com.jalnevan.launcher.cls_wsh_handler_events();
_ws_update_event._initialize(processBA,starter.mostCurrent._mod_const._ws_update_event,starter._appsettings._getlink(),starter._appsettings._getport());
_ws_update_event._id = starter._appsettings._getid();
_ws_update_event._eventid = _record[(int) (1)];
_ws_update_event._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_update_event._result());
this.state = 136;
return;
case 136:
//C
this.state = 130;
_success = (Boolean) result[0];
// The event is marked with status 1 locally whatever _success holds.
starter._dbclass._updateevent(_record[(int) (1)],1);
// Waits one second between events.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (1000));
this.state = 137;
return;
case 137:
//C
this.state = 130;
 if (true) break;

case 124:
//C
this.state = 125;
starter.mostCurrent._mod_log._info(processBA,starter._sme,_ssub,"SendStatusLog: Finished processing events");
// Reached only after a non-empty list has been walked without an exception.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(starter.getObject()),"SendStatusLog",(Object)(true));
 if (true) break;

case 125:
//C
this.state = 128;
 if (true) break;

case 127:
//C
this.state = 128;
// The handler is cleared before cleanup, so an exception inside state 128 is rethrown instead of
// looping back here.
this.catchState = 0;
starter.mostCurrent._mod_log._error(processBA,starter._sme,"Task_ProcessEvents",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 if (true) break;

case 128:
//C
this.state = -1;
this.catchState = 0;
starter._processingevents = false;
starter._serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
// Returns the number of loaded events, which is 0 when none were loaded. A call refused by the
// guard returns -1 instead.
if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_todo.getSize());return;
case 129:
//for
this.state = 124;
if (index12 < groupLen12) {
this.state = 15;
// Record fields are 1 event id, 2 event type, 3 numeric parameter, 4 string parameter (app id) and
// 5 status.
_record = (String[]) group12.Get(index12);
}
if (true) break;

case 130:
//C
this.state = 129;
index12++;
if (true) break;
}
        }
        } catch (Exception e) {
            // catchState 0 means no handler is active, so the exception leaves the sub. Otherwise
            // execution continues at the handler state, with the exception stored for
            // LastException.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
    }

}
}
