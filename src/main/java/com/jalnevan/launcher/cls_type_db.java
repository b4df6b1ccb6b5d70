/*
 * Keeps three persistent data sets in memory: the phone app list, the allow list and a capped home
 * status log. Each set is stored in the internal directory as a serialized map holding a "ver"
 * string and a "data" list. During _initialize, if type_db.ver is absent and whitelist.db exists,
 * tables from that SQLite database are first converted into the .ser files. A loader sub named
 * after each stored set name is then called. Query methods merge the phone and allow lists by
 * package name, or by user serial plus package name, filter by the app type constants and sort
 * with one shared comparator. Each save method rewrites a file and makes the saved list the
 * current one.
 */
package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class cls_type_db extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances. It is filled by reflection on the first
     * innerInitialize and reused by every later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
    /**
     * Written as "ver" into every saved file and compared on load. A file whose "ver" differs is
     * logged and not loaded. _class_globals sets it to "0.01".
     */
    public String _version = "";
    /**
     * Module name passed as the source to every log call in this class.
     */
    public String _sme = "";
    /**
     * _initialize walks these names in order and calls "<name>_initialize" for each. A name
     * without such a sub only produces a logged error.
     */
    public String[] _storedsets = null;
    public String[] _memorysets = null;
    /**
     * Installed apps as main_2._appentry items, one per user profile. Queries treat only the
     * visible-allowed type from this list as allowed.
     */
    public List _phoneapps = null;
    /**
     * Allow list entries. The app_type tells visible-allowed, invisible-allowed and blocked apart;
     * the identifier holds the package name.
     */
    public List _allowlist = null;
    /**
     * Status entries, oldest first. _addstatuslogentry keeps the size at or below
     * mod_const._homestat_max_entries.
     */
    public List _homestatus = null;
    /**
     * Used to write and read the .ser files, to deep-copy the allow list and to decode imported
     * status rows.
     */
    public anywheresoftware.b4a.randomaccessfile.B4XSerializator _ser = null;
    /**
     * Sorter shared by every method that orders an app list, together with _appcomparator1. Both
     * are initialized with ba in _initialize, so sorting before that call is not supported.
     */
    public com.jalnevan.launcher.b4xcomparatorsort _comparatorsort = null;
    public com.jalnevan.launcher.appcomparator _appcomparator1 = null;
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
     * Creates the BA only once per instance and loads the sub table on first use. It then runs
     * _class_globals, which creates the lists and serializer, so it must run before any other
     * method touches a field.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.cls_type_db");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.jalnevan.launcher.cls_type_db.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }
    /**
     * The type arrives as text and is parsed as a double, then truncated. For example "2" becomes
     * 2, "2.9" also becomes 2, and non-numeric text throws NumberFormatException. The given app id
     * is passed as the entry's identifier with identifier type other. The list is then sorted and
     * saved through _replace_allowlist.
     */
    public String  _addallowedappentry(String _app_id,String _alias,String _type) throws Exception{
com.jalnevan.launcher.main_2._appentry _apt_entry = null;
_apt_entry = _createappentry((int)(Double.parseDouble(_type)),_alias,_app_id,_mod_const._identifier_type_apk_other);
_allowlist.Add((Object)(_apt_entry));
_replace_allowlist(_allowlist);
return "";
}
public String  _addstatuslogentry(com.jalnevan.launcher.main_2._homestat _logentry) throws Exception{
// Drops the oldest entries until there is room for one more. For example, with a maximum of 100
// and 100 stored entries, one is removed, the new one is added and the size is back to 100. Every
// call rewrites homestatus.ser.
if (_homestatus.getSize()>=_mod_const._homestat_max_entries) { 
while (_homestatus.getSize()>=_mod_const._homestat_max_entries) {
_homestatus.RemoveAt((int)(0));
 }
 };
_homestatus.Add((Object)(_logentry));
_homestatus_save(_homestatus);
return "";
}
/**
 * Counts allow list entries of either allowed type, visible or invisible. Blocked entries and the
 * phone app list are not counted.
 */
public int  _allowedappscount() throws Exception{
int _count = 0;
com.jalnevan.launcher.main_2._appentry _apt_entry = null;
_count = (int) (0);
{
final BA.IterableList group2 = _allowlist;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_apt_entry = (com.jalnevan.launcher.main_2._appentry)(group2.Get(index2));
if (_apt_entry.app_type==_mod_const._whitelist_white_app_visible || _apt_entry.app_type==_mod_const._whitelist_white_app_invisible) { 
_count = (int) (_count+1);
 };
 }
};
if (true) return _count;
return 0;
}
/**
 * Returns a deep copy made by a serialize/deserialize round trip, so editing the returned entries
 * leaves _allowlist untouched. When _allowlist is not initialized, an uninitialized wrapper is
 * returned.
 */
public List  _allowlist_clone() throws Exception{
List _newlist = null;
_newlist = new List();
if (_allowlist.IsInitialized()) { 
// deep copy through a serialize / deserialize round trip
_newlist = (List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_ser.ConvertBytesToObject(_ser.ConvertObjectToBytes(_allowlist.getObject()))));
 };
if (true) return _newlist;
return null;
}
/**
 * Reads the whitelist table of the old database into _allowlist, then sorts and saves it. Returns
 * true when no exception escapes. On an exception it logs the error and returns false without
 * saving.
 */
