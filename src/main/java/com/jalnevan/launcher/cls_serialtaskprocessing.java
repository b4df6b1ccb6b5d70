/*
 * Runs method calls on caller objects one at a time, spaced by a repeating timer. Callers enqueue
 * a method name with parameters, either to run now or after a delay. Delayed calls sit in an
 * ordered map keyed by due time, and a timer tick moves them into the run list once they are due.
 * Every enqueued call is also registered by caller index, method and once flag, so
 * single-occurrence requests are dropped while a matching one is still pending, and callers can
 * report completion. Initialize must run first; Start begins ticking, Pause and Resume suspend it,
 * and Stop halts it.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class cls_serialtaskprocessing extends B4AClass.ImplB4AClass implements BA.SubDelegator{

    /**
     * Sub lookup table shared by all instances: filled on the first initialization and reused by
     * later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates the BA context once per instance and then runs _class_globals, so every field gets
	 * its default before _initialize goes on to initialize the collections and timers.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_serialtaskprocessing");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", cls_serialtaskprocessing.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
    
/**
 * One queued call: the target object, the method name, its arguments, the time it was queued for,
 * the once flag, the dispatch mode read by the tick ("W", "CR" or anything else) and the ID built
 * by _registertask.
 */
public static class _taskinfo{
public boolean IsInitialized;
public Object Caller;
public String Task;
public Object[] Params;
public long Time;
public boolean Once;
public String How;
public String FullTaskID;
/**
 * Params starts as an empty array, so the fill loop below runs zero times; IsInitialized set here
 * is what the tick and WarnTimer use to tell that a task is in progress.
 */
public void Initialize() {
IsInitialized = true;
Caller = new Object();
Task = "";
Params = new Object[(int) (0)];
{
int d0 = Params.length;
for (int i0 = 0;i0 < d0;i0++) {
Params[i0] = new Object();
}
}

Time = 0L;
Once = false;
How = "";
FullTaskID = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public long _millisbetweentasks = 0L;
public long _milliswarningtime = 0L;
public anywheresoftware.b4a.objects.collections.List _tasklist = null;
public cls_serialtaskprocessing._taskinfo _currenttaskinfo = null;
public anywheresoftware.b4a.objects.Timer _tasktimer = null;
public anywheresoftware.b4a.objects.Timer _warntimer = null;
public String _sme = "";
public boolean _started = false;
public anywheresoftware.b4a.objects.collections.List _callerid = null;
public int _max_tasks = 0;
public anywheresoftware.b4a.objects.collections.Map _taskregister = null;
public b4xorderedmap _futuretasklist = null;
public long _lasttimertick = 0L;
public anywheresoftware.b4a.objects.Timer _pausetimer = null;
public long _defaultpausemillis = 0L;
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
/**
 * Sets defaults only; the collections and timers built here still need _initialize before use.
 */
public String  _class_globals() throws Exception{
_millisbetweentasks = (long) (40L);
_milliswarningtime = (long) (200L);
_tasklist = new anywheresoftware.b4a.objects.collections.List();
_currenttaskinfo = new cls_serialtaskprocessing._taskinfo();
_tasktimer = new anywheresoftware.b4a.objects.Timer();
_warntimer = new anywheresoftware.b4a.objects.Timer();
_sme = "cls_serialtaskprocessing";
_started = false;
// holds the task caller objects; a caller's index is its ID
_callerid = new anywheresoftware.b4a.objects.collections.List();
_max_tasks = (int) (1024);
// maps a task ID (callerID.task.once) to the list of its scheduled times
_taskregister = new anywheresoftware.b4a.objects.collections.Map();
// maps a scheduled time to the list of tasks due at that time
_futuretasklist = new b4xorderedmap();
_lasttimertick = (long) (0L);
// while this timer is enabled, task processing is paused
_pausetimer = new anywheresoftware.b4a.objects.Timer();
_defaultpausemillis = (long) (5000L);
return "";
}
/**
 * A null argument array becomes an empty one, so the tick can always pass Params straight to the
 * called method.
 */
public cls_serialtaskprocessing._taskinfo  _createtaskinfo(Object _caller,String _task,Object[] _params,long _time,boolean _once,String _how,String _fulltaskid) throws Exception{
cls_serialtaskprocessing._taskinfo _taskinfo = null;
if (_params == null) { 
_params = new Object[0];};
_taskinfo = new cls_serialtaskprocessing._taskinfo();
_taskinfo.Initialize();
_taskinfo.Caller = _caller;
_taskinfo.Task = _task;
_taskinfo.Params = _params;
_taskinfo.Time = _time;
_taskinfo.Once = _once;
_taskinfo.How = _how;
_taskinfo.FullTaskID = _fulltaskid;
return _taskinfo;
}
/**
 * Moves due future tasks into _tasklist using _lasttimertick, which the tick sets just before
 * calling this. Example: keys 100 and 500 with _lasttimertick 300 move the tasks under 100 and
 * leave 500.
 */
public String  _enqueuefuture() throws Exception{
anywheresoftware.b4a.objects.collections.List _keys = null;
long _ms = 0L;
anywheresoftware.b4a.objects.collections.List _lst = null;
anywheresoftware.b4a.objects.collections.List _itemlist = null;
int _size = 0;

// move every future task that is due into the task list
while (_futuretasklist._getsize()>0) {
_keys = _futuretasklist._getkeys();
_ms = BA.ObjectToLongNumber(_keys.Get((int) (0)));
// keys are sorted, so no later entry is due either
if (_ms>_lasttimertick) { 
break;};
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
// Fetches the list stored under this due time; the empty default list is only a fallback.
_itemlist = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_futuretasklist._getdefault(_ms,_lst.getObject())));
_size = _itemlist.getSize();
for (int i = 0; i < _size; i++) {
_tasklist.Add(_itemlist.Get(i));
}
// Removes the time entry after its tasks are moved, so the next loop pass reads the new earliest
// key.
_futuretasklist._remove(_ms);
 }
;
return "";
}
/**
 * Queues a call to run on the next tick and returns its full task ID, or an empty string if it was
 * rejected.
 */
