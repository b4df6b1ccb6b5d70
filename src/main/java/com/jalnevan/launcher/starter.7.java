package com.jalnevan.launcher;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class starter extends Service{
	/**
	 * The static nested task classes reach the instance fields _mod_const and _mod_log through
	 * this reference, so those calls fail with a null pointer if it has not been set.
	 */
	static starter mostCurrent;
	public static BA processBA;

    public static String _sme = "";
    public static cls_java _java;
    public static cls_app_settings _appsettings;
	public mod_const _mod_const = null;
	public mod_log _mod_log = null;
	public static cls_type_db _typedb;
    public static cls_serialtaskprocessing _serialprocessor;

    /**
     * Holds the working variables of the event-processing task as fields, so their values survive
     * between suspensions of the resumable sub.
     */
    public static class ResumableSub_Task_ProcessEvents extends BA.ResumableSub {
        int loopLimit, loopIndex, loopLength, loopStep;
        BA.IterableList loopList;
        public ResumableSub_Task_ProcessEvents(starter parent, String _taskid, Object[] _params) {
            this.parent = parent;
            this._taskid = _taskid;
            this._params = _params;
        }
        starter parent;
        String _taskid;
        Object[] _params;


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
    }
    /**
     * Sends the pending status log entries and removes the ones the server acknowledges. On any
     * shortfall or failure it asks for a retry after reporting to the serial processor that the
     * task has finished.
     */
    public static class  ResumableSub_Task_SendStatusReports extends BA.ResumableSub {

        public ResumableSub_Task_SendStatusReports(starter parent, String _taskid, Object[] _params) {
            this.parent = parent;
            this._taskid = _taskid;
            this._params = _params;
        }
        starter parent;
        String _taskid;
        Object[] _params;

        boolean _retval = false;
        boolean _reschedule = false;
        String _ssub = "";
        anywheresoftware.b4a.objects.collections.List _logstosend = null;
        com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_statusreport = null;
        boolean _success = false;
        anywheresoftware.b4a.objects.collections.Map _returninfo = null;
        int _reportssent = 0;
        String _lastreportid = "";
        com.jalnevan.launcher.cls_wsh_handler_whitelist _ws_get_statusreportport = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            // Each call to resume continues from the saved state. A return inside the switch
            // suspends the task, and the next resume call picks it up again with the awaited
            // values in result.
            while (true) {
              try {
                while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this,null);
                        return;

                    case 0:
                        this.state = 1;
                        _retval = anywheresoftware.b4a.keywords.Common.True;
                        _reschedule = anywheresoftware.b4a.keywords.Common.False;
                        _ssub = "Task_SendingStatusReports";
                        if (true) break;

                    case 1:
                        //try
                        this.state = 49;
                        // Any exception thrown from here up to case 46 is routed to case 48, so a
                        // failure still reaches the finish report at case 49.
                        this.catchState = 48;
                        this.state = 3;
                        continue;
                    case 3:
                this.state = 4;
                this.catchState = 48;
                if (true) break;

                case 4:
                //if
                this.state = 46;
                if (_java._hasinternetconnection()==anywheresoftware.b4a.keywords.Common.True) { 
                this.state = 6;
                }else {
                this.state = 45;
                }if (true) break;

                case 6:
                this.state = 7;
                _logstosend = new anywheresoftware.b4a.objects.collections.List();
                _logstosend = _typedb._getlogentries();
                mostCurrent._mod_log._info(processBA,_sme,_ssub,"Number of Status Logs to send: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logstosend.getSize())));
                if (true) break;

                case 7:
                //if
                this.state = 43;
                if (_logstosend.getSize()>0) { 
                this.state = 9;
                }else {
                this.state = 42;
                }if (true) break;

                case 9:
                this.state = 10;
                _ws_statusreport = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
                if (true) break;

                case 10:
                //if
                this.state = 15;
                // An empty status host falls back to the main link, but the status port is used in
                // both cases.
                if (!_appsettings._getstatushost().equals("")) { 
                this.state = 12;
                }else {
                this.state = 14;
                }if (true) break;

                case 12:
                this.state = 15;
                _ws_statusreport._initialize(processBA,mostCurrent._mod_const._ws_statusreports,_appsettings._getstatushost(),_appsettings._getstatusport());
                 if (true) break;

                case 14:
                this.state = 15;
                _ws_statusreport._initialize(processBA,mostCurrent._mod_const._ws_statusreports,_appsettings._getlink(),_appsettings._getstatusport());
                 if (true) break;

                case 15:
                this.state = 16;
                _ws_statusreport._input = _logstosend.getObject();
                _ws_statusreport._id = _appsettings._getid();
                _ws_statusreport._processrequest();
                // Suspends until the request raises "complete". The task resumes at case 56, where
                // result[0] holds the request's success flag as a Boolean.
                anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_ws_statusreport._result()));
                this.state = 56;
                return;
            case 56:
                this.state = 16;
                _success = (Boolean) result[0];
                if (true) break;

            case 16:
                //try
                this.state = 40;
                // Exceptions while reading the reply go to case 33, which treats them as a
                // connection problem and looks up the status port again.
                this.catchState = 33;
                this.state = 18;
                continue;
            case 18:
                this.state = 19;
                this.catchState = 33;
                _returninfo = new anywheresoftware.b4a.objects.collections.Map();
                // Throws if the reply output is not a java.util.Map, which sends control to the
                // case 33 handler.
                _returninfo = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_ws_statusreport._output));
                // A reply without "reportsSent" counts as zero sent, which triggers a retry at
                // case 26.
                _reportssent = (int)(BA.ObjectToNumber(_returninfo.GetDefault((Object)("reportsSent"),(Object)(0))));
                _lastreportid = "";
                 if (true) break;

            case 19:
                //if
                this.state = 26;
                if (_reportssent>0) { 
                this.state = 21;
                }if (true) break;

            case 21:
                this.state = 22;
                // The last report ID is only read when at least one report was acknowledged.
                _lastreportid = BA.ObjectToString(_returninfo.GetDefault((Object)("lastReportID"),(Object)("")));
                 if (true) break;

            case 22:
                //if
                this.state = 25;
                if (!_lastreportid.equals("")) { 
                this.state = 24;
                }if (true) break;

            case 24:
                this.state = 25;
                // The ID is parsed as a double and then truncated, so "1234" becomes 1234. A
                // non-numeric ID throws and is handled by case 33.
                _typedb._removelogentries((long)(Double.parseDouble(_lastreportid)));
                 if (true) break;

            case 25:
                this.state = 26;
                 if (true) break;

            case 26:
                //if
                this.state = 31;
                // Only a full send skips the retry. For example, 3 of 5 sent, or 0 sent,
                // reschedules.
                if (_reportssent!=0 && _reportssent>=_logstosend.getSize()) { 
                this.state = 30;
                }else {
                this.state = 28;
                }if (true) break;

            case 28:
                this.state = 31;
                mostCurrent._mod_log._debug(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_reportssent))+" of "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logstosend.getSize()))+" where sent."+"Last report sent: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lastreportid))+"]. Rescheduling");
                _reschedule = anywheresoftware.b4a.keywords.Common.True;
                 if (true) break;

            case 30:
                this.state = 31;
                mostCurrent._mod_log._debug(processBA,_sme,_ssub,"Sent "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_reportssent))+" status report(s). "+"Last report sent: ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lastreportid))+"]");
                 if (true) break;

            case 31:
                this.state = 40;
                 if (true) break;

            case 33:
                this.state = 34;
                // The catch state is set back to the outer handler, so a failure during the port
                // lookup lands in case 48 and not here again.
                this.catchState = 48;
                mostCurrent._mod_log._error(processBA,_sme,_ssub,"Failed to establish proper connection. "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage())));
                _ws_get_statusreportport = new com.jalnevan.launcher.cls_wsh_handler_whitelist();
                _ws_get_statusreportport._initialize(processBA,mostCurrent._mod_const._ws_get_statusreportport,_appsettings._getlink(),_appsettings._getport());
                _ws_get_statusreportport._id = _appsettings._getid();
                _ws_get_statusreportport._processrequest();
                anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_ws_get_statusreportport._result()));
                this.state = 57;
                return;
            case 57:
                this.state = 34;
                _success = (Boolean) result[0];
                if (true) break;

            case 34:
                //if
                this.state = 39;
                if (_success) { 
                this.state = 36;
                }else {
                this.state = 38;
                }if (true) break;

            case 36:
                this.state = 39;
                // The port returned by the server is stored as text and used by the retry.
                _appsettings._setstatusport(BA.ObjectToString(_ws_get_statusreportport._output));
                mostCurrent._mod_log._info(processBA,_sme,_ssub,"Got Status Server Port Number "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ws_get_statusreportport._output))+". Rescheduling");
                _reschedule = anywheresoftware.b4a.keywords.Common.True;
                 if (true) break;

            case 38:
                this.state = 39;
                mostCurrent._mod_log._info(processBA,_sme,_ssub,"Failed to get Status Server Port Number");
                _reschedule = anywheresoftware.b4a.keywords.Common.True;
                 if (true) break;

            case 39:
                this.state = 40;
                 if (true) break;

            case 40:
                this.state = 43;
                this.catchState = 48;
                 if (true) break;

            case 42:
                this.state = 43;
                mostCurrent._mod_log._info(processBA,_sme,_ssub,"No reports availabe for sending");
                 if (true) break;

            case 43:
                this.state = 46;
                 if (true) break;

            case 45:
                this.state = 46;
                mostCurrent._mod_log._warn(processBA,_sme,_ssub,"No internet connection detected. Rescheduling");
                _reschedule = anywheresoftware.b4a.keywords.Common.True;
                 if (true) break;

            case 46:
                this.state = 49;
                 if (true) break;

            case 48:
                this.state = 49;
                // Clearing the catch state means an exception from here on propagates to the
                // caller.
                this.catchState = 0;
                mostCurrent._mod_log._error(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
                 if (true) break;

            case 49:
                this.state = 50;
                this.catchState = 0;
                // Every path through the try, including both handlers, passes through here, so the
                // serial processor is always told the task finished before any retry is scheduled.
                _serialprocessor._reporttaskfinished(starter.getObject(),_taskid);
                 if (true) break;

            case 50:
                //if
                this.state = 55;
                if (_reschedule) { 
                this.state = 52;
                }if (true) break;

            case 52:
                this.state = 55;
                // The retry is scheduled only after the finish report, so the next run does not
                // overlap the current task's bookkeeping.
                _schedule_sendstatusreportretry();
                 if (true) break;

            case 55:
                this.state = -1;
                // _retval is set to True at the start and never changed, so this task always
                // returns True.
                Common.ReturnFromResumableSub(this,_retval);
                return;
            }
                }
              } catch (Exception e) {
                // A catch state of 0 means no handler is active, so the exception leaves the
                // resumable sub.
                if (this.catchState == 0) {
                    throw e;
                }
                this.state = this.catchState;
                // This stores the exception so that the handler state can read it through
                // LastException.
                processBA.setLastException(e);
              }
            }
        }
    }
    /**
     * Fires an events request only when the app is not serverless, is registered and has a
     * connection. Every skip is logged as a warning, and the task always returns False.
     */
    public static class  ResumableSub_Task_RequestEvents extends BA.ResumableSub {

        public ResumableSub_Task_RequestEvents(starter parent, String _taskid, Object[] _params) {
            this.parent = parent;
            this._taskid = _taskid;
            this._params = _params;
        }
        starter parent;
        String _taskid;
        Object[] _params;

        String _ssub = "";
        boolean _retval = false;
        com.jalnevan.launcher.cls_wsh_handler_events _ws_request_events = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
              try {
                while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this,null);
                        return;

                    case 0:
                        this.state = 1;
                        _ssub = "Task_RequestEvents";
                        _retval = anywheresoftware.b4a.keywords.Common.False;
                        if (true) break;

                    case 1:
                        //try
                        this.state = 24;
                        // Any exception in the checks or the request goes to case 23, where it is
                        // logged and the sub then returns normally.
                        this.catchState = 23;
                        this.state = 3;
                        continue;
                    case 3:
                this.state = 4;
                this.catchState = 23;
                if (true) break;

                case 4:
                //if
                this.state = 21;
                if (_appsettings._isserverless()==anywheresoftware.b4a.keywords.Common.False) { 
                this.state = 6;
                }else {
                this.state = 20;
                }if (true) break;

                case 6:
                this.state = 7;
                if (true) break;

                case 7:
                //if
                this.state = 18;
                if (_appsettings._isregistered()==anywheresoftware.b4a.keywords.Common.True) { 
                this.state = 9;
                }else {
                this.state = 17;
                }if (true) break;

                case 9:
                this.state = 10;
                if (true) break;

                case 10:
                //if
                this.state = 15;
                if (_java._hasinternetconnection()) { 
                this.state = 12;
                }else {
                this.state = 14;
                }if (true) break;

                case 12:
                this.state = 15;
                _ws_request_events = new com.jalnevan.launcher.cls_wsh_handler_events();
                _ws_request_events._initialize(processBA,mostCurrent._mod_const._ws_request_events,_appsettings._getlink(),_appsettings._getport());
                // This request is keyed by the user ID, while the status report uses _getid.
                _ws_request_events._id = _appsettings._getuserid();
                // There is no WaitFor here, so the task returns without waiting for the request's
                // outcome.
                _ws_request_events._processrequest();
                 if (true) break;

                case 14:
                this.state = 15;
                mostCurrent._mod_log._warn(processBA,_sme,_ssub,"No internet connection detected. Skipping requesting events");
                 if (true) break;

                case 15:
                this.state = 18;
                 if (true) break;

                case 17:
                this.state = 18;
                mostCurrent._mod_log._warn(processBA,_sme,_ssub,"Server is not registered. Skipping requesting events");
                 if (true) break;

                case 18:
                this.state = 21;
                 if (true) break;

                case 20:
                this.state = 21;
                mostCurrent._mod_log._warn(processBA,_sme,_ssub,"Server is in serverless mode. Skipping requesting events");
                 if (true) break;

                case 21:
                this.state = 24;
                 if (true) break;

                case 23:
                this.state = 24;
                this.catchState = 0;
                mostCurrent._mod_log._error(processBA,_sme,_ssub,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
                 if (true) break;

                case 24:
                this.state = -1;
                this.catchState = 0;
                Common.ReturnFromResumableSub(this,_retval);
                return;
            }
                }
              } catch (Exception e) {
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
