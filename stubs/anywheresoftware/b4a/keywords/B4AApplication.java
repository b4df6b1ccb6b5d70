package anywheresoftware.b4a.keywords;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

// Stand-in for the runtime's Application keyword: facts about this app from the PackageManager.
public class B4AApplication {
	public static String getPackageName() {
		return BA.applicationContext.getPackageName();
	}

	public static String getLabelName() {
		PackageManager pm = BA.applicationContext.getPackageManager();
		return String.valueOf(BA.applicationContext.getApplicationInfo().loadLabel(pm));
	}

	public static String getVersionName() {
		try {
			return BA.applicationContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
