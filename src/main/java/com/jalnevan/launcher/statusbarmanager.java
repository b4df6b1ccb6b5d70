/*
 * Controls the Android status bar through the system "statusbar" service, reached by reflection
 * through JavaObject. Process_globals creates the shared static wrappers and flag values. The
 * first call to collapse or disable runs init, which binds the context, fetches the service and
 * records the SDK level. Collapse chooses the method name by SDK level, and collapseDuration
 * repeats Collapse on a timer through a resumable state machine. Disable merges flag values into
 * one mask before passing it to the service.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

public class statusbarmanager
{
	private static statusbarmanager mostCurrent = new statusbarmanager();
	public static int _disable_expand = 0;
	public static int _disable_none = 0;
	public static JavaObject _myctx = null;
	public static JavaObject _sbmjo = null;
	/**
	 * Set by init and checked by collapse and disable, so the service is fetched only on the first
	 * call after process_globals resets it.
	 */
	public static boolean _isinitialized = false;
	public static int _sdkversion = 0;
	public Common __c = null;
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
	 * No instance backs the static members, so this always throws.
	 */
	public static Object getObject()
	 {
		  throw new RuntimeException("Code module does not support this method.");
	}
	public static String  _collapse(BA _ba) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_isinitialized)) 
			_init(_ba);
		// SDK levels 17 and above call collapsePanels and lower levels call collapse. Both are
		// looked up by name at run time.
		if (_sdkversion>16) {
			_sbmjo.RunMethod("collapsePanels",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
		}
		else {
			_sbmjo.RunMethod("collapse",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
		};
		return "";
	}
	public static void  _collapseduration(BA _ba,int _duration,int _interval) throws Exception{
// The process BA is used when present, so Sleep resumes on the process-level context.
ResumableSub_collapseDuration rsub = new ResumableSub_collapseDuration(null,_ba,_duration,_interval);
// Resuming with a null result runs only up to the first Sleep and then returns, so the caller does
// not wait for the remaining collapses.
rsub.resume(_ba.processBA == null ? _ba : _ba.processBA, null);
	}
public static class ResumableSub_collapseDuration extends BA.ResumableSub {
public ResumableSub_collapseDuration(statusbarmanager parent,BA _ba,int _duration,int _interval) {
this.parent = parent;
this._ba = _ba;
this._duration = _duration;
this._interval = _interval;
}
statusbarmanager parent;
BA _ba;
int _duration;
int _interval;
int _loopcounter = 0;
int _x = 0;
int step3;
int limit3;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// The division is done in double and then truncated: a duration of 1000 with an interval of 300
// gives 3.33, so the count is 3.
this.state = 1;
 //BA.debugLine="Dim LoopCounter As Int = Duration/Interval";
_loopcounter = (int) (_duration/(double)_interval);
 //BA.debugLine="For x = 0 To LoopCounter";
if (true) break;

case 1:
//for
this.state = 4;
step3 = 1;
// The bound is inclusive, so a count of 3 runs x = 0..3, which is four collapses. A negative count
// runs none.
limit3 = _loopcounter;
_x = 0 ;
this.state = 5;
if (true) break;

case 3:
this.state = 6;
 //BA.debugLine="Collapse";
_collapse(_ba);
 //BA.debugLine="Sleep(Interval)";
anywheresoftware.b4a.keywords.Common.Sleep(_ba,this,_interval);
// Returning here suspends the sub. When Sleep ends it calls resume again, which enters state 7 and
// then increments x in state 6.
this.state = 7;
return;
case 7:
this.state = 6;
;
 if (true) break;

case 5:
this.state = 4;
// If this test fails, state 4 ends the loop. step3 is always 1 here, so only the first test
// applies.
if ((step3 > 0 && _x <= limit3) || (step3 < 0 && _x >= limit3)) this.state = 3;
if (true) break;

case 6:
this.state = 5;
_x = _x + step3 ;
if (true) break;

case 4:
// State -1 makes any later resume return at once.
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public static String  _disable(BA _ba,int[] _what) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_isinitialized)) 
			_init(_ba);
		// Flags are ORed together: {65536, 0} gives 65536. An empty array leaves the mask at 0,
		// and 0 is what gets passed.
		int _newwhat = 0;
		int _i = 0;
		 //BA.debugLine="Dim NewWhat As Int";
_newwhat = 0;
 //BA.debugLine="For i = 0 To What.Length - 1";
{
final int step2 = 1;
final int limit2 = (int) (_what.length-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
 //BA.debugLine="NewWhat = Bit.Or(NewWhat, What(i))";
_newwhat = anywheresoftware.b4a.keywords.Common.Bit.Or(_newwhat,_what[_i]);
 }
};
 //BA.debugLine="sbmjo.RunMethod(\"disable\", Array(NewWhat))";
_sbmjo.RunMethod("disable",new Object[]{(Object)(_newwhat)});
 //BA.debugLine="End Sub";
return "";
}
/**
 * This needs process_globals to have created the wrappers first. The returned service is wrapped
 * again so RunMethod can call collapse, collapsePanels and disable on it.
 */
public static String  _init(BA _ba) throws Exception{
 //BA.debugLine="Public Sub init";
 //BA.debugLine="myctx.InitializeContext(ba)";
_myctx.InitializeContext(_ba.processBA == null ? _ba : _ba.processBA);
 //BA.debugLine="sbmjo = myctx.RunMethod(\"getSystemService\", Array(\"statusbar\"))";
_sbmjo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_myctx.RunMethod("getSystemService",new Object[]{(Object)("statusbar")}))));
 //BA.debugLine="isInitialized = True";
_isinitialized = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLine="SdkVersion = Phone.SdkVersion";
_sdkversion = Phone.getSdkVersion();
 //BA.debugLine="End Sub";
return "";
}
public static String  _process_globals() throws Exception{
_myctx = new anywheresoftware.b4j.object.JavaObject();
_sbmjo = new anywheresoftware.b4j.object.JavaObject();
_isinitialized = false;
_sdkversion = 0;
 //BA.debugLine="Sub Process_Globals";
 //BA.debugLine="Private Disable_expand = 65536, Disable_none = 0 As In";
_disable_expand = (int) (65536);
_disable_none = (int) (0);
 //BA.debugLine="End Sub";
return "";
}
}
