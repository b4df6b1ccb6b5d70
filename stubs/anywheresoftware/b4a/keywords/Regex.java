package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

/** Stand-in for the runtime's Regex keyword: Java regular expressions (pattern first). */
public class Regex {
	public static boolean IsMatch(String pattern, String text) {
		return Pattern.compile(pattern).matcher(text).matches();
	}

	/** Java split semantics: trailing empty strings are dropped. */
	public static String[] Split(String pattern, String text) {
		return Pattern.compile(pattern).split(text);
	}
}
