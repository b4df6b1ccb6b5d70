/*
 * Stores and queries event records in two SQLite tables, events and eventqueue, through the single
 * SQL handle held in _psql. _initialize must run first: it sets up the class through
 * innerInitialize and then installs the caller's database handle, after which _checktables can
 * create both tables. Rows are inserted as maps through mod_dbutils and read back as lists of
 * string arrays or as single values. Each row's state is changed by writing event_status, and the
 * reading queries select rows with status 0 in created order. eventqueue rows are looked up by
 * event_parameter_string for per-app status and failure counts, and also by the event_id and
 * task_id pair.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cls_db_tables extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table shared by all instances: the first instance to initialize fills it by
     * reflection through loadHtSubs, and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is built only once per instance, so a second call keeps the existing one
        // but still reruns class_globals below, which resets _psql.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_db_tables");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection; otherwise it is raised as the
        // class_globals event. Either way the field defaults are set here, before _initialize
        // assigns _psql.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.jalnevan.launcher.cls_db_tables.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Module name passed as the first argument of every log call in this class; it is set in
 * _class_globals.
 */
public String _sme = "";
/**
 * Database handle used by every query here; _class_globals puts a new SQL object here, and
 * _initialize then replaces it with the caller's handle.
 */
public anywheresoftware.b4a.sql.SQL _psql = null;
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
 * insertmaps takes a list of rows, so the single map is wrapped in a one-element list and written
 * as one row of events.
 */
public String  _addevent(anywheresoftware.b4a.objects.collections.Map _inmap) throws Exception{
anywheresoftware.b4a.objects.collections.List _lmap = null;
_lmap = new anywheresoftware.b4a.objects.collections.List();
_lmap.Initialize();
_lmap.Add(_inmap.getObject());
mod_dbutils._insertmaps(getActivityBA(),_psql,"events",_lmap);
return "";
}
/**
 * Has the same effect as _addevent, to which it delegates.
 */
public String  _addevententry(anywheresoftware.b4a.objects.collections.Map _inmap) throws Exception{
_addevent(_inmap);
return "";
}
/**
 * Each map in the list becomes one eventqueue row; the list is passed through unchanged.
 */
public String  _addeventqueueentries(anywheresoftware.b4a.objects.collections.List _inlist) throws Exception{
mod_dbutils._insertmaps(getActivityBA(),_psql,"eventqueue",_inlist);
return "";
}
/**
 * Creates events, then eventqueue. Each creator catches and logs its own failure, so a failure on
 * events does not stop eventqueue from being attempted.
 */
public String  _checktables() throws Exception{
_create_events();
_create_eventqueue();
return "";
}
/**
 * Runs during innerInitialize; the SQL object created here is overwritten by _initialize right
 * after.
 */
public String  _class_globals() throws Exception{
_sme = "cls_db_tables";
_psql = new anywheresoftware.b4a.sql.SQL();
return "";
}
/**
 * Deletes every eventqueue row, whatever its status.
 */
public String  _cleareventqueueentries() throws Exception{
_psql.ExecNonQuery("DELETE FROM eventqueue");
return "";
}
/**
 * Column map for eventqueue: the events columns plus task_id and event_attempts, with their types
 * taken from mod_dbutils constants.
 */
public String  _create_eventqueue() throws Exception{
anywheresoftware.b4a.objects.collections.Map _columns = null;
_columns = new anywheresoftware.b4a.objects.collections.Map();
try {
_columns.Initialize();
_columns.Put((Object)("created"),(Object)(mod_dbutils._db_integer));
_columns.Put((Object)("task_id"),(Object)(mod_dbutils._db_integer));
_columns.Put((Object)("event_id"),(Object)(mod_dbutils._db_text));
_columns.Put((Object)("event_type"),(Object)(mod_dbutils._db_integer));
_columns.Put((Object)("event_parameter_numeric"),(Object)(mod_dbutils._db_integer));
_columns.Put((Object)("event_parameter_string"),(Object)(mod_dbutils._db_text));
_columns.Put((Object)("event_status"),(Object)(mod_dbutils._db_integer));
_columns.Put((Object)("event_attempts"),(Object)(mod_dbutils._db_integer));
mod_dbutils._createtable(getActivityBA(),_psql,"eventqueue",_columns,"created");
 } 
       catch (Exception e30) {
			// Any exception while building or creating the table is recorded as LastException and
			// logged through error2 instead of being thrown, so callers never see the failure.
			ba.setLastException(e30);
mod_log._error2(getActivityBA(),_sme,"create_eventqueue",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),true);
 };