public String  _enqueuetask(Object _caller,String _task,Object[] _params,String _how) throws Exception{
String _fulltaskid = "";
_fulltaskid = _inserttask("EnqueueTask",_caller,_task,_params,_how,(long) (0),__c.False);
return _fulltaskid;
}
/**
 * Queues a call to become due _millis after now; several may be pending for the same caller and
 * method.
 */
public String  _enqueuetaskfuture(Object _caller,String _task,Object[] _params,String _how,long _millis) throws Exception{
String _fulltaskid = "";
_fulltaskid = _inserttask("EnqueueTaskFuture",_caller,_task,_params,_how,_millis,__c.False);
return _fulltaskid;
}
/**
 * Delayed variant that is skipped while the same caller, method and once=true combination is still
 * registered; it logs under the same name as the plain future variant.
 */
public String  _enqueuetaskfutureonce(Object _caller,String _task,Object[] _params,String _how,long _millis) throws Exception{
String _fulltaskid = "";
_fulltaskid = _inserttask("EnqueueTaskFuture",_caller,_task,_params,_how,_millis,__c.True);
return _fulltaskid;
}
/**
 * Immediate variant that is skipped while a matching once=true call is still registered.
 */
public String  _enqueuetaskonce(Object _caller,String _task,Object[] _params,String _how) throws Exception{
String _fulltaskid = "";
_fulltaskid = _inserttask("EnqueueTaskOnce",_caller,_task,_params,_how,(long) (0),__c.True);
return _fulltaskid;
}
/**
 * Returns the registered due times for caller, method and once flag, or an empty list when the
 * caller has never registered or nothing is pending.
 */
