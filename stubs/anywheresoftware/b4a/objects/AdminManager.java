// Stand-in for the runtime's device-admin helper: asks for admin rights, reports them and locks the screen.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class AdminManager {
	/** The app's device-admin receiver (declared in the manifest with BIND_DEVICE_ADMIN). */
	public static class AdminReceiver extends DeviceAdminReceiver {
	}

	private static ComponentName component() {
		return new ComponentName(BA.applicationContext, AdminReceiver.class);
	}

	private static DevicePolicyManager dpm() {
		return (DevicePolicyManager) BA.applicationContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	/** Starts the system screen that asks the user to activate the admin receiver. */
	public void Enable(BA ba, String explanation) {
		Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, component());
		i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation);
		Context ctx = ba != null && ba.context != null ? ba.context : BA.applicationContext;
		if (!(ctx instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	public boolean getEnabled() {
		return dpm().isAdminActive(component());
	}

	public void LockScreen() {
		dpm().lockNow();
	}
}
