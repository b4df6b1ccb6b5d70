package b4a.example;

/** Stand-in for the date-utilities library's code module: only its process globals are initialised. */
public class dateutils {
	public static String _process_globals() throws Exception {
		return "";
	}
}