public boolean  _allowlist_import(anywheresoftware.b4a.sql.SQL _sql_db) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _resultset = null;
anywheresoftware.b4j.object.JavaObject _jresultset = null;
String[] _columns = null;
boolean _retval = false;
_resultset = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_retval = __c.False;
try {
_resultset = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql_db.ExecQuery("SELECT * FROM whitelist"));
// The first row is needed before the column names can be read. An empty table instead gives an
// empty, initialized list.
if (_resultset.NextRow()) { 
_jresultset = new anywheresoftware.b4j.object.JavaObject();
_jresultset = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _resultset.getObject());
// Asks the wrapped database cursor for its column names by reflection. The wrapper itself does not
// expose them.
_columns = (String[])(_jresultset.RunMethod("getColumnNames",(Object[])(__c.Null)));
// the column count tells the old table layout from the new one
switch (BA.switchObjectToInt(_columns.length,(int) (3),(int) (6))) {
case 0: 
_allowlist_import3(_resultset);
 break;
case 1: 
_allowlist_import6(_resultset);
 break;
default: 
// With any column count other than 3 or 6, _allowlist is not replaced, but the code still goes on
// to sort and save whatever it currently holds.
_mod_log._error(getActivityBA(),_sme,"allowlist_import","Incorrect column count of "+__c.SmartStringFormatter("",(Object)(_columns.length))+" for table whitelist. Expected either 3 or 6.\\");
 break;
}
;
 }else {
_allowlist.Initialize();
 };
// The cursor is closed before the save. The readers have already copied every row into a new list
// by this point.
_resultset.Close();
if (_allowlist.getSize()>0) { 
_comparatorsort._sort(_allowlist,_appcomparator1);
 };
// Saving even an empty list creates allowlist.ser, so _importfromsqlite skips this set on later
// runs.
_allowlist_save(_allowlist);
_retval = __c.True;
 } 
       catch (Exception e23) {
			ba.setLastException(e23);
_mod_log._error(getActivityBA(),_sme,"allowlist_import","Failed to import allowlist. "+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())));
 };
if (true) return _retval;
return false;
}
/**
 * Reads the three-column layout (alias, identifier, type). The cursor must already sit on the
 * first row, which is why the loop starts with more results set to true. app_id is copied from the
 * identifier, and identifier_type is set to other.
 */
public String  _allowlist_import3(anywheresoftware.b4a.sql.SQL.ResultSetWrapper _resultset) throws Exception{
List _elist = null;
com.jalnevan.launcher.main_2._appentry _entry = null;
boolean _moreresults = false;
_elist = new List();
_elist.Initialize();
_moreresults = __c.True;
while (_moreresults) {
try {
_entry = new com.jalnevan.launcher.main_2._appentry();
_entry.Initialize();
_entry.alias = _resultset.GetString("alias");
_entry.identifier = _resultset.GetString("identifier");
_entry.app_type = _resultset.GetInt("type");
_entry.app_id = _entry.identifier;
_entry.identifier_type = _mod_const._identifier_type_apk_other;
_mod_log._debug(getActivityBA(),_sme,"allowlist_import3","Successfully imported "+__c.SmartStringFormatter("",(Object)(_entry)));
_elist.Add((Object)(_entry));
// Advancing inside the try and again in the catch means a row that fails to read is logged and
// skipped instead of ending the loop. The loop ends when NextRow returns false.
_moreresults = _resultset.NextRow();
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_mod_log._error(getActivityBA(),_sme,"allowlist_import3","Failed to import entry. "+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())));
_moreresults = _resultset.NextRow();
 };
 }
;
// Replaces the field wholesale. Saving is left to _allowlist_import.
_allowlist = _elist;
return "";
}
/**
 * Reads the six-column layout, taking app_id, identifier_type and download_url from their own
 * columns. The cursor handling and the skipping of failed rows match _allowlist_import3.
 */
public String  _allowlist_import6(anywheresoftware.b4a.sql.SQL.ResultSetWrapper _resultset) throws Exception{
List _elist = null;
com.jalnevan.launcher.main_2._appentry _entry = null;
boolean _moreresults = false;
_elist = new List();
_elist.Initialize();
_moreresults = __c.True;
while (_moreresults) {
try {
_entry = new com.jalnevan.launcher.main_2._appentry();
_entry.Initialize();
_entry.alias = _resultset.GetString("alias");
_entry.identifier = _resultset.GetString("identifier");
_entry.app_type = _resultset.GetInt("type");
_entry.app_id = _resultset.GetString("app_id");
_entry.identifier_type = _resultset.GetInt("identifier_type");
_entry.download_url = _resultset.GetString("download_url");
_mod_log._debug(getActivityBA(),_sme,"allowlist_import6","Successfully imported "+__c.SmartStringFormatter("",(Object)(_entry)));
_elist.Add((Object)(_entry));
_moreresults = _resultset.NextRow();
 } 
       catch (Exception e14) {
			ba.setLastException(e14);
_mod_log._error(getActivityBA(),_sme,"allowlist_import6","Failed to import entry. "+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())));
_moreresults = _resultset.NextRow();
 };
 }
;
_allowlist = _elist;
return "";
}
/**
 * The list is emptied first, so a missing file, a read or deserialization failure, or a version
 * mismatch all leave it empty. That empty case then falls through to the defaults, which are also
 * written to allowlist.ser.
 */
public String  _allowlist_initialize() throws Exception{
byte[] _b = null;
Map _mseti = null;
_allowlist.Initialize();
try {
_b = __c.File.ReadBytes(__c.File.getDirInternal(),"allowlist.ser");
_mseti = new Map();
_mseti = (Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_ser.ConvertBytesToObject(_b)));
// stored sets are maps of "ver" and "data"; other versions are not loaded
if ((_mseti.GetDefault("ver","0.00")).equals(_version)) { 
// The deserialized list object itself becomes the field. Later Adds and Removes act on it
// directly.
_allowlist = (List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mseti.Get("data")));
 }else {
_mod_log._error(getActivityBA(),_sme,"allowlist_initialize","Invalid version");
 };
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
_mod_log._error(getActivityBA(),_sme,"allowlist_initialize",BA.ObjectToString(__c.LastException(getActivityBA())));
__c.LogImpl("20840460",BA.ObjectToString(__c.LastException(getActivityBA())),(int) (0));
 };
if (_allowlist.getSize()==0) { 
_allowlist_loaddefaults();
 };
return "";
}
/**
 * Builds six visible-allowed entries, each with the mod_const._identifier_type_apk_atlas
 * identifier type. They are sorted in place, and the result becomes _allowlist and is written out.
 * app_id, download_url and userSerial keep their Initialize defaults.
 */
