package com.jalnevan.launcher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

/**
 * Small SQLite helpers used by cls_db_tables: column type names, creating a table from a
 * name->type map and inserting rows given as maps of column->value.
 */
public class mod_dbutils {
    private static mod_dbutils mostCurrent = new mod_dbutils();

	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
    public Common __c = null;
    public static String _db_integer = "INTEGER";
    public static String _db_text = "TEXT";
public static String  _process_globals() throws Exception{
_db_integer = "INTEGER";
_db_text = "TEXT";
return "";
}
/**
 * Creates the table unless it already exists, so calling it on every start is harmless. Column
 * order follows the map; primaryKey (may be empty) marks one column as PRIMARY KEY.
 */
public static String  _createtable(BA _ba,SQL _sql,String _tablename,Map _fieldsandtypes,String _primarykey) throws Exception{
String _query = "";
int _i = 0;
String _field = "";
_query = "CREATE TABLE IF NOT EXISTS ["+_tablename+"] (";
{
final int step3 = 1;
final int limit3 = (int) (_fieldsandtypes.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_field = BA.ObjectToString(_fieldsandtypes.GetKeyAt(_i));
if (_i>0) { 
_query = _query+", ";
 };
_query = _query+"["+_field+"] "+BA.ObjectToString(_fieldsandtypes.GetValueAt(_i));
if (_field.equalsIgnoreCase(_primarykey)) { 
_query = _query+" PRIMARY KEY";
 };
 }
};
_query = _query+")";
_sql.ExecNonQuery(_query);
return "";
}
/**
 * Inserts one row per map (column->value) with the values as bound parameters, in one transaction.
 * A row that fails (e.g. a primary key already stored) is logged and left out; the other rows are
 * stored and nothing is thrown to the caller.
 */
public static String  _insertmaps(BA _ba,SQL _sql,String _tablename,List _listofmaps) throws Exception{
Map _m = null;
String _cols = "";
String _marks = "";
List _args = null;
int _i = 0;
int _j = 0;
_sql.BeginTransaction();
{
final int step8 = 1;
final int limit8 = (int) (_listofmaps.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listofmaps.Get(_i)));
_cols = "";
_marks = "";
_args = new List();
_args.Initialize();
{
final int step14 = 1;
final int limit14 = (int) (_m.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit14 ;_j = _j + step14 ) {
if (_j>0) { 
_cols = _cols+", ";
_marks = _marks+", ";
 };
_cols = _cols+"["+BA.ObjectToString(_m.GetKeyAt(_j))+"]";
_marks = _marks+"?";
_args.Add(_m.GetValueAt(_j));
 }
};
try {
_sql.ExecNonQuery2("INSERT INTO ["+_tablename+"] ("+_cols+") VALUES ("+_marks+")",_args);
 } 
       catch (Exception e27) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e27);
mod_log._error(_ba,"mod_dbutils","InsertMaps",Common.LastException(_ba).getMessage());
 };
 }
};
_sql.TransactionSuccessful();
_sql.EndTransaction();
return "";
}
}
