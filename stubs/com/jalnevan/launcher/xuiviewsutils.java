// Stand-in for the library code module of view utilities: the app only runs its process globals.
package com.jalnevan.launcher;

public class xuiviewsutils {
	private static xuiviewsutils mostCurrent = new xuiviewsutils();

	public static String _process_globals() throws Exception {
		return "";
	}
}
