// Stand-in for the custom list view library class module: a vertical ScrollView of item panels
// stacked top to bottom; a tap on a row raises <eventname>_itemclick(index, value) on the caller's BA.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "b4a.example3.customlistview");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

	public BA _callbackba = null;
	public String _eventname = "";
	public B4XViewWrapper _mbase = null;
	public FrameLayout _content = null;
	public ArrayList<View> _panels = null;
	public ArrayList<Object> _values = null;

	public String _class_globals() throws Exception {
		_mbase = new B4XViewWrapper();
		_panels = new ArrayList<View>();
		_values = new ArrayList<Object>();
		return "";
	}

	/** _ba: the BA whose module gets the ItemClick event; _eventname: its prefix. */
	public String _initialize(BA _ba, String _eventname) throws Exception {
		innerInitialize(_ba);
		if (_panels == null)
			_class_globals();
		_callbackba = _ba;
		this._eventname = _eventname.toLowerCase(java.util.Locale.ROOT);
		return "";
	}

	/** Builds the list inside the layout's placeholder view _base. */
	public String _designercreateview(Object _base, LabelWrapper _lbl, Object _props) throws Exception {
		_mbase.setObject((View) _base);
		ScrollView sv = new ScrollView(((View) _base).getContext());
		_content = new FrameLayout(sv.getContext());
		sv.addView(_content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((ViewGroup) _base).addView(sv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return "";
	}

	public String _clear() throws Exception {
		_content.removeAllViews();
		_panels.clear();
		_values.clear();
		return "";
	}

	/** Appends _item (sized by the caller) below the last row. */
	public String _add(B4XViewWrapper _item, Object _value) throws Exception {
		final View p = _item.getObject();
		int top = 0;
		for (View v : _panels)
			top += Math.max(0, v.getLayoutParams().height);
		FrameLayout.LayoutParams lp = LayoutBuilder.frameParams(p.getLayoutParams());
		lp.leftMargin = 0;
		lp.topMargin = top;
		if (p.getParent() instanceof ViewGroup)
			((ViewGroup) p.getParent()).removeView(p);
		_content.addView(p, lp);
		_panels.add(p);
		_values.add(_value);
		p.setOnClickListener(v -> {
			int i = _panels.indexOf(v);
			if (i >= 0)
				ViewWrapper.raise(_callbackba, this, _eventname + "_itemclick", i, _values.get(i));
		});
		return "";
	}

	public Object _getvalue(int _index) throws Exception {
		return _values.get(_index);
	}

	public int _getsize() throws Exception {
		return _panels.size();
	}

	public B4XViewWrapper _asview() throws Exception {
		return _mbase;
	}

	/** Index of the row holding _view (the view itself or one of its ancestors), -1 if none. */
	public int _getitemfromview(B4XViewWrapper _view) throws Exception {
		View v = _view.getObject();
		while (v != null) {
			int i = _panels.indexOf(v);
			if (i >= 0)
				return i;
			ViewParent p = v.getParent();
			v = p instanceof View ? (View) p : null;
		}
		return -1;
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
