package com.jalnevan.launcher;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.Timer;

public class starter extends Service {
    static starter mostCurrent;
	public static BA processBA;
    public static cls_serialtaskprocessing _serialprocessor = null;
public static boolean  _screenoff = false;
public static cls_app_settings _appsettings = null;
public static Timer _updatedbtimer = null;
public static String _sme = "";
public static cls_java _java = null;
public main_2 _main = null;
public mod_const _mod_const = null;
public mod_log _mod_log = null;
	
	public static class ResumableSub_Task_PingApps extends BA.ResumableSub {
		public ResumableSub_Task_PingApps(starter parent,String _taskid,Object[] _params) {
			this.parent = parent;
			this._taskid = _taskid;
			this._params = _params;
		}
		starter parent;
		String _taskid;
		Object[] _params;
		BA.IterableList group4;
		int groupLen4;
		int index4;
		boolean _retval = false;
		boolean _success = false;
		anywheresoftware.b4a.objects.collections.List _apps = null;
		/**
		 * Task-finished is reported here on every path, including after an error was logged,
		 * because both catch states lead to state 37.
		 */
		String _app = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_retval = anywheresoftware.b4a.keywords.Common.True;
_success = anywheresoftware.b4a.keywords.Common.False;
_apps = new anywheresoftware.b4a.objects.collections.List();
// The first item in params must be a java.util.List of app names, and it is wrapped in place of
// the list made on the line before.
_apps = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_params[(int) (0)]));
if (true) break;

case 1:
//for
this.state = 10;
this.group4 = _apps;
this.index4 = 0;
this.groupLen4 = this.group4.getSize();
this.state = 11;
if (true) break;

case 3:
this.state = 4;
_success = _pingapp(_app);
if (true) break;

case 4:
//if
this.state = 9;
// One failed ping makes the whole task return False, but the loop still pings the remaining apps.
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
_retval = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 9:
this.state = 12;
// yield once before pinging the next app
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 13;
return;

case 10:
this.state = -1;
// This runs once the loop ends, so an empty list still reports the task, reschedules it and
// returns True.
_serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
_schedule_pingapps();
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);return;};
 if (true) break;

case 11:
//for
this.state = 10;
if (this.index4 < this.groupLen4) {
this.state = 3;
_app = BA.ObjectToString(this.group4.Get(index4));}
if (true) break;

case 12:
this.state = 11;
this.index4++;
if (true) break;

case 13:
this.state = 12;
if (true) break;
    }
}
}
	}
public static class ResumableSub_Task_PingApp extends BA.ResumableSub {
		public ResumableSub_Task_PingApp(starter parent,String _taskid,Object[] _params) {
			this.parent = parent;
			this._taskid = _taskid;
			this._params = _params;
		}
		starter parent;
		String _taskid;
		Object[] _params;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_pingapp(BA.ObjectToString(_params[(int) (0)])));return;};
if (true) break;
    }
}
}
	}