public String  _allowlist_loaddefaults() throws Exception{
List _data = null;
_data = new List();
_data.Initialize();
_data.Add((Object)(_createappentry(_mod_const._whitelist_white_app_visible,"Atlas SOS","com.is.vitllinkSOS",_mod_const._identifier_type_apk_atlas)));
_data.Add((Object)(_createappentry(_mod_const._whitelist_white_app_visible,"Atlas TPA","com.is.vitllinkTPA",_mod_const._identifier_type_apk_atlas)));
_data.Add((Object)(_createappentry(_mod_const._whitelist_white_app_visible,"Atlas PTT","com.jalnevan.pushtotalk",_mod_const._identifier_type_apk_atlas)));
_data.Add((Object)(_createappentry(_mod_const._whitelist_white_app_visible,"Atlas Hello","com.jalnevan.hello",_mod_const._identifier_type_apk_atlas)));
_data.Add((Object)(_createappentry(_mod_const._whitelist_white_app_visible,"Atlas CM","com.jalnevan.criticalmessenger",_mod_const._identifier_type_apk_atlas)));
_data.Add((Object)(_createappentry(_mod_const._whitelist_white_app_visible,"Atlas SMS Gateway","com.jalnevan.aspectsmsgateway",_mod_const._identifier_type_apk_atlas)));
_fixup_newallowlist(_data);
_allowlist = _data;
_allowlist_save(_allowlist);
return "";
}
/**
 * Writes {"ver": _version, "data": list} to allowlist.ser. The field switches to the new list only
 * after the write succeeds. On failure the old list stays current and the error is logged, not
 * thrown.
 */
public String  _allowlist_save(List _newlist) throws Exception{
byte[] _b = null;
Map _mseti = null;
try {
_mseti = new Map();
_mseti = __c.createMap(new Object[]{(Object)("ver"),(Object)(_version),(Object)("data"),_newlist.getObject()});
_b = _ser.ConvertObjectToBytes(_mseti.getObject());
__c.File.WriteBytes(__c.File.getDirInternal(),"allowlist.ser",_b);
_allowlist = _newlist;
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_mod_log._error(getActivityBA(),_sme,"AllowList_Save",""+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())));
__c.LogImpl("22544392",BA.ObjectToString(__c.LastException(getActivityBA())),(int) (0));
 };
return "";
}
/**
 * Runs once from innerInitialize. The lists created here are bare wrappers; the *_initialize subs
 * later call Initialize on them or replace them.
 */
public String  _class_globals() throws Exception{
_version = "0.01";
_sme = "cls_type_db";
// Order matters: _initialize loads the sets in this sequence.
_storedsets = new String[]{"homestatus","phoneapps","allowlist","events","eventsqueue"};
_memorysets = new String[]{"applist"};
_phoneapps = new List();
_allowlist = new List();
_homestatus = new List();
_ser = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
_comparatorsort = new com.jalnevan.launcher.b4xcomparatorsort();
_appcomparator1 = new com.jalnevan.launcher.appcomparator();
return "";
}
/**
 * Empties the status log in place and writes the empty list to homestatus.ser.
 */
public String  _clearstatuslogentries() throws Exception{
_homestatus.Initialize();
_homestatus_save(_homestatus);
return "";
}
/**
 * Copies each field into a fresh entry, so changing the copy's userSerial or type does not affect
 * the original.
 */
public com.jalnevan.launcher.main_2._appentry  _cloneappentry(com.jalnevan.launcher.main_2._appentry _oldapp) throws Exception{
com.jalnevan.launcher.main_2._appentry _newobj = null;
_newobj = new com.jalnevan.launcher.main_2._appentry();
_newobj.Initialize();
_newobj.alias = _oldapp.alias;
_newobj.app_id = _oldapp.app_id;
_newobj.app_type = _oldapp.app_type;
_newobj.download_url = _oldapp.download_url;
_newobj.identifier = _oldapp.identifier;
_newobj.identifier_type = _oldapp.identifier_type;
_newobj.userSerial = _oldapp.userSerial;
if (true) return _newobj;
return null;
}
/**
 * Expands each allowed entry into one copy per profile where its package is installed. For
 * example, if phone apps hold package p for user serials 0 and 10, an allowed entry for p yields
 * two clones with userSerial 0 and 10. An allowed package that is not installed yields nothing.
 */
public List  _createallowedprofileapps(List _allowedlist) throws Exception{
Map _profileapps = null;
List _emptylist = null;
List _allowedprofileapps = null;
List _profiles = null;
List _ptr = null;
int _i = 0;
com.jalnevan.launcher.main_2._appentry _app = null;
int _j = 0;
com.jalnevan.launcher.main_2._appentry _profileapp = null;
com.jalnevan.launcher.main_2._appentry _newapp = null;
_profileapps = new Map();
_profileapps.Initialize();
_emptylist = new List();
_emptylist.Initialize();
_allowedprofileapps = new List();
_allowedprofileapps.Initialize();
_profiles = new List();
// group the installed apps by package name; one entry per user profile
{
final BA.IterableList group11 = _phoneapps;
final int groupLen11 = group11.getSize()
;int index11 = 0;
;
for (; index11 < groupLen11;index11++){
_app = (com.jalnevan.launcher.main_2._appentry)(group11.Get(index11));
// The shared empty list is only a lookup default. A size of 0 always leads to a new list being
// stored, so the default is never added to. Adding to _ptr changes the list held in the map,
// because the wrapper shares that object.
_ptr = (List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_profileapps.GetDefault(_app.identifier,_emptylist.getObject())));
if (_ptr.getSize()==0) { 
_profiles = new List();
_profiles.Initialize();
_profiles.Add((Object)(_app));
_profileapps.Put((Object)(_app.identifier),_profiles.getObject());
 }else {
_ptr.Add((Object)(_app));
 };
 }
};
{
final int step25 = 1;
final int limit25 = (int) (_allowedlist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit25 ;_i = _i + step25 ) {
_app = (com.jalnevan.launcher.main_2._appentry)(_allowedlist.Get(_i));
_profiles = (List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_profileapps.GetDefault(_app.identifier,_emptylist.getObject())));
{
final int step29 = 1;
final int limit29 = (int) (_profiles.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit29 ;_j = _j + step29 ) {
_profileapp = (com.jalnevan.launcher.main_2._appentry)(_profiles.Get(_j));
_newapp = _cloneappentry(_app);
// All other fields come from the allow list entry; only the profile serial is taken from the
// installed copy.
_newapp.userSerial = _profileapp.userSerial;
_allowedprofileapps.Add((Object)(_newapp));
 }
};
 }
};
if (true) return _allowedprofileapps;
return null;
}
/**
 * Sets only type, alias, identifier and identifier type. app_id, download_url and userSerial keep
 * their Initialize defaults.
 */
