package com.jalnevan.launcher;

/** Stand-in for the collections library's code module: only its process globals are initialised. */
public class b4xcollections {
	public static String _process_globals() throws Exception {
		return "";
	}
}