public anywheresoftware.b4a.objects.collections.List  _getcallerqueuedtasks(Object _caller,String _task,boolean _once) throws Exception{
anywheresoftware.b4a.objects.collections.List _returnlist = null;
int _callerid_ = 0;
String _taskid = "";

_returnlist = new anywheresoftware.b4a.objects.collections.List();
_returnlist.Initialize();
// The caller's position in _callerid is its numeric ID.
_callerid_ = _callerid.IndexOf(_caller);
if (_callerid_>=0) { 
_taskid = BA.NumberToString(_callerid_)+"."+_task+"."+BA.ObjectToString(_once);
_returnlist = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_taskregister.GetDefault((Object)(_taskid),(Object)(_returnlist.getObject()))));
 };
return _returnlist;
}
/**
 * Example: with package com.jalnevan.launcher, a caller shown as "class
 * com.jalnevan.launcher.act_about" skips 6 + 20 characters and yields ".act_about", leading dot
 * included.
 */
public String  _getclass(Object _caller) throws Exception{
// strips the "class <package>" prefix from the caller's string form
return BA.ObjectToString(_caller).substring(("class ".length()+BA.ObjectToString(__c.Application.getPackageName()).length()));
}
/**
 * Must be called before any enqueue, since it initializes the lists and maps and binds the three
 * timers to their Tick events with a 40, 200 and 5000 ms interval.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_mod_log._debug(getActivityBA(),_sme,"Initialize","");
_tasklist.Initialize();
_futuretasklist._initialize(ba);
_callerid.Initialize();
_taskregister.Initialize();
_tasktimer.Initialize(ba,"TaskTimer",_millisbetweentasks);
_warntimer.Initialize(ba,"WarnTimer",_milliswarningtime);
_pausetimer.Initialize(ba,"PauseTimer",_defaultpausemillis);
return "";
}
/**
 * Shared body of the four enqueue methods: _calledfrom only labels log lines, _millis of 0 means
 * run on the next tick, and the return value is the full task ID or an empty string when the call
 * was refused.
 */
public String  _inserttask(String _calledfrom,Object _caller,String _task,Object[] _params,String _how,long _millis,boolean _once) throws Exception{
String _fsme = "";
String _fulltaskid = "";
boolean _enqueue = false;
long _qtime = 0L;
anywheresoftware.b4a.objects.collections.List _lst = null;
anywheresoftware.b4a.objects.collections.List _itemlist = null;

_fulltaskid = "";
_fsme = "InsertTask/"+_calledfrom;
// Only the immediate list is counted, and the limit triggers one short of _max_tasks: with 1024 a
// call is refused once 1023 tasks are queued.
if (_tasklist.getSize()>=_max_tasks-1) { 
_mod_log._error(getActivityBA(),_sme,_fsme,"Reached maximum task limit of "+BA.NumberToString(_max_tasks)+" tasks");
_fulltaskid = "";
 }else {
 // check that the caller actually has the task method
if (__c.Not(__c.SubExists(ba,_caller,_task))) { 
_mod_log._error(getActivityBA(),_sme,_fsme,"Method "+_task+" for Task "+_getclass(_caller)+" does not exist");
_fulltaskid = "";
 }else {
_enqueue = __c.True;
 // a single occurrence task is not enqueued again while it is still queued
if (_once) { 
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
_lst = _getcallerqueuedtasks(_caller,_task,_once);
if (_lst.getSize()>0) { 
_enqueue = __c.False;
_mod_log._debug(getActivityBA(),_sme,_fsme,"Caller "+_getclass(_caller)+" and Method: "+_task+" are already enqueued "+BA.NumberToString(_lst.getSize())+" time(s)");
 };
 };
if (_enqueue) { 
// The queue time is now plus the delay and also becomes the last part of the task ID, so two
// identical calls queued in the same millisecond share one ID.
_qtime = (long) (__c.DateTime.getNow()+_millis);
// Registration happens before the task is stored, so a once check made right after this already
// sees it.
_fulltaskid = _registertask(_caller,_task,_once,_qtime);
if (_params == null) { 
_params = new Object[0];};
if (_millis==0) { 
_tasklist.Add((Object)(_createtaskinfo(_caller,_task,_params,_qtime,_once,_how,_fulltaskid)));
_mod_log._debug(getActivityBA(),_sme,_fsme,BA.ObjectToString(_fulltaskid)+": Caller "+BA.ObjectToString(_getclass(_caller))+", Method: "+_task+", Parameter Count: "+BA.NumberToString(_params.length)+", Time: "+__c.SmartStringFormatter("datetime",(Object)(_qtime))+", Once: "+BA.ObjectToString(_once)+", How: "+_how);
 }else {
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
_itemlist = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_futuretasklist._getdefault(_qtime,_lst.getObject())));
_itemlist.Add((Object)(_createtaskinfo(_caller,_task,_params,_qtime,_once,_how,_fulltaskid)));
 // a new time entry has to be added and the keys kept in order
if (_itemlist.getSize()==1) { 
_futuretasklist._put(_qtime,_itemlist.getObject());
_futuretasklist._getkeys().Sort(__c.True);
 };
_mod_log._debug(getActivityBA(),_sme,_fsme,BA.ObjectToString(_fulltaskid)+": Caller "+BA.ObjectToString(_getclass(_caller))+" and Method: "+_task+" enqueued for future time "+__c.SmartStringFormatter("datetime",(Object)(_qtime)));
 };
 }else {
_fulltaskid = "";
 };
 };
 };