public com.jalnevan.launcher.main_2._appentry  _createappentry(int _app_type,String _alias,String _identifier,int _identifier_type) throws Exception{
com.jalnevan.launcher.main_2._appentry _retval = null;
_retval = new com.jalnevan.launcher.main_2._appentry();
_retval.Initialize();
_retval.app_type = _app_type;
_retval.alias = _alias;
_retval.identifier = _identifier;
_retval.identifier_type = _identifier_type;
if (true) return _retval;
return null;
}
/**
 * Sorts the given list in place with the shared comparator before it is saved.
 */
public String  _fixup_newallowlist(List _alist) throws Exception{
_comparatorsort._sort(_alist,_appcomparator1);
return "";
}
/**
 * Returns the app_id of the first allow list entry whose identifier equals the package name, or ""
 * when none matches. The comparison is case-sensitive.
 */
public String  _getappidfrompkgname(String _pkgname) throws Exception{
String _appid = "";
com.jalnevan.launcher.main_2._appentry _app = null;
_appid = "";
_mod_log._debug(getActivityBA(),_sme,"getAppIDFromPkgName","Package name: ["+__c.SmartStringFormatter("",(Object)(_pkgname))+"]");
{
final BA.IterableList group3 = _allowlist;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_app = (com.jalnevan.launcher.main_2._appentry)(group3.Get(index3));
if (_app.identifier.equals(_pkgname)) { 
_appid = _app.app_id;
break;
 };
 }
};
_mod_log._debug(getActivityBA(),_sme,"getAppIDFromPkgName","Package Name: ["+__c.SmartStringFormatter("",(Object)(_pkgname))+"] = appID: ["+__c.SmartStringFormatter("",(Object)(_appid))+"]");
if (true) return _appid;
return "";
}
/**
 * Collects the app_id of every allow list entry whose identifier type is
 * mod_const._identifier_type_apk_atlas, in list order, duplicates included.
 */
public List  _getappidswithapk() throws Exception{
List _ret = null;
com.jalnevan.launcher.main_2._appentry _app = null;
_ret = new List();
_ret.Initialize();
{
final BA.IterableList group3 = _allowlist;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_app = (com.jalnevan.launcher.main_2._appentry)(group3.Get(index3));
if (_app.identifier_type==_mod_const._identifier_type_apk_atlas) { 
_ret.Add((Object)(_app.app_id));
 };
 }
};
if (true) return _ret;
return null;
}
/**
 * Each key is built as "serial:package", for example "0:p". Allow list entries are put after the
 * phone apps, so an allow list entry replaces a phone app with the same key. No type filter is
 * applied, so blocked entries appear too. The map values are then sorted.
 */
public List  _getapps_all() throws Exception{
Map _applist = null;
List _retlist = null;
com.jalnevan.launcher.main_2._appentry _app = null;
_applist = new Map();
_retlist = new List();
_applist.Initialize();
_retlist.Initialize();
// keyed by user serial and package name, so allow list entries replace phone app entries
{
final BA.IterableList group5 = _phoneapps;
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_app = (com.jalnevan.launcher.main_2._appentry)(group5.Get(index5));
_applist.Put((Object)(__c.SmartStringFormatter("",(Object)(_app.userSerial))+":"+__c.SmartStringFormatter("",(Object)(_app.identifier))),(Object)(_app));
 }
};
{
final BA.IterableList group9 = _allowlist;
final int groupLen9 = group9.getSize()
;int index9 = 0;
;
for (; index9 < groupLen9;index9++){
_app = (com.jalnevan.launcher.main_2._appentry)(group9.Get(index9));
_applist.Put((Object)(__c.SmartStringFormatter("",(Object)(_app.userSerial))+":"+__c.SmartStringFormatter("",(Object)(_app.identifier))),(Object)(_app));
 }
};
{
final BA.IterableList group13 = _applist.Values();
final int groupLen13 = group13.getSize()
;int index13 = 0;
;
for (; index13 < groupLen13;index13++){
_app = (com.jalnevan.launcher.main_2._appentry)(group13.Get(index13));
_retlist.Add((Object)(_app));
 }
};
if (_retlist.getSize()>0) { 
_comparatorsort._sort(_retlist,_appcomparator1);
 };
if (true) return _retlist;
return null;
}
/**
 * Keys are package names only, so each package appears once whatever its profile. Phone apps count
 * only when visible-allowed; allow list entries count when visible- or invisible-allowed. Allow
 * list entries overwrite phone apps with the same package.
 */
public List  _getapps_allowed() throws Exception{
Map _applist = null;
List _retlist = null;
com.jalnevan.launcher.main_2._appentry _app = null;
_applist = new Map();
_retlist = new List();
_applist.Initialize();
_retlist.Initialize();
{
final BA.IterableList group5 = _phoneapps;
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_app = (com.jalnevan.launcher.main_2._appentry)(group5.Get(index5));
if (_app.app_type==_mod_const._whitelist_white_app_visible) { 
_applist.Put((Object)(_app.identifier),(Object)(_app));
 };
 }
};
{
final BA.IterableList group9 = _allowlist;
final int groupLen9 = group9.getSize()
;int index9 = 0;
;
for (; index9 < groupLen9;index9++){
_app = (com.jalnevan.launcher.main_2._appentry)(group9.Get(index9));
if (_app.app_type==_mod_const._whitelist_white_app_visible || _app.app_type==_mod_const._whitelist_white_app_invisible) { 
_applist.Put((Object)(_app.identifier),(Object)(_app));
 };
 }
};
{
final BA.IterableList group13 = _applist.Values();
final int groupLen13 = group13.getSize()
;int index13 = 0;
;
for (; index13 < groupLen13;index13++){
_app = (com.jalnevan.launcher.main_2._appentry)(group13.Get(index13));
_retlist.Add((Object)(_app));
 }
};
if (_retlist.getSize()>0) { 
_comparatorsort._sort(_retlist,_appcomparator1);
 };
