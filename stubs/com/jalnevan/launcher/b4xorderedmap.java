package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Stand-in for the ordered-map library class: a map whose keys are kept in a live List (insertion
 * order; callers may sort that list in place through _getkeys).
 */
public class b4xorderedmap extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;
	public anywheresoftware.b4a.objects.collections.List _keys = null;
	public HashMap<Object, Object> _map = null;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.b4xorderedmap");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		_class_globals();
	}

	public String _class_globals() throws Exception {
		_keys = new anywheresoftware.b4a.objects.collections.List();
		_keys.Initialize();
		_map = new HashMap<Object, Object>();
		return "";
	}

	public String _initialize(BA _ba) throws Exception {
		innerInitialize(_ba);
		return "";
	}

	/**
	 * This stub has only put, getdefault, remove, getsize and getkeys; the library's B4XOrderedMap
	 * also offers Get, ContainsKey, Clear and Values.
	 */
	public String _put(Object _key, Object _value) throws Exception {
		if (!_map.containsKey(_key))
			_keys.Add(_key);
		_map.put(_key, _value);
		return "";
	}

	public Object _getdefault(Object _key, Object _default) throws Exception {
		return _map.containsKey(_key) ? _map.get(_key) : _default;
	}

	public String _remove(Object _key) throws Exception {
		if (_map.containsKey(_key)) {
			_map.remove(_key);
			_keys.RemoveAt(_keys.IndexOf(_key));
		}
		return "";
	}

	public int _getsize() throws Exception {
		return _map.size();
	}

	/** The live key list. */
	public anywheresoftware.b4a.objects.collections.List _getkeys() throws Exception {
		return _keys;
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
