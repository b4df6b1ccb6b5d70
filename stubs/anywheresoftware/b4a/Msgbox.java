package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

// Stand-in for the runtime's dialog bookkeeping: dialogs shown by Msgbox2Async are tracked so that
// an activity pause can close them.
public class Msgbox {
	public static boolean isDismissing;
	private static final ArrayList<Dialog> open = new ArrayList<Dialog>();

	public static void track(Dialog d) {
		open.add(d);
	}

	public static void untrack(Dialog d) {
		open.remove(d);
	}

	/** Closes every open dialog. */
	public static void dismiss(boolean force) {
		isDismissing = true;
		for (Dialog d : new ArrayList<Dialog>(open)) {
			if (d.isShowing())
				d.dismiss();
		}
		open.clear();
		isDismissing = false;
	}
}