public static class ResumableSub_Task_InvalidateMenu extends BA.ResumableSub {
		public ResumableSub_Task_InvalidateMenu(starter parent,String _taskid,Object[] _params) {
			this.parent = parent;
			this._taskid = _taskid;
			this._params = _params;
		}
		starter parent;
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
_retval = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 1:
//try
this.state = 16;
this.catchState = 15;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 15;
if (true) break;

case 4:
//if
this.state = 13;
// InvalidateMenu is only called while main is not paused; otherwise the request is retried, or
// dropped when the screen is off.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,parent.mostCurrent._main.getObject()))) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,parent.mostCurrent._main.getObject(),"InvalidateMenu");
 if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
//if
this.state = 12;
if (anywheresoftware.b4a.keywords.Common.Not(_screenoff)) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
// main is paused: try again later while the screen is on
_schedule_invalidatemenufuture((long) (1000));
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 16;
 if (true) break;

case 15:
this.state = 16;
this.catchState = 0;
// Errors are only logged, and the task still returns True.
parent.mostCurrent._mod_log._error(processBA,_sme,"Task_InvalidateMenu",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 if (true) break;

case 16:
this.state = -1;
this.catchState = 0;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);return;};
 if (true) break;

            }
        }
    }
    catch (Exception e) {
        // A catch state of 0 means no try block is open, so the exception is thrown on to the
        // caller; otherwise the loop goes on at the handler's state.
        if (this.catchState == 0)
            throw e;
        this.state = this.catchState;
        processBA.setLastException(e);
    }
}
}
}
public static class ResumableSub_Task_GetOrganizationProfile extends BA.ResumableSub {
		public ResumableSub_Task_GetOrganizationProfile(starter parent,String _taskid,Object[] _params) {
			this.parent = parent;
			this._taskid = _taskid;
			this._params = _params;
		}
		starter parent;
		String _taskid;
		Object[] _params;
		String _ssub = "";
		boolean _retval = false;
		cls_wsh_handler_whitelist _ws_get_whitelist = null;
		boolean _success = false;
		String _profile = "";
		String[] _data = null;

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
_ssub = "Task_GetOrganizationProfile";
_retval = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._mod_log._debug(processBA,_sme,_ssub,"Start");
if (true) break;

case 1:
//try
this.state = 37;
this.catchState = 36;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 36;
if (true) break;

case 4:
//if
this.state = 34;
if (_appsettings._isregistered()) { 
this.state = 6;
}else {
this.state = 33;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
//if
this.state = 31;
if (_java._hasinternetconnection()) { 
this.state = 9;
}else {
this.state = 30;
}if (true) break;

case 9:
this.state = 10;
_ws_get_whitelist = new cls_wsh_handler_whitelist();
_ws_get_whitelist._initialize(processBA,parent.mostCurrent._mod_const._ws_get_organizationprofile,_appsettings._getlink(),_appsettings._getport());
_ws_get_whitelist._id = _appsettings._getuserid();
_ws_get_whitelist._processrequest();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _ws_get_whitelist._result());
this.state = 43;
return;
case 43:
this.state = 10;
// The "complete" event must carry a Boolean as its first value, or this cast throws.
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("39714828","Back from cls_wsh_handler_whitelist, success="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success))+" ",0);
if (true) break;

case 10:
//if
this.state = 28;
if (_success) { 
this.state = 12;
}else {
this.state = 27;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
//try
this.state = 25;
this.catchState = 24;
this.state = 15;
if (true) break;

case 15:
this.state = 16;
this.catchState = 24;
_profile = BA.ObjectToString(_ws_get_whitelist._output);
// profile fields are tab separated: admin code, organization pin
_data = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9))),_profile);
parent.mostCurrent._mod_log._debug(processBA,_sme,_ssub,"Profile(items="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_data.length)+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_profile));
if (true) break;

case 16:
//if
this.state = 19;
// The field counts are checked one by one: a profile with one field sets only the admin code, and
// a missing field leaves that stored setting unchanged.
if (_data.length>0) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_appsettings._setadmincode(_data[(int) (0)]);
 if (true) break;

case 19:
//if
this.state = 22;
if (_data.length>1) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
_appsettings._setorgpin(_data[(int) (1)]);
 if (true) break;

case 22:
this.state = 25;
 if (true) break;

case 24:
this.state = 25;
// Leaving the inner handler puts back the outer catch state, so later failures go to the outer
// handler at state 36.
this.catchState = 36;
parent.mostCurrent._mod_log._error(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 if (true) break;

case 25:
this.state = 28;
this.catchState = 36;
 if (true) break;

case 27:
this.state = 28;
// request failed: retry sooner
_updatedbtimer.setInterval((long) (_appsettings._getallowedapplistupdateperiod()/(double)4));
 if (true) break;

case 28:
this.state = 31;
// The result follows the request only when a connection was found; with no connection it stays
// False.
_retval = _success;
 if (true) break;

case 30:
this.state = 31;
parent.mostCurrent._mod_log._warn(processBA,_sme,_ssub,"Failed: No internet connection detected");
 if (true) break;

case 31:
this.state = 34;
 if (true) break;

case 33:
this.state = 34;
parent.mostCurrent._mod_log._warn(processBA,_sme,_ssub,"App not registered. Using default apps");
// An unregistered app counts as a success, so the caller keeps the default apps.
_retval = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 34:
this.state = 37;
 if (true) break;

case 36:
this.state = 37;
this.catchState = 0;
parent.mostCurrent._mod_log._error(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 if (true) break;

case 37:
//if
this.state = 42;
this.catchState = 0;
// an empty task id means the sub was not started by the task processor
if (_taskid.equals("") == false) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 42;
_serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
 if (true) break;

case 42:
this.state = -1;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retval);return;};
 if (true) break;

            }
        }
    }
    catch (Exception e) {
        // A catch state of 0 means no try block is open, so the exception is thrown on to the
        // caller; otherwise the loop goes on at the handler's state.
        if (this.catchState == 0)
            throw e;
        this.state = this.catchState;
        processBA.setLastException(e);
    }
}
}
}
}
