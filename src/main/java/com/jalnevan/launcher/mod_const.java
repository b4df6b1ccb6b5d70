/*
 * Holds integer codes shared by the launcher's modules, in groups told apart by their name
 * prefixes: error codes, several sets of request, status and type codes, whitelist categories and
 * an entry limit. Every static field starts at 0 and takes its real value only when
 * _process_globals runs, so any read before that call sees 0. The two static methods are the only
 * behaviour: getObject always throws, and _process_globals writes the values and returns an empty
 * string.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.keywords.Common;

public class mod_const {
    /**
     * A single instance is built when the class loads, and the instance fields below belong to it.
     */
    private static mod_const mostCurrent = new mod_const();
	
	/**
	 * Never returns: each call throws a RuntimeException, so no object for this module can be
	 * obtained through this method.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
    /**
     * Starts null, and nothing in this class assigns it.
     */
    public Common __c = null;
    /**
     * The error codes take 0 through 10, with 3 not assigned. A code of 3 therefore matches none
     * of these names.
     */
    public static int _error_noerror = 0;
    public static int _error_connection = 0;
    public static int _error_servicedestroyed = 0;
    public static int _error_sending = 0;
    public static int _error_receiving = 0;
    public static int _error_processingreceived = 0;
    public static int _error_servernotready = 0;
    public static int _error_unsupportedfunction = 0;
    public static int _error_functioncallfailed = 0;
    public static int _error_serverparams = 0;
    /**
     * Values overlap with the groups below. For example, _ws_request_events and _ws_get_pincode
     * both become 1, so a code only has meaning together with the group it was compared against.
     */
    public static int _ws_request_events = 0;
    public static int _ws_update_event = 0;
    public static int _ws_request_applink = 0;
    /**
     * The statuses become 0, 1 and 2 in the listed order. Before setup, all three read 0 and
     * cannot be told apart.
     */
    public static int _ahes_unprocessed = 0;
    public static int _ahes_delivered = 0;
    public static int _ahes_processed_byclient = 0;
    /**
     * These types become 1 to 3. The default value 0 matches none of them once _process_globals
     * has run.
     */
    public static int _identifier_type_apk_atlas = 0;
    public static int _identifier_type_url = 0;
    public static int _identifier_type_apk_other = 0;
    /**
     * These codes are numbered 1 through 13 in the listed order, with no gaps.
     */
    public static int _ahet_unlock_home = 0;
    public static int _ahet_lock_home = 0;
    public static int _ahet_publish_verify = 0;
    public static int _ahet_find_device = 0;
    public static int _ahet_deactivate_device = 0;
    public static int _ahet_activate_device = 0;
    public static int _ahet_restricted_url = 0;
    public static int _ahet_update_app = 0;
    public static int _ahet_update_url = 0;
    public static int _ahet_request_user_pin = 0;
    public static int _ahet_registration_change = 0;
    public static int _ahet_request_whitelist = 0;
    public static int _ahet_request_whoami = 0;
    /**
     * These codes are numbered 1 through 14 in the listed order, with no gaps.
     */
    public static int _ws_get_pincode = 0;
    public static int _ws_get_whitelist = 0;
    public static int _ws_verify_pincode = 0;
    public static int _ws_statusreport = 0;
    public static int _ws_get_statusreportport = 0;
    public static int _ws_get_reportfrequency = 0;
    public static int _ws_get_lockpincode = 0;
    public static int _ws_get_whoami = 0;
    public static int _ws_get_whoami_userid = 0;
    public static int _ws_verifyhost = 0;
    public static int _ws_get_statusreporthost = 0;
    public static int _ws_statusreports = 0;
    public static int _ws_get_organizationprofile = 0;
    public static int _ws_get_accountprofile = 0;
    /**
     * _whitelist_all becomes -1, which lies outside the 0 to 4 range of the single categories. It
     * cannot equal any one of them.
     */
    public static int _whitelist_all = 0;
    public static int _whitelist_black_phone = 0;
    public static int _whitelist_white_phone = 0;
    public static int _whitelist_black_app = 0;
    public static int _whitelist_white_app_visible = 0;
    public static int _whitelist_white_app_invisible = 0;
    public static int _homestat_max_entries = 0;
    /**
     * These module references start null, and nothing in this class assigns them.
     */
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
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;
// Assigns the module's constant values.
public static String  _process_globals() throws Exception{
// Each assignment is a literal, so the order does not matter. Running the method again writes the
// same values. The returned empty string carries no data.
_error_noerror = (int) (0);
_error_connection = (int) (1);
_error_servicedestroyed = (int) (2);
_error_sending = (int) (4);
_error_receiving = (int) (5);
_error_processingreceived = (int) (6);
_error_servernotready = (int) (7);
_error_unsupportedfunction = (int) (8);
_error_functioncallfailed = (int) (9);
_error_serverparams = (int) (10);
_ws_request_events = (int) (1);
_ws_update_event = (int) (2);
_ws_request_applink = (int) (3);
_ahes_unprocessed = (int) (0);
_ahes_delivered = (int) (1);
_ahes_processed_byclient = (int) (2);
_identifier_type_apk_atlas = (int) (1);
_identifier_type_url = (int) (2);
_identifier_type_apk_other = (int) (3);
_ahet_unlock_home = (int) (1);
_ahet_lock_home = (int) (2);
_ahet_publish_verify = (int) (3);
_ahet_find_device = (int) (4);
_ahet_deactivate_device = (int) (5);
_ahet_activate_device = (int) (6);
_ahet_restricted_url = (int) (7);
_ahet_update_app = (int) (8);
_ahet_update_url = (int) (9);
_ahet_request_user_pin = (int) (10);
_ahet_registration_change = (int) (11);
_ahet_request_whitelist = (int) (12);
_ahet_request_whoami = (int) (13);
_ws_get_pincode = (int) (1);
_ws_get_whitelist = (int) (2);
_ws_verify_pincode = (int) (3);
_ws_statusreport = (int) (4);
_ws_get_statusreportport = (int) (5);
_ws_get_reportfrequency = (int) (6);
_ws_get_lockpincode = (int) (7);
_ws_get_whoami = (int) (8);
_ws_get_whoami_userid = (int) (9);
_ws_verifyhost = (int) (10);
_ws_get_statusreporthost = (int) (11);
_ws_statusreports = (int) (12);
_ws_get_organizationprofile = (int) (13);
_ws_get_accountprofile = (int) (14);
_whitelist_all = (int) (-1);
_whitelist_black_phone = (int) (0);
_whitelist_white_phone = (int) (1);
_whitelist_black_app = (int) (2);
_whitelist_white_app_visible = (int) (3);
_whitelist_white_app_invisible = (int) (4);
// The limit is set to 150, the only value here that is not a small code.
_homestat_max_entries = (int) (150);
return "";
}
}
