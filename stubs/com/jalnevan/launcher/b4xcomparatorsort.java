package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Stand-in for the comparator-sort library class: a stable in-place sort of a List, ordering two
 * items by the comparator object's sub Compare(o1, o2) (negative, 0 or positive).
 */
public class b4xcomparatorsort extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.b4xcomparatorsort");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
	}

	public String _initialize(BA _ba) throws Exception {
		innerInitialize(_ba);
		return "";
	}

	@SuppressWarnings("unchecked")
	public String _sort(anywheresoftware.b4a.objects.collections.List _list, final Object _comparator) throws Exception {
		final Method compare = _comparator.getClass().getMethod("_compare", Object.class, Object.class);
		try {
			java.util.Collections.sort(_list.getObject(), (a, b) -> {
				try {
					return ((Number) compare.invoke(_comparator, a, b)).intValue();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (RuntimeException e) {
			if (e.getCause() instanceof java.lang.reflect.InvocationTargetException && e.getCause().getCause() instanceof Exception)
				throw (Exception) e.getCause().getCause();
			throw e;
		}
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
