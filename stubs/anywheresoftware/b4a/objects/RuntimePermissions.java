package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

// Stand-in for the runtime's runtime-permission helper. CheckAndRequest answers through the
// "activity_permissionresult"(permission, granted) event: at once (posted) when already granted or when no
// activity can ask, otherwise via Activity.requestPermissions whose result the activity forwards itself.
public class RuntimePermissions {
	private static int requestCode = 20000;

	public boolean Check(String permission) {
		return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void CheckAndRequest(BA ba, String permission) {
		Activity a = ba.currentActivity();
		if (Check(permission) || a == null) {
			ba.raiseEventFromUI(null, "activity_permissionresult", permission, Check(permission));
			return;
		}
		a.requestPermissions(new String[] {permission}, requestCode++);
	}

	/** App-specific folder on external storage (created), falling back to the internal files folder. */
	public String GetSafeDirDefaultExternal(String subFolder) {
		java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
		if (dir == null)
			dir = BA.applicationContext.getFilesDir();
		if (subFolder != null && subFolder.length() > 0)
			dir = new java.io.File(dir, subFolder);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