// Before the first tick has run, _started is false and the timer is left alone; tasks just pile up
// until Start.
if (__c.Not(_started)) { 
 }else if(__c.Not(_pausetimer.getEnabled())) { 
if (_tasklist.getSize()>0 || _futuretasklist._getsize()>0) { 
_tasktimer.setInterval(_millisbetweentasks);
if (_tasktimer.getEnabled()) { 
_tasktimer.setEnabled(__c.True);
 }else if(__c.Not(_tasktimer.getEnabled()) && __c.Not(_currenttaskinfo.IsInitialized)) { 
_tasktimer.setEnabled(__c.True);
 };
 };
 };
_mod_log._debug(getActivityBA(),_sme,_fsme,"Tasks/Future Tasks: "+BA.NumberToString(_tasklist.getSize())+"/"+BA.NumberToString(_futuretasklist._getsize())+", Started: "+BA.ObjectToString(_started)+", TaskTimer: "+BA.ObjectToString(_tasktimer.getEnabled())+" / "+BA.NumberToString(_tasktimer.getInterval()));
return _fulltaskid;
}
/**
 * Has no effect before the first tick. The delay is clamped: 0 or negative becomes 5000 ms, and
 * anything above 10000 ms becomes 10000.
 */
public String  _pause(long _millistopause) throws Exception{
_mod_log._debug(getActivityBA(),_sme,"Pause","Started: "+BA.ObjectToString(_started)+", millisToPause: "+BA.NumberToString(_millistopause));
if (_started) { 
long _millis = _millistopause;
if (_millis<=0) { 
_millis = _defaultpausemillis;
 };
 // the pause never lasts longer than twice the default
if (_millis>(2*_defaultpausemillis)) { 
_millis = (long) (2*_defaultpausemillis);};
_pausetimer.setInterval(_millis);
// The task timer is not stopped here; the next tick sees the pause timer enabled, skips processing
// and leaves the task timer off until Resume.
_pausetimer.setEnabled(__c.True);
 };
return "";
}
/**
 * Fires once the pause interval has passed and ends the pause through _resume.
 */
public String  _pausetimer_tick() throws Exception{
_mod_log._debug(getActivityBA(),_sme,"PauseTimer_Tick","");
_resume();
return "";
}
/**
 * Assigns the caller an ID on first use and records one due time under caller ID, method and once
 * flag. Example: caller index 2, method DoWork, once false, time 123456 gives the full ID
 * "2.DoWork.false.123456".
 */