if (true) return _retlist;
return null;
}
/**
 * Splits the allowed allow list entries by identifier type. Entries of type other are replaced by
 * one copy per installed profile through _createallowedprofileapps. The rest are returned once
 * each, without profile expansion. Blocked entries are left out. The result is sorted.
 */
public List  _getapps_allowed2() throws Exception{
Map _applist = null;
List _profileapps = null;
List _retlist = null;
List _hidden_apps = null;
List _visible_apps = null;
List _ptr = null;
com.jalnevan.launcher.main_2._appentry _app = null;
_applist = new Map();
_profileapps = new List();
_retlist = new List();
_hidden_apps = new List();
_visible_apps = new List();
_ptr = new List();
_applist.Initialize();
_retlist.Initialize();
_visible_apps.Initialize();
_hidden_apps.Initialize();
_ptr.Initialize();
{
final BA.IterableList group5 = _allowlist;
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_app = (com.jalnevan.launcher.main_2._appentry)(group5.Get(index5));
if (_app.app_type==_mod_const._whitelist_white_app_visible || _app.app_type==_mod_const._whitelist_white_app_invisible) { 
if (_app.identifier_type==_mod_const._identifier_type_apk_other) { 
_hidden_apps.Add((Object)(_app));
 }else {
_visible_apps.Add((Object)(_app));
 };
 };
 }
};
// other apps are listed once for each profile they are installed in
if (_hidden_apps.getSize()>0) { 
_profileapps = _createallowedprofileapps(_hidden_apps);
if (_profileapps.getSize()>0) { 
_visible_apps.AddAll(_profileapps);
 };
 };
if (_visible_apps.getSize()>0) { 
_comparatorsort._sort(_visible_apps,_appcomparator1);
 };
if (true) return _visible_apps;
return null;
}
/**
 * Returns package names, sorted ascending as strings. Visible-allowed phone apps are added first.
 * An allowed allow list name is added only when IndexOf shows it is not already present.
 */
public List  _getapps_allowedpkgs() throws Exception{
List _retlist = null;
com.jalnevan.launcher.main_2._appentry _app = null;
_retlist = new List();
_retlist.Initialize();
{
final BA.IterableList group4 = _phoneapps;
final int groupLen4 = group4.getSize()
;int index4 = 0;
;
for (; index4 < groupLen4;index4++){
_app = (com.jalnevan.launcher.main_2._appentry)(group4.Get(index4));
if (_app.app_type==_mod_const._whitelist_white_app_visible) { 
_retlist.Add((Object)(_app.identifier));
 };
 }
};
{
final BA.IterableList group8 = _allowlist;
final int groupLen8 = group8.getSize()
;int index8 = 0;
;
for (; index8 < groupLen8;index8++){
_app = (com.jalnevan.launcher.main_2._appentry)(group8.Get(index8));
if ((_app.app_type==_mod_const._whitelist_white_app_visible || _app.app_type==_mod_const._whitelist_white_app_invisible) && _retlist.IndexOf((Object)(_app.identifier))==-1) { 
_retlist.Add((Object)(_app.identifier));
 };
 }
};
_retlist.Sort(__c.True);
if (true) return _retlist;
return null;
}
/**
 * Returns the allow list's blocked entries themselves, not copies, in list order.
 */
public List  _getblockedapps() throws Exception{
List _blockedapps = null;
com.jalnevan.launcher.main_2._appentry _app = null;
_blockedapps = new List();
_blockedapps.Initialize();
{
final BA.IterableList group3 = _allowlist;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_app = (com.jalnevan.launcher.main_2._appentry)(group3.Get(index3));
if (_app.app_type==_mod_const._whitelist_black_app) { 
_blockedapps.Add((Object)(_app));
 };
 }
};
if (true) return _blockedapps;
return null;
}
/**
 * Counts only visible-allowed allow list entries; invisible ones are excluded, unlike
 * _allowedappscount.
 */
public int  _getdisplayedappscount() throws Exception{
int _count = 0;
com.jalnevan.launcher.main_2._appentry _app = null;
_count = (int) (0);
{
final BA.IterableList group3 = _allowlist;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_app = (com.jalnevan.launcher.main_2._appentry)(group3.Get(index3));
if (_app.app_type==_mod_const._whitelist_white_app_visible) { 
_count = (int) (_count+1);
 };
 }
};
if (true) return _count;
return 0;
}
/**
 * Returns a new list holding the same entry objects. The caller can add or remove items without
 * changing _homestatus, but edits to an entry are shared.
 */
public List  _getlogentries() throws Exception{
List _retlist = null;
com.jalnevan.launcher.main_2._homestat _entry = null;
_retlist = new List();
_retlist.Initialize();
{
final BA.IterableList group3 = _homestatus;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_entry = (com.jalnevan.launcher.main_2._homestat)(group3.Get(index3));
_retlist.Add((Object)(_entry));
 }
};
if (true) return _retlist;
return null;
}
/**
 * Each row of statusqueue is base64 text that is decoded and deserialized into a main_2._homestat,
 * then appended to the current _homestatus. The timestamp column is read only for the debug log.
 * Any row that fails ends the whole import, returns false and skips the save.
 */