return "";
}
/**
 * Follows the same pattern as _create_eventqueue, for the events table, which has no task_id or
 * event_attempts column.
 */
public String  _create_events() throws Exception{
anywheresoftware.b4a.objects.collections.Map _columns = null;
_columns = new anywheresoftware.b4a.objects.collections.Map();
try {
_columns.Initialize();
_columns.Put((Object)("created"),(Object)(mod_dbutils._db_integer));
_columns.Put((Object)("event_id"),(Object)(mod_dbutils._db_text));
_columns.Put((Object)("event_type"),(Object)(mod_dbutils._db_integer));
_columns.Put((Object)("event_parameter_numeric"),(Object)(mod_dbutils._db_integer));
_columns.Put((Object)("event_parameter_string"),(Object)(mod_dbutils._db_text));
_columns.Put((Object)("event_status"),(Object)(mod_dbutils._db_integer));
mod_dbutils._createtable(getActivityBA(),_psql,"events",_columns,"created");
 } 
       catch (Exception e18) {
			ba.setLastException(e18);
mod_log._error2(getActivityBA(),_sme,"create_events",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),true);
 };
return "";
}
/**
 * Diagnostic only: logs each eventqueue row whose event_parameter_string equals appID and returns
 * an empty string.
 */
public String  _debugeventqueueappidfailed(String _appid) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _recordcount = 0;
mod_log._debug(getActivityBA(),_sme,"DebugEventQueueAppIDFailed","appID: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"]");
try {
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _psql.ExecQuery2("SELECT event_parameter_string, event_status, event_attempts FROM eventqueue WHERE event_parameter_string = ?",new String[]{_appid}));
// Counts the rows logged, so the no-records message below fires only when none matched.
_recordcount = (int) (0);
while (_rs.NextRow()) {
_recordcount = (int) (_recordcount+1);
// Indices 0, 1 and 2 follow the SELECT order (parameter string, status, attempts), and GetString2
// reads each one as text.
mod_log._debug(getActivityBA(),_sme,"DebugEventQueueAppIDFailed","Record#"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_recordcount))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString2((int) (0))))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString2((int) (1))))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString2((int) (2)))));
 }
;
_rs.Close();
if (_recordcount==0) { 
mod_log._debug(getActivityBA(),_sme,"DebugEventQueueAppIDFailed","No failure records found");
 };
 } 
       catch (Exception e15) {
			// Query errors are logged at debug level and swallowed.
			ba.setLastException(e15);
mod_log._debug(getActivityBA(),_sme,"DebugEventQueueAppIDFailed",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
 };
return "";
}
/**
 * Returns the stored event_attempts for appID, or 0 when none is stored. If several rows match,
 * the single-result query reads only the first row returned. This method has no try block, so
 * query exceptions reach the caller.
 */
public int  _getappidfailurecount(String _appid) throws Exception{
String _storedattempts = "";
int _attempts = 0;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _col = 0;
mod_log._debug(getActivityBA(),_sme,"GetAppIDFailureCount","appID: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"]");
_storedattempts = _psql.ExecQuerySingleResult2("SELECT event_attempts FROM eventqueue WHERE event_parameter_string = ?",new String[]{_appid});
// The value can come back as Java null or as the text "null", and both are treated as no count. A
// stored "3" parses to 3.0 and truncates to 3.
if (_storedattempts!= null && !_storedattempts.equals("null")) { 
_attempts = (int)(Double.parseDouble(_storedattempts));
 }else {
mod_log._debug(getActivityBA(),_sme,"GetAppIDFailureCount","appID: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" returned Null string");
// No attempt count stored: dump the matching row, if any, for diagnosis
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _psql.ExecQuery2("SELECT * FROM eventqueue WHERE event_parameter_string = ?",new String[]{_appid}));
if (_rs.NextRow()) { 
mod_log._debug(getActivityBA(),_sme,"GetAppIDFailureCount","Columns: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.getColumnCount())));
{
final int step9 = 1;
// The bound is inclusive, so columns 0 to count-1 are each logged once.
final int limit9 = (int) (_rs.getColumnCount()-1);
_col = (int) (0) ;
for (;_col <= limit9 ;_col = _col + step9 ) {
mod_log._debug(getActivityBA(),_sme,"GetAppIDFailureCount","Column("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_col))+"): "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString2(_col))));
 }
};
 }else {
mod_log._debug(getActivityBA(),_sme,"GetAppIDFailureCount","No entry found for "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid)));
 };
