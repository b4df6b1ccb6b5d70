package anywheresoftware.b4a.objects;

import android.content.BroadcastReceiver;

// Stand-in for the runtime's per-receive helper of a receiver module: holds the receiver being run.
public class ReceiverHelper {
	public final BroadcastReceiver receiver;

	public ReceiverHelper(BroadcastReceiver receiver) {
		this.receiver = receiver;
	}
}