public boolean  _homestatus_import(anywheresoftware.b4a.sql.SQL _sql_db) throws Exception{
boolean _retval = false;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _resultset = null;
long _timestamp = 0L;
com.jalnevan.launcher.main_2._homestat _entry = null;
anywheresoftware.b4a.objects.StringUtils _str = null;
byte[] _b = null;
_str = new anywheresoftware.b4a.objects.StringUtils();
// Replaces the shared serializer field with a new instance, which later save and load calls then
// use.
_ser = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
try {
_resultset = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql_db.ExecQuery("SELECT * FROM statusqueue"));
while (_resultset.NextRow()) {
_timestamp = _resultset.GetLong("timestamp");
// each row holds a serialized entry in base64
_b = _str.DecodeBase64(_resultset.GetString("logentry"));
_entry = (com.jalnevan.launcher.main_2._homestat)(_ser.ConvertBytesToObject(_b));
_homestatus.Add((Object)(_entry));
_mod_log._debug(getActivityBA(),_sme,"homestatus_import","timestamp/entry timestamp "+__c.SmartStringFormatter("",(Object)(_timestamp))+"/"+__c.SmartStringFormatter("",(Object)(_entry.TimeStamp)));
_mod_log._debug(getActivityBA(),_sme,"homestatus_import","Successfully imported "+__c.SmartStringFormatter("",(Object)(_entry)));
 }
;
_resultset.Close();
_homestatus_save(_homestatus);
_retval = __c.True;
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_mod_log._error(getActivityBA(),_sme,"homestatus_import","Failed to import homestatus. "+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())));
_retval = __c.False;
 };
if (true) return _retval;
return false;
}
/**
 * Loads homestatus.ser. There are no defaults here: a missing or mismatched file leaves an empty
 * list.
 */
public String  _homestatus_initialize() throws Exception{
byte[] _b = null;
Map _mseti = null;
_homestatus.Initialize();
try {
_b = __c.File.ReadBytes(__c.File.getDirInternal(),"homestatus.ser");
_mseti = new Map();
_mseti = (Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_ser.ConvertBytesToObject(_b)));
if ((_mseti.GetDefault("ver","0.00")).equals(_version)) { 
_homestatus = (List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mseti.Get("data")));
 }else {
_mod_log._error(getActivityBA(),_sme,"homestatus_initialize","Invalid version");
 };
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
_mod_log._error(getActivityBA(),_sme,"homestatus_initialize",BA.ObjectToString(__c.LastException(getActivityBA())));
__c.LogImpl("20512780",BA.ObjectToString(__c.LastException(getActivityBA())),(int) (0));
 };
return "";
}
/**
 * Writes {"ver": _version, "data": list} to homestatus.ser. The field switches to the new list
 * only after the write succeeds; errors are logged, not thrown.
 */
public String  _homestatus_save(List _hs) throws Exception{
byte[] _b = null;
Map _mseti = null;
try {
_mseti = new Map();
_mseti = __c.createMap(new Object[]{(Object)("ver"),(Object)(_version),(Object)("data"),_hs.getObject()});
_b = _ser.ConvertObjectToBytes(_mseti.getObject());
__c.File.WriteBytes(__c.File.getDirInternal(),"homestatus.ser",_b);
_homestatus = _hs;
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_mod_log._error(getActivityBA(),_sme,"HomeStatus_Save",""+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())));
__c.LogImpl("22413320",BA.ObjectToString(__c.LastException(getActivityBA())),(int) (0));
 };
return "";
}
/**
 * Opens whitelist.db in the internal directory with create set to true, then converts the status,
 * allow list and phone app tables in that order. Returns false only when opening, a File check or
 * Close throws. The sub-imports report their own failures through their return values.
 */
public boolean  _importfromsqlite() throws Exception{
anywheresoftware.b4a.sql.SQL _sql_db = null;
boolean _retval = false;
_sql_db = new anywheresoftware.b4a.sql.SQL();
_retval = __c.True;
try {
_sql_db.Initialize(__c.File.getDirInternal(),"whitelist.db",__c.True);
// only sets that have no .ser file yet are converted
if (__c.Not(__c.File.Exists(__c.File.getDirInternal(),"homestatus.ser"))) { 
_homestatus_import(_sql_db);
 }else {
_mod_log._debug(getActivityBA(),_sme,"ImportFromSQLite","Status Reports already converted");
 };
if (__c.Not(__c.File.Exists(__c.File.getDirInternal(),"allowlist.ser"))) { 
_allowlist_import(_sql_db);
 }else {
_mod_log._debug(getActivityBA(),_sme,"ImportFromSQLite","AllowList already converted");
 };
if (__c.Not(__c.File.Exists(__c.File.getDirInternal(),"phoneapps.ser"))) { 
_phoneapps_import(_sql_db);
 }else {
_mod_log._debug(getActivityBA(),_sme,"ImportFromSQLite","PhoneApps already converted");
 };
_sql_db.Close();
 } 
       catch (Exception e15) {
			ba.setLastException(e15);
_mod_log._error(getActivityBA(),_sme,"ImportFromSQLite","Failed to import data from existing whitelist.db");
_retval = __c.False;
 };
if (true) return _retval;
return false;
}
/**
 * Order is required: innerInitialize creates the fields, and the comparators need ba before any
 * sort. Conversion from the old database must come before the loaders, so that the freshly written
 * .ser files are the ones read.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_comparatorsort._initialize(ba);
_appcomparator1._initialize(ba);
if (__c.Not(__c.File.Exists(__c.File.getDirInternal(),"type_db.ver"))) { 
if (__c.File.Exists(__c.File.getDirInternal(),"whitelist.db")) { 
if (__c.Not(_importfromsqlite())) { 
 };
 };
 };
// each stored set is loaded by its own <name>_initialize sub
{
final String[] group5 = _storedsets;
final int groupLen5 = group5.length
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
String _sub = group5[index5];
// The sub name is built from the set name, for example "allowlist" becomes "allowlist_initialize".
// Renaming a loader makes this lookup fail and only log an error.
if (__c.SubExists(ba,this,__c.SmartStringFormatter("",(Object)(_sub))+"_initialize")) { 
__c.CallSubNew(ba,this,__c.SmartStringFormatter("",(Object)(_sub))+"_initialize");
 }else {
_mod_log._error(getActivityBA(),_sme,"Initialize","No initialize method found for type set "+__c.SmartStringFormatter("",(Object)(_sub)));
 };
 }
};
return "";
}
/**
 * Returns true on the first match: a visible-allowed phone app with this package, or else a
 * visible- or invisible-allowed allow list entry. Blocked entries are not looked at. Returns false
 * when nothing matches.
 */