public String  _registertask(Object _caller,String _task,boolean _once,long _time) throws Exception{
int _callerid_ = 0;
String _taskid = "";
String _fulltaskid = "";
anywheresoftware.b4a.objects.collections.List _lst = null;

_callerid_ = _callerid.IndexOf(_caller);
// Callers are only ever appended and never removed here, so a caller keeps the same ID for the
// life of this object.
if (_callerid_<0) { 
_callerid.Add(_caller);
_callerid_ = _callerid.IndexOf(_caller);
 };
_taskid = BA.NumberToString(_callerid_)+"."+_task+"."+BA.ObjectToString(_once);
_fulltaskid = _taskid+"."+BA.NumberToString(_time);
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
_lst = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_taskregister.GetDefault((Object)(_taskid),(Object)(_lst.getObject()))));
_lst.Add((Object)(_time));
// Only a freshly created time list needs storing; an existing list returned by GetDefault has been
// appended to in place.
if (_lst.getSize()==1) { 
_taskregister.Put((Object)(_taskid),_lst.getObject());};
_mod_log._debug(getActivityBA(),_sme,"registerTask","Caller "+BA.ObjectToString(_getclass(_caller))+"}, Method: "+_task+", fullTaskID: "+BA.ObjectToString(_fulltaskid)+". "+BA.ObjectToString(_taskid)+" has now been scheduled "+BA.NumberToString(_lst.getSize())+" time(s)");
return _fulltaskid;
}
/**
 * Used by callers of "CR" tasks, which stay registered after dispatch until reported here; until
 * then a once-request for the same method is refused.
 */
