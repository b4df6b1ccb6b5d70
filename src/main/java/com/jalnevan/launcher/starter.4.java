package com.jalnevan.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;

//Service
public class starter extends Service {
    public static cls_app_settings _appsettings;
    public static Timer _forcedsignaltimer;
    public static Map _pbspinnercolor;
    public static boolean _screenoff;
    public static String _sme = "";
    public static int _statuslog_default_interval;
    public static Timer _statuslogtimer;
    public static cls_type_db _typedb;
    static starter mostCurrent;
    public static BA processBA;
    public main_2 _main = null;
    public mod_common _mod_common = null;
    public mod_const _mod_const = null;
    public mod_functions _mod_functions = null;
    public mod_log _mod_log = null;

    public static String _tmrservicehelper_tick() throws Exception {
        new Phone();
        // The restart flag is only ever cleared here, by asking whether the phone has booted. Once
        // it is false, this method never sets it again. While it stays true, the scheduled reboot
        // check below is skipped.
        if (mostCurrent._main._systemrestart) {
            mostCurrent._main._systemrestart = _hasphonebooted();
        }
        if (Common.Not(mostCurrent._main._systemrestart)) {
            if (_appsettings._shouldphonereboot(DateTime.getNow())) {
                mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick", "Rebooting phone");
                mostCurrent._mod_common._rebootphone(processBA);
            }
        }
        long now = DateTime.getNow();
        // While the home screen is temporarily unlocked, only check whether it has to be locked again
        if (_appsettings._getunlockeduntil() > 0L) {
            if (now > _appsettings._getunlockeduntil()) {
                _appsettings._setlocked(true);
                mostCurrent._mod_functions._startmain(processBA);
                mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                        "SendStatusLog: Re-locking Home");
                // SendStatusLog is queued to run after the current event finishes, not called
                // inline.
                Common.CallSubDelayed2(processBA, getObject(), "SendStatusLog", true);
            }
            return "";
        }
        // An enabled forced-signal timer means a forced check is already running, so no second one
        // is started.
        if (Common.Not(_forcedsignaltimer.getEnabled())) {
            if (now > _appsettings._getsignalchangechecktime()) {
                if (_screenoff) {
                    if (_simstateok()) {
                        // The forced signal event is attempted only up to SDK 23. Newer versions
                        // just log.
                        if (Phone.getSdkVersion() <= 23) {
                            mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                                    "Forcing Signal_Changed event");
                            // Both ignore flags are set before the wake locks are taken, so they
                            // are already in place when the locks act.
                            _appsettings._ignorescreenonstatus = true;
                            _appsettings._ignoremainresumestatus = true;
                            new Phone.PhoneWakeState();
                            Phone.PhoneWakeState.KeepAlive(processBA, true);
                            Phone.PhoneWakeState.PartialLock(processBA);
                            _forcedsignaltimer.setEnabled(true);
                        } else {
                            mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                                    "Signal_Changed event not forced for Android 7 and up");
                        }
                    } else {
                        mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                                "No SIM card detected. Signal_Changed event not forced");
                    }
                } else {
                    mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                            "Screen is ON. Singal_Changed event not forced");
                }
                // The next check time is pushed forward only when no forced check was started. If
                // one was started, it is left as is.
                if (Common.Not(_forcedsignaltimer.getEnabled())) {
                    _appsettings._updatesignalchangechecktime();
                }
            }
        } else {
            mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                    "Active forced Signal_Change event. Ignoring event check");
        }
        // This rebuilds the timer if it was never initialized. A stored period of 0 falls back to
        // the default. For example, a default of 900000 ticks divided by 60000 ticks per minute is
        // logged as 15 minutes.
        if (Common.Not(_statuslogtimer.IsInitialized())) {
            mostCurrent._mod_log._warn(processBA, _sme, "tmrServiceHelper_tick", "StatusLogTimer is not initialized");
            long period = _appsettings._getstatuslogperiodinticks();
            if (period == 0L) {
                mostCurrent._mod_log._warn(processBA, _sme, "trmServiceHelper_tick",
                        "Status log period is set to 0. Using default of "
                        + Common.SmartStringFormatter("", (double) _statuslog_default_interval / DateTime.TicksPerMinute)
                        + " minutes");
                period = _statuslog_default_interval;
            }
            _statuslogtimer.Initialize(processBA, "StatusLogTimer", period);
        }
        // Any disable of StatusLogTimer elsewhere lasts at most until the next tick, because this
        // block turns it back on with whatever interval it already has.
        if (Common.Not(_statuslogtimer.getEnabled())) {
            mostCurrent._mod_log._warn(processBA, _sme, "tmrServiceHelper_tick", "StatusLogTimer was disabled");
            _statuslogtimer.setEnabled(true);
            mostCurrent._mod_log._info(processBA, _sme, "tmrServiceHelper_tick",
                    "StatusLogTimer enabled with interval of "
                    + Common.SmartStringFormatter("", (double) _statuslogtimer.getInterval() / DateTime.TicksPerMinute)
                    + " minutes");
        }
        return "";
    }

    public static String _turnoffprogressbar(String key) throws Exception {
        // The map entry is removed even when Main is paused, so the stored colors stay current
        // without a notification.
        _pbspinnercolor.Remove(key);
        // Main is notified only while it is not paused.
        if (Common.Not(Common.IsPaused(processBA, mostCurrent._main.getObject()))) {
            Common.CallSubDelayed2(processBA, mostCurrent._main.getObject(), "UpdatePBSpinner3", key);
        }
        return "";
    }

    /**
     * The sub runs right away up to its first wait. The returned wrapper lets a caller wait for
     * completion and receive the Boolean result.
     */
    public static Common.ResumableSubWrapper _updatelogconfig(boolean showToasts) throws Exception {
        ResumableSub_UpdateLogConfig rsub = new ResumableSub_UpdateLogConfig(null, showToasts);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static String _updateprogressbarcolor(String key, int color) throws Exception {
        _pbspinnercolor.Put(key, color);
        // Main is notified only while it is not paused, but the color is always stored first.
        if (Common.Not(Common.IsPaused(processBA, mostCurrent._main.getObject()))) {
            Common.CallSubDelayed2(processBA, mostCurrent._main.getObject(), "UpdatePBSpinner2", key);
        }
        return "";
    }

    public static void _verify_host() throws Exception {
        new ResumableSub_verify_host(null).resume(processBA, null);
    }

    public static boolean _whitelistsupdateneeded() throws Exception {
        // Unregistered or serverless setups never update. A previous update that did not succeed
        // always triggers one.
        if (Common.Not(_appsettings._isregistered()) || _appsettings._isserverless()) {
            return false;
        }
        if (_appsettings._getupdatesuccess()) {
            // An empty displayed-apps list forces an update even inside the allowed period.
            if (_typedb._getdisplayedappscount() == 0) {
                mostCurrent._mod_log._info(processBA, _sme, "WhiteListsUpdateNeeded",
                        "Displayed apps list is empty, updating...");
            } else {
                // The boundary counts as still fresh. With an update at 1000 and an allowed period
                // of 3600000, a check at 3601000 gives an elapsed time of 3600000, which is not
                // above the period, so no update is needed.
                if (DateTime.getNow() - _appsettings._getupdatedon()
                        <= _appsettings._getallowedapplistupdateperiod()) {
                    mostCurrent._mod_log._info(processBA, _sme, "WhiteListsUpdateNeeded",
                            "Starter.typeDB.AllowedAppsCount: " + BA.NumberToString(_typedb._allowedappscount()));
                    return false;
                }
                mostCurrent._mod_log._info(processBA, _sme, "WhiteListsUpdateNeeded",
                        "Regular update schedule reached, updating...");
            }
        }
        return true;
    }

    public static String _appstopingtimer_tick() throws Exception {
        return "";
    }

    public static void _complete(boolean _success) throws Exception {
    }

    public static void _msgbox_result(int result) throws Exception {
    }

    public static void _ser_bytestoobject(boolean success, Object newObject) throws Exception {
    }

    public static void _ser_objecttobytes(boolean success, byte[] bytes) throws Exception {
    }

    public static String _starteventqueueprocessing() throws Exception {
        return "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This service does not support binding.
        return null;
    }

    public static class MyPhoneStateListener extends PhoneStateListener {
        public int signalLevel = 0;

        @Override
        public void onSignalStrengthsChanged(SignalStrength strength) {
            // Each signal change is forwarded as the signal_changed event with the raw
            // SignalStrength. signalLevel is not updated here.
            starter.processBA.raiseEventFromUI(null, "signal_changed", strength);
        }
    }

    public static class ResumableSub_verify_host extends BA.ResumableSub {
        cls_wsh_handler_verifyhost _ws_verifyhost = null;
        boolean _success = false;
        starter parent;

        public ResumableSub_verify_host(starter parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _ws_verifyhost = new cls_wsh_handler_verifyhost();
                        // The host and port are read from the settings at call time. The toasts
                        // below read them again, so a change in between shows the newer values.
                        _ws_verifyhost._initialize(starter.processBA, starter.mostCurrent._mod_const._ws_verifyhost,
                                starter._appsettings._getlink(), starter._appsettings._getport());
                        _ws_verifyhost._processrequest();
                        // The sub suspends until the handler raises "complete". Its first
                        // parameter is then taken as the success flag.
                        Common.WaitFor("complete", starter.processBA, this, _ws_verifyhost._result());
                        this.state = 7;
                        return;
                    case 1:
                        this.state = 6;
                        if (_success) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;
                    case 3:
                        this.state = 6;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Connection to "
                                + starter._appsettings._getlink() + ":" + starter._appsettings._getport()
                                + " Successful"), false);
                        break;
                    case 5:
                        this.state = 6;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Connection to "
                                + starter._appsettings._getlink() + ":" + starter._appsettings._getport()
                                + " Failed"), false);
                        break;
                    case 6:
                        this.state = -1;
                        break;
                    case 7:
                        this.state = 1;
                        // The complete event's first argument is cast to Boolean as the success
                        // flag.
                        _success = (Boolean) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static class ResumableSub_UpdateLogConfig extends BA.ResumableSub {
        String _ssub = "";
        boolean _logconfigseemsgood = false;
        cls_wsh_handler_whitelist _ws_get_statusreportport = null;
        boolean _success = false;
        cls_wsh_handler_whitelist _ws_get_reportfrequency = null;
        long _reportfrequency = 0L;
        starter parent;
        boolean _showtoasts;

        public ResumableSub_UpdateLogConfig(starter parent, boolean _showtoasts) {
            this.parent = parent;
            this._showtoasts = _showtoasts;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            _ssub = "UpdateLogConfig";
                            _logconfigseemsgood = true;
                            break;
                        case 1:
                            // try
                            this.state = 41;
                            catchState = 40;
                            this.state = 3;
                            break;
                        case 3:
                            this.state = 4;
                            catchState = 40;
                            _logconfigseemsgood = false;
                            _ws_get_statusreportport = new cls_wsh_handler_whitelist();
                            _ws_get_statusreportport._initialize(starter.processBA,
                                    starter.mostCurrent._mod_const._ws_get_statusreportport,
                                    starter._appsettings._getlink(), starter._appsettings._getport());
                            _ws_get_statusreportport._id = starter._appsettings._getid();
                            _ws_get_statusreportport._processrequest();
                            Common.WaitFor("complete", starter.processBA, this, _ws_get_statusreportport._result());
                            this.state = 42;
                            return;
                        case 4:
                            this.state = 15;
                            if (_success) {
                                this.state = 6;
                            } else {
                                this.state = 8;
                            }
                            break;
                        case 6:
                            this.state = 15;
                            // The port is stored as the string form of the handler output.
                            starter._appsettings._setstatusport(BA.ObjectToString(_ws_get_statusreportport._output));
                            _logconfigseemsgood = true;
                            break;
                        case 8:
                            this.state = 9;
                            break;
                        case 9:
                            this.state = 14;
                            // The showToasts choice only selects the logging call, _error2 with
                            // false or _error. The message is the same in both cases.
                            if (_showtoasts) {
                                this.state = 11;
                            } else {
                                this.state = 13;
                            }
                            break;
                        case 11:
                            this.state = 14;
                            starter.mostCurrent._mod_log._error2(starter.processBA, starter._sme, _ssub,
                                    "Failed to retrieve status port", false);
                            break;
                        case 13:
                            this.state = 14;
                            starter.mostCurrent._mod_log._error(starter.processBA, starter._sme, _ssub,
                                    "Failed to retrieve status port");
                            break;
                        case 14:
                            this.state = 15;
                            break;
                        case 15:
                            // The frequency request runs only when the status port step succeeded.
                            // Otherwise the flow goes straight to the end and returns false.
                            this.state = 38;
                            if (_logconfigseemsgood) {
                                this.state = 17;
                            }
                            break;
                        case 17:
                            this.state = 18;
                            _logconfigseemsgood = false;
                            _ws_get_reportfrequency = new cls_wsh_handler_whitelist();
                            _ws_get_reportfrequency._initialize(starter.processBA,
                                    starter.mostCurrent._mod_const._ws_get_reportfrequency,
                                    starter._appsettings._getlink(), starter._appsettings._getport());
                            _ws_get_reportfrequency._id = starter._appsettings._getid();
                            _ws_get_reportfrequency._processrequest();
                            Common.WaitFor("complete", starter.processBA, this, _ws_get_reportfrequency._result());
                            this.state = 43;
                            return;
                        case 18:
                            this.state = 37;
                            if (_success) {
                                this.state = 20;
                            } else {
                                this.state = 30;
                            }
                            break;
                        case 20:
                            this.state = 21;
                            _reportfrequency = BA.ObjectToLongNumber(_ws_get_reportfrequency._output);
                            break;
                        case 21:
                            this.state = 28;
                            // A new frequency is applied only when it differs from the stored
                            // minutes, so an unchanged value leaves the running timer untouched.
                            if (Common.Not(_reportfrequency == starter._appsettings._getstatuslogperiodinminutes())) {
                                this.state = 23;
                            }
                            break;
                        case 23:
                            this.state = 24;
                            starter._appsettings._setstatuslogperiodinminutes(
                                    BA.ObjectToLongNumber(_ws_get_reportfrequency._output));
                            // The timer is stopped before the new period is checked. If the new
                            // period in ticks is not positive, it stays disabled here and is
                            // re-enabled by tmrServiceHelper_tick with its previous interval.
                            starter._statuslogtimer.setEnabled(false);
                            break;
                        case 24:
                            this.state = 27;
                            if (starter._appsettings._getstatuslogperiodinticks() > 0L) {
                                this.state = 26;
                            }
                            break;
                        case 26:
                            this.state = 27;
                            starter._statuslogtimer.setInterval(starter._appsettings._getstatuslogperiodinticks());
                            starter._statuslogtimer.setEnabled(true);
                            break;
                        case 27:
                            this.state = 28;
                            break;
                        case 28:
                            this.state = 37;
                            _logconfigseemsgood = true;
                            break;
                        case 30:
                            this.state = 31;
                            break;
                        case 31:
                            this.state = 36;
                            if (_showtoasts) {
                                this.state = 33;
                            } else {
                                this.state = 35;
                            }
                            break;
                        case 33:
                            this.state = 36;
                            starter.mostCurrent._mod_log._error2(starter.processBA, starter._sme, _ssub,
                                    "Failed to retrieve status report frequency", false);
                            break;
                        case 35:
                            this.state = 36;
                            starter.mostCurrent._mod_log._error(starter.processBA, starter._sme, _ssub,
                                    "Failed to retrieve status report frequency");
                            break;
                        case 36:
                            this.state = 37;
                            break;
                        case 37:
                            this.state = 38;
                            break;
                        case 38:
                            this.state = 41;
                            break;
                        case 40:
                            // catch
                            this.state = 41;
                            // catchState is reset before logging, so an exception thrown while
                            // logging propagates instead of looping back into this catch state.
                            catchState = 0;
                            starter.mostCurrent._mod_log._info(starter.processBA, starter._sme, _ssub,
                                    "error - " + Common.SmartStringFormatter("",
                                    Common.LastException(starter.processBA).getMessage()));
                            break;
                        case 41:
                            this.state = -1;
                            catchState = 0;
                            // The result is the last value of _logconfigseemsgood. It is cleared
                            // before each request and set again only after that request's output
                            // is stored, so a failed request or an exception mid-way returns
                            // false.
                            Common.ReturnFromResumableSub(this, _logconfigseemsgood);
                            return;
                        case 42:
                            this.state = 4;
                            // This reads the success flag of the status port request.
                            _success = (Boolean) result[0];
                            break;
                        case 43:
                            this.state = 18;
                            // This reads the success flag of the report frequency request.
                            _success = (Boolean) result[0];
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // catchState 0 means the current state lies outside the try region, so the
                    // exception propagates to the caller. Otherwise the machine jumps to the catch
                    // state and the exception is kept for LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    this.state = catchState;
                    starter.processBA.setLastException(e);
                }
            }
        }
    }

    public static class ResumableSub_Task_UpdateSystemDefaultApps extends BA.ResumableSub {
        boolean _retval = false;
        starter parent;
        String _taskid;
        Object[] _params;

        public ResumableSub_Task_UpdateSystemDefaultApps(starter parent, String _taskid, Object[] _params) {
            this.parent = parent;
            this._taskid = _taskid;
            this._params = _params;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            // _retval is never cleared, so this task returns true even when
                            // updating the default apps throws. The error is only logged.
                            _retval = true;
                            break;
                        case 1:
                            // try
                            this.state = 12;
                            catchState = 11;
                            this.state = 3;
                            break;
                        case 3:
                            this.state = 4;
                            catchState = 11;
                            break;
                        case 4:
                            this.state = 9;
                            // The app manager is initialized on first use, before its update is
                            // called.
                            if (!starter.mostCurrent._main._appmanager.IsInitialized()) {
                                this.state = 6;
                            }
                            break;
                        case 6:
                            this.state = 9;
                            starter.mostCurrent._main._appmanager._initialize(starter.processBA);
                            break;
                        case 9:
                            this.state = 12;
                            starter.mostCurrent._main._appmanager._updatesystemdefaultapps();
                            break;
                        case 11:
                            // catch
                            this.state = 12;
                            catchState = 0;
                            starter.mostCurrent._mod_log._error(starter.processBA, starter._sme,
                                    "Task_UpdateSystemDefaultApps",
                                    Common.LastException(starter.processBA).getMessage());
                            break;
                        case 12:
                            this.state = -1;
                            catchState = 0;
                            Common.ReturnFromResumableSub(this, _retval);
                            return;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    this.state = catchState;
                    starter.processBA.setLastException(e);
                }
            }
        }
    }
}
