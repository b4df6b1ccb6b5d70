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
StringBuilder _sb = new StringBuilder("CREATE TABLE IF NOT EXISTS [" + _tablename + "] (");
boolean _first = true;
for (java.util.Map.Entry<?, ?> _e : ((java.util.Map<?, ?>) _fieldsandtypes.getObject()).entrySet()) {
String _field = String.valueOf(_e.getKey());
if (!_first) _sb.append(", ");
_first = false;
_sb.append("[").append(_field).append("] ").append(_e.getValue());
if (_field.equalsIgnoreCase(_primarykey)) _sb.append(" PRIMARY KEY");
}
_sb.append(")");
_sql.ExecNonQuery(_sb.toString());
return "";
}
/**
 * Inserts one row per map (raw java.util.Map or Map wrapper) with bound parameters, all in one
 * transaction: a failing row rolls back the whole list and the error is rethrown.
 */
@SuppressWarnings("rawtypes")
public static String  _insertmaps(BA _ba,SQL _sql,String _table,List _listofmaps) throws Exception{
_sql.BeginTransaction();
try {
for (int _i = 0; _i < _listofmaps.getSize(); _i++) {
Object _o = _listofmaps.Get(_i);
java.util.Map<?, ?> _m = (java.util.Map<?, ?>) (_o instanceof AbsObjectWrapper ? ((AbsObjectWrapper) _o).getObject() : _o);
StringBuilder _cols = new StringBuilder();
StringBuilder _marks = new StringBuilder();
List _args = new List();
_args.Initialize();
for (java.util.Map.Entry<?, ?> _e : _m.entrySet()) {
if (_cols.length() > 0) { _cols.append(", "); _marks.append(", "); }
_cols.append("[").append(_e.getKey()).append("]");
_marks.append("?");
_args.Add(_e.getValue());
}
_sql.ExecNonQuery2("INSERT INTO [" + _table + "] (" + _cols + ") VALUES (" + _marks + ")", _args);
}
_sql.TransactionSuccessful();
} finally {
_sql.EndTransaction();
}
return "";
}
}
