// Stand-in for the notification-builder library class: builds a real android Notification on a channel
// (fluent setters return this; _build returns a NotificationWrapper).
package com.jalnevan.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class nb6 extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;
	public Notification.Builder _nbuilder = null;
	public boolean _smalliconset = false;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.nb6");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		_class_globals();
	}

	public String _class_globals() throws Exception {
		_nbuilder = null;
		_smalliconset = false;
		return "";
	}

	/** Creates (or updates) the channel and a builder on it. importance: "MIN", "LOW", "DEFAULT" or "HIGH". */
	public nb6 _initialize(BA _ba, String _channelid, String _channelname, String _importance) throws Exception {
		innerInitialize(_ba);
		Context ctx = BA.applicationContext;
		int imp;
		switch (_importance.toUpperCase(BA.cul)) {
			case "MIN": imp = NotificationManager.IMPORTANCE_MIN; break;
			case "LOW": imp = NotificationManager.IMPORTANCE_LOW; break;
			case "HIGH": imp = NotificationManager.IMPORTANCE_HIGH; break;
			default: imp = NotificationManager.IMPORTANCE_DEFAULT;
		}
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// NotificationChannel and the two-argument Notification.Builder exist only from Android
		// 8.0 (API level 26). This stub calls them on every device, whereas the NB6 class checks
		// the SDK version and creates a channel only where channels are supported.
		nm.createNotificationChannel(new NotificationChannel(_channelid, _channelname, imp));
		_nbuilder = new Notification.Builder(ctx, _channelid);
		return this;
	}

	public nb6 _autocancel(boolean _b) throws Exception {
		_nbuilder.setAutoCancel(_b);
		return this;
	}

	/** Small icon from a bitmap (the app icon is used when none is given). */
	public nb6 _smallicon(CanvasWrapper.BitmapWrapper _icon) throws Exception {
		Bitmap b = _icon == null ? null : (Bitmap) _icon.getObject();
		if (b != null) {
			_nbuilder.setSmallIcon(Icon.createWithBitmap(b));
			_smalliconset = true;
		}
		return this;
	}

	/** The notification; tapping it starts the activity class (the tag travels as extra "Notification_Tag"). */
	public NotificationWrapper _build(String _title, String _content, String _tag, Object _activity) throws Exception {
		Context ctx = BA.applicationContext;
		if (!_smalliconset)
			_nbuilder.setSmallIcon(ctx.getApplicationInfo().icon != 0 ? ctx.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon);
		Intent i = new Intent(ctx, (Class<?>) _activity);
		i.putExtra("Notification_Tag", _tag);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		_nbuilder.setContentTitle(_title).setContentText(_content)
				.setContentIntent(PendingIntent.getActivity(ctx, 0, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return AbsObjectWrapper.ConvertToWrapper(new NotificationWrapper(), _nbuilder.build());
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