public boolean  _isallowedapp(String _pkgname) throws Exception{
boolean _retval = false;
com.jalnevan.launcher.main_2._appentry _app = null;
_retval = __c.False;
{
final BA.IterableList group4 = _phoneapps;
final int groupLen4 = group4.getSize()
;int index4 = 0;
;
for (; index4 < groupLen4;index4++){
_app = (com.jalnevan.launcher.main_2._appentry)(group4.Get(index4));
if (_app.identifier.equals(_pkgname) && _app.app_type==_mod_const._whitelist_white_app_visible) { 
if (true) return __c.True;
 };
 }
};
if (__c.Not(_retval)) { 
{
final BA.IterableList group9 = _allowlist;
final int groupLen9 = group9.getSize()
;int index9 = 0;
;
for (; index9 < groupLen9;index9++){
_app = (com.jalnevan.launcher.main_2._appentry)(group9.Get(index9));
if (_app.identifier.equals(_pkgname) && (_app.app_type==_mod_const._whitelist_white_app_visible || _app.app_type==_mod_const._whitelist_white_app_invisible)) { 
if (true) return __c.True;
 };
 }
};
 };
if (true) return _retval;
return false;
}
/**
 * Matches on app_id rather than package name, and only checks allow list entries of the two
 * allowed types.
 */
public boolean  _isallowedappid(String _app_id) throws Exception{
boolean _retval = false;
com.jalnevan.launcher.main_2._appentry _app = null;
_retval = __c.False;
{
final BA.IterableList group3 = _allowlist;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_app = (com.jalnevan.launcher.main_2._appentry)(group3.Get(index3));
if (_app.app_id.equals(_app_id) && (_app.app_type==_mod_const._whitelist_white_app_visible || _app.app_type==_mod_const._whitelist_white_app_invisible)) { 
if (true) return __c.True;
 };
 }
};
if (true) return _retval;
return false;
}
/**
 * Checks the phone app list, then the allow list, for this package with the visible-allowed type
 * only; invisible entries give false. The result is logged under the tag shown.
 */
public boolean  _isallowedvisibleapp(String _pkgname) throws Exception{
boolean _retval = false;
com.jalnevan.launcher.main_2._appentry _app = null;
_retval = __c.False;
{
final BA.IterableList group4 = _phoneapps;
final int groupLen4 = group4.getSize()
;int index4 = 0;
;
for (; index4 < groupLen4;index4++){
_app = (com.jalnevan.launcher.main_2._appentry)(group4.Get(index4));
if (_app.identifier.equals(_pkgname) && _app.app_type==_mod_const._whitelist_white_app_visible) { 
_retval = __c.True;
break;
 };
 }
};
if (__c.Not(_retval)) { 
{
final BA.IterableList group9 = _allowlist;
final int groupLen9 = group9.getSize()
;int index9 = 0;
;
for (; index9 < groupLen9;index9++){
_app = (com.jalnevan.launcher.main_2._appentry)(group9.Get(index9));
if (_app.identifier.equals(_pkgname) && _app.app_type==_mod_const._whitelist_white_app_visible) { 
_retval = __c.True;
break;
 };
 }
};
 };
_mod_log._logt(getActivityBA(),"AH1-I37",_sme,"isAllowedVisibleApp","Package "+__c.SmartStringFormatter("",(Object)(_pkgname))+" is allowed and visible: "+__c.SmartStringFormatter("",(Object)(_retval)));
if (true) return _retval;
return false;
}
/**
 * Looks only in the allow list for an entry with this package and the blocked type.
 */
public boolean  _isblockedapp(String _pkgname) throws Exception{
boolean _retval = false;
com.jalnevan.launcher.main_2._appentry _app = null;
_retval = __c.False;
{
final BA.IterableList group3 = _allowlist;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_app = (com.jalnevan.launcher.main_2._appentry)(group3.Get(index3));
if (_app.identifier.equals(_pkgname) && _app.app_type==_mod_const._whitelist_black_app) { 
if (true) return __c.True;
 };
 }
};
if (true) return _retval;
return false;
}
/**
 * Same flow as _allowlist_import for the applist table. Two columns select _phoneapps_import3 and
 * six select _phoneapps_import6. The list is then sorted and saved to phoneapps.ser even when it
 * is empty.
 */
public boolean  _phoneapps_import(anywheresoftware.b4a.sql.SQL _sql_db) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _resultset = null;
anywheresoftware.b4j.object.JavaObject _jresultset = null;
String[] _columns = null;
boolean _retval = false;
_resultset = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_retval = __c.False;
try {
_resultset = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql_db.ExecQuery("SELECT * FROM applist"));
if (_resultset.NextRow()) { 
_jresultset = new anywheresoftware.b4j.object.JavaObject();
_jresultset = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _resultset.getObject());
_columns = (String[])(_jresultset.RunMethod("getColumnNames",(Object[])(__c.Null)));
switch (BA.switchObjectToInt(_columns.length,(int) (2),(int) (6))) {
case 0: 
_phoneapps_import3(_resultset);
 break;
case 1: 
_phoneapps_import6(_resultset);
 break;
default: 
_mod_log._error(getActivityBA(),_sme,"phoneapps_import","Incorrect column count of "+__c.SmartStringFormatter("",(Object)(_columns.length))+" for table applist. Expected either 2 or 6.\\");
 break;
}
;
 }else {
_phoneapps.Initialize();
 };
_resultset.Close();
if (_phoneapps.getSize()>0) { 
_comparatorsort._sort(_phoneapps,_appcomparator1);
 };