public String  _reporttaskfinished(Object _caller,String _fulltaskid) throws Exception{
String _task = "";
long _time = 0L;
boolean _once = false;
String[] _t = null;
int _callerid_ = 0;
int _newid = 0;

try { if (_callerid.getSize()>0) { 
_mod_log._debug(getActivityBA(),_sme,"ReportTaskFinished","Unregistering "+BA.ObjectToString(_fulltaskid));
_task = "";
_time = 0L;
_once = false;
 // full task ID format: callerID.task.once.time
_t = __c.Regex.Split("\\.",_fulltaskid);
_callerid_ = (int)(Double.parseDouble(_t[(int) (0)]));
_task = _t[(int) (1)];
_once = _t[(int) (2)].equalsIgnoreCase("true");
_time = (long)(Double.parseDouble(_t[(int) (3)]));
// Unregisters only if the encoded ID is in range and matches the caller's current index; a
// malformed ID that fails to parse lands in the catch and is logged.
if (_callerid_<_callerid.getSize()) { 
_newid = _callerid.IndexOf(_caller);
if (_newid==_callerid_) { 
_unregistertask(_caller,_task,_once,_time);
 }else {
_mod_log._error(getActivityBA(),_sme,"ReportTaskFinished","Caller ID mismatch: "+BA.NumberToString(_callerid_)+" <> "+BA.NumberToString(_newid));
 };
 }else {
_mod_log._error(getActivityBA(),_sme,"ReportTaskFinished","Caller's ID of "+BA.NumberToString(_callerid_)+" is invalid. Max ID = "+BA.NumberToString((_callerid.getSize()-1)));
 };
 }else {
_mod_log._error(getActivityBA(),_sme,"ReportTaskFinished","No callers registered");
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_mod_log._error(getActivityBA(),_sme,"ReportTaskFinished","Failed to unregister ["+BA.ObjectToString(_fulltaskid)+"]. "+BA.ObjectToString(__c.LastException(getActivityBA()).getMessage()));
 };
return "";
}
/**
 * Does nothing unless a pause is active; disabling the pause timer first stops it from firing
 * again, then ticking restarts at the normal spacing if processing had started.
 */
public String  _resume() throws Exception{
_mod_log._debug(getActivityBA(),_sme,"Resume","Started: "+BA.ObjectToString(_started)+", Paused: "+BA.ObjectToString(_pausetimer.getEnabled()));
if (_pausetimer.getEnabled()) { 
_pausetimer.setEnabled(__c.False);
if (_started) { 
_tasktimer.setInterval(_millisbetweentasks);
_tasktimer.setEnabled(__c.True);
 };
 };
return "";
}
/**
 * A value of 0 or below runs a tick right away; otherwise the first tick comes after the given
 * delay. The tick itself sets _started, so enqueue only arms the timer after that.
 */
public String  _start(long _millisfromnow) throws Exception{
_mod_log._debug(getActivityBA(),_sme,"Start","Milliseconds from now: "+BA.NumberToString(_millisfromnow));
_tasktimer.setEnabled(__c.False);
if (_millisfromnow<=0) { 
_tasktimer_tick();
 }else {
_tasktimer.setInterval(_millisfromnow);
_tasktimer.setEnabled(__c.True);
 };
return "";
}
/**
 * Clearing _started stops _inserttask from re-arming the timer; tasks already queued stay in the
 * lists.
 */
public String  _stop() throws Exception{
_tasktimer.setEnabled(__c.False);
_started = __c.False;
return "";
}
/**
 * Each tick runs in its own resumable object, so a "W" task can suspend it without blocking the
 * thread.
 */
public void  _tasktimer_tick() throws Exception{
ResumableSub_TaskTimer_Tick rsub = new ResumableSub_TaskTimer_Tick(this);
rsub.resume(ba, null);
}
/**
 * Each tick takes at most one task. The timer is switched off at the start and switched on again
 * at the end only if work remains, using the normal spacing or the wait until the earliest future
 * task.
 */
public static class ResumableSub_TaskTimer_Tick extends BA.ResumableSub {
public ResumableSub_TaskTimer_Tick(com.jalnevan.launcher.cls_serialtaskprocessing parent) {
this.parent = parent;
}
com.jalnevan.launcher.cls_serialtaskprocessing parent;
String _how = "";
Object _retval = null;
long _millistillnexttask = 0L;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
parent._mod_log._debug(parent.getActivityBA(),parent._sme,"TaskTimer_Tick","# of tasks: "+BA.NumberToString(parent._tasklist.getSize())+", # of future tasks: "+BA.NumberToString(parent._futuretasklist._getsize()));
// Stops the repeating timer so no second tick starts while this one may be suspended on a "W"
// task.
parent._tasktimer.setEnabled(parent.__c.False);
parent._started = parent.__c.True;
if (true) break;

case 1:
//if
this.state = 39;
// When paused, the tick jumps straight to the final log and leaves the task timer off.
if (parent.__c.Not(parent._pausetimer.getEnabled())) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
parent._lasttimertick = parent.__c.DateTime.getNow();
parent._enqueuefuture();
if (true) break;

case 4:
//if
this.state = 21;
if (parent._tasklist.getSize()>0) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
if (true) break;

case 7:
//C
this.state = 20;
// Any exception while dispatching resumes at case 19, which logs it, and then at case 20, which
// clears the current task.
this.catchState = 19;
this.state = 9;
if (true) break;

case 9:
//C
this.state = 10;
this.catchState = 19;
// take the next task off the list
parent._currenttaskinfo = (cls_serialtaskprocessing._taskinfo)(parent._tasklist.Get((int) (0)));
parent._tasklist.RemoveAt((int) (0));
_how = parent._currenttaskinfo.How;
if (true) break;

case 10:
//select
this.state = 17;
// "W" goes to case 12, "CR" to case 14, and any other value, including an empty string, to case
// 16.
switch (BA.switchObjectToInt(_how,"W","CR")) {
case 0: {
this.state = 12;
if (true) continue;
}
case 1: {
this.state = 14;
if (true) continue;
}
default: {
this.state = 16;
if (true) continue;
}
}
case 12:
//C
this.state = 17;
// "W": wait for this task to complete before running the next one
parent._unregistertask(parent._currenttaskinfo.Caller,parent._currenttaskinfo.Task,parent._currenttaskinfo.Once,parent._currenttaskinfo.Time);
parent._mod_log._debug(parent.getActivityBA(),parent._sme,"TaskTimer_Tick","Wait For: "+BA.ObjectToString(parent._currenttaskinfo.FullTaskID)+" enqueued at "+parent.__c.SmartStringFormatter("datetime",(Object)(parent._currenttaskinfo.Time)));
// The warning timer runs only while this tick awaits a "W" task and is switched off again in case
// 20.
parent._warntimer.setEnabled(parent.__c.True);
// The target method is called with the full task ID and the parameter array, and this tick
// suspends until that call signals complete; execution returns in case 40.
parent.__c.WaitFor("complete", ba, this, (Object)(parent.__c.CallSubNew3(ba,parent._currenttaskinfo.Caller,parent._currenttaskinfo.Task,(Object)(parent._currenttaskinfo.FullTaskID),parent._currenttaskinfo.Params)));
this.state = 40;
return;
case 40:
//C
this.state = 17;
_retval = result[0];
if (true) break;

case 14:
//C
this.state = 17;
// "CR": the caller retains the task and unregisters it through ReportTaskFinished
parent._mod_log._debug(parent.getActivityBA(),parent._sme,"TaskTimer_Tick","CallSubDelayed2 (Retain): "+BA.ObjectToString(parent._currenttaskinfo.FullTaskID)+" enqueued at "+parent.__c.SmartStringFormatter("datetime",(Object)(parent._currenttaskinfo.Time)));
// Unlike the other two modes, this does not unregister the task.
parent.__c.CallSubDelayed3(ba,parent._currenttaskinfo.Caller,parent._currenttaskinfo.Task,(Object)(parent._currenttaskinfo.FullTaskID),parent._currenttaskinfo.Params);
if (true) break;

case 16:
//C
this.state = 17;
// default: unregister the task and call it delayed
parent._unregistertask(parent._currenttaskinfo.Caller,parent._currenttaskinfo.Task,parent._currenttaskinfo.Once,parent._currenttaskinfo.Time);
parent._mod_log._debug(parent.getActivityBA(),parent._sme,"TaskTimer_Tick","CallSubDelayed2: "+BA.ObjectToString(parent._currenttaskinfo.FullTaskID)+" enqueued at "+parent.__c.SmartStringFormatter("datetime",(Object)(parent._currenttaskinfo.Time)));
parent.__c.CallSubDelayed3(ba,parent._currenttaskinfo.Caller,parent._currenttaskinfo.Task,(Object)(parent._currenttaskinfo.FullTaskID),parent._currenttaskinfo.Params);
if (true) break;

case 17:
//C
this.state = 20;
if (true) break;

case 19:
//C
this.state = 20;
this.catchState = 0;
parent._mod_log._error(parent.getActivityBA(),parent._sme,"TaskTimer_Tick",parent.__c.LastException(parent.getActivityBA()).getMessage());
if (true) break;

case 20:
//C
this.state = 21;
this.catchState = 0;
// Reached after every path through the try block, success or failure.
parent._warntimer.setEnabled(parent.__c.False);
// clear the current task
parent._currenttaskinfo = new cls_serialtaskprocessing._taskinfo();
if (true) break;

case 21:
//if
this.state = 38;
if (parent.__c.Not(parent._pausetimer.getEnabled())) { 
this.state = 23;
}if (true) break;

case 23:
//C
this.state = 24;
if (true) break;

case 24:
//if
this.state = 37;
// Queued immediate tasks take priority; future tasks only set the interval when the run list is
// empty.
if (parent._tasklist.getSize()>0) { 
this.state = 26;
}else {
this.state = 28;
}if (true) break;

case 26:
//C
this.state = 37;
parent._tasktimer.setInterval(parent._millisbetweentasks);
parent._tasktimer.setEnabled(parent.__c.True);
if (true) break;

case 28:
//C
this.state = 29;
if (true) break;

case 29:
//if
this.state = 36;
if (parent._futuretasklist._getsize()>0) { 
this.state = 31;
}if (true) break;

case 31:
//C
this.state = 32;
// time until the earliest future task is due
_millistillnexttask = (long) (BA.ObjectToNumber(parent._futuretasklist._getkeys().Get((int) (0)))-parent.__c.DateTime.getNow());
if (true) break;

case 32:
//if
this.state = 35;
// Keeps the timer from firing sooner than the normal spacing: a task due in 15 ms, or one already
// overdue, gives 40 ms, while one due in 3000 ms gives 3000 ms.
if (_millistillnexttask<parent._millisbetweentasks) { 
this.state = 34;
}if (true) break;

case 34:
//C
this.state = 35;
_millistillnexttask = parent._millisbetweentasks;
if (true) break;

case 35:
//C
this.state = 36;
parent._tasktimer.setInterval(_millistillnexttask);
parent._tasktimer.setEnabled(parent.__c.True);
if (true) break;

case 36:
//C
this.state = 37;
if (true) break;

case 37:
//C
this.state = 38;
if (true) break;

case 38:
//C
this.state = 39;
if (true) break;

case 39:
//C
this.state = -1;
parent._mod_log._debug(parent.getActivityBA(),parent._sme,"TaskTimer_Tick","Tasks: "+BA.NumberToString(parent._tasklist.getSize())+", Started: "+BA.ObjectToString(parent._started)+", TaskTimer: "+BA.ObjectToString(parent._tasktimer.getEnabled())+" / "+BA.NumberToString(parent._tasktimer.getInterval()));
if (true) break;

}
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
}

}
}
/**
 * Removes one registered due time; when none remain for caller, method and once flag, the whole
 * entry goes, so later once-requests are accepted again.
 */
