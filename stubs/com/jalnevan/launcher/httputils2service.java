// Stand-in for the HTTP utilities library service module: the app only runs its process globals
// (the downloads themselves are done by httpjob).
package com.jalnevan.launcher;

public class httputils2service {
	private static httputils2service mostCurrent = new httputils2service();

	public static String _process_globals() throws Exception {
		return "";
	}
}
