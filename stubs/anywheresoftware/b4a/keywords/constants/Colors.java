package anywheresoftware.b4a.keywords.constants;

// Stand-in for the runtime's color constants keyword (ARGB ints).
public class Colors {
	public static final int Red = 0xFFFF0000;
	public static final int Green = 0xFF00FF00;
	public static final int Yellow = 0xFFFFFF00;
	public static final int White = 0xFFFFFFFF;
}