public String  _unregistertask(Object _caller,String _task,boolean _once,long _time) throws Exception{
int _callerid_ = 0;
String _taskid = "";
String _fulltaskid = "";
anywheresoftware.b4a.objects.collections.List _lst = null;
int _index = 0;

_callerid_ = _callerid.IndexOf(_caller);
if (_callerid_>=0) { 
_taskid = BA.NumberToString(_callerid_)+"."+_task+"."+BA.ObjectToString(_once);
_fulltaskid = _taskid+"."+BA.NumberToString(_time);
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
_lst = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_taskregister.GetDefault((Object)(_taskid),(Object)(_lst.getObject()))));
if (_lst.getSize()>0) { 
// Only the first matching time is removed, so each of two calls that share a time needs its own
// unregister.
_index = _lst.IndexOf((Object)(_time));
if (_index>=0) { 
_lst.RemoveAt(_index);
_mod_log._debug(getActivityBA(),_sme,"unregisterTask","Caller "+BA.ObjectToString(_getclass(_caller))+", Method: "+_task+", fullTaskID: "+BA.ObjectToString(_fulltaskid)+" has been unregistered");
if (_lst.getSize()==0) { 
_taskregister.Remove((Object)(_taskid));
_mod_log._debug(getActivityBA(),_sme,"unregisterTask","Caller "+BA.ObjectToString(_getclass(_caller))+", Method: "+_task+", taskID: "+BA.ObjectToString(_taskid)+" has been unregistered");
 };
 }else {
_mod_log._error(getActivityBA(),_sme,"unregisterTask","Caller "+BA.ObjectToString(_getclass(_caller))+", Method: "+_task+", taskID: "+BA.ObjectToString(_taskid)+" has no task time of "+__c.SmartStringFormatter("datetime",(Object)(_time)));
 };
 }else {
_mod_log._error(getActivityBA(),_sme,"unregisterTask","Caller "+BA.ObjectToString(_getclass(_caller))+", Method: "+_task+" has no registered taskID: "+BA.ObjectToString(_taskid));
 };
 }else {
_mod_log._error(getActivityBA(),_sme,"unregisterTask","Caller "+BA.ObjectToString(_getclass(_caller))+" has no registered ID");
 };
return "";
}
/**
 * Every 200 ms while a "W" task is awaited, warns only if other tasks are waiting behind it; with
 * an empty run list the timer switches itself off.
 */
public String  _warntimer_tick() throws Exception{
if (_tasklist.getSize()>0) { 
if (_currenttaskinfo.IsInitialized) { 
_mod_log._warn(getActivityBA(),_sme,"WarnTimer_Tick","Calling method "+BA.ObjectToString(_currenttaskinfo.Task)+" of "+BA.ObjectToString(_getclass(_currenttaskinfo.Caller))+" is taking a long time to complete");
 };
 }else {
_warntimer.setEnabled(__c.False);
 };
return "";
}
/**
 * Records the sender and reports that no sub is handled by this override.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public void  _complete(Object _message) throws Exception{
}
}