_phoneapps_save(_phoneapps);
_retval = __c.True;
 } 
       catch (Exception e23) {
			ba.setLastException(e23);
_mod_log._error(getActivityBA(),_sme,"phoneapps_import","Failed to import phoneapps. "+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())));
 };
if (true) return _retval;
return false;
}
/**
 * Reads the two-column layout (alias, identifier). Every entry gets type
 * mod_const._whitelist_white_phone and identifier type other, and app_id is copied from the
 * identifier. Failed rows are logged and skipped.
 */
public String  _phoneapps_import3(anywheresoftware.b4a.sql.SQL.ResultSetWrapper _resultset) throws Exception{
List _plist = null;
com.jalnevan.launcher.main_2._appentry _entry = null;
boolean _moreresults = false;
_plist = new List();
_plist.Initialize();
_moreresults = __c.True;
while (_moreresults) {
try {
_entry = new com.jalnevan.launcher.main_2._appentry();
_entry.Initialize();
_entry.alias = _resultset.GetString("alias");
_entry.identifier = _resultset.GetString("identifier");
_entry.app_type = _mod_const._whitelist_white_phone;
_entry.app_id = _entry.identifier;
_entry.identifier_type = _mod_const._identifier_type_apk_other;
_mod_log._debug(getActivityBA(),_sme,"phoneapps_import3","Successfully imported "+__c.SmartStringFormatter("",(Object)(_entry)));
_plist.Add((Object)(_entry));
_moreresults = _resultset.NextRow();
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_mod_log._error(getActivityBA(),_sme,"phoneapps_import3","Failed to import entry. "+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())));
_moreresults = _resultset.NextRow();
 };
 }
;
_phoneapps = _plist;
return "";
}
/**
 * Reads the six-column layout with all fields taken from their columns. Failed rows are logged and
 * skipped, and the new list replaces _phoneapps without being saved here.
 */
public String  _phoneapps_import6(anywheresoftware.b4a.sql.SQL.ResultSetWrapper _resultset) throws Exception{
List _plist = null;
com.jalnevan.launcher.main_2._appentry _entry = null;
boolean _moreresults = false;
_plist = new List();
_plist.Initialize();
_moreresults = __c.True;
while (_moreresults) {
try {
_entry = new com.jalnevan.launcher.main_2._appentry();
_entry.Initialize();
_entry.alias = _resultset.GetString("alias");
_entry.identifier = _resultset.GetString("identifier");
_entry.app_type = _resultset.GetInt("type");
_entry.app_id = _resultset.GetString("app_id");
_entry.identifier_type = _resultset.GetInt("identifier_type");
_entry.download_url = _resultset.GetString("download_url");
_mod_log._debug(getActivityBA(),_sme,"phoneapps_import6","Successfully imported "+__c.SmartStringFormatter("",(Object)(_entry)));
_plist.Add((Object)(_entry));
_moreresults = _resultset.NextRow();
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_mod_log._error(getActivityBA(),_sme,"phoneapps_import6","Failed to import entry. "+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())));
_moreresults = _resultset.NextRow();
 };
 }
;
_phoneapps = _plist;
return "";
}
/**
 * Loads phoneapps.ser. A missing file, a read error or a version mismatch leaves an empty list,
 * with no defaults.
 */
public String  _phoneapps_initialize() throws Exception{
byte[] _b = null;
Map _mseti = null;
_phoneapps.Initialize();
try {
_b = __c.File.ReadBytes(__c.File.getDirInternal(),"phoneapps.ser");
_mseti = new Map();
_mseti = (Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_ser.ConvertBytesToObject(_b)));
if ((_mseti.GetDefault("ver","0.00")).equals(_version)) { 
_phoneapps = (List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mseti.Get("data")));
 }else {
_mod_log._error(getActivityBA(),_sme,"phoneapps_initialize","Invalid version");
 };
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
_mod_log._error(getActivityBA(),_sme,"phoneapps_initialize",BA.ObjectToString(__c.LastException(getActivityBA())));
__c.LogImpl("20971532",BA.ObjectToString(__c.LastException(getActivityBA())),(int) (0));
 };
return "";
}
/**
 * Writes {"ver": _version, "data": list} to phoneapps.ser. The field switches to the new list only
 * after the write succeeds.
 */
public String  _phoneapps_save(List _data) throws Exception{
byte[] _b = null;
Map _mseti = null;
try {
_mseti = new Map();
_mseti = __c.createMap(new Object[]{(Object)("ver"),(Object)(_version),(Object)("data"),_data.getObject()});
_b = _ser.ConvertObjectToBytes(_mseti.getObject());
__c.File.WriteBytes(__c.File.getDirInternal(),"phoneapps.ser",_b);
_phoneapps = _data;
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_mod_log._error(getActivityBA(),_sme,"PhoneApps_Save",""+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())));
__c.LogImpl("22806536",BA.ObjectToString(__c.LastException(getActivityBA())),(int) (0));
 };
return "";
}
public String  _removelogentries(long _timestamp) throws Exception{
com.jalnevan.launcher.main_2._homestat _entry = null;
_entry = new com.jalnevan.launcher.main_2._homestat();
// entries are kept oldest first
while (_homestatus.getSize()>0 && ((com.jalnevan.launcher.main_2._homestat)(_homestatus.Get((int) (0)))).TimeStamp<=_timestamp) {
_homestatus.RemoveAt((int) (0));
 }
;
_homestatus_save(_homestatus);
return "";
}
/**
 * Accepts an uninitialized list as empty. The list is sorted in place before being saved, and the
 * save makes it the current _allowlist.
 */
public String  _replace_allowlist(List _newallowlist) throws Exception{
if (__c.Not(_newallowlist.IsInitialized())) { 
_newallowlist.Initialize();};
_fixup_newallowlist(_newallowlist);
_allowlist_save(_newallowlist);
return "";
}
/**
 * Handles no subs by name. It records the sender and returns the not-found marker for every call.
 */
@Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