// Closed after both branches, because the result set is opened before the NextRow check.
_rs.Close();
 };
mod_log._debug(getActivityBA(),_sme,"GetAppIDFailureCount","appID: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" has "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_attempts))+" previous attempts$");
return _attempts;
}
/**
 * Returns event_status for appID as an int. A missing row, a null value and a query failure all
 * return 0, the same as a stored status 0, so callers cannot tell them apart from the result.
 */
public int  _geteventqueueappidstatus(String _appid) throws Exception{
String _status = "";
int _istatus = 0;
mod_log._debug(getActivityBA(),_sme,"GetEventQueueAppIDStatus","appID: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"]");
_status = "";
_istatus = (int) (0);
try {
_status = _psql.ExecQuerySingleResult2("SELECT event_status FROM eventqueue WHERE event_parameter_string = ?",new String[]{_appid});
if (_status== null || _status.equals("null")) { 
mod_log._debug(getActivityBA(),_sme,"GetEventQueueAppIDStatus","appID: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" returned Null string");
 }else {
// The status text is parsed as a Double first, so both "2" and "2.0" give 2.
_istatus = (int)(Double.parseDouble(_status));
mod_log._debug(getActivityBA(),_sme,"GetEventQueueAppIDStatus","appID: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" has a event queue status of "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_istatus)));
 };
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
mod_log._debug(getActivityBA(),_sme,"GetEventQueueAppIDStatus",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
 };
return _istatus;
}
/**
 * Returns one String[7] per status-0 eventqueue row, in SELECT column order from created through
 * event_status, sorted by created and then task_id. The list is empty when no row matches.
 */
public anywheresoftware.b4a.objects.collections.List  _geteventqueueentries() throws Exception{
anywheresoftware.b4a.objects.collections.List _elist = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _psql.ExecQuery("SELECT created, task_id, event_id, event_type, event_parameter_numeric, event_parameter_string, event_status FROM eventqueue WHERE event_status = 0 ORDER BY created, task_id ASC"));
_elist = new anywheresoftware.b4a.objects.collections.List();
_elist.Initialize();
while (_rs.NextRow()) {
_elist.Add((Object)(new String[]{_rs.GetString2((int) (0)),_rs.GetString2((int) (1)),_rs.GetString2((int) (2)),_rs.GetString2((int) (3)),_rs.GetString2((int) (4)),_rs.GetString2((int) (5)),_rs.GetString2((int) (6))}));
 }
;
_rs.Close();
return _elist;
}
/**
 * Same shape for events: one String[6] per status-0 row, without task_id, sorted by created.
 */
public anywheresoftware.b4a.objects.collections.List  _geteventstodo() throws Exception{
anywheresoftware.b4a.objects.collections.List _elist = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _psql.ExecQuery("SELECT created, event_id, event_type, event_parameter_numeric, event_parameter_string, event_status FROM events WHERE event_status = 0 ORDER BY created ASC"));
_elist = new anywheresoftware.b4a.objects.collections.List();
_elist.Initialize();
while (_rs.NextRow()) {
_elist.Add((Object)(new String[]{_rs.GetString2((int) (0)),_rs.GetString2((int) (1)),_rs.GetString2((int) (2)),_rs.GetString2((int) (3)),_rs.GetString2((int) (4)),_rs.GetString2((int) (5))}));
 }
;
_rs.Close();
return _elist;
}
/**
 * Returns only the event_parameter_string of each status-0 eventqueue row, in the same order as
 * _geteventqueueentries; rows that share a value give repeated entries.
 */
public anywheresoftware.b4a.objects.collections.List  _getunprocessedeventqueueids() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.List _elist = null;
mod_log._info(getActivityBA(),_sme,"GetUnprocessedEventQueueIDs","");
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _psql.ExecQuery("SELECT event_parameter_string FROM eventqueue WHERE event_status = 0 ORDER BY created, task_id ASC"));
_elist = new anywheresoftware.b4a.objects.collections.List();
_elist.Initialize();
while (_rs.NextRow()) {
_elist.Add((Object)(_rs.GetString2((int) (0))));
 }
