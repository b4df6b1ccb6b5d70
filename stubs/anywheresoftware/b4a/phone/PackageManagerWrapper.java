// Stand-in for the runtime's package-manager helper over android.content.pm.PackageManager.
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class PackageManagerWrapper {
	private static PackageManager pm() {
		return BA.applicationContext.getPackageManager();
	}

	/** Package names of all installed packages. */
	public List GetInstalledPackages() {
		List l = new List();
		l.Initialize();
		for (PackageInfo p : pm().getInstalledPackages(0))
			l.Add(p.packageName);
		return l;
	}

	/** Package names of the activities that handle the intent (first match first, no duplicates). */
	public List QueryIntentActivities(Intent intent) {
		List l = new List();
		l.Initialize();
		for (ResolveInfo r : pm().queryIntentActivities(intent, 0)) {
			String p = r.activityInfo.packageName;
			if (l.IndexOf(p) < 0)
				l.Add(p);
		}
		return l;
	}

	public String GetApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
		return String.valueOf(pm().getApplicationLabel(pm().getApplicationInfo(packageName, 0)));
	}

	@SuppressWarnings("deprecation")
	public int GetVersionCode(String packageName) throws PackageManager.NameNotFoundException {
		return pm().getPackageInfo(packageName, 0).versionCode;
	}

	public String GetVersionName(String packageName) throws PackageManager.NameNotFoundException {
		return pm().getPackageInfo(packageName, 0).versionName;
	}

	/** Launch intent of the package; not initialized when it has none. */
	public IntentWrapper GetApplicationIntent(String packageName) {
		return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), pm().getLaunchIntentForPackage(packageName));
	}
}
