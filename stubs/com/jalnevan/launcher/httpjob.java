// Stand-in for the HTTP job library class: _download does a real GET on a background thread, keeps the body in a
// temporary file and raises JobDone(job) on the target given to _initialize.
package com.jalnevan.launcher;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;
	private static int counter;
	public String _jobname = "";
	public boolean _success = false;
	public String _errormessage = "";
	public Object _target = null;
	public String _tempfolder = "";
	public String _tempfile = "";

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.jalnevan.launcher.httpjob");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		_class_globals();
	}

	public String _class_globals() throws Exception {
		_jobname = "";
		_success = false;
		_errormessage = "";
		return "";
	}

	public String _initialize(BA _ba, String _name, Object _target1) throws Exception {
		innerInitialize(_ba);
		_jobname = _name;
		_target = _target1;
		_tempfolder = BA.applicationContext.getCacheDir().getAbsolutePath();
		synchronized (httpjob.class) {
			_tempfile = "httpjob_" + (++counter) + "_" + System.nanoTime();
		}
		return "";
	}

	/** Starts the GET; JobDone follows on the main looper with _success / _errormessage set. */
	public String _download(final String _link) throws Exception {
		new Thread(new Runnable() {
			public void run() {
				try {
					get(_link);
					_success = true;
				} catch (Exception e) {
					_success = false;
					_errormessage = String.valueOf(e.getMessage() == null ? e : e.getMessage());
				}
				anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba, _target, "JobDone", httpjob.this);
			}
		}, "httpjob").start();
		return "";
	}

	private void get(String link) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		c.setConnectTimeout(30000);
		c.setReadTimeout(30000);
		c.setInstanceFollowRedirects(true);
		try {
			int code = c.getResponseCode();
			if (code < 200 || code > 299) {
				InputStream err = c.getErrorStream();
				String body = err == null ? "" : new String(readAll(err), "UTF-8");
				throw new Exception(body.length() > 0 ? body : code + " " + c.getResponseMessage());
			}
			InputStream in = c.getInputStream();
			OutputStream out = File.OpenOutput(_tempfolder, _tempfile, false).getObject();
			try {
				File.Copy2(in, out);
			} finally {
				out.close();
				in.close();
			}
		} finally {
			c.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		File.Copy2(in, b);
		in.close();
		return b.toByteArray();
	}

	/** The downloaded body. */
	public File.InputStreamWrapper _getinputstream() throws Exception {
		return File.OpenInput(_tempfolder, _tempfile);
	}

	/** Deletes the temporary file. */
	public String _release() throws Exception {
		File.Delete(_tempfolder, _tempfile);
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
