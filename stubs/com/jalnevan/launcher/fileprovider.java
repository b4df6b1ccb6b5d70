// Stand-in for the file-provider library class: a shared folder under the app's files dir whose files are
// handed to other apps as content:// URIs through androidx FileProvider (authority "<package>.provider").
package com.jalnevan.launcher;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class fileprovider extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;
	public String _sharedfolder = "";

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.fileprovider");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		_class_globals();
	}

	public String _class_globals() throws Exception {
		_sharedfolder = "";
		return "";
	}

	public String _initialize(BA _ba) throws Exception {
		innerInitialize(_ba);
		java.io.File f = new java.io.File(BA.applicationContext.getFilesDir(), "shared");
		f.mkdirs();
		_sharedfolder = f.getAbsolutePath();
		return "";
	}

	/** content:// URI of a file in the shared folder. */
	public Object _getfileuri(String _filename) throws Exception {
		return FileProvider.getUriForFile(BA.applicationContext, BA.applicationContext.getPackageName() + ".provider",
				new java.io.File(_sharedfolder, _filename));
	}

	/** Sets the file's URI as the intent's data (keeping its type) and lets the receiver read it. */
	public String _setfileuriasintentdata(IntentWrapper _intent, String _filename) throws Exception {
		Intent i = _intent.getObject();
		i.setDataAndType((Uri) _getfileuri(_filename), i.getType());
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