;
_rs.Close();
mod_log._info(getActivityBA(),_sme,"GetUnprocessedEventQueueIDs","Event queue entries = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_elist.getSize())));
return _elist;
}
public boolean  _haseventqueueentry(String _appid) throws Exception{
int _events = 0;
// COUNT comes back as text and is parsed. Rows of any status are counted, so one row with status 2
// still gives true.
_events = (int)(Double.parseDouble(_psql.ExecQuerySingleResult2("SELECT COUNT(event_id) FROM eventqueue WHERE event_parameter_string = ?",new String[]{_appid})));
return _events>0;
}
public boolean  _hasunprocessedeventqueueentry(String _appid) throws Exception{
int _events = 0;
boolean _ret = false;
// Unlike _haseventqueueentry, only rows with status 0 are counted; the 0 is bound as its string
// form.
_events = (int)(Double.parseDouble(_psql.ExecQuerySingleResult2("SELECT COUNT(event_id) FROM eventqueue WHERE event_parameter_string = ? and event_status = ?",new String[]{_appid,BA.NumberToString(0)})));
if (_events>0) { 
_ret = true;
 };
mod_log._debug(getActivityBA(),_sme,"HasUnprocessedEventQueueEntry",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+" : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ret)));
return _ret;
}
/**
 * Order matters: innerInitialize runs class_globals, which assigns a new SQL object to _psql, so
 * the caller's handle must be stored after it.
 */
public String  _initialize(anywheresoftware.b4a.BA ba,anywheresoftware.b4a.sql.SQL _db) throws Exception{
innerInitialize(ba);
_psql = _db;
return "";
}
/**
 * Deletes only rows with status 2; rows at 0 or any other status stay queued.
 */
public String  _removeprocessedeventqueueentries() throws Exception{
_psql.ExecNonQuery("DELETE FROM eventqueue WHERE event_status = 2");
return "";
}
/**
 * Sets the status on every events row with this event_id and leaves all other rows untouched.
 */
public String  _updateevent(String _eventid,int _status) throws Exception{
_psql.ExecNonQuery2("UPDATE events SET event_status = ? WHERE event_id = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_status),(Object)(_eventid)}));
return "";
}
/**
 * Applies to every eventqueue row for appID. Status goes back to 0, so the unprocessed queries
 * select the row again, and attempts step up, for example from NULL to 1 or from 2 to 3. The rows
 * are then logged.
 */
public String  _updateeventqueueappidfailed(String _appid) throws Exception{
mod_log._debug(getActivityBA(),_sme,"UpdateEventQueueAppIDFailed","appID: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+"]");
// Reset the entry to unprocessed and count the failed attempt
_psql.ExecNonQuery2("UPDATE eventqueue SET event_status = ?, event_attempts = CASE WHEN event_attempts IS NULL THEN 1 ELSE event_attempts + 1 END WHERE event_parameter_string = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(0),(Object)(_appid)}));
_debugeventqueueappidfailed(_appid);
return "";
}
/**
 * Sets one status on all eventqueue rows whose event_parameter_string is appID.
 */
public String  _updateeventqueueappidstatus(String _appid,int _status) throws Exception{
mod_log._debug(getActivityBA(),_sme,"UpdateEventQueueAppIDStatus","appID: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_appid))+", status: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_status)));
_psql.ExecNonQuery2("UPDATE eventqueue SET event_status = ? WHERE event_parameter_string = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_status),(Object)(_appid)}));
return "";
}
/**
 * Targets rows by the event_id and task_id pair, so each task of one event can hold its own
 * status.
 */
public String  _updateeventqueuetaskstatus(String _eventid,int _taskid,int _status) throws Exception{
_psql.ExecNonQuery2("UPDATE eventqueue SET event_status = ? WHERE event_id = ? AND task_id = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_status),(Object)(_eventid),(Object)(_taskid)}));
return "";
}
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender, then reports SubNotFound for every name, so no sub is dispatched from here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
	}
}
