package anywheresoftware.b4a.keywords.constants;

// Stand-in for the runtime's dialog result constants (Android DialogInterface button codes).
public class DialogResponse {
	public static final int POSITIVE = android.content.DialogInterface.BUTTON_POSITIVE;
}
